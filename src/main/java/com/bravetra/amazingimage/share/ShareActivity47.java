/*
 * Shows a saved image and lets the user send it to one of several destinations, open it in a
 * viewer, return home, or browse a clip-text history. onCreate reads the image Uri from the
 * launching Intent and wires every share button to set shareType and then call toShare. toShare
 * dispatches on shareType to a per-destination helper and logs the choice to Answers and Flurry.
 * The native ad path falls back to an AdMob 300x250 banner when the Facebook ad errors. The clip
 * history panel is laid over the root layout on demand, removed after a 200 ms fade, and its
 * strings are written to preferences when it closes and when the activity is destroyed.
 */
package com.bravetra.amazingimage.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.HomeActivity71;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.widget.ClipHistoryLayout;
import com.bravetra.amazingimage.widget.ClipListAdapter;
import com.bravetra.amazingimage.widget.ToINSDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.bitmap.output.share.ShareTag;
import mobi.alriro.lib.bitmap.output.share.ShareToFacebook;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.SysInfoUtil;

/**
 * The share buttons never act directly: each stores its ShareType in shareType and calls toShare,
 * so shareType always holds the most recently pressed destination.
 */
public class ShareActivity47 extends FragmentActivityTemplate {

	private ShareType shareType;
	/**
	 * True when the image Uri came from the Intent data, in which case toSaveImage shows
	 * shareUri.getPath(); false when it came from the save_uri extra and the file path has to be
	 * looked up through MediaStore.
	 */
	private boolean pathFlag;
	private Uri shareUri;
	private RelativeLayout rootView;
	private String activity;
	private ToINSDialog toINSDialog;
	private ShareCopyDialog copyDialog;
	private LinearLayout layout_sahre1, layout_share2, share_btns_layout;
	private TextView[] views;
	/**
	 * Static so that the screen that launched this one can register itself here; the home button
	 * finishes it and clears it, and onDestroy clears it as well.
	 */
	public static Activity lastActivity;
	/**
	 * Static, so the count of SAVE presses survives across instances of this activity for the life
	 * of the process rather than resetting per screen.
	 */
	private static int loadSum = 0;
	private Handler handler = new Handler();

	private InterstitialAd interstitialAd;

	private NativeAd nativeAdFacebook;
	private View facebookNativeView;
	private LinearLayout nativeView;
	private ClipHistoryLayout clipHistoryLayout;

	public enum ShareType {
		SAVE, INS, FACEBOOK, TWITTER, MAIL, MORE, WHATSAPP, MESSAGE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_view);

		rootView = (RelativeLayout) findViewById(R.id.root_layout);

		Intent intent = getIntent();
		// The boolean extra decides where the Uri is read from, and that choice is later reused by
		// toSaveImage to pick how the path is displayed.
		pathFlag = intent.getBooleanExtra("save_poolen_flag", false);
		activity = intent.getStringExtra("Activity");
		if (pathFlag) {
			shareUri = intent.getData();
		} else {
			// Without the flag the Uri arrives as a string extra and is parsed here.
			shareUri = Uri.parse(intent
					.getStringExtra("save_uri"));
		}

		layout_sahre1 = (LinearLayout) findViewById(R.id.layout_share1);
		layout_share2 = (LinearLayout) findViewById(R.id.layout_share2);
		share_btns_layout = (LinearLayout) findViewById(R.id.share_btns_layout);

		nativeView = (LinearLayout) rootView.findViewById(R.id.ad_layout);

		findViewById(R.id.btn_share_save).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.SAVE;
						loadSum++;

