package unnamed;

import android.view.View;

import com.calletro.activities.Player;
import com.calletro.model.APVodItem;
import com.calletro.player.PostVodItemPlayedView;

/** A tap on a promoted item of the post-VOD view plays that item. */
public class VodItemClickListener implements View.OnClickListener {

	private final PostVodItemPlayedView owner;
	private final APVodItem vodItem;

	public VodItemClickListener(PostVodItemPlayedView owner, APVodItem vodItem) {
		this.owner = owner;
		this.vodItem = vodItem;
	}

	@Override
	public void onClick(View v) {
		// The view's own context starts the player for the tapped item's id.
		Player.startPlayerActivity(owner.getContext(), vodItem.getId());
	}
}
