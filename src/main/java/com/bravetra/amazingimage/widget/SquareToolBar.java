/*
 * Two-page tool bar in a ViewPager. Page 0 holds the background, style, sticker, snap and text
 * buttons plus a jump button. Page 1 holds the filter, brush, corner, mirror and rotate buttons
 * plus a back button. The bar opens on page 1 and slides to page 0 after 1.5 seconds. While the
 * user drags, both jump buttons shrink away, and they grow back once the pager is idle. Callers
 * attach a click listener to each tool button through the setters and drive the buttons' selected
 * flags. On small screens the buttons use fixed 40dp heights.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.adapter.HomePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class SquareToolBar extends FrameLayout {

	/* 页卡布局 */
	private ViewPager     toolPager;
	/* 左右两个页卡 */
	private View              left, right;
	/* 左页卡按钮 */
	private FrameLayout       adjustBgButton, adjustStyleButton,adjustTextButton, adjustStickerButton, adjustSnapButton;
	/* 跳转按钮 */
	private FrameLayout       jumpToRightButton, backToLeftButton;
	/* 右页卡按钮 */
	private FrameLayout       adjustFilterButton, adjustBrushButton, adjustCornerButton, adjustMirrorButton, adjustRotateButton;
	/* 页卡适配器*/
	private HomePagerAdapter pagerAdapter;
	/* 页卡列表 */
	private List<View>      list = new ArrayList<>();

	private LinearLayout         squareTool;

	private ImageView styleImg, filterImg, bgImg, stickerImg, snapImg, textImg, brushImg, rotateImg, cornerImg, mirrorImg, textSnap,
			lightImg;

	private ImageView img_tips;

	/**
	 * The two shorter constructors chain into this one, so intiUI runs exactly once on every
	 * construction path.
	 */
	public SquareToolBar(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		intiUI();
	}
	public SquareToolBar(Context context) {
		this(context, null);
	}
	public SquareToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void intiUI() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_square_tool_bar, this, true);

		toolPager = (ViewPager) findViewById(R.id.tool_pager);
		squareTool = (LinearLayout) findViewById(R.id.square_tool);

		initLeftView();
		initRightView();
		// Page order follows insertion, so left is page 0 and right is page 1. The jump buttons
		// and the delayed slide rely on those indices.
		list.add(left);
		list.add(right);

		
		pagerAdapter = new HomePagerAdapter(list);
		toolPager.setAdapter(pagerAdapter);
		// Starts on the right page. The Handler created next uses the constructing thread's looper
		// and returns the pager to page 0 after 1500 ms, whatever page the user has moved to by
		// then.
		toolPager.setCurrentItem(1);
		
		// 先显示右页卡，延时后滑回左页卡
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				toolPager.setCurrentItem(0);
			}
		}, 1500);
		
		toolPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// SCROLL_STATE_SETTLING falls to default, so the jump buttons stay hidden
				// until the pager comes to rest.
				switch (state) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					// One shrink instance runs on both buttons. They are made invisible right
					// after the animation starts, so they stay hidden when it ends.
					ScaleAnimation shrinkAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					shrinkAnimation.setDuration(200);

					jumpToRightButton.startAnimation(shrinkAnimation);
					backToLeftButton.startAnimation(shrinkAnimation);

					jumpToRightButton.setVisibility(View.INVISIBLE);
					backToLeftButton.setVisibility(View.INVISIBLE);
					break;

				case ViewPager.SCROLL_STATE_IDLE:
					// The buttons are made visible before the grow animation starts, so they are
					// drawn from zero scale up.
					jumpToRightButton.setVisibility(View.VISIBLE);
					backToLeftButton.setVisibility(View.VISIBLE);

					ScaleAnimation growAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					growAnimation.setDuration(200);

					jumpToRightButton.startAnimation(growAnimation);
					backToLeftButton.startAnimation(growAnimation);

					break;

				default:
					break;
				}
			}
		});

	}
	
	
	private void initLeftView() {
		LayoutInflater leftInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root the attach flag has no effect, so the page is returned unattached and
		// only joins the pager through list.
		left = leftInflater.inflate(R.layout.layout_left_adjust, null, true);

		adjustBgButton = (FrameLayout) left.findViewById(R.id.btn_adjust_bg);
		adjustStyleButton = (FrameLayout) left.findViewById(R.id.btn_adjust_style);
		adjustStickerButton = (FrameLayout) left.findViewById(R.id.btn_adjust_sticker);
		adjustSnapButton = (FrameLayout) left.findViewById(R.id.btn_adjust_snap);
		adjustTextButton = (FrameLayout) left.findViewById(R.id.btn_adjust_text);

		jumpToRightButton = (FrameLayout) left.findViewById(R.id.jump_to_right);

		styleImg = (ImageView) left.findViewById(R.id.img_adjust_style);
		bgImg = (ImageView) left.findViewById(R.id.img_adjust_bg);
		stickerImg = (ImageView) left.findViewById(R.id.img_adjust_sticker);
		snapImg = (ImageView) left.findViewById(R.id.img_adjust_snap);
		textImg = (ImageView) left.findViewById(R.id.img_adjust_text);
		img_tips= (ImageView) left.findViewById(R.id.img_tips);

		// On small screens every left button gets the same params object: 40dp high, weight 1.
		if (SysConfig.isMinScreen()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					ScreenInfoUtil.dip2px(getContext(), 40.0f));
			params.weight = 1.0f;

			adjustBgButton.setLayoutParams(params);
			adjustStyleButton.setLayoutParams(params);
			adjustStickerButton.setLayoutParams(params);
			adjustSnapButton.setLayoutParams(params);
			adjustTextButton.setLayoutParams(params);
			jumpToRightButton.setLayoutParams(params);
		}

		// Ripple backgrounds need API 21; on older versions the buttons keep the backgrounds set
		// by the layout.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			adjustBgButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustStyleButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustStickerButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustSnapButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustTextButton.setBackgroundResource(R.drawable.ripple_bg);
		}

		// Replaces the params just given to jumpToRightButton with FrameLayout params aligned
		// right, so this second block sets its final layout.
		if (SysConfig.isMinScreen()) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					ScreenInfoUtil.dip2px(getContext(), 40f));
			params.gravity = Gravity.RIGHT;
			jumpToRightButton.setLayoutParams(params);
		}
		
		// The background button is the only one that starts selected.
		adjustBgButton.setSelected(true);

		jumpToRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Has the same effect as swiping to the right page.
				if (toolPager != null) {
					toolPager.setCurrentItem(1);
				}
			}
		});

	}

	
	private void initRightView() {
		LayoutInflater rightInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		right = rightInflater.inflate(R.layout.layout_right_adjust, null, true);

		adjustFilterButton = (FrameLayout) right.findViewById(R.id.btn_right_adjust_filter);
		adjustBrushButton = (FrameLayout) right.findViewById(R.id.btn_right_adjust_brush);
		adjustCornerButton = (FrameLayout) right.findViewById(R.id.btn_right_adjust_corner);
		adjustMirrorButton = (FrameLayout) right.findViewById(R.id.btn_right_adjust_mirror);
		adjustRotateButton = (FrameLayout) right.findViewById(R.id.btn_right_adjust_rotate);

		backToLeftButton = (FrameLayout) right.findViewById(R.id.back_to_left);

		filterImg = (ImageView) right.findViewById(R.id.img_right_adjust_filter);
		brushImg = (ImageView) right.findViewById(R.id.img_right_adjust_brush);
		cornerImg = (ImageView) right.findViewById(R.id.img_right_adjust_corner);
		mirrorImg = (ImageView) right.findViewById(R.id.img_right_adjust_mirror);
		rotateImg = (ImageView) right.findViewById(R.id.img_right_adjust_rotate);

		if (SysConfig.isMinScreen()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					ScreenInfoUtil.dip2px(getContext(),40.0f));
			params.weight = 1.0f;

			adjustBrushButton.setLayoutParams(params);
			adjustCornerButton.setLayoutParams(params);
			adjustMirrorButton.setLayoutParams(params);
			adjustRotateButton.setLayoutParams(params);
			adjustFilterButton.setLayoutParams(params);
		}
		// Only the back button gets FrameLayout params pinned left, with a 40dp height.
		if (SysConfig.isMinScreen()) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					ScreenInfoUtil.dip2px(getContext(), 40.0f));
			params.gravity = Gravity.LEFT;
			backToLeftButton.setLayoutParams(params);
		}

		// Right-page buttons get the same ripple background as the left page on API 21 and later.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			adjustFilterButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustBrushButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustCornerButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustMirrorButton.setBackgroundResource(R.drawable.ripple_bg);
			adjustRotateButton.setBackgroundResource(R.drawable.ripple_bg);
		}

		backToLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (toolPager != null) {
					toolPager.setCurrentItem(0);
				}
			}
		});

	}

	/**
	 * Each setter replaces whatever click listener the button had. The buttons are looked up in
	 * the constructor, so these can be called any time after construction.
	 */
	public void setAdjustBgButtonClickListener(OnClickListener listener) {
		adjustBgButton.setOnClickListener(listener);
	}

	public void setAdjustStyleButtonClickListener(OnClickListener listener) {
		adjustStyleButton.setOnClickListener(listener);
	}

	public void setAdjustStickerButtonClickListener(OnClickListener listener) {
		adjustStickerButton.setOnClickListener(listener);
	}
	
	
	public void setAdjustSnapButtonCliclListener(OnClickListener listener) {
		adjustSnapButton.setOnClickListener(listener);
	}

	public void setAdjustTextButtonClickListener(OnClickListener listener){
		adjustTextButton.setOnClickListener(listener);
	}
	
	
	public void setAdjustFilterButtonClickListener(OnClickListener listener) {
		adjustFilterButton.setOnClickListener(listener);
	}

	public void setAdjustBrushButtonCliclListener(OnClickListener listener) {
		adjustBrushButton.setOnClickListener(listener);
	}
	
	public void setAdjustCornerButtonClickListener(OnClickListener listener) {
		adjustCornerButton.setOnClickListener(listener);
	}

	public void setAdjustMirrorButtonCliclListener(OnClickListener listener) {
		adjustMirrorButton.setOnClickListener(listener);
	}

	public void setAdjustRotateButtonClickListener(OnClickListener listener) {
		adjustRotateButton.setOnClickListener(listener);
	}
	
	/**
	 * A resId of 0 leaves the current style icon in place.
	 */
	public void setStyleIcon(int resId) {
		if (resId == 0) {
			return;
		}
		styleImg.setImageResource(resId);

	}
	
	/**
	 * Changes only the button's selected flag; no click listener runs.
	 */
	public void setBgSelected(boolean flag) {
		adjustBgButton.setSelected(flag);
	}

	public void setFilterSelected(boolean flag){
		adjustFilterButton.setSelected(flag);
	}
	public void setCornerSelected(boolean flag){
		adjustCornerButton.setSelected(flag);
	}
	public void setBrushSelected(boolean flag){
		adjustBrushButton.setSelected(flag);
	}
	public void setMirrorSelected(boolean flag){
		adjustMirrorButton.setSelected(flag);
	}
	/**
	 * Each getter reports the flag last set through the setters, or the initial state, which is
	 * selected only for the background button.
	 */
	public boolean getBgSelected() {
		return adjustBgButton.isSelected();
	}

	public boolean getFilterSelected() {
		return adjustFilterButton.isSelected();
	}

	public boolean getCornerSelected() {
		return adjustCornerButton.isSelected();
	}
	public boolean getBrushSelected() {
		return adjustBrushButton.isSelected();
	}
	public boolean getMirrorSelected() {
		return adjustMirrorButton.isSelected();
	}
	//将所有selected 变为false
	public void setAllSelectedFalse() {
		// Clears the background, filter, corner and brush buttons only; the mirror button keeps
		// its state.
		adjustBgButton.setSelected(false);
		adjustFilterButton.setSelected(false);
		adjustCornerButton.setSelected(false);
		adjustBrushButton.setSelected(false);

	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setTipsVisible(int tipsVisible){
		img_tips.setVisibility(tipsVisible);
	}

}
