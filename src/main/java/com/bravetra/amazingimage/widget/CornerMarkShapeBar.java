/*
 * A shape picker bar that inflates its layout and fills a HorizontalListView with a
 * ShapeListAdapter. A tap looks up the resource at that position in the adapter's manager, passes
 * it and the position to the SelectedListener, and then marks that position as selected. When no
 * listener is set, taps do nothing, not even move the mark.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;

import mobi.alriro.lib.ui.HorizontalListView;

public class CornerMarkShapeBar extends FrameLayout {
    private HorizontalListView listView;
    private ShapeListAdapter shapeListAdapter;
    private BgListViewBar3.SelectedListener selectedListener;


    public CornerMarkShapeBar(Context context) {
        super(context);
        // Both constructors run the same setup, so the bar works whether it is built in code or
        // from XML.
        iniView();
    }

    public CornerMarkShapeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_corner_mark_shape_bar, this, true);

        listView=(HorizontalListView) findViewById(R.id.shape_list_view);
        shapeListAdapter = new ShapeListAdapter(getContext());
        listView.setAdapter(shapeListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (selectedListener != null) {
                    selectedListener.onSelected(shapeListAdapter.getcManager().getRes(position), position);
                    shapeListAdapter.setSelectpos(position);
                }

            }
        });

    }

    /**
     * Sets the selection mark without calling the listener, for showing a choice made earlier.
     */
    public void iniSelectpos(int pos){
        shapeListAdapter.setSelectpos(pos);
    }

    public void dispose() {
        if (shapeListAdapter != null) {
            shapeListAdapter.dispose();
        }
    }

    public void updateIcon() {
        // Redraws every row so that changed icons are shown again.
        shapeListAdapter.notifyDataSetChanged();
    }

    public BgListViewBar3.SelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(BgListViewBar3.SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
