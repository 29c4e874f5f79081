/*
 * Text editing panel: an input field whose black background alpha follows a seek bar, plus a
 * confirm button. showEditView focuses the field and opens the soft keyboard. The keyboard's Done
 * action and the confirm image both lead to doneEditText, which hides the keyboard and reports to
 * SnapEditListener depending on whether a TextView is being edited and whether text was entered.
 * onSizeChanged records the first height it sees, and when the view later returns to that height
 * it calls changeText.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravetra.amazingimage.R;

import mobi.alriro.lib.instatextview.utils.SelectorImageView;

public class SnapEditView extends FrameLayout{
	/**文字相关改变监听*/
	private SnapEditListener listener;
	private EditText editText;
	private SeekBar seekBar;
	private SelectorImageView finishImage;
	private InputMethodManager imm;
	private View editLayout;
	private TextView selectText;
	/**本view整体高度*/
	private int topViewHeight=0;
	private Handler handler=new Handler();
	
	/**透明度*/
	private int textAlpha=170;
	/**onCreate时候弹出键盘，此标志用做不强制键盘的标志*/
	private boolean onCreateFlag=false;
	
	public SnapEditView(Context context) {
		super(context);
		iniView();
	}
	
	private void iniView(){
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_snap_edit, this, true);
		
		editText=(EditText) findViewById(R.id.edit_tag_text);
		// Returns true for every action, so the field consumes all editor actions, not only Done.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doneEditText();
				}
				return true;
			}
		});
		
		seekBar=(SeekBar) findViewById(R.id.snap_seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// The progress value is used directly as the alpha of the black background.
				textAlpha=progress;
				editText.setBackgroundColor(Color.argb(textAlpha, 0, 0, 0));
			}
		});

		finishImage=(SelectorImageView) findViewById(R.id.snap_edit_ok);
		finishImage.setImgPath("text/text_ui/img_confirm.png");
		finishImage.setImgPressedPath("text/text_ui/img_confirm.png");
		finishImage.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				doneEditText();
			}
		});

		editLayout=findViewById(R.id.edit_tag_layout);
		
		imm=(InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	}
	
	public void showEditView(){
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.setBackgroundColor(Color.argb(textAlpha, 0, 0, 0));
		seekBar.setProgress(textAlpha);
		finishImage.loadImage();
		
		// The keyboard request is delayed 60 ms so it comes after the focus request above.
		handler.postDelayed(new Runnable() {
			public void run() {
				imm.showSoftInput(editText, 0);  
			}
		}, 60);
	}
	
	/**
	 * There are four outcomes. With no selected text, non-empty input calls doneEdit and empty
	 * input calls changeText. With selected text, non-empty input is copied into it and changeText
	 * follows, while empty input calls remove. The confirm image is released in every case, and
	 * showEditView loads it again.
	 */
	private void doneEditText(){
		imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);  

		if(listener!=null){
			if(selectText==null){
				if(editText.getText().length()>0){
					listener.doneEdit(editText.getText(),textAlpha);
				}else{
					listener.changeText(textAlpha);
				}
			}else{
				if(editText.getText().length()>0){
					selectText.setText(editText.getText());
					listener.changeText(textAlpha);
				}else{
					listener.remove();
				}
			}
		}
		
		finishImage.releaseImage();
	}
	
	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		// The first height seen is kept as the full height, and later heights are compared against
		// it.
		if(topViewHeight==0){
			topViewHeight=h;
		}
		handler.post(new Runnable() {
			public void run() {
				if(imm==null){
					return;
				}
				if(!imm.isActive()){
					return;
				}
				
				// These params replace editLayout's own, so editLayout's parent must be a
				// RelativeLayout.
				RelativeLayout.LayoutParams editParams=new RelativeLayout.LayoutParams(w, h);
				editLayout.setLayoutParams(editParams);
				
				// Example: a first height of 1200 and a new height of 700 give 500, so no
				// callback. Returning to 1200 gives 0 and calls changeText, provided an earlier
				// posted run has already set onCreateFlag and the view is visible.
				int listHeight=topViewHeight-h;
				if(onCreateFlag&&SnapEditView.this.getVisibility()==View.VISIBLE
						&&listHeight==0&&listener!=null){
					listener.changeText(textAlpha);
				}
				
				if(!onCreateFlag){
					onCreateFlag=true;
				}
			}
		});
	}
	
	public void setListener(SnapEditListener listener) {
		this.listener = listener;
	}
	
	/**
	 * selectText must be non-null and carry an Integer tag; that tag becomes the alpha for the
	 * seek bar and the background.
	 */
	public void setSelectText(TextView selectText) {
		this.selectText = selectText;
		editText.setText(selectText.getText());
		textAlpha=getSelectSnapAlpha();
		seekBar.setProgress(textAlpha);
	}
	
	/**改变编辑文字相关监听*/
	public interface SnapEditListener{
		/**没输入正确的文字不应进行添加,改变文字等*/
		void doneEdit(CharSequence text,int textAlpha);
		/**去掉当前编辑*/
		void changeText(int textAlpha);
		/**删除当前文字*/
		void remove();
	}
	/**
	 * Falls back to 170 when no text is selected. A null tag on the selected text makes the
	 * unboxing throw.
	 */
	public int getSelectSnapAlpha()
	{
		int alpha=170;
		if(null!=selectText )
		{
			alpha=(Integer)selectText.getTag();
		}
		return alpha;
		
	}


}
