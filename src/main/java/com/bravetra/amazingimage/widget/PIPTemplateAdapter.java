/*
 * Binds picture-in-picture templates from the shared TemplateManager into a RecyclerView. Each row
 * shows the template's icon, its mask path as text, and a white select image that is visible only
 * at selectpos. A tap calls setSelectpos, which stores the position and calls
 * notifyDataSetChanged, and then reports the tap to the OnItemClickListener. Unlike
 * LeakListAdapter, setSelectpos here does not recycle any holder bitmaps.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.resource.manager.TemplateManager;
import com.bravetra.amazingimage.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Horizontal list of picture-in-picture templates from the TemplateManager singleton. Exactly
 * one position is highlighted, and it starts at 0.
 */
public class PIPTemplateAdapter extends RecyclerView.Adapter<PIPTemplateAdapter.ViewHolder> {
	private Context context;
	private TemplateManager bManager;
	private int selectpos = 0;
	private OnItemClickListener listener;
	private List<ViewHolder> holders;

	public PIPTemplateAdapter(Context context) {
		this.context = context;
		bManager = TemplateManager.getSingletManager(context);
		holders = new ArrayList<ViewHolder>();
	}

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, selectView;
        public TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.list_item_image);
			selectView = (ImageView)itemView.findViewById(R.id.img_bg_selected);
			textView = (TextView)itemView.findViewById(R.id.txt_bg_name);
        }
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_list_item, null);
		// The row is inflated without a parent, so it is sized explicitly: 80dp wide and the
		// parent's full height.
		convertView.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(context, 80), ViewGroup.LayoutParams.MATCH_PARENT));
        ViewHolder holder=new ViewHolder(convertView);
		holders.add(holder);
        return holder;
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Every row uses the same white select image; the visibility set below decides whether it
		// shows.
		holder.selectView.setImageResource(R.drawable.img_slected_white);
		if(null != bManager) {
			// Holders are reused across positions, so the previous image goes through
			// FOBitmapUtil.recycleImageView before the new icon is set.
			FOBitmapUtil.recycleImageView(holder.imageView);
			holder.imageView.setImageBitmap(bManager.getIconBitmap(position));
			// The row's label is the resource's mask path.
			holder.textView.setText(bManager.getRes(position).getMaskPath());

            // Tagging the row with its resource lets a listener read the resource back from the
            // view passed to onItemClick.
            holder.itemView.setTag(bManager.getRes(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler captures the position from this bind; the full rebind
                    // triggered by setSelectpos installs new handlers for every row.
                    setSelectpos(position);
                    if(null != listener) {
                        listener.onItemClick(holder.itemView, position);
                    }
                }
            });
		}
		if(position == selectpos) {
			holder.selectView.setVisibility(View.VISIBLE);
			holder.textView.setTextColor(Color.parseColor("#ffffff"));
		} else {
			holder.selectView.setVisibility(View.INVISIBLE);
			holder.textView.setTextColor(Color.parseColor("#8f8f8f"));
		}

		if(SysConfig.isMinScreen()) {
		    holder.textView.setVisibility(View.GONE);
        } else {
		    holder.textView.setVisibility(View.VISIBLE);
        }
	}

	@Override
	public int getItemCount() {
		return bManager.getCount();
	}
	
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Any int is stored, and a value outside the item range leaves no row highlighted. Every call
	 * rebinds the whole list.
	 */
	public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        notifyDataSetChanged();
	}

    /**
     * A screen counts as small when ScreenInfoUtil.screenHeightDp is under 450: a height of 440dp
     * gives true, and 450dp gives false.
     */
    public boolean isMinScreen() {
        return ScreenInfoUtil.screenHeightDp(context) < 450;
    }

}
