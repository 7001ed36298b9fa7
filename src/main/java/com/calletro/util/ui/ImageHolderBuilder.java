/*
 * Converts lists of VOD items, categories, achievements, programs and feeds into
 * ImageLoader.ImageHolder objects, or into plain string maps, for list and grid screens. Each
 * builder creates a holder from a name, an id and an image URL, then attaches extra fields as
 * string extensions under the key constants declared here. The static readers at the end look
 * those same keys up again, so the code that writes a key and the code that reads it must agree. A
 * null input list yields an empty list rather than null, and output keeps input order.
 */
package com.calletro.util.ui;

import com.calletro.activities.OrientedWebView;
import com.calletro.feed.model.APFeed;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMemberNames;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMemberNames
@KeepPublicClassMembers
public class ImageHolderBuilder
{
	/**
	 * Chooses how getProgramItemImageHolder fills PROGRAM_ITEM_SHOULD_PLAY: NONE leaves it unset,
	 * LIVE_ONLY copies the program's is_live text, and ALL stores "true".
	 */
	public enum ReminderHandlerType
	{
		NONE, LIVE_ONLY, ALL;
	}

	public static final String VOD_ITEM_SHOW_KEY = "vodItemShowName";
	public static final String VOD_ITEM_IS_FREE_KEY = "isFree";
	public static final String VOD_ITEM_DESCRIPTION_KEY = "vodItemDescription";
	public static final String VOD_ITEM_SHOW_ID_KEY = "vodItemShowIDKey";
	public static final String VOD_ITEM_CATEGORY_ID_KEY = "vodItemSeasonIDKey";
	public static final String VOD_ITEM_ORDER_DATE_KEY = "vodOrderDate";
	public static final String ACHIEVEMENT_DESCRIPTION_KEY = "achievementDescriptionKey";
	public static final String ACHIEVEMENT_VIDEO_DESCRIPTION_KEY = "achievementVideoDescriptionKey";
	public static final String ACHIEVEMENT_CURRENT_SCORE = "achievemenCurrentScore";
	public static final String ACHIEVEMENT_REQUIERE_SCORE = "achievementRequireScore";
	public static final String ACHIEVEMENT_IS_DONE = "achievementIsDone";
	public static final String ACHIEVEMENT_PRIZE = "achievementPrize";
	public static final String ACHIEVEMENT_WINNING_MESSAGE = "achievementWinningMessage";
	public static final String ACHIEVEMENT_TYPE = "achievementType";
	/**
	 * Holds the same string as VOD_ITEM_SHOW_KEY, so both constants address one extension entry.
	 */
	public static final String VOD_ITEM_SHOW_NAME_KEY = "vodItemShowName";
	public static final String PROGRAM_ITEM_IS_LIVE_KEY = "program_is_live";
	public static final String PROGRAM_ITEM_SHOULD_PLAY = "program_item_should_play";
	public static final String PROGRAM_ITEM_END_TIME_KEY = "program_end_at";
	public static final String PROGRAM_ITEM_START_TIME_KEY = "program_start_at";
	public static final String PROGRAM_ITEM_DESCRIPTION_KEY = "program_description";
	public static final String PROGRAM_ITEM_CHANNEL_ID = "program_item_channel_id";
	/**
	 * For categories this key first receives the widget type and is then overwritten with URL_TYPE
	 * for link categories; isUrlCategory and isUgcCategory both read it.
	 */
	public static final String TYPE_KEY = "widgetType";
	public static final String CATEGORY_DESCRIPTION_KEY = "categeryDescription";
	public static final String UI_TAG_KEY = "uiTag";
	public static final String LINK_URL_KEY = "linkUrl";
	public static final String LINK_ORIENTATION = "orientation";
	public static final String UGC_HTML_KEY = "ugcHtml";
	public static final String URL_TYPE = "url";
	public static final String IS_PUBLIC = "is_public";

	public static final String FEED_TAG = "feed_tag";
	public static final String FEED_IMAGE = "feed_image";
	public static final String WELCOME_TEXT = "welcome_text";
	public static final String UNREAD_MSGS = "unread_msgs";

