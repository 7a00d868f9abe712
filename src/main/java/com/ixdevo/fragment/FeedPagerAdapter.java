/*
 * Pager adapter that gives each tab a PostListFragment built from the matching entry of feeds and
 * titled from titles. Live fragments are kept in registeredFragments by position, added in
 * instantiateItem and removed in destroyItem, so a later instantiateItem call can push a changed
 * list into an existing fragment instead of replacing it. getItemPosition lets the pager keep
 * pages whose list still matches a feed. The shared loadingView is hidden once a shown tab has
 * data.
 */
package com.ixdevo.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdevo.model.Article;

import java.util.ArrayList;

class FeedPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    int layoutType;

    SparseArray<Fragment> registeredFragments = new SparseArray();
    ArrayList<Article>[] feeds;
    LinearLayout loadingView;
    int mode;
    String[] titles;
    String tag = "MyFragmentPagerAdapter";

    public FeedPagerAdapter(FragmentManager fragmentManager, String[] titles, int layoutType, ArrayList<Article>[] feeds, int mode, LinearLayout loadingView) {
        super(fragmentManager);
        this.titles = titles;
        this.feeds = feeds;
        this.layoutType = layoutType;
        this.mode = mode;
        this.loadingView = loadingView;
    }

    public Fragment getItem(int i) {
        // feeds[i] is passed as is and may be null; feeds needs at least getCount() entries, or
        // this throws.
        return PostListFragment.newInstance(this.layoutType, this.feeds[i], this.mode);
    }

    /**
     * Matches the fragment's list against feeds with ArrayList.equals, so tabs with equal contents
     * resolve to the first. Null entries are counted too: with feeds {A, null, B}, B gives 2.
     * Returns POSITION_NONE when nothing matches.
     */
    public int getItemPosition(Object obj) {
        int i = 0;
        Log.i(this.tag, "getItemPosition");
        ArrayList posts = ((PostListFragment) obj).getPosts();
        if (posts == null || this.feeds == null) {
            Log.i(this.tag, "getItemPosition-2");
            return POSITION_NONE;
        }
        ArrayList[] allFeeds = this.feeds;
        int length = allFeeds.length;
        int position = 0;
        while (i < length) {
            ArrayList feed = allFeeds[i];
            if (feed != null) {
                if (feed.equals(posts)) {
                    Log.i(this.tag, "getItemPosition" + position);
                    return position;
                }
            }
            position++;
            i++;
        }
        Log.i(this.tag, "getItemPosition-2");
        return POSITION_NONE;
    }

    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Kept in a static field that CategoryNextPageTask passes back to pagerAdapter.instantiateItem.
        CategoryFragment.container = viewGroup;
        Log.i(this.tag, "instantiateItem" + i);
        // The position is compared with the count of stored entries, not their keys: with
        // fragments stored for 0 and 1, position 1 takes this branch and position 2 the other; get
        // returns null for a position with no entry, which the check below allows.
        if (this.registeredFragments != null && i <= this.registeredFragments.size() - 1) {
            PostListFragment postListFragment = (PostListFragment) this.registeredFragments.get(i);
            ArrayList arrayList = this.feeds[i];
            if (arrayList != null && postListFragment != null && !arrayList.equals(postListFragment.getPosts())) {
                postListFragment.setPosts(arrayList);
                // The loading view hides once a page has a list.
                if (this.loadingView.getVisibility() == View.VISIBLE) {
                    this.loadingView.setVisibility(View.INVISIBLE);
                }
                Log.i(this.tag, "********instantiateItem position:" + i + " FragmentDataChanged");
            }
        } else {
            Log.i(this.tag, "********instantiateItem position:" + i + " NewFragmentCreated");
            if (this.feeds[i] != null && this.loadingView.getVisibility() == View.VISIBLE) {
                this.loadingView.setVisibility(View.INVISIBLE);
            }
        }
        // The superclass returns the fragment it already holds for this position or creates one
        // through getItem; either way it is recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        this.registeredFragments.put(i, fragment);
        return fragment;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        try {
            // The entry is removed before the superclass call, so an IllegalStateException from
            // that call leaves it removed; the exception is printed and not rethrown.
            this.registeredFragments.remove(i);
            super.destroyItem(viewGroup, i, obj);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return this.titles.length;
    }

    public CharSequence getPageTitle(int i) {
        // Returns titles[i] for 0 <= i < titles.length and "" for any other index, such as -1.
        for (int i2 = 0; i2 < this.titles.length; i2++) {
            if (i2 == i) {
                return this.titles[i2];
            }
        }
        return "";
    }
}
