/*
 * Lets the user crop a bitmap handed in through the static SwapBitmap fields and returns the
 * result to the activity that started it. onCreate loads SwapBitmap.swapIn into the crop view and
 * wires the buttons. The ratio buttons change the frame shape and highlight their label through
 * setBackgroundOfBar. The confirm button writes the cropped bitmap to SwapBitmap.swapOut and
 * finishes with a result carrying a "flag" extra. The back button clears swapIn and finishes as
 * cancelled.
 */
package com.bravetra.amazingimage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.application.SquareQuickApplication35;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.swap.SwapBitmap;

public class CropActivity80 extends FragmentActivityTemplate implements View.OnClickListener {

    private CropImageView mCropView;
    /**
     * Becomes true only when the crop produced a bitmap that is non-null and not recycled. Nothing
     * in this class sets it back to false.
     */
    private boolean flag;
    /**
     * The label under each ratio button, in the same order as the buttons; setBackgroundOfBar
     * recolors all ten.
     */
    private TextView txt_free, txt_fit, txt1_1, txt2_3, txt3_4, txt4_3, txt4_5, txt9_16, txt16_9, txt3_2;

    /**
     * Result code for a confirmed crop. Inside this class it hides the framework's own RESULT_OK,
     * so the caller has to check for 100.
     */
    private static final int RESULT_OK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        //找到View
        mCropView = (CropImageView) findViewById(R.id.cropImageView);
        // Shows whatever bitmap sits in the shared static input when the screen is created; the
        // activity keeps no copy of its own.
        mCropView.setImageBitmap(SwapBitmap.swapIn);
        // A scale of 1 makes the crop frame start at its full size over the image.
        mCropView.setInitialFrameScale(1f);
        mCropView.setBackgroundColor(Color.BLACK);

        // All ten ratio buttons share the onClick below and are told apart by view id.
        findViewById(R.id.btn_crop_free).setOnClickListener(this);
        findViewById(R.id.btn_crop_fit).setOnClickListener(this);
        findViewById(R.id.btn_crop1_1).setOnClickListener(this);
        findViewById(R.id.btn_crop4_3).setOnClickListener(this);
        findViewById(R.id.btn_crop3_2).setOnClickListener(this);
        findViewById(R.id.btn_crop16_9).setOnClickListener(this);
        findViewById(R.id.btn_crop3_4).setOnClickListener(this);
        findViewById(R.id.btn_crop2_3).setOnClickListener(this);
        findViewById(R.id.btn_crop9_16).setOnClickListener(this);
        findViewById(R.id.btn_crop4_5).setOnClickListener(this);

        txt_free = (TextView) findViewById(R.id.txt_free);
        txt_fit = (TextView) findViewById(R.id.txt_fit);
        txt1_1 = (TextView) findViewById(R.id.txt_1_1);
        txt2_3 = (TextView) findViewById(R.id.txt_2_3);
        txt3_4 = (TextView) findViewById(R.id.txt_3_4);
        txt4_3 = (TextView) findViewById(R.id.txt_4_3);
        txt4_5 = (TextView) findViewById(R.id.txt_4_5);
        txt9_16 = (TextView) findViewById(R.id.txt_9_16);
        txt16_9 = (TextView) findViewById(R.id.txt_16_9);
        txt3_2 = (TextView) findViewById(R.id.txt_3_2);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the shared input on leaving. RESULT_CANCELED with flag false tells the
                // caller no crop was made.
                SwapBitmap.swapIn = null;
                Intent intent = new Intent(CropActivity80.this, TemplateSquareActivity32.class);
                intent.putExtra("flag", false);
                CropActivity80.this.setResult(RESULT_CANCELED, intent);
                CropActivity80.this.finish();
            }
        });
        View btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cropped image goes back through the static field, not the intent; the intent
                // only says whether it is usable.
                SwapBitmap.swapOut = mCropView.getCroppedBitmap();
                Intent intent = new Intent(CropActivity80.this, TemplateSquareActivity32.class);
                // Guards against an empty or already-recycled crop, so the caller can trust
                // swapOut only when flag is true.
                if (SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()) {
                    flag = true;
                }
                // The result reaches whichever activity started this one for a result; the class
                // named on the intent does not route it.
                intent.putExtra("flag", flag);
                CropActivity80.this.setResult(RESULT_OK, intent);
                CropActivity80.this.finish();
            }
        });


        // Applies the application-wide font to the title text.
        TextView app_logo_txt = (TextView) findViewById(R.id.app_logo_txt);
        app_logo_txt.setTypeface(SquareQuickApplication35.TextFont);
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here; swapIn is cleared only by the back button, and swapOut is left
        // for the caller to read.
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Ratio buttons set the crop shape and then highlight their own label. Free, fit, 1:1, 4:3,
        // 16:9, 3:4 and 9:16 use named crop modes. 3:2, 2:3 and 4:5 pass width then height to
        // setCustomRatio, so 2, 3 gives a portrait frame.
        switch (v.getId()) {
            case R.id.btn_crop_free:
                mCropView.setCropMode(CropImageView.CropMode.FREE);
                setBackgroundOfBar(txt_free);
                break;
            case R.id.btn_crop_fit:
                mCropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                setBackgroundOfBar(txt_fit);
                break;
            case R.id.btn_crop1_1:
                mCropView.setCropMode(CropImageView.CropMode.SQUARE);
                setBackgroundOfBar(txt1_1);
                break;
            case R.id.btn_crop4_3:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                setBackgroundOfBar(txt4_3);
                break;
            case R.id.btn_crop3_2:
                mCropView.setCustomRatio(3, 2);
                setBackgroundOfBar(txt3_2);
                break;
            case R.id.btn_crop16_9:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                setBackgroundOfBar(txt16_9);
                break;
            case R.id.btn_crop3_4:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                setBackgroundOfBar(txt3_4);
                break;
            case R.id.btn_crop2_3:
                mCropView.setCustomRatio(2, 3);
                setBackgroundOfBar(txt2_3);
                break;
            case R.id.btn_crop9_16:
                mCropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                setBackgroundOfBar(txt9_16);
                break;
            case R.id.btn_crop4_5:
                mCropView.setCustomRatio(4, 5);
                setBackgroundOfBar(txt4_5);
                break;


        }
    }

    /**
     * Gives exactly one label the highlight color. Every label is reset to dim first, then the
     * chosen one is set to white, so the order matters. For example, pressing 4:5 dims all ten
     * labels and then turns txt4_5 white. If the steps were swapped, the reset would undo the
     * highlight.
     */
    public void setBackgroundOfBar(TextView txt) {

        txt_free.setTextColor(Color.parseColor("#8f8f8f"));
        txt_fit.setTextColor(Color.parseColor("#8f8f8f"));
        txt1_1.setTextColor(Color.parseColor("#8f8f8f"));
        txt2_3.setTextColor(Color.parseColor("#8f8f8f"));
        txt3_2.setTextColor(Color.parseColor("#8f8f8f"));
        txt3_4.setTextColor(Color.parseColor("#8f8f8f"));

        txt4_3.setTextColor(Color.parseColor("#8f8f8f"));

        txt4_5.setTextColor(Color.parseColor("#8f8f8f"));
        txt9_16.setTextColor(Color.parseColor("#8f8f8f"));
        txt16_9.setTextColor(Color.parseColor("#8f8f8f"));


        // This runs last, so it wins over the reset above even though txt is one of the ten
        // labels.
        txt.setTextColor(Color.parseColor("#ffffff"));
    }
}
