/*
 * Loads and parses the home feed in the background, then merges new posts into the static
 * HomeFragment.feedItems list on the UI thread. onPreExecute clears responseBody and shows the
 * progress view. loadFeed, called from doInBackground, fetches urls[0] and turns each post newer
 * than the stored "First_Key" ID into an Article in the task's fetched list; it also caches the
 * raw response under "Initial_Feed" and saves the top post ID. updateViews, called from
 * onPostExecute, prepends fetched, sorts the list and refreshes the adapter. When doneValue is not
 * "FollowCat", the task instead clears the list and replaces the current activity with
 * FollowCategory.
 */
package com.ixdevo.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ixdevo.activity.FollowCategory;
import com.ixdevo.connectivity.NetworkStatus;
import com.ixdevo.model.Article;
import com.ixdevo.network.JsonFetcher;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the home feed off the UI thread and merges new posts into the shared
 * HomeFragment.feedItems list on the UI thread. The result is null when offline or when the fetch
 * fails, "cannot_return" on malformed JSON, and "0" otherwise.
 */
class FeedTask extends AsyncTask<String,Integer,String> {

	/**
	 * Owner whose views, preferences and fields this task reads and writes; loadFeed writes
	 * responseBody, feedArray, networkState and lastCategory on it from the worker thread.
	 */
	final HomeFragment homeFragment;
	/**
	 * Articles built by loadFeed on the worker thread; updateViews reads them only after
	 * doInBackground has returned.
	 */
	final ArrayList<Article> fetched = new ArrayList<>();
	
	FeedTask(HomeFragment parent){
		homeFragment = parent;
	}
	@Override
	protected String doInBackground(String... urls) {
		return loadFeed(urls);
	}
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		// Reset so that a body from an earlier load is not parsed again when the network type is
		// neither Wi-Fi, mobile nor disconnected: that case skips the fetch and leaves
		// responseBody null.
		homeFragment.responseBody = null;
		homeFragment.progressLayout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onPostExecute(String result) {
		updateViews(result);
	}
	
