/*
 * Ranks image holders by the number in their "last_message_recieved" extension, larger first;
 * compare reads both values through timestamp.
 */
package unnamed;

import com.calletro.loader.image.ImageLoader;

import java.util.Comparator;

/** Orders feed image holders by their "last_message_recieved" time, newest first. */
public class ImageHolderTimestampComparator implements Comparator<ImageLoader.ImageHolder> {

	@Override
	public int compare(ImageLoader.ImageHolder first, ImageLoader.ImageHolder second) {
		long a = timestamp(first);
		long b = timestamp(second);
		// Reversed order: a=5, b=9 returns 1, so the holder with 9 sorts first.
		return a < b ? 1 : (a > b ? -1 : 0);
	}

	private static long timestamp(ImageLoader.ImageHolder holder) {
		String value = holder.getExtension("last_message_recieved");
		try {
			// Missing or non-numeric values count as 0, so those holders sort after any positive
			// timestamp.
			return value == null ? 0 : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
