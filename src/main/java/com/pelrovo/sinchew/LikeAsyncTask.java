/*
 * Runs a vote request off the main thread through PostFunctions, then merges the returned counts
 * into the private likelist JSON file. doInBackground sends the request and copies the counts into
 * the promote, demote and status fields. It then builds the result array and reads, rebuilds and
 * rewrites likelist. onPostExecute hands the array to the listener on the main thread. The fields
 * carry state between these steps, so an instance serves a single execution, as AsyncTask allows.
 */
package com.pelrovo.sinchew;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a promote or demote vote, then rewrites the private "likelist" file so the voted nid
 * carries the returned counts. Returns {promote, demote, status}, or null if the response is null
 * or empty (it names no nid) or anything throws before the array is built.
 */
public class LikeAsyncTask extends AsyncTask<String, Void, String[]>{
	
	private String[] output;
	private Context context;
	private AsyncTaskCompleteListener<String> callback;
	
	String promote=null;
	String demote=null;
	String status=null;
	String onelikeNid=null;

	
	public LikeAsyncTask(Context ctx,
			AsyncTaskCompleteListener<String> cb) {
		this.context = ctx;
		this.callback = cb;
	}
	
	@Override
	protected String[] doInBackground(String... params) {

		try {			
			PostFunctions send = new PostFunctions(context);
			
		   JSONObject response = null;
		   // params[3] chooses the request: exactly "promote" sends a promote and any other value
		   // sends a demote. params[0] to params[2] pass through unchanged and in order.
		   if(params[3].equals("promote")){		   
			   response = send.sendPromote(params[0], params[1], params[2]);
		   }
		   else{
			   response = send.sendDemote(params[0], params[1], params[2]);
		   }

		   if(response != null && response.length() > 0){
			   Iterator<?> keys = response.keys();
			   // Each top-level key is a nid mapped to an object of counts. If the response holds
			   // several keys, the fields end up with the values of the last one iterated, and
			   // onelikeNid names that one.
			   while( keys.hasNext() ){
				    onelikeNid = (String) keys.next();
				    JSONObject one= response.getJSONObject(onelikeNid);
				    promote = one.getString("promote");
				    demote = one.getString("demote");
				    status = one.getString("status");
				}
			   // The result is set before the file work, so a failure while reading or rewriting
			   // likelist still returns these counts.
			   output = new String[] {promote, demote, status};

			   
			   String likeresult = "";
			   
			   FileInputStream fis = context.openFileInput("likelist");
			   InputStreamReader isr = new InputStreamReader(fis);
			   BufferedReader buffreader = new BufferedReader(isr);
		       // Lines are joined with no separator, so the text parsed below is the file content
		       // minus its line breaks.
		       String readString = buffreader.readLine( );
		       while( readString != null ) {
		          likeresult +=readString ;
		          readString = buffreader.readLine( );
		       }
			   
			   // Closing the reader also closes the FileInputStream beneath it.
			   isr.close();
			   
			   JSONObject likeObject = new JSONObject(likeresult);
			   JSONObject outer = new JSONObject();
			   
			   Iterator<?> likekeys = likeObject.keys();
			   // Only nids already in likelist are written back. The voted nid gets the new counts
			   // and the others are copied as stored; a voted nid missing from the file is not
			   // added.
			   while( likekeys.hasNext() ){
					JSONObject inner = new JSONObject();
				    String likeNid = (String) likekeys.next();
				    String nid_promote = null;
				    String nid_demote = null;
				    String nid_status = null;
				    if(onelikeNid.equals(likeNid)){
				    	nid_promote = promote;
				    	nid_demote = demote;
				    	nid_status = status;
				    }
				    else{
					    JSONObject one= likeObject.getJSONObject(likeNid);
					    nid_promote = one.getString("promote");
					    nid_demote = one.getString("demote");
					    nid_status = one.getString("status");
				    }
				    inner.put("promote", nid_promote);
				    inner.put("demote", nid_demote);
				    inner.put("status", nid_status);
				    outer.put(likeNid, inner);
				}
			   
				// MODE_PRIVATE truncates the file, so the rebuilt object replaces the old content
				// entirely.
				FileOutputStream fos = context.openFileOutput("likelist", Context.MODE_PRIVATE);
				
				byte[] contentInBytes = outer.toString().getBytes("UTF-8");
				fos.write(contentInBytes);
				fos.flush();
				fos.close();
		   }
		   
		   
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	   return output;
	}

	/**
	 * Runs on the main thread; the listener receives either the array or null and has to handle
	 * both.
	 */
	@Override
	protected void onPostExecute(String[] item) {
		// call interface
		callback.onPromoteTaskComplete(item);

	}

}
