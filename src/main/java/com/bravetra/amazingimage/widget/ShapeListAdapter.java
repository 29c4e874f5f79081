/*
 * Backs a list of shapes from the CornerMarkShapeManager singleton. Each bind sets the shape's
 * name and icon bitmap, and a reused row first recycles the bitmap it was showing. selectpos marks
 * one row with a selection image and white text, and row 0 uses its own selection drawable. Each
 * newly inflated holder is recorded so dispose can recycle its icon; setSelectpos runs dispose,
 * which clears the record, and then rebinds every row.
 */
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
import com.bravetra.amazingimage.resource.manager.CornerMarkShapeManager;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Lists shapes from the singleton CornerMarkShapeManager and recycles icon bitmaps it has bound.
 */
public class ShapeListAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private CornerMarkShapeManager bManager;

    private Context context;

    /**
     * Starts at 1, so the second row is highlighted until setSelectpos is called.
     */
    private int selectpos = 1;

    private List<Holder> holders;

    public ShapeListAdapter( Context context) {
        this.context = context;
        this.bManager = CornerMarkShapeManager.getSingletManager(context);
        holders= new ArrayList<>();
    }

    @Override
    public int getCount() {
        return bManager.getCount();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work with the position, which is also the id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LayoutInflater li =
                    (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Only newly inflated rows are added to holders, so views reused after dispose has
            // cleared the list stay out of it.
            convertView = li.inflate(R.layout.view_list_item, null);
            holder = new Holder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.list_item_image);
            holder.selectView = (ImageView) convertView.findViewById(R.id.img_bg_selected);
            holder.txt_bg_name = (TextView) convertView.findViewById(R.id.txt_bg_name);
            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(holder);
            holders.add(holder);

            // On small screens the root and selection views share one 80dp-square params object
            // and the name is hidden. The cast requires root_layout's params to be FrameLayout
            // params.
            if (SysConfig.isMinScreen())
            {
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) holder.root_layout.getLayoutParams();// 得到需要调整的LayoutParams
                lp1.width = ScreenInfoUtil.dip2px(context,80);
                lp1.height = ScreenInfoUtil.dip2px(context,80);
                holder.root_layout.setLayoutParams(lp1);
                holder.selectView.setLayoutParams(lp1);
                holder.txt_bg_name.setVisibility(View.GONE);

            } else {
                holder.txt_bg_name.setVisibility(View.VISIBLE);

            }

        } else {
            holder = (Holder) convertView.getTag();
            // Recycles the icon bitmap from the row's previous binding before the new icon is set.
            holder.dispose();
        }

        holder.txt_bg_name.setText(bManager.getRes(position).getName());
        if (bManager != null) {
            holder.imageView.setImageBitmap(bManager.getRes(position).getIconBitmap());
        }

        // Row 0 uses the white selection drawable; every other row uses img_slected_adjust.
        if (position == 0) {
            holder.selectView.setImageResource(R.drawable.img_slected_white);
        } else {
            holder.selectView.setImageResource(R.drawable.img_slected_adjust);
        }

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
        // Reads the Holder stored as the view's tag in getView, so it only works on views this
        // adapter created.
        ImageView imageView = ((Holder) view.getTag()).imageView;
        imageView.setImageBitmap(null);
    }
    private static class Holder {
        public LinearLayout root_layout;
        public ImageView imageView;
        public ImageView selectView;
        public TextView txt_bg_name;
        public void dispose() {
            recycleImageView(imageView);
        }
        /**
         * Clears the view first, then detaches the drawable and recycles its bitmap if that bitmap
         * is still live. A drawable that is not a BitmapDrawable makes the cast throw.
         */
        private void recycleImageView(ImageView imageView){
            if(imageView == null){
                return;
            }
            Drawable drawable = imageView.getDrawable();
            imageView.setImageBitmap(null);
            if(drawable != null){
                BitmapDrawable db = (BitmapDrawable) drawable;
                db.setCallback(null);
                Bitmap bitmapLogo = db.getBitmap();
                if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
                    bitmapLogo.recycle();
                }
            }
        }
    }
    public void dispose()
    {
        for(Holder holder:holders)
            holder.dispose();
        holders.clear();
    }
    public CornerMarkShapeManager getcManager() {
        return bManager;
    }

    public void setcManager(CornerMarkShapeManager bManager) {
        this.bManager = bManager;
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Recycles every recorded icon and empties the record before notifyDataSetChanged, so the
     * visible rows rebind with fresh icons.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        dispose();
        notifyDataSetChanged();
    }
}
