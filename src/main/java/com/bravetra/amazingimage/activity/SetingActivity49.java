/*
 * Wires up three controls of the settings layout: the back control closes the screen, the checkbox
 * reads and writes the "hashtag" preference, and the feedback control calls toMailFeedback.
 * toMailFeedback is static, so it can be called with any activity.
 */
package com.bravetra.amazingimage.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bravetra.amazingimage.R;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.sysutillib.PreferencesUtil;

/**
 * The settings screen: whether the share screen offers the hashtag copy before Instagram
 * ("sysconfig" preference "hashtag", unset or "y" means yes), and mail feedback.
 */
public class SetingActivity49 extends FragmentActivityTemplate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CheckBox hashtag = (CheckBox) findViewById(R.id.setting_hashtag);
        // Only a stored "n" leaves the box unchecked; a missing value or any other string shows it
        // checked.
        hashtag.setChecked(!"n".equals(PreferencesUtil.get(this, "sysconfig", "hashtag")));
        // The listener is attached after setChecked, so opening the screen does not write the
        // preference.
        hashtag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the value, so after the first change the stored value is
                // always "y" or "n".
                PreferencesUtil.save(SetingActivity49.this, "sysconfig", "hashtag", isChecked ? "y" : "n");
            }
        });
        findViewById(R.id.setting_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMailFeedback(SetingActivity49.this);
            }
        });
    }

    /** Opens a mail composer addressed to the developer, with the app and device in the mail. */
    public static void toMailFeedback(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + activity.getString(R.string.setting_feedback));
        // The two leading newlines leave room to type above the manufacturer, model and Android
        // release line.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.feedback_no_mail, Toast.LENGTH_SHORT).show();
        }
    }
}
