package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message of the organisation or of an event, with an optional file.
 */
public class Message extends BaseEntity {

	private int Id;
	private String title;
	private String dateModified;
	private String text;
	private String from;
	private String filePath;

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return title;
	}

	public String getDateModified() {
		return dateModified;
	}

	public String getText() {
		return text;
	}

	public String getFrom() {
		return from;
	}

	public String getFilePath() {
		return filePath;
	}

	public Message() {

	}

	public Message(Parcel in) {
		Id = in.readInt();
		title = in.readString();
		dateModified = in.readString();
		text = in.readString();
		from = in.readString();
		filePath = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(title);
		dest.writeString(dateModified);
		dest.writeString(text);
		dest.writeString(from);
		dest.writeString(filePath);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	/**
	 * Builds one Message per element of the "List" array. A null res or a missing "List" gives an
	 * empty list, and an entry that is not an object is skipped.
	 */
	public static ListArray<BaseEntity> getMessages(JSONObject res) {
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
					list.add(getMessage(subList.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Parses one message object (the value of "Message", or one "List" entry). Every key is
	 * optional.
	 */
	public static Message getMessage(JSONObject obj) {
		Message r = new Message();
		try {
			if (!obj.isNull("Id"))
				r.Id = obj.getInt("Id");
			if (!obj.isNull("Title"))
				r.title = obj.getString("Title");
			if (!obj.isNull("DateModified"))
				r.dateModified = obj.getString("DateModified");
			if (!obj.isNull("Text"))
				r.text = obj.getString("Text");
			if (!obj.isNull("From"))
				r.from = obj.getString("From");
			if (!obj.isNull("FilePath"))
				r.filePath = obj.getString("FilePath");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
