package unnamed;

import android.view.View;

import com.calletro.util.ui.ToolTip;

/** The feed tooltip's "Twitter" choice; the tooltip holds no entry to act on, so choosing closes it. */
public class TwitterClickListener implements View.OnClickListener {
	private ToolTip toolTip;

	public TwitterClickListener(ToolTip toolTip) {
		this.toolTip = toolTip;
	}

	@Override
	public void onClick(View v) {
		// GONE also frees the tooltip's layout space.
		toolTip.setVisibility(View.GONE);
	}
}