	public static final String LAST_MESSAGE_RECIEVED_TIMESTAMP = "last_message_recieved";

	/**
	 * The plain keys from here down are used by the string maps of the data-map methods and also
	 * as extension keys for achievements and feeds.
	 */
	public static final String DESCRIPTION = "description";
	public static final String DURATION = "duration";
	public static final String TITLE = "title";
	public static final String ID = "id";
	public static final String IMAGE_URL = "imageUrl";
	public static final String NAME = "name";

	/**
	 * Builds one holder per VOD item, with the title as name, the item id as image id and the
	 * ratio-specific image URL. Summary, show name, show and category ids, free flag, order date
	 * and UI tag become extensions. The free flag is stored as the text "true" or "false".
	 */
	public static ArrayList<ImageLoader.ImageHolder> getVodItemImageHolders(List<APVodItem> items, String ratio)
	{
		ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
		if (items != null)
		{
			for (APVodItem item : items)
			{
				ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(item.getTitle(), item.getId(),
				                                                             item.getImage_json(ratio));
				holder.setExtension(VOD_ITEM_DESCRIPTION_KEY, item.getSummary());
				holder.setExtension(VOD_ITEM_SHOW_NAME_KEY, item.getShow_name());
				holder.setExtension(VOD_ITEM_SHOW_ID_KEY, item.getShow_category_id());
				holder.setExtension(VOD_ITEM_IS_FREE_KEY, String.valueOf(item.isFree()));
				holder.setExtension(VOD_ITEM_ORDER_DATE_KEY, item.getOrder_date());
				holder.setExtension(VOD_ITEM_CATEGORY_ID_KEY, item.getCategory_id());
				holder.setExtension(UI_TAG_KEY, item.getUi_tag());

				holders.add(holder);
			}
		}
		return holders;
	}


	/**
	 * Produces one string map per VOD item with id, title, summary, ratio image URL and a duration
	 * formatted by StringUtil.parseDuration. The list is pre-sized to the item count because
	 * exactly one map is added per item.
	 */
	public static ArrayList<HashMap<String, String>> getVodItemDataMap(List<APVodItem> items, String ratio)
	{
		ArrayList<HashMap<String, String>> map;

		if (items != null)
		{
			map = new ArrayList<HashMap<String, String>>(items.size());
			for (APVodItem item : items)
			{
				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put(ID, item.getId());
				dataMap.put(TITLE, item.getTitle());
				dataMap.put(DESCRIPTION, item.getSummary());
				dataMap.put(IMAGE_URL, item.getImage_json(ratio));
				dataMap.put(DURATION, StringUtil.parseDuration(item.getDuration()));
				map.add(dataMap);
			}
		}
		else
		{
			map = new ArrayList<HashMap<String, String>>(0);
		}

		return map;
	}

	/**
	 * Builds category holders. For a link category the widget type is replaced by URL_TYPE, so a
	 * link whose widget type was "UGC" reads as a URL category and not a UGC one. The link URL and
	 * orientation are added so getLinkUrl and getLinkOrientation can read them back.
	 */
	public static ArrayList<ImageLoader.ImageHolder> getCategoryImageHolders(List<APCategory> items,
	                                                                         String ratio)
	{
		ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
		if (items != null)
		{
			for (APCategory item : items)
			{
				ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(item.getName(), item.getId(),
				                                                             item.getImage_json(ratio));
				holder.setExtension(CATEGORY_DESCRIPTION_KEY, item.getDescription());
				holder.setExtension(TYPE_KEY, item.getWidget_type());
				holder.setExtension(UI_TAG_KEY, item.getUi_tag());

				if (item.isLink())
				{
					holder.setExtension(TYPE_KEY, URL_TYPE);
					holder.setExtension(LINK_URL_KEY, item.getLink_url());
					// getLinkOrientation passes this text to Orientation.valueOf, so it must match
					// an Orientation constant name exactly.
					holder.setExtension(LINK_ORIENTATION, item.getLinkOrientation().toString());
				}
				if (item.isUgc())
				{
					String ugcHtml = item.getUgc_html();
					// UGC HTML is attached only when it is non-empty, so an empty value leaves the
					// key unset.
					if (!StringUtil.isEmpty(ugcHtml)){
					holder.setExtension(UGC_HTML_KEY, ugcHtml);
					}
				}
				holders.add(holder);
			}
		}
		return holders;
	}

