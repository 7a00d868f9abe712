package com.ixdevo.fragment;

import android.content.Intent;
import android.view.View;

import com.ixdevo.activity.AuthorActivity;

/**
 * <code>AuthorNameClickListener</code> starts author activity with information like nickname, slug by clicking on the author's name.
 */
class AuthorNameClickListener implements View.OnClickListener {

    final ArticleLoadTask owner;

    AuthorNameClickListener( final ArticleLoadTask owner  ) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(owner.fragment .getActivity(), AuthorActivity.class);
        intent.putExtra("Author_Slug", owner.fragment. authorSlug);
        intent.putExtra("Author_Name", owner.fragment. articleAuthor);
        owner.fragment.startActivity(intent);
    }

}
