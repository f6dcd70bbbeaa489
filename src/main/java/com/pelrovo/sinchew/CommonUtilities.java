/*
 * Holds constants for push registration and for a broadcast that carries messages to display, two
 * shared reload flags, and small helpers for the current time and screen size. The flags are
 * static, so a value set through any instance is what reload() and firstReload() return
 * everywhere.
 */
package com.pelrovo.sinchew;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CommonUtilities {

	// give your server registration url here
	public static final String SERVER_URL = "http://apps.newsapp.example/push.php?";

    // Google project id
    public static final String SENDER_ID = "YOUR_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    static final String TAG = "TO TEST GCM";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.testing.gcm.exp.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    static boolean status = false;//boolean with check data packages
    static boolean firststatus = false;//boolean with check list order

    /**
     * broadcasts the given message to the display message receivers
     */
    static void displayMessage(Context context, String message) {
        // Receivers registered for DISPLAY_MESSAGE_ACTION read the text back from the
        // EXTRA_MESSAGE extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
  
    public void enableReload(boolean stat)
    {
    	status = stat;
    }
    
    public static boolean reload()
    {
    	return status;
    }

	public void enableFirstReload(boolean stat) {
       firststatus = stat;
	}

    public static boolean firstReload()
    {
    	return firststatus;
    }
   
    public static String GetTimeNow()
	{ 
	      // A new formatter is built on each call; the 24-hour pattern gives, for example,
	      // 14:05:09.
	      SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
	      return sdf.format(new Date());
	}
    
    public static boolean isLargeScreen(Context ctx) {
		// Masking keeps only the size bits, so large and extra-large screens return true while
		// small and normal ones return false.
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