	protected String loadFeed(String... urls) {
		// Any other doneValue skips loading entirely and takes the FollowCategory branch at the
		// end of the method.
		if (homeFragment.doneValue.equalsIgnoreCase("FollowCat")) {
			// With no attached activity, nothing is loaded and "0" is returned.
			if (homeFragment.getActivity() != null) {
				homeFragment.networkState = NetworkStatus.getConnectivityStatus(homeFragment.getActivity());

				if (homeFragment.networkState == NetworkStatus.TYPE_WIFI
						|| homeFragment.networkState == NetworkStatus.TYPE_MOBILE) {

					JsonFetcher jsonFetcher = new JsonFetcher();
					// Only the first URL is used; a null body means the fetch failed, and the task
					// returns null.
					homeFragment.responseBody = jsonFetcher.fetch(urls[0]);
					if (homeFragment.responseBody == null) {
						return null;
					}

				} else if (homeFragment.networkState == NetworkStatus.TYPE_NOT_CONNECTED) {
					return null;
				}

				try {
					if (homeFragment.responseBody != null
							&& !homeFragment.responseBody.equals("")) {
						// A body that is not a JSON array, or a post missing a required key,
						// throws JSONException and makes the task return "cannot_return".
						homeFragment.feedArray = new JSONArray(homeFragment.responseBody);
						// A default of 0 means no post ID has been stored yet.
						int initialStoredFeedKey = homeFragment.feedPrefs.getInt("First_Key",
								0);
						// Example: with First_Key 42 and response IDs [45, 44, 42, 40], articles
						// 45 and 44 are built, the scan stops at 42, and 45 becomes the new
						// First_Key.
						for (int i = 0; i < homeFragment.feedArray.length(); i++) {

							int postKey = homeFragment.feedArray.getJSONObject(i)
									.getInt("ID");

							// The response is read down to the stored post: it and the posts
							// after it are already in the list.
							if (initialStoredFeedKey == postKey) {
								break;
							} else if (initialStoredFeedKey != homeFragment.feedArray
									.getJSONObject(i).getInt("ID")) {

								// no stored key yet: keep feed order, otherwise put newer posts on top
								if (initialStoredFeedKey == 0) {
									JSONObject feedObject = homeFragment.feedArray
											.getJSONObject(i);

									Article feedItem = new Article();

									feedItem.setUrl(feedObject.getString("link"));
									try {
										// A missing featured_image or guid leaves the image empty
										// instead of failing the post.
										feedItem.setImage(feedObject.getJSONObject(
												"featured_image").getString("guid"));
									} catch (JSONException e) {
										feedItem.setImage("");
									}

									// Unlike the image, the author object and its fields, the
									// title, the ID and terms.category are required; if any one is
									// missing, the whole load ends.
									JSONObject metaObject = feedObject
											.getJSONObject("author");
									feedItem.setAuthorSlug(metaObject
											.getString("slug"));
									feedItem.setAuthorName(metaObject
											.getString("nickname"));

									feedItem.setAuthorId(metaObject
											.getInt("ID"));
									feedItem.setAuthorAvatar(metaObject
											.getString("avatar"));
									feedItem.setTitle(feedObject.getString("title"));
									feedItem.setId(feedObject.getInt("ID"));

									JSONArray categoriesArray = feedObject.getJSONObject("terms").getJSONArray("category");
									// The last category whose ID is not 1 wins: for [ID 1 "A", ID
									// 7 "B", ID 9 "C"] the name is "C". If no category qualifies,
									// the post reuses lastCategory from an earlier post or load.
									for (int ii = 0;ii<categoriesArray.length();ii++)
									{
										if (categoriesArray.getJSONObject(ii).getInt("ID") != 1)
										{
											homeFragment.lastCategory = categoriesArray.getJSONObject(ii).getString("name");
										}
									}
									feedItem.setCategoryName(homeFragment.lastCategory);

									fetched.add(feedItem);

									// The same full response is cached and committed once per new
									// post.
									homeFragment.feedPrefsEditor.putString("Initial_Feed", homeFragment.responseBody);
									homeFragment.feedPrefsEditor.commit();
								} else {
									JSONObject feedObject = homeFragment.feedArray
											.getJSONObject(i);

									Article feedItem = new Article();

									feedItem.setUrl(feedObject.getString("link"));
									try {
										feedItem.setImage(feedObject.getJSONObject(
												"featured_image").getString("guid"));
									} catch (JSONException e) {
										feedItem.setImage("");
									}

									JSONObject metaObject = feedObject
											.getJSONObject("author");
									feedItem.setAuthorSlug(metaObject
											.getString("slug"));
									feedItem.setAuthorName(metaObject
											.getString("nickname"));

									feedItem.setAuthorId(metaObject
											.getInt("ID"));
									feedItem.setAuthorAvatar(metaObject
											.getString("avatar"));
									feedItem.setTitle(feedObject.getString("title"));
									feedItem.setId(feedObject.getInt("ID"));

									JSONArray categoriesArray = feedObject.getJSONObject("terms").getJSONArray("category");
									for (int ii = 0;ii<categoriesArray.length();ii++)
									{
										if (categoriesArray.getJSONObject(ii).getInt("ID") != 1)
										{
											homeFragment.lastCategory = categoriesArray.getJSONObject(ii).getString("name");
										}
									}
									feedItem.setCategoryName(homeFragment.lastCategory);

									// updateViews puts the new items, in response order, above
									// the ones already listed.
									fetched.add(feedItem);

									homeFragment.feedPrefsEditor.putString("Initial_Feed", homeFragment.responseBody);
									homeFragment.feedPrefsEditor.commit();
								}
							}
						}

						// Remembers the top response ID so the next load can stop at it. This
						// happens whenever new posts rewrote the cached feed.
						if (!fetched.isEmpty())
						{
							// Index 0 is stored, so the next scan stops at the post that topped
							// this response.
							int newestPostKey = homeFragment.feedArray.getJSONObject(0)
									.getInt("ID");

							homeFragment.feedPrefsEditor.putInt("First_Key", newestPostKey);
							homeFragment.feedPrefsEditor.commit();
						}

						Log.d("HomeFragment", "\tFrom Initial Feed");
					}
				} catch (JSONException e) {
					Log.e("Error", e.getMessage());
					e.printStackTrace();
					return "cannot_return";
				}
			}
		} else if (homeFragment.getActivity() != null) {
			// Clears the shared list before switching to FollowCategory; finish() then removes the
			// current activity.
			HomeFragment.feedItems.clear();

			Intent intent = new Intent(homeFragment.getActivity(), FollowCategory.class);
			intent.putExtra("splash", true);
			homeFragment.startActivity(intent);
			homeFragment.getActivity().finish();
		}
		// Also reached when there is no activity or the network type matches no case, so "0" alone
		// does not mean posts were added.
		return "0";
	}

	/**
	 * Runs on the UI thread. A null or "cannot_return" result shows imageContainer, but any loaded
	 * items hide it again, so existing items win over the offline view.
	 */
	protected void updateViews(String result) {
		// Runs for every result, so articles built before a JSONException still reach the list.
		HomeFragment.feedItems.addAll(0, fetched);
		if (result == null || result.equals("cannot_return")) {
			homeFragment.imageContainer.setVisibility(View.VISIBLE);
			homeFragment.progressLayout.setVisibility(View.GONE);
		}
		if (HomeFragment.feedItems.size() > 0) {
			homeFragment.progressLayout.setVisibility(View.GONE);
			homeFragment.imageContainer.setVisibility(View.GONE);
		}

		// The comparator sets the final order; because Collections.sort is stable, the prepend
		// above only decides the order of items the comparator ranks equal.
		Collections.sort(HomeFragment.feedItems, Article.positionComparator);
		// Refreshes the whole adapter, since positions may have shifted after the insert and the
		// sort.
		homeFragment.adapter.notifyDataSetChanged();
	}
}
