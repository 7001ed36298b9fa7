package unnamed;

import com.calletro.util.ui.APLocalBanner;

/** UI-thread step of the banner's refresh timer: shows the next banner. */
public class ShowNextBannerRunnable implements Runnable {
	private APLocalBanner.BannerRefreshTask task;

	public ShowNextBannerRunnable(APLocalBanner.BannerRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// The refresh timer hands this over so the banner views change on the UI thread.
		task.banner.showNextBanner();
	}
}
