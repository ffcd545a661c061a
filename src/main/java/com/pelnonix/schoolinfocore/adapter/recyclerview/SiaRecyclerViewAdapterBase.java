package com.pelnonix.schoolinfocore.adapter.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the list adapters: the list and the empty view that they show and hide, and the callback
 * that runs each time the adapter has new rows.
 */
public abstract class SiaRecyclerViewAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected RecyclerView recyclerView;
    protected View emptyView;
    protected Runnable onAdapterReadyCallback;
    protected final AnimationAdapter animationAdapter = new AnimationAdapter();

    public void initAdapter(RecyclerView recyclerView, View emptyView, Runnable onAdapterReadyCallback) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.onAdapterReadyCallback = onAdapterReadyCallback;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(this);
    }

    /**
     * Turns the list's item animations on and off.
     */
    public class AnimationAdapter {

        public void setEnableAnimation(boolean enableAnimation) {
            if (recyclerView != null) {
                recyclerView.setItemAnimator(enableAnimation ? new DefaultItemAnimator() : null);
            }
        }
    }
}
