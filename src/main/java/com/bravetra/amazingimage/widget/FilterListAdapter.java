/*
 * Binds each filter of the shared manager to a row with an asynchronously loaded icon, a name
 * hidden on small screens and a selection marker. A tap calls the item click listener with a null
 * parent and view, id 0 and the position. It then moves the selection and reports the position to
 * GetCurrentItemPositionListener. setPosition moves the selection without calling either listener.
 * Every created holder is kept so dispose can recycle the icon bitmaps.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.resource.manager.FilterArtManager;
import com.bravetra.amazingimage.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.resource.WBAsyncPostIconListener;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Horizontal filter strip. Rows come from the instance returned by
 * FilterArtManager.getSingletManager, and only the row at selectpos is drawn as selected.
 */
public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterHolder> implements AbsListView.RecyclerListener{
    private Context mContext;
    private FilterArtManager manager;
    /**
     * Starts at 0, so the first row shows as selected until another position is chosen.
     */
    private int selectpos;
    private AdapterView.OnItemClickListener itemClickListener;
    private List<FilterHolder> holders;
    private GetCurrentItemPositionListener listener;
    public FilterListAdapter(Context context) {
        mContext = context;
        manager = FilterArtManager.getSingletManager(context);
        holders = new ArrayList<FilterHolder>();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView;
        convertView = inflater.inflate(R.layout.view_filter_item, null);
        // Rows are 80dp wide and fill the list's height. Explicit params are needed because
        // inflating with a null root drops the layout's own size.
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                ScreenInfoUtil.dip2px(mContext, 80), ViewGroup.LayoutParams.FILL_PARENT));
        FilterHolder holder = new FilterHolder(convertView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, final int position) {
        PipGPUFilterRes res = (PipGPUFilterRes) manager.getRes(position);
        // The icon arrives asynchronously and is written into this holder. Null or already
        // recycled bitmaps are skipped, so the old image stays, and so is an icon that arrives
        // after the holder moved to another row.
        res.getAsyncIconBitmap(new WBAsyncPostIconListener() {
            @Override
            public void postIcon(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled() && holder.getLayoutPosition() == position) {
                    holder.icon.setImageBitmap(bitmap);
                }
            }
        });


        if (!SysConfig.isMinScreen()) {
            holder.name.setText(res.getShowText());
        }
        else {
            holder.name.setVisibility(View.GONE);
        }
        holder.name.setTypeface(SquareQuickApplication35.TextFont);

        // Both branches set the marker and the text colour because holders are reused across rows:
        // the selected row gets white text and the marker, every other row gets grey text without
        // it.
        if(position == selectpos){
            holder.selected.setVisibility(View.VISIBLE);
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.selected.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(Color.parseColor("#8f8f8f"));
        }

         holder.itemView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (itemClickListener != null) {
                     // The position is the one captured at bind time. Selection and the position
                     // callback happen only when an item click listener is set, and then listener
                     // must be set as well, because it is called without a check.
                     itemClickListener.onItemClick(null,null, position,0);
                     selectFilter(position);
                     listener.getCurrentItemPosition(position);
                 }
             }
         });
                    // On larger screens this restores visibility in case a reused holder had the
                    // name hidden; on small screens the name stays gone.
                    if (SysConfig.isMinScreen()) {
            holder.name.setVisibility(View.GONE);
        }

        else {
            holder.name.setVisibility(View.VISIBLE);
        }


    }

    /**
     * The rows at the new and the old position are rebound.
     */
    public void setPosition(int position){
        selectFilter(position);
    }

    private void selectFilter(int pos) {
        // Example: moving from 0 to 4 sets selectpos to 4 and rebinds rows 4 and 0. Selecting the
        // same row again just rebinds it twice.
        int selected = selectpos;
        selectpos = pos;
        notifyItemChanged(pos);
        notifyItemChanged(selected);
    }

    @Override
    public int getItemCount() {
        // The count is read from the manager on every call, so the list length follows the manager
        // without a copy.
        return manager.getCount();
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View selected;

        public FilterHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.list_item_image);
            name = (TextView) itemView.findViewById(R.id.filter_item_name_text);
            selected = itemView.findViewById(R.id.list_item_select_img);
        }
    }
    public interface GetCurrentItemPositionListener {
        public void getCurrentItemPosition(int position);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCurrentItemListener(GetCurrentItemPositionListener listener) {
        this.listener = listener;

    }

    public void dispose(){

        for (FilterHolder holder : holders) {
            // Recycles whatever bitmap each holder's icon currently shows, including icons
            // delivered by the filter resources.
            FOBitmapUtil.recycleImageView(holder.icon);
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ((ImageView)view).setImageBitmap(null);
    }
}
