/*
 * Turns user content into an outgoing email. The starter methods pass an APUgcData as JSON in an
 * intent extra, and onCreate unpacks it into title, subject, address and a form summary. On first
 * window focus the activity either loads the supplied HTML into a JavaScript-enabled WebView,
 * whose page reports back through processFormData, or shows a send, photo or video dialog, or goes
 * straight to email. Camera and picker results return through onActivityResult to openEmail, which
 * sends an ACTION_SEND intent and finishes the activity. photoUri survives recreation because
 * image capture results are matched to it.
 */
package com.calletro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calletro.activities.base.APBaseActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.SerializationUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.model.APUgcData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import unnamed.UgcWebViewClient;
import unnamed.UgcCancelListener;
import unnamed.SendOptionsClickListener;
import unnamed.PhotoOptionsClickListener;
import unnamed.VideoOptionsClickListener;
import unnamed.FormSubmitRunnable;

/**
 * Activity presenting the UGC input view.<br>
 * 3 buttons: Send, Attach video, attach photo.<br>
 * Accepts APUgcData as json in the intent extra UGC_DATA.
 * 
 *
 */
public class UGCActivity extends APBaseActivity {
	
    /**
     * Request codes for startActivityForResult; the image and video codes also serve as dialog ids
     * in onCreateDialog, alongside DIALOG_SEND_MAIL.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_VIDEO_CAPTURE = 2;
    private static final int REQUEST_MEDIA_PICK = 3;
    
    private static final int SELECT_CHOICE = 1;
    private static final int CREATE_CHOICE = 2;
    
	public static final int DIALOG_SEND_MAIL = 0;
    private static final int DEFAULT_CHOICE = 0;
    private static final int CHOOSE_CHOICE = 1;
	
    public static final String UGC_HTML = "ugc_html";
    /**
     * Wires the page's form_submit element to call processFormData through the HTMLOUT bridge
     * registered in onCreate; it relies on the page itself defining getFormValues().
     */
    public static final String FORM_SUBMIT_SCRIPT = "document.getElementById('form_submit').onclick = function(){window.HTMLOUT.processFormData(getFormValues());}";
    public static final String UGC_DATA = "ugc_data";
    public static final String DIALOG_TITLE = "dialog_title";
    public static final String MAIL_ADDRESS = "address";
    public static final String MAIL_SUBJECT = "subject";
    private static final String PHOTO_URI = "photo_uri";
    
    /**
     * Wraps the loose arguments in an APUgcData with source Both, so when no HTML is given the
     * send dialog offering mail, picture and video is shown.
     */
    public static void startUGCActivity(final Activity sourceActivity, final String dialogTitle,
            final String mailSubject, final String mailAddress, final String ugcHtml) {
        Intent friendView = new Intent(sourceActivity, UGCActivity.class);
        final APUgcData ugcData = new APUgcData();
        ugcData.setUgc_html(ugcHtml);
        ugcData.setTitle(dialogTitle);
        ugcData.setSubject(mailSubject);
        ugcData.setEmail(mailAddress);
        ugcData.setUgc_source(APUgcData.UgcSource.Both);
        
        startUGCActivity(sourceActivity, SerializationUtil.toJson(ugcData));
    }
    
    public static void startUGCActivity(
            final Context sourceActivity,
            final String ugcDataJson) {
        final Intent friendView = new Intent(sourceActivity, UGCActivity.class);
        
        friendView.putExtra(
                UGC_DATA,
                ugcDataJson);

        sourceActivity.startActivity(friendView);
    }
    
	private String ugcHtml;
    
    private String dialogTitle;
	
    private String mailSubject;
    
    private String mailAddress;
	
	public WebView webView;
		
	/**
	 * Email body text; it starts as the label summary built in onCreate and is replaced by
	 * whatever the page submits through processFormData.
	 */
	private String formText = "";
    
	/**
	 * Guards onWindowFocusChanged so the page load or the first dialog happens only once per
	 * instance.
	 */
	private boolean pageLoaded = false;
	
	private APUgcData ugcData = null;
	
	/**
	 * Target for image capture; kept here and in saved state because the capture result is emailed
	 * from this value, not from returned data.
	 */
	private Uri photoUri;
	
	private DialogInterface.OnCancelListener cancelListener;
	
	/**
	 * Builds Pictures/Misc/IMG_<yyyyMMdd_HHmmss>.jpg on external storage. If storage isn't
	 * writable or the folder can't be made, imageFile stays null, Uri.fromFile throws on it, and
	 * the catch makes the method return null.
	 */
	private Uri createImageUri(int type) {
        Uri result = null;
        File imageFile = null;
        if (OSUtil.isExternalStorageWriteable()) {
            File photoFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Misc");
            if (photoFolder.exists() || photoFolder.mkdirs()) {
                String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String path = photoFolder.getPath() + File.separator + "IMG_" + date + ".jpg";
                imageFile = new File(path);
            }
            else {
                Log.d("MyCameraApp", "failed to create directory");
            }
        }
        try {
            result = Uri.fromFile(imageFile);
        }
        catch (Exception e) {
            Log.d(getClass().getSimpleName(), "Exception " + e.getClass().getSimpleName(), e);
        }
        return result;
	}
	
