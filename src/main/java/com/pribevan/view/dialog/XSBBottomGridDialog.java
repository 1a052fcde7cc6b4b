/*
 * Shows a bottom dialog with a grid of icon-and-text items. getGridItem builds each GridItem, and
 * GridAdapter binds a list of them to rows inflated from xsb_view_item_grid. A click passes the
 * item, its current adapter position and the owning dialog to the OnItemClickListener, so the
 * listener decides whether the dialog closes.
 */
package com.pribevan.view.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的图标宫格对话框
 */
public class XSBBottomGridDialog extends XSBBottomDialog {

    public XSBBottomGridDialog(Context context) {
        super(context);
    }

    /**
     * Factory for a GridItem. The icon goes to setImageResource in onBindViewHolder, so it must be
     * a drawable resource id.
     */
    public static GridItem getGridItem(int icon, String text) {
        GridItem item = new GridItem();
        item.icon = icon;
        item.text = text;
        return item;
    }

    /**
     * 宫格项：图标资源id和文字
     */
    public static class GridItem {
        public int icon;
        public String text;
    }

    /**
     * 宫格列表的适配器，点击时把所在对话框交给listener
     */
    public static class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final XSBBottomDialog dialog;
        /**
         * Starts as an empty list, so getItemCount is 0 before setData. setData keeps the caller's
         * list itself, not a copy, so later edits to that list appear only after another notify
         * call.
         */
        private List<GridItem> data = new ArrayList<>();
        private OnItemClickListener<GridItem> listener;

        public GridAdapter(XSBBottomDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Replaces the whole list and redraws every row with notifyDataSetChanged.
         */
        public void setData(List<GridItem> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<GridItem> listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView adds the row itself. The empty anonymous
            // subclass exists only because RecyclerView.ViewHolder is abstract.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xsb_view_item_grid, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The click handler captures this item but reads holder.getAdapterPosition at click
            // time, so a row that moved since binding still reports its current position.
            final GridItem item = data.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.xsb_view_grid_icon)).setImageResource(item.icon);
            ((TextView) holder.itemView.findViewById(R.id.xsb_view_grid_text)).setText(item.text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, clicks are ignored.
                    if (listener != null) {
                        listener.onItemClick(v, item, holder.getAdapterPosition(), dialog);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
