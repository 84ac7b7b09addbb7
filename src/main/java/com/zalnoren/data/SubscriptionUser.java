/*
 * Models a subscriber type with an id and a name, parsed by getSubscriptionUser and sent through a
 * Parcel as the int id followed by the string name.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A kind of subscriber (user type). toString gives the name shown in the spinner.
 */
public class SubscriptionUser extends BaseEntity {

	private int Id;
	private String name;

	public int getId() {
		return Id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null when no "Name" was read, since name defaults to null.
	 */
	@Override
	public String toString() {
		return name;
	}

	public SubscriptionUser() {

	}

	public SubscriptionUser(Parcel in) {
		Id = in.readInt();
		name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getName());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public SubscriptionUser createFromParcel(Parcel in) {
			return new SubscriptionUser(in);
		}

		public SubscriptionUser[] newArray(int size) {
			return new SubscriptionUser[size];
		}
	};

	public static SubscriptionUser getSubscriptionUser(JSONObject obj) {
		SubscriptionUser r = new SubscriptionUser();
		try {
			// A non-numeric "Id" makes getInt throw before "Name" is read, leaving Id 0 and name
			// null.
			if (!obj.isNull("Id"))
				r.Id = obj.getInt("Id");
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
