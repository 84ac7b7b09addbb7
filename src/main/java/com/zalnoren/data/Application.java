/*
 * Parses the organisation's JSON into scalar fields and nested lists of events, sports, links,
 * carriers and notification users, and flattens all of them into a Parcel and back. Nested types
 * parse themselves through their own static get methods. getSelectedSport ties the sport list to
 * the sportType number. The Parcel constructor and writeToParcel share one fixed order, so the two
 * must change together.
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
 * The organisation: its look, links, sports, events and notification choices. It is passed to
 * EventActivity in the intent, so every field travels in the Parcel.
 */
public class Application extends BaseEntity {

	private String name;
	private String logo;
	private String color;
	private String licenseKey;
	private String exposureWebsite;
	private String website;
	private String twitterPage;
	private String facebookPage;
	private String instagramPage;
	private boolean showMessages;
	/**
	 * Matched against each Sport's type by getSelectedSport; it is 0 when the JSON has no
	 * SportType.
	 */
	private int sportType;
	/**
	 * Never null: an organisation with several events has an Event with id 0, and no upgrade is an
	 * Event with id 0 too.
	 */
	private Event event = new Event();
	private Event upgrade = new Event();
	/**
	 * The lists start empty rather than null, so callers can iterate them even when the JSON lacks
	 * the key, and the Parcel constructor can append into them.
	 */
	private List<Event> events = new ArrayList<Event>();
	private ListArray<Sport> sports = new ListArray<Sport>();
	private List<Link> links = new ArrayList<Link>();
	private List<Carrier> carriers = new ArrayList<Carrier>();
	private List<SubscriptionUser> subscriptionUsers = new ArrayList<SubscriptionUser>();

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * @return the color as hex without a leading "#"
	 */
	public String getColor() {
		return color;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public String getExposureWebsite() {
		return exposureWebsite;
	}

	public String getWebsite() {
		return website;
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

	public boolean isShowMessages() {
		return showMessages;
	}

	public int getSportType() {
		return sportType;
	}

	public Event getEvent() {
		return event;
	}

	public Event getUpgrade() {
		return upgrade;
	}

	public List<Event> getEvents() {
		return events;
	}

	public ListArray<Sport> getSports() {
		return sports;
	}

	/**
	 * @return the sport whose type is the sport type, or null if there is none
	 */
	public Sport getSelectedSport() {
		// Returns the first match in list order, so when two sports share a type, the later one is
		// never chosen.
		for (Sport sport : sports) {
			if (sport.getType() == sportType)
				return sport;
		}
		return null;
	}

	public List<Link> getLinks() {
		return links;
	}

	public List<Carrier> getCarriers() {
		return carriers;
	}

	public List<SubscriptionUser> getSubscriptionUsers() {
		return subscriptionUsers;
	}

	public Application() {

	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public Application(Parcel in) {
		// Field initialisers run before this body, so the readList calls below append into fresh
		// empty lists, and event and upgrade are replaced by whatever readValue returns.
		name = in.readString();
		logo = in.readString();
		color = in.readString();
		licenseKey = in.readString();
		exposureWebsite = in.readString();
		website = in.readString();
		twitterPage = in.readString();
		facebookPage = in.readString();
		instagramPage = in.readString();
		// The flag travels as one byte, 1 for true, matching writeToParcel.
		showMessages = in.readByte() == 1;
		sportType = in.readInt();
		event = (Event) in.readValue(Event.class.getClassLoader());
		upgrade = (Event) in.readValue(Event.class.getClassLoader());
		in.readList(events, Event.class.getClassLoader());
		in.readList(sports, Sport.class.getClassLoader());
		in.readList(links, Link.class.getClassLoader());
		in.readList(carriers, Carrier.class.getClassLoader());
		in.readList(subscriptionUsers, SubscriptionUser.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(logo);
		dest.writeString(color);
		dest.writeString(licenseKey);
		dest.writeString(exposureWebsite);
		dest.writeString(website);
		dest.writeString(twitterPage);
		dest.writeString(facebookPage);
		dest.writeString(instagramPage);
		dest.writeByte((byte) (showMessages ? 1 : 0));
		dest.writeInt(sportType);
		// writeValue tags each event with its class, so the readValue calls in the constructor can
		// rebuild it with the Event class loader.
		dest.writeValue(event);
		dest.writeValue(upgrade);
		// writeList writes the size and then each element as a value, which readList reads back in
		// the same order.
		dest.writeList(events);
		dest.writeList(sports);
		dest.writeList(links);
		dest.writeList(carriers);
		dest.writeList(subscriptionUsers);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Application createFromParcel(Parcel in) {
			return new Application(in);
		}

		public Application[] newArray(int size) {
			return new Application[size];
		}
	};

	/**
	 * Reads res's "Application" object. A null res, or an "Application" that is missing or JSON
	 * null (an unknown or inactive organisation), gives null. Every key inside is optional.
	 */
	public static Application getApplication(JSONObject res) {
		// optJSONObject returns null both for a missing key and for a value that is not an object,
		// which is how a JSON null ends up as a null result.
		JSONObject obj = res == null ? null : res.optJSONObject("Application");
		if (obj == null)
			return null;
		// Scalars are set only when their key is present and not JSON null; otherwise the strings
		// stay null, showMessages false and sportType 0.
		Application r = new Application();
		try {
			if (!obj.isNull("Name"))
				r.name = obj.getString("Name");
			if (!obj.isNull("Logo"))
				r.logo = obj.getString("Logo");
			if (!obj.isNull("Color"))
				r.color = obj.getString("Color");
			if (!obj.isNull("LicenseKey"))
				r.licenseKey = obj.getString("LicenseKey");
			if (!obj.isNull("ExposureWebsite"))
				r.exposureWebsite = obj.getString("ExposureWebsite");
			if (!obj.isNull("Website"))
				r.website = obj.getString("Website");
			if (!obj.isNull("TwitterPage"))
				r.twitterPage = obj.getString("TwitterPage");
			if (!obj.isNull("FacebookPage"))
				r.facebookPage = obj.getString("FacebookPage");
			if (!obj.isNull("InstagramPage"))
				r.instagramPage = obj.getString("InstagramPage");
			if (!obj.isNull("ShowMessages"))
				r.showMessages = obj.getBoolean("ShowMessages");
			if (!obj.isNull("SportType"))
				r.sportType = obj.getInt("SportType");
			// getEvent and getSports take null for an absent key.
			r.event = Event.getEvent(obj.optJSONObject("Event"));
			r.upgrade = Event.getEvent(obj.optJSONObject("EventUpgrade"));
			r.sports = Sport.getSports(obj.optJSONArray("Sports"));
			// From here on, one failing entry, such as an element that is not an object, stops
			// parsing at that point. The remaining entries and later arrays stay empty, and the
			// partial Application is still returned.
			if (!obj.isNull("Events")) {
				JSONArray events = obj.getJSONArray("Events");
				for (int i = 0; i < events.length(); i++)
					r.events.add(Event.getEvent(events.getJSONObject(i)));
			}
			if (!obj.isNull("Links")) {
				JSONArray links = obj.getJSONArray("Links");
				for (int i = 0; i < links.length(); i++)
					r.links.add(Link.getLink(links.getJSONObject(i)));
			}
			if (!obj.isNull("Carriers")) {
				JSONArray carriers = obj.getJSONArray("Carriers");
				for (int i = 0; i < carriers.length(); i++)
					r.carriers.add(Carrier.getCarrier(carriers.getJSONObject(i)));
			}
			if (!obj.isNull("SubscriptionUsers")) {
				JSONArray users = obj.getJSONArray("SubscriptionUsers");
				for (int i = 0; i < users.length(); i++)
					r.subscriptionUsers.add(SubscriptionUser.getSubscriptionUser(users.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return r;
	}

}
