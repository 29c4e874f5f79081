/*
 * Shows a dialog with a collage image, a back button and an install button. The back button closes
 * the dialog. The install button and the image both call the one listener set through
 * setClickInstallListener, passing a null view. The image is decoded from assets on every show and
 * recycled on every dismiss.
 */
package com.bravetra.amazingimage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.application.SquareQuickApplication35;

import mobi.alriro.lib.bitmap.BitmapUtil;

public class RecommendDialog extends Dialog {

    private View backBtn;

    private View installBtn;

    private ImageView imageView;

    private View.OnClickListener listener;

    public RecommendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);

        backBtn = findViewById(R.id.btn_back);
        installBtn = findViewById(R.id.btn_install);
        imageView = (ImageView) findViewById(R.id.image_view);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes null instead of the clicked view, so the listener cannot tell whether
                    // the button or the image triggered it.
                    listener.onClick(null);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
        TextView topText = (TextView) findViewById(R.id.top_text);
        TextView install= (TextView) findViewById(R.id.install_text);
        // Reads the typeface from a static field on the application class.
        topText.setTypeface(SquareQuickApplication35.TextFont);
        install.setTypeface(SquareQuickApplication35.TextFont);
    }

    public void setClickInstallListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // On the first show, super.show triggers onCreate, which looks up imageView, so the image
        // can only be set after this call.
        super.show();
        Bitmap bitmap =
                BitmapUtil.getImageFromAssetsFile(getContext().getResources(), "homebg/img_collage.jpg");
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void dismiss() {
        // Recycles the bitmap set in show, so each later show decodes a new one.
        super.dismiss();
        BitmapUtil.RecycleImageView(imageView);
    }
}
