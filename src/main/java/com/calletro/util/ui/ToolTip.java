/*
 * Builds a tooltip from the "feed_tooltip" layout with four tappable containers for forward, copy,
 * Facebook and Twitter actions, each given a listener holding the tooltip. Callers obtain it
 * through getInstance. The private constructor inflates the layout, looks up the containers and
 * only then binds listeners, because binding needs the views it found.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calletro.util.OSUtil;

import unnamed.ForwardClickListener;
import unnamed.CopyClickListener;
import unnamed.FacebookClickListener;
import unnamed.TwitterClickListener;

public class ToolTip extends RelativeLayout {

	private ViewGroup forwardContainer;
	private ViewGroup copyContainer;
	private ViewGroup facebookContainer;
	private ViewGroup twitterContainer;
	
	/**
	 * Held statically, so it keeps the context it was built with until it is replaced.
	 */
	private static ToolTip instance;
	private Context context;
	
	private ToolTip(Context context){
		super(context);
		View toolTipView = LayoutInflater.from(context).inflate(OSUtil.getLayoutResourceIdentifier("feed_tooltip"), this, true);
		initViews(toolTipView);
		bindClickListeners();
	}
	
	/**
	 * Used for XML inflation; it inflates nothing and binds no listeners, so the container fields
	 * stay null.
	 */
	public ToolTip(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	private void bindClickListeners() {
		forwardContainer.setOnClickListener(new ForwardClickListener(this));
		copyContainer.setOnClickListener(new CopyClickListener(this));
		facebookContainer.setOnClickListener(new FacebookClickListener(this));
		twitterContainer.setOnClickListener(new TwitterClickListener(this));
	}

	private void initViews(View toolTipView){
		// If no view with a looked-up id is in the inflated layout, findViewById returns null and
		// bindClickListeners then throws NullPointerException.
		forwardContainer = (ViewGroup) toolTipView.findViewById(OSUtil.getResourceId("forward_container"));
		copyContainer = (ViewGroup) toolTipView.findViewById(OSUtil.getResourceId("copy_container"));
		facebookContainer = (ViewGroup) toolTipView.findViewById(OSUtil.getResourceId("facebook_container"));
		twitterContainer = (ViewGroup) toolTipView.findViewById(OSUtil.getResourceId("twitter_container"));
	}
	
	/**
	 * The shared instance is rebuilt whenever a caller passes a context other than the one it was
	 * built with.
	 */
	public static ToolTip getInstance(Context context){
		// Compared by identity: for example, a second Activity calling this replaces the tooltip
		// built for the first.
		if (instance == null || instance.getContext() != context)
			instance = new ToolTip(context);
		return instance;
	}
	
}
