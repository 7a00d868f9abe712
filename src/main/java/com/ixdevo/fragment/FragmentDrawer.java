/*
 * Builds the navigation drawer's entries and wires up its taps. onCreate reads the distinct main
 * categories from the database and fills the static drawerItems array. onCreateView turns that
 * array into Tag items for a DrawerAdapter and attaches listeners to the header, the custom-feed
 * row and each list item. setupDrawer needs the fragment attached to an activity and stores the
 * DrawerLayout in a public static field. Since drawerItems and drawerLayout are static, every
 * reader sees the values set by the latest instance.
 */
package com.ixdevo.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.adapter.DrawerAdapter;
import com.ixdevo.model.Category;
import com.ixdevo.model.Tag;
import com.ixdevo.network.AppConfig;
import com.ixdevo.provider.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class FragmentDrawer extends Fragment {

    private static String TAG = FragmentDrawer.class.getSimpleName();

    public static String[] drawerItems;
    View view;
    ActionBarDrawerToggle drawerToggle;
    public static DrawerLayout drawerLayout;
    DrawerAdapter adapter;
    boolean drawerEnabled = true;
    
    ItemTapCallback listener;

    public void setListener(ItemTapCallback listener) {
        this.listener = listener;
    }

    /**
     * Reads the static drawerItems, so onCreate must have filled it first; while it is still null
     * the loop throws NullPointerException. Each name becomes a Tag with only its name set, in
     * array order.
     */
    public static List<Tag> createDrawerItems() {
        List<Tag> data = new ArrayList<>();

        for (int i = 0; i < drawerItems.length; i++) {
            Tag tag = new Tag();
            tag.setName(drawerItems[i]);
            data.add(tag);
        }
        return data;

    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DatabaseHelper db = new DatabaseHelper(getActivity());
        db.getReadableDatabase();
        ArrayList<Category> mainCategories = db.getMainCategories();

        // Home and bookmarks first, then the main categories, then four fixed tabs
        drawerItems = new String[mainCategories.size() + 6];
        drawerItems[0] = AppConfig.homeTab;
        drawerItems[1] = AppConfig.bookmarksTab;

        // For n main categories, i runs from 0 to n+3 and writes drawerItems[i+2]. With n=3 the
        // array size is 9: categories at 2–4, rate at 5, share at 6, about at 7, contact at 8.
        // With n=0 the array holds just the six fixed entries.
        for(int i=0;i<=mainCategories.size()+3;i++){

            if(i==mainCategories.size()+3){
                drawerItems[i + 2] = AppConfig.contactUsTab;
            }else if(i==mainCategories.size()+2){
                drawerItems[i + 2] = AppConfig.aboutUsTab;
            }else if(i==mainCategories.size()+1){
                drawerItems[i + 2] = AppConfig.shareUsTab;
            }else if(i==mainCategories.size()){
                drawerItems[i + 2] = AppConfig.rateUsTab;
            }else {
                drawerItems[i + 2] = mainCategories.get(i).getMainCategory();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        // The font is loaded from assets each time the view is built and is applied only to the
        // custom-feed label.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Proxima Nova Light.ttf");

        TextView text = (TextView) layout.findViewById(R.id.customFeedText);
        text.setTypeface(typeface);

        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);


        LinearLayout navigationLayout = (LinearLayout) layout.findViewById(R.id.nav_header_container);
        navigationLayout.setOnClickListener(new DrawerButtonListener(this));

        RelativeLayout customFeed = (RelativeLayout) layout.findViewById(R.id.customFeed);
        customFeed.setOnClickListener(new FollowCategoryClickListener(this));

        adapter = new DrawerAdapter(getActivity(), createDrawerItems());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Taps on list rows are detected by RecyclerTouchListener and handed to a
        // DrawerItemListener bound to this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new DrawerItemListener(this)));
        return layout;
    }


    /**
     * fragmentId is looked up in the activity's view tree, not in this fragment's layout. The
     * toggle becomes the drawer's listener. RefreshRunnable is posted to the drawer's message
     * queue, so it runs later on the UI thread rather than during this call.
     */
    public void setupDrawer(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        view = getActivity().findViewById(fragmentId);
        FragmentDrawer.drawerLayout = drawerLayout;
        drawerToggle = new DrawerToggle(this, getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close, toolbar);
        FragmentDrawer.drawerLayout.setDrawerListener(drawerToggle);
        FragmentDrawer.drawerLayout.post(new RefreshRunnable(this));

    }

}
