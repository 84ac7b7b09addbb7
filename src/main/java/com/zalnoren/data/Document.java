package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named file of an event or a game, opened by its url.
 */
public class Document extends BaseEntity {

	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public Document() {

	}

	public Document(Parcel in) {
		name = in.readString();
		url = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Document createFromParcel(Parcel in) {
			return new Document(in);
		}

		public Document[] newArray(int size) {
			return new Document[size];
		}
	};

	/**
	 * Builds one Document per element of the "List" array. A null res or a missing "List" gives
	 * an empty list, and an entry that is not an object is skipped.
	 */
	public static ListArray<BaseEntity> getDocuments(JSONObject res) {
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
					JSONObject obj = subList.getJSONObject(i);
					Document r = new Document();
					if (!obj.isNull("Name"))
						r.name = obj.getString("Name");
					if (!obj.isNull("Url"))
						r.url = obj.getString("Url");
					list.add(r);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

}
