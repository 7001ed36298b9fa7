/*
 * A ContentEntity of type WORLDCUP that carries only a title. Every other getter returns null, and
 * getThumbnail does nothing.
 */
package com.minotia.deportes.android.entity;

import com.minotia.deportes.android.consts.Enums;

import java.util.Date;

public class WorldCupItem implements ContentEntity
{
	private String mTitle;

	public WorldCupItem(String title)
	{
		mTitle = title;
	}

	@Override
	public Enums.ContentType getContentType()
	{
		return Enums.ContentType.WORLDCUP;
	}

	@Override
	public String getTitle()
	{
		return mTitle;
	}

	@Override
	public String getDescription()
	{
		return null;
	}

	@Override
	public String getLink()
	{
		return null;
	}

	@Override
	public Date getDate()
	{
		return null;
	}

	@Override
	public String getAuthor()
	{
		return null;
	}

	/**
	 * Does nothing at all, so the listener is never called.
	 */
	@Override
	public void getThumbnail(int width, int height, PhotoAlbum.OnThumbnailLoadedListener listener)
	{

	}

	@Override
	public String getThumbnailUrl()
	{
		return null;
	}
}
