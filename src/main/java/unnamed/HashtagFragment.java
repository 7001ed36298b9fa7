package unnamed;

import com.calletro.feed.model.FeedMetaData;

import java.util.ArrayList;

/** One tab of the Twitter feed screen: the tweets with one hashtag, newest first. */
public class HashtagFragment extends FeedListFragment {

	/**
	 * One hashtag per tab; it is passed to the metadata and is also its only hashtag list entry.
	 */
	public static HashtagFragment newInstance(String hashtag) {
		FeedMetaData metaData = new FeedMetaData(null, hashtag, null, "0", "0", null);
		ArrayList<String> hashtags = new ArrayList<String>();
		hashtags.add(hashtag);
		metaData.setHashtags(hashtags);
		return withMetaData(new HashtagFragment(), metaData);
	}
}
