/*
 * Holds a location parsed from JSON by getAddress and carried between components in a Parcel. Both
 * parsing and parcelling go field by field. The Parcel constructor must read in exactly the order
 * writeToParcel writes: two doubles, then five strings.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Street address and coordinates of a game's or a venue's location.
 */
public class Address extends BaseEntity {

	private double latitude;
	private double longitude;
	private String streetAddress;
	private String extendedAddress;
	private String city;
	private String state;
	private String postalCode;

	/**
	 * A coordinate missing from the JSON stays 0.0, which is the same value as a real zero.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public String getExtendedAddress() {
		return extendedAddress;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public Address() {

	}

	public Address(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		streetAddress = in.readString();
		extendedAddress = in.readString();
		city = in.readString();
		state = in.readString();
		postalCode = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(streetAddress);
		dest.writeString(extendedAddress);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(postalCode);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	/**
	 * Each key is read only when it is present and not JSON null, so absent strings stay null. One
	 * try wraps all keys, so a value of the wrong type stops parsing at that key, and the partly
	 * filled Address is still returned.
	 */
	public static Address getAddress(JSONObject obj) {
		Address r = new Address();
		try {
			if (!obj.isNull("Latitude"))
				r.latitude = obj.getDouble("Latitude");
			if (!obj.isNull("Longitude"))
				r.longitude = obj.getDouble("Longitude");
			if (!obj.isNull("StreetAddress"))
				r.streetAddress = obj.getString("StreetAddress");
			if (!obj.isNull("ExtendedAddress"))
				r.extendedAddress = obj.getString("ExtendedAddress");
			if (!obj.isNull("City"))
				r.city = obj.getString("City");
			if (!obj.isNull("State"))
				r.state = obj.getString("State");
			if (!obj.isNull("PostalCode"))
				r.postalCode = obj.getString("PostalCode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
