/*
 * Holds one game's schedule data, filled from the server's JSON by getGame and carried between
 * Android components as a Parcel. getGames hands getGame to GroupList.getGroups as the parser for
 * each entry of each group, so one game is parsed by the same rules whether it arrives alone or in
 * a group. The Parcel constructor and writeToParcel must list the fields in the same order and
 * with the same types, and CREATOR ties them together for the platform.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game of the schedule or of a bracket. Scores are strings and may be null before the game
 * is played.
 */
public class Game extends BaseEntity {

	/**
	 * Stays 0 when "Id" is absent or JSON null; every int field here likewise stays 0 and every
	 * flag false when its key is missing.
	 */
	private int Id;
	private String date;
	private String time;
	/**
	 * Date and time run together, pattern yyyy-MM-ddHH:mm:ss.
	 */
	private String dateTime;
	private String venue;
	private String court;
	private String awayTeamName;
	private String homeTeamName;
	private String awayTeamScore;
	private String homeTeamScore;
	/**
	 * Both winner flags can be false at once, since each defaults to false and is read from its
	 * own key; nothing here keeps them exclusive.
	 */
	private boolean awayTeamWinner;
	private boolean homeTeamWinner;
	private int awayTeamId;
	private int homeTeamId;
	private String division;
	private int divisionId;
	private String gameName;
	private String status;
	private String note;
	private String liveScoresUrl;
	private boolean showBoxScores;
	private int assets;
	/**
	 * Null unless the JSON has a non-null "Address" object.
	 */
	private Address address;

