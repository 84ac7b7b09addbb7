/*
 * Gives views access to shared state held by the hosting activity or application by casting it to
 * a known app type: EventActivity for the current event, BaseActivity for the title, IApplication
 * for the application record. Passing any other type throws ClassCastException. getColor builds on
 * getViewApplication, and populateTeamGame fills a team name and score row.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.zalnoren.activities.BaseActivity;
import com.zalnoren.activities.events.EventActivity;
import com.zalnoren.data.Application;
import com.zalnoren.data.Event;
import com.google.firebase.crash.FirebaseCrash;

public class ViewHelper {
	public static Event getViewEvent(Activity activity) {
		return ((EventActivity)activity).getEvent();
	}
	
	public static void setViewEvent(Event event, Activity activity) {
		((EventActivity)activity).setEvent(event);
	}
	
	public static void updateTitle(String title, Activity activity){
		((BaseActivity)activity).setCustomTitle(title);
	}
	
	public static Application getViewApplication(Context context) {
        // The context description is logged before the cast, so a failed cast leaves the context
        // type in the crash log.
        FirebaseCrash.log(context.toString());
		return ((IApplication)context).getEventApplication();
	}

	public static int getColor(Context context) {
		Application app = getViewApplication(context);
		// The stored color lacks the leading "#"; for example "1A2B3C" is parsed as "#1A2B3C".
		return Color.parseColor("#" + app.getColor()); 
	}

	/**
	 * The score is set only when the name view exists. Bold is applied only when both views
	 * exist and winner is true.
	 */
	public static void populateTeamGame(TextView nameText, TextView scoreText, String name,
			String score, boolean winner) {
		if(nameText != null){
			nameText.setText(name);
		
			if(scoreText != null){
				scoreText.setText(score);
			
				if(winner){
					nameText.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
					scoreText.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
				}
			}
		}
		
	}
}
