/*
 * Parses an event's JSON into plain fields, a list of links and a set of show flags that decide
 * which screens appear, and carries all of them through a Parcel. getEvent fills the fields in key
 * order inside a single try. Nested Link objects parse themselves through Link.getLink. The Parcel
 * constructor must read in exactly the order writeToParcel writes.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the organisation, with the flags and labels its screens use. Type 2 events open
 * their website instead of the event screens.
 */
public class Event extends BaseEntity {

	private int Id;
	/**
	 * Defaults to 0 when the JSON has no Type.
	 */
	private int type;
	private String name;
	private String date;
	private String location;
	private String website;
	private String registrationWebsite;
	private String logo;
	private boolean showSubscriptions;
	private boolean showSponsors;
	private boolean showPitchingLog;
	private boolean showPools;
	private boolean showBrackets;
	private boolean showSchedule;
	private String pitchingLogUrl;
	private String twitterPage;
	private String facebookPage;
	private String instagramPage;
	/**
	 * Starts empty, so getLinks never returns null, and the Parcel constructor's readList appends
	 * into a fresh list.
	 */
	private List<Link> links = new ArrayList<Link>();
	private String participantType;
	private String divisionType;
	private String subdivisionType;
	private String venueType;
	private String adMobUnitId;
	private int gameDuration;
	private String timeZone;
	private String contactEmail;

	public int getId() {
		return Id;
	}

