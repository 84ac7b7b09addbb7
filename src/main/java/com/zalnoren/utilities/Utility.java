/*
 * Static helpers used across the app: string settings in the default SharedPreferences, favorite
 * players stored as one serialized map in a private app file, fetching a URL through RestClient, a
 * window background looked up by name, a one-button dialog, and a connectivity check. The favorite
 * methods build on each other: saving reads the whole map, adds one entry and rewrites the file.
 * Lookups return null or false when nothing is stored.
 */
package com.zalnoren.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;

import com.zalnoren.data.FavoritePlayer;
import com.google.firebase.crash.FirebaseCrash;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.HttpHostConnectException;

public class Utility {
	
	/**
	 * True only when a PRODUCT_IDENTIFIER is saved and equals Config's upgrade id for this id,
	 * ignoring case.
	 */
	public static boolean hasUserProductIdentifierUpgrade(int id, final Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		if (settings != null && settings.contains("PRODUCT_IDENTIFIER")) {
			String product = settings.getString("PRODUCT_IDENTIFIER", null);
			
			return (Config.getApplicationUpgradeId(id, context).equalsIgnoreCase(product));
		}
		
		return false;
	}
	
	public static void saveUserPreference(final String key, final String value, final Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			
			if (editor != null) {
				editor.putString(key, value);
				// commit() writes synchronously before returning.
				editor.commit();
			}
		}
		
	}
	
	/**
	 * Returns null for a key that was never saved, so callers can tell "unset" from a saved value.
	 */
	public static String getUserPreference(final String key, final Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		
		if (settings != null && settings.contains(key)) {
			return settings.getString(key, null);
		}
		
		return null;
	}
	
	/**
	 * Defaults to true when nothing is saved. Any saved text other than "true" (in any letter
	 * case) parses to false.
	 */
	public static boolean isNotificationsEnabled(final Context context) {
		String notificationsEnabled = Utility.getUserPreference("SUBSCRIPTIONS_ENABLED", context);
		
		if (notificationsEnabled != null)
			return Boolean.parseBoolean(notificationsEnabled);
		
		return true;
	}

	@SuppressWarnings("unchecked")
	public static Map<Integer, FavoritePlayer> getFavoritedPlayers(final String fileName, final Context context) {
        FileInputStream fis = null;
		ObjectInputStream ois = null;
		// Stays an empty map if the file cannot be read
		Map<Integer, FavoritePlayer> favoritedPlayers = new HashMap<Integer, FavoritePlayer>();
		
		try {
			fis = context.openFileInput(fileName);
			ois = new ObjectInputStream(fis);

			favoritedPlayers = (Map<Integer, FavoritePlayer>) ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
            FirebaseCrash.report(e);
		} catch (IOException e) {
            FirebaseCrash.report(e);
		} catch (ClassNotFoundException e) {
            FirebaseCrash.report(e);
		} finally {
			try {
				if (ois != null)
					ois.close();
				
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return favoritedPlayers;
	}
	
	/**
	 * Read-modify-write of the whole file: an existing entry with the same player id is replaced,
	 * and MODE_PRIVATE overwrites the previous contents. Failures are only logged or reported, and
	 * the caller gets no result.
	 */
	public static void saveFavoritedPlayers(final FavoritePlayer player, final String fileName, final Context context){
		Map<Integer, FavoritePlayer> favoritedPlayers = Utility.getFavoritedPlayers(fileName, context);
		favoritedPlayers.put(player.getPlayer().getId(), player);
	    
		FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        
        try {
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(favoritedPlayers);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            FirebaseCrash.report(e);
        } catch (IOException e) {
            FirebaseCrash.report(e);
        } finally {
        	try 
        	{
				if (oos != null)
					oos.close();

				if (fos != null)
					fos.close();
			} 
        	catch (IOException e) 
        	{
				e.printStackTrace();
			}
        }
	}
	
	public static FavoritePlayer getFavoritedPlayer(int playerId, final String fileName, final Context context) {
		Map<Integer, FavoritePlayer> map = getFavoritedPlayers(fileName, context);
		
		for (Map.Entry<Integer, FavoritePlayer> player : map.entrySet()) {
			// The Integer key is unboxed, so ids are compared by value.
			if (player.getKey() == playerId) {
				return player.getValue();
			}
		}
		
		return null;
	}

	/**
	 * Returns the response body, or null on any failure. Connection-refused and unknown-host
	 * errors are treated as plain offline cases and are not reported to crash reporting.
	 */
	public static String getData(String url, RestClient.RequestMethod method) {
		RestClient client = new RestClient(url);
		
		try {
			client.Execute(method);
		}
		catch(HttpHostConnectException conSupEx) {
			return null;
		}
		catch(UnknownHostException uhEx) {
			return null;
		}
		catch (Exception e)
		{
            FirebaseCrash.report(e);
            return null;
		}
		
		return client.getResponse();
	}
	
	public static void setBackground(final String name, final Activity activity) {
		// Spaces are removed from the name to form the drawable name, so "Blue Sky" looks up the
		// drawable BlueSky.
		int resourceId = activity.getResources().getIdentifier(name.replace(" ", ""), "drawable", activity.getPackageName());
		activity.getWindow().setBackgroundDrawableResource(resourceId);
	}

	public static void showDialog(String message, String buttonText, Context context) {
		showDialog(message, buttonText, context, null);
	}
	
	/**
	 * The callback is optional; with null, the button only dismisses the dialog.
	 */
	public static void showDialog(String message, String buttonText, Context context, final IDialogCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message)
		.setCancelable(true)
		.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
                if (callback != null)
                    callback.buttonPress();
			}
		});
		
        AlertDialog alert = builder.show();
        // The message view exists only after the dialog has been shown, which is why centering
        // happens after builder.show().
        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        alert.show();
	}
	
	public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // False both when there is no active network and when one exists but is not connected.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
