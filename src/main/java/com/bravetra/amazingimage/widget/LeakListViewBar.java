/*
 * Inflates a layout holding a RecyclerView, gives it a horizontal LinearLayoutManager and a
 * LeakListAdapter, and turns row taps into SelectedListener.onSelected calls with the tapped
 * resource and its position.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;

import mobi.alriro.lib.resource.WBRes;

/**
 * Horizontal strip wrapping LeakListAdapter. It forwards taps to a SelectedListener.
 */
public class LeakListViewBar extends FrameLayout {

    private RecyclerView listView;
    private LeakListAdapter lAdapter;
    private SelectedListener selectedListener;
    private LinearLayoutManager layoutManager;

    public LeakListViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bg_list_view, this, true);

        layoutManager =new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView = (RecyclerView) findViewById(R.id.bg_list_view);
        lAdapter = new LeakListAdapter(getContext());
        listView.setAdapter(lAdapter);
        listView.setLayoutManager(layoutManager);
        lAdapter.setOnItemClcikListener(new LeakListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // During binding the adapter tagged each row with its resource, so the tag read
                // back here is the tapped entry.
                WBRes res = (WBRes) view.getTag();
                // The adapter has already moved the selection before calling back, so with no
                // listener set the highlight still changes but nothing is reported.
                if (selectedListener != null){
                    selectedListener.onSelected(res, position);
                    // The same position was stored just before the callback, so this call recycles
                    // the row bitmaps and rebinds a second time.
                    lAdapter.setSelectpos(position);
                }
            }
        });
    }

    /**
     * Recycles the row bitmaps through the adapter; rows that rebind afterwards load their icons
     * again.
     */
    public void dispose(){
        if(lAdapter != null){
            lAdapter.dispose();
        }
    }

    public interface SelectedListener{
        void onSelected(WBRes res, int pos);
    }

    public void updateIcon(){
        lAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the adapter, which recycles the tracked row bitmaps and rebinds every row.
     */
    public void setSelectpos(int pos){
        lAdapter.setSelectpos(pos);
    }

    public SelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }


}
