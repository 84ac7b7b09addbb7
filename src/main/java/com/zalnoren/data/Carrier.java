/*
 * Parses a carrier's name and email suffix from JSON and carries both through a Parcel, in the
 * same order in writeToParcel and in the Parcel constructor.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A phone carrier for text notifications. toString gives the name shown in the spinner.
 */
public class Carrier extends BaseEntity {

	private String name;
	private String emailSuffix;

	public String getName() {
		return name;
	}

	public String getEmailSuffix() {
		return emailSuffix;
	}

	@Override
	public String toString() {
		return name;
	}

	public Carrier() {

	}

	public Carrier(Parcel in) {
		name = in.readString();
		emailSuffix = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getEmailSuffix());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Carrier createFromParcel(Parcel in) {
			return new Carrier(in);
		}

		public Carrier[] newArray(int size) {
			return new Carrier[size];
		}
	};

	/**
	 * Each key is read only when it is present and not JSON null. A mistyped Name stops parsing
	 * before EmailSuffix, and the Carrier is returned either way.
	 */
	public static Carrier getCarrier(JSONObject obj) {
		Carrier r = new Carrier();
		try {
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
			if (!obj.isNull("EmailSuffix"))
				r.emailSuffix = obj.getString("EmailSuffix");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
