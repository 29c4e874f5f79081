/*
 * A filter strip that gives each filter of the shared FilterArtManager a 125-pixel centre-square
 * thumbnail of the source bitmap, then shows the filters in a horizontal RecyclerView through
 * FilterListAdapter. Row taps reach OnFilterBarViewListener with the filter resource, a null uri,
 * the filter count and the position. The adapter also reports the current position to the hosting
 * activity. dispose recycles the thumbnail and calls dispose on the adapter and the manager.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.resource.manager.FilterArtManager;

import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.resource.WBRes;

public class FilterBarView extends FrameLayout {

    private FilterArtManager manager;
    private PipGPUFilterRes res;
    private Bitmap srcBitmap;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FilterListAdapter adapter;
    private OnFilterBarViewListener mListener;
    private Context context;


    public FilterBarView(Context context, Bitmap srcBitmap) {
        super(context);
        this.srcBitmap = srcBitmap;
        this.context=context;
        iniView();
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        // This path leaves srcBitmap null, so centerSquareScaleBitmap returns null and every
        // filter gets a null source.
        super(context, attrs);
        this.context=context;
        iniView();
    }
    public void iniView(){
        LayoutInflater layoutInflater
                = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_filter_bar, this,true);

        manager = FilterArtManager.getSingletManager(getContext());

        // The field now holds the thumbnail. When the source is too small to scale, it is the
        // caller's own bitmap, and dispose will then recycle that bitmap.
        srcBitmap=centerSquareScaleBitmap(srcBitmap,125);
        for (int i = 0; i < manager.getCount(); i++) {
            res = (PipGPUFilterRes) manager.getRes(i);

            // All filters share the same thumbnail bitmap.
            res.setSRC(srcBitmap);
        }

        adapter=new FilterListAdapter(getContext());
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mListener !=null){
                        FilterArtManager artManager=FilterArtManager.getSingletManager(getContext());
                        mListener.resourceFilterChanged(artManager.getRes(position),null,artManager.getCount(),position);
                    }
            }
        });
        // The cast requires the context to be a TemplateSquareActivity32; any other context throws
        // ClassCastException here.
        adapter.setCurrentItemListener((TemplateSquareActivity32) context);

        recyclerView= (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void update(){
        adapter.notifyDataSetChanged();
    }

    public void setPosition(int position){
        adapter.setPosition(position);
    }

    /**
     * Scales the bitmap so its shorter side equals edgeLength, then cuts out the centred square.
     * Example: 1000x500 with edgeLength 125 gives longerEdge 125*1000/500 = 250, scales to
     * 250x125, and crops 125x125 starting at x=62, y=0.
     */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength){
        if(null==bitmap||edgeLength<=0){
            return null;
        }
        Bitmap result=bitmap;
        int widthOrg=bitmap.getWidth();
        int heightOrg=bitmap.getHeight();
        // If either side is already at most edgeLength, the bitmap is returned as it is, without
        // being made square.
        if(widthOrg>edgeLength&&heightOrg>edgeLength){
            int longerEdge=(int)(edgeLength*Math.max(widthOrg,heightOrg)/Math.min(widthOrg,heightOrg));
            int scaledWidth=widthOrg>heightOrg?longerEdge:edgeLength;
            int scaledHeight=widthOrg>heightOrg?edgeLength:longerEdge;
            Bitmap scaledBitmap;
            try{
                scaledBitmap=Bitmap.createScaledBitmap(bitmap,scaledWidth,scaledHeight,true);
            }catch (Exception e){
                return null;
            }
            int xTopLeft=(scaledWidth-edgeLength)/2;
            int yTopLeft=(scaledHeight-edgeLength)/2;
            try{
                result=Bitmap.createBitmap(scaledBitmap,xTopLeft,yTopLeft,edgeLength,edgeLength);
                // The intermediate scaled copy is recycled once the crop exists. A failure in
                // either step returns null.
                scaledBitmap.recycle();
            }catch (Exception e){
                return null;
            }
        }
        return result;
    }

    /**
     * 销毁资源
     */
    public void dispose(){
        if(srcBitmap!=null&&!srcBitmap.isRecycled()){
            srcBitmap.recycle();
        }
        // Nulling the field lets a second dispose skip the recycle.
        srcBitmap=null;
        if(adapter!=null){
            adapter.dispose();
        }
        manager.dispose();
    }

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }

    public void scrollToPosition(int position){
        // Scrolls with animation, unlike setPosition, which only moves the selection mark.
        recyclerView.smoothScrollToPosition(position);
    }

    public interface OnFilterBarViewListener {
        public void resourceFilterChanged(WBRes res,String uri,int totalNum,int position);
        void onFilterBarDisappear();
    }
}
