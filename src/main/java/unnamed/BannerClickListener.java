package unnamed;

import android.view.View;

import com.calletro.util.ui.APLocalBanner;
import com.calletro.util.ui.banners.APLocalBannerView;

/** A tap on a rotating banner hands the banner on screen to the click callback its owner set; without a callback the tap is ignored. */
public class BannerClickListener implements View.OnClickListener {
	private APLocalBanner banner;
	private APLocalBannerView bannerView;

	public BannerClickListener(APLocalBanner banner) {
		this.banner = banner;
	}

	public BannerClickListener(APLocalBannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void onClick(View v) {
		// Each constructor sets only one source, and a listener built from a banner never reads
		// bannerView.
		if (banner != null) {
			if (banner.onClickCallback != null) {
				banner.onClickCallback.onClick(banner.getCurrentImageHolder());
			}
		} else if (bannerView.clickCallback != null) {
			bannerView.clickCallback.onClick(bannerView.getCurrentImageHolder());
		}
	}
}
