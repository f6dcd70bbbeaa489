package com.pelrovo.sinchew;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.pelrovo.sinchew.dummy.NewsData;

import java.util.List;

/**
 * One category page: the articles of the file named by the category title, with their like
 * state from "likelist".
 */
public class NewsItemListFragment extends ListFragment implements
LoaderManager.LoaderCallbacks<List<NewsData>> {

	private static final String TAG_POSITION = "position";
	private static final String TAG_TITLE = "title";
	private static final String TAG_URL = "url";

	public CustomAdapter mListAdapter;

	/**
	 * Implemented by the host activity, which opens the selected article.
	 */
	public interface Callbacks {
		public void onItemSelected(String id);
	}

	static NewsItemListFragment newInstance(int position, String title, String url) {
		NewsItemListFragment frag = new NewsItemListFragment();
		Bundle args = new Bundle();
		args.putInt(TAG_POSITION, position);
		args.putString(TAG_TITLE, title);
		args.putString(TAG_URL, url);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListAdapter = new CustomAdapter(getActivity());
		setListAdapter(mListAdapter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader<List<NewsData>> onCreateLoader(int id, Bundle args) {
		return new ListLoader(getActivity(), getArguments().getString(TAG_TITLE));
	}

	@Override
	public void onLoadFinished(Loader<List<NewsData>> loader, List<NewsData> data) {
		mListAdapter.setData(data);
		try {
			mListAdapter.setLikeData(DetailLoader.readLikeList(getActivity()));
		} catch (Exception e) {
			// no like list yet: the rows show no votes
		}
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoaderReset(Loader<List<NewsData>> loader) {}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Ad rows are disabled, so every click lands on an article.
		NewsData news = (NewsData) mListAdapter.getItem(position);
		((Callbacks) getActivity()).onItemSelected(news.getId());
	}
}
