package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

/**
 * A named section of entities, as read from one entry of "Groups".
 */
public class GroupList extends BaseEntity {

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

}