	/**
	 * Same shape as getVodItemDataMap but for categories: the name goes under TITLE, and no
	 * duration is added.
	 */
	public static ArrayList<HashMap<String, String>> getCategoryDataMap(List<APCategory> items, String ratio)
	{
		ArrayList<HashMap<String, String>> map;

		if (items != null)
		{
			map = new ArrayList<HashMap<String, String>>(items.size());

			for (APCategory item : items)
			{
				HashMap<String, String> dataMap = new HashMap<String, String>();
				dataMap.put(ID, item.getId());
				dataMap.put(TITLE, item.getName());
				dataMap.put(DESCRIPTION, item.getDescription());
				dataMap.put(IMAGE_URL, item.getImage_json(ratio));
				map.add(dataMap);
			}
		}
		else
		{
			map = new ArrayList<HashMap<String, String>>(0);
		}

		return map;
	}


	/**
	 * Builds achievement holders whose image URL is the earned image when the achievement is done
	 * and the unearned one otherwise. Scores, the done flag and the type are stored as text
	 * through string concatenation; for example, a current score of 3 becomes "3".
	 */
	public static ArrayList<ImageLoader.ImageHolder> getAchievementHolders(List<Achievement> items)
	{
		ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
		if (items != null)
		{
			for (Achievement item : items)
			{
				ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(item.getName(), item.getId(),
				                                                             item.isDone() ? item.getEarnedImageUrl()
				                                                                           : item.getUnearnedImageUrl());

				holder.setExtension(TITLE, item.getAchievementTitle());
				holder.setExtension(ACHIEVEMENT_DESCRIPTION_KEY, item.getAchievementDescription());
				holder.setExtension(ACHIEVEMENT_VIDEO_DESCRIPTION_KEY, item.getDescription_video());
				holder.setExtension(ACHIEVEMENT_CURRENT_SCORE, item.getCurrentScore() + "");
				holder.setExtension(ACHIEVEMENT_REQUIERE_SCORE, item.getScoreRequired() + "");
				holder.setExtension(ACHIEVEMENT_WINNING_MESSAGE, item.getOnAchiveMessage());
				holder.setExtension(ACHIEVEMENT_IS_DONE, item.isDone() + "");
				holder.setExtension(ACHIEVEMENT_TYPE, item.getType() + "");

				// Achievements of type achievements also carry their prize as Gson JSON. Their
				// image URL is replaced by the account's vip_image extension, whatever the done
				// state chose above.
				if ((item.getType() == Achievement.AchievementType.achievements))
				{
					holder.setExtension(ACHIEVEMENT_PRIZE, new Gson().toJson(item.getPrize()));
					holder.setUrl((String) AppData.getAPAccount().getExtension("vip_image"));
				}
				holders.add(holder);
			}
		}
		return holders;
	}

	public static ArrayList<ImageLoader.ImageHolder> getProgramItemImageHolders(List<APProgram> items)
	{
		return getProgramItemImageHolders(items, ReminderHandlerType.NONE);
	}

	public static ArrayList<ImageLoader.ImageHolder> getProgramItemImageHolders(List<APProgram> items,
	                                                                            ReminderHandlerType type)
	{
		return getProgramItemImageHolders(items, type, null);
	}

	public static ArrayList<ImageLoader.ImageHolder> getProgramItemImageHolders(List<APProgram> items,
	                                                                            String ratio)
	{
		return getProgramItemImageHolders(items, ReminderHandlerType.NONE, ratio);
	}

	/**
	 * Builds one holder per program. An empty or null ratio routes to the two-argument overload,
	 * which uses the program's original URL; any other ratio selects that ratio's image.
	 */
	public static ArrayList<ImageLoader.ImageHolder> getProgramItemImageHolders(List<APProgram> items,
	                                                                            ReminderHandlerType type, String ratio)
	{
		ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
		if (items != null)
		{
			for (APProgram item : items)
			{
				if (StringUtil.isEmpty(ratio))
				{
					holders.add(getProgramItemImageHolder(item, type));
				}
				else
				{
					holders.add(getProgramItemImageHolder(item, type, ratio));
				}
			}
		}
		return holders;
	}

