/*
 * Shows a dialog for composing a tweet, sized to the screen minus a margin that depends on
 * orientation. onCreate inflates the tweet_dialog layout and finds the tweet button. It then
 * either wires the buttons at once or first starts a GoogleURlShortner task for shortenUrl.
 * Button, dismiss and cancel handling are attached only in setUpListeners, which is reached from
 * onCreate or through the static setUpDialog. setUpListeners needs onCreate to have run first,
 * because it uses tweetButton.
 */
package com.calletro.util.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.util.GoogleURlShortner;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import unnamed.TweetUrlShortenListener;
import unnamed.TweetButtonClickListener;
import unnamed.TweetCancelClickListener;
import unnamed.TweetDialogDismissListener;
import unnamed.TweetDialogCancelListener;

public class TweetDialog extends Dialog {
	/**
	 * Margins in dp to subtract from the display, as {width, height}; they are converted to pixels
	 * with the screen density.
	 */
	private static float[] landscapeSize = { 60, 60 };
	private static float[] portraitSize = { 40, 60 };
	private String tweetText;
	private String shortenUrl;
	public TextView tweetBody;
	public TweetDialogListener tweetListener;
	private View tweetButton, cancelButton;

	public TweetDialog(Context context, String tweetText, String shortenUrl,
			TweetDialogListener listener) {
		super(context);
		// A null text becomes an empty string, so tweetBody.setText later never receives null.
		if (tweetText == null) {
			this.tweetText = "";
		} else {
			this.tweetText = tweetText;
		}
		this.shortenUrl = shortenUrl;
		this.tweetListener = listener;

	}

	private View inflateContentView() {

		LayoutInflater inflater = OSUtil.getLayoutInflater(getContext());

		View view = inflater.inflate(OSUtil
				.getLayoutResourceIdentifier("tweet_dialog"), null);

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		float scale = getContext().getResources().getDisplayMetrics().density;

		int orientation = getContext().getResources().getConfiguration().orientation;
		float size[] = orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeSize
				: portraitSize;

		// Rounds dp times density to the nearest pixel; for example, portrait at density 2.0
		// subtracts 120 px from the height and 80 px from the width.
		int height = display.getHeight() - (int) (size[1] * scale + 0.5f);
		int width = display.getWidth() - (int) (size[0] * scale + 0.5f);

		view.findViewById(OSUtil.getResourceId("tweet_container")).setPadding(
				OSUtil.convertDPToPixels(10), OSUtil.convertDPToPixels(10),
				OSUtil.convertDPToPixels(10), 0);

		tweetBody = (TextView) view.findViewById(OSUtil
				.getResourceId("tweet_body"));

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			tweetBody.setLines(8);
		}

		addContentView(view, new LinearLayout.LayoutParams(width, height));

		return view;
	}

	/**
	 * Public static route to the private setUpListeners for code outside this class.
	 */
	public static void setUpDialog(TweetDialog tw, String text) {
		tw.setUpListeners(text);
	}

	private void setUpListeners(String text) {
		tweetButton.setOnClickListener(new TweetButtonClickListener(this, text));
		cancelButton = findViewById(OSUtil.getResourceId("cancel_btn"));
		cancelButton.setOnClickListener(new TweetCancelClickListener(this));
		tweetBody = (TextView) findViewById(OSUtil.getResourceId("tweet_body"));
		tweetBody.setText(tweetText);
		setOnDismissListener(new TweetDialogDismissListener(this));
		setOnCancelListener(new TweetDialogCancelListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before inflateContentView, because Android rejects requestWindowFeature once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		inflateContentView();

		tweetButton = findViewById(OSUtil.getResourceId("tweet_btn"));

		// Without a URL the listeners are wired now with null text. Otherwise wiring waits on the
		// shortening task, and until then this class sets no click handlers on the buttons.
		if (!StringUtil.isEmpty(shortenUrl)) {
			GoogleURlShortner url = new GoogleURlShortner(new TweetUrlShortenListener(this));
			url.execute(shortenUrl);
		} else {
			setUpListeners(null);
		}

	}

	public interface TweetDialogListener {
		/**
		 * Called when the Tweet button was clicked
		 * 
		 * @param tweeetText
		 *            text of the tweet
		 */
		public void onTweet(String tweeetText);

		public void onCancel();

	}

}
