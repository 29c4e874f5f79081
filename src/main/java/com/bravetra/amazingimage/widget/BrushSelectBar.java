package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.ui.HorizontalListView;

/**
 * Horizontal brush picker. Taps are reported through BgListViewBar3.SelectedListener, and the
 * resource comes straight from the adapter's BrushManager.
 */
public class BrushSelectBar extends FrameLayout {
    private HorizontalListView listView;
    private BrushSelectAdapter adapter;
    private BgListViewBar3.SelectedListener selectedListener;

    public BrushSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_brush_select_bar, this, true);
        listView = (HorizontalListView) findViewById(R.id.brush_list_view);
        adapter = new BrushSelectAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap does nothing at all, and the highlight does not move
                // either.
                if (selectedListener != null) {
                    selectedListener.onSelected(adapter.getbManager().getRes(position), position);
                    adapter.setSelectpos(position);
                    // setSelectpos only stores the index, so a rebind is needed to redraw the
                    // highlight.
                    updateIcon();
                }
            }
        });
    }

    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
        }
    }

    /**
     * Does not redraw. Call updateIcon() afterwards.
     */
    public void setSelected(int pos) {
        adapter.setSelectpos(pos);
    }

    public void updateIcon() {
        adapter.notifyDataSetChanged();
    }

    public BgListViewBar3.SelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(BgListViewBar3.SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface SelectedListener {
        void onSelected(WBRes res);
    }
}
