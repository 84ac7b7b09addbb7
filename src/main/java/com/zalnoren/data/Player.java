package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A player of a team roster or of a game's box score. Serializable because favourite players are
 * stored on the device with ObjectOutputStream.
 */
public class Player extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private int Id;
	private String firstName;
	private String lastName;
	private String number;
	private String team;
	private String division;
	private String profileImage;
	private List<Meta> metas = new ArrayList<Meta>();
	/**
	 * Null when the JSON has no statistics, so rosters without them hide the statistics table.
	 */
	private Statistic statistics;

	public int getId() {
		return Id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return firstName + " " + lastName;
	}

	public String getTeam() {
		return team;
	}

	public String getDivision() {
		return division;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public List<Meta> getMetas() {
		return metas;
	}

	public Statistic getStatistics() {
		return statistics;
	}

	public Player() {

	}

	public Player(Parcel in) {
		Id = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		number = in.readString();
		team = in.readString();
		division = in.readString();
		profileImage = in.readString();
		in.readList(metas, Meta.class.getClassLoader());
		statistics = (Statistic) in.readValue(Statistic.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(number);
		dest.writeString(team);
		dest.writeString(division);
		dest.writeString(profileImage);
		dest.writeList(metas);
		dest.writeValue(statistics);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Player createFromParcel(Parcel in) {
			return new Player(in);
		}

		public Player[] newArray(int size) {
			return new Player[size];
		}
	};

	/**
	 * Builds one Player per element of the "List" array. A null res or a missing "List" gives an
	 * empty list, and an entry that is not an object is skipped.
	 */
	public static ListArray<BaseEntity> getTeamRoster(JSONObject res) {
		ListArray<BaseEntity> list = new ListArray<BaseEntity>();
		if (res != null) {
			JSONArray subList = new JSONArray();
			try {
				subList = res.getJSONArray("List");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < subList.length(); i++) {
				try {
					list.add(getPlayer(subList.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Reads "Groups" of players, one per team, one GroupList per group (see GroupList.getGroups).
	 */
	public static ListArray<GroupList> getGameRoster(JSONObject res) {
		return GroupList.getGroups(res, new GroupList.EntryParser() {
			public BaseEntity parse(JSONObject obj) {
				return getPlayer(obj);
			}
		});
	}

	public static Player getPlayer(JSONObject obj) {
		Player r = new Player();
		try {
			if (!obj.isNull("Id"))
				r.Id = obj.getInt("Id");
			if (!obj.isNull("FirstName"))
				r.firstName = obj.getString("FirstName");
			if (!obj.isNull("LastName"))
				r.lastName = obj.getString("LastName");
			if (!obj.isNull("Number"))
				r.number = obj.getString("Number");
			if (!obj.isNull("Team"))
				r.team = obj.getString("Team");
			if (!obj.isNull("Division"))
				r.division = obj.getString("Division");
			if (!obj.isNull("ProfileImage"))
				r.profileImage = obj.getString("ProfileImage");
			if (!obj.isNull("Metas")) {
				JSONArray metas = obj.getJSONArray("Metas");
				for (int i = 0; i < metas.length(); i++)
					r.metas.add(Meta.getMeta(metas.getJSONObject(i)));
			}
			if (!obj.isNull("Statistics"))
				r.statistics = Statistic.getStatistic(obj.getJSONObject("Statistics"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
