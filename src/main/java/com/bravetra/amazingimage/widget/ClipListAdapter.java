/*
 * Shows a list of strings as text rows in a RecyclerView, one row per list entry, and reports taps
 * on a row's text to a single OnItemClickListener with the tapped view and its position. The
 * adapter holds the list by reference, so each bind reads whatever the list contains at that
 * moment.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.application.SquareQuickApplication35;

import java.util.List;

public class ClipListAdapter extends RecyclerView.Adapter<ClipListAdapter.ViewHolder> {

    private List<String> stringList;
    private Context mContext;
    private OnItemClickListener listener;

    public ClipListAdapter(Context mContext, List<String> stringList) {
        this.mContext = mContext;
        this.stringList = stringList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the inflater drops the layout's own size attributes and the attach flag
        // has no effect, so the next line sets full width and content height explicitly.
        View converView = LayoutInflater.from(mContext).inflate(R.layout.item_clip_list, null, true);
        converView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(converView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String clipContent = stringList.get(position);
        holder.txtClipItem.setText(clipContent);
        // The tag carries the row's string, so the click receiver can read it from the view it is
        // given.
        holder.txtClipItem.setTag(clipContent);
        holder.txtClipItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when the row was bound, and the listener is
                // called without a null check, so setOnItemClickListener must run before the first
                // tap.
                listener.itemClick(holder.txtClipItem, position);
            }
        });
        holder.txtClipItem.setTypeface(SquareQuickApplication35.TextFont);
        // The divider is hidden only under the last row. The else branch restores it because a
        // recycled holder that last showed the final row may be rebound to a middle one.
        if (position == (stringList.size() - 1)) {
            holder.boundary.setVisibility(View.INVISIBLE);
        } else {
            holder.boundary.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtClipItem;
        private View boundary;

        public ViewHolder(View itemView) {
            super(itemView);
            txtClipItem = (TextView) itemView.findViewById(R.id.txt_clip_item);
            boundary = itemView.findViewById(R.id.boundary);
        }
    }
}
