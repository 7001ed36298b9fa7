package unnamed;

/** What the player's social bar shows for the playing item: its Facebook object and page, chat and capture options, names. */
public class SocialBarData {

	/** The item's Facebook object id. */
	public String data;
	/**
	 * Fields left unset keep Java's defaults: null or false.
	 */
	public String facebookUrl;
	public boolean captureFeature;
	public boolean isChatEnable;
	public String channelName;
	public String vodItemId;
	public String showName;
}
