/*
 * Shows picture-in-picture templates in a horizontal RecyclerView inside a FrameLayout. Tapping an
 * item reports its TemplateRes to the listener, marks that position as selected, recycles the
 * previously loaded images, loads the new background and frame from assets, and hands them back
 * through the listener. The two bitmap fields carry state from one tap to the next.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.resource.manager.TemplateManager;
import com.bravetra.amazingimage.utils.Strategy.PIPTemplate;

import mobi.alriro.lib.bitmap.BitmapUtil;

public class TemplateListViewBar82 extends FrameLayout {

	private PIPTemplateAdapter adapter;

	private LinearLayoutManager   layoutManager;

	private RecyclerView           listView;

	private SelectedListener selectedListener;
	
	/**
	 * Background image of the last selected template, kept so the next tap can recycle it; null
	 * until the first selection.
	 */
	private Bitmap                bgBitmap      = null;

	private Bitmap                frameBitmap   = null;

	/**
	 * Only the XML-inflation constructor is defined, so this view is created from layouts.
	 */
	public TemplateListViewBar82(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout to this FrameLayout, so the following
		// findViewById can find the list.
		inflater.inflate(R.layout.view_bg_list_view, this, true);
		layoutManager = new LinearLayoutManager(getContext());
		listView = (RecyclerView) findViewById(R.id.bg_list_view);
		adapter = new PIPTemplateAdapter(getContext());
		listView.setAdapter(adapter);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		listView.setLayoutManager(layoutManager);
		adapter.setOnItemClickListener(new PIPTemplateAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The tapped item view must carry its TemplateRes as its tag; any other tag type
				// throws ClassCastException here.
				TemplateManager.TemplateRes bgRes = (TemplateManager.TemplateRes) view.getTag();
				// With no listener set, a tap does nothing: the selection does not change and no
				// images load.
				if (selectedListener != null) {
					selectedListener.onSelected(bgRes);
					adapter.setSelectpos(position);
							// 释放上一个模板的图片
							if (bgBitmap != null && !bgBitmap.isRecycled()) {
								bgBitmap.recycle();
								bgBitmap = null;
							}
							if (frameBitmap != null && !frameBitmap.isRecycled()) {
								frameBitmap.recycle();
								frameBitmap = null;
							}
							// Both images are read from the template's paths inside the assets
							// folder.
							bgBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), bgRes.getBgPath());
							frameBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), bgRes.getFramePath());
							// The transBitmap argument is always null from this view.
							selectedListener.onSetPipView(bgBitmap, frameBitmap, null, bgRes.getBgPath(),
									bgRes.getTempalteType(), bgRes.getFilterFlag());
						}
					}
		});
	}
	public SelectedListener getSelectedListener() {
		return selectedListener;
	}

	public void setSelectedListener(SelectedListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	public interface SelectedListener {

		void onSelected(TemplateManager.TemplateRes bgRes);

		void onSetPipView(Bitmap bgBitmap, Bitmap frameBitmap, Bitmap transBitmap, String path, PIPTemplate.TempalteType tempalteType, int mFilterFlag);
	}


}
