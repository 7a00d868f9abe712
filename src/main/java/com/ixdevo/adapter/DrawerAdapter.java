/*
 * Shows drawer rows from a list of Tag objects. Each Tag's selected flag colours its row
 * background and sets the title's selected state. Selection is kept on the Tag objects themselves,
 * so the caller's list is changed in place.
 */
package com.ixdevo.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevo.R;
import com.ixdevo.model.Tag;

import java.util.List;

/**
 * Rows of the navigation drawer, one per Tag; a selected Tag shows highlighted.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerHolder> {
    List<Tag> items;
    Context context;

    public DrawerAdapter(Context context, List<Tag> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Clears every flag without notifying the adapter, so rows redraw only after a following
     * setSelection or notifyDataSetChanged.
     */
    public void resetSelection() {
        for (Tag tag : items) {
            tag.selected = false;
        }
    }

    public void setSelection(int position, boolean selected) {
        items.get(position).selected = selected;
        // Redraws all rows, which also repaints any rows cleared by resetSelection.
        notifyDataSetChanged();
    }

    @Override
    public DrawerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrawerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(DrawerHolder holder, int position) {
        Tag tag = items.get(position);
        holder.title.setText(tag.getName());
        holder.title.setSelected(tag.selected);
        // Selected rows take colorPrimary and the others the transparent colour. The colour is set
        // on every bind because holders are reused.
        holder.itemView.setBackgroundColor(tag.selected
                ? ContextCompat.getColor(context, R.color.colorPrimary) : ContextCompat.getColor(context, R.color.transparent));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DrawerHolder extends RecyclerView.ViewHolder {
        TextView title;

        DrawerHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
