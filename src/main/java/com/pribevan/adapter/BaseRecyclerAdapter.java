/*
 * Single-layout adapter: subclasses fill rows in bind, and this class owns the list, inflation and
 * click wiring. setData swaps in a copy and addData extends the list in place; both redraw every
 * row. A click looks up its item by the row's position at click time, not at bind time.
 */
package com.pribevan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of T, one row layout each; rows pass taps to the item click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.Holder> {
    private final int layoutId;
    /**
     * Never null: starts empty and becomes empty again on setData(null).
     */
    private List<T> data = new ArrayList<>();
    private OnItemClickListener<T> listener;

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Fills one row. */
    protected abstract void bind(Holder holder, T item, int position);

    public List<T> getData() {
        // Returns the live list; changing it directly needs a notify call before the view updates.
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> more) {
        if (more != null) {
            data.addAll(more);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final T item = data.get(position);
        bind(holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that moved since binding reports its current position; while its removal
                // is pending it is NO_POSITION and the click is dropped.
                int p = holder.getAdapterPosition();
                if (listener != null && p != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, data.get(p), p);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            // Unchecked cast: asking for the wrong view type throws ClassCastException at the
            // caller's assignment, and an absent id gives null.
            return (V) itemView.findViewById(id);
        }
    }
}
