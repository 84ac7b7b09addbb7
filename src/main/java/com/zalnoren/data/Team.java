/*
 * Represents a team with its ids, name, division, location, counters and a roster-visibility flag.
 * getTeams reads a flat "List" array, and getTeamsByDivision reads a "Groups" array whose entries
 * each hold a "Name" and their own "List"; both map each team element through getTeam. The Parcel
 * constructor must mirror writeToParcel field for field. JSON errors are printed and swallowed.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team extends BaseEntity {

	private int Id;
	private int divisionId;
	private String name;
	private String division;
	private String city;
	private String state;
	private boolean showRoster;
	private int pools;
	private int brackets;
	private int eventId;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(int divisionId) {
		this.divisionId = divisionId;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isShowRoster() {
		return showRoster;
	}

	public void setShowRoster(boolean showRoster) {
		this.showRoster = showRoster;
	}

	public int getPools() {
		return pools;
	}

	public void setPools(int pools) {
		this.pools = pools;
	}

	public int getBrackets() {
		return brackets;
	}

	public void setBrackets(int brackets) {
		this.brackets = brackets;
	}

	/**
	 * Order is id, name, division, city, state, divisionId, pools, brackets, eventId, showRoster.
	 * Team(Parcel) must read the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getId());
		dest.writeString(getName());
		dest.writeString(getDivision());
		dest.writeString(getCity());
		dest.writeString(getState());
		dest.writeInt(getDivisionId());
		dest.writeInt(getPools());
		dest.writeInt(getBrackets());
		dest.writeInt(getEventId());
		dest.writeByte((byte) (isShowRoster() ? 1 : 0));
	}

	/**
	 * Must mirror writeToParcel exactly. The final byte is 1 for true, and any other value reads
	 * back as false.
	 */
	public Team(Parcel in) {
		setId(in.readInt());
		setName(in.readString());
		setDivision(in.readString());
		setCity(in.readString());
		setState(in.readString());
		setDivisionId(in.readInt());
		setPools(in.readInt());
		setBrackets(in.readInt());
		setEventId(in.readInt());
		setShowRoster(in.readByte() == 1);
	}

	public Team() {

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Team createFromParcel(Parcel in) {
			return new Team(in);
		}

		public Team[] newArray(int size) {
			return new Team[size];
		}
	};

	/**
	 * Returns one Team per element of res's "List" array, in array order. A null res or a missing
	 * "List" key gives an empty list.
	 */
	public static ListArray<BaseEntity> getTeams(JSONObject res) {
		ListArray<BaseEntity> teams = new ListArray<BaseEntity>();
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
				teams.add(getTeam(obj));
			}
		}
		return teams;
	}

	/**
	 * Builds one GroupList per element of "Groups", named from that group's "Name" and holding its
	 * teams in order. A team element that is not an object is skipped, and the rest of the group
	 * is still read.
	 */
	public static ListArray<GroupList> getTeamsByDivision(JSONObject res) {
		ListArray<GroupList> groupLists = new ListArray<GroupList>();
		if (res != null) {
			JSONArray groups = new JSONArray();
			try {
				groups = res.getJSONArray("Groups");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < groups.length(); i++) {
				ListArray<BaseEntity> teams = new ListArray<BaseEntity>();
				// Empty defaults let a failed group read fall through. If the group object is
				// unreadable, getString("Name") below throws on the empty object and the group is
				// skipped. If only its "List" is missing, the group is still added with no teams.
				JSONObject group = new JSONObject();
				JSONArray subTeams = new JSONArray();
				try {
					group = groups.getJSONObject(i);
					subTeams = group.getJSONArray("List");

				} catch (JSONException e) {
					e.printStackTrace();
				}
				for (int j = 0; j < subTeams.length(); j++) {
					try {
						teams.add(getTeam(subTeams.getJSONObject(j)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The add is inside the try after setName, so a group without "Name" never reaches
				// groupLists.
				GroupList groupList = new GroupList();
				try {
					groupList.setName(group.getString("Name"));
					groupList.setList(teams);
					groupLists.add(groupList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return groupLists;
	}

	/**
	 * Id, Name, Division, DivisionId, EventId and ShowRoster are required. City, StateRegion,
	 * Pools and Brackets are optional. The first missing required key ends parsing and the Team is
	 * still returned. Without "EventId", for example, the fields before it are set, while eventId,
	 * pools and brackets stay 0 and showRoster stays false.
	 */
	public static Team getTeam(JSONObject obj) {
		Team r = new Team();
		try {
			r.setId(obj.getInt("Id"));
			r.setName(obj.getString("Name"));
			r.setDivision(obj.getString("Division"));
			if (!obj.isNull("City"))
				r.setCity(obj.getString("City"));
			// The JSON key is "StateRegion", but the value is stored in the state field.
			if (!obj.isNull("StateRegion"))
				r.setState(obj.getString("StateRegion"));
			r.setDivisionId(obj.getInt("DivisionId"));
			r.setEventId(obj.getInt("EventId"));
			r.setShowRoster(obj.getBoolean("ShowRoster"));
			if (!obj.isNull("Pools"))
				r.setPools(obj.getInt("Pools"));
			if (!obj.isNull("Brackets"))
				r.setBrackets(obj.getInt("Brackets"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
