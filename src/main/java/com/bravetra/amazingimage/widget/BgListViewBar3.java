/*
 * Shows background choices in a horizontally scrolling RecyclerView inside a FrameLayout and
 * passes taps to an outside listener. Construction inflates the layout, connects BgListAdapter to
 * a horizontal LinearLayoutManager and installs a click handler. On a tap the handler reads the
 * item's resource from the view tag, tells the SelectedListener, then marks that position as
 * selected in the adapter. The other public methods hand refresh, scrolling and cleanup to the
 * adapter or the RecyclerView.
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
import com.bravetra.amazingimage.resource.res.BgImageRes;

import mobi.alriro.lib.resource.WBRes;

/**
 * Horizontal strip of background choices. A tap is reported to SelectedListener with the
 * BgImageRes stored in the tapped view's tag.
 */
public class BgListViewBar3 extends FrameLayout {

    private RecyclerView listView;
    private BgListAdapter bAdapter;
    private LinearLayoutManager layoutManager;
    private SelectedListener selectedListener;

    /**
     * This is the only constructor, so the bar is built from layout XML or with a Context and an
     * AttributeSet.
     */
    public BgListViewBar3(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated views to this FrameLayout, which the findViewById
        // call below depends on.
        inflater.inflate(R.layout.view_bg_list_view, this, true);
        layoutManager = new LinearLayoutManager(getContext());
        listView = (RecyclerView) findViewById(R.id.bg_list_view);
        bAdapter = new BgListAdapter(getContext());
        listView.setAdapter(bAdapter);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);

        bAdapter.setOnItemClickListener(new BgListAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // onBindViewHolder sets this tag to the item's BgImageRes. It stays null if
                // bManager was null at bind time.
                BgImageRes res = (BgImageRes) view.getTag();
                // Without a registered listener a tap does nothing, and the adapter's selected
                // position is not changed either.
                if (selectedListener != null) {
                    selectedListener.onSelected(res, position);
                    bAdapter.setSelectpos(position);
                }
            }
        });

    }

    public void dispose() {
        if (bAdapter != null)
            bAdapter.dispose();
    }

    /**
     * Rebinds every visible item from the adapter's current data.
     */
    public void updateIcon() {
        bAdapter.notifyDataSetChanged();
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }


    public void scrollToPosition(int position) {
        listView.smoothScrollToPosition(position);
    }

    public interface SelectedListener {
        /**
         * res is the tapped view's BgImageRes tag, which may be null.
         */
        void onSelected(WBRes res, int position);
    }

}
