package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calletro.feed.model.APFeedEntry;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.File;

/** Once the entry's image is in the external cache, attaches it to the share intent and opens the chooser. */
public class ShareImageDownloadListener implements AsyncTaskListener<String> {

	private final Context context;
	private final APFeedEntry item;
	private final Intent shareIntent;

	public ShareImageDownloadListener(Context context, APFeedEntry item, Intent shareIntent) {
		this.context = context;
		this.item = item;
		this.shareIntent = shareIntent;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(String result) {
		// The external cache is null when external storage is not available. The entry is then
		// shared without its image.
		File cacheDir = context.getExternalCacheDir();
		if (cacheDir != null) {
			// This path must match where the image download saved it: <cache>/<entry id>.jpg.
			File image = new File(cacheDir.getPath() + File.separator + item.getId() + ".jpg");
			// A failed download leaves no file; the entry is then shared without its image
			if (image.exists()) {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
			}
		}
		// The chooser opens in every case. The task's result string is not used.
		context.startActivity(Intent.createChooser(shareIntent, "Send"));
	}

	@Override
	public void handleException(Exception e) {
		// A failed download still shares the entry, with the image only if a file is already
		// cached.
		onTaskComplete(null);
	}
}