	public int getId() {
		return Id;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getVenue() {
		return venue;
	}

	public String getCourt() {
		return court;
	}

	public String getAwayTeamName() {
		return awayTeamName;
	}

	public String getHomeTeamName() {
		return homeTeamName;
	}

	public String getAwayTeamScore() {
		return awayTeamScore;
	}

	public String getHomeTeamScore() {
		return homeTeamScore;
	}

	public boolean getAwayTeamWinner() {
		return awayTeamWinner;
	}

	public boolean getHomeTeamWinner() {
		return homeTeamWinner;
	}

	public int getAwayTeamId() {
		return awayTeamId;
	}

	public int getHomeTeamId() {
		return homeTeamId;
	}

	public String getDivision() {
		return division;
	}

	public int getDivisionId() {
		return divisionId;
	}

	public String getGameName() {
		return gameName;
	}

	public String getStatus() {
		return status;
	}

	public String getNote() {
		return note;
	}

	public String getLiveScoresUrl() {
		return liveScoresUrl;
	}

	public boolean isShowBoxScores() {
		return showBoxScores;
	}

	public int getAssets() {
		return assets;
	}

	public Address getAddress() {
		return address;
	}

	/**
	 * Used by getGame, which then fills the fields directly.
	 */
	public Game() {

	}

	/**
	 * Reads in the order writeToParcel writes. Flags travel as bytes, 1 for true.
	 */
	public Game(Parcel in) {
		Id = in.readInt();
		date = in.readString();
		time = in.readString();
		dateTime = in.readString();
		venue = in.readString();
		court = in.readString();
		awayTeamName = in.readString();
		homeTeamName = in.readString();
		awayTeamScore = in.readString();
		homeTeamScore = in.readString();
		// Any byte other than 1 reads as false, matching the 1 and 0 that writeToParcel writes.
		awayTeamWinner = in.readByte() == 1;
		homeTeamWinner = in.readByte() == 1;
		awayTeamId = in.readInt();
		homeTeamId = in.readInt();
		division = in.readString();
		divisionId = in.readInt();
		gameName = in.readString();
		status = in.readString();
		note = in.readString();
		liveScoresUrl = in.readString();
		showBoxScores = in.readByte() == 1;
		assets = in.readInt();
		// readValue gives back null when writeValue stored null, so a game without an address
		// survives the round trip.
		address = (Address) in.readValue(Address.class.getClassLoader());
	}

	/**
	 * The order of writes is the Parcel format: adding, removing or swapping one write without the
	 * same change in Game(Parcel) shifts every later read, for example an int read where a string
	 * was written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(Id);
		dest.writeString(date);
		dest.writeString(time);
		dest.writeString(dateTime);
		dest.writeString(venue);
		dest.writeString(court);
		dest.writeString(awayTeamName);
		dest.writeString(homeTeamName);
		dest.writeString(awayTeamScore);
		dest.writeString(homeTeamScore);
		dest.writeByte((byte) (awayTeamWinner ? 1 : 0));
		dest.writeByte((byte) (homeTeamWinner ? 1 : 0));
		dest.writeInt(awayTeamId);
		dest.writeInt(homeTeamId);
		dest.writeString(division);
		dest.writeInt(divisionId);
		dest.writeString(gameName);
		dest.writeString(status);
		dest.writeString(note);
		dest.writeString(liveScoresUrl);
		dest.writeByte((byte) (showBoxScores ? 1 : 0));
		dest.writeInt(assets);
		// writeValue stores a type marker with the value, which lets the constructor's readValue
		// rebuild either an Address or a null.
		dest.writeValue(address);
	}

	/**
	 * createFromParcel defers to the Parcel constructor; newArray only allocates an empty array of
	 * the given size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Game createFromParcel(Parcel in) {
			return new Game(in);
		}

		public Game[] newArray(int size) {
			return new Game[size];
		}
	};

	/**
	 * Reads "Groups" of games, one GroupList per group (see GroupList.getGroups).
	 */
	public static ListArray<GroupList> getGames(JSONObject res) {
		// getGame catches its own JSONException, so a malformed game entry still yields a Game
		// instead of ending its group.
		return GroupList.getGroups(res, new GroupList.EntryParser() {
			public BaseEntity parse(JSONObject obj) {
				return getGame(obj);
			}
		});
	}

	/**
	 * Parses one game object (the value of "Game", or one entry of a group's "List"). Every key is
	 * optional.
	 */
	public static Game getGame(JSONObject obj) {
		// Starts from defaults: 0 for ints, false for flags, null for strings and the address.
		Game r = new Game();
		// One try covers every key, so the first JSONException stops the reads there: a
		// "HomeTeamId" of "abc" that getInt cannot turn into a number keeps Id through AwayTeamId
		// as parsed, while HomeTeamId and every later field keep their defaults.
		try {
			// isNull is true both for a missing key and for JSON null, so each guard skips either
			// case.
			if (!obj.isNull("Id"))
				r.Id = obj.getInt("Id");
			if (!obj.isNull("Date"))
				r.date = obj.getString("Date");
			if (!obj.isNull("Time"))
				r.time = obj.getString("Time");
			if (!obj.isNull("DateTime"))
				r.dateTime = obj.getString("DateTime");
			if (!obj.isNull("Venue"))
				r.venue = obj.getString("Venue");
			if (!obj.isNull("Court"))
				r.court = obj.getString("Court");
			if (!obj.isNull("AwayTeamName"))
				r.awayTeamName = obj.getString("AwayTeamName");
			if (!obj.isNull("HomeTeamName"))
				r.homeTeamName = obj.getString("HomeTeamName");
			// getString coerces a numeric score such as 21 into the text "21".
			if (!obj.isNull("AwayTeamScore"))
				r.awayTeamScore = obj.getString("AwayTeamScore");
			if (!obj.isNull("HomeTeamScore"))
				r.homeTeamScore = obj.getString("HomeTeamScore");
			if (!obj.isNull("AwayTeamWinner"))
				r.awayTeamWinner = obj.getBoolean("AwayTeamWinner");
			if (!obj.isNull("HomeTeamWinner"))
				r.homeTeamWinner = obj.getBoolean("HomeTeamWinner");
			if (!obj.isNull("AwayTeamId"))
				r.awayTeamId = obj.getInt("AwayTeamId");
			if (!obj.isNull("HomeTeamId"))
				r.homeTeamId = obj.getInt("HomeTeamId");
			if (!obj.isNull("Division"))
				r.division = obj.getString("Division");
			if (!obj.isNull("DivisionId"))
				r.divisionId = obj.getInt("DivisionId");
			if (!obj.isNull("GameName"))
				r.gameName = obj.getString("GameName");
			if (!obj.isNull("Status"))
				r.status = obj.getString("Status");
			if (!obj.isNull("Note"))
				r.note = obj.getString("Note");
			if (!obj.isNull("LiveScoresUrl"))
				r.liveScoresUrl = obj.getString("LiveScoresUrl");
			if (!obj.isNull("ShowBoxScores"))
				r.showBoxScores = obj.getBoolean("ShowBoxScores");
			if (!obj.isNull("Assets"))
				r.assets = obj.getInt("Assets");
			// A non-null "Address" that is not an object makes getJSONObject throw; as the last
			// key, only the address is lost.
			if (!obj.isNull("Address"))
				r.address = Address.getAddress(obj.getJSONObject("Address"));
		} catch (JSONException e) {
			// The exception is only printed; callers get the partly filled game, never null.
			e.printStackTrace();
		}
		return r;
	}

}
