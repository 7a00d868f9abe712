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

/**
 * One pager page listing articles in a RecyclerView tied to MaterialViewPager. Its position,
 * column count and posts arrive through the fragment arguments.
 */
public class PostListFragment extends Fragment {


	private ArrayList<Article> posts;
	private int position;
	private int columns;

	/**
	 * The colors argument is stored under KEY_COLUMNS. The post list goes in as a Serializable, so
	 * Article must be serializable for the arguments to be saved.
	 */
	public static PostListFragment newInstance(int sectionNumber, ArrayList<Article> post, int colors) {
		PostListFragment fragment = new PostListFragment();
		Bundle args = new Bundle();
		args.putInt(AppConfig.KEY_POSITION, sectionNumber);
		args.putInt(AppConfig.KEY_COLUMNS , colors);
		args.putSerializable(AppConfig.KEY_POSTS, post);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * An empty public constructor lets the system recreate the fragment; its state comes back from
	 * the arguments.
	 */
	public PostListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
		position = getArguments().getInt(AppConfig.KEY_POSITION);
		columns = getArguments().getInt(AppConfig.KEY_COLUMNS);
		posts = (ArrayList<Article>) getArguments().getSerializable(AppConfig.KEY_POSTS);

		return rootView;
	}

	/**
	 * These fields are static, so each newly created page overwrites them and they refer to the
	 * latest view.
	 */
	public static RecyclerView recyclerView;
	public static RecyclerView.Adapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager;
		linearLayoutManager= new LinearLayoutManager(getActivity());
		
		
		recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

		// Without posts the list gets no adapter and shows nothing.
		if (posts == null) adapter = null;
		else adapter = new RecyclerViewMaterialAdapter(new ArticleListAdapter(posts, position, columns, getActivity()));

		recyclerView.setAdapter(adapter);
		// Registers the list so the pager header follows its scrolling.
		MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, null);

	}

	public ArrayList<Article> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<Article> posts) {
		this.posts = posts;
	}
}
