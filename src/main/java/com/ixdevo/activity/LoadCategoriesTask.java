/*
 * Fetches the category list on a background thread, stores it in the local database and then
 * refreshes MainActivity. doInBackground downloads only on a Wi-Fi or mobile connection. It keeps
 * the raw text in activity.categoriesJson, inserts each child category whose parent is not
 * excluded and adds a fixed trending row. onPostExecute recreates the activity when text came
 * back. If the launch carried deep-link data, it also opens a CategoryFragment for
 * activity.categoryPosition.
 */
package com.ixdevo.activity;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixdevo.R;
import com.ixdevo.fragment.CategoryFragment;
import com.ixdevo.network.AppConfig;
import com.ixdevo.network.JsonFetcher;
import com.ixdevo.connectivity.NetworkStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadCategoriesTask extends AsyncTask<String, Void, String> {

    final MainActivity activity;


    LoadCategoriesTask(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... uri) {

        // With no application context, nothing is fetched or parsed and the field's current value
        // is returned.
        if (activity.getApplicationContext() != null) {
            int connectionStatus = NetworkStatus.getConnectivityStatus(activity);
            if (connectionStatus == NetworkStatus.TYPE_WIFI || connectionStatus == NetworkStatus.TYPE_MOBILE) {

                JsonFetcher jsonFetcher = new JsonFetcher();
                activity.categoriesJson = jsonFetcher.fetch(uri[0]);
            }

            else if (connectionStatus == NetworkStatus.TYPE_NOT_CONNECTED) {
                // When offline, null is returned, so showResult skips recreate(). A status other
                // than the three named ones falls through and parses whatever categoriesJson
                // already holds.
                return null;
            }

            try {
                if (activity.categoriesJson!=null) {


                    JSONArray catArray = new JSONArray(activity.categoriesJson);
                    for (int i = 0; i < catArray.length(); i++) {
                        JSONObject jTags = catArray.getJSONObject(i);
                        String parentCat = jTags.getString("name");
                        String parentSlug = jTags.getString("slug");
                        // getString turns a JSON null into the text "null" and an object into its
                        // JSON text. These checks therefore skip entries with no parent object, or
                        // with an error payload, before getJSONObject reads the parent.
                        String subParentCat = jTags.getString("parent");
                        if (!subParentCat.equals("null") && !subParentCat.contains("errors")) {
                            JSONObject jParent = jTags.getJSONObject("parent");
                            if (jParent.getInt("ID") == 11077 || jParent.getInt("ID") == 11076 || jParent.getInt("ID") == 11075 || jParent.getInt("ID") == 1 || jParent.getInt("ID") == 9933) {
                                // categories under these parents are not stored
                            } else {
                                String parent = jParent.getString("name");
                                // Stored as the parent's name, this entry's slug and this entry's
                                // name.
                                activity.dbHelper.insertCategory(parent, parentSlug, parentCat);

                            }

                        }

                    }
                    // This row is added after the loop whenever text was present, regardless of
                    // its contents.
                    activity.dbHelper.insertCategory("News", "trending", "Trending");
                }

            }

            catch (JSONException e) {
                // A parse or database error stops the loop early, but the text is still returned,
                // so the activity is still recreated.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return activity.categoriesJson;
    }


    @Override
    protected void onPostExecute(String result) {
        showResult(result);


    }

    protected void showResult(String result) {
        if (result != null) {
            // recreate() does not end this method, so the deep-link branch below still runs on
            // this instance.
            activity.recreate();
        }

        if(activity.deepLinkData!=null) {
            activity.fragment = new CategoryFragment();
            // The title and the slug both come from the same categoryPosition index into the
            // activity's parallel arrays.
            activity.bundle.putString(AppConfig.fragmentDataKey, MainActivity.categoryTitles[activity.categoryPosition]);
            activity.bundle.putString("Deep_Slug", activity.deepSlug);
            activity.bundle.putString("Slug", activity.categorySlugs[activity.categoryPosition]);
            activity.bundle.putBoolean("GA_DEEP", true);
            activity.fragment.setArguments(activity.bundle);
            activity.title = MainActivity.categoryTitles[activity.categoryPosition];
            activity.fragmentManager = activity.getSupportFragmentManager();
            activity.fragmentTransaction = activity.fragmentManager.beginTransaction();
            if (activity.fragment != null) {
                activity.fragmentTransaction.replace(R.id.container_body, activity.fragment);
                activity.fragmentTransaction.commit();
                activity.drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, activity.drawerLayout, activity.toolbar);
                assert activity.getSupportActionBar() != null;

                activity.getSupportActionBar().setTitle(activity.title);
            } else {
                activity.drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, activity.drawerLayout, activity.toolbar);
            }


        }

    }
}
