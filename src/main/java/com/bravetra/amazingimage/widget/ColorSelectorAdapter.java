/*
 * Fills a horizontal RecyclerView with colour swatches taken from the shared ColorManager, drawing
 * each swatch as a freshly made bitmap filled with the entry's colour. A tap reports the view and
 * position to ColorSelectedItemClickListener and then moves the selection with selectItem. That
 * call rebinds the old and the new rows so onBindViewHolder can toggle the selection overlay.
 * Every created holder is remembered so dispose can recycle the swatch bitmaps.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.resource.manager.ColorManager;
import com.bravetra.amazingimage.resource.res.BgColorImageRes;
import com.bravetra.amazingimage.utils.FOBitmapUtil;
import com.bravetra.amazingimage.view.XCRoundRectImageView33;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Horizontal list of solid colour swatches, one per ColorManager entry. At most one position
 * carries the selection mark.
 */
public class ColorSelectorAdapter extends RecyclerView.Adapter<ColorSelectorAdapter.ViewHolder>{

    private ColorManager colorManager;
    private Context mContext;
    /**
     * Grows by one entry on each onCreateViewHolder call and is never trimmed; dispose walks it.
     */
    private List<ViewHolder> holderList;
    private ColorSelectedItemClickListener listener;
    /**
     * -1 matches no position, so no overlay is shown until something is selected.
     */
    private int selectpos=-1;

    public ColorSelectorAdapter(Context context){
        mContext=context;
        colorManager=ColorManager.getSingletonManager(mContext);
        holderList=new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater
                = (LayoutInflater)mContext
                .getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
        View convertview = layoutInflater.inflate(R.layout.color_list_item, null);
        if(!SysConfig.isMinScreen()) {
            // Item width is fixed at 60dp, or at 40dp with a 40dp minimum width on small screens;
            // the height fills the list.
            convertview.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext,60), ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            convertview.setLayoutParams(new RecyclerView.LayoutParams(ScreenInfoUtil.dip2px(mContext,40), ViewGroup.LayoutParams.MATCH_PARENT));
            convertview.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 40));
        }
        ViewHolder holder=new ViewHolder(convertview);
        holderList.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ColorSelectorAdapter.ViewHolder holder, final int position) {
        // The cast requires every ColorManager entry to be a BgColorImageRes. The resource is also
        // stored as the item view's tag.
        BgColorImageRes res= (BgColorImageRes) colorManager.getRes(position);
        holder.color_item.setImageBitmap(setBitmapFromColor(res.getColor()));
        holder.itemView.setTag(res);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap changes nothing, including the selection. With one, the
                // listener runs before the overlay moves.
                if(listener!=null){
                    listener.onItemClick(holder.itemView,position);
                    selectItem(position);
                }
            }
        });

        if(SysConfig.isMinScreen()){
            // On small screens both the swatch and its overlay are shrunk to 25x35dp and share one
            // params object.
            FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(mContext,25),ScreenInfoUtil.dip2px(mContext,35));
            holder.color_item.setLayoutParams(p);
            holder.color_item_selected.setLayoutParams(p);
        }
        // Both branches are needed because holders are reused, so an overlay left visible from an
        // earlier row must be hidden.
        if(selectpos==position) {
            holder.color_item_selected.setVisibility(View.VISIBLE);
        }else {
            holder.color_item_selected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return colorManager.getCount();
    }

    public void dispose(){
        for(ViewHolder holder:holderList){
            holder.recycleBitmap();
        }
    }

    private Bitmap setBitmapFromColor(int color){
        // The size is in pixels: 100x140 at 4 bytes each is 56,000 bytes per swatch, and a new one
        // is made on every bind.
        Bitmap bitmap=Bitmap.createBitmap(100,140, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawColor(color);
        return  bitmap;
    }

    public void setColorSelectedItemClickListener(ColorSelectedItemClickListener listener){
        this.listener=listener;
    }
    //设置选中
    public void selectItem(int pos){
        // Rebinds both the new row and the previously selected one. For example, moving from 2 to
        // 5 redraws rows 5 and 2, so only row 5 shows the overlay.
        int lastPos=selectpos;
        selectpos=pos;
        notifyItemChanged(pos);
        notifyItemChanged(lastPos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private XCRoundRectImageView33 color_item;
        private XCRoundRectImageView33 color_item_selected;

        public ViewHolder(View itemView) {
            super(itemView);
            color_item= (XCRoundRectImageView33) itemView.findViewById(R.id.color_item);
            color_item_selected = (XCRoundRectImageView33) itemView.findViewById(R.id.color_item_selected);
        }
        public void recycleBitmap(){
            FOBitmapUtil.recycleImageView(color_item);
        }
    }

    public interface ColorSelectedItemClickListener{
         void onItemClick(View view,int position);
    }
}
