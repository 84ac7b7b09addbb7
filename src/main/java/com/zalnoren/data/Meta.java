/*
 * Carries one name and value pair both ways: getMeta builds it from a JSON object, and the Parcel
 * constructor and writeToParcel copy the two strings in name-then-value order.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named detail of a player (for example height or position). Serializable because favourite
 * players are stored with their metas.
 */
public class Meta extends BaseEntity implements Serializable {

	/**
	 * A fixed id lets stored objects be read back without Java serialization rejecting them over a
	 * computed version mismatch.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public Meta() {

	}

	public Meta(Parcel in) {
		name = in.readString();
		value = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(value);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Meta createFromParcel(Parcel in) {
			return new Meta(in);
		}

		public Meta[] newArray(int size) {
			return new Meta[size];
		}
	};

	public static Meta getMeta(JSONObject obj) {
		Meta r = new Meta();
		try {
			// Missing or null keys leave the field null; the JSONException is caught, so a Meta is
			// returned even when a read fails.
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
			if (!obj.isNull("Value"))
				r.value = obj.getString("Value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
