/*
 * Dialog that offers sharing by mail, Twitter or Facebook. The static show helpers build the
 * title, message texts and shared URL from string resources, store the payloads with setShareData,
 * and show the dialog. onCreate then inflates share_dialog and gives each button a listener that
 * holds this dialog. Outcomes are reported through the static notifySuccess, notifyCancel and
 * showFailureToastFor helpers, which forward to the optional ShareDialogListener and dismiss on
 * success when the class-wide flag is set.
 */
package com.calletro.util.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.mail.MailData;
import com.calletro.util.twitter.TweetData;

import unnamed.ShareDialogCancelClickListener;
import unnamed.ShareDialogCancelListener;
import unnamed.ShareDialogDismissListener;
import unnamed.ShareDialogFacebookClickListener;
import unnamed.ShareDialogMailClickListener;
import unnamed.ShareDialogTweetClickListener;

public class ShareDialog extends Dialog {
	private String title;
	public Activity activity;

	private View cancelButton;
	private View mailButton;
	private View tweetButton;
	private View facebookButton;
	public FacebookUtil.FBFeed fbFeed;
	public MailData mailData;
	public TweetData tweetData;
	private ShareDialogListener listener;
	/**
	 * Static, so the setting applies to every ShareDialog, including ones already open; it is
	 * false by default.
	 */
	private static boolean dismissWhenSuccess=false;

	/**
	 * A null listener is allowed: the notify methods check for null and skip the callback.
	 */
	public interface ShareDialogListener {
		void onSuccess(ShareTypes type);
		void onCancel();
		void onError(Exception e,ShareTypes type);
	}

	public enum ShareTypes {Facebook,Twitter,Mail}

	public ShareDialog(Activity context,String title,ShareDialogListener listener) {
		super(context);
		this.activity = context;
		this.title=title;
		this.listener=listener;
		
		setOnCancelListener(new ShareDialogCancelListener(this));
		
		setOnDismissListener(new ShareDialogDismissListener(this));		
	}

	/**
	 * Performs the same inflation and sizing as onCreate and returns the inflated view.
	 */
	private View inflateContentView() {
		View contentView = OSUtil.getLayoutInflater(getContext()).inflate(OSUtil.getLayoutResourceIdentifier("share_dialog"), null);

		addContentView(contentView, new ViewGroup.LayoutParams(
				(int)activity.getResources().getDimension(OSUtil.getDimenResourceIdentifier("capture_mument_share_dialog_width")), 
				(int)activity.getResources().getDimension(OSUtil.getDimenResourceIdentifier("capture_mument_share_dialog_height"))));
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any content is added, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView;
		// Replaces the window background with the drawable named empty.
		this.getWindow().setBackgroundDrawableResource(OSUtil.getDrawableResourceIdentifier("empty"));
		LayoutInflater layoutInflater = OSUtil.getLayoutInflater(getContext());

		contentView = layoutInflater.inflate(OSUtil.getLayoutResourceIdentifier("share_dialog"), null);

		// Both sizes come from dimension resources truncated to whole pixels; for example, 300.75
		// px becomes 300.
		addContentView(contentView, new ViewGroup.LayoutParams(
				(int)activity.getResources().getDimension(OSUtil.getDimenResourceIdentifier("capture_mument_share_dialog_width")), 
				(int)activity.getResources().getDimension(OSUtil.getDimenResourceIdentifier("capture_mument_share_dialog_height"))));

		// Each id must exist in share_dialog, or the setText or setOnClickListener call that
		// follows throws NullPointerException.
		TextView titleView = (TextView) findViewById(OSUtil.getResourceId("shareTitle"));
		titleView.setText(title);

		mailButton = findViewById(OSUtil.getResourceId("mail_btn"));
		mailButton.setOnClickListener(new ShareDialogMailClickListener(this));

		tweetButton = findViewById(OSUtil.getResourceId("tweet_btn"));
		tweetButton.setOnClickListener(new ShareDialogTweetClickListener(this));

		facebookButton = findViewById(OSUtil.getResourceId("facebook_btn"));
		facebookButton.setOnClickListener(new ShareDialogFacebookClickListener(this));

		cancelButton = findViewById(OSUtil.getResourceId("cancel_btn"));
		cancelButton.setOnClickListener(new ShareDialogCancelClickListener(this));		
	}

	/**
	 * Stores the three payloads in public fields, replacing any set earlier.
	 */
	public void setShareData(FacebookUtil.FBFeed fbFeed, TweetData tweetData, MailData mailData) {
		this.fbFeed = fbFeed;
		this.tweetData = tweetData;
		this.mailData = mailData;
	}
	
	private void showFailureToast(){
		Toaster.toast(getContext(),getContext().getString(OSUtil.getStringResourceIdentifier("share_action_failure")));
	}
	
