/*
 * Holds one entry within a pool: a number, a place, the Team object and its own rules.
 * Pool.getPool builds these through getPoolTeam. Pool's parcel code carries them as list elements
 * through writeToParcel and the Parcel constructor, which share one field order.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoolTeam extends BaseEntity {

	public PoolTeam() {
		// When JSON has no "Place", the default "-" remains. The Parcel constructor skips this
		// line and takes place from the Parcel.
		place = "-";
	}

	/**
	 * Field initializers run before this body wherever they are declared, so poolRules is already
	 * an empty list when readList fills it. The read order must match writeToParcel: number, team,
	 * place, rules.
	 */
	public PoolTeam(Parcel in) {
		setNumber(in.readString());
		setTeam((Team) in.readValue(Team.class.getClassLoader()));
		setPlace(in.readString());
		in.readList(poolRules, PoolRule.class.getClassLoader());
	}

	public List<PoolRule> getPoolRules() {
		return poolRules;
	}

	public void setPoolRules(List<PoolRule> poolRules) {
		this.poolRules = poolRules;
	}

	private Team team;
	private String number;
	private String place;
	private List<PoolRule> poolRules = new ArrayList<PoolRule>();

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNumber() {
		return number;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(getNumber());
		dest.writeValue(getTeam());
		dest.writeString(getPlace());
		dest.writeList(getPoolRules());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PoolTeam createFromParcel(Parcel in) {
			return new PoolTeam(in);
		}

		public PoolTeam[] newArray(int size) {
			return new PoolTeam[size];
		}
	};

	/**
	 * Every key is optional. The first JSONException stops parsing, but the partly filled entry is
	 * still returned.
	 */
	public static PoolTeam getPoolTeam(JSONObject obj) {
		PoolTeam r = new PoolTeam();
		try {
			if (!obj.isNull("Number"))
				r.setNumber(obj.getString("Number"));
			if (!obj.isNull("Place"))
				r.setPlace(obj.getString("Place"));
			if (!obj.isNull("Team"))
				r.setTeam(Team.getTeam(obj.getJSONObject("Team")));
			if (!obj.isNull("Rules")) {
				JSONArray poolRules = new JSONArray();
				try {
					poolRules = obj.getJSONArray("Rules");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < poolRules.length(); i++)
					r.getPoolRules().add(PoolRule.getPoolRule(poolRules.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
