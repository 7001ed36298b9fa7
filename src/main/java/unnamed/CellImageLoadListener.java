package unnamed;

import android.view.View;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.ui.ap2dlist.APBase2DListViewAdapter;

/** Ends the loading state of a 2D-list cell when its image has come, unless the cell was rebound to another image meanwhile. */
public class CellImageLoadListener implements ImageLoader.APImageListener {
	private APBase2DListViewAdapter adapter;
	private String url;
	private APBase2DListViewAdapter.CellViewHolder holder;

	public CellImageLoadListener(APBase2DListViewAdapter adapter, String url, APBase2DListViewAdapter.CellViewHolder holder) {
		this.adapter = adapter;
		this.url = url;
		this.holder = holder;
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onRequestSent(ImageLoader.ImageHolder imageHolder) {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] holders) {
		hideProgress();
	}

	@Override
	public void handleException(Exception e) {
		// A failed load also ends the spinner, so a failed cell does not keep spinning.
		hideProgress();
	}

	private void hideProgress() {
		// Holders are reused by the list. If the cell now shows another URL, the spinner belongs
		// to that load and stays visible.
		if (url.equals(holder.imageUrl) && holder.progressBar != null) {
			holder.progressBar.setVisibility(View.GONE);
		}
	}
}
