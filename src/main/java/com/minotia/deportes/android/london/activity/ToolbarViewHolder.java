/*
 * Drives the home, back and forward toolbar: clicks go by view id to a ToolbarListener, and the
 * owner enables the arrows and shows or hides the bar. Enabling or disabling an arrow also fades
 * it between full and 30% opacity. The two fades are lazily created alpha animations shared by
 * both buttons.
 */
package com.minotia.deportes.android.london.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.minotia.deportes.android.R;

public class ToolbarViewHolder implements View.OnClickListener {

	private Animation alphaDown;
	private Animation alphaUp;
	private RelativeLayout relLyoToolbar;
	private Button btnHome;
	private Button btnPrev;
	private Button btnNext;
	
	private ToolbarListener toolbarListener;
	
	public ToolbarViewHolder(View parent) {
		btnHome = (Button) parent.findViewById(R.id.btnHome);
		btnPrev = (Button) parent.findViewById(R.id.btnPrev);
		btnNext = (Button) parent.findViewById(R.id.btnNext);

		// hide and show work only when the given parent is itself the toolbar RelativeLayout.
		// Otherwise relLyoToolbar stays null and both calls do nothing.
		if (parent instanceof RelativeLayout && parent.getId() == R.id.relLyoToolbar) {
			relLyoToolbar = (RelativeLayout) parent;
		}
		
		btnHome.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}
	
	public interface ToolbarListener {
		void onGoHome();
		void onGoBack();
		void onGoNext();
	}
	
	public Animation getAlphaDown() {
		if (alphaDown == null) {
			alphaDown = new AlphaAnimation(1f, 0.3f);
			alphaDown.setDuration(100);
			// Fill-after keeps the 0.3 alpha once the 100 ms fade ends, so a disabled button stays
			// dimmed.
			alphaDown.setFillAfter(true);
		}
		
		return alphaDown;
	}
	
	public Animation getAlphaUp() {
		if (alphaUp == null) {
			alphaUp = new AlphaAnimation(0.3f, 1f);
			alphaUp.setDuration(100);
			alphaUp.setFillAfter(true);
		}
		
		return alphaUp;
	}

	@Override
	public void onClick(View v) {
		if (toolbarListener != null) {
			if (v.getId() == R.id.btnHome) {
				toolbarListener.onGoHome();
			} else if (v.getId() == R.id.btnPrev) {
				toolbarListener.onGoBack();
			} else if (v.getId() == R.id.btnNext) {
				toolbarListener.onGoNext();
			}
		}
	}
	
	public void setToolbarListener(ToolbarListener toolbarListener) {
		this.toolbarListener = toolbarListener;
	}
	
	public void setPrevEnabled(boolean enable) {
		// Acts only when the state changes, so repeated calls with the same value, as
		// onPageFinished makes on every load, do not restart the fade.
		if (enable != btnPrev.isEnabled()) {
			btnPrev.setEnabled(enable);
			if (enable) {
				btnPrev.startAnimation(getAlphaUp());
			} else {
				btnPrev.startAnimation(getAlphaDown());
			}
		}
	}
	
	/**
	 * Same change-only rule as setPrevEnabled, applied to the forward button.
	 */
	public void setNextEnabled(boolean enable) {
		if (enable != btnNext.isEnabled()) {
			btnNext.setEnabled(enable);
			if (enable) {
				btnNext.startAnimation(getAlphaUp());
			} else {
				btnNext.startAnimation(getAlphaDown());
			}
		}
	}
	
	public void hide() {
		if (relLyoToolbar != null) {
			if (relLyoToolbar.getVisibility() != View.GONE) {
				relLyoToolbar.setVisibility(View.GONE);
			}
		}
	}
	
	public void show() {
		if (relLyoToolbar != null) {
			if (relLyoToolbar.getVisibility() != View.VISIBLE) {
				relLyoToolbar.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
