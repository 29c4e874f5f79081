package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.resource.manager.BgImageManager;
import com.bravetra.amazingimage.resource.res.BgImageRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Horizontal list of backgrounds from the BgImageManager singleton. It keeps exactly one
 * highlighted position and owns the icon bitmaps bound into its holders.
 */
public class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.Holder> {
    private OnItemClickListener listener;
    private BgImageManager bManager;
    private Context mContext;
    /**
     * Starts at 2, so the third item is highlighted before any tap.
     */
    private int selectpos = 2;
    /**
     * Every holder ever created is kept here so dispose() can recycle their bitmaps. RecyclerView
     * itself never hands holders back.
     */
    private List<Holder> holders;

    public BgListAdapter(Context context) {
        mContext = context;
        bManager = BgImageManager.getSingletManager(context);
        holders = new ArrayList<Holder>();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View converView = LayoutInflater.from(mContext).inflate(R.layout.view_list_item, null);
        // Each item is a fixed 80dp wide and fills the list's height.
        converView.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext, 80), ViewGroup.LayoutParams.MATCH_PARENT));
        Holder holder = new Holder(converView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.txt_bg_name.setTypeface(SquareQuickApplication35.TextFont);
        if (bManager != null) {
            BgImageRes bgImageRes = (BgImageRes) bManager.getRes(position);

            // The resource flag picks the highlight frame: 1 uses the adjust frame, 0 white, and
            // any other value blue.
            if (bgImageRes.getFlag() == 1) {
                holder.img_bg_selected.setImageResource(R.drawable.img_slected_adjust);
            } else if (bgImageRes.getFlag() == 0) {
                holder.img_bg_selected.setImageResource(R.drawable.img_slected_white);
            } else {
                holder.img_bg_selected.setImageResource(R.drawable.img_slected_blue);
            }

            holder.setImageIcon(bgImageRes.getIconBitmap());
            holder.txt_bg_name.setText(bgImageRes.getName());
            holder.itemView.setTag(bgImageRes);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The highlight moves before the listener is called, so it moves even when no
                    // listener is set.
                    setSelectpos(position);
                    if (listener != null) {
                        listener.itemClick(holder.itemView, position);
                    }
                }
            });
        }

        // Holders are reused, so highlight and text colour are reapplied on every bind.
        if (position == selectpos) {
            holder.img_bg_selected.setVisibility(View.VISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.img_bg_selected.setVisibility(View.INVISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#8f8f8f"));
        }

        // Small screens hide the item names.
        if(SysConfig.isMinScreen()) {
            holder.txt_bg_name.setVisibility(View.GONE);
        } else {
            holder.txt_bg_name.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return bManager.getCount();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);

    }

    public void dispose() {
        for (Holder holder : holders) {
            holder.dispose();
        }
        holders.clear();
    }

    /**
     * Each holder owns its icon bitmap. Binding a different bitmap recycles the previous one.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private Bitmap iconBitmap;
        private LinearLayout root_layout;
        public ImageView imageView;
        public ImageView img_bg_selected;
        public TextView txt_bg_name;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_image);
            img_bg_selected = (ImageView) itemView.findViewById(R.id.img_bg_selected);
            txt_bg_name = (TextView)itemView.findViewById(R.id.txt_bg_name);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }

        public void dispose() {
            setImageIcon(null);
        }

        public void setImageIcon(Bitmap bmp) {

            // A bitmap is recycled only when it differs from the new one and is still live, so
            // rebinding the same bitmap keeps it. The view is cleared first so it never draws a
            // recycled bitmap. Passing null, as dispose() does, recycles the bitmap and leaves the
            // view empty.
            if (iconBitmap != bmp && iconBitmap != null && !iconBitmap.isRecycled()) {
                imageView.setImageBitmap(null);
                iconBitmap.recycle();
                iconBitmap = null;
            }
            imageView.setImageBitmap(bmp);
            iconBitmap = bmp;
        }
    }

    public BgImageManager getbManager() {
        return bManager;
    }

    public void setbManager(BgImageManager bManager) {
        this.bManager = bManager;
    }

    public int getSelectpos() {
        return selectpos;
    }


    /**
     * Rebinds both the new and the previous position so that only one item shows the highlight. If
     * they are equal, the same item is rebound twice.
     */
    public void setSelectpos(int selectpos) {
        int lastSelect = this.selectpos;
        this.selectpos = selectpos;
        notifyItemChanged(selectpos);
        notifyItemChanged(lastSelect);
    }
}
