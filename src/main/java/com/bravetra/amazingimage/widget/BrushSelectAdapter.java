package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.brushcanvas.BrushManager;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * ListView adapter over the BrushManager singleton with one highlighted position. Icon bitmaps are
 * recycled when a row is reused or the adapter is disposed.
 */
public class BrushSelectAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private Context context;
    private BrushManager bManager;
    private List<Holder> holders;
    private int selectpos = 0;

    public BrushSelectAdapter(Context context) {
        this.context = context;
        bManager = BrushManager.getSingletManager(context);
        holders = new ArrayList<Holder>();
    }

    public int getCount() {
        return bManager.getCount();
    }

    /**
     * There are no item objects. Callers read resources through getbManager().getRes(position).
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // For a new row, inflate it, cache its views in a Holder tag and track the holder for
        // dispose().
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_list_item, null);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.list_item_image);
            holder.selectView = (ImageView) convertView.findViewById(R.id.img_bg_selected);
            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            holder.txt_bg_name = (TextView)convertView.findViewById(R.id.txt_bg_name);
            convertView.setTag(holder);
            holders.add(holder);

            if (SysConfig.isMinScreen()) {
                // The cast requires root_layout's parent in view_list_item to be a FrameLayout. On
                // small screens rows become 80x80dp with no name.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.root_layout.getLayoutParams();
                layoutParams.height = ScreenInfoUtil.dip2px(context, 80);
                layoutParams.width = ScreenInfoUtil.dip2px(context, 80);
                holder.root_layout.setLayoutParams(layoutParams);

                // The same params object is shared with selectView, so both views get the same
                // 80x80dp size.
                holder.selectView.setLayoutParams(layoutParams);

                holder.txt_bg_name.setVisibility(View.GONE);
            } else {
                holder.txt_bg_name.setVisibility(View.VISIBLE);
            }

        } else {
            // A reused row first recycles the bitmap it showed before.
            holder = (Holder) convertView.getTag();
            holder.dispose();
        }

        holder.txt_bg_name.setText(bManager.getRes(position).getName());
        holder.txt_bg_name.setTypeface(SquareQuickApplication35.TextFont);

        if (bManager != null) {

            // Recycles any bitmap still shown before setting this row's icon.
            FOBitmapUtil.recycleImageView(holder.imageView);
            holder.imageView.setImageBitmap(bManager.getRes(position).getIconBitmap());

        }


        // The frame is always white, unlike the flag-based frames in the background list.
        holder.selectView.setImageResource(R.drawable.img_slected_white);
        // Highlight and text colour are recomputed per row. setSelectpos alone does not redraw
        // anything.
        if (position == selectpos) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#8f8f8f"));
        }


        return convertView;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ImageView imageView = ((Holder) view.getTag()).imageView;
        imageView.setImageBitmap(null);
    }

    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;
        public LinearLayout root_layout;
        private TextView txt_bg_name;
        public void dispose() {
            recycleImageView(imageView);
        }

        /**
         * Clears the view, detaches the drawable's callback and recycles its bitmap. Any drawable
         * must be a BitmapDrawable; other types throw ClassCastException.
         */
        private void recycleImageView(ImageView iamgeView) {
            if (iamgeView != null) {
                Drawable drawable = iamgeView.getDrawable();
                iamgeView.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable db = (BitmapDrawable) drawable;
                    db.setCallback(null);
                    Bitmap bitmapLogo = db.getBitmap();
                    if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
                        bitmapLogo.recycle();
                    }
                }
            }
        }
    }

    public BrushManager getbManager() {
        return bManager;
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Only stores the index. Call notifyDataSetChanged afterwards (as BrushSelectBar.updateIcon
     * does) to move the highlight.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;

    }

    /**
     * Recycles the bitmaps of every row ever created.
     */
    public void dispose() {
        for (Holder holder : holders) {
            holder.dispose();
        }
        holders.clear();
    }
}
