package com.calletro.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.opengraph.json.FBActor;

/**
 * Profile picture of a Facebook friend (an {@link FBActor}). The loader fetching the picture is
 * kept as the view's "image_loader_custom_tag" tag, so a recycled row can cancel it.
 */
public class FBActorView extends ImageView implements AsyncTaskListener<ImageLoader.ImageHolder[]> {

	protected FBActor friend;

	public FBActorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FBActor getFriend() {
		return friend;
	}

	/** Shows the friend's square picture, loading it in the background. */
	public void setFriend(FBActor friend) {
		this.friend = friend;
		// With no friend or no picture URL, the default avatar is shown and the loader tag is
		// cleared.
		if (friend == null || StringUtil.isEmpty(friend.getPic_square())) {
			showDefaultPic();
			return;
		}
		ImageLoader loader = new ImageLoader(this, new ImageLoader.ImageHolder(friend.getPic_square()));
		// The tag holds the running loader, so a recycled row can find it and cancel it before a
		// new friend is set.
		setTag(OSUtil.getStringResourceIdentifier("image_loader_custom_tag"), loader);
		loader.loadImages();
	}

	/** Removes the shown picture, e.g. before the view is reused for another friend. */
	public void cleanFriendPic() {
		friend = null;
		setImageDrawable(null);
	}

	private void showDefaultPic() {
		setTag(OSUtil.getStringResourceIdentifier("image_loader_custom_tag"), null);
		setImageResource(OSUtil.getDrawableResourceIdentifier("avatar_friends_m"));
	}

	@Override
	public void onTaskStart() {
	}

	@Override
	public void onTaskComplete(ImageLoader.ImageHolder[] result) {
		// The loader has finished, so its tag is cleared.
		setTag(OSUtil.getStringResourceIdentifier("image_loader_custom_tag"), null);
		// A null friend means cleanFriendPic ran meanwhile, so a late picture is not shown.
		if (friend != null && result != null && result.length > 0 && result[0].getDrawable() != null) {
			setImageDrawable(result[0].getDrawable());
		}
	}

	@Override
	public void handleException(Exception e) {
		// As in onTaskComplete, nothing is changed after cleanFriendPic has run.
		if (friend != null) {
			showDefaultPic();
		}
	}
}
