/*
 * Runs the overlay page's commands on the Player activity: handleMessage drops each message once
 * the Player is finishing, then handle casts msg.obj to the bridge's message and switches on
 * msg.what, reading only the fields that command uses; codes it does not know fall through and do
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calletro.activities.Player;
import com.calletro.util.AppData;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.epg.JSInterface;
import com.calletro.util.ui.FacebookDrawer;

/**
 * Carries out the commands the player's EPG overlay page sends through JSInterface, which sends them
 * through this handler's queue on the UI thread.
 */
public class EpgHandler extends Handler {

	private final Player player;

	public EpgHandler(Player player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message queued before the activity began to finish is dropped here, so no command acts
		// on a closing Player.
		if (!player.isFinishing()) {
			handle(msg.what, (JSInterface.JSIntefaceMessage) msg.obj);
		}
	}

	private void handle(int what, final JSInterface.JSIntefaceMessage message) {
		switch (what) {
		case JSInterface.SET_EPG_FRAME:
			// Moves the overlay frame to the page's position, then runs the page's callback
			player.webOverlay.animate().x(message.left).y(message.top)
					.setDuration(message.animate ? message.duration : 0)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							// The page's callback runs only after the move ends; with no bridge or
							// no callback name, the frame still moves but nothing is called back.
							if (player.jsInterface != null && message.callback != null) {
								player.jsInterface.callJavaScriptCallback(message.callback);
							}
						}
					});
			break;
		case JSInterface.OPEN_FACEBOOK:
			FacebookUtil.postFeed(AppData.getFacebookAppId(), player, new FacebookUtil.FBFeed(message.name,
					message.description, message.caption, message.picture, message.link));
			break;
		case JSInterface.TOGGLE_FAVORITES:
			player.handleToggleFavorites(message.isAdded);
			break;
		case JSInterface.CLICK_THROUGH:
			Player.toggleOverlaysOf(player);
			break;
		case JSInterface.TWEET:
			TwitterUtil.tweet(player, message.originalTweet);
			break;
		case JSInterface.TOGGLE_FB_CHAT:
			player.toggleFriendsWatching();
			break;
		case JSInterface.TOGGLE_FB_POSTS:
			// The posts box opens only if this layout has the view whose id resolves from facebox;
			// otherwise the command is ignored.
			View drawer = player.findViewById(OSUtil.getResourceId("facebox"));
			if (drawer != null) {
				FacebookDrawer.openPostsBox(player, message.objectId);
			}
			break;
		default:
			break;
		}
	}
}
