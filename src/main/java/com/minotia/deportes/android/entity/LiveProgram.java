/*
 * Wraps an APProgram so a live program can be handled through ContentEntity with type LIVE. Title
 * and description come from the program, and both getLink and getChannelId return its channel id.
 * Date and author are always null. The thumbnail is loaded asynchronously from the program's
 * "android_image" entry and passed to the listener when loading completes.
 */
package com.minotia.deportes.android.entity;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APProgram;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.consts.Enums;

import java.util.Date;

public class LiveProgram implements ContentEntity {
	
	APProgram mProgram;
	
	public LiveProgram(APProgram program) {
		mProgram = program;
	}

	@Override
	public Enums.ContentType getContentType() {
		return Enums.ContentType.LIVE;
	}
	
	@Override
	public String getTitle() {
		return mProgram.getName();
	}

	@Override
	public String getDescription() {
		return mProgram.getDescription();
	}

	@Override
	public String getLink() {
		return mProgram.getChannel_id();
	}

	/**
	 * Live programs carry no date here, so callers of ContentEntity must allow a null result.
	 */
	@Override
	public Date getDate() {
		return null;
	}

	@Override
	public String getAuthor() {
		return null;
	}
	
	/**
	 * The width and height arguments are not used. Nothing loads when the program has no images
	 * json. On success, only the first loaded image's drawable is passed on. Exceptions are
	 * dropped in handleException, so in that case the listener is never called.
	 */
	@Override
	public void getThumbnail(int width, int height, final PhotoAlbum.OnThumbnailLoadedListener listener) {
		if (mProgram.getImages_json() != null) {
			ImageLoader loader = new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {

				@Override
				public void onTaskStart() {
				}

				@Override
				public void onTaskComplete(ImageLoader.ImageHolder[] result) {
					if (listener != null) {
						listener.onThumbnailLoaded(result[0].getDrawable());
					}
				}

				@Override
				public void handleException(Exception paramException) {
				}
				
			}, new ImageLoader.ImageHolder(mProgram.getImage_json("android_image")));
			loader.loadImages();
		}
	}

	@Override
	public String getThumbnailUrl() {
		// Reads the same "android_image" entry that getThumbnail loads.
		return mProgram.getImage_json("android_image");
	}
	
	public boolean isLive() {
		// Case-insensitive comparison, so "TRUE" or "True" also count as live. Any other text
		// gives false.
		return mProgram.getIs_live().equalsIgnoreCase("true");
	}
	
	public String getChannelId() {
		return mProgram.getChannel_id();
	}

}
