/*
 * Filter whose performFiltering asks the adapter for matching friends, and whose publishResults
 * swaps the adapter's visible list and refreshes it.
 */
package unnamed;

import android.widget.Filter;

import com.calletro.activities.FriendInviteActivity;
import com.calletro.util.facebook.model.opengraph.json.FBActor;

import java.util.ArrayList;

/** Keeps the friends whose name contains the typed text (any case) visible in the invite list. */
public class FriendFilter extends Filter {

	private final FriendInviteActivity.FriendAdapter adapter;

	public FriendFilter(FriendInviteActivity.FriendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// A null constraint is treated as empty text.
		ArrayList<FBActor> matching = adapter.findMatching(constraint == null ? "" : constraint);
		// Android runs performFiltering off the UI thread; the adapter's list is changed only in
		// publishResults, on the UI thread.
		FilterResults results = new FilterResults();
		results.values = matching;
		results.count = matching.size();
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// The visible list is replaced by the result list itself, not copied into.
		adapter.visibleFriends = (ArrayList<FBActor>) results.values;
		adapter.notifyDataSetChanged();
	}
}
