package unnamed;

import com.calletro.util.ui.banners.APLocalBannerView;

/** UI-thread step of the banner view's refresh timer: shows the next banner. */
public class BannerRefreshRunnable implements Runnable {
	private APLocalBannerView.RefreshTask task;

	public BannerRefreshRunnable(APLocalBannerView.RefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Must run on the UI thread, since showing the next banner changes views.
		APLocalBannerView.RefreshTask.getOuter(task).showNextBanner();
	}
}
