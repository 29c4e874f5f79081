/*
 * Feeds a RecyclerView with light leak entries from a LightLeakManager, where each row shows the
 * entry's icon and name. The row at selectpos shows its marker with white text, and every other
 * row hides the marker and uses grey text. A tap first goes through setSelectpos, which recycles
 * the bitmaps of all tracked holders and calls notifyDataSetChanged so every row rebinds with a
 * fresh icon. Only then is the tap reported to the OnItemClickListener. Holders are recorded when
 * they are created, and dispose empties that list, so holders made before a dispose are not
 * reached by later ones.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.bravetra.amazingimage.resource.manager.LightLeakManager;
import com.bravetra.amazingimage.utils.FOBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Light leak strip. Each adapter builds its own LightLeakManager, and the first row starts
 * selected.
 */
public class LeakListAdapter extends RecyclerView.Adapter<LeakListAdapter.Holder> {

    private LightLeakManager lManager;
    private Context context;
    private int selectpos = 0;
    /**
     * Holders made by onCreateViewHolder, in creation order; cleared by dispose, and reused
     * holders are not added again.
     */
    private List<Holder> holders;
    private OnItemClickListener listener;

    public LeakListAdapter(Context context){
        this.context = context;
        lManager = new LightLeakManager(context);
        holders = new ArrayList<Holder>();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        // The row is inflated without a parent, so its size is set explicitly: 80dp wide and the
        // full height of the strip.
        convertView = LayoutInflater.from(context).inflate(R.layout.view_list_item , null);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(
                ScreenInfoUtil.dip2px(context, 80), ViewGroup.LayoutParams.FILL_PARENT));
        Holder holder = new Holder(convertView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.txt_bg_name.setText(lManager.getRes(position).getName());
        holder.txt_bg_name.setTypeface(SquareQuickApplication35.TextFont);
        // Row 0 gets the white marker image and every other row the adjust image; whether the
        // marker is visible is decided by selectpos further down.
        if (position == 0) {
            holder.selectView.setImageResource(R.drawable.img_slected_white);
        }
        else {
            holder.selectView.setImageResource(R.drawable.img_slected_adjust);
        }

        if(lManager!=null) {
            // The holder may still show the icon from an earlier position, and it goes through
            // FOBitmapUtil.recycleImageView before this position's icon replaces it.
            FOBitmapUtil.recycleImageView(holder.imageView);
            holder.imageView.setImageBitmap(lManager.getRes(position).getIconBitmap());

            // The resource is stored as the tag so the click handler in LeakListViewBar can read
            // it back from the view.
            holder.itemView.setTag(lManager.getRes(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored and the rebind requested before the listener runs,
                    // so the listener sees the new selectpos already in place.
                    setSelectpos(position);
                    if (listener != null)
                        listener.itemClick(holder.itemView , position);
                }
            });
        }
        if(position == selectpos){
            holder.selectView.setVisibility(View.VISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.selectView.setVisibility(View.INVISIBLE);
            holder.txt_bg_name.setTextColor(Color.parseColor("#8f8f8f"));
        }
        // On small screens the name is set to GONE, so it takes no space in the row.
        if (SysConfig.isMinScreen()) {
            holder.txt_bg_name.setVisibility(View.GONE);
        }
        else {
            holder.txt_bg_name.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return lManager.getCount();
    }

    public class Holder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public ImageView selectView;
        private TextView txt_bg_name;
        private LinearLayout root_layout;
        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.list_item_image);
            selectView = (ImageView) itemView.findViewById(R.id.img_bg_selected);
            txt_bg_name = (TextView) itemView.findViewById(R.id.txt_bg_name);
            root_layout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }

        public void dispose(){

            recycleImageView(imageView);
        }
        /**
         * The view is cleared before its bitmap is recycled, so it no longer draws that bitmap.
         * The drawable is cast to BitmapDrawable, so any other drawable type throws
         * ClassCastException.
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
    public LightLeakManager getbManager() {
        return lManager;
    }

    public void setbManager(LightLeakManager bManager) {
        this.lManager = bManager;
    }

    public int getSelectpos() {
        return selectpos;
    }

    /**
     * Any int is accepted, and a value outside 0 to count-1 simply leaves no row highlighted. Each
     * call recycles the bitmaps of all tracked holders, then the full rebind sets fresh icons.
     */
    public void setSelectpos(int selectpos) {
        this.selectpos = selectpos;
        dispose();
        notifyDataSetChanged();
    }

    public void setOnItemClcikListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Recycles the image bitmap of each recorded holder and then forgets those holders, so a
     * second call reaches only holders created since the first.
     */
    public void dispose(){
        for(Holder holder : holders)
        {
            holder.dispose();
        }
        holders.clear();
    }

    public interface OnItemClickListener{
        void itemClick(View view, int position);
    }
}
