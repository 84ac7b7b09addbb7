/*
 * Builds venues from the server's JSON and moves them between components as Parcels. getVenues
 * walks the "List" array and hands each object to getVenue, which fills the id, the name, an
 * Address from Address.getAddress and the courts from Court.getCourt. The Parcel constructor must
 * read id, name, address and courts in the order writeToParcel writes them.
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

/**
 * A venue of an event, with its address and courts.
 */
public class Venue extends BaseEntity {

	private int Id;
	private String name;
	private Address address;
	/**
	 * Starts empty and only grows in getVenue or readList, so getCourts never returns null for a
	 * venue built by this class.
	 */
	private List<Court> courts = new ArrayList<Court>();

	public int getId() {
		return Id;
	}

	public String getName() {
		return name;
	}

	public Address getAddress() {
		return address;
	}

	public List<Court> getCourts() {
		return courts;
	}

	public Venue() {

	}

	public Venue(Parcel in) {
		Id = in.readInt();
		name = in.readString();
		// readValue gives back null when no address was written.
		address = (Address) in.readValue(Address.class.getClassLoader());
		in.readList(courts, Court.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(name);
		dest.writeValue(address);
		dest.writeList(courts);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Venue createFromParcel(Parcel in) {
			return new Venue(in);
		}

		public Venue[] newArray(int size) {
			return new Venue[size];
		}
	};

	/**
	 * Builds one Venue per element of the "List" array. A null res or a missing "List" gives an
	 * empty list, and an entry that is not an object is skipped.
	 */
	public static ListArray<BaseEntity> getVenues(JSONObject res) {
		ListArray<BaseEntity> list = new ListArray<BaseEntity>();
		if (res != null) {
			// Defaults to an empty array so that when getJSONArray throws, the loop runs zero
			// times.
			JSONArray subList = new JSONArray();
			try {
				subList = res.getJSONArray("List");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < subList.length(); i++) {
				// Each entry has its own try, so an entry that is not an object is skipped while
				// the others are still added.
				try {
					list.add(getVenue(subList.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public static Venue getVenue(JSONObject obj) {
		Venue r = new Venue();
		try {
			if (!obj.isNull("Id"))
				r.Id = obj.getInt("Id");
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
			if (!obj.isNull("Address"))
				r.address = Address.getAddress(obj.getJSONObject("Address"));
			// A court entry that is not an object throws inside this loop, so courts read before
			// it stay in the list and the rest are dropped.
			if (!obj.isNull("Courts")) {
				JSONArray courts = obj.getJSONArray("Courts");
				for (int i = 0; i < courts.length(); i++)
					r.courts.add(Court.getCourt(courts.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
