/*
 * Shows one game's details and turns them into actions. Once the host activity exists, buildView
 * fills the date, venue, division, court and team rows from the Game passed to setGame, and it
 * shows each action button only when the game has the data that button needs. Button clicks open
 * maps, a live-score page, the calendar editor or a note dialog, or they swap in another fragment
 * through IEventActivity.updateView. Tapping a team with a positive id requests that team's data,
 * and the reply comes back through getData, which opens a TeamFragment.
 */
package com.zalnoren.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.activities.IEventActivity;
import com.zalnoren.data.Event;
import com.zalnoren.data.Game;
import com.zalnoren.data.Team;
import com.zalnoren.library.R;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.utilities.ViewHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFragment extends BaseFragment implements IDataCallback
{	
	/**
	 * Set by setGame before the fragment's activity is created; while it is null the layout is
	 * left unfilled.
	 */
	private Game game;
	/**
	 * Holds the loader for the most recent team request; loadData replaces it on every team tap.
	 */
	private ActivityContainer activityContainer;
	
	public void setGame(Game game)
	{
		this.game = game;
	}
	   
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);

    	// Every lookup in buildView reads game, so without one the layout stays as inflated.
    	if (game != null)
    	{
    	    buildView();
    	}
    }
    
    /**
     * Builds the view for the game.
     */
    public void buildView()
    {        
        // The directions and calendar buttons and the text views are used without a null check, so
        // the game layout must contain them; the other buttons are optional.
        Button button = (Button)this.getView().findViewById(R.id.button_directions);
        button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        button.setOnClickListener(getDirections);
        button.setVisibility(View.VISIBLE);
        
        button = (Button)this.getView().findViewById(R.id.button_note);
        {
        	if (button != null)
        	{
        		// Only a null note hides the button; an empty note string still shows it.
        		if (game.getNote() != null)
        		{
        			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        			button.setOnClickListener(showNote);
        			button.setVisibility(View.VISIBLE);
        		}
        		else
        		{
        			button.setVisibility(View.GONE);
        		}
        	}
        }
        
        button = (Button)this.getView().findViewById(R.id.button_live_scores);
    	if (button != null)
    	{
    		// A null URL and an empty URL both hide the live-scores button.
    		if (game.getLiveScoresUrl() != null && !game.getLiveScoresUrl().isEmpty())
    		{
    			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
    			button.setOnClickListener(showLiveScoreboard);
    			button.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			button.setVisibility(View.GONE);
    		}
    	}
    	
    	button = (Button)this.getView().findViewById(R.id.button_boxscore);
    	if (button != null)
    	{
    		// Box scores need the game's flag and at least one real team: an away id of 0 with a
    		// home id of 12 still shows the button, while 0 and 0 hide it.
    		if (game.isShowBoxScores() && (game.getAwayTeamId() > 0 || game.getHomeTeamId() > 0))
    		{
    			button.setBackgroundColor(ViewHelper.getColor(getActivity()));
    			button.setOnClickListener(showRoster);
    			button.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			button.setVisibility(View.GONE);
    		}
    	}
    	
    	// hide the calendar button for games that have already started
    	DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-ddHH:mm:ss");
		// The stored value joins date and time with no separator, as yyyy-MM-dd directly followed
		// by HH:mm:ss. A string of any other shape makes Joda throw IllegalArgumentException, and
		// the rest of the view is not filled.
		LocalDateTime gameTime = fmt.parseLocalDateTime(game.getDateTime());
		// The game time is the event's wall-clock time, so it is compared with the time now in the
		// event's zone (the device's zone when the event names none).
		LocalDateTime now = new LocalDateTime(DateTimeZone.forID(ViewHelper.getViewEvent(getActivity()).getTimeZone()));
            
        button = (Button)this.getView().findViewById(R.id.button_calendar);
        // isBefore is strict, so a game starting at this very second still offers the calendar
        // button.
        if (gameTime.isBefore(now))
        {
        	button.setVisibility(View.GONE);
        }
        else
        {
        	button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        	button.setOnClickListener(addToCalendar);
        	button.setVisibility(View.VISIBLE);
        }
        
        String date = game.getDate() + " - " + game.getTime();
        TextView textView = (TextView)this.getView().findViewById(R.id.textview_game_date_time);
        textView.setText(date);
        
        textView = (TextView)this.getView().findViewById(R.id.textview_game_venue);
        textView.setText(game.getVenue());
        
        textView = (TextView)this.getView().findViewById(R.id.textview_division);
        textView.setText(game.getDivision() + " - " + game.getGameName());
        
        String court = game.getCourt();
        
        // The check is case-sensitive: "3" becomes "3 Court", "Center Court" is kept, and "court
        // 3" becomes "court 3 Court". A null court throws here.
        if (!court.contains("Court"))
        {
        	court += " Court";
        }
        
        button = (Button)this.getView().findViewById(R.id.button_uploads);
        if (button != null)
        {
        	// With no assets the button is not touched, so it keeps whatever visibility the layout
        	// gives it.
        	if (game.getAssets() > 0)
        	{
        		button.setBackgroundColor(ViewHelper.getColor(getActivity()));
        		button.setOnClickListener(getUploads);
        		button.setVisibility(View.VISIBLE);        	
        	}
        }

        textView = (TextView)this.getView().findViewById(R.id.textview_game_court);
        textView.setText(court);
        
        TextView awayTeamNameTextView = (TextView)this.getView().findViewById(R.id.awayteam_name);
        TextView awayTeamScoreTextView = (TextView)this.getView().findViewById(R.id.awayteam_score);                
        ViewHelper.populateTeamGame(awayTeamNameTextView, awayTeamScoreTextView, 
        		                    game.getAwayTeamName(), game.getAwayTeamScore(), game.getAwayTeamWinner());
        // Only teams with a positive id are tinted and clickable; a team with id 0 keeps the plain
        // style and does nothing on tap.
        if (game.getAwayTeamId() > 0)
        {
        	awayTeamNameTextView.setTextColor(ViewHelper.getColor(getActivity()));
        	awayTeamNameTextView.setOnClickListener(new TeamOnClickListener(game.getDivisionId(), game.getAwayTeamId()));            		
        }            
       
        TextView homeTeamNameTextView = (TextView)this.getView().findViewById(R.id.hometeam_name);
        TextView homeTeamScoreTextView = (TextView)this.getView().findViewById(R.id.hometeam_score);      
        ViewHelper.populateTeamGame(homeTeamNameTextView, homeTeamScoreTextView,
        		                   game.getHomeTeamName(), game.getHomeTeamScore(), game.getHomeTeamWinner());
        if (game.getHomeTeamId() > 0)
        {
        	homeTeamNameTextView.setTextColor(ViewHelper.getColor(getActivity()));
        	homeTeamNameTextView.setOnClickListener(new TeamOnClickListener(game.getDivisionId(), game.getHomeTeamId()));            		
        }            
    }
    
    @Override
    public int getDetailView()
	{
		return R.layout.game;
 	}
    
    @Override
    public String getTitle()
    {
    	return getString(R.string.game_details);
    }
    
    /**
     * Captures the division and team ids when buildView runs, so each team name opens its own
     * team.
     */
    public class TeamOnClickListener implements View.OnClickListener
    {		
		int divisionId;
		int teamId;
		
		public TeamOnClickListener(int divisionId, int teamId)
		{
			this.divisionId = divisionId;
			this.teamId = teamId;
		}
		
    	@Override
    	public void onClick(View v)
    	{
    		loadData(divisionId, teamId);
    	}    	
    }
    
    /**
     * A fresh container is built on every tap with this fragment as its callback, so the reply
     * arrives in getData.
     */
    public void loadData(int divisionId, int teamId)
    {
    	activityContainer = new ActivityContainer(getActivity());
    	activityContainer.dataCallback = this;
    	activityContainer.url = Urls.getTeamUrl(divisionId, teamId, getActivity());
    	activityContainer.loadData();
    }
       
    /**
     * The key is ignored. The response must hold a Team object; if it is missing or the body is
     * not JSON, the JSONException leads to the generic error dialog. A null team from Team.getTeam
     * opens nothing.
     */
    public void getData(String key, String httpResponse)
	{	    	
    	try
    	{    	
			// Create a JSONObject from the response.		
			JSONObject json = new JSONObject(httpResponse);
			JSONObject jsonResponse = json.getJSONObject("Team");
			Team team = Team.getTeam(jsonResponse);
			
			if (team != null)
			{
				TeamFragment teamFragment = new TeamFragment();
				teamFragment.setTeam(team);
				// The event comes from the host activity, while the division comes from the
				// fetched team rather than from the game.
				teamFragment.setEvent(((IEventActivity)getActivity()).getEvent());
				teamFragment.setDivisionId(team.getDivisionId());
				teamFragment.setDivision(team.getDivision());
				((IEventActivity)getActivity()).updateView(teamFragment);
			}
					
    	}
    	catch (JSONException e)
		{			
			e.printStackTrace();
			Utility.showDialog(getString(R.string.unhandlederror), getString(R.string.ok), getActivity());
		}    	
	}
    
	/**
	 * The click listeners are fields built when the fragment is constructed, but each reads game
	 * at click time, so they see the game set by setGame.
	 */
	public View.OnClickListener getUploads = new View.OnClickListener()
	{
    	public void onClick(View view)
    	{
    		GameDocumentsFragment gameDocumentsFragment = new GameDocumentsFragment();
    		gameDocumentsFragment.setGame(game);
    		((IEventActivity)getActivity()).updateView(gameDocumentsFragment);
        }
    };
	
    public View.OnClickListener showRoster = new View.OnClickListener()
	{
    	public void onClick(View view)
    	{
    		RostersFragment rostersFragment = new RostersFragment();
    		rostersFragment.setGame(game);
    		((IEventActivity)getActivity()).updateView(rostersFragment);
        }
    };
    
    public View.OnClickListener showLiveScoreboard = new View.OnClickListener()
	{
    	public void onClick(View view)
    	{    		
            Uri uri = Uri.parse(game.getLiveScoresUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };
		    
    public View.OnClickListener getDirections = new View.OnClickListener()
	{
    	public void onClick(View view)
    	{
    		// The map link passes the venue as the destination and the address coordinates as ll,
    		// so the game's address must be non-null.
    		Intent mapIntent = new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("http://maps.google.com/maps?daddr=" +
                    		game.getVenue() + "&ll=" +
                    		game.getAddress().getLatitude() + "," + game.getAddress().getLongitude()));
            startActivity(mapIntent);
        }
    };
    
    public View.OnClickListener showNote = new View.OnClickListener()
	{
    	public void onClick(View view)
    	{
    		Utility.showDialog(game.getNote(), "Close", getActivity());
        }
    };
    
    public View.OnClickListener addToCalendar = new View.OnClickListener()
	{
    	@SuppressLint("SimpleDateFormat")
		public void onClick(View view)
    	{
    		// Holds the current time until the game time is parsed into it.
    		Calendar cal = Calendar.getInstance();
	        Event event = ViewHelper.getViewEvent(getActivity());
            
    		try
    		{
    			// This uses the same packed pattern as buildView, with no gap between date and
    			// time, read in the event's zone when it names one.
    			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
    			if (event.getTimeZone() != null)
    				dateFormat.setTimeZone(TimeZone.getTimeZone(event.getTimeZone()));
    		
    			cal.setTime(dateFormat.parse(game.getDateTime()));
    		}
    		catch (Exception e)
    		{
    			
    		}
	        // ACTION_EDIT with the calendar event item type opens the calendar app's editor
	        // prefilled with these extras instead of saving an event directly.
	        Intent intent = new Intent(Intent.ACTION_EDIT);
	        intent.setType("vnd.android.cursor.item/event");
	        // The begin time is read now, before cal is moved forward to the end time.
	        intent.putExtra("beginTime", cal.getTimeInMillis());
	        intent.putExtra("allDay", false);
	        
            // The end time is the begin time plus the event's game duration in minutes: a
            // 90-minute duration puts endTime 5,400,000 ms after beginTime.
            cal.add(Calendar.MINUTE, event.getGameDuration());
            // This extra is null when the event names no zone.
            intent.putExtra("eventTimezone", event.getTimeZone());
            intent.putExtra("endTime", cal.getTimeInMillis());
	        intent.putExtra("eventLocation", game.getVenue() + " (" + game.getCourt() + ") - " + game.getAddress().getStreetAddress() + " " +
	        						         game.getAddress().getCity() + ", " + game.getAddress().getState() + " " + game.getAddress().getPostalCode());
	        intent.putExtra("title", game.getAwayTeamName() + " vs. " + game.getHomeTeamName());
	        intent.putExtra("description", event.getName() + " (" + game.getDivision() + ")");
	        startActivity(intent);
        }
    };
}
