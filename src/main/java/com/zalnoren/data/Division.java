/*
 * Turns a response's "List" array into Division objects, each with an id, a name and pool and
 * bracket counts. They travel through a Parcel in a fixed order: int, string, int, int.
 * getDivisions loops over the array and hands each element to getDivision.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Division of an event, with its pool and bracket counts.
 */
public class Division extends BaseEntity {

	private int Id;
	private String name;
	private int pools;
	private int brackets;

	public int getId() {
		return Id;
	}

	public String getName() {
		return name;
	}

	public int getPools() {
		return pools;
	}

	public int getBrackets() {
		return brackets;
	}

	public Division() {

	}

	public Division(Parcel in) {
		Id = in.readInt();
		name = in.readString();
		pools = in.readInt();
		brackets = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(name);
		dest.writeInt(pools);
		dest.writeInt(brackets);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Division createFromParcel(Parcel in) {
			return new Division(in);
		}

		public Division[] newArray(int size) {
			return new Division[size];
		}
	};

	/**
	 * Builds one Division per element of the "List" array. A null res or a missing "List" gives
	 * an empty list, and an entry that is not an object is skipped.
	 */
	public static ListArray<BaseEntity> getDivisions(JSONObject res) {
		ListArray<BaseEntity> list = new ListArray<BaseEntity>();
		if (res != null) {
			// Because this starts as an empty array, when getJSONArray throws the loop runs zero
			// times instead of failing.
			JSONArray subList = new JSONArray();
			try {
				subList = res.getJSONArray("List");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < subList.length(); i++) {
				// Each entry has its own try, so one entry that is not an object does not stop the
				// entries after it.
				try {
					list.add(getDivision(subList.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public static Division getDivision(JSONObject obj) {
		Division r = new Division();
		// Absent keys keep their defaults: id, pools and brackets are 0 and name is null. A
		// mistyped value stops parsing at that key and returns the partial Division.
		try {
			if (!obj.isNull("Id"))
				r.Id = obj.getInt("Id");
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
			if (!obj.isNull("Pools"))
				r.pools = obj.getInt("Pools");
			if (!obj.isNull("Brackets"))
				r.brackets = obj.getInt("Brackets");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
