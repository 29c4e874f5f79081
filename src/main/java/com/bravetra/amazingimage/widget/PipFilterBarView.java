/*
 * Builds a horizontal filter strip. On construction it inflates its layout, shrinks the given
 * photo to a centred square 125 pixels on a side, and gives that square to every resource in the
 * PipFilterArtManager singleton as its preview source. It then fills a RecyclerView through a
 * PipFilterListAdapter. A row click reaches the registered OnFilterBarViewListener with the
 * resource at that position in FilterArtManager, while setPosition moves the highlight without any
 * callback. dispose releases the square bitmap, the adapter's icons and every resource, so it
 * belongs at the end of the view's life.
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

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.PIPActivity88;
import com.bravetra.amazingimage.resource.manager.FilterArtManager;
import com.bravetra.amazingimage.resource.manager.PipFilterArtManager;
import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;

import mobi.alriro.lib.resource.WBRes;

/**
 * 滤镜选择栏
 *
 */
public class PipFilterBarView extends FrameLayout {
	private RecyclerView recyclerView;
	private PipFilterListAdapter adapter;
    private PipGPUFilterRes res;
    private LinearLayoutManager layoutManager;
	private Context context;
	private PipFilterArtManager manager;
	private Bitmap srcBitmap;
	private OnFilterBarViewListener mListener;

	/**
	 * Stores the photo before iniView runs, because iniView reads srcBitmap to build the previews.
	 */
	public PipFilterBarView(Context context, Bitmap srcBitmap) {
		super(context);
		this.context = context;
		this.srcBitmap = srcBitmap;
		iniView();
	}

	/**
	 * srcBitmap is never assigned on this path, so centerSquareScaleBitmap returns null and every
	 * resource receives a null source.
	 */
	public PipFilterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        iniView();
	}

	public void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_filter_bar,this, true);
		
		
		manager = PipFilterArtManager.getSingletManager(getContext());
		
		// Replaces the field with the cropped square. When either side of the photo is 125 pixels
		// or less, the field keeps the caller's own bitmap, and dispose later recycles that
		// bitmap.
		srcBitmap = centerSquareScaleBitmap(srcBitmap, 125);
        // Every resource gets the same square bitmap instance.
        for (int i = 0; i < manager.getCount(); i++) {
            res=(PipGPUFilterRes)manager.getRes(i);
            res.setSRC(srcBitmap);
        }
		adapter = new PipFilterListAdapter(getContext());
		// Clicks look the resource up in FilterArtManager by position, while the list is filled
		// from PipFilterArtManager, so both managers must list filters in the same order.
		adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListener != null) {
					FilterArtManager artManager = FilterArtManager.getSingletManager(getContext());
					mListener.resourceFilterChanged(artManager.getRes(position), null,
							artManager.getCount(), position);
					// Logged only when a listener is set; a click on position 3 logs "click A3"
					// under the Filter attribute.
					Answers.getInstance().logCustom(new CustomEvent("Click event").putCustomAttribute("Filter", "click A"+position));
				}
			}
		});
		// The context passed in must be a PIPActivity88, otherwise this cast throws
		// ClassCastException during construction.
		adapter.setCurrentItemListener((PIPActivity88)context);
		
		recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
		layoutManager=new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Rebinds every row of the list.
	 */
	public void update() {
	    adapter.notifyDataSetChanged();
	}

	/**
	 * Moves the highlight through the adapter's selectFilter, which does not invoke the click
	 * listener.
	 */
	public void setPosition(int position) {
		adapter.setPosition(position);
	}
	
    /**
     * Scales the shorter side down to edgeLength and crops the centre. For 500x300 and 125,
     * longerEdge = 125*500/300 = 208 in integer division, giving a 208x125 scale and a crop
     * starting at x = (208-125)/2 = 41, y = 0. A bitmap with either side no larger than edgeLength
     * comes back unchanged. Null input, a non-positive edge, or a failed scale or crop returns
     * null.
     */
    private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The intermediate scaled copy is not needed once the crop exists; the caller's
                // input bitmap is left as it is.
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }

    /**
     * Releases in this order: the source bitmap, the adapter icons, each resource, then the
     * manager. manager is read without a null check, so this relies on iniView having run.
     */
    public void dispose() {
        if(srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;
        if(adapter != null) {
            adapter.dispose();
        }
        for (int i = 0; i < manager.getCount(); i++) {
            res=(PipGPUFilterRes)manager.getRes(i);
            res.dispose();
        }
        manager.dispose();
    }

    public OnFilterBarViewListener getmListener() {
        return mListener;
    }

    public void setmListener(OnFilterBarViewListener mListener) {
        this.mListener = mListener;
    }

    public interface OnFilterBarViewListener {
	    /**
	     * From this view, fltString is always null, all is FilterArtManager's count, and pos is
	     * the clicked row.
	     */
	    void resourceFilterChanged(WBRes res, String fltString, int all, int pos);

	    void onFilterBarDisappear();
    }

}
