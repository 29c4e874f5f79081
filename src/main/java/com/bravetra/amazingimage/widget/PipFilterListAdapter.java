/*
 * Shows one 80dp-wide row per filter in the PipFilterArtManager singleton, with a preview icon
 * bound asynchronously, an optional label and a selection mark. selectpos is the single
 * highlighted row. A click first reports the position to the item click listener, then moves the
 * highlight with selectFilter, and finally tells the current-item listener. Every holder created
 * is remembered so dispose can recycle all icons at once.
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
import com.bravetra.amazingimage.resource.manager.PipFilterArtManager;
import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import com.bravetra.amazingimage.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBAsyncPostIconListener;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Horizontal list of filter previews from the PipFilterArtManager singleton. selectpos starts at
 * 0.
 */
public class PipFilterListAdapter extends RecyclerView.Adapter<PipFilterListAdapter.FilterHolder> implements
		AbsListView.RecyclerListener {
    private Context mContext;
    private PipFilterArtManager manager;
    /**
     * Only the row equal to this index shows the selection mark and white label text.
     */
    private int selectpos;
    private GetCurrentItemPositionListener listener;
    private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Grows by one for each created holder and is never trimmed, so dispose reaches every holder
	 * the RecyclerView has made.
	 */
	private List<FilterHolder> holders;


	public PipFilterListAdapter(Context context) {
        mContext = context;
        manager = PipFilterArtManager.getSingletManager(context);
		holders = new ArrayList<FilterHolder>();
	}

	@Override
	public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_filter_item, null);
		// The row is inflated without a parent, so its params are set here: 80dp wide and as tall
		// as the list.
		convertView.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext, 80), ViewGroup.LayoutParams.MATCH_PARENT));

		FilterHolder holder=new FilterHolder(convertView);
		holders.add(holder);

        return holder;
	}
	
	@Override
	public void onBindViewHolder(final FilterHolder holder, final int position) {
		PipGPUFilterRes res = (PipGPUFilterRes) manager.getRes(position);

		// The icon arrives through a callback. A null or recycled bitmap is ignored, and the image
		// view keeps whatever it showed before, as it does for an icon that arrives after the
		// holder moved to another row.
		res.getAsyncIconBitmap(new WBAsyncPostIconListener() {
            @Override
            public void postIcon(final Bitmap icon) {
                if(icon != null && !icon.isRecycled() && holder.getLayoutPosition() == position) {
                    holder.icon.setImageBitmap(icon);
                }
            }
        });

        // A filter without a label keeps the row's space but hides the text.
        if(res.getIsShowText()) {
            holder.name.setText(res.getShowText());
        } else {
            holder.name.setVisibility(View.INVISIBLE);
        }
		if(position == selectpos) {
			holder.name.setTextColor(Color.parseColor("#ffffff"));
			holder.selected.setVisibility(View.VISIBLE);
		} else {
			holder.selected.setVisibility(View.INVISIBLE);
			holder.name.setTextColor(Color.parseColor("#8f8f8f"));
		}

		// The listener captures the position this row had when it was bound. Nothing happens
		// unless itemClickListener is set, and then listener is called without a null check, so
		// setCurrentItemListener must have been called as well.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(itemClickListener != null) {
					itemClickListener.onItemClick(null, null, position, 0);
					selectFilter(position);
					listener.getCurrentItemPosition(position);
				}
			}
		});

		// Overrides the visibility set above. On small screens the label is GONE. Otherwise a
		// label that shows text is made VISIBLE again, which also restores a row reused from a
		// filter without text.
		if(SysConfig.isMinScreen()) {
			holder.name.setVisibility(View.GONE);
		} else if(res.getIsShowText()) {
			holder.name.setVisibility(View.VISIBLE);
		}
	}
	
	public void setPosition(int position) {
		selectFilter(position);
	}
	
	/**
	 * Both the new row and the previous row are rebound so the old mark disappears. When pos
	 * equals the previous value, that one row is notified twice.
	 */
	private void selectFilter(int pos) {
	    int lastPos=selectpos;
        selectpos = pos;
        notifyItemChanged(pos);
        notifyItemChanged(lastPos);
	}

	@Override
	public int getItemCount() {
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
            selected=itemView.findViewById(R.id.list_item_select_img);
        }
    }

    public interface GetCurrentItemPositionListener{
        void getCurrentItemPosition(int position);
    }

    public void setCurrentItemListener(GetCurrentItemPositionListener listener){
        this.listener=listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Recycles the icon bitmaps of every holder ever created, including holders still on screen.
     */
    public void dispose() {
        for(FilterHolder holder : holders) {
            FOBitmapUtil.recycleImageView(holder.icon);
        }
    }

    /**
     * Requires the scrapped view to be an ImageView; the cast throws otherwise.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        ((ImageView)view).setImageBitmap(null);
    }

}
