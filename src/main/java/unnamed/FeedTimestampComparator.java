package unnamed;

import com.calletro.feed.model.APFeed;

import java.util.Comparator;

/** Orders feeds by the time of their last received message, newest first. */
public class FeedTimestampComparator implements Comparator<APFeed> {

	@Override
	public int compare(APFeed first, APFeed second) {
		long a = first.getLastMessageRecievedTimeStamp();
		long b = second.getLastMessageRecievedTimeStamp();
		// Compares instead of subtracting, so large timestamps cannot overflow the int result.
		return a < b ? 1 : (a > b ? -1 : 0);
	}
}