	/**
	 * Builds the same timestamped Pictures/Misc path as a File for REQUEST_IMAGE_CAPTURE, or
	 * returns null when external storage isn't writable or the directory can't be created.
	 */
	private static File createImageFile(final int fileType) {
        File image = null;
        if (OSUtil.isExternalStorageWriteable()) {
            File mediaStorageDir = null;
            if (fileType == REQUEST_IMAGE_CAPTURE) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Misc");
            }
            // Create the storage directory if it does not exist
            if (! mediaStorageDir.exists() && ! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
            }
            else {
                // Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                if (fileType == REQUEST_IMAGE_CAPTURE) {
                    image = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");
                }
            }
        }
        return image;
    }
	
    private static String escapePercent(final String originalHtml) {
        // replaceAll takes a regex, but % has no special meaning there, so each percent becomes an
        // HTML entity; for example "50%" becomes "50&#37;", which still renders as 50%.
        return originalHtml.replaceAll("%", "&#37;");
    }
    
    /**
     * Looks up the file-system path for a media URI through the MediaStore DATA column;
     * managedQuery ties the cursor to this activity's lifecycle, and the URI must yield at least
     * one row.
     */
    public String getPath(final Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String selectedImagePath = cursor.getString(column_index);
        return selectedImagePath;
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Cancelled or failed results are ignored, which leaves this activity open.
	    if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Image capture and any unrecognised request code share this branch. It emails the
                // stored photoUri, since a capture writing to EXTRA_OUTPUT need not return a URI;
                // a null photoUri yields a plain text mail.
                case (REQUEST_IMAGE_CAPTURE):
                default: {
                    try {
                        openEmail(photoUri);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                } // case REQUEST_IMAGE_CAPTURE
                case (REQUEST_VIDEO_CAPTURE): {
                    // Video capture and picker results carry their content URI in the returned
                    // intent's data.
                    Uri videoUri = data.getData();
                    openEmail(videoUri);                    
                    break;
                }
                case (REQUEST_MEDIA_PICK): {
                    Uri mediaUri = data.getData();
                    openEmail(mediaUri);                    
                    break;
                }
            } // switch requestCode
	    } // if Activity.RESULT_OK
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture target if the activity was recreated while the camera app was in
		// front.
		if (savedInstanceState != null) {
		    photoUri = savedInstanceState.getParcelable(PHOTO_URI);
		}
		setContentView(OSUtil.getLayoutResourceIdentifier("oriented_webview"));
		
		final String ugcDataJson = getIntent().getStringExtra(UGC_DATA);
		
		ugcData = SerializationUtil.fromJson(ugcDataJson, APUgcData.class);
		ugcHtml = ugcData.getUgc_html();
		
		dialogTitle = ugcData.getTitle();
		if (StringUtil.isEmpty(dialogTitle)) {
		    dialogTitle = getString(OSUtil.getStringResourceIdentifier("ugc_dialog_title"));
		}
		
		mailSubject = ugcData.getSubject();
		mailAddress = ugcData.getEmail();
		
		//building a string containing all form data + labels data
		HashMap<String, String> formData = ugcData.getForm_data();
		
		// Each pair is appended as "label: value" directly after the previous one, in HashMap
		// iteration order; a single entry Name→x gives "Name: x".
		if (formData != null && formData.size() > 0) {
		    StringBuilder temp = new StringBuilder();
		    for (String label: formData.keySet()) {
		        temp.append(label).append(": ").append(formData.get(label));
		    }
		    
		    formText = temp.toString();
		}
		
		webView = (WebView) findViewById(OSUtil.getResourceId("web_view"));	
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new UgcWebViewClient(this));
		// Exposes this activity to page scripts as window.HTMLOUT, the name FORM_SUBMIT_SCRIPT
		// calls; on newer platform levels only @JavascriptInterface methods such as
		// processFormData are reachable.
		webView.addJavascriptInterface(this, "HTMLOUT");
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Kept in a field so every dialog built in onCreateDialog shares the same cancel handling.
		cancelListener = new UgcCancelListener(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    // Each items array's order fixes the indices its click listener receives. Only these three
	    // ids may be passed to showDialog, since any other leaves dialog null for
	    // setOnCancelListener below.
	    switch (id) {
            case (DIALOG_SEND_MAIL): {
                final CharSequence[] items = {getString(OSUtil.getStringResourceIdentifier("mail_send")),
                        getString(OSUtil.getStringResourceIdentifier("mail_attach_picture")),
                        getString(OSUtil.getStringResourceIdentifier("mail_attach_video"))};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(dialogTitle);
                builder.setItems(items,
                        new SendOptionsClickListener(this));
    
                dialog = builder.create();
                break;
            } // case DIALOG_SEND_MAIL
            case (REQUEST_IMAGE_CAPTURE): {
                final CharSequence[] items = {getString(OSUtil.getStringResourceIdentifier("mail_select")),
                        getString(OSUtil.getStringResourceIdentifier("mail_create"))};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(OSUtil.getStringResourceIdentifier("mail_attach_picture")));
                builder.setItems(items,
                         new PhotoOptionsClickListener(this));
                dialog = builder.create();
                break;
            } // case REQUEST_IMAGE_CAPTURE
            case (REQUEST_VIDEO_CAPTURE): {
                final CharSequence[] items = {getString(OSUtil.getStringResourceIdentifier("mail_select")),
                        getString(OSUtil.getStringResourceIdentifier("mail_create"))};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(OSUtil.getStringResourceIdentifier("mail_attach_video")));
                builder.setItems(items,
                        new VideoOptionsClickListener(this));
                dialog = builder.create();
                break;
            } // case REQUEST_VIDEO_CAPTURE
	    } // switch id
	    
	    dialog.setOnCancelListener(cancelListener);
	    
	    return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Pairs with the restore at the start of onCreate so a pending capture target outlives
	    // recreation.
	    outState.putParcelable(PHOTO_URI, photoUri);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    //we want to trigger this only on creation, but Android calls this method
	    //a lot.
	    if (!pageLoaded) { 
    		if (!StringUtil.isEmpty(ugcHtml)) {
    			webView.loadDataWithBaseURL(null, escapePercent(ugcHtml), "text/html", "utf-8",null);
    		}
    		else if (APUgcData.UgcSource.None.equals(ugcData.getUgc_source())) {
    		    openEmail(null);
    		} 
    		else if (APUgcData.UgcSource.Video.equals(ugcData.getUgc_source())) {
    		    showDialog(REQUEST_VIDEO_CAPTURE);
    		}
    		else if (APUgcData.UgcSource.Photo.equals(ugcData.getUgc_source())) {
    		    showDialog(REQUEST_IMAGE_CAPTURE);
    		}
    		else {
    		    showDialog(DIALOG_SEND_MAIL);
    		}
    		
    		// Set after every branch, even when openEmail has already finished the activity, so no
    		// branch can run a second time.
    		pageLoaded = true;
	    } // if pageLoaded
		
	}
	
    public void openCameraView(final boolean isVideo) {        
	    Intent intent = new Intent(
	            isVideo?MediaStore.ACTION_VIDEO_CAPTURE:
	                MediaStore.ACTION_IMAGE_CAPTURE);
	    
	    if (isVideo) {
	        // This key equals MediaStore.EXTRA_VIDEO_QUALITY, where 0 requests low quality.
	        String extra_video_quality = "android.intent.extra.videoQuality";
	    	intent.putExtra(extra_video_quality, 0);
	    }
	    else {
	    
    	    // Stored before launching so onActivityResult can attach it; if null, no EXTRA_OUTPUT
    	    // is set and the later mail has no attachment.
    	    photoUri = createImageUri(REQUEST_IMAGE_CAPTURE);
    	    
    	    if (photoUri != null) {
    		    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
    	    }
	    }	    
	    startActivityForResult(intent, isVideo?REQUEST_VIDEO_CAPTURE:REQUEST_IMAGE_CAPTURE);
	}
	
	public void openEmail(final Uri uri) {
	    Intent sendMail = new Intent(Intent.ACTION_SEND);
	    // MIME type is text/html without an attachment and image/jpg for any attachment.
	    sendMail.setType(uri==null?"text/html":"image/jpg");
	    sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{mailAddress});
	    sendMail.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
	    sendMail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(formText));
	    
	    if (uri != null) {
	        sendMail.putExtra(Intent.EXTRA_STREAM, uri);
	    }
	    
	    // Logged when the mail app is handed the intent, not when mail is actually delivered.
	    AnalyticsAgentUtil.logEvent("UGC From Submitted");
	    
	    startActivity(sendMail);
	    // Closes right after the hand-off, ending the flow whether or not the user sends the mail.
	    finish();
	}
	
	public void openMediaChooser(final boolean isVideo) {
        Intent mediaIntent = new Intent();
        // Both kinds of pick return under REQUEST_MEDIA_PICK and are emailed from the returned
        // data URI.
        mediaIntent.setType(isVideo ? "video/*" : "image/*");
        mediaIntent.setAction(Intent.ACTION_GET_CONTENT);
        
        startActivityForResult(
            Intent.createChooser(
                mediaIntent,
                "Select Picture"),
            REQUEST_MEDIA_PICK);
	}

	@JavascriptInterface
	public void processFormData(final String formText) {
	    this.formText = formText;
	    runOnUiThread(new FormSubmitRunnable(this));
	}
	
}
