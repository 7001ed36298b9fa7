package com.minotia.deportes.android.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.droidfu.widgets.WebImageView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.dto.Token;

/**
 * Static helpers for dialogs, preferences, network checks, toasts and WebImageView layout.
 */
public class AndroidUtil {
	
	// ------------------
	// CLASS VARIABLES
	// ------------------
	/**
	 * Dialog button type with only one button: {@link R.string#lbl_dialog_ok_button}
	 */
	public static final int DIALOG_TYPE_ONE_BUTTON = 0;
	/**
	 * Dialog button type with two buttons: {@link R.string#lbl_dialog_yes_button}, {@link R.string#lbl_dialog_no_button}
	 */
	public static final int DIALOG_TYPE_TWO_BUTTONS = 1;
	/**
	 * Dialog button type with three buttons: {@link R.string#lbl_dialog_yes_button}, {@link R.string#lbl_dialog_no_button}, {@link R.string#lbl_dialog_cancel_button}
	 */
	public static final int DIALOG_TYPE_THREE_BUTTONS = 2;
	
	// Misc
	public static final String LOG_TAG = AndroidUtil.class.getName();
	
	// Position of the Spinner object in a WebImageView.
	public static final int WEBIMG_SPN_POS=0;
	// Position of the Image object in a WebImageView.
	public static final int WEBIMG_IMG_POS=1;
	// FrameLayout.LayoutParams that sets height to WRAP_CONTENT and width to FILL_PARENT in a FrameLayout.
	public static final android.widget.FrameLayout.LayoutParams  WEBIMG_FILL_PARENT_WRAP_CONTENT = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
	// FrameLayout.LayoutParams that sets height to FILL_PARENT and width to FILL_PARENT in a FrameLayout.
	public static final android.widget.FrameLayout.LayoutParams  WEBIMG_FILL_PARENT_FILL_PARENT = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT, android.widget.FrameLayout.LayoutParams.FILL_PARENT);
	// FrameLayout.LayoutParams that sets height to FILL_PARENT and width to WRAP_CONTENT in a FrameLayout.
	public static final android.widget.FrameLayout.LayoutParams  WEBIMG_WRAP_CONTENT_FILL_PARENT = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.FILL_PARENT);
	
	// ------------------
	// METHODS
	// ------------------
	/**
	 * Shows an Alert Dialog with the parameters passed
	 * @param context context to display the dialog
	 * @param dialogType the dialog button type: {@value #DIALOG_TYPE_ONE_BUTTON}, {@value #DIALOG_TYPE_TWO_BUTTONS}, {@value #DIALOG_TYPE_THREE_BUTTONS}
	 * @param message text message for the dialog
	 * @param positiveButtonLabel text for the first button
	 * @param negativeButtonLabel text for the second button, this button won't be displayed in one-button type dialogs. 
	 * @param neutralButtonLabel text for the third button, this button won't be displayed in one-button and two-buttons type dialogs.
	 * @param buttonsOnClickListener DialogInterface.OnClickListener to handle the selection.
	 */
	public static void showDialog(Context context, int dialogType, String message, String positiveButtonLabel, String negativeButtonLabel, String neutralButtonLabel, DialogInterface.OnClickListener buttonsOnClickListener) {
		// The listener is shared by all buttons, so it must tell them apart through the which
		// argument, for example BUTTON_POSITIVE.
		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.setMessage(message);
		switch(dialogType) {
		case DIALOG_TYPE_ONE_BUTTON: 
			dlg.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonLabel, buttonsOnClickListener);
			break;
		case DIALOG_TYPE_TWO_BUTTONS:
			dlg.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonLabel, buttonsOnClickListener);
			dlg.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonLabel, buttonsOnClickListener);
			break;
		case DIALOG_TYPE_THREE_BUTTONS:
			dlg.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonLabel, buttonsOnClickListener);
			dlg.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonLabel, buttonsOnClickListener);
			dlg.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonLabel, buttonsOnClickListener);
			break;
		// An unknown dialog type falls back to a single positive button, the same as
		// DIALOG_TYPE_ONE_BUTTON.
		default: dlg.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonLabel, buttonsOnClickListener);
		}
		
		dlg.show();
	}
	
	/**
	 * Shows an one-button Alert Dialog with the parameters passed.
	 * @param context context to display the dialog
	 * @param messageResId text message for the dialog resource id
	 * @param okButtonTextResId text for the ok button resource id
	 * @param okButtonOnClickListener OnClickListener to deal with the dialog dismissal. 
	 */
	public static void showDialog(Context context, int messageResId, int okButtonTextResId, OnClickListener okButtonOnClickListener) {
		// The "" negative and neutral labels are unused, because a one-button dialog only sets the
		// positive button.
		AndroidUtil.showDialog(context, AndroidUtil.DIALOG_TYPE_ONE_BUTTON, context.getString(messageResId), context.getString(okButtonTextResId), "", "", okButtonOnClickListener);
	}
	
	/**
	 * Shows an one-button Alert Dialog with the parameters passed. A dummy OnClickListener listener is added to dismiss the dialog.
	 * @param context context to display the dialog
	 * @param messageResId text message for the dialog resource id
	 */
	public static void showDialog(Context context, int messageResId) {
		// The empty listener is enough, because AlertDialog dismisses itself when a button is
		// clicked.
		AndroidUtil.showDialog(context, AndroidUtil.DIALOG_TYPE_ONE_BUTTON, context.getString(messageResId), context.getString(R.string.lbl_dialog_ok_button), "", "", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}			
		});
	}

	/**
	 * Shows an one-button Alert Dialog with the parameters passed.
	 * @param context context to display the dialog
	 * @param messageResId text message for the dialog resource id
	 * @param okButtonOnClickListener OnClickListener to deal with the dialog dismissal.
	 */
	public static void showDialog(Context context, int messageResId, OnClickListener okButtonOnClickListener) {
		AndroidUtil.showDialog(context, AndroidUtil.DIALOG_TYPE_ONE_BUTTON, context.getString(messageResId), context.getString(R.string.lbl_dialog_ok_button), "", "", okButtonOnClickListener);
	}
	
	/**
	 * Shows an Alert Dialog with the parameters passed and {@link R.string#lbl_dialog_yes_button}, {@link R.string#lbl_dialog_no_button} and {@link R.string#lbl_dialog_cancel_button} texts for the buttons label.
	 * @param context context to display the dialog
	 * @param strMessage text message for the dialog
	 * @param dialogType an integer identifying the dialog type to be displayed: {@value #DIALOG_TYPE_ONE_BUTTON}, {@value #DIALOG_TYPE_TWO_BUTTONS}, {@value #DIALOG_TYPE_THREE_BUTTONS} 
	 * @param buttonsOnClickListener DialogInterface.OnClickListener to handle the selection. 
	 */
	public static void showDialog(Context context, String strMessage, int dialogType, OnClickListener buttonsOnClickListener) {
		// With DIALOG_TYPE_TWO_BUTTONS only yes and no are shown, and the cancel label is ignored.
		AndroidUtil.showDialog(context, dialogType, strMessage, context.getString(R.string.lbl_dialog_yes_button), context.getString(R.string.lbl_dialog_no_button), context.getString(R.string.lbl_dialog_cancel_button), buttonsOnClickListener);
	}
	
	/**
	 * Shows a ListDialog with the resources id passed.
	 * @param context context to display the ListDialog
	 * @param itemsResId resource id of a String array containing the items
	 * @param titleResId resource id of a String with the title
	 * @param listener {@link DialogInterface.OnClickListener} containing the callback to execute when an item was selected.
	 */
	public static void showListDialog(Context context, int itemsResId, int titleResId, OnClickListener listener) {
		String[] items = context.getResources().getStringArray(itemsResId);
		String title = context.getString(titleResId);
		showListDialog(context, items, title, listener);
	}
	
	/**
	 * Shows a ListDialog with the items, title and listener passed as parameters.
	 * @param context context to display the ListDialog
	 * @param items String array containing the items to be displayed in the dialog
	 * @param title String with the title
	 * @param listener {@link DialogInterface.OnClickListener} containing the callback to execute when an item was selected.
	 */
	public static void showListDialog(Context context, String[] items, String title, OnClickListener listener) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
		dlgBuilder.setTitle(title);
		dlgBuilder.setItems(items, listener);
		AlertDialog dlg = dlgBuilder.create();
		dlg.show();
	}
	
	/**
	 * Puts a String value in the app's SharedPreferences
	 * @param ctx context
	 * @param key key to store the value to.
	 * @param value string value to store.
	 * @return true if the value was successfully written to persistent storage, false if not.
	 */
	public static boolean putStringOnAppPrefs(Context ctx, String key, String value) {
		// A null value is refused rather than stored, so false here means the write never
		// happened, not that the commit failed.
		if(ctx!=null && key!=null && value!=null) {
			// String preferences go through getAppSharedPreferences(), while the long helpers use
			// the default SharedPreferences. A key written by one pair cannot be read by the
			// other.
			SharedPreferences appSharedPreferences = BaseActivityBehavior.getTdAppCtx(ctx).getAppSharedPreferences();
			Editor shpEditor = appSharedPreferences.edit();
			shpEditor.putString(key, value);
			// commit() writes synchronously and reports success, which is why it is used here
			// instead of apply().
			return shpEditor.commit();
		} else {
			return false;
		}
		 
	}
	
	/**
	 * Puts a long value in the app's SharedPreferences
	 * @param ctx context
	 * @param key key to store the value to.
	 * @param value long value to store.
	 * @return true if the value was successfully written to persistent storage, false if not.
	 */
	public static boolean putOnAppPrefs(Context ctx, String key, long value) {
		if(ctx!=null && key!=null) {
			SharedPreferences appSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
			Editor shpEditor = appSharedPreferences.edit();
			shpEditor.putLong(key, value);
			return shpEditor.commit();
		} else {
			return false;
		}
		 
	}
	
	/**
	 * Retrieves a String value from the app's SharedPreferences.
	 * @param ctx context
	 * @param key the name of the preference providing a string
	 * @return if the preference does not exist or is not currently set to a string, returns null. 
	 */
	public static String getStringFromAppPrefs(Context ctx, String key) {
		if (ctx!=null && key!=null) {
			SharedPreferences appSharedPreferences = BaseActivityBehavior.getTdAppCtx(ctx).getAppSharedPreferences();
			return appSharedPreferences.getString(key, null);
		} else {
			return null;
		}
	}
	
	/**
	 * Retrieves a long value from the app's SharedPreferences.
	 * @param ctx context
	 * @param key the name of the preference providing a long
	 * @return if the preference does not exist or is not currently set to a long, returns 0. 
	 */
	public static long getLongFromAppPrefs(Context ctx, String key) {
		// There is no null check on ctx here, unlike the other helpers. A stored value of 0 cannot
		// be told apart from a missing key.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		long x = sp.getLong(key,0);
		return x;
		
	}
	
	/**
	 * Inserts a Token on the SharedPreferences
	 * @param ctx context
	 * @param tokenObject the Token to store
	 * @param prefKeyToken key to store the token to
	 * @param prefKeySecret key to store the secret to; the secret is not stored if empty or null
	 */
	public static void saveOauthTokenOnAppPrefs(Context ctx, Token tokenObject, String prefKeyToken, String prefKeySecret) {
		// With a null secret, putStringOnAppPrefs refuses the write, so secretCommit stays false
		// and any old secret under that key is left as it was.
		if(ctx!=null && tokenObject!=null && prefKeyToken!=null) {
			String token = tokenObject.getToken();
			String secret = tokenObject.getSecret();
			Log.i(LOG_TAG, "Guardando TOKEN");
			boolean tokenCommit = AndroidUtil.putStringOnAppPrefs(ctx, prefKeyToken, token);
			boolean secretCommit = false;
			// The secret is written only when a secret key is given. The log then shows false for
			// it even though nothing failed.
			if(!StringUtil.isEmptyOrNull(prefKeySecret)) {
				secretCommit =AndroidUtil.putStringOnAppPrefs(ctx, prefKeySecret, secret);
			}
			Log.i(LOG_TAG, "Resultado de guardar token: "+tokenCommit +"," + secretCommit);
		}
	}
	
	/**
	 * Retrieves the SharedPreferences and retrieve the Token.
	 * @param ctx context
	 * @param prefKeyToken key the token was stored to
	 * @param prefKeySecret key the secret was stored to; if empty or null, an empty secret is used
	 * @return the Token object saved in SharedPreferences. If no previous Token was saved to persistent storage, returns null. 
	 */
	public static Token getOauthTokenFromAppPrefs(Context ctx, String prefKeyToken, String prefKeySecret) {
		Token tokenObjectToReturn = null;
		if(ctx!=null && prefKeyToken!=null) {
			String token = AndroidUtil.getStringFromAppPrefs(ctx, prefKeyToken);
			// The default is "" so the Token gets an empty secret when no secret key is given.
			String secret = "";
			if(!StringUtil.isEmptyOrNull(prefKeySecret)) {
				// Can be null when the secret key was never written, so the Token may then carry a
				// null secret.
				secret = AndroidUtil.getStringFromAppPrefs(ctx, prefKeySecret);
			}
			
			Log.d(LOG_TAG, "TOKEN Recuperado");
			// A token is returned only if the token key has a value. The secret alone never
			// produces a Token.
			if(token!=null) {				
				tokenObjectToReturn = new Token(token,secret);
			}
								
		}
		return tokenObjectToReturn;
	}
	
	public static AlertDialog createCustomDialog(String title, View customLayout) {
		 
		// The dialog's context comes from the layout, so customLayout must not be null.
		AlertDialog.Builder builder = new AlertDialog.Builder(customLayout.getContext());
		builder.setView(customLayout);
		AlertDialog alertDialog = builder.create();
		alertDialog.setTitle(title);
		
		return alertDialog;
	}
	
	/**
	 * Checks if a network connection is available and ready for use.
	 * @param ctx context
	 * @return true if the active network is in the CONNECTED state
	 */
	public static boolean isNetworkReachable(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// Requires the ACCESS_NETWORK_STATE permission. With no active network, networkInfo is
		// null and this returns false.
		if(networkInfo!=null && networkInfo.getState()==NetworkInfo.State.CONNECTED) {
			return true;
		} else {
			return false;
		}
	}
	
	 /**
	 * Adjust the WebImageView Image and its Spinner child control zone according to the parameters passed.
	 * @param webImageView WebImageView to adjust
	 * @param newLayoutParams new Layout parameters to be applied to the Image object in the WebImageView.
	 * @param newScaleType to apply to the Image object in the WebImageView. 
	 */
	public static void adjustWebImageView(WebImageView webImageView, android.widget.FrameLayout.LayoutParams newLayoutParams,ScaleType newScaleType) {
		ImageView imgWebImageView = getWebImageViewImage(webImageView);
		imgWebImageView.setLayoutParams(newLayoutParams);
		imgWebImageView.setScaleType(newScaleType);
		ProgressBar spnWebImageView = getWebImageViewSpinner(webImageView);
		// Uses the measured size of the image. Before the first layout pass both sizes are 0, so
		// the spinner gets a 0 by 0 size.
		spnWebImageView.setLayoutParams(new FrameLayout.LayoutParams(imgWebImageView.getMeasuredWidth(), imgWebImageView.getMeasuredHeight()));
		 
		 
	 }
	 
	/**
	 * Adjust the WebImageView Image to its Parent size. 
	 * The following are set: 
	 * ImageView tag to FILL_PARENT_FILL_PARENT, ScaleType to FIT_XY, 
	 * and its Spinner child size set to Image measured width and measured height.
	 * @param webImageView
	 */
	public static void adjustWebImageViewToParent(WebImageView webImageView) {
		// The shared WEBIMG_* LayoutParams instances are given to views as they are. Changing one
		// changes every view that uses it.
		adjustWebImageView(webImageView, WEBIMG_FILL_PARENT_FILL_PARENT ,ScaleType.FIT_XY);
	}
	
	/**
	 * Retrieves an Image instance from the WebImageView received as a parameter
	 * @param webImageView web image view that contains an Image.
	 * @return ImageView instance contained in the WebImageView tag.
	 */
	public static ImageView getWebImageViewImage(WebImageView webImageView) {
		ImageView imgWebImageView = (ImageView) webImageView.getChildAt(WEBIMG_IMG_POS);
		return imgWebImageView;
	}

	/**
	 * Retrieves a ProgressBar (Spinner) instance from the WebImageView received as a parameter
	 * @param webImageView web image view that contains a Spinner
	 * @return ProgressBar instance contained in the WebImageView tag.
	 */
	public static ProgressBar getWebImageViewSpinner(WebImageView webImageView) {
		 ProgressBar spnWebImageView = (ProgressBar) webImageView.getChildAt(AndroidUtil.WEBIMG_SPN_POS);
		 return spnWebImageView;
	}
	
	/**
	 * Shows a Toast Message with a Cannot-Communication error.
	 * If there is no Internet connection, displays a Toast message with Cannot connect to Internet message,
	 * in other case, it displays a error to communicate to Servers.
	 * @param ctx Context
	 * @param msgResIdMissConn Error message to display for missing Internet connection.
	 * @param msgResidMissService error message to display for missing for Services communication.
	 * @return instance of the Toast shown.
	 */
	public static Toast showCommunicationErrorWithToast(Context ctx, int msgResIdMissConn, int msgResidMissService) {
		// No connection shows the connection message. Otherwise the failure is blamed on the
		// service.
		return (!isNetworkReachable(ctx))?
				showToastShort(ctx, msgResIdMissConn):
				showToastShort(ctx, msgResidMissService);
	}
	
	/**
	 * Shows a Toast message, with a fixed {@link Toast#LENGTH_SHORT} duration.
	 * @param ctx context
	 * @param msgResId Resource Id corresponding to a text message. 
	 * @return instance of the Toast shown. 
	 */
	public static Toast showToastShort(Context ctx, int msgResId) {
		Toast toast = Toast.makeText(ctx, msgResId, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}
	
	/**
	 * Shows a Toast message.
	 * @param ctx context
	 * @param msgResId Resource Id corresponding to a text message.
	 * @param duration order to how long to keep the toast on screen. This value can be either Toast#LENGTH_SHORT or Toast#LENGTH_LONG.
	 */
	public static void showToast(Context ctx, int msgResId, int duration) {
		Toast.makeText(ctx, msgResId, duration).show();
	}
	
	/**
	 * Shows a ListDialog with a {@link ListAdapter} and the title and listener passed as parameters.
	 * @param context context to display the ListDialog
	 * @param listAdapter {@link ListAdapter} to display in a list
	 * @param title String with the title
	 * @param listener {@link DialogInterface.OnClickListener} containing the callback to execute when an item was selected.
	 */
	public static void showListDialog(Context context, ListAdapter listAdapter, String title, OnClickListener listener) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
		dlgBuilder.setTitle(title);
		dlgBuilder.setAdapter(listAdapter, listener);
		AlertDialog dlg = dlgBuilder.create();
		dlg.show();
	}
}
