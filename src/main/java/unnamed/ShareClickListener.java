/*
 * Builds a plain-text ACTION_SEND intent and starts it through an untitled system chooser. The
 * text is the account's moment share text, or the VOD item's title when that text is empty,
 * followed by the item's public page URL when there is one. A "Capture a moment shared" analytics
 * event is then logged.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.calletro.activities.Player;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

/** "Share" on the snippet dialog shares the captured moment's public page through the system chooser. */
public class ShareClickListener implements View.OnClickListener {

	private final Player player;

	public ShareClickListener(Player player) {
		this.player = player;
	}

	@Override
	public void onClick(View v) {
		String text = AppData.getAPAccount() != null ? AppData.getAPAccount().getVod_moment_share_text() : null;
		String url = APVodItem.getPublicPageUrl(player.itemId, player.isChannel);
		if (StringUtil.isEmpty(text)) {
			// With no account text and no VOD item, the text is empty.
			text = player.vodItem != null ? player.vodItem.getTitle() : "";
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Example: text "Watch" with URL u becomes "Watch u", while an empty URL leaves just
		// "Watch".
		share.putExtra(Intent.EXTRA_TEXT, StringUtil.isEmpty(url) ? text : text + " " + url);
		player.startActivity(Intent.createChooser(share, null));
		AnalyticsAgentUtil.logEvent("Capture a moment shared");
	}
}
