package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named section of entities, as read from one entry of "Groups".
 */
public class GroupList extends BaseEntity {

	/**
	 * Parses one entry of a group's "List".
	 */
	public interface EntryParser {
		BaseEntity parse(JSONObject obj) throws JSONException;
	}

	private String name;
	private ListArray<BaseEntity> list = new ListArray<BaseEntity>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ListArray<BaseEntity> getList() {
		return list;
	}

	public void setList(ListArray<BaseEntity> list) {
		this.list = list;
	}

	public GroupList() {

	}

	public GroupList(Parcel in) {
		setName(in.readString());
		in.readList(list, BaseEntity.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeList(getList());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GroupList createFromParcel(Parcel in) {
			return new GroupList(in);
		}

		public GroupList[] newArray(int size) {
			return new GroupList[size];
		}
	};

	/**
	 * Reads "Groups", each with a "Name" and a "List" of entries, and returns one GroupList per
	 * group. A null res or a missing "Groups" gives an empty list. A group without "Name" is
	 * dropped, and a group without "List" is kept empty.
	 */
	public static ListArray<GroupList> getGroups(JSONObject res, EntryParser parser) {
		ListArray<GroupList> groupLists = new ListArray<GroupList>();
		if (res != null) {
			JSONArray groups = new JSONArray();
			try {
				groups = res.getJSONArray("Groups");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for (int i = 0; i < groups.length(); i++) {
				try {
					JSONObject group = groups.getJSONObject(i);
					GroupList groupList = new GroupList();
					groupList.setName(group.getString("Name"));
					if (!group.isNull("List")) {
						JSONArray entries = group.getJSONArray("List");
						for (int j = 0; j < entries.length(); j++)
							groupList.getList().add(parser.parse(entries.getJSONObject(j)));
					}
					groupLists.add(groupList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return groupLists;
	}
}
