package com.minotia.deportes.android.entity;

import com.minotia.deportes.android.consts.Enums;

import java.util.Date;

/**
 * Interface that every entity that should be displayed in the thumbnail mode list should implement
 *
 */
public interface ContentEntity {
	/**
	 * Implementations supply what the thumbnail list shows for each item.
	 */
	public String getTitle();
	public String getDescription();
	public String getLink();
	public String getAuthor();
	public Date getDate();
	public Enums.ContentType getContentType();
	/**
	 * Delivers the image asynchronously through the listener instead of returning it.
	 */
	public void getThumbnail(int width, int height, PhotoAlbum.OnThumbnailLoadedListener listener);
	/**
	 * @return the thumbnail URL, or null if the entity has none
	 */
	public String getThumbnailUrl();
}
