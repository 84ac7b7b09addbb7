/*
 * Represents a sport with a numeric type, a name, logo and website strings, a default flag and a
 * scoring type. getSports maps a JSON array element by element through getSport. writeToParcel and
 * the Parcel constructor carry the same six fields in one shared order, and the boolean travels as
 * a single byte.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sport extends BaseEntity {

	private int type;
	private String name;
	private String logo;
	private String website;
	private boolean isDefault;
	private String scoringType;

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the website
	 */
	public String getWebsite() {
		return website;
	}

	/**
	 * @param website
	 *            the website to set
	 */
	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * @return the isDefault
	 */
	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * @param isDefault
	 *            the isDefault to set
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @return the scoringType
	 */
	public String getScoringType() {
		return scoringType;
	}

	/**
	 * @param scoringType
	 *            the scoringType to set
	 */
	public void setScoringType(String scoringType) {
		this.scoringType = scoringType;
	}

	public Sport() {

	}

	/**
	 * Takes the array itself rather than a wrapping response. A null array gives an empty list. If
	 * an element is not an object, that element is skipped and the loop goes on.
	 */
	public static ListArray<Sport> getSports(JSONArray obj) {
		ListArray<Sport> sports = new ListArray<>();
		if (obj != null) {
			for (int i = 0; i < obj.length(); i++) {
				try {
					sports.add(getSport(obj.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return sports;
	}

	/**
	 * All six keys are required and are read in this order. The first missing or mistyped key
	 * stops parsing, but the Sport is still returned. For example, without "Website", type, name
	 * and logo are set, while website stays null, isDefault stays false and scoringType stays
	 * null.
	 */
	public static Sport getSport(JSONObject obj) {
		Sport sport = new Sport();
		try {
			sport.setType(obj.getInt("Type"));
			sport.setName(obj.getString("Name"));
			sport.setLogo(obj.getString("Logo"));
			sport.setWebsite(obj.getString("Website"));
			sport.setDefault(obj.getBoolean("Default"));
			sport.setScoringType(obj.getString("ScoringType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sport;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getType());
		dest.writeString(getName());
		dest.writeString(getLogo());
		dest.writeString(getWebsite());
		// Parcel has no boolean field here, so true is written as byte 1 and false as byte 0. The
		// constructor maps only 1 back to true.
		dest.writeByte((byte) (isDefault() ? 1 : 0));
		dest.writeString(getScoringType());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Sport createFromParcel(Parcel in) {
			return new Sport(in);
		}

		public Sport[] newArray(int size) {
			return new Sport[size];
		}
	};

	/**
	 * Reads in the order writeToParcel writes: type, name, logo, website, default byte, scoring
	 * type.
	 */
	public Sport(Parcel in) {
		setType(in.readInt());
		setName(in.readString());
		setLogo(in.readString());
		setWebsite(in.readString());
		setDefault(in.readByte() == 1);
		setScoringType(in.readString());
	}
}
