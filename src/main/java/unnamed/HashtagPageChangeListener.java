/*
 * Page listener for the Twitter feed screen's pager that acts only when a page is selected,
 * sending one analytics event with that page's hashtag; the scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.calletro.activities.CombinedFeedTwitterActivity;
import com.calletro.analytics.AnalyticsAgentUtil;

import java.util.HashMap;
import java.util.Map;

/** Logs which hashtag tab of the Twitter feed screen the user turns to. */
public class HashtagPageChangeListener implements ViewPager.OnPageChangeListener {

	private final CombinedFeedTwitterActivity activity;

	public HashtagPageChangeListener(CombinedFeedTwitterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pages map to hashTags by index; with no list, or with a page past its end (e.g. page 3
		// of a 3-tag list), nothing is logged.
		if (activity.hashTags == null || position >= activity.hashTags.size()) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("Hashtag", activity.hashTags.get(position));
		AnalyticsAgentUtil.logEvent("Feed - Hashtag Selected", params);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
