package com.pelrovo.sinchew;

//this is to make sure that all Activities that call this interface
//will have all the methods implements

public interface AsyncTaskCompleteListener<T> {
	/**
	 * DetailPagerFragment treats a null result as a network error.
	 */
	public void onPromoteTaskComplete(String[] result);
}
