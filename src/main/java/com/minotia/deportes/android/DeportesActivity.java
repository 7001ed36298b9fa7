/*
 * Base screen for the app: it builds a custom action bar with a logo and a home indicator, adds
 * world cup, gallery and second screen items to the toolbar menu, and places an ad banner. The
 * indicator's scale factors are measured after the first layout so that rotateHomeIndicator can
 * draw it through a matrix. The second screen icon is loaded in the background, and the menu is
 * then rebuilt. World cup mode lives in a static flag shared by all screens. Between onStart and
 * onStop the screen binds to PodcastPlayerService and publishes the service in a static field.
 */
package com.minotia.deportes.android;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.calletro.activities.sherlock.base.APSherlockBaseFragmentActivity;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.AppData;
import com.calletro.util.ui.banner.APBannerViewController;
import com.minotia.deportes.android.activities.GalleryActivity;
import com.minotia.deportes.android.activities.HomeScreenActivity;
import com.minotia.deportes.android.activities.SecondScreenActivity;
import com.minotia.deportes.android.activities.WorldCupHomeActivity;
import com.minotia.deportes.android.analytics.AnalyticsTracker;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.services.PodcastPlayerService;
import com.minotia.deportes.android.singletons.SecondScreenImageHolder;

@SuppressLint("NewApi")
public class DeportesActivity extends APSherlockBaseFragmentActivity {

	/**
	 * Static, so every screen shares one mode. onResume resets it from the intent's "is_world_cup"
	 * extra, the gallery and second screen items clear it, and goToWorldCupSection sets it.
	 */
	public static boolean isWorldCup = false;
	/**
	 * Set in onServiceConnected and shared across all instances; onServiceDisconnected leaves it
	 * unchanged.
	 */
	public static PodcastPlayerService sPodcastPlayerService = null;

	protected ActionBar mActionBar;	
	/**
	 * Enables the world cup menu item and chooses its icon.
	 */
	protected boolean isWorldCupEnable = true;

	protected ImageView mHomeIndicator;

	protected String mWorldCupCategory;

	/**
	 * Ratio of the indicator's padded content area to the drawable bounds, measured once after the
	 * first layout. Both stay 1.0 until then, so a rotation requested before layout is not scaled.
	 */
	float mKx = 1.0f, mKy = 1.0f;

	/**
	 * One tracker per activity: it is initialized in onCreate and destroyed in onDestroy, and
	 * fragments borrow it through getAnalyticsTracker.
	 */
	AnalyticsTracker mAnalyticsTracker = new AnalyticsTracker();

	/**
	 * The last banner id accepted by setBanner; a repeated id does not rebuild the banner.
	 */
	private String mBanner;

	// El controlador del banner vive con la pantalla: el anuncio que falla sólo lo alcanza por una
	// referencia débil, y sin él no pasaría al siguiente proveedor.
	private APBannerViewController mBannerController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.d("DeportesActivity", "onCreate, isWorldCup: " + String.valueOf(isWorldCup));

		mActionBar = getSupportActionBar();

		// Without an action bar the rest of onCreate is skipped, so the tracker is not initialized
		// and mWorldCupCategory stays null, which hides the world cup item.
		if (mActionBar == null) {
			return;
		}

		// Hides the standard home, up and title elements so the inflated view fills the whole bar.
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent; its size comes from the fill-parent ActionBar.LayoutParams
		// passed to setCustomView below.
		View v = inflator.inflate(R.layout.actionbar_logo, null);

		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

		mHomeIndicator = (ImageView) v.findViewById(R.id.homeAsUpIndicator);
		mHomeIndicator.setScaleType(ScaleType.CENTER_INSIDE);

		LayoutParams lp = mHomeIndicator.getLayoutParams();
		// Both sides use the same dimension, so the indicator is square.
		lp.height = getResources().getDimensionPixelOffset(R.dimen.actionbar_home_size);
		lp.width  = getResources().getDimensionPixelOffset(R.dimen.actionbar_home_size);

		// The icon comes from getHomeIndicatorResource, which subclasses can override.
		mHomeIndicator.setImageDrawable(getResources().getDrawable(getHomeIndicatorResource()));

