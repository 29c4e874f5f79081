package mobi.alriro.stickeremoji.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.stickeremoji.R;
import mobi.alriro.stickeremoji.resources.StickerImageLbrManager;
import mobi.alriro.stickeremoji.resources.StickerImageRes;
import mobi.alriro.stickeremoji.resources.StickerSwap;
import mobi.alriro.stickeremoji.resources.StikcerListAdapter;
import mobi.alriro.stickeremoji.resources.StikcerListAdapter.StickerMode;

/**
 * The sticker picker: a strip of StickerMode categories over a grid of the current category's
 * stickers. Taps select and deselect stickers, in any category. OK puts the chosen stickers, in
 * the order they were picked, into StickerSwap.StickerList and finishes with a data intent;
 * Back, or OK with nothing chosen, finishes with no data. The "remove" extra turns on the
 * adapter's delete mode, in which taps select nothing.
 */
public class StickerActivity extends Activity {
	private StikcerListAdapter adapter;
	private LinearLayout categoryLayout;
	private List<StickerImageRes> chosen = new ArrayList<StickerImageRes>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker);
		// The adapter stores the context that StickerMode builds its managers with, so it is made
		// before StickerMode is touched.
		adapter = new StikcerListAdapter(getApplicationContext());
		adapter.setShowDel(getIntent().getBooleanExtra("remove", false));
		// RECENT is read afresh each time the picker opens.
		StickerMode.RECENT.sManager = new StickerImageLbrManager(getApplicationContext(), StickerImageLbrManager.RECENT);

		GridView grid = (GridView) findViewById(R.id.sticker_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter.isShow())
					return;
				StickerMode mode = adapter.getStickerMode();
				adapter.setSelectSticker(position, mode.ordinal());
				StickerImageRes res = mode.sManager.getRes(position);
				if (!chosen.remove(res)) {
					chosen.add(res);
				}
			}
		});

		categoryLayout = (LinearLayout) findViewById(R.id.sticker_category);
		int padding = ScreenInfoUtil.dip2px(this, 10);
		for (final StickerMode mode : StickerMode.values()) {
			TextView category = new TextView(this);
			category.setText(mode.name());
			category.setTextColor(Color.WHITE);
			category.setPadding(padding, padding, padding, padding);
			category.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCategory(mode);
				}
			});
			categoryLayout.addView(category);
		}
		showCategory(adapter.getStickerMode());

		findViewById(R.id.sticker_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.sticker_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!chosen.isEmpty()) {
					StickerSwap.StickerList = new ArrayList<StickerImageRes>(chosen);
					setResult(RESULT_OK, new Intent());
				}
				finish();
			}
		});
	}

	/**
	 * Shows the category's stickers and marks its entry in the strip.
	 */
	private void showCategory(StickerMode mode) {
		adapter.setStickerMode(mode);
		for (int i = 0; i < categoryLayout.getChildCount(); i++) {
			categoryLayout.getChildAt(i).setBackgroundColor(i == mode.ordinal() ? 0xFF3399FF : Color.TRANSPARENT);
		}
	}

	@Override
	protected void onDestroy() {
		adapter.dispose();
		super.onDestroy();
	}
}
