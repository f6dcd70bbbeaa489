/*
 * Shows one list page per news category in a ViewPager. onCreate parses the category JSON from the
 * activity's intent into the static categoryItem list of title and url maps. onCreateView builds
 * the PagerAdapter over that same list and reports page changes to NewsItemListActivity's adapter.
 * The static pager, myAdapter and categoryItem are shared by all instances, so the most recently
 * created view owns them.
 */
package com.pelrovo.sinchew;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListPagerFragment extends Fragment {
	
	private static final String TAG_CATEGORY = "category";
	private static final String TAG_TITLE = "title";
	private static final String TAG_URL = "url";

    public static PagerAdapter myAdapter;
    public static ViewPager pager;
    private JSONArray jsonCategory; 
	
    /**
     * This list is passed to the adapter by reference, so clearing or refilling it changes what
     * the pager shows after the next notifyDataSetChanged.
     */
    public static ArrayList<HashMap<String, String>> categoryItem = new ArrayList<HashMap<String, String>>(); 

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The extra must be a JSON object whose "category" array holds objects with "title" and
		// "url" strings. A missing extra or bad JSON is logged and leaves categoryItem empty.
		String categorylist = getActivity().getIntent().getStringExtra("category");
    
		try {
		  // The list is cleared first so a repeated onCreate does not append duplicate categories.
		  // If parsing fails midway, the categories parsed so far stay in the list.
		  categoryItem.clear();
		  //parse Category JSON to hashmap list
		  jsonCategory = new JSONObject(categorylist).getJSONArray(TAG_CATEGORY);
		  for (int i = 0; i < jsonCategory.length(); i++) 
          {
            HashMap<String, String> map = new HashMap<String, String>();
                    if (i < jsonCategory.length()) {
                       JSONObject c = jsonCategory.getJSONObject(i);
                       map.put(TAG_TITLE, c.getString(TAG_TITLE));
                       map.put(TAG_URL, c.getString(TAG_URL));
                    }
            categoryItem.add(map);
          }
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		    View view = inflater.inflate(R.layout.pager_list, container, false);
            pager = (ViewPager) view.findViewById(R.id.pager_list);
            pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                	// Keeps the selection of the activity's static adapter in step with the
                	// visible page; NewsItemListActivity.mAdapter has to be set before the first
                	// page change.
                	NewsItemListActivity.mAdapter.setActivePosition(position);
                }
            });
            myAdapter = new PagerAdapter(getActivity(), getChildFragmentManager(), categoryItem);
            myAdapter.notifyDataSetChanged();
            pager.setAdapter(myAdapter);
            
	        return view;
    }

	/**
	 * Because getItemPosition returns POSITION_NONE, this notification drops and recreates every
	 * page fragment.
	 */
	public void refresh(){
		if(myAdapter != null){
			myAdapter.notifyDataSetChanged();	
		}
	}
	
	
	
	public static class PagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<HashMap<String, String>> categoryItem;
        /**
         * Maps each position to its currently instantiated page fragment. getItem adds an entry
         * and destroyItem removes it, so getFragment returns null for pages destroyed or not yet
         * created.
         */
        @SuppressLint("UseSparseArrays")
		private Map<Integer, NewsItemListFragment> mPageReferenceMap = new HashMap<Integer, NewsItemListFragment>();

        public PagerAdapter(FragmentActivity activity, FragmentManager mgr, ArrayList<HashMap<String, String>> categoryItem) {
            super(mgr);
            this.categoryItem = categoryItem;
        }

        @Override
        public int getCount() {
            return categoryItem.size();
        }

		@Override
        public Fragment getItem(int position) {
			
            // Each page gets its position plus the title and url of its category.
            NewsItemListFragment fm = NewsItemListFragment.newInstance(position, categoryItem.get(position).get(TAG_TITLE),  categoryItem.get(position).get(TAG_URL));
            mPageReferenceMap.put(position, fm);
            return fm;
        }
        
        @Override
        public int getItemPosition(Object object)
        {
           // On notifyDataSetChanged, POSITION_NONE marks every existing page as gone, so the
           // pager rebuilds all pages instead of keeping stale ones.
           return POSITION_NONE;
        }
        
       @Override
       public void destroyItem(ViewGroup container, int position, Object object) 
       {
           super.destroyItem(container, position, object);
           mPageReferenceMap.remove(Integer.valueOf(position));
       }
        
       public NewsItemListFragment getFragment(int key) 
       {
           return mPageReferenceMap.get(key);
       }
    }

}
