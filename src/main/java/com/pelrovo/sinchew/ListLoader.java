/*
 * Loads one news category from a JSON file in app-private storage as a list of NewsData, through
 * the support-library loader lifecycle. loadInBackground parses on a worker thread, and
 * deliverResult caches the list in mNewsData. onStartLoading returns that cache at once and
 * reloads only when nothing is cached or the content changed. onReset drops the cache. The file
 * name is the category string given to the constructor.
 */
package com.pelrovo.sinchew;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.pelrovo.sinchew.dummy.NewsData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListLoader extends AsyncTaskLoader<List<NewsData>> {

	/**
	 * The file holds a top-level "data" array whose objects must each carry all seven string
	 * fields below.
	 */
	private static final String TAG_DATA = "data";
	private static final String TAG_SUBJECT = "subject";
	private static final String TAG_CDATE = "cdate";
	private static final String TAG_PHOTO = "default_photo";
	private static final String TAG_HTML = "html";
	private static final String TAG_NID = "nid";
	private static final String TAG_PERMALINK = "permalink";
	private static final String TAG_ADDED = "added";
	

	public List<NewsData> mNewsData;
	String category;
	
	public ListLoader(Context context, String cate) {
		super(context);
		category = cate;
	}

	@Override
	public List<NewsData> loadInBackground() {
		
	    JSONArray jsonCategory;
	    List<NewsData> entries = null;
	    
	    try{

			   String result = "";
			   
			   // The category string is used directly as the file name; a missing file throws, the
			   // catch below swallows it, and the method returns null.
			   FileInputStream fis = getContext().openFileInput(category);
			   InputStreamReader isr = new InputStreamReader(fis);
			   BufferedReader buffreader = new BufferedReader(isr);
		       String readString = buffreader.readLine( );
		       while( readString != null ) {
		          result +=readString ;
		          readString = buffreader.readLine( );
		       }
			   
			   isr.close();

			JSONObject json = new JSONObject(result);
			jsonCategory = json.getJSONArray(TAG_DATA);
			
			// Each element becomes one NewsData whose first argument is its array index as a
			// string, so the first item gets "0". If an element lacks a key, the catch returns the
			// items parsed before it.
			entries = new ArrayList<NewsData>(jsonCategory.length());
			for (int i = 0; i < jsonCategory.length(); i++) {
	
				JSONObject j = jsonCategory.getJSONObject(i);
				String subject = j.getString(TAG_SUBJECT);
				String cdate = j.getString(TAG_CDATE);
				String html= j.getString(TAG_HTML);
				String photo = j.getString(TAG_PHOTO);
				String permalink = j.getString(TAG_PERMALINK);
				String nid = j.getString(TAG_NID);
				String added= j.getString(TAG_ADDED);
				entries.add(new NewsData(Integer.toString(i),subject,cdate, html, photo, permalink , nid, added));
			}
	    }
	    catch(Exception e){}
		
	    // Null when the file is missing or lacks valid JSON with a "data" array; shorter than the
	    // array if one element fails to parse.
	    return entries;
	}
	

	@Override
    public void deliverResult(List<NewsData> listOfData) {
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (listOfData != null) {
                onReleaseResources(listOfData);
            }
        }
        List<NewsData> oldNews = listOfData;
        // Caching the list here lets onStartLoading redeliver it without reading the file again.
        mNewsData = listOfData;
 
        // A result that arrives while the loader is stopped is cached but not delivered.
        if (isStarted()) {
            super.deliverResult(listOfData);
        }
 
        if (oldNews != null) {
            onReleaseResources(oldNews);
        }
    }	

	@Override
    protected void onStartLoading() {
        if (mNewsData != null) {
            deliverResult(mNewsData);
        }
 
        // A null cache, including after a load that returned null, makes every start read the file
        // again.
        if (takeContentChanged() || mNewsData == null ) {
            forceLoad();
        }
    }

	@Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

	@Override
    public void onCanceled(List<NewsData> apps) {
        super.onCanceled(apps);
 
        // At this point we can release the resources associated with 'apps'
        // if needed.
        onReleaseResources(apps);
    }

	@Override
    protected void onReset() {
        super.onReset();
 
        // Ensure the loader is stopped
        onStopLoading();
 
        // At this point we can release the resources associated with 'apps'
        // if needed.
        if (mNewsData != null) {
            onReleaseResources(mNewsData);
            // Clearing the cache forces a fresh load on the next start.
            mNewsData = null;
        }
 
    }	
	
    // utils
    private void onReleaseResources(List<NewsData> apps) {
        // For a simple List, there is nothing to do. For something 
        // like a Cursor, we would close it here.
    }

}
