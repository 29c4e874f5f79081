/*
 * Shows the sticker icons of one sticker category in a list, with one row per item of the
 * category's image manager. Each row marks whether it is selected and can show a delete button.
 * Selection is kept per category in a boolean grid whose row is the category's enum ordinal. While
 * delete mode is on, taps no longer select and the delete buttons report to a listener. The static
 * context must be set before StickerMode is first used, because its constants build their managers
 * from it.
 */
package mobi.alriro.stickeremoji.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.stickeremoji.R;

public class StikcerListAdapter extends BaseAdapter implements
		AbsListView.RecyclerListener {
	/**
	 * Static so that StickerMode constants can read it through getContext() while the enum
	 * initializes; the last constructor or setContext call sets it for all.
	 */
	private static Context context;
	private StickerMode stickerMode;
	private List<Holder> holders;
	/**
	 * First index is a StickerMode ordinal, second a list position.
	 */
	private boolean clickFlag [][];
	private Handler handler = new Handler();
	private boolean isShow = false;
	/**
	 * Row of clickFlag for the current mode.
	 */
	private int index=0;

	public StikcerListAdapter(Context context) {
		// Set before StickerMode.EMOJI is touched below, so if this first loads the enum, its
		// managers get this context.
		StikcerListAdapter.context = context;
		stickerMode=StickerMode.EMOJI;
		holders = new ArrayList<Holder>();
		setClickFlag();
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		// Only detaches the bitmap; unlike Holder.dispose it does not recycle it.
		ImageView imageView = ((Holder) view.getTag()).imageView;
		imageView.setImageBitmap(null);
	}

	public static void setContext(Context contextparam) {
		context = contextparam;
	}

	public static Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		// RECENT has no manager, so it reports zero rows and getView is never asked for it.
		return stickerMode.sManager != null ? stickerMode.sManager.getCount()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			ViewGroup parent) {
		Holder holder;
		final View finalConvertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			finalConvertView = inflater
			.inflate(ScreenInfoUtil.screenWidthDp(getContext()) <= 360 ?R.layout.sticker_list_item:R.layout.sticker_text_item, null);
			holder = new Holder();
			ImageView imageView = (ImageView) finalConvertView.findViewById(R.id.list_item_image);

			holder.setImageView(imageView);
			ImageView image_select = (ImageView) finalConvertView
					.findViewById(R.id.image_right_select);
			holder.setImage_select(image_select);
			holder.setImgDel((ImageView) finalConvertView.findViewById(R.id.image_left_del));
			finalConvertView.setTag(holder);
			// Every inflated holder is kept so that dispose can recycle the bitmaps of all rows
			// ever created.
			holders.add(holder);
		} else {
			finalConvertView = convertView;
			holder = (Holder) finalConvertView.getTag();
			// A reused row first recycles the bitmap it showed before the new one is set.
			holder.dispose();
		}
		Bitmap bitmap =stickerMode.sManager.getRes(position).getIconBitmap();
		holder.imageView.setImageBitmap(bitmap);


		if(clickFlag[index][position]){
			holder.getImage_select().setVisibility(View.VISIBLE);
		}else{
			holder.getImage_select().setVisibility(View.INVISIBLE);
		}

		if (finalConvertView.getVisibility() != View.GONE){
			if(isShow){
				holder.imgDel.setVisibility(View.VISIBLE);
				holder.imgDel.setEnabled(true);
			}else{
				holder.imgDel.setEnabled(false);
				holder.imgDel.setVisibility(View.INVISIBLE);
			}
		}

		// A new listener on each bind captures this position, so a reused view reports the item it
		// now shows.
		holder.imgDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.delete(finalConvertView,clickFlag[index][position],stickerMode.sManager.getRes(position));
				}
				// The listener gets the flag as it was, and a selected sticker is then deselected;
				// an unselected one stays unselected.
				if(clickFlag[index][position]){
					clickFlag[index][position] =(!clickFlag[index][position]);
				}
			}
		});
		return finalConvertView;
	}

	/**
	 * Switches the active row to index and toggles one flag; e.g. two calls with (3, 3) select and
	 * then deselect position 3 of EMOJI (ordinal 3). Ignored in delete mode.
	 */
	public void setSelectSticker(int position, int index) {
		//不能点击选择
		if(!isShow){
			this.index=index;
			clickFlag[index][position] =(!clickFlag[index][position]);
			notifyDataSetChanged();
		}
	}
	
	public void setClickFlag() {
		int row=25;
		int col=150;
		// A new boolean array is already all false, so this resets every selection.
		clickFlag = new boolean[row][col];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < 100; j++) {
				clickFlag[i][j] = false;
			}
		}
		notifyDataSetChanged();
	}

	public void dispose() {
		for (Holder holder : holders) {
			holder.dispose();
		}
		holders.clear();
	}

	public StickerMode getStickerMode() {
		return stickerMode;
	}

	public void setStickerMode(StickerMode stickerMode) {
		this.stickerMode = stickerMode;
		// The ordinal ties each mode to its own clickFlag row, e.g. CARTOON is 15, so selections
		// survive switching modes.
		index = stickerMode.ordinal();
		notifyDataSetChanged();
	}

	/**
	 * Redraws all rows so delete buttons appear or hide; while on, selection taps are ignored.
	 */
	public void setShowDel(boolean isShow){
		this.isShow = isShow;
		notifyDataSetChanged();
	}

	public boolean isShow(){
		return isShow;
	}

	private static class Holder {
		public ImageView imageView;
		public ImageView image_select;
		private ImageView imgDel;

		public ImageView getImgDel() {
			return imgDel;
		}

		public void setImgDel(ImageView imgDel) {
			this.imgDel = imgDel;
		}

		public ImageView getImageView() {
			return imageView;
		}

		public void setImageView(ImageView imageView) {
			this.imageView = imageView;
		}

		public ImageView getImage_select() {
			return image_select;
		}

		public void setImage_select(ImageView image_select) {
			this.image_select = image_select;
		}

		public void dispose() {
			recycleImageView(imageView);
		}

		// Detaches the drawable and recycles its bitmap
		private void recycleImageView(ImageView iamgeView) {
			if (iamgeView != null) {
				Drawable drawable = iamgeView.getDrawable();
				iamgeView.setImageBitmap(null);
				if (drawable != null) {
					// Images here are set with setImageBitmap, which wraps them in a
					// BitmapDrawable.
					BitmapDrawable db = (BitmapDrawable) drawable;
					db.setCallback(null);
					Bitmap bitmapLogo = db.getBitmap();
					if (bitmapLogo != null && !bitmapLogo.isRecycled()) {
						bitmapLogo.recycle();
					}
				}
			}
		}

	}

	/**
	 * Each constant builds its manager once at enum initialization; RECENT has none, and only
	 * CARTOON sets isMinority.
	 */
	public enum StickerMode {
		RECENT(null), CUTOUT(new StickerImageLbrManager(
				StikcerListAdapter.getContext(), -1)), SNAP(
				new StickerImageLbrManager(StikcerListAdapter.getContext(), 1)), EMOJI(
				new StickerImageLbrManager(StikcerListAdapter.getContext(), 2)),
		CUTE(new StickerImageLbrManager(
				StikcerListAdapter.getContext(), 3)), 
		FRESH(new StickerImageLbrManager(
				StikcerListAdapter.getContext(), 4)), 
		GIDDY(new StickerImageLbrManager(
				StikcerListAdapter.getContext(), 5)),
		GOLDEN(new StickerImageLbrManager(StikcerListAdapter.getContext(), 16)),
		MAKEUP(new StickerImageLbrManager(StikcerListAdapter.getContext(), 15)),
		QUEEN(new StickerImageLbrManager(StikcerListAdapter.getContext(), 6)),
		STICKY(new StickerImageLbrManager(StikcerListAdapter.getContext(), 7)),
		SUMMER(new StickerImageLbrManager(StikcerListAdapter.getContext(), 8)),
		DECORATE(new StickerImageLbrManager(StikcerListAdapter.getContext(), 9)),
		WRITING(new StickerImageLbrManager(StikcerListAdapter.getContext(), 10)),
		GIRL(new StickerImageLbrManager(StikcerListAdapter.getContext(), 11)),
		CARTOON(new StickerImageLbrManager(StikcerListAdapter.getContext(), 12),true),
		AMOJI(new StickerImageLbrManager(StikcerListAdapter.getContext(), 13)),
		PIXEL(new StickerImageLbrManager(StikcerListAdapter.getContext(), 14));

		public StickerImageLbrManager sManager;
		public boolean isMinority=false;
		
		private StickerMode(StickerImageLbrManager sManager) {
			this.sManager = sManager;
		}
		
		private StickerMode(StickerImageLbrManager sManager,boolean isMinority) {
			this.sManager = sManager;
			this.isMinority=isMinority;
		}
	}
	
	 public interface OnDeleteListener {
	        /**
	         * isSelected is the flag before the adapter clears it; res is the resource at the
	         * row's position.
	         */
	        void delete(View v, boolean isSelected, StickerImageRes res);
	    }

	  private OnDeleteListener listener;
	  public void setOnDeleteListener(StikcerListAdapter.OnDeleteListener listener){
		 this.listener = listener;
	}

}
