package unnamed;

import com.calletro.activities.FriendInviteActivity;

/** Closes the invite screen once the invitations are sent. */
public class SendCompleteRunnable implements Runnable {

	private final FriendInviteActivity activity;

	public SendCompleteRunnable(FriendInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The runnable may run after the screen has started closing, so finish() is only called
		// once.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}
}
