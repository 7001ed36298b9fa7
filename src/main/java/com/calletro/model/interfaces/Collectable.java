package com.calletro.model.interfaces;

/**
 * A model that can be an item of a collection (category, VOD item, program or collection); a
 * collection's results hold them mixed, each with the promotion texts a collection shows.
 */
public interface Collectable {

	public String getPromotionName();

	public String getSubPromotionName();

	/**
	 * The setters let a collection put its own texts on items of any type.
	 */
	public void setPromotionName(String promotionName);

	public void setSubPromotionName(String subPromotionName);
}
