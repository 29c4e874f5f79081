/*
 * Supplies a ListView-style widget with background icons from a shared PIPBgImageManager. getView
 * reuses convert views through a Holder stored in the view tag, frees the holder's old bitmap,
 * sets the icon for the position, and shows the select image only at selectpos. setSelectpos
 * stores the position, recycles every tracked holder's bitmap and calls notifyDataSetChanged, so
 * all visible rows rebind. On screens shorter than 450dp, newly inflated rows get an 80dp square
 * icon and an 80dp-wide select image.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.resource.manager.PIPBgImageManager;
import com.bravetra.amazingimage.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * ListView adapter over the PIPBgImageManager instance from getSingletManager. selectpos is
 * public and is written directly by PIPBgListViewBar.
 */
public class PIPBgListAdapter extends BaseAdapter implements AbsListView.RecyclerListener{
    private Context context;
    private PIPBgImageManager bManager;
    /**
     * Writing this field directly skips the recycling and notify that setSelectpos does, so the
     * highlight moves only at the next rebind.
     */
    public int selectpos = 0;
    private List<Holder> holders;
    public PIPBgListAdapter(Context context){
        this.context = context;
        bManager = PIPBgImageManager.getSingletManager(context);
        holders = new ArrayList<Holder>();

    }
    @Override
    public int getCount() {
        return bManager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout layout;
        Holder holder;

        // Only freshly inflated rows are added to holders and receive the small-screen sizing;
        // recycled rows keep the sizes they already had.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (FrameLayout) inflater.inflate(R.layout.view_list_item , null);
            holder = new Holder();
            holder.imageView = (ImageView) layout.findViewById(R.id.list_item_image);
            holder.selectView = (ImageView) layout.findViewById(R.id.list_item_select_img);
            layout.setTag(holder);
            holders.add(holder);

            if(isMinScreen())
            {
                // The cast assumes the image's parent in view_list_item is a FrameLayout; with any
                // other parent it throws.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
                lp.height = ScreenInfoUtil.dip2px(context, 80);
                lp.width = ScreenInfoUtil.dip2px(context, 80);
                holder.imageView.setLayoutParams(lp);

                // Only the select image's width is changed; its height keeps the value from the
                // layout.
                lp = (FrameLayout.LayoutParams) holder.selectView.getLayoutParams();
                lp.width = ScreenInfoUtil.dip2px(context, 80);
                holder.selectView.setLayoutParams(lp);

            }

        } else {
            layout = (FrameLayout) convertView;

            holder = (Holder) layout.getTag();
            holder.dispose();
        }
        holder.dispose();

        if(bManager!=null) {

            FOBitmapUtil.recycleImageView(holder.imageView);
            holder.imageView.setImageBitmap(bManager.getRes(position).getIconBitmap());
        }

        if(position == selectpos){
            holder.selectView.setVisibility(View.VISIBLE);
        }else{
            holder.selectView.setVisibility(View.INVISIBLE);
        }
        return layout;
    }

    private static class Holder {
        public ImageView imageView;
        public ImageView selectView;

        public void dispose(){
            recycleImageView(imageView);
        }
        /**
         * Same rule as LeakListAdapter: the drawable must be a BitmapDrawable, otherwise the
         * cast throws.
         */
        private void recycleImageView(ImageView iamgeView) {
            if(iamgeView == null) return;

            Drawable drawable = iamgeView.getDrawable();
            iamgeView.setImageBitmap(null);
            if(drawable != null) {
                BitmapDrawable db = (BitmapDrawable) drawable;
                db.setCallback(null);
                Bitmap bitmapLogo = db.getBitmap();
                if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
                    bitmapLogo.recycle();
                }
            }
        }
    }
    public void dispose(){

        for(Holder holder : holders)
        {
            holder.dispose();
        }
        holders.clear();
    }

    public PIPBgImageManager getbManager() {
        return bManager;
    }

    public void setbManager(PIPBgImageManager bManager) {
        this.bManager = bManager;
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Any int is stored, and a position past the end leaves no row highlighted. All tracked
     * bitmaps are recycled before the full rebind loads fresh icons.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        dispose();
        notifyDataSetChanged();
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        ((Holder) view.getTag()).imageView.setImageBitmap(null);
    }

    public int screenHeightDp()
    {
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

        return px2dip(heightPixels);
    }

    /**
     * Converts pixels to dp, rounded to the nearest whole value: 1200px at density 2.0 gives 600 +
     * 0.5, which truncates to 600.
     */
    public int px2dip(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * For example, a screen 800px tall at density 2.0 is 400dp, which is under 450, so it counts
     * as small.
     */
    public boolean isMinScreen()
    {
        return screenHeightDp()<450;
    }
}
