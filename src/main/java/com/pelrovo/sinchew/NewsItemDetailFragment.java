/*
 * Shows one article in a WebView inside a scroll view, with a top ad and a bottom ad whose
 * visibility follows the scroll position. The article arrives as a string map in the arguments.
 * onCreateView renders its html after a style prefix, with a text zoom read from saved
 * preferences. onStart logs an analytics screen view and measures the scroll view once. The font
 * button cycles the zoom and saves it, and two-pane mode changes the defaults and also wires the
 * font control held by DetailPagerFragment.
 */
package com.pelrovo.sinchew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelrovo.sinchew.dummy.LikeData;

import java.util.HashMap;
import java.util.List;

public class NewsItemDetailFragment extends Fragment {

	public static final String ARG_ITEM_ID = "item_id";
	public static final String PREFS_NAME = "PrefsFile";
	private static final String TAG_HASHMAP = "HASHMAP";
	private static final String TAG_SUBJECT = "subject";
	private static final String TAG_HTML = "html";
	private static final String TAG_PERMALINK = "permalink";
	private static final String TAG_NID = "nid";
	private static final String TAG_TWOPANE = "twopane";
	HashMap<String, String> mData;
	
	PublisherAdView adviewTop;
	
	public static LikeData like = null;
	public List<LikeData> likeList;
	public LikeData mLike;
	
	TextView totalUp;
	TextView totalDown;
	ImageButton upVote;
	ImageButton downVote;
	
    public WebView web;
	public WebSettings settings;
	
	public static String shareurl;
	
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	CustomScrollView scroll;
	
	int scrollHeight;
	int size;
	String style;
	
	boolean twopane = false;
	
	/**
	 * Packs the article map and the two-pane flag into the arguments, which onCreate reads back.
	 */
	static NewsItemDetailFragment newInstance(int position, String category, HashMap<String, String> data, boolean twopane) {
		NewsItemDetailFragment frag = new NewsItemDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable(TAG_HASHMAP, data);
		args.putBoolean(TAG_TWOPANE, twopane);
		frag.setArguments(args);
        return frag;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
						
		// Without the map, mData stays null and onCreateView shows no article.
		if (getArguments().containsKey(TAG_HASHMAP)) {		
			mData = (HashMap<String, String>) getArguments().getSerializable(TAG_HASHMAP);
			twopane = getArguments().getBoolean(TAG_TWOPANE);
		}
		
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_newsitem_detail,
				container, false);
	    RelativeLayout rl =  (RelativeLayout) rootView.findViewById(R.id.ads_layout);
	    // The bottom ad is final so the scroll listener below can toggle it; both ads load the
	    // same request.
	    final PublisherAdView adview = (PublisherAdView) rl.findViewById(R.id.ad);
	    scroll=(CustomScrollView) rootView.findViewById(R.id.scrollLayout);
	    
	    prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    
	    adviewTop = (PublisherAdView) rl.findViewById(R.id.ad_top);
	    adviewTop.setVisibility(View.VISIBLE);
	    
	    PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	    if (adview != null){
	      adview.loadAd(adRequest);
	    }
	    
	    if (adviewTop != null){
	    	adviewTop.loadAd(adRequest);
	    }

		if (mData != null) {
			
			// Static, so the last detail fragment to create its view sets the share text: subject,
			// a newline, then permalink.
			shareurl = mData.get(TAG_SUBJECT) + "\n" + mData.get(TAG_PERMALINK);
			
			web = (WebView) rootView.findViewById(R.id.html_page);
			settings=web.getSettings();
			settings.setJavaScriptEnabled(true);
			
			// Two-pane defaults to a zoom of 120 and an image width of 80%; single pane uses 100
			// and full width. A saved fontsize overrides either default.
			if(twopane){
				size = prefs.getInt("fontsize", 120);
				style = "<style>h1 {color:#DC0100;} h1,body{line-height:1.2em;} img{width:80%;max-width:400px;}a{max-width:250px;display:inline-block;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;color:red;} @media(max-width: 320px){img{max-width:300px;}}</style>";				
			}
			else{
				size = prefs.getInt("fontsize", 100);
				style = "<style>h1 {color:#DC0100;} h1,body{line-height:1.2em;} img{width:100%;max-width:400px;}a{max-width:250px;display:inline-block;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;color:red;} @media(max-width: 320px){img{max-width:300px;}}</style>";
			}
			settings.setTextZoom(size);

			// The style block is prepended to the stored html, and the whole string is loaded as
			// UTF-8 text.
			web.loadDataWithBaseURL(null, style + mData.get(TAG_HTML), "text/html", "utf-8", null);	
							
		}	
		

