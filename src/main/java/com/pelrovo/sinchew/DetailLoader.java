package com.pelrovo.sinchew;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.pelrovo.sinchew.dummy.LikeData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the cached article list from the internal file named by title. It then merges in vote
 * counts and status from the "likelist" file, matching on nid.
 */
public class DetailLoader extends AsyncTaskLoader<ArrayList<HashMap<String, String>>> {

	String title;
	public ArrayList<HashMap<String, String>> mNewsData;
	private static final String TAG_DATA = "data";
	private static final String TAG_SUBJECT = "subject";
	private static final String TAG_HTML = "html";
	private static final String TAG_ABSTRACT = "abstract";
	private static final String TAG_PERMALINK = "permalink";
	private static final String TAG_PROMOTE = "promote";
	private static final String TAG_DEMOTE = "demote";
	private static final String TAG_STATUS = "status";
	private static final String TAG_NID = "nid";
	
	public DetailLoader(Context context, String title) {
        super(context);
        this.title = title;
    }

	@Override
	public ArrayList<HashMap<String, String>> loadInBackground() {

		ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		// Any exception, such as a missing file or malformed JSON, stops the parsing. Rows already
		// added are still returned, possibly without like data.
		try{

			String jsoncat = "";
			// The file name is the title passed to the constructor.
			FileInputStream fis = getContext().openFileInput(title);
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null) {
				jsoncat += readString;
				readString = buffreader.readLine();
			}
			// Closing the reader also closes the underlying stream.
			isr.close();

			// The expected shape is {"data":[{subject, html, abstract, permalink, nid}, ...]}. If
			// an entry lacks any of these keys, getString throws and the load ends.
			JSONObject categoryObject = new JSONObject(jsoncat);
			JSONArray jsonCategory = categoryObject.getJSONArray(TAG_DATA);
			for (int i = 0; i < jsonCategory.length(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject j = jsonCategory.getJSONObject(i);

				String subject = j.getString(TAG_SUBJECT);
				String html = j.getString(TAG_HTML);
				String abs = j.getString(TAG_ABSTRACT);
				String permalink = j.getString(TAG_PERMALINK);
				String nid = j.getString(TAG_NID);

				map.put(TAG_SUBJECT, subject);
				map.put(TAG_HTML, html);
				map.put(TAG_PERMALINK, permalink);
				map.put(TAG_ABSTRACT, abs);
				map.put(TAG_NID, nid);
				data.add(map);

			}
			ArrayList<LikeData> insertLikeData = readLikeList(getContext());

			// Rows with no matching nid get no promote, demote or status keys, so readers see null
			// for them.
			for (int i = 0; i < data.size(); i++) {

				for (LikeData ll : insertLikeData) {
					if (data.get(i).get("nid").equals(ll.getNid())) {
						data.get(i).put("promote", ll.promote);
						data.get(i).put("demote", ll.demote);
						data.get(i).put("status", ll.status);
						break;
					}
				}
			}

		} catch(Exception e){

		}
		return data;
	} 

	/**
	 * Reads the private "likelist" file, an object keyed by nid, into LikeData entries.
	 */
	static ArrayList<LikeData> readLikeList(Context context) throws Exception {
		/*reading the like data*/
		String likeresult = "";
		FileInputStream fis = context.openFileInput("likelist");
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader buffreader = new BufferedReader(isr);
		String readString = buffreader.readLine();
		while (readString != null) {
			likeresult += readString;
			readString = buffreader.readLine();
		}
		isr.close();

		// The likelist is an object keyed by nid; each value is {promote, demote, status}.
		JSONObject likeObject = new JSONObject(likeresult);
		ArrayList<LikeData> insertLikeData = new ArrayList<LikeData>(likeObject.length());
		Iterator<?> keys = likeObject.keys();

		while (keys.hasNext()) {

			String likeNid = (String) keys.next();
			JSONObject likeValue = likeObject.getJSONObject(likeNid);
			String promote = likeValue.getString(TAG_PROMOTE);
			String demote = likeValue.getString(TAG_DEMOTE);
			String status = likeValue.getString(TAG_STATUS);
			insertLikeData.add(new LikeData(likeNid, promote, demote, status));
		}
		return insertLikeData;
	}

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override 
    public void deliverResult(ArrayList<HashMap<String, String>> listOfData) {
        // A result that arrives after a reset is released and neither cached nor delivered.
        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (listOfData != null) {
                onReleaseResources(listOfData);
            }
            return;
        }
        ArrayList<HashMap<String, String>> oldApps = listOfData;
        mNewsData = listOfData;

        // The result is delivered only while the loader is started. Otherwise it waits in
        // mNewsData for onStartLoading.
        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(listOfData);
        }

        // At this point we can release the resources associated with
        // 'oldApps' if needed.
        if (oldApps != null) {
            onReleaseResources(oldApps);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override 
    protected void onStartLoading() {
        // A cached result is delivered again at once, so restarting does not show an empty pager.
        if (mNewsData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mNewsData);
        }

        // A reload happens only when the content changed or nothing has been loaded yet.
        if (takeContentChanged() || mNewsData == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
    
    /**
     * Handles a request to cancel a load.
     */
    @Override public void onCanceled(ArrayList<HashMap<String, String>> apps) {
        super.onCanceled(apps);

        // At this point we can release the resources associated with 'apps'
        // if needed.
        onReleaseResources(apps);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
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

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void onReleaseResources(ArrayList<HashMap<String, String>> apps) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }
}
