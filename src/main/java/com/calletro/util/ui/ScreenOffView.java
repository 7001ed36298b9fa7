/*
 * Layout that shows a dimmed image for a channel. After setChannel, initView picks the next
 * program's image URL, or the channel's default image when there is no next program. It then sets
 * program_image to alpha 77 of 255 and starts a scaled 512 by 198 load through ImageLoader. The
 * private loadProgramImage performs the same steps.
 */
package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;

import unnamed.ProgramImageLoaderListener;

public class ScreenOffView extends RelativeLayout {

	public static final float IMAGE_ASPECT_RATIO = 2f;

	private NextProgramHandler nextProgramHandler;
	private APChannel channel;

	public ScreenOffView(Context context) {
		super(context);
	}
	
	public ScreenOffView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	

	private void loadProgramImage() {

		String imageUrl;

		// The handler is built from the account id stored in AppData and the channel's
		// next-program data.
		nextProgramHandler = new NextProgramHandler(AppData.getProperty("accountId"), channel.getId(),
				channel.getNext_program());
		String defImage = channel.getDefault_image_url();

		imageUrl = (nextProgramHandler.getNextProgram() != null) ? nextProgramHandler.getNextProgram()
				.getOriginal_url() : defImage;
		ImageView programImage = (ImageView) findViewById(OSUtil.getResourceId("program_image"));
		programImage.setAlpha(77);

		new ImageLoader(new ImageLoader.ImageHolder(imageUrl), new ProgramImageLoaderListener(this, programImage)).loadScaledImages(512, 198);
	}

	/**
	 * setChannel must run first, otherwise channel is null and these lookups throw
	 * NullPointerException. The layout must already contain a child with the id program_image.
	 */
	public void initView() {
		String imageUrl;

		nextProgramHandler = new NextProgramHandler(AppData.getProperty("accountId"), channel.getId(),
				channel.getNext_program());
		String defImage = channel.getDefault_image_url();

		imageUrl = (nextProgramHandler.getNextProgram() != null) ? nextProgramHandler.getNextProgram()
				.getOriginal_url() : defImage;
		ImageView programImage = (ImageView) findViewById(OSUtil.getResourceId("program_image"));
		programImage.setAlpha(77);

		new ImageLoader(new ImageLoader.ImageHolder(imageUrl), new ProgramImageLoaderListener(this, programImage)).loadScaledImages(512, 198);
	}

	public void setChannel(APChannel channel) {
		this.channel = channel;
	}

}