	/**
	 * This is the only setter, so Id is the one field callers can change after parsing.
	 */
	public void setId(int id) {
		Id = id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getLocation() {
		return location;
	}

	public String getWebsite() {
		return website;
	}

	public String getRegistrationWebsite() {
		return registrationWebsite;
	}

	public String getLogo() {
		return logo;
	}

	public boolean isShowSubscriptions() {
		return showSubscriptions;
	}

	public boolean isShowSponsors() {
		return showSponsors;
	}

	public boolean isShowPitchingLog() {
		return showPitchingLog;
	}

	public boolean isShowPools() {
		return showPools;
	}

	public boolean isShowBrackets() {
		return showBrackets;
	}

	public boolean isShowSchedule() {
		return showSchedule;
	}

	public String getPitchingLogUrl() {
		return pitchingLogUrl;
	}

	public String getTwitterPage() {
		return twitterPage;
	}

	public String getFacebookPage() {
		return facebookPage;
	}

	public String getInstagramPage() {
		return instagramPage;
	}

	public List<Link> getLinks() {
		return links;
	}

	public String getParticipantType() {
		return participantType;
	}

	public String getDivisionType() {
		return divisionType;
	}

	public String getSubdivisionType() {
		return subdivisionType;
	}

	public String getVenueType() {
		return venueType;
	}

	public String getAdMobUnitId() {
		return adMobUnitId;
	}

	public int getGameDuration() {
		return gameDuration;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public Event() {

	}

	/**
	 * Reads in the order writeToParcel writes. Flags travel as bytes, 1 for true.
	 */
	public Event(Parcel in) {
		// The order is two ints, six strings, six flag bytes, four strings, the link list, five
		// strings, an int and two strings. Adding a field means adding it at the same place in
		// both methods.
		Id = in.readInt();
		type = in.readInt();
		name = in.readString();
		date = in.readString();
		location = in.readString();
		website = in.readString();
		registrationWebsite = in.readString();
		logo = in.readString();
		// Any byte other than 1 reads as false, which matches the 0 that writeToParcel writes for
		// false.
		showSubscriptions = in.readByte() == 1;
		showSponsors = in.readByte() == 1;
		showPitchingLog = in.readByte() == 1;
		showPools = in.readByte() == 1;
		showBrackets = in.readByte() == 1;
		showSchedule = in.readByte() == 1;
		pitchingLogUrl = in.readString();
		twitterPage = in.readString();
		facebookPage = in.readString();
		instagramPage = in.readString();
		in.readList(links, Link.class.getClassLoader());
		participantType = in.readString();
		divisionType = in.readString();
		subdivisionType = in.readString();
		venueType = in.readString();
		adMobUnitId = in.readString();
		gameDuration = in.readInt();
		timeZone = in.readString();
		contactEmail = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with the Parcel constructor, because Parcel values carry no names and
		// a shifted field would be read into the wrong one.
		dest.writeInt(Id);
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(date);
		dest.writeString(location);
		dest.writeString(website);
		dest.writeString(registrationWebsite);
		dest.writeString(logo);
		dest.writeByte((byte) (showSubscriptions ? 1 : 0));
		dest.writeByte((byte) (showSponsors ? 1 : 0));
		dest.writeByte((byte) (showPitchingLog ? 1 : 0));
		dest.writeByte((byte) (showPools ? 1 : 0));
		dest.writeByte((byte) (showBrackets ? 1 : 0));
		dest.writeByte((byte) (showSchedule ? 1 : 0));
		dest.writeString(pitchingLogUrl);
		dest.writeString(twitterPage);
		dest.writeString(facebookPage);
		dest.writeString(instagramPage);
		// writeList writes the size and then each Link as a value, which readList in the
		// constructor reads back.
		dest.writeList(links);
		dest.writeString(participantType);
		dest.writeString(divisionType);
		dest.writeString(subdivisionType);
		dest.writeString(venueType);
		dest.writeString(adMobUnitId);
		dest.writeInt(gameDuration);
		dest.writeString(timeZone);
		dest.writeString(contactEmail);
	}

	/**
	 * Rebuilds Events from a Parcel; readValue and readList use it when they meet an Event, as in
	 * Application's Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		public Event[] newArray(int size) {
			return new Event[size];
		}
	};

	/**
	 * Every key is optional. A null obj gives an empty Event (id 0). A mistyped value stops
	 * parsing, and the later fields keep their defaults.
	 */
	public static Event getEvent(JSONObject obj) {
		// A fresh Event is built first, so the null check and every failure path still return an
		// object.
		Event r = new Event();
		if (obj == null)
			return r;
		try {
			// Each key is read only when it is present and not JSON null, so an absent string
			// stays null, an absent flag false and an absent number 0.
			if (!obj.isNull("Id"))
				r.Id = obj.getInt("Id");
			if (!obj.isNull("Type"))
				r.type = obj.getInt("Type");
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
			if (!obj.isNull("Date"))
				r.date = obj.getString("Date");
			if (!obj.isNull("Location"))
				r.location = obj.getString("Location");
			if (!obj.isNull("Website"))
				r.website = obj.getString("Website");
			if (!obj.isNull("RegistrationWebsite"))
				r.registrationWebsite = obj.getString("RegistrationWebsite");
			if (!obj.isNull("Logo"))
				r.logo = obj.getString("Logo");
			if (!obj.isNull("ShowSubscriptions"))
				r.showSubscriptions = obj.getBoolean("ShowSubscriptions");
			if (!obj.isNull("ShowSponsors"))
				r.showSponsors = obj.getBoolean("ShowSponsors");
			if (!obj.isNull("ShowPitchingLog"))
				r.showPitchingLog = obj.getBoolean("ShowPitchingLog");
			if (!obj.isNull("ShowPools"))
				r.showPools = obj.getBoolean("ShowPools");
			if (!obj.isNull("ShowBrackets"))
				r.showBrackets = obj.getBoolean("ShowBrackets");
			if (!obj.isNull("ShowSchedule"))
				r.showSchedule = obj.getBoolean("ShowSchedule");
			if (!obj.isNull("PitchingLogUrl"))
				r.pitchingLogUrl = obj.getString("PitchingLogUrl");
			if (!obj.isNull("TwitterPage"))
				r.twitterPage = obj.getString("TwitterPage");
			if (!obj.isNull("FacebookPage"))
				r.facebookPage = obj.getString("FacebookPage");
			if (!obj.isNull("InstagramPage"))
				r.instagramPage = obj.getString("InstagramPage");
			// A Links element that is not an object throws here. ParticipantType through
			// ContactEmail then keep their defaults: for example, gameDuration stays 0 and
			// timeZone null. Links added before the failure stay in the list.
			if (!obj.isNull("Links")) {
				JSONArray links = obj.getJSONArray("Links");
				for (int i = 0; i < links.length(); i++)
					r.links.add(Link.getLink(links.getJSONObject(i)));
			}
			if (!obj.isNull("ParticipantType"))
				r.participantType = obj.getString("ParticipantType");
			if (!obj.isNull("DivisionType"))
				r.divisionType = obj.getString("DivisionType");
			if (!obj.isNull("SubdivisionType"))
				r.subdivisionType = obj.getString("SubdivisionType");
			if (!obj.isNull("VenueType"))
				r.venueType = obj.getString("VenueType");
			if (!obj.isNull("AdMobUnitId"))
				r.adMobUnitId = obj.getString("AdMobUnitId");
			if (!obj.isNull("GameDuration"))
				r.gameDuration = obj.getInt("GameDuration");
			if (!obj.isNull("TimeZone"))
				r.timeZone = obj.getString("TimeZone");
			if (!obj.isNull("ContactEmail"))
				r.contactEmail = obj.getString("ContactEmail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The Event is returned even after a parse failure, so the result is never null.
		return r;
	}

}
