package unnamed;

import com.calletro.activities.FriendInviteActivity;
import com.calletro.util.facebook.model.opengraph.json.FBActor;

import java.util.Comparator;

/** Orders the invite screen's friends by name, ignoring case; friends without a name come last. */
public class FriendNameComparator implements Comparator<FBActor> {

	private final FriendInviteActivity.FriendAdapter adapter;

	public FriendNameComparator(FriendInviteActivity.FriendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(FBActor first, FBActor second) {
		String a = first.getName();
		String b = second.getName();
		if (a == null || b == null) {
			// Null names sort after every named friend; two null names compare equal.
			return a == null ? (b == null ? 0 : 1) : -1;
		}
		return a.compareToIgnoreCase(b);
	}
}
