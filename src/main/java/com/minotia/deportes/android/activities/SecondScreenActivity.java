/*
 * Hosts a full-size shell view inside the fennelorView container. The view is configured from
 * account extensions for the banner, config link and namespace, plus local strings for the
 * connection notice. It is given a listener whose callbacks do nothing. Activity pause, resume and
 * results are forwarded to it so it follows the activity's lifecycle. After the first layout pass,
 * the container is shortened by the banner height so the banner stays visible beneath it.
 */
package com.minotia.deportes.android.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.calletro.util.AppData;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.fennelor.shell.ExternalInterface;
import com.fennelor.shell.ShellListener;
import com.fennelor.shell.ShellMainView;
import com.fennelor.shell.ShellOptions;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class SecondScreenActivity extends DeportesActivity {

	private FrameLayout mFennelorView;

	private ShellMainView mMainView;

	private ShellOptions mCurrentOptions;


	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.second_screen_activity);
		
		// Banner and shell settings are read as account extensions; the casts require each of them
		// to be a String.
		setBanner((String) AppData.getAPAccount().getExtension(
				"ad_banner_secondscreen"));
		String ss_link = (String) AppData.getAPAccount().getExtension(
				"second_screen_link");

		String namespace = (String) AppData.getAPAccount().getExtension(
				"second_screen_namespace");

		mFennelorView = (FrameLayout) findViewById(R.id.fennelorView);

		// Options passed to the shell: where to fetch its configuration, its namespace, a
		// background image name and the texts for the connection status notice.
		Bundle opt = new Bundle();
		opt.putString("configfile", ss_link);
		opt.putString("namespace", namespace);
		opt.putString("background", "background.jpg");
		opt.putString("internet_status_button", getResources().getString(R.string.fennelor_status_button));
		opt.putString("internet_status_message", getResources().getString(R.string.fennelor_status_message));
		opt.putString("internet_status_title", getResources().getString(R.string.fennelor_status_title));
		
		mCurrentOptions = new ShellOptions(getApplicationContext(), opt);

		ShellListener callback = new ShellListener() {

			@Override
			public void onConfigurationRetrieved(JSONObject config) {

			}

			@Override
			public void onSplashScreenVisibilityChange(boolean isVisible) {

			}

			@Override
			public void onCloseWebView() {
				
			}

			@Override
			public void onUnlockOrientation() {				
				
			}

			@Override
			public void onLockOrientation() {
				
			}

			@Override
			public void onExternalInterfacePublished(
					ExternalInterface externalInterface) {
				
			}
		};
		
		// Added so that it fills the container, and given focus so it receives input first.
		mMainView = new ShellMainView(this, mCurrentOptions, callback);
		
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        mMainView.setLayoutParams(params);
        mFennelorView.addView(mMainView);
        mMainView.requestFocus();
        
        mFennelorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Runs once after layout. For example, a 1000 px container with a 90 px
						// banner is set to 910 px, and the listener is then removed so later
						// layout passes do not shrink it again.
						int bannerHeight = SecondScreenActivity.this.getResources().getDimensionPixelSize(R.dimen.banner_container_height);
						int videoCellHeight = SecondScreenActivity.this.mFennelorView.getHeight();						
							
						SecondScreenActivity.this.mFennelorView
								.getLayoutParams().height = videoCellHeight
								- bannerHeight;

						// Before Jelly Bean only the older removal method name exists.
						if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							SecondScreenActivity.this.mFennelorView
									.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							SecondScreenActivity.this.mFennelorView
									.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					}
				});
        
        getAnalyticsTracker().track(
				"playalong", "", "");		
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Deactivated together with the activity and reactivated in onResume.
		mMainView.deactivate();
	}

	@Override
	public void onResume() {

		super.onResume();
		mMainView.activate();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		mMainView.handleActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The World Cup entry appears only when the inherited category field is set; the gallery
		// and second-screen entries are always added.
		if (mWorldCupCategory != null) {
			addWorldCupItem(menu);
		}

		addGalleryItem(menu);
		addSecondScreenItem(menu,true);

		return true;

	}

}
