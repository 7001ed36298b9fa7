/*
 * Runs one share action for an Activity. share stores the Shareable and shows a three-item list,
 * and the user's choice starts the Twitter, Facebook or e-mail path. On the Twitter path, each
 * TwitterTask result returns through a listener callback that starts the next step. The steps are:
 * look up the user; if there is none, fetch a request token, show the login dialog, exchange the
 * verifier, save the access token, then look up the user again before posting. On the Facebook
 * path, a FacebookTask checks the stored token, the Facebook login dialog runs when needed, and
 * the feed dialog opens last.
 */
package com.ixrerel.androidutil.share.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.calletro.R;
import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.common.exception.DaoException;
import com.ixrerel.androidutil.share.dao.FacebookDao;
import com.ixrerel.androidutil.share.dao.FacebookTask;
import com.ixrerel.androidutil.share.dao.TwitterDao;
import com.ixrerel.androidutil.share.dao.TwitterTask;
import com.ixrerel.androidutil.share.dto.EmailDto;
import com.ixrerel.androidutil.share.dto.FacebookPostDto;
import com.ixrerel.androidutil.share.dto.FacebookTokenDto;
import com.ixrerel.androidutil.share.dto.TwitterToken;
import com.ixrerel.androidutil.share.widgets.TwitterDialog;
import com.ixrerel.androidutil.ui.adapter.ShareOptionsAdapter;
import com.ixrerel.androidutil.ui.dto.ImgTextItemDto;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.minotia.deportes.android.common.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SharerImpl implements Sharer, TwitterTask.TwitterAsyncTaskListener, FacebookTask.FacebookAsyncTaskListener {

	private static final String LOG_TAG = SharerImpl.class.getSimpleName();
	private Activity context;
	private List<ImgTextItemDto> shareOptions;
	private TwitterDao twitterDao;
	private FacebookDao facebookDao;
	private UrlShorteningDao urlShorteningDao;
	private Facebook facebook;
	private FacebookTask facebookTask;
	private TwitterTask twitterTask;
	
	private Shareable shareable;
	
	/**
	 * Matches the item by its text resource rather than by position, in the same list the adapter
	 * shows, so which always selects the item the user tapped.
	 */
	private DialogInterface.OnClickListener menuCompartirClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(getShareOptions().get(which).getTextResId() == R.string.twitter) {
				executeGetUserNameOnTwitter();
			} else if(getShareOptions().get(which).getTextResId() == R.string.facebook) {
				executeGetUserNameOnFacebook();
			} else if(getShareOptions().get(which).getTextResId() == R.string.email) {
				// E-mail needs the stored Shareable; without one the click does nothing.
				if(shareable != null){
					 shareByEmail(shareable.getEmailData());
				}
			}
			
		}

		
	};
	

	// Listener de resultado del popup de loguin de Facebook
	private Facebook.DialogListener facebookLoginDialogListener =  new Facebook.DialogListener() {

		@Override
		public void onFacebookError(FacebookError e) {
			Log.e(LOG_TAG,"facebookLoginDialogListener.onFacebookError: " + e.getMessage(),e.getCause());
		}

		@Override
		public void onError(DialogError e) {
			Log.e(LOG_TAG,"facebookLoginDialogListener.onError" + e.getMessage(),e.getCause());
		}

		@Override
		public void onComplete(Bundle values) {
			// The new session is saved to preferences before posting because executePostOnFacebook
			// reloads the token from there into the Facebook client.
			Log.d(LOG_TAG,"facebookLoginDialogListener.onComplete: Guardando token y recuperando usuario ...");
			ShareUtil.saveFacebookTokenOnPrefs(context, facebook);
			executePostOnFacebook();
			
		}

		@Override
		public void onCancel() {
			Log.d(LOG_TAG,"facebookLoginDialogListener.onCancel");
			
		}

	};
	
	// Listener de resultado del popup de publicacion en Facebook
	private Facebook.DialogListener facebookPublishDialogListener = new Facebook.DialogListener() {
		
		@Override
		public void onFacebookError(FacebookError e) {
			 Log.e(LOG_TAG,"facebookPublishDialogListener.onFacebookError: " + e.getMessage(),e.getCause());
		}
		
		@Override
		public void onError(DialogError e) {
			Log.e(LOG_TAG,"facebookPublishDialogListener.onError" + e.getMessage(),e.getCause());
		}
		
		@Override
		public void onComplete(Bundle values) {
			Log.d(LOG_TAG,"facebookPublishDialogListener.onComplete, values: " + values.toString());
			// A non-blank post_id is taken as proof that the post was published; anything else is
			// reported as not sent.
			String postId = values.getString("post_id");
			
			if(!StringUtils.isBlank(postId) ){
	        	AndroidUtil.showToast(context, R.string.msg_sent_success, Toast.LENGTH_SHORT);
    	    } else {
    	    	AndroidUtil.showToast(context, R.string.msg_sent_not_success, Toast.LENGTH_SHORT);
    	    }
		}
	
		@Override
		public void onCancel() {
			 Log.d(LOG_TAG,"Facebook.DialogListener.onCancel");
		}
	};
	
	 private TwitterDialog.DialogListener twitterDialogListener = new TwitterDialog.DialogListener() {
		
		@Override
		public void onError(DaoException e) {
			Log.e(LOG_TAG,"twitterDialogListener: Error de comunicacion con twitter",e);
			AndroidUtil.showToast(context, R.string.msg_missed_network_cnn, Toast.LENGTH_SHORT);
		}
		
		@Override
		public void onComplete(Bundle values) {
			Log.e(LOG_TAG,"twitterDialogListener: Dialogo colmpleto, valores: " + values);
			// Only a non-blank oauth_verifier moves on to the access-token exchange (task
			// operation 2); otherwise the flow stops without a message.
			String verifier = values.getString("oauth_verifier");
			if(!StringUtils.isBlank(verifier)) {
				executeAuthorizeOnTwitter(verifier);
			}
			
		}
		
		@Override
		public void onCancel() {
			
		}
	};
	
	
	
	/**
	 * Built lazily once; its order is the order shown in the dialog and the index range of the
	 * click listener's which.
	 */
	private List<ImgTextItemDto> getShareOptions() {
		if(shareOptions == null) {
			shareOptions = new ArrayList<ImgTextItemDto>();
			shareOptions.add(new ImgTextItemDto(R.drawable.ic_twitter, R.string.twitter));
			shareOptions.add(new ImgTextItemDto(R.drawable.ic_facebook, R.string.facebook));
			shareOptions.add(new ImgTextItemDto(R.drawable.ic_email, R.string.email));
		}
		return shareOptions;
	}

	public SharerImpl(Activity context, TwitterDao twitterDao, FacebookDao facebookDao, Facebook facebook,
			UrlShorteningDao urlShorteningDao) {
		super();
		this.context = context;
		this.twitterDao = twitterDao;
		this.facebookDao = facebookDao;
		this.urlShorteningDao = urlShorteningDao;
		this.facebook = facebook;
	}


	
	/**
	 * Public entry point for stopping both pending tasks.
	 */
	public void executeOnPauseActions() {
		cancelAllPendingTasks();

	}

	

	public void showShareOptions() {
		AndroidUtil.showListDialog(context, new ShareOptionsAdapter(context, getShareOptions()), 
				context.getString(R.string.share),menuCompartirClickListener);
	}

	 
	private void shareByEmail(EmailDto email) {
		
		if(email != null) {
			final Intent i = new Intent(Intent.ACTION_SEND);
			// message/rfc822 asks the chooser for mail-capable apps; an HTML body is converted to
			// styled text before it is attached.
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_SUBJECT, email.getSubject());
			if(email.isHtml()) {
				i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(email.getBody()));
			} else {
				i.putExtra(Intent.EXTRA_TEXT, email.getBody());
			}
			
			try {
				context.startActivity(Intent.createChooser(i, context.getString(R.string.send_email)));
			} catch (ActivityNotFoundException ex) {
				AndroidUtil.showToast(context, R.string.msg_email_intent_error, Toast.LENGTH_SHORT);
			}
		}
	}
	 
	 

	
	/**
	 * Skips null references and tasks that are already cancelled.
	 */
	private void cancelAllPendingTasks() {
		if(facebookTask != null && !facebookTask.isCancelled()) {
			facebookTask.cancel(true);
		}
		if(twitterTask != null && !twitterTask.isCancelled()) {
			twitterTask.cancel(true);
		}
	}

	

	private void executeGetUserNameOnFacebook(){
  		// A saved token is checked by fetching the user name (task operation 0); without one, the
  		// login dialog opens at once with no extra permissions.
  		FacebookTokenDto token = ShareUtil.getFacebookTokenFromPrefs(context);
  		if(token != null) {
  			// 0: obtener nombre de usuario
  			facebookTask = new FacebookTask(context, facebookDao, 0, token, this);
  			facebookTask.execute();
  		} else {
  			facebook.authorize(context, new String[] { }, facebookLoginDialogListener);
  		}
	}
	
	private void executePostOnFacebook() {
		FacebookTokenDto token = ShareUtil.getFacebookTokenFromPrefs(context);
		// Copying the stored token into the shared client lets isSessionValid judge it; with no
		// stored token, whatever session the client already holds is used.
		if(token != null){
			facebook.setAccessToken(token.getToken());
			facebook.setAccessExpires(token.getExpires());
		}
		
		if(!facebook.isSessionValid()) {
			// An invalid or expired session goes back to login, whose onComplete calls this method
			// again.
			facebook.authorize(context, new String[] { }, facebookLoginDialogListener);
		} else {
			if(shareable != null) {
				FacebookPostDto facebookData = shareable.getFacebookData();
				if(facebookData != null) {
					ShareUtil.postLinkOnFacebook(context, facebook, facebookData, facebookPublishDialogListener );
				}
			}
		}
	}
	
	
	
	@Override
	public void onGotFacebookUserName(String userName) {
		Log.d(LOG_TAG, "Usuario facebook obtenido: " + userName);
		// A blank name means the saved token no longer works, so the client's session is wiped and
		// login starts fresh; the next login's onComplete then saves over the old token in
		// preferences.
		if(StringUtils.isBlank(userName)) {
			facebook.setAccessToken(null);
			facebook.setAccessExpires(0);
			facebook.authorize(context, new String[] { }, facebookLoginDialogListener);
		} else {
			executePostOnFacebook();
		}
	}
	

	private void executeGetUserNameOnTwitter(){
  		// Each Twitter step cancels earlier tasks first, because twitterTask references only one
  		// task at a time.
  		cancelAllPendingTasks();
  		// 0: obtener nombre de usuario
	    twitterTask = new TwitterTask(context, twitterDao, 0, SharerImpl.this);
	    twitterTask.execute();
	    
	}
  	
	private void executeAuthorizeOnTwitter(String verifier) {
  		cancelAllPendingTasks();
  		// 2: autorizar con el verifier
  		twitterTask = new TwitterTask(
  				context, twitterDao,
    			2,verifier, SharerImpl.this);
  		twitterTask.execute();
	}
	
	@Override
	public void onGotTwitterUserName(String userName) {
		Log.d(LOG_TAG, "onGotTwitterUserName - Usuario recuperado: " + userName);
		// A user name means the stored credentials work, so the tweet is posted; no name starts
		// login by requesting a request token (operation 1).
		if(!StringUtils.isBlank(userName)) {
			
			executePostOnTwitter();
			
		} else {
			executeRetrieveRequestTokenOnTwitter();
		}
	}

	@Override
	public void onGotTwitterRequestToken(String requestToken) {
		Log.d(LOG_TAG, "onGotTwitterRequestToken - requestToken recuperado: " + requestToken);
		if(!StringUtils.isBlank(requestToken)) {
			// Shows TwitterDialog with the request token and the DAO's callback; its result
			// arrives in twitterDialogListener, which looks for an oauth_verifier.
			TwitterDialog twitterDialog = new TwitterDialog(context, requestToken, twitterDao.getCallback(), twitterDialogListener);
	
			twitterDialog.show();
		}
	}
	
	
	
	@Override
	public void onFinishTweet(boolean success) {
		Log.d(LOG_TAG, "onFinishTweet - Tweet success: " + success);
		if(success) {
			AndroidUtil.showToast(context, R.string.msg_sent_success, Toast.LENGTH_SHORT);
		} else {
			AndroidUtil.showToast(context, R.string.msg_sent_not_success, Toast.LENGTH_SHORT);
		}
	}

	
	

	@Override
	public void onTwitterAuthorized(TwitterToken accessToken) {
		Log.d(LOG_TAG, "onTwitterAuthorized");
		 // Guardamos el token y recuperamos el usuario
		 ShareUtil.saveTokenOnPrefs(context, accessToken);
         executeGetUserNameOnTwitter();
	}
	
	
	private void executeRetrieveRequestTokenOnTwitter() {

		cancelAllPendingTasks();
		// 1: recuperar request token
		twitterTask = new TwitterTask(context, twitterDao, 1, this);
	    twitterTask.execute();
		
	}
	
	
	private void executePostOnTwitter() {
		// Without a stored Shareable or Tweetable, nothing is posted and no message is shown;
		// operation 3 is also given the URL shortener.
		if(shareable != null) {
			cancelAllPendingTasks();
			Log.d(LOG_TAG, "Ejecutando tarea de post en twitter - Texto a postear: ");
			if(shareable.getTweetable() != null){
				// 3: publicar tweet
				twitterTask = new TwitterTask(context, twitterDao, 
	    				urlShorteningDao, 3, shareable.getTweetable(),  
	    				this);
	    		twitterTask.execute();
			}
				
		}
	}

	@Override
	public void clear() {
		// Drops the activity and the item; nothing in this class sets context again afterwards.
		context = null;
		shareable = null;
	}

	@Override
	public void share(Shareable shareable) {
		// Remembers the item for whichever option the user picks in the dialog.
		this.shareable = shareable;
		showShareOptions();
	}

	@Override
	public void tweet(TwitterTask.Tweetable tweetable) {
		
	}

	@Override
	public void postOnFacebook(FacebookPostDto facebook) {
		
	}

	@Override
	public void email(EmailDto email) {
		
	}

	
}