		v.findViewById(R.id.logo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsEvents.Flurry.logEvent("Toolbar: Logo Was Clicked");
				goToHomeScreen();	
			}
		});

		// Width and height are zero before layout, so the scale factors are computed in a global
		// layout listener that removes itself after the first pass.
		ViewTreeObserver vto = mHomeIndicator.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
			@Override 
			public void onGlobalLayout() { 

				// The removal method was renamed at API 16, so older releases use the old name.
				if (Build.VERSION.SDK_INT < 16) {
					mHomeIndicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					mHomeIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}  			    	

				float viewWidth = mHomeIndicator.getWidth(); 
				float viewHeight = mHomeIndicator.getHeight(); 

				float drawableWidth = mHomeIndicator.getDrawable().getBounds().width();
				float drawableHeight = mHomeIndicator.getDrawable().getBounds().height();

				// Example: a 48 px wide view with 4 px padding on each side and a 20 px wide
				// drawable gives mKx = (48 - 4 - 4) / 20 = 2.0.
				mKx = (viewWidth - mHomeIndicator.getPaddingLeft() - mHomeIndicator.getPaddingRight()) / drawableWidth;
				mKy = (viewHeight - mHomeIndicator.getPaddingTop() - mHomeIndicator.getPaddingBottom()) / drawableHeight;
			} 
		});

		mActionBar.setCustomView(v, layout);

		mAnalyticsTracker.initialize(this);

		// A null or empty value keeps the world cup item out of the menu.
		mWorldCupCategory = (String)AppData.getAPAccount().getExtension("worldcup_categoryid");

	}

	@Override 
	protected void onResume () {

		// Read on every resume, so an intent without the extra turns the shared mode off, and one
		// with it set to true turns the mode on.
		isWorldCup = getIntent().getBooleanExtra("is_world_cup",false);

		if (isWorldCup) {
			isWorldCup = true;
		} else {
			isWorldCup = false;
		}

		Log.d("DeportesActivity", "******************************");
		Log.d("DeportesActivity", "onResume, isWorldCup: " + String.valueOf(isWorldCup));
		Log.d("DeportesActivity", "******************************");

		super.onResume();
	}

	@Override
	protected void onDestroy() {

		mAnalyticsTracker.destroy();

		super.onDestroy();
	}

	/**
	 * The icon switches to its "on" variant when the current screen is the gallery.
	 */
	protected void addGalleryItem(Menu menu) {

		int res;

		if (this instanceof GalleryActivity) {
			res = R.drawable.general_gallery_icon_on;
		} else {
			res = R.drawable.general_gallery_icon;
		}

		menu.add(
				getResources().getString(
						R.string.gallery_hint
						))
						.setIcon(res)
						.setOnMenuItemClickListener(new OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {

								isWorldCup = false;

								AnalyticsEvents.Flurry.logEvent("Toolbar: Gallery Icon Was Clicked");

								// On the gallery screen itself, the item closes that screen
								// instead of stacking another gallery.
								if (DeportesActivity.this instanceof GalleryActivity) {
									finish();
								} else {
									Intent intent = new Intent(DeportesActivity.this, GalleryActivity.class);
									intent.putExtra("isworldcupenable", true);
									startActivity(intent);
								}

								return true ;
							}
						}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	/**
	 * Works in two passes. On the first call for a given state the shared holder has no URL: it
	 * stores the image URL, starts the load and adds no item. When the load completes, the menu is
	 * invalidated, and the next call takes the else branch and adds the item with the cached
	 * drawable.
	 */
	protected void addSecondScreenItem(Menu menu, final boolean isOn) {

		final String ss_link = (String)AppData.getAPAccount().getExtension("second_screen_link");
		String ss_image;

		if (isOn) {
			ss_image = (String)AppData.getAPAccount().getExtension("second_screen_image_on");
		} else {
			ss_image = (String)AppData.getAPAccount().getExtension("second_screen_image");
		}

		// The link and the image extension must both be non-empty, or no item is added.
		if ( (ss_link == null) || ss_link.equals("") ) { 
			Log.d("SecondScreen", "No link");
			return; 
		}
		
		if ( (ss_image == null) || ss_image.equals("") ) { 
			Log.d("SecondScreen", "No link");
			return; 
		}
		
		// The holder is a singleton keyed by isOn, so each icon state is loaded once per process
		// rather than once per screen.
		if (SecondScreenImageHolder.getInstance().getSecondscreenHolder(isOn).getUrl() == null) {
			
			SecondScreenImageHolder.getInstance().getSecondscreenHolder(isOn).setUrl(ss_image);

			new ImageLoader(SecondScreenImageHolder.getInstance().getSecondscreenHolder(isOn), new ImageLoader.APImageListener() {
				
				@Override
				public void onTaskStart() {

				}
				@Override
				public void onTaskComplete(ImageHolder[] arg0) {
					
					// Scale the second screen icon
					Bitmap secondScreenIcon = ((BitmapDrawable)arg0[0].getDrawable()).getBitmap();
					BitmapDrawable galleryIcon = (BitmapDrawable)getResources().getDrawable(R.drawable.general_gallery_icon);

					int width  = galleryIcon.getIntrinsicWidth();
					int height = galleryIcon.getIntrinsicHeight();

					// Scaled to the gallery icon's intrinsic size so that both bar icons match.
					Bitmap secondScreenResizedIcon = Bitmap.createScaledBitmap(secondScreenIcon, width, height, true);
					
					Drawable drawable = (Drawable) new BitmapDrawable(getResources(), secondScreenResizedIcon);

					SecondScreenImageHolder.getInstance().getSecondscreenHolder(isOn).setDrawable(drawable);

					// Rebuilds the options menu so that the next addSecondScreenItem call finds
					// the URL and takes the cached branch.
					DeportesActivity.this.supportInvalidateOptionsMenu();

				}
				@Override
				public void onRequestSent(ImageHolder arg0) {

				}
				// After a failed load the URL stays set and no drawable is stored, so later passes
				// add the item with a null icon.
				@Override
				public void handleException(Exception exception) {
				}		
			}).loadImages();
			
		} else { 
			
			Drawable drawable = SecondScreenImageHolder.getInstance().getSecondscreenHolder(isOn).getDrawable();
			
			// The empty title means the item shows only its icon.
			MenuItem item =  menu.add("");
			
			// Redraws the cached icon with a 5 dp inset on every side, inside the same overall
			// size.
			if (drawable != null) {
				drawable = drawableToBitmap(drawable, 5);
			}
			
			item.setIcon(drawable)
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {

						isWorldCup = false;

						AnalyticsEvents.Flurry.logEvent("Toolbar: Second Screen Icon Was Clicked");

						if (DeportesActivity.this instanceof SecondScreenActivity) {
							finish();
						} else {
							startActivity(new Intent(DeportesActivity.this, SecondScreenActivity.class));
						}

						return true ;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
	}

	public void goToWorldCupSection() {

		// The extra set below keeps the flag true when the home screen's onResume reads its
		// intent.
		isWorldCup = true;

		Log.d("DeportesActivity", "goToWorldCupSection, isWorldCup: " + String.valueOf(isWorldCup));
		Intent intent = new Intent(this, HomeScreenActivity.class);
		// Clears any activities above an existing home screen in the task instead of stacking a
		// new one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("is_world_cup", true);
		startActivity(intent);
	}

	/**
	 * Returns a new drawable with the same intrinsic size, with the source drawn inset by dp on
	 * each side; the source drawable's bounds are changed in the process. Example: at density 2.0
	 * with dp 5, px is 10, so a 64×64 icon is drawn from (10,10) to (54,54), leaving a transparent
	 * border.
	 */
	public Drawable drawableToBitmap(Drawable drawable, int dp) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		float logicalDensity = metrics.density;
		// Rounding up means fractional densities never shrink the inset; for example, 1.5 × 5 =
		// 7.5 becomes 8 px.
		int px = (int) Math.ceil(dp * logicalDensity);
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(px, px, canvas.getWidth() - px, canvas.getHeight() - px);
		drawable.draw(canvas);
		return new BitmapDrawable(getResources(), bitmap);
	}

	protected void addWorldCupItem(Menu menu) {

		menu.add(
				getResources().getString(
						R.string.world_cup_hint
						))
						.setIcon(!isWorldCupEnable ? R.drawable.androidworld_cup_icon : R.drawable.androidworld_cup_icon_off)
						.setOnMenuItemClickListener(new OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {

								AnalyticsEvents.Flurry.logEvent("Toolbar: World Cup Icon Was Clicked");

								// On the world cup screen itself, the item closes that screen.
								if (DeportesActivity.this instanceof WorldCupHomeActivity) {
									finish();
								} else {
									startActivity(new Intent(DeportesActivity.this, WorldCupHomeActivity.class));
								}

								return true;
							}
						}).setEnabled(isWorldCupEnable)
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu ) {

		// The base class adds its items first, then world cup, gallery and second screen follow in
		// that order.
		super.onCreateOptionsMenu( menu );

		if (!TextUtils.isEmpty(mWorldCupCategory))
			addWorldCupItem(menu);

		addGalleryItem(menu);

		// Always requests the "off" icon state here; the "on" state needs a direct call with true.
		addSecondScreenItem(menu, false);

		return true;
	}

	public int getHomeIndicatorResource() {

		return R.drawable.back_button;
	}

	/**
	 * Switches to a matrix scale type, scales by mKx and mKy to fill the view, then rotates about
	 * the centre of the scaled drawable. Halving the bounds uses integer division, so a 21 px
	 * width gives a pivot of 10 × mKx.
	 */
	public void rotateHomeIndicator(float angle) {

		Matrix matrix = new Matrix();	

		mHomeIndicator.setScaleType(ScaleType.MATRIX);
		float pivX = (mHomeIndicator.getDrawable().getBounds().width() / 2) * mKx;
		float pivY = (mHomeIndicator.getDrawable().getBounds().height() / 2) * mKy;

		// Post operations apply in call order, so the rotation acts on the already scaled image
		// and the pivot is in scaled coordinates.
		matrix.postScale(mKx, mKy);
		matrix.postRotate(angle, pivX, pivY);

		mHomeIndicator.setImageMatrix(matrix);

	}

	public void homeAsUpIndicatorClick(View v) {

		finish();
	}

	public void pointlessClick(View v) {
	}

	public AnalyticsTracker getAnalyticsTracker() {
		return mAnalyticsTracker;
	}

	/**
	 * Only a non-null id that differs from the last one rebuilds the banner; null or repeated ids
	 * are only logged. The controller is built on the UI thread inside the flBanner container. Any
	 * exception is printed and swallowed, and mBanner keeps the new id, so that id is not tried
	 * again.
	 */
	public void setBanner(String banner) {

		if (TextUtils.isEmpty(banner))
			Log.d("tag", "banner: null");
		else
			Log.d("tag","banner: " + banner);

		if (banner!=null && !banner.equals(mBanner)) {

			// Stored before the runnable runs, so every pending runnable builds the banner from
			// the newest id.
			mBanner = banner;

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						String unitIdPattern = "%@";
						ViewGroup parentContainer = (ViewGroup) findViewById(R.id.flBanner);
						APBannerViewController adsLoader = new APBannerViewController(DeportesActivity.this, parentContainer, null, null, mBanner, unitIdPattern);
						mBannerController = adsLoader;
						adsLoader.displayBanner();
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}	
				}

			});
		}
	}

	public String getBanner() {
		return mBanner;
	}
	
	public void goToHomeScreen() {
		// Same clear-top launch as goToWorldCupSection but without the world cup extra.
		Intent homScreenIntent = new Intent(DeportesActivity.this, HomeScreenActivity.class);
		homScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homScreenIntent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, PodcastPlayerService.class);
		// BIND_AUTO_CREATE starts the service if it is not already running. The binding lasts only
		// from onStart to onStop, while the screen is visible.
		if (!bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
			Toast.makeText(this, "Failed to bind PodcastPlayerService", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(mServiceConnection);
	}

	/**
	 * Bind and unbind must use this same instance.
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			// The cast to LocalBinder assumes the service runs in this process.
			sPodcastPlayerService = ((PodcastPlayerService.LocalBinder)service).getService();

			// Tells other components that sPodcastPlayerService is now set.
			Intent intent = new Intent("ACTION_PODCAST_SERVICE_CONNECTED");

			sendBroadcast(intent);
		}
	};

}
