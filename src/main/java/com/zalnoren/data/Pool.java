/*
 * Represents a pool with its id, name, label, place, and lists of teams and rules. getPools turns
 * each element of a response's "List" array into a Pool through getPool. getPool delegates each
 * nested element to PoolRule.getPoolRule or PoolTeam.getPoolTeam. writeToParcel and the Parcel
 * constructor share one field order. JSON errors are printed and swallowed, so callers get partly
 * filled objects instead of exceptions.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pool extends BaseEntity {

	private int Id;
	private String name;
	private String label;
	private String place;
	/**
	 * Both lists start empty and non-null because the Parcel constructor reads into them in place
	 * and getPool appends to them. Setting either to null through a setter would make those paths
	 * throw.
	 */
	private List<PoolTeam> poolTeams = new ArrayList<PoolTeam>();
	private List<PoolRule> poolRules = new ArrayList<PoolRule>();

	/**
	 * @return the id
	 */
	public int getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		Id = id;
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
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the place
	 */
	public String getPlace() {
		return place;
	}

	/**
	 * @param place
	 *            the place to set
	 */
	public void setPlace(String place) {
		this.place = place;
	}

	public Pool() {

	}

	/**
	 * Reads in the same order that writeToParcel writes: id, name, label, teams, place, rules.
	 * Changing the order on one side only shifts every later read.
	 */
	public Pool(Parcel in) {
		setId(in.readInt());
		setName(in.readString());
		setLabel(in.readString());
		in.readList(poolTeams, PoolTeam.class.getClassLoader());
		setPlace(in.readString());
		in.readList(poolRules, PoolRule.class.getClassLoader());
	}

	/**
	 * @return the poolTeams
	 */
	public List<PoolTeam> getPoolTeams() {
		return poolTeams;
	}

	/**
	 * @param poolTeams
	 *            the poolTeams to set
	 */
	public void setPoolTeams(List<PoolTeam> poolTeams) {
		this.poolTeams = poolTeams;
	}

	/**
	 * @return the poolRules
	 */
	public List<PoolRule> getPoolRules() {
		return poolRules;
	}

	/**
	 * @param poolRules
	 *            the poolRules to set
	 */
	public void setPoolRules(List<PoolRule> poolRules) {
		this.poolRules = poolRules;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getName());
		dest.writeString(getLabel());
		dest.writeList(getPoolTeams());
		dest.writeString(getPlace());
		dest.writeList(getPoolRules());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Pool createFromParcel(Parcel in) {
			return new Pool(in);
		}

		public Pool[] newArray(int size) {
			return new Pool[size];
		}
	};

	/**
	 * Returns one Pool per element of res's "List" array, in array order. If res is null or has no
	 * "List" key, the result is empty, because subList keeps its empty default after the caught
	 * exception.
	 */
	public static ListArray<BaseEntity> getPools(JSONObject res) {
		ListArray<BaseEntity> list = new ListArray<>();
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
				list.add(getPool(obj));
			}
		}
		return list;
	}

	/**
	 * Always returns the new Pool, even when parsing stops early. Every read shares the outer try,
	 * so the first JSONException ends parsing. A missing "Id" leaves every field at its default,
	 * and a bad rule element means no teams are read. Name, Label and Rules are optional.
	 */
	public static Pool getPool(JSONObject obj) {
		Pool p = new Pool();
		try {
			p.setId(obj.getInt("Id"));
			if (!obj.isNull("Name"))
				p.setName(obj.getString("Name"));
			if (!obj.isNull("Label"))
				p.setLabel(obj.getString("Label"));
			if (!obj.isNull("Rules")) {
				JSONArray poolRules = new JSONArray();
				try {
					// If "Rules" is present but is not an array, only this catch fires and the
					// pool keeps an empty rule list.
					poolRules = obj.getJSONArray("Rules");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int i = 0; i < poolRules.length(); i++)
					p.getPoolRules().add(PoolRule.getPoolRule(poolRules.getJSONObject(i)));
			}

			// "Teams" has no isNull check. An absent or null value makes getJSONArray throw, which
			// is caught here, and the pool simply gets no teams.
			JSONArray teams = new JSONArray();
			try {
				teams = obj.getJSONArray("Teams");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < teams.length(); i++)
				p.poolTeams.add(PoolTeam.getPoolTeam(teams.getJSONObject(i)));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return p;
	}

}
