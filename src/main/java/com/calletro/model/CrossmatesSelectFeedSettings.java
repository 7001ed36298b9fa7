/*
 * Plain data holder for a feed's display settings: a title, a description, and a logo and
 * background image for each of smartphone and tablet. It only stores and returns values and,
 * unlike the other model classes here, does not extend APModel.
 */
package com.calletro.model;

public class CrossmatesSelectFeedSettings
{
	/**
	 * Each image setting comes in a smartphone and a tablet variant, and choosing between them is
	 * left to callers.
	 */
	protected String background_image_smartphone;
	protected String background_image_tablet;
	protected String description;
	protected String logo_smartphone;
	protected String logo_tablet;
	protected String title;
	
	public String getBackground_image_smartphone()
	{
		return background_image_smartphone;
	}
	
	public String getBackground_image_tablet()
	{
		return background_image_tablet;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public String getLogo_smartphone()
	{
		return logo_smartphone;
	}
	
	public String getLogo_tablet()
	{
		return logo_tablet;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setBackground_image_smartphone(String background_image_smartphone)
	{
		this.background_image_smartphone = background_image_smartphone;
	}
	
	public void setBackground_image_tablet(String background_image_tablet)
	{
		this.background_image_tablet = background_image_tablet;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public void setLogo_smartphone(String logo_smartphone)
	{
		this.logo_smartphone = logo_smartphone;
	}
	
	public void setLogo_tablet(String logo_tablet)
	{
		this.logo_tablet = logo_tablet;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	
}
