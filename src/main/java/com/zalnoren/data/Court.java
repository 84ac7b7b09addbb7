/*
 * Holds a court's name, parsed from a JSON object by getCourt and carried through a Parcel as one
 * string.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Court extends BaseEntity {

	private String name;

	public String getName() {
		return name;
	}

	public Court() {

	}

	public Court(Parcel in) {
		name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Court createFromParcel(Parcel in) {
			return new Court(in);
		}

		public Court[] newArray(int size) {
			return new Court[size];
		}
	};

	/**
	 * A missing or JSON-null Name leaves the name null, and the Court is returned even if reading
	 * fails.
	 */
	public static Court getCourt(JSONObject obj) {
		Court r = new Court();
		try {
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