	private void notifySuccess(ShareTypes shareType){
		if(listener!=null){
			listener.onSuccess(shareType);
		}
		
		if(isDismissWhenSuccess()){
			dismiss();
		}
	}
	
	private void notifyCancelled(){
		if(listener!=null){
			listener.onCancel();
		}
	}

	public boolean isDismissWhenSuccess() {
		return dismissWhenSuccess;
	}
	
	public static void setDismissWhenSuccess(boolean flag){
		dismissWhenSuccess=flag;
	}
	
	/**
	 * Shows the share_action_failure string as a toast in the dialog's context.
	 */
	public static void showFailureToastFor(ShareDialog shareDialog , ShareTypes shareType){
		Toaster.toast(shareDialog.getContext(),shareDialog.getContext().getString(OSUtil.getStringResourceIdentifier("share_action_failure")));
	}
	
	/**
	 * The listener runs before any dismiss, so it sees the dialog still open; dismiss happens only
	 * after setDismissWhenSuccess(true).
	 */
	public static void notifySuccess(ShareDialog shareDialog , ShareTypes shareType){
		if(shareDialog.listener!=null){
			shareDialog.listener.onSuccess(shareType);
		}
		
		if(shareDialog.isDismissWhenSuccess()){
			shareDialog.dismiss();
		}		
	}
	
	public static void notifyCancel(ShareDialog shareDialog){
		if(shareDialog.listener!=null){
			shareDialog.listener.onCancel();
		}		
	}

	/**
	 * Replaces every %s in the mail subject, mail body and tweet text with videoName, but only
	 * when the name is not empty; then the video URL is appended on its own line to the tweet and
	 * the mail body. For example, a subject of "Watch %s" with the name "Intro" becomes "Watch
	 * Intro".
	 */
	public static void showVideoShareDialog(Activity activity,String videoUrl,String videoName,ShareDialogListener listener,String imageUrl) {
		String shareTitle = activity.getString(OSUtil.getStringResourceIdentifier("share_video_title"));
		String mailSubject = activity.getString(OSUtil.getStringResourceIdentifier("share_video_mail_subject_message"));
		String mailBody = activity.getString(OSUtil.getStringResourceIdentifier("share_video_mail_body_message"));
		String tweetTitle = activity.getString(OSUtil.getStringResourceIdentifier("share_video_twitter_title_message"));
		if(!StringUtil.isEmpty(videoName)){
			mailSubject = mailSubject.replace("%s", videoName);
			mailBody = mailBody.replace("%s", videoName);
			tweetTitle=tweetTitle.replace("%s", videoName);
		}
		ShareDialog shareDialog=new ShareDialog(activity,shareTitle,listener);
		// The feed gets the image and video URLs, and its first three values are null.
		FacebookUtil.FBFeed fbFeed = new FacebookUtil.FBFeed(null, null, null, imageUrl, videoUrl);
		TweetData tweetData = new TweetData(tweetTitle+"\n"+videoUrl);
		MailData mailData = new MailData(null, mailSubject, mailBody+"\n"+videoUrl, false);
		shareDialog.setShareData(fbFeed, tweetData, mailData);
		shareDialog.show();
	}
	
	/**
	 * Unlike showVideoShareDialog, clipName is substituted every time, so a null clipName makes
	 * replace throw NullPointerException. The Facebook feed carries a message text along with the
	 * shared URL.
	 */
	public static void showCaptureVideoShareDialog(Activity activity,String sharedUrl,String clipName,ShareDialogListener listener) {
		String shareTitle = activity.getString(OSUtil.getStringResourceIdentifier("share_video_capture_title"));
		String facebookMessage = activity.getString(OSUtil.getStringResourceIdentifier("share_video_message"));
		String mailSubject  = activity.getString(OSUtil.getStringResourceIdentifier("share_video_mail_subject_message"));
		String mailBody  = activity.getString(OSUtil.getStringResourceIdentifier("share_video_mail_body_message"));
		String tweetMessage  = activity.getString(OSUtil.getStringResourceIdentifier("share_video_twitter_title_message"));
		mailSubject=mailSubject.replace("%s", clipName);
		mailBody  = mailBody.replace("%s", clipName);
		tweetMessage=tweetMessage.replace("%s", clipName);
		ShareDialog shareDialog=new ShareDialog(activity,shareTitle,listener);
		FacebookUtil.FBFeed fbFeed = new FacebookUtil.FBFeed(null, facebookMessage, null, null, sharedUrl, null);
		TweetData tweetData = new TweetData(tweetMessage+"\n"+sharedUrl);
		MailData mailData = new MailData(null, mailSubject, mailBody+"\n"+sharedUrl, false);
		shareDialog.setShareData(fbFeed, tweetData, mailData);
		shareDialog.show();
	}
	
}
