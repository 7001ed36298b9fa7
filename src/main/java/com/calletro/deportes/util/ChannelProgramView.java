/*
 * Shows a channel's current program as a tappable tile with a title, a program icon and a channel
 * thumbnail. The constructor inflates the layout and finds the three child views. loadView then
 * fills the title and starts two separate async image loads. Each load has its own listener, which
 * puts the drawable into its view when the load completes. The thumbnail listener first resizes
 * the thumbnail to fit the screen width. Tapping the tile opens the player for the channel last
 * passed to loadView.
 */
package com.calletro.deportes.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.R;
import com.calletro.activities.Player;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.OSUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class ChannelProgramView extends RelativeLayout {

	ImageView programThumb;
	ImageView programIcon;
	TextView programTitle;
	Context context;
	/**
	 * Width-to-height ratio of the thumbnail, where height = width / ratio; a 442 px wide
	 * thumbnail gets (int)(442 / 1.44697) = 305 px of height.
	 */
	double thumbRation = 1.446969696969697;
	/**
	 * Kept as a field so the click listener reads the channel from the latest loadView call.
	 */
	String channelId;

	public ChannelProgramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inf = LayoutInflater.from(context);
		inf.inflate(R.layout.channel_program, this, true);
		programTitle = (TextView) findViewById(R.id.programTitle);
		programIcon = (ImageView) findViewById(R.id.programIcon);
		programThumb = (ImageView) findViewById(R.id.programThumb);

	}

	/**
	 * Call this after construction. Each call starts two new image loads and replaces the click
	 * listener, so calling it again rebinds the tile to another channel.
	 */
	public void loadView(APChannel channel, APProgram currentProgram) {
		channelId = channel.getId();
		programTitle.setText(currentProgram.getName());
		TextUtil.setChannelViewTitle(programTitle);
		setVisibility(RelativeLayout.VISIBLE);

		ImageHolder iconImageHolder = new ImageHolder(currentProgram.getOriginal_url());
		ImageLoader iconLoader = new ImageLoader(new IconLoaderListener(), iconImageHolder);
		iconLoader.loadImages();

		ImageHolder thumbImageHolder = new ImageHolder(channel.getDefault_image_url());
		ImageLoader thumbLoader = new ImageLoader(new ThumbnailLoaderListener(), thumbImageHolder);
		thumbLoader.loadImages();

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Player.startPlayerActivity(context, channelId, false, true);
			}
		});
	}

	private class IconLoaderListener implements AsyncTaskListener<ImageHolder[]> {
		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskComplete(ImageHolder[] results) {
			// Only the first holder is used, because each loader is given a single ImageHolder.
			ImageHolder holder = results[0];
			programIcon.setImageDrawable(holder.getDrawable());
		}

		@Override
		public void handleException(Exception e) {

		}
	}

	private class ThumbnailLoaderListener implements AsyncTaskListener<ImageHolder[]> {
		@Override
		public void onTaskStart() {
		}

		@Override
		public void onTaskComplete(ImageHolder[] results) {
			ImageHolder holder = results[0];

			int screenWidth = OSUtil.getScreenWidth(context);
			// If the screen width is not positive, the layout size is left as it is and only the
			// drawable is set.
			if (screenWidth > 0) {
				int maxSize = 442;
				// Width is the screen width less 66 dp plus one, capped at 442 px. For example, at
				// 480 px width and 1.5 density: 480 - 99 + 1 = 382, and min(382, 442) = 382, so
				// height = 382 / 1.44697 = 264.
				int thumbWidth = (int) (Math.min(
						screenWidth - OSUtil.convertDPToPixels(66) + 1, maxSize));
				int thumbHeight = (int) (thumbWidth / thumbRation);
				programThumb.getLayoutParams().width = thumbWidth;
				programThumb.getLayoutParams().height = thumbHeight;
			}
			programThumb.setImageDrawable(holder.getDrawable());
		}

		@Override
		public void handleException(Exception e) {

		}

	}

}
