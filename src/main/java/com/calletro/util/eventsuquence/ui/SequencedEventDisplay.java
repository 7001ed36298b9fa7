/*
 * Panel that shows one sequenced event at a time. Child views are looked up after inflation, and
 * every use is null-checked except in loadWebPage, which needs the web view to be present.
 * setEvent resets the children, then shows the title, description and share buttons. It offers a
 * close button only for untimed events, then loads either a preview image or a web page. clear
 * hides and empties all of it and cancels any image load. The displayingEvent flag set by these
 * two methods is what EventSequenceView reads to decide whether a new event must wait.
 */
package com.calletro.util.eventsuquence.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APSequencedEvent;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.epg.JSInterface;

import unnamed.CloseEventClickListener;
import unnamed.EventWebViewClient;
import unnamed.FacebookShareClickListener2;
import unnamed.ImageLoadCallback2;
import unnamed.JSMessageHandler;
import unnamed.TwitterShareClickListener2;

public class SequencedEventDisplay extends RelativeLayout{
	private TextView titleView, descriptionView;
	public View previewContainer;
	public View playButton;
	public ImageView previewImage;
	protected WebView webview;
	private View closeButton,facebookButton,twitterButton;
	
	private boolean displayingEvent = false;
	
	public EventSequenceView sequenceView;
	/**
	 * Kept so that clear can cancel the image load started by the latest setEvent.
	 */
	private ImageLoader imageLoader;
	
	protected JSInterface jsInterface;
	protected Handler JSHandler;
	
	public  SequencedEventDisplay(Context context) {
		this(context, null);
	}
	
