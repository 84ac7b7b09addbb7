/*
 * Holds a named website entry parsed from JSON by getLink and passed between components as a
 * Parcel, with the constructor reading name then website in the order writeToParcel writes them.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Link extends BaseEntity {

	private String name;
	private String website;

	public String getName() {
		return name;
	}

	public String getWebsite() {
		return website;
	}

	public Link() {

	}

	public Link(Parcel in) {
		name = in.readString();
		website = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getWebsite());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Link createFromParcel(Parcel in) {
			return new Link(in);
		}

		public Link[] newArray(int size) {
			return new Link[size];
		}
	};

	public static Link getLink(JSONObject obj) {
		Link r = new Link();
		try {
			// A missing or JSON-null "Name" or "Website" leaves that field null; a JSONException
			// is printed and the link is still returned.
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
			if (!obj.isNull("Website"))
				r.website = obj.getString("Website");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
