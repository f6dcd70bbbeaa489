/*
 * Shows the articles of one category as swipeable pages and keeps a vote bar in step with the page
 * on screen. Startup runs in order: onCreate picks the category title and starting index,
 * onCreateView binds the views, onActivityCreated reads the device id and starts DetailLoader, and
 * onLoadFinished builds the pages and fills the bar. A vote button launches LikeAsyncTask, whose
 * result comes back to onPromoteTaskComplete, which updates the icons and the LikeData entry found
 * by settingUpLike. That entry belongs to the list shared with CustomAdapter, so list rows redrawn
 * afterwards show the new counts.
 */
package com.pelrovo.sinchew;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovo.sinchew.dummy.LikeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailPagerFragment extends Fragment implements
LoaderManager.LoaderCallbacks<ArrayList<HashMap<String, String>>>,
AsyncTaskCompleteListener<String> {

	public static List<LikeData> likeList;
	String title;
	String selectedItem;
	String udid;
	String likelink;
	/**
	 * Entry of likeList for the article on screen, chosen at the end of settingUpLike and updated
	 * in onPromoteTaskComplete; being static, it is shared by every instance of this fragment.
	 */
	private static LikeData like = null;
	private static final String TAG_TITLE = "title";
	private static final String TAG_SUBJECT = "subject";
	private static final String TAG_PERMALINK = "permalink";
	private static final String TAG_PROMOTE = "promote";
	private static final String TAG_DEMOTE = "demote";
	private static final String TAG_STATUS = "status";
	private static final String TAG_NID = "nid";
	private static final String TAG_TWOPANE = "twopane";
	public PagerAdapter pagerAdapter;
	public static ViewPager pager;
	boolean twopane = false;
	TextView totalUp;
	TextView totalDown;
	TextView current_page;
	TextView total_page;
	ImageButton upVote;
	ImageButton downVote;
	public static ImageButton fontsize; //font action button for two panel small screen 
	ImageButton share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of the twopane key is checked: with it, title and item_id come from
		// the fragment arguments; without it, from the hosting activity's intent extras.
		if (getArguments().containsKey(TAG_TWOPANE)) {
			title = getArguments().getString(TAG_TITLE);
			selectedItem = getArguments().getString("item_id");
			twopane = true;
		} else {
			Bundle bundle = getActivity().getIntent().getExtras();
			title = bundle.getString(TAG_TITLE);
			selectedItem = bundle.getString("item_id");
		}

		// Copies the reference, not the entries, so setters on LikeData objects here change what
		// list rows show; a list set on CustomAdapter later is not seen until onCreate runs again.
		likeList = CustomAdapter.likeList;

    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pager_detail,
				container, false);
		pager = (ViewPager) view.findViewById(R.id.pager_detail);
		totalUp = (TextView) view.findViewById(R.id.total_up);
		totalDown = (TextView) view.findViewById(R.id.total_down);
		current_page = (TextView) view.findViewById(R.id.current_page);
		total_page = (TextView) view.findViewById(R.id.total_page);
		upVote = (ImageButton) view.findViewById(R.id.thumbup);
		downVote = (ImageButton) view.findViewById(R.id.thumbdown);
		fontsize = (ImageButton) view.findViewById(R.id.font_size);
		share = (ImageButton) view.findViewById(R.id.share);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static views would otherwise keep the destroyed view tree and its activity.
		pager = null;
		fontsize = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {  
		super.onActivityCreated(savedInstanceState);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Falls back to "0" when no uniqueID has been stored; the value is sent with every vote.
		udid = sp.getString("uniqueID", "0");
		likelink = getResources().getString(R.string.like_link);
		// Id 0 lets the loader manager reuse an existing DetailLoader, which redelivers its cached
		// result in onStartLoading instead of rereading the file.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<ArrayList<HashMap<String, String>>> onCreateLoader(int id,
			Bundle args) {
		// The title doubles as the name of the private file that DetailLoader parses.
		return new DetailLoader(getActivity(), title);
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<HashMap<String, String>>> loader,
			final ArrayList<HashMap<String, String>> data) {
		// The listener captures this load's data, so each delivered result replaces the previous
		// listener.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){  
			@Override
			public void onPageSelected(int position){  

				String promote = data.get(position).get(TAG_PROMOTE);
				String demote = data.get(position).get(TAG_DEMOTE);
				String nid = data.get(position).get(TAG_NID);
				String status = data.get(position).get(TAG_STATUS);
				String shareurl = data.get(position).get(TAG_SUBJECT) +"\n"+ data.get(position).get(TAG_PERMALINK);
				// Vote fields exist only for articles that matched an entry in likelist. Other
				// articles show no counts and white thumbs, and their buttons still act on them.
				if(nid!=null && shareurl!=null) {
				settingUpLike(promote, demote, status!=null ? status : "", nid, shareurl);
				}
				// Pages are zero-based and the label one-based: position 0 shows 1.
				current_page.setText(Integer.toString(position+1));
					
				// Redraws the list page currently shown so its rows pick up any vote changed on
				// the shared LikeData entries; skipped in two-pane mode and when the fragment or
				// its adapter is missing.
				if(ListPagerFragment.pager!=null){
					int index = ListPagerFragment.pager.getCurrentItem();
					NewsItemListFragment fm = ListPagerFragment.myAdapter.getFragment(index);
					if (fm != null && !twopane && fm.mListAdapter!=null) {
						fm.mListAdapter.notifyDataSetChanged();
					}
				}

			}  
		});
		total_page.setText(Integer.toString(data.size()));
		// The pages are nested in this fragment, so they use the child fragment manager.
		pagerAdapter = new PagerAdapter(getActivity(), getChildFragmentManager(), data, title, twopane);
		pagerAdapter.notifyDataSetChanged();
		pager.setAdapter(pagerAdapter);
		// selectedItem must be a numeric string; otherwise parseInt throws.
		pager.setCurrentItem(Integer.parseInt(selectedItem));
        // Fills the vote bar and page number for the starting article directly: the page listener
        // does not fire when the pager starts at page 0.
        if(data!=null && data.size()>Integer.parseInt(selectedItem)){
        	// For example, selectedItem "4" selects the fifth page and shows 5.
        	current_page.setText(Integer.toString(Integer.parseInt(selectedItem)+1));
        	
        	// getting like count, status, nid and share text of the selected item
        	String promote = data.get(Integer.parseInt(selectedItem)).get(TAG_PROMOTE);
        	String demote = data.get(Integer.parseInt(selectedItem)).get(TAG_DEMOTE);
        	String status = data.get(Integer.parseInt(selectedItem)).get(TAG_STATUS) ;
        	String nid = data.get(Integer.parseInt(selectedItem)).get(TAG_NID);
        	// Share text is the subject, a line break, then the permalink.
        	String shareurl = data.get(Integer.parseInt(selectedItem)).get(TAG_SUBJECT) +"\n"+ data.get(Integer.parseInt(selectedItem)).get(TAG_PERMALINK);
        	if(nid!=null && shareurl!=null) {
        		settingUpLike(promote, demote, status!=null ? status : "", nid, shareurl);
        	}
        }
	}
	
	/**
	 * Builds one NewsItemDetailFragment per loaded article, handing it the article's map and the
	 * two-pane flag.
	 */
	public static class PagerAdapter  extends FragmentStatePagerAdapter {

		ArrayList<HashMap<String, String>> data;
		String title;
		boolean twopane;

		public PagerAdapter(FragmentActivity screenSlidePagerActivity,
				FragmentManager mgr, ArrayList<HashMap<String, String>> data,
				String title, boolean twopane) {
			super(mgr);
			this.data = data;
			this.title = title;
			this.twopane = twopane;
		}

		@Override
   	 	public int getCount() {
			// Null data yields an empty pager rather than an exception.
			return data == null ? 0 : data.size();
		}

		@Override
        public Fragment getItem(int position) {
			return NewsItemDetailFragment.newInstance(position, title, data.get(position), twopane);
 
        }

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager discard and rebuild every page on notifyDataSetChanged
			// rather than keep the fragments it already holds.
			return POSITION_NONE;
		}

    }
	
	public void launchLikeTask(String udid, String nid, String likelink, String votetype) {
		// The four values are passed in the order udid, nid, likelink, votetype, and this fragment
		// is the listener that receives the outcome.
		new LikeAsyncTask(getActivity(), this).execute(udid, nid, likelink, votetype);
	}
	
	@Override
	public void onLoaderReset(Loader<ArrayList<HashMap<String, String>>> loader) {}
	
	@Override
	public void onPromoteTaskComplete(String[] result) {
		// Read as [0] up count, [1] down count, [2] vote status; a null array is reported as a
		// network error.
		if (result != null) {
			
		if(result[2].equals("promote")){
			upVote.setImageResource(R.drawable.green_up_48);
			downVote.setImageResource(R.drawable.thumb_white_down);
		}
		else if(result[2].equals("demote")){
			downVote.setImageResource(R.drawable.green_down_48);
			upVote.setImageResource(R.drawable.thumb_white_up);
		}
		else{
			upVote.setImageResource(R.drawable.thumb_white_up);
			downVote.setImageResource(R.drawable.thumb_white_down);
		}
		// like is null when the current article matched no entry in likeList. In that case only
		// the icons change.
		if(like!=null){
		    like.setPromote(result[0]);
			like.setDemote(result[1]);
			like.setStatus(result[2]);
			totalUp.setText(result[0]);
			totalDown.setText(result[1]);
		}
		
		}else if (getActivity() != null) {
			// No toast once the fragment has left its activity.
			Toast.makeText(getActivity(), 
					getActivity().getResources().getString(R.string.network_error),
					Toast.LENGTH_LONG).show();	
		}		
	}
	
	/**
	 * Each call rebinds all three buttons to this nid and share text, replacing earlier listeners,
	 * so the buttons always act on the article set up last. The like lookup runs at the end and
	 * picks the entry that onPromoteTaskComplete will update.
	 */
	public void settingUpLike(String promote, String demote, String status, final String nid, final String shareurl){
	
		totalUp.setText(promote);
		totalDown.setText(demote);
		
		if(!status.isEmpty()||status!=null){
			// A status of "" (passed when the article has none) matches neither vote and leaves
			// both thumbs white.
			if(status.equals("promote")){
			upVote.setImageResource(R.drawable.green_up_48);
			downVote.setImageResource(R.drawable.thumb_white_down);
		}
		else if(status.equals("demote")){
			upVote.setImageResource(R.drawable.thumb_white_up);
			downVote.setImageResource(R.drawable.green_down_48);
		}
		else{
			upVote.setImageResource(R.drawable.thumb_white_up);
			downVote.setImageResource(R.drawable.thumb_white_down);
		}
		}
		
		upVote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				launchLikeTask(udid, nid, likelink, "promote");

			}
		});

		downVote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				launchLikeTask(udid,  nid, likelink, "demote");

			}	
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, shareurl);
				try {
					// The chooser is shown every time, even if a default app was picked before; if
					// nothing can handle the text, the exception is ignored and nothing happens.
					startActivity(Intent.createChooser(intent, "Select an action"));
				} catch (ActivityNotFoundException ex) {
				}
			}
		});

		// Two-pane layouts show the font button here; in single-pane mode its visibility stays as
		// the layout sets it.
		if(twopane) fontsize.setVisibility(View.VISIBLE);
		
		// If no entry matches, like stays null, so a vote changes no other article's entry.
		like = null;
		if(likeList!=null){
			for(LikeData ll : likeList){
				// Linear search by nid; the first matching entry wins.
				if(nid.equals(ll.getNid())){
					like = ll;
					break;
				}
			}
		}

		
		
	}
}
