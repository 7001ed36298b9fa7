package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.calletro.util.OSUtil;
import com.calletro.util.ui.APFacebookPostBox;

/** "Comment" on a post row of the Facebook post box opens (or closes) that row's comment field. */
public class CommentClickListener implements View.OnClickListener {
	private APFacebookPostBox box;

	public CommentClickListener(APFacebookPostBox box) {
		this.box = box;
	}

	@Override
	public void onClick(View v) {
		// Walks up from the clicked button to the row holding a comment field; a click outside any
		// such row does nothing.
		View row = findRowHolding(v, OSUtil.getResourceId("comment_content"));
		if (row == null) {
			return;
		}
		View content = row.findViewById(OSUtil.getResourceId("comment_content"));
		// INVISIBLE also counts as closed and opens; closing uses GONE so the row shrinks back.
		boolean open = content.getVisibility() != View.VISIBLE;
		content.setVisibility(open ? View.VISIBLE : View.GONE);
		if (open) {
			View text = row.findViewById(OSUtil.getResourceId("comment_text"));
			if (text != null) {
				text.requestFocus();
			}
		}
	}

	/** The nearest ancestor of v (or v) that holds a view with the given id, i.e. the list row of a clicked button. */
	public static View findRowHolding(View v, int id) {
		View current = v;
		while (current != null) {
			// findViewById searches the view itself as well, so v is returned when it holds the
			// id.
			if (current.findViewById(id) != null) {
				return current;
			}
			ViewParent parent = current.getParent();
			// The root's parent is a ViewParent that is not a View, which ends the walk with null.
			current = parent instanceof View ? (View) parent : null;
		}
		return null;
	}
}
