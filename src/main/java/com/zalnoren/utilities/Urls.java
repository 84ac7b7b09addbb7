/*
 * Builds the request URLs for the app's API. CreateUrl produces the shared prefix: base URL, API
 * path, "/" plus the endpoint name, then applicationid, source=2 and, when Firebase has one, the
 * URL-encoded instance token. Each public method appends its own "&key=value" pairs to that
 * builder and returns the string. Optional ids are left out when zero or negative, and optional
 * strings when null. For example, getEventUrl(12, ctx) yields base + api +
 * "/events?applicationid=<id>&source=2[&token=...]&eventId=12".
 */
package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.activities.IEventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.library.R;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Urls {

	/**
	 * Site root, read from the baseUrl string resource.
	 */
	public static String getBaseUrl(Context context)
	{
		return context.getString(R.string.baseUrl);
	}
	
	/**
	 * The API root is the baseUrl text followed directly by the baseApiUrl text; no separator is
	 * inserted between them.
	 */
	public static String getBaseApiUrl(Context context)
	{
		return getBaseUrl(context) + context.getString(R.string.baseApiUrl);
	}
	
	//region path urls
	private static StringBuilder CreateUrl(String path, Context context)
	{
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(Urls.getBaseApiUrl(context));
		urlBuilder.append("/" + path);
		urlBuilder.append("?applicationid=" + Config.getApplicationId(context));
		urlBuilder.append("&source=2");
		
		// getToken() can return null before Firebase has issued a token; the token parameter is
		// then omitted entirely.
		String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null)
        {
            urlBuilder.append("&token=");
            try {
                urlBuilder.append(URLEncoder.encode(token, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }
        
        return urlBuilder;
	}
	
	/**
	 * sportType is appended without URL encoding, unlike the free-text values in the other
	 * methods.
	 */
	public static String getApplicationsUrl(String sportType, Context context)
	{
		StringBuilder urlBuilder = CreateUrl("applications", context);
		
		if (sportType != null)
		{
			urlBuilder.append("&sporttype=");
			urlBuilder.append(sportType);
		}
		
		return urlBuilder.toString();
	}
	
	/**
	 * Uses the key eventId with a capital I, while most methods here send eventid.
	 */
	public static String getEventUrl(int eventId, Context context)
	{
		return CreateUrl("events", context).append("&eventId=").append(eventId).toString();
	}
	
	public static String getGameRostersUrl(int gameId, Context context)
	{
		return CreateUrl("gamerosters", context).append("&gameid=").append(gameId).toString();
	}
	
	public static String getTeamRosterUrl(int teamId, Context context)
	{
		return CreateUrl("teamroster", context).append("&teamid=").append(teamId).toString();
	}
	
	/**
	 * The search text is sent encoded as searchtoken and only when non-null; eventid is always
	 * appended, even when it is 0.
	 */
	public static String getEventTeamsUrl(String name, int eventId, Context context)
	{
		StringBuilder urlBuilder = CreateUrl("eventteams", context);
		 
		if (name != null)
		{
			urlBuilder.append("&searchtoken=");
			 
			try 
			{
				urlBuilder.append(URLEncoder.encode(name, "utf-8"));
			} 
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
		}
		
		urlBuilder.append("&eventid=").append(eventId);
		
		return urlBuilder.toString();
	}
	
	public static String getEventDivisionsUrl(int eventId, Context context)
	{
		return CreateUrl("divisions", context).append("&eventid=").append(eventId).toString();
	}
	
	public static String getEventDocumentsUrl(int eventId, Context context)
	{
		return CreateUrl("documents", context).append("&eventid=").append(eventId).toString();
	}
	
	/**
	 * An eventId of 0 or less sends no event filter, so the request carries only the common
	 * parameters.
	 */
	public static String getEventMessagesUrl(int eventId, Context context)
	{
		StringBuilder urlBuilder = CreateUrl("messages", context);
		
		if (eventId > 0)
		{
			urlBuilder.append("&eventid=");
			urlBuilder.append(eventId);
		}
		
		return urlBuilder.toString();
	}
	
	/**
	 * Same messages endpoint as getEventMessagesUrl, but selects one message by messageid.
	 */
	public static String getEventMessageUrl(int messageId, Context context)
	{
		return CreateUrl("messages", context).append("&messageid=").append(messageId).toString();
	}
	
	public static String getEventSponsorsUrl(int eventId, Context context)
	{
		return CreateUrl("sponsors", context).append("&eventid=").append(eventId).toString();
	}
	
	public static String getGameDocuments(int gameid, Context context)
	{
		return CreateUrl("gamedocuments", context).append("&gameid=").append(gameid).toString();
	}
	
	/**
	 * Each filter is optional: eventid only when positive, number and email only when non-null and
	 * always URL-encoded.
	 */
	public static String getEventSubscriptionsUrl(int eventId, String number, String email, Context context)
	{
		StringBuilder urlBuilder = CreateUrl("subscriptions", context);
		
		if (eventId > 0)
		{
			urlBuilder.append("&eventid=");
			urlBuilder.append(eventId);
		}
		
		if (number != null)
		{
			urlBuilder.append("&number=");
			
			try 
			{
				urlBuilder.append(URLEncoder.encode(number, "UTF-8"));
			} 
			catch (UnsupportedEncodingException e) 
			{
				FirebaseCrash.report(e);
			}
		}
		
		if (email != null)
		{
			urlBuilder.append("&email=");
			
			try 
			{
				urlBuilder.append(URLEncoder.encode(email, "UTF-8"));
			} 
			catch (UnsupportedEncodingException e) 
			{
				FirebaseCrash.report(e);
			}
		}
		
		return urlBuilder.toString();
	}
	
	/**
	 * teamId and eventId are sent only when positive, and type only when 0 or more, so -1 means no
	 * type. active is always sent, as "true" or "false".
	 */
	public static String getSubscriptionUrl(int teamId, int eventId, String number, String carrier, String email, boolean active, int type, Context context)
	{
		StringBuilder urlBuilder = CreateUrl("subscriptions", context);
		
		if (teamId > 0)
		{
			urlBuilder.append("&teamid=");
			urlBuilder.append(teamId);
		}
		
		if (eventId > 0)
		{
			urlBuilder.append("&eventid=");
			urlBuilder.append(eventId);
		}
		
		if (number!= null)
		{
			urlBuilder.append("&number=");
			
			try 
			{
				urlBuilder.append(URLEncoder.encode(number, "UTF-8"));
			} 
			catch (UnsupportedEncodingException e) 
			{
				FirebaseCrash.report(e);
			}	
		}
		
		if (carrier != null)
		{
			urlBuilder.append("&carrier=");
			urlBuilder.append(carrier);
		}
		
		if (email!= null)
		{
			urlBuilder.append("&email=");
			
			try 
			{
				urlBuilder.append(URLEncoder.encode(email, "UTF-8"));
			} 
			catch (UnsupportedEncodingException e) 
			{
				FirebaseCrash.report(e);
			}	
		}
		
		
		if (type > -1)
		{
			urlBuilder.append("&type=");
			urlBuilder.append(type);
		}
		
		urlBuilder.append("&active=");
		urlBuilder.append(active);
		
		// Pass the previously saved registration token, if there is one
        String oldToken = Utility.getUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", context);
        
        if (oldToken != null)
        {
            urlBuilder.append("&oldtoken=");
            try {
                urlBuilder.append(URLEncoder.encode(oldToken, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }
        
		return urlBuilder.toString();
	}
	
	/**
	 * divisionid is always sent; teamid narrows the result only when positive.
	 */
	public static String getDivisionPoolsUrl(int divisionId, int teamId, Context context)
	{
		StringBuilder urlBuilder = CreateUrl("pools", context);
		urlBuilder.append("&divisionid=");
		urlBuilder.append(divisionId);
		
		if (teamId > 0)
		{
			urlBuilder.append("&teamid=");
			urlBuilder.append(teamId);
		}
		
		return urlBuilder.toString();
	}
	
	public static String getDivisionTeamsUrl(int divisionId, Context context)
	{
		return CreateUrl("divisionteams", context).append("&divisionId=").append(divisionId).toString();
	}
	
	/**
	 * Uses the eventteams endpoint, the same one as getEventTeamsUrl, but selected by divisionId
	 * and teamId instead of a search.
	 */
	public static String getTeamUrl(int divisionId, int teamId, Context context)
	{
		return CreateUrl("eventteams", context).append("&divisionId=").append(divisionId).append("&teamId=").append(teamId).toString();
	}
	
	public static String getVenuesUrl(int eventId, Context context)
	{
		return CreateUrl("venues", context).append("&eventid=").append(eventId).toString();
	}
	
	/**
	 * eventid is required; divisionId is added only when positive.
	 */
	public static String getDatesUrl(int eventId, int divisionId, Context context)
	{
		StringBuilder urlBuilder = CreateUrl("dates", context);
		
		urlBuilder.append("&eventid=");
		urlBuilder.append(eventId);
		
		if (divisionId > 0)
		{
			urlBuilder.append("&divisionId=");
			urlBuilder.append(divisionId);
		}
		
		return urlBuilder.toString();
	}
	
	public static String getEventBracketsUrl(int eventId, Context context)
	{
		return CreateUrl("eventbrackets", context).append("&eventid=").append(eventId).toString();
	}
	
	public static String getDivisionBracketsUrl(int divisionId, Context context)
	{
		return CreateUrl("divisionbrackets", context).append("&divisionId=").append(divisionId).toString();
	}
	
	/**
	 * The sort value defaults to "DateTime". It becomes "Location" or "Date" only for those two
	 * SortOrder values; null or any other value keeps "DateTime". For example, SortOrder.Date
	 * gives "&sort=Date".
	 */
	public static String getGamesUrl(int eventId, int divisionId, String date, int divisionTeamId, int venueLocationId, GameRowListAdapter.SortOrder sortOrder, Context context)
	{
		String sort = "DateTime";
		if (sortOrder == GameRowListAdapter.SortOrder.Location)
			sort = "Location";

		if (sortOrder == GameRowListAdapter.SortOrder.Date)
			sort = "Date";

		StringBuilder urlBuilder = CreateUrl("games", context);
		urlBuilder.append("&eventid=");
		urlBuilder.append(eventId);
		urlBuilder.append("&sort=");
		urlBuilder.append(sort);
		
		if (divisionId > 0)
		{
			urlBuilder.append("&divisionid=");
			urlBuilder.append(divisionId);
		}
		
		if (divisionTeamId > 0)
		{
			urlBuilder.append("&divisionteamid=");
			urlBuilder.append(divisionTeamId);
		}
		
		// The date is URL-encoded because it can contain characters such as spaces or slashes.
		if (date != null)
		{
			String encodedDate = null;
			try {
				encodedDate = URLEncoder.encode(date, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			urlBuilder.append("&date=");
			urlBuilder.append(encodedDate);
		}
		
		if (venueLocationId > 0)
		{
			urlBuilder.append("&venuelocationid=");
			urlBuilder.append(venueLocationId);
		}
		
		return urlBuilder.toString();
	}
	
	/**
	 * The context must implement IEventActivity, otherwise the cast throws ClassCastException;
	 * eventid is taken from that activity's current event.
	 */
	public static String getGameUrl(int gameId, Context context)
	{
		return CreateUrl("games", context).append("&gameId=").append(gameId).append("&eventid=").append(((IEventActivity)context).getEvent().getId()).toString();
	}
	//endregion
}