						// The home button is revealed only after the user presses save.
						findViewById(R.id.btn_save_home).setVisibility(
								View.VISIBLE);
						toShare();
					}
				});
		findViewById(R.id.btn_share_ins).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.INS;
						toShare();
					}
				});
		findViewById(R.id.btn_share_facebook).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.FACEBOOK;
						toShare();
					}
				});
		findViewById(R.id.btn_share_twitter).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.TWITTER;
						toShare();
					}
				});
		findViewById(R.id.btn_share_mail).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.MAIL;
						toShare();
					}
				});
		findViewById(R.id.btn_share_message).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.MESSAGE;
						toShare();
					}
				});

		findViewById(R.id.btn_share_whatsapp).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.WHATSAPP;
						toShare();
					}
				});

		findViewById(R.id.btn_share_more).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareType = ShareType.MORE;
						toShare();
					}
				});

		View back = findViewById(R.id.save_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.btn_save_home).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Finishes the previously registered screen before starting the home
						// screen, so going back from home does not land on it again.
						if (lastActivity != null) {
							lastActivity.finish();
							lastActivity = null;
						}

						Intent intent = new Intent(ShareActivity47.this,
								HomeActivity71.class);
						startActivity(intent);
						finish();
					}
				});

		ImageView saveImage= (ImageView)findViewById(R.id.save_image);
		// A failure to decode the image is caught and printed, so the rest of the screen is still
		// set up even without a preview.
		try {
			saveImage.setImageURI(shareUri);
		} catch (Exception e) {
			e.printStackTrace();
		}

		saveImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the preview hands the same Uri to whatever app handles ACTION_VIEW for
				// images.
				if (shareUri != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(shareUri, "image/*");
					startActivity(intent);
				}

			}
		});

		// The nine labels are gathered only so the loop below can give them all the
		// application-wide typeface.
		views = new TextView[9];
		views[0] = (TextView) findViewById(R.id.save_done);
		views[1] = (TextView) findViewById(R.id.save_text);
		views[2] = (TextView) findViewById(R.id.instagram_text);
		views[3] = (TextView) findViewById(R.id.facebook_text);
		views[4] = (TextView) findViewById(R.id.twitter_text);
		views[5] = (TextView) findViewById(R.id.mail_text);
		views[6] = (TextView) findViewById(R.id.more_text);
		views[7] = (TextView) findViewById(R.id.whatsapp_text);
		views[8] = (TextView) findViewById(R.id.message_text);

		for (TextView v : views)
			v.setTypeface(SquareQuickApplication35.TextFont);

		// Records one content-view event per creation of this screen.
		Answers.getInstance().logContentView(
				new ContentViewEvent().putContentType("Share Activity"));

	}

	@Override
	public void onDestroy() {
		// Persists the clip history before teardown, so strings added while the panel was never
		// closed are still saved.
		saveClipHistoryToNative();
		super.onDestroy();
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		lastActivity = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nativeView
				.getLayoutParams();
		// Re-applied on every resume: the ad container is pushed 300 dp down from the top of the
		// root layout, converted to pixels for the current screen density.
		params.topMargin = ScreenInfoUtil.dip2px(this, 300);
		nativeView.setLayoutParams(params);
	}

	/**
	 * Requests a Facebook native ad; a successful load goes to addNativeAd, and an error falls
	 * through to the AdMob banner. Exceptions thrown by loadAd are swallowed, leaving the ad area
	 * empty.
	 */
	private void loadNativeChart() {

		nativeAdFacebook = new NativeAd(this,
				SysConfig.facebook_nativead_chart_id);
		nativeAdFacebook.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError adError) {
				// 加载Admob广告
				loadAdmobNormalAd();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				addNativeAd((NativeAd) ad);
			}

			@Override
			public void onAdClicked(Ad ad) {

			}
		});
		try {
			nativeAdFacebook.loadAd();
		} catch (Exception e) {
		}

	}

	// facebook的插屏广告
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(ShareActivity47.this,
				"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");

		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDismissed(Ad ad) {

			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {

			}

			@Override
			public void onError(Ad ad, AdError adError) {

			}

			// The interstitial is shown as soon as it finishes loading rather than being held for
			// later.
			@Override
			public void onAdLoaded(Ad ad) {
				interstitialAd.show();
			}

			@Override
			public void onAdClicked(Ad ad) {

			}
		});
		interstitialAd.loadAd();
	}

	// Shows the loaded facebook native ad in the ad layout
	public synchronized void addNativeAd(NativeAd nativeAd) {
		if (nativeAdFacebook == null || ShareActivity47.this == null)
			return;
		if (nativeAdFacebook != null) {
			nativeAdFacebook.unregisterView();
			nativeAdFacebook = null;
		}

		nativeView.removeAllViews();
		nativeAdFacebook = nativeAd;

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		facebookNativeView = inflater.inflate(R.layout.facebook_native, null);

		inflateAd(nativeAd, facebookNativeView);
		nativeView.addView(facebookNativeView);

	}

	/**
	 * Fills the inflated layout with the ad's call-to-action, title, body, icon and cover image,
	 * then registers the view so the SDK handles clicks on it.
	 */
	public void inflateAd(NativeAd nativeAd, View view) {
		ImageView nativeAdIcon = (ImageView) view
				.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) view
				.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) view.findViewById(R.id.nativeAdBody);
		ImageView nativeAdImage = (ImageView) view
				.findViewById(R.id.nativeAdImage);
		Button nativeAdCallToAction = (Button) view
				.findViewById(R.id.nativeAdCallToAction);

		// 绑定数据
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());

		// Downloading and setting the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Downloading and setting the cover image.
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

		int adWidth = adCoverImage.getWidth();
		int adHeight = adCoverImage.getHeight();
		// The cover image fills the screen width minus 50 dp and keeps the ad's aspect ratio.
		int containerWidth = ScreenInfoUtil.screenWidth(this)
				- ScreenInfoUtil.dip2px(this, 50);
		// Example: a 1080 px screen at density 3 gives 1080 - 150 = 930 px wide; a 1200x628 cover
		// gives 930 / 1200 * 628 = 486.7, truncated to 486 px high.
		int height = (int) ((double) containerWidth / (double) adWidth * adHeight);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(containerWidth, height);
		nativeAdImage.setLayoutParams(params);

		NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);
		// Wire up native ad with the layout elements that we inflated above
		nativeAd.registerViewForInteraction(view);

	}

	// Shows the Admob 300x250 ad as a fallback
	protected void loadAdmobNormalAd() {
		// The banner is only attempted when the WebView check passes; failures while loading it
		// are swallowed.
		if (!SysInfoUtil.isWebViewMayNotOpen(ShareActivity47.this)) {
			try {
				FrameLayout ad = (FrameLayout) rootView
						.findViewById(R.id.ad_view);

				ad.setVisibility(View.VISIBLE);
				AdLoaderFactory.get300_250AdLoader().loadAdView(ShareActivity47.this, ad,
						"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Each case runs its share helper, logs a ShareEvent to Answers and puts a "share" label into
	 * the map, which is then sent to Flurry as one ShareActivity event.
	 */
	public void toShare() {
		Map<String, String> maps = new HashMap<String, String>();
		switch (shareType) {
		case SAVE:
			toSaveImage();
			Answers.getInstance().logShare(
					new ShareEvent().putMethod("Save"));
			maps.put("share", "_Save");
			if (loadSum > 2) {
			}
			break;
		case INS:
			String hashtag = PreferencesUtil.get(this,
					"sysconfig", "hashtag");
			// A missing hashtag preference, or the value "y", shows the copy dialog with no preset
			// text instead of going straight to Instagram. This case sends no Answers event, only
			// the Flurry label.
			if (hashtag == null || "y".equals(hashtag)) {
				showCopyDialog(null);
			} else {
				toInsImage();
			}
			maps.put("share", "_Ins");
			break;
		case FACEBOOK:
			toFaceBookImage();
			Answers.getInstance()
					.logShare(
							new ShareEvent()
									.putMethod("Facebook"));
			maps.put("share", "_Facebook");
			break;
		case TWITTER:
			toTwitterImage();
			Answers.getInstance()
					.logShare(
							new ShareEvent()
									.putMethod("Twitter"));
			maps.put("share", "_Twitter");
			break;
		case MAIL:
			toMailImage();
			Answers.getInstance().logShare(
					new ShareEvent().putMethod("Mail"));
			maps.put("share", "_Mail");
			break;
		case MORE:
			toMoreImage();
			Answers.getInstance().logShare(
					new ShareEvent().putMethod("More"));
			maps.put("share", "_More");
			break;
		case WHATSAPP:
			toWhatsApp();
			Answers.getInstance()
					.logShare(
							new ShareEvent()
									.putMethod("Whatsapp"));
			maps.put("share", "_WhatsApp");
			break;
		case MESSAGE:
			toMessageImage();
			Answers.getInstance()
					.logShare(
							new ShareEvent()
									.putMethod("Messenger"));
			maps.put("share", "_Messenger");
			break;
		}
		FlurryAgent.logEvent("ShareActivity", maps);
	}

	/**
	 * Shows the saved file's location in the save_done label in 13-size text; when shareUri is
	 * null nothing changes.
	 */
	public void toSaveImage() {
		TextView textView = (TextView) findViewById(R.id.save_done);
		if (shareUri != null) {
			try {

				if (pathFlag) {
					textView.setTextSize(13);
					textView.setText(shareUri.getPath());

				} else {

					// For a content Uri the real file path is read from the first row of the
					// MediaStore DATA column; any failure, such as a missing column, is caught and
					// printed and leaves the label as it was.
					String[] proj = { MediaStore.Images.Media.DATA };

					ContentResolver contentResolver = getContentResolver();
					Cursor actualimagecursor = contentResolver.query(shareUri,
							proj, null, null, null);

					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();

					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					actualimagecursor.close();

					textView.setTextSize(13);
					textView.setText(img_path);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The text is null when reached from the Instagram path and a chosen clip string when reached
	 * from the history panel; the dialog is given this activity so it can call back into it.
	 */
	public void showCopyDialog(String text) {
		copyDialog = new ShareCopyDialog(this, R.style.MyDialog, text);
		copyDialog.setShareActivity(this);
		copyDialog.show();
	}

	/**
	 * The third argument is passed as true to the Instagram helper.
	 */
	public void toInsImage() {
		ShareToInstagram.shareImageFromUri(this, shareUri, true);
	}

	public void toMoreImage() {
		ShareToNoTagApp.shareImageFromUri(this, shareUri);
	}

	public void toFaceBookImage() {
		ShareToFacebook.shareImageFromUri(this, shareUri);
	}

	public void toMessageImage() {
		ShareToFacebook.shareImageToMessageFromUri(this, shareUri);
	}

	/**
	 * Twitter and WhatsApp share through the same helper, differing only in the target package;
	 * both pass the "sharetw" key and the default share tag.
	 */
	public void toTwitterImage() {
		ShareToApp.shareImageFromUri(this,
				OtherAppPackages.twitterPackage, "sharetw",
				ShareTag.getDefaultTag(this), shareUri);
	}

	public void toMailImage() {
		// Uses ACTION_SEND_MULTIPLE with a one-element Uri list in EXTRA_STREAM, and always goes
		// through a chooser so the user picks the mail client.
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		String[] tos = { "", "" };
		String[] ccs = {};
		intent.putExtra(Intent.EXTRA_EMAIL, tos); // 接收人
		intent.putExtra(Intent.EXTRA_CC, ccs); // 抄送人
		intent.putExtra(Intent.EXTRA_TEXT, "body"); // 正文
		intent.putExtra(Intent.EXTRA_SUBJECT, "subject"); // 主题
		ArrayList<Uri> imageUris = new ArrayList<Uri>();
		imageUris.add(shareUri);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		intent.setType("image/*");
		intent.setType("message/rfc822");
		startActivity(Intent.createChooser(intent, "Choose Email Client"));
	}

	public void toWhatsApp() {
		ShareToApp.shareImageFromUri(this,
				OtherAppPackages.whatsappPackage, "sharetw",
				ShareTag.getDefaultTag(this), shareUri);
	}

	/**
	 * Creates the history panel only when none is showing, so repeated calls while it is open do
	 * nothing. It fills the whole root layout, on top of the existing views.
	 */
	public void clickClip() {

		if (this.clipHistoryLayout == null) {
			this.clipHistoryLayout = new ClipHistoryLayout(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rootView.addView(clipHistoryLayout, lp);

			this.clipHistoryLayout
					.setBtnClipBckClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
							alpha.setDuration(200);
							clipHistoryLayout.startAnimation(alpha);
							// Removal waits 200 ms to match the fade-out; nulling the field
							// afterwards lets the next clickClip build a new panel.
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									rootView.removeView(clipHistoryLayout);
									clipHistoryLayout = null;
								}
							}, 200);

							// save clip history

							saveClipHistoryToNative();
						}
					});

			this.clipHistoryLayout
					.setClipListViewOnItemClcikListener(new ClipListAdapter.OnItemClickListener() {

						@Override
						public void itemClick(View view, int position) {
							// Each list row carries its clip string as its view tag, which becomes
							// the copy dialog's text.
							final String text = (String) view.getTag();
							showCopyDialog(text);

							AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
							alpha.setDuration(200);
							clipHistoryLayout.startAnimation(alpha);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									rootView.removeView(clipHistoryLayout);
									clipHistoryLayout = null;
								}
							}, 200);
						}
					});
		}
	}

	/**
	 * Writes the application's shared string list under the "clip" preference, keyed by position
	 * as a string; for example ["a","b"] is saved as {"0":"a","1":"b"}.
	 */
	private void saveClipHistoryToNative() {
		HashMap<String, String> clipMap = new HashMap<String, String>();
		for (int i = 0; i < SquareQuickApplication35.stringList.size(); i++) {
			clipMap.put(String.valueOf(i), SquareQuickApplication35.stringList
					.get(i));
		}
		PreferencesUtil.save(ShareActivity47.this, "clip",
				clipMap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the history panel open fades and removes the panel and saves the history
		// instead of leaving; otherwise it finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.clipHistoryLayout != null) {
				AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
				alpha.setDuration(200);
				clipHistoryLayout.startAnimation(alpha);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						rootView.removeView(clipHistoryLayout);
						clipHistoryLayout = null;
					}
				}, 200);

				// save clip history

				saveClipHistoryToNative();
			} else {
				finish();
			}
		}
		return false;
	}

}