	public static ImageLoader.ImageHolder getProgramItemImageHolder(APProgram item, ReminderHandlerType type)
	{
		return getProgramItemImageHolder(item, type, null);
	}

	/**
	 * Uses original_url unless ratio is non-empty, in which case the ratio image replaces it.
	 * Start, end, live flag and channel id are stored exactly as the model returns them. type must
	 * not be null, because switching on a null enum throws NullPointerException.
	 */
	public static ImageLoader.ImageHolder getProgramItemImageHolder(APProgram item, ReminderHandlerType type,
	                                                                String ratio)
	{
		String src = item.getOriginal_url();
		if (!StringUtil.isEmpty(ratio))
		{
			src = item.getImage_json(ratio);
		}
		ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(item.getName(), item.getId(), src);
		holder.setExtension(PROGRAM_ITEM_DESCRIPTION_KEY, item.getDescription());

		holder.setExtension(PROGRAM_ITEM_START_TIME_KEY, item.getStarts_at());
		holder.setExtension(PROGRAM_ITEM_END_TIME_KEY, item.getEnds_at());
		holder.setExtension(PROGRAM_ITEM_IS_LIVE_KEY, item.getIs_live());
		holder.setExtension(PROGRAM_ITEM_CHANNEL_ID, item.getChannel_id());

		switch (type)
		{
			case LIVE_ONLY:
				holder.setExtension(PROGRAM_ITEM_SHOULD_PLAY, item.getIs_live());
				break;
			case ALL:
				holder.setExtension(PROGRAM_ITEM_SHOULD_PLAY, "true");
				break;
			default:
				break;
		}
		return holder;
	}

	public static ArrayList<ImageLoader.ImageHolder> getFeedsHolders(List<APFeed> items)
	{
		ArrayList<ImageLoader.ImageHolder> holders = new ArrayList<ImageLoader.ImageHolder>();
		if (items != null)
		{
			for (APFeed item : items)
			{
				ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder(item.getName(), item.getId(), item.getImage().getThumb());
				holder.setExtension(NAME, item.getName());
				holder.setExtension(IS_PUBLIC, item.isPublic() + "");
				holder.setExtension(WELCOME_TEXT, item.getWelcome_text());
				holder.setExtension(FEED_TAG, item.getTag());
				holder.setExtension(DESCRIPTION, item.getDescription());
				holder.setExtension(FEED_IMAGE, new Gson().toJson(item.getImage()));
				holder.setExtension(LAST_MESSAGE_RECIEVED_TIMESTAMP, item.getLastMessageRecievedTimeStamp() + "");
				holders.add(holder);
			}
		}
		return holders;
	}

	/**
	 * In this class, the UGC HTML and link URL keys read below are set only by
	 * getCategoryImageHolders, for UGC or link categories.
	 */
	public static String getUGCHtml(ImageLoader.ImageHolder holder)
	{
		return (String) holder.getExtension(UGC_HTML_KEY);
	}

	public static String getUiTag(ImageLoader.ImageHolder holder)
	{
		return (String) holder.getExtension(UI_TAG_KEY);
	}

	public static boolean isUrlCategory(ImageLoader.ImageHolder holder)
	{
		return URL_TYPE.equals(holder.getExtension(TYPE_KEY));
	}

	public static boolean isUgcCategory(ImageLoader.ImageHolder holder)
	{
		return "UGC".equals(holder.getExtension(TYPE_KEY));
	}

	public static String getLinkUrl(ImageLoader.ImageHolder holder)
	{
		return (String) holder.getExtension(LINK_URL_KEY);
	}

	/**
	 * Only usable on holders from link categories, because Enum.valueOf throws for a null name and
	 * for a name that matches no constant.
	 */
	public static OrientedWebView.Orientation getLinkOrientation(ImageLoader.ImageHolder holder)
	{
		return OrientedWebView.Orientation.valueOf((String) holder.getExtension(LINK_ORIENTATION));
	}
}
