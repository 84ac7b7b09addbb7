/*
 * Holds a label and value pair read from JSON by getPoolRule and sent through a Parcel, label
 * first, then value.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One labelled value of a pool or of a team's pool entry (for example wins or points).
 */
public class PoolRule extends BaseEntity {

	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The only setter: value can be replaced after parsing while label stays as read.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public PoolRule() {

	}

	public PoolRule(Parcel in) {
		label = in.readString();
		value = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(label);
		dest.writeString(value);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PoolRule createFromParcel(Parcel in) {
			return new PoolRule(in);
		}

		public PoolRule[] newArray(int size) {
			return new PoolRule[size];
		}
	};

	public static PoolRule getPoolRule(JSONObject obj) {
		PoolRule r = new PoolRule();
		try {
			// Absent or JSON-null keys leave null fields; a JSONException is printed and the rule
			// is returned as far as it was filled.
			if (!obj.isNull("Label"))
				r.label = obj.getString("Label");
			if (!obj.isNull("Value"))
				r.value = obj.getString("Value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
