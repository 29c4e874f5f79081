/*
 * Supplies filter preview icons. For FILTERED icons, getIconBitmap returns the unfiltered source
 * and sets asyncIcon, then getAsyncIconBitmap runs GPUFilter on that source and posts the result.
 * The filtered bitmap is cached and reused until recycled, and dispose recycles it. setSRC must
 * come before the async path, which locks on src.
 */
package com.bravetra.amazingimage.resource.res;

import android.graphics.Bitmap;

import mobi.alriro.instafilter.GPUFilter;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.lib.resource.WBAsyncPostIconListener;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;

public class PipGPUFilterRes extends WBImageRes {
	private GPUFilterType filterType;
	private Bitmap src;
	private Bitmap filtered;
	public PipGPUFilterRes() {
		filterType = GPUFilterType.NOFILTER;
		src = null;
		filtered = null;
	}
	
	public void setFilterType(GPUFilterType filterType) {
		this.filterType = filterType;
	}

	public GPUFilterType getFilterType() {
		return filterType;
	}
	
	public void setSRC(Bitmap src) {
		this.src = src;
	}

	@Override
	public Bitmap getIconBitmap() {
		if (getIconType() == WBRes.LocationType.FILTERED) {
			// Flags the icon as asynchronous and returns the raw source until the filtered bitmap
			// is posted.
			asyncIcon=true;
			return src;
		} else {
			return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName());
		}
	}
	
	@Override
	public void getAsyncIconBitmap(final WBAsyncPostIconListener listener) {
		if(filtered!=null){
			// An unrecycled cached result is posted at once, and a recycled one is filtered again,
			// just as when nothing is cached.
			if(!filtered.isRecycled()){
				listener.postIcon(filtered);
			}else{
					/**异步滤镜处理*/
					try{
						synchronized(src) {
							GPUFilter.asyncFilterForType(context,src,filterType, new OnPostFilteredListener() {
								@Override
								public void postFiltered(Bitmap bmp) {
									filtered=bmp;
									listener.postIcon(filtered);
								}
							});
						}
					}catch(Throwable e){
					}
			}
		}else{
			/**异步滤镜处理*/
			try{
				// Any throwable, including one from a null src, is swallowed, and the listener is
				// then never called.
				synchronized(src) {
					GPUFilter.asyncFilterForType(context,src,filterType, new OnPostFilteredListener() {
						@Override
						public void postFiltered(Bitmap bmp) {
							filtered=bmp;
							listener.postIcon(filtered);
						}
					});
				}
			}catch(Throwable e){
			}
		}
	}

	public void dispose(){
		// Clearing the reference after recycling makes the next getAsyncIconBitmap call filter
		// again.
		if(filtered!=null && !filtered.isRecycled()){
			filtered.recycle();
			filtered=null;
		}
	}
}
