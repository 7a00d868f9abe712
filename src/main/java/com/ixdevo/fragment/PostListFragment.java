/*
 * A pager page that shows one article list in a RecyclerView. newInstance stores the section
 * number, the colors value and the list in the arguments, and onCreateView reads them back.
 * onViewCreated wraps an ArticleListAdapter in RecyclerViewMaterialAdapter and registers the list
 * with MaterialViewPagerHelper. Once the page is visible and has a view, its RecyclerView and
 * adapter are written to two static fields.
 */
package com.ixdevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.ixdevo.R;
import com.ixdevo.adapter.ArticleListAdapter;
import com.ixdevo.model.Article;
import com.ixdevo.network.AppConfig;

import java.util.ArrayList;

public class PostListFragment extends Fragment {


	private ArrayList<Article> posts;
	private int position;
	/**
	 * Holds the hdKey argument and is passed on unchanged to ArticleListAdapter.
	 */
	private int columns;

	/**
	 * The colors argument is stored under hdKey. The post list goes in as a Serializable, so
	 * Article must be serializable for the arguments to be saved.
	 */
	public static PostListFragment newInstance(int sectionNumber, ArrayList<Article> post, int colors) {
		PostListFragment fragment = new PostListFragment();
		Bundle args = new Bundle();
		args.putInt(AppConfig.positionKey, sectionNumber);
		args.putInt(AppConfig.hdKey , colors);
		args.putSerializable(AppConfig.articlesTab, post);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Public no-argument constructor the framework needs to recreate the fragment; data must
	 * arrive through the arguments set in newInstance.
	 */
	public PostListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
		// Requires the arguments from newInstance: without them, getArguments() returns null and
		// this line throws.
		position = getArguments().getInt(AppConfig.positionKey);
		columns = getArguments().getInt(AppConfig.hdKey);
		// Overwrites any list given through setPosts; a missing key leaves posts null, which
		// onViewCreated handles.
		posts = (ArrayList<Article>) getArguments().getSerializable(AppConfig.articlesTab);

		return rootView;
	}

	/**
	 * These fields are static and refer to the shown page's list and adapter: the pager's
	 * current page sets them when it gets its view or becomes the current page.
	 */
	public static RecyclerView recyclerView;
	public static RecyclerView.Adapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager;
		linearLayoutManager= new LinearLayoutManager(getActivity());
		
		
		list.setLayoutManager(linearLayoutManager);
        list.setHasFixedSize(true);

		// With no list, the RecyclerView gets no adapter, and the static adapter field will then
		// be set to null.
		if (posts == null) list.setAdapter(null);
		else list.setAdapter(new RecyclerViewMaterialAdapter(new ArticleListAdapter(posts, position, columns, getActivity())));

		// The null third argument adds no extra scroll listener.
		MaterialViewPagerHelper.registerRecyclerView(getActivity(), list, null);
		// Replays the current hint now that getView() is non-null, because a hint delivered before
		// the view existed could not set the static fields.
		setUserVisibleHint(getUserVisibleHint());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getView() is null before the view is created; such an early call is skipped and covered
		// by the replay in onViewCreated.
		if (isVisibleToUser && getView() != null) {
			recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
			adapter = recyclerView.getAdapter();
		}
	}

	public ArrayList<Article> getPosts() {
		return posts;
	}

	/**
	 * Changes only the field: the adapter built in onViewCreated keeps the list it was given.
	 */
	public void setPosts(ArrayList<Article> posts) {
		this.posts = posts;
	}
}
