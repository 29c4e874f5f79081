/*
 * Inflates a layout containing a HorizontalListView and attaches a PIPBgListAdapter. On an item
 * click it passes the resource at that position to the SelectedListener and then moves the
 * highlight.
 */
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
 * Horizontal list bar wrapping PIPBgListAdapter.
 */
public class PIPBgListViewBar extends FrameLayout {

    private HorizontalListView listView;

    private PIPBgListAdapter bAdapter;

    private SelectedListener selectedListener;

    public PIPBgListViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        iniView();
    }

    private void iniView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_bg_list_view, this, true);

        listView = (HorizontalListView) findViewById(R.id.bg_list_view);
        bAdapter = new PIPBgListAdapter(getContext());
        listView.setAdapter(bAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // With no listener set, a tap changes nothing, not even the highlight.
                if (selectedListener != null){
                    // The resource is looked up by position in the adapter's manager, because the
                    // adapter's getItem returns null.
                    selectedListener.onSelected(bAdapter.getbManager().getRes(pos));
                    bAdapter.setSelectpos(pos);
                }
            }
        });
    }

    public void dispose(){
        if(bAdapter != null){
            bAdapter.dispose();
        }
    }

    public interface SelectedListener{
        void onSelected(WBRes res);
    }

    public void updateIcon(){
        bAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the field directly, so the highlight shows at position 1 only when the rows next
     * rebind, for example through updateIcon.
     */
    public void intialSec(){
        bAdapter.selectpos=1;
    }

    public SelectedListener getSelectedListener() {
        return selectedListener;
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
    /**
     * Changes the shared manager's list through setResListFirst without notifying the adapter;
     * call updateIcon so the rows show the change.
     */
    public void addDefaultBg(int res){
        bAdapter.getbManager().setResListFirst(res);
    }
}
