/*
 * Lets the user pick feed categories. onCreate reads the comma-separated id string saved under
 * "IDS" in the default preferences, fills index-aligned lists of titles, images and ids, and gives
 * the titles and images, together with this activity, to FollowCategoryAdapter. The done button
 * compares the pending ids with the saved ones. If they match, it only closes the screen.
 * Otherwise it saves the pending ids, clears the FEED_PREF preferences and HomeFragment's static
 * feed state, sets AppConfig.currentCategory and restarts MainActivity. It also stores the "Done"
 * marker that AuthorActivity reads during back navigation.
 */
package com.ixdevo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdevo.R;
import com.ixdevo.fragment.HomeFragment;
import com.ixdevo.network.AppConfig;
import com.ixdevo.utils.IxdeVoApplication;

import java.util.ArrayList;

public class FollowCategory extends AppCompatActivity implements View.OnClickListener {
    ArrayList<String> categoryIds = new ArrayList< >();
    Button doneButton;
    ArrayList<String> selectedIds = new ArrayList< >();
    String[] selectedIdArray;
    /**
     * Overwritten in onCreate with the saved value; the done handler compares it with savedIds to
     * decide whether anything changed.
     */
    String pendingIds = "1000";
    String savedIds;
    private SharedPreferences.Editor defaultEditor;
    private SharedPreferences.Editor feedEditor;
    static String lastCategory;
    private String[] categoryTitles = {"MAKE UP", "HAIR CARE", "SKIN CARE", "HAIR STYLES", "HEALTH & WELLNESS"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_category);
        SharedPreferences saved=PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences feedPref=getSharedPreferences("FEED_PREF", MODE_PRIVATE);
        defaultEditor = saved.edit();
        feedEditor=feedPref.edit();
        savedIds = saved.getString("IDS", "1000");
        pendingIds = savedIds;
        ArrayList<Integer> categoryImages=new ArrayList<>();
        categoryImages.add(R.drawable.make_up);
        categoryImages.add(R.drawable.hair_care);
        categoryImages.add(R.drawable.skin_care);
        categoryImages.add(R.drawable.hair_styles);
        categoryImages.add(R.drawable.fitness);
        // Ids are added in the same order as categoryTitles and categoryImages, so a given index
        // refers to the same category in all three lists.
        categoryIds.add("6");
        categoryIds.add("59");
        categoryIds.add("9");
        categoryIds.add("47");
        categoryIds.add("9701");
        final Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbar=(CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar1);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        doneButton = (Button) findViewById(R.id.done);
        ImageView close = (ImageView) findViewById(R.id.close_cat);
        toolBar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        setSupportActionBar(toolBar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle("");
        collapsingToolbar.setTitle(getResources().getString(R.string.feeds_text));
        collapsingToolbar.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbar.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FollowCategoryAdapter adapter=new FollowCategoryAdapter(this,categoryTitles,getApplicationContext(),categoryImages);
        recyclerView.setAdapter(adapter);
        doneButton.setOnClickListener(this);
        close.setOnClickListener(this);

        // Duplicate ids in the saved string are dropped while building selectedIds. The default
        // "1000" splits into a single element, so this only makes the done button visible when at
        // least two ids were saved.
        selectedIdArray = savedIds.split(",");
        for (int i = 0; i < selectedIdArray.length; i++) {
            if (!selectedIds.contains(selectedIdArray[i])) {
                selectedIds.add(selectedIdArray[i]);
            }
        }
        if (selectedIdArray.length > 1) {
            doneButton.setVisibility(View.VISIBLE);
        }
        IxdeVoApplication.getInstance().trackScreenView("Follow Category Screen");
    }

    private void disableView(View view) {
        view.setEnabled(false);
        view.setClickable(false);
        view.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                // With an unchanged selection, the screen closes without touching the preferences
                // or the feed.
                if(savedIds.equals(pendingIds)) {
                    finish();
                }else {
                    Intent mainActivity = new Intent(this, MainActivity.class);
                    // CLEAR_TOP closes any activities above an existing MainActivity in the task
                    // instead of stacking a new one on top of them.
                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Resets HomeFragment's static list and page counter so the feed is rebuilt
                    // for the new selection rather than appended to.
                    HomeFragment.feedItems.clear();
                    HomeFragment.pageNumber=2;
                    // saveDoneState commits the same editor below, so this value is written
                    // together with the "Done" marker.
                    defaultEditor.putString("IDS", pendingIds);
                    feedEditor.clear();
                    feedEditor.commit();
                    startActivity(mainActivity);
                    saveDoneState();
                    disableView(doneButton);
                    finish();
                    // A string longer than 22 characters uses postsByCategoryUrl unchanged; a
                    // shorter one is appended to it, so "6,59" (4 characters) gives
                    // postsByCategoryUrl followed by "6,59".
                    if (pendingIds.length() > 22) {
                        AppConfig.currentCategory = AppConfig.postsByCategoryUrl;
                        Log.d("Follow Category","All_Cat_Select\t"+AppConfig.postsByCategoryUrl);
                    } else{
                        AppConfig.currentCategory = AppConfig.postsByCategoryUrl+pendingIds;
                        Log.d("Follow Category","One_Cat_Select\t"+AppConfig.currentCategory);
                    }

                    defaultEditor.commit();
                }
                break;
            case R.id.close_cat:
                finish();
        }
    }

    private void saveDoneState() {
        // Stored in the default preferences, where AuthorActivity reads it under the same key as
        // its follow state.
        defaultEditor.putString("Done", "FollowCat");
        defaultEditor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