	public SequencedEventDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Created here, before inflation finishes, so it is ready when updateChildrenViews passes
		// it to the JS interface.
		this.JSHandler = new JSMessageHandler(this);
		setVisibility(GONE);
	}

	private void loadWebPage(APSequencedEvent event) {	
		webview.setVisibility(View.VISIBLE);
		
		// The link is suffixed with getScreenParams, which returns an empty string here and can be
		// overridden by a subclass.
		String url = new StringBuilder(String.valueOf(event.getLinkUrl())).append(getScreenParams()).toString();
		webview.loadUrl(url);
	}
	
	private void loadPreviewImage(APSequencedEvent event, boolean video) {
		
		// Video events load their preview image URL and image events their image URL, keyed by
		// event id.
		ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder("",event.getId(), video ? event.getPreview_image_url() : event.getImage_url());
		imageLoader = new ImageLoader(new ImageLoadCallback2(this, video, event), holder);
		
		imageLoader.loadImages();
	}
	
	public void clear(){
		setVisibility(GONE);
		
		if(imageLoader != null){
			imageLoader.cancel();
		}
		
		if (this.titleView != null) {
			this.titleView.setText("");
		}
		if (this.descriptionView != null) {
			this.descriptionView.setText("");
		}
		if (this.closeButton != null) {
			this.closeButton.setVisibility(GONE);
		}
		if (this.facebookButton != null) {
			this.facebookButton.setVisibility(GONE);
		}
		if (this.twitterButton != null) {
			this.twitterButton.setVisibility(GONE);
		}
		if(this.previewContainer != null){
			this.previewContainer.setVisibility(GONE);
		}
		if(this.playButton != null){
			this.playButton.setVisibility(GONE);
		}
		if(this.previewImage != null){
			this.previewImage.setOnClickListener(null);
			this.previewImage.setImageDrawable(null);
		}
		if (this.webview != null) {
			// Loading a blank page replaces the previous event's page in the web view.
			webview.loadUrl("about:blank");
		}
        // Cleared so the next started event is shown at once rather than held as the next event.
        displayingEvent = false;
	}
	
	public void closeEvent(APSequencedEvent event) {
		// The event argument is not consulted; the panel is cleared whatever it is showing.
		clear();
	}
	
	public String getScreenParams(){
		return "";
	}
	
	public boolean isDisplayingEvent() {
		return displayingEvent;
	}

	@Override
	protected void onFinishInflate() {
		updateChildrenViews();
	}

	
	public void setEvent(APSequencedEvent e) {
		
		final APSequencedEvent event = e;
		
		final APSequencedEvent.EventTypes type = event.getType();

		if (this.titleView != null) {
			this.titleView.setText(event.getName());
		}
		if (this.descriptionView != null) {
			this.descriptionView.setText(event.getDescription());
		}
		// The close button, preview parts and web view are hidden first, so parts left over from
		// the previous event do not show with this one.
		if (this.closeButton != null) {
			this.closeButton.setVisibility(GONE);
		}
		if(this.previewContainer != null){
			this.previewContainer.setVisibility(GONE);
		}
		if(this.playButton != null){
			this.playButton.setVisibility(GONE);
		}
		if(this.previewImage != null){
			this.previewImage.setVisibility(GONE);
		}
		if (this.webview != null) {
			webview.setVisibility(GONE);
		}
		if (this.facebookButton != null) {
			this.facebookButton.setVisibility(event.isFacebook_share()?View.VISIBLE:View.GONE);
			//setup the facebook share button
			if(event.isFacebook_share()){
				facebookButton.setOnClickListener(new FacebookShareClickListener2(this, event));
			}
		}
		if(this.twitterButton != null){
			this.twitterButton.setVisibility(event.isTwitter_share()?View.VISIBLE:View.GONE);
			//setup the twitter share button
			if(event.isTwitter_share()){
				twitterButton.setOnClickListener(new TwitterShareClickListener2(this, event));
			}
		}
		this.setVisibility(View.VISIBLE);

		//add close button only if it is not a timed event
		if(event.getDuration() <= 0){
			// A positive duration gives the event an end entry in the generator, whose end
			// callback clears the panel. Untimed events have no end entry, so this button lets the
			// user dismiss them.
			if (this.closeButton != null) {
				this.closeButton.setVisibility(View.VISIBLE);
				this.closeButton.setOnClickListener(new CloseEventClickListener(this, event));
			}
		}
		
		if(APSequencedEvent.EventTypes.video.equals(type)){
			loadPreviewImage(event,true);
		}else if(APSequencedEvent.EventTypes.image.equals(type)){
			loadPreviewImage(event,false);
		}else if(APSequencedEvent.EventTypes.questionnaire.equals(type)){
			// Questionnaires and every other non-image, non-video type open the web page.
			loadWebPage(event);
		}else{
			loadWebPage(event);
		}
		
		// Set once the load has only been started, so the flag means an event is shown, not that
		// its content has finished loading.
		displayingEvent = true;
	}
	
	public void setEventSequenceView(EventSequenceView eventSequenceView) {
		this.sequenceView = eventSequenceView;
	}
	
	public void updateChildrenViews() {
		this.titleView			 		= (TextView) findViewById(OSUtil.getResourceId("eventTitle"));
		this.descriptionView			= (TextView) findViewById(OSUtil.getResourceId("eventDescription"));
		this.previewContainer			= (View) findViewById(OSUtil.getResourceId("eventPreviewContainer"));
		this.playButton					= (View) findViewById(OSUtil.getResourceId("playBtn"));
		this.previewImage				= (ImageView) findViewById(OSUtil.getResourceId("eventPreview"));
			
		this.webview = (WebView) findViewById(OSUtil.getResourceId("eventWebView"));
		if(webview != null){
			// Colour 0 is fully transparent, which lets whatever is behind the panel show through.
			webview.setBackgroundColor(0);
			
			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLightTouchEnabled(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setUseWideViewPort(true);
			webview.setWebViewClient(new EventWebViewClient(this));
			
			// Only set up when the layout includes a web view.
			jsInterface = JSInterface.getInstance(getContext(), webview, JSHandler, AppData.getFacebookAppId());
		}
		
		this.closeButton				= findViewById(OSUtil.getResourceId("closeButton"));
		this.facebookButton				= findViewById(OSUtil.getResourceId("facebookBtn"));
		this.twitterButton				= findViewById(OSUtil.getResourceId("twitterBtn"));
	}
	

}
