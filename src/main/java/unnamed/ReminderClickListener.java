package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.DateUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.epg.APEpgListAdapter;

import java.util.Date;

/** The reminder icon of an EPG row: sets a reminder alarm for the program's start, or removes the one set, and shows the new state. */
public class ReminderClickListener implements View.OnClickListener {
	private APEpgListAdapter adapter;

	public ReminderClickListener(APEpgListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		ImageLoader.ImageHolder holder = (ImageLoader.ImageHolder) v.getTag();
		if (holder == null) {
			return;
		}
		Context context = APEpgListAdapter.getAdapterContext(adapter);
		// The image id serves as the reminder id and as the preference key read below.
		String id = String.valueOf(holder.getImageId());
		// A null start date is ignored as well.
		Date start = DateUtil.getOrderDate(holder.getExtension("program_start_at"));
		// A program that has started can no longer be reminded of.
		if (start == null || start.getTime() <= System.currentTimeMillis()) {
			return;
		}
		// The icon follows this value as read before the change: an active reminder shows the
		// not-active icon afterwards.
		boolean active = PreferenceUtil.getInstance().getBooleanPref(id, false);
		if (active) {
			AlarmManagerUtil.removeIfExistsInReminder(context, id);
		} else {
			AlarmManagerUtil.addToReminder(context, holder.getTitle(), id, start.getTime());
		}
		if (v instanceof ImageView) {
			((ImageView) v).setImageResource(OSUtil.getDrawableResourceIdentifier(active ? "epg_timer_not_active_m"
					: "epg_timer_active_m"));
		}
	}
}
