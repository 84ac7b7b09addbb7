/*
 * Loads a font from a raw resource and keeps one Typeface per resource id in a shared static
 * cache. get() locks the cache, uses the resource id in decimal as the key, and on a miss calls
 * getFontFromRes. That method copies the resource bytes to a temporary file in the app cache
 * directory, builds a Typeface from the file, then deletes the file. Any exception during loading
 * is logged, get() returns null, and nothing is kept for that id.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class Typefaces {
    private static final String TAG = "Typefaces";
    /**
     * Keyed by the resource id as a decimal string; every read and write happens inside
     * synchronized (cache) in get().
     */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
     
    public static Typeface get(Context c, int resource) {
        synchronized (cache) {
        	String r = Integer.toString(resource);
            if (!cache.containsKey(r)) {
                try {
                    Typeface t = getFontFromRes(resource, c);
                    cache.put(r, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + r + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(r);
        }
    }
    
    public static Typeface getFontFromRes(int resource, Context ctx) {
   	    InputStream is = null;
   	    try {
	   	    is = ctx.getResources().openRawResource(resource);
	   	}
	   	catch(Resources.NotFoundException e) {}
	
	   	// The current time in the name gives each load its own temporary file under getCacheDir().
	   	String outPath = ctx.getCacheDir() + "/tmp" + System.currentTimeMillis() + ".raw";
	
	   	try (InputStream input = is) {
	     	byte[] buffer = new byte[is.available()];
	     	BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));
	
	     	int l = 0;
	     	while((l = is.read(buffer)) > 0)
	       	    bos.write(buffer, 0, l);
	
	     	bos.close();
	
	      	// createFromFile reads from a path, which is why the stream is first written to disk
	      	// and bos is closed before this call.
	      	Typeface tf = Typeface.createFromFile(outPath);
	
	      	// clean up
	      	new File(outPath).delete();
	
	     	return tf;
	   	}
	   	catch (IOException e)
	   	{
	     	return null;
	   	}
   }
}