		// likeList is read only here, so it must be assigned before onCreateView to have any
		// effect. The entry matching this article's nid goes into the static like, which all
		// instances share.
		if(likeList!=null){
			for(LikeData likeOne:likeList)
			{
			   if(mData.get(TAG_NID).equals(likeOne.getNid())){
				   like = likeOne;
				   break;
			   }
			}
		}

		
		//logic if view is scrolled to the bottom
		scroll.setScrollViewListener(new CustomScrollView.ScrollViewListener() {
	        @Override
	        public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx,
	                int oldy) {

	        	// total minus the scroll view's own height is the largest reachable y. For
	        	// example, 2400 content in a 1200 view gives 1200. The bottom ad shows above
	        	// y=1000 (1/1.2), and the top ad hides above y=60 (1/20). Until the first layout
	        	// sets scrollHeight it is 0, so the thresholds use the full content height.
	        	int total = scrollView.getChildAt(0).getMeasuredHeight();
	        	
	        	if(y > (total-scrollHeight)/1.2){         
	        			adview.setVisibility(View.VISIBLE);        		            
	        	}
	        	else{
	                adview.setVisibility(View.GONE);
	        	}            	
	        	
	        	if(y > (total-scrollHeight)/20){         
	        		if(adviewTop != null)
	        			adviewTop.setVisibility(View.GONE);        		            
            	}
        		else{
                     if(adviewTop != null)
                    	 adviewTop.setVisibility(View.VISIBLE);
            	}      
	        	
	        }
	    });	
		
		return rootView;
	}
	
	@Override
	public void onStart(){
	    super.onStart();
	    
	    if(mData != null){
	    	//analytics
	    	Tracker tracker = ((AnalyticsApplication) this.getActivity().getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
	    	// The screen name is the article subject, so each article reports as its own screen.
	    	tracker.setScreenName(mData.get(TAG_SUBJECT));
	    	tracker.send(new HitBuilders.AppViewBuilder().build());				    	
	    }
	    
	    // The listener removes itself after its first call, so scrollHeight is measured once per
	    // onStart and is not updated on later size changes.
	    ViewTreeObserver vto = scroll.getViewTreeObserver();
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	         @Override
	         public void onGlobalLayout() {
	             scroll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	             scrollHeight = scroll.getMeasuredHeight();	             
	         }
	    });
	    
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			
		    // Inflate the menu; this adds items to the action bar if it is present.
		    inflater.inflate(R.menu.font_button, menu);
		    
		    if(twopane){
			    // In two-pane mode the font control is DetailPagerFragment's static view. Each
			    // fragment that creates its menu replaces its click listener, so the latest one
			    // receives the clicks.
			    DetailPagerFragment.fontsize.setOnClickListener(new View.OnClickListener() {
		               @Override
		               public void onClick(View v) {
		            	   
		            	   editor = prefs.edit();		            	   
		            	   // Zoom grows by 10% with truncation and wraps to 100 once above 150.
		            	   // From 100 it goes 110, 121, 133, 146, 160, then 100; from the two-pane
		            	   // default of 120 it goes 132, 145, 159, then 100.
		            	   if(settings.getTextZoom()>150)
		            		   settings.setTextZoom(100);
		            	   else{
			            	   settings.setTextZoom((int) (settings.getTextZoom()*1.1));
		            	   }
		            	   editor.putInt("fontsize",settings.getTextZoom());
		            	   // commit writes synchronously, and the saved value becomes the starting
		            	   // zoom the next time a view is created.
		            	   editor.commit();
		               }
		    	   });
		    }
	  }

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Uses the same zoom cycle as the two-pane click handler; returning true consumes the menu
		// press.
		case R.id.font_button_id:
			editor = prefs.edit();		            	   
     	   if(settings.getTextZoom()>150)
     		   settings.setTextZoom(100);
     	   else{
     		   settings.setTextZoom((int) (settings.getTextZoom()*1.1));
     	   }
     	  editor.putInt("fontsize",settings.getTextZoom());
    	  editor.commit();
     	  return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
}
