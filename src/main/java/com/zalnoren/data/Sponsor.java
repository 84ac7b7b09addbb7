/*
 * Represents a sponsor as five strings: name, logo, description, comments and website. getSponsors
 * turns a response's "List" array into Sponsor objects and reads each element's keys directly,
 * without a per-item helper. writeToParcel and the Parcel constructor move the same five strings
 * through a Parcel in matching order, so a field added on one side must be added on the other at
 * the same position.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sponsor extends BaseEntity {

	private String name;
	private String logo;
	private String description;
	private String comments;
	private String website;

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getLogo());
		dest.writeString(getDescription());
		dest.writeString(getComments());
		dest.writeString(getWebsite());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Sponsor createFromParcel(Parcel in) {
			return new Sponsor(in);
		}

		public Sponsor[] newArray(int size) {
			return new Sponsor[size];
		}
	};

	/**
	 * Must read in the order writeToParcel writes: name, logo, description, comments, website.
	 * Otherwise the values land in the wrong fields.
	 */
	public Sponsor(Parcel in) {
		setName(in.readString());
		setLogo(in.readString());
		setDescription(in.readString());
		setComments(in.readString());
		setWebsite(in.readString());
	}

	public Sponsor() {

	}

	/**
	 * Returns sponsors in array order. A null res or a missing "List" key gives an empty list,
	 * because subList keeps its empty default.
	 */
	public static ListArray<BaseEntity> getSponsors(JSONObject res) {
		ListArray<BaseEntity> sponsors = new ListArray<BaseEntity>();
		if (res != null) {
			JSONArray subList = new JSONArray();
			try {
				subList = res.getJSONArray("List");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < subList.length(); i++) {
				JSONObject obj = null;
				try {
					obj = subList.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Each element gets its own try, so one bad sponsor does not stop the loop.
				try {
					Sponsor sponsor = new Sponsor();
					// Name is required. If it is missing, the exception jumps past the add, so the
					// element is dropped instead of returned half filled. The optional fields
					// below just stay null when absent.
					sponsor.setName(obj.getString("Name"));
					if (!obj.isNull("Logo"))
						sponsor.setLogo(obj.getString("Logo"));
					if (!obj.isNull("Description"))
						sponsor.setDescription(obj.getString("Description"));
					if (!obj.isNull("Comments"))
						sponsor.setComments(obj.getString("Comments"));
					if (!obj.isNull("Website"))
						sponsor.setWebsite(obj.getString("Website"));
					sponsors.add(sponsor);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return sponsors;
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
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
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
}
