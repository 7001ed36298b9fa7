package unnamed;

import android.view.View;

import com.calletro.util.ui.ToolTip;

/** The feed tooltip's "Copy" choice; the tooltip holds no entry to act on, so choosing closes it. */
public class CopyClickListener implements View.OnClickListener {
	private ToolTip toolTip;

	public CopyClickListener(ToolTip toolTip) {
		this.toolTip = toolTip;
	}

	@Override
	public void onClick(View v) {
		// GONE rather than INVISIBLE, so the closed tooltip takes no layout space.
		toolTip.setVisibility(View.GONE);
	}
}
