/*
 * Receives the tapped row's view, its item and its adapter position.
 */
package com.pribevan.callback;

import android.view.View;

/**
 * Item click listener of a {@link com.pribevan.adapter.BaseRecyclerAdapter}.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
