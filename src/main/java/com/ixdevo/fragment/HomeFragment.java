/*
 * Home screen fragment showing articles in a two-column staggered grid backed by the static
 * feedItems list. On creation with an empty list it starts FeedTask for the first page and, if a
 * feed JSON is cached in FEED_PREF, parses it into the list at once so something shows while the
 * request runs. HomeScrollListener reads this fragment's fields (toolbar, layoutManager, hasMore,
 * footerView, idList) to toggle the toolbar and start FeedLoadTask for later pages. Because
 * feedItems and pageNumber are static, they outlive any one fragment, and a recreated fragment
 * with items left shows them without fetching.
 */
package com.ixdevo.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdevo.R;
import com.ixdevo.adapter.HomeAdapter;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;
import com.ixdevo.utils.IxdeVoApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    RecyclerView.Adapter adapter;
    String doneValue;
    LinearLayout imageContainer;
    /**
     * Cleared by HomeScrollListener when it starts a page request, so scrolling cannot start a
     * second one while this stays false.
     */
    boolean hasMore = true;
    String idList;
    Toolbar toolbar;
    LinearLayout progressLayout;
    RelativeLayout footerView;
    RelativeLayout homeLayout;
    String initialFeed;
    StaggeredGridLayoutManager layoutManager;
    String lastCategory;
    String responseBody;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this same list, so appending to it and notifying the adapter
     * updates the grid.
     */
    public static ArrayList<Article> feedItems = new ArrayList();
    /**
     * The first request carries no page parameter; the scroll listener's first request asks for
     * page 2.
     */
    public static int pageNumber = 2;
    JSONArray feedArray;
    SharedPreferences feedPrefs;
    SharedPreferences.Editor feedPrefsEditor;
    int networkState;
    int visibleItemCount;
    int totalItemCount;
    int firstSpanPosition;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        this.toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        com.readystatesoftware.systembartint.SystemBarTintManager systemBarTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(getActivity());
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        // The toolbar starts hidden; HomeScrollListener shows it on scrolling down and hides it on
        // scrolling up.
        this.toolbar.setVisibility(View.GONE);
        this.footerView = (RelativeLayout) view.findViewById(R.id.footer_view);
        this.footerView.setVisibility(View.GONE);
        this.imageContainer = (LinearLayout) view.findViewById(R.id.imageFragment);
        // Arguments must be set before the view is created; the two ints are handed to
        // HomeAdapter.
        Bundle arguments = getArguments();
        int layoutMode = arguments.getInt(AppConfig.miniKey);
        int sourceId = arguments.getInt(AppConfig.hdKey);
        ImageView imageView = (ImageView) view.findViewById(R.id.retry);
        this.homeLayout = (RelativeLayout) view.findViewById(R.id.home_relative);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        this.feedPrefs = getActivity().getSharedPreferences("FEED_PREF", Context.MODE_PRIVATE);
        this.feedPrefsEditor = this.feedPrefs.edit();
        // "1000" is used when no IDS value is stored.
        this.idList = defaultSharedPreferences.getString("IDS", "1000");
        this.responseBody = defaultSharedPreferences.getString("CAT_URL_DATA", "");
        this.doneValue = defaultSharedPreferences.getString("Done", "");
        Log.d("HomeFragment", "Main URL\t" + this.responseBody);
        // The cached feed JSON, or null when none is stored.
        this.initialFeed = this.feedPrefs.getString("Initial_Feed", null);
        Log.d("HomeFragment", "mInitialFeed\t" + this.initialFeed);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        this.progressLayout = (LinearLayout) view.findViewById(R.id.progressBar);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addOnScrollListener(new HomeScrollListener(this));
        this.adapter = new HomeAdapter(getActivity(), feedItems, layoutMode, sourceId);
        this.adapter.notifyDataSetChanged();
        this.recyclerView.setAdapter(this.adapter);
        // Only an empty shared list triggers a fetch.
        if (feedItems.size() == 0) {
            // An id list longer than 22 characters is left out of the URL; a shorter one, such as
            // the default "1000" of 4 characters, is appended to postsByCategoryUrl.
            if (this.idList.length() > 22) {
                new FeedTask(this).execute(new String[]{AppConfig.postsByCategoryUrl});
            } else {
                new FeedTask(this).execute(new String[]{AppConfig.postsByCategoryUrl + this.idList});
            }
            // show the cached feed while the fresh one loads
            if (this.initialFeed != null) {
                parseFeed(this.initialFeed);
                // Without a cached feed, progressLayout and imageContainer keep the visibility the
                // layout gives them.
                this.progressLayout.setVisibility(View.GONE);
                this.imageContainer.setVisibility(View.GONE);
            }
        }
        imageView.setOnClickListener(new FeedRefreshClickListener(this));
        // HomeScrollListener reads layoutManager on every scroll, so it is set before the view is
        // returned.
        setupLayoutManager();
        IxdeVoApplication.getInstance().trackScreenView(AppConfig.siteUrl);
        Log.d("HomeFragment", "MAINLINK\t" + AppConfig.siteUrl);
        return view;
    }

    private void setupLayoutManager() {
        // 2 columns.
        this.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    /**
     * Appends to the static feedItems, so a second call adds the posts again. Unlike
     * CategoryNextPageTask, a post without featured_image throws and stops parsing. The posts already
     * added stay, and the adapter is still notified.
     */
    public void parseFeed(String str) {
        try {
            this.feedArray = new JSONArray(str);
            for (int i = 0; i < this.feedArray.length(); i++) {
                JSONObject postJson = this.feedArray.getJSONObject(i);
                Article article = new Article();
                article.setUrl(postJson.getString("link"));
                article.setImage(postJson.getJSONObject("featured_image").getString("guid"));
                JSONObject authorJson = postJson.getJSONObject("author");
                article.setAuthorSlug(authorJson.getString("slug"));
                article.setAuthorName(authorJson.getString("nickname"));
                article.setAuthorId(authorJson.getInt("ID"));
                article.setAuthorAvatar(authorJson.getString("avatar"));
                article.setTitle(postJson.getString("title"));
                article.setId(postJson.getInt("ID"));
                JSONArray categories = postJson.getJSONObject("terms").getJSONArray("category");
                for (int i2 = 0; i2 < categories.length(); i2++) {
                    if (categories.getJSONObject(i2).getInt("ID") != 1) {
                        // A post with no category other than ID 1 takes the name left from the
                        // previous post.
                        this.lastCategory = categories.getJSONObject(i2).getString("name");
                    }
                }
                article.setCategoryName(this.lastCategory);
                article.setUrl(postJson.getString("link"));
                feedItems.add(article);
            }
            Log.d("HomeFragment", "\tFrom Shared Preference");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch too, so posts parsed before an error still show.
        this.adapter.notifyDataSetChanged();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onResume() {
        super.onResume();
        // Rebinds the grid on return so it reflects the current contents of the shared list.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void onDetach() {
        super.onDetach();
    }
}
