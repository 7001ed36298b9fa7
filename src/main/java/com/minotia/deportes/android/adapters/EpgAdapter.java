/*
 * Builds one scrolling program guide from programs grouped by channel. The constructor flattens
 * every channel's list, orders the programs by start time, keeps the 25 earliest and inserts a
 * date header row before each new day; the resulting holder list answers every adapter query.
 * getView picks one of two row layouts by holder type, resets recycled rows, tags each row with
 * its position and passes it to setupItem. setupItem fills the texts, starts an asynchronous logo
 * load and wires a reminder toggle for programs that have not started yet. Reminder state is read
 * from and written to AlarmManagerUtil, keyed by program id.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.AlarmManagerUtil;
import com.calletro.util.DateUtil;
import com.calletro.util.ui.ImageHolderBuilder;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.holders.EpgDateHolder;
import com.minotia.deportes.android.adapters.holders.EpgProgramHolder;
import com.minotia.deportes.android.adapters.holders.IEpgProgramHolder;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.utils.DateUtils;
import com.minotia.deportes.android.views.CustomDialogReminder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgAdapter extends BaseAdapter {

	/**
	 * Number of spaces that setupItem puts in front of each program title.
	 */
	private final static int PROGRAM_TITLE_EXTRA_SPACES_COUNT = 15;
	/**
	 * Upper bound on program rows after sorting; date headers come on top, so the list holds up to
	 * 25 programs plus one header per day.
	 */
	private final static int MAX_PROGRAMS_COUNT = 25;

	private LayoutInflater layoutInflater;
	/**
	 * Date header and program rows in display order, built once in the constructor; adapter
	 * positions index straight into it.
	 */
	private List<IEpgProgramHolder> holders;
	private Context context;
	private String spaces;

	private DateUtils dateUtils = DateUtils.getInstance();

	public EpgAdapter(Context context, final Map<APChannel, List<APProgram>> entityList) {
		this.context = context;
		this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// holders must be filled before the adapter is used, since every count, item and view type
		// query reads it.
		this.holders = sortPrograms(entityList);
		// Leading padding for program titles
		char[] res = new char[PROGRAM_TITLE_EXTRA_SPACES_COUNT];
		Arrays.fill(res, ' ');
		spaces = new String(res);
	}

	@Override
	public int getCount() {
		return holders.size();
	}

	@Override
	public Object getItem(int arg0) {
		return holders.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vGroup) {

		// Type 0 is a date header and 1 a program row; because getViewTypeCount reports 2, a
		// recycled view handed back here is of the same type, so the layout already inflated in it
		// matches.
		final int viewType = getItemViewType(position);

		if (viewType == 0) {
			if (view == null) {
				view = layoutInflater.inflate(R.layout.epg_date_item, vGroup,
						false);
			} else {
				((TextView) view.findViewById(R.id.tvEpgDate)).setText("");
			}
		} else {
			// A recycled program row still holds the logo, reminder icon, live indicator and texts
			// of the row it showed before; they are reset here because setupItem only ever turns
			// the indicator on and leaves the logo empty until its image arrives.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.epg_program_item, vGroup,
						false);
			} else {
				((ImageView) view.findViewById(R.id.ivEpgProgramLogo))
						.setImageDrawable(null);
				((ImageView) view.findViewById(R.id.ibEpgReminder))
						.setImageResource(R.drawable.epg_add_off);
				view.findViewById(R.id.tvEpgProgramInappIndicator)
						.setVisibility(View.GONE);
				((TextView) view.findViewById(R.id.tvEpgProgramStartTime))
						.setText("");
				((TextView) view.findViewById(R.id.tvEpgProgramTitle))
						.setText("");
			}
		}

		// The position tag lets the logo callback in setupItem tell whether this view has since
		// been reused for another row.
		view.setTag(position);
		setupItem(position, view);
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		final IEpgProgramHolder holder = holders.get(position);
		return (holder instanceof EpgDateHolder) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private void setupItem(final int position, final View view) {
		final IEpgProgramHolder holder = holders.get(position);
		if (getItemViewType(position) == 0 && holder instanceof EpgDateHolder) {
			final TextView textView = (TextView) view
					.findViewById(R.id.tvEpgDate);
			textView.setText(dateUtils.parseEpgDate(((EpgDateHolder) holder)
					.getDate()));
		} else {
			// Any holder that is not a date header is treated as a program row.
			final EpgProgramHolder programHolder = (EpgProgramHolder) holder;
			if (programHolder.getApProgram() != null) {
				// The in-app indicator appears only when is_live reads "true" in any letter case;
				// a null or empty value leaves it hidden.
				if (!TextUtils.isEmpty(programHolder.getApProgram()
						.getIs_live())
						&& programHolder.getApProgram().getIs_live()
								.equalsIgnoreCase("true")) {
					view.findViewById(R.id.tvEpgProgramInappIndicator)
							.setVisibility(View.VISIBLE);
				}
				// Only programs still to come get a reminder button; ended and on-air programs
				// hide it.
				switch (DateUtil.getProgramState(programHolder.getApProgram())) {
				case ENDED:
				case ON_AIR:
					view.findViewById(R.id.ibEpgReminder).setVisibility(
							View.GONE);
					break;
				case FUTURE:
					((ImageView) view.findViewById(R.id.ibEpgReminder))
							.setVisibility(View.VISIBLE);
					setReminder((ImageView) view.findViewById(R.id.ibEpgReminder),
							programHolder);
					break;
				default:
					break;
				}
				final TextView tvTitle = (TextView) view.findViewById(R.id.tvEpgProgramTitle);
				// With 15 padding spaces, a program named "Final" shows as fifteen spaces followed
				// by "Final".
				tvTitle.setText(new StringBuilder(spaces).append(programHolder.getApProgram().getName()).toString());
				final TextView tvTime = (TextView) view.findViewById(R.id.tvEpgProgramStartTime);
				tvTime.setText(dateUtils.parseEpgTime(programHolder.getApProgram().getStarts_at()));
				final List<APProgram> apProgramList = new ArrayList<APProgram>();
				apProgramList.add(programHolder.getApProgram());
				// The builder takes a list, so the single program is wrapped in one, and only its
				// first image holder goes to the loader.
				final ArrayList<ImageLoader.ImageHolder> programItemLogoUrl = ImageHolderBuilder.getProgramItemImageHolders(apProgramList);
				// A new loader starts on every bind, so fast scrolling can start several loads for
				// one recycled view; the tag check in the callback applies only the one for the
				// row currently shown.
				final ImageLoader imageLoader = new ImageLoader(new ImageLoader.APImageListener() {

					@Override
					public void onTaskStart() {}

					@Override
					public void onTaskComplete(ImageLoader.ImageHolder[] imageHolders) {
						if (imageHolders.length > 0) {
							ImageLoader.ImageHolder holder = imageHolders[0];
							if (holder != null) {
								// Skip if the view was recycled for another row meanwhile
								Integer tag = (Integer) view.getTag();
								if (tag != null && tag == position) {
									ImageView ivLogo = (ImageView) view.findViewById(R.id.ivEpgProgramLogo);
									ivLogo.setImageDrawable(holder.getDrawable());
								}
							}
						}
					}

					@Override
					public void onRequestSent(ImageLoader.ImageHolder imageHolder) {}

					@Override
					public void handleException(Exception exception) {}
				}, new ImageLoader.ImageHolder[] {programItemLogoUrl.get(0)});
				imageLoader.loadImages();
			}
		}
	}

	/**
	 * Shows the on or off icon depending on whether a notification is stored for the program id,
	 * and installs a click listener that toggles it.
	 */
	private void setReminder(ImageView reminder,  final EpgProgramHolder programHolder) {
		if (AlarmManagerUtil.notificationExists(context, programHolder.getApProgram().getId())) {
			reminder.setImageResource(R.drawable.epg_add_on);
		} else {
			reminder.setImageResource(R.drawable.epg_add_off);
		}
		
		reminder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking while the program is running changes nothing, but the icon is still
				// refreshed at the end.
				if (!DateUtil.isProgramCurrentlyRunning(programHolder.getApProgram())) {
					if (AlarmManagerUtil.notificationExists(context, programHolder.getApProgram().getId())) {
						Map<String, String> params = new HashMap<String, String>();
				        params.put("Name of program", programHolder.getApProgram().getName());
				        params.put("State", "OFF");
				        AnalyticsEvents.Flurry.logEvent("EPG Screen: Personal Reminder Was Turned On/Off", params);

						// Removes the stored reminder, then shows the dialog in its off mode with
						// no program name.
						AlarmManagerUtil.removeIfExistsInReminder(context, programHolder.getApProgram().getId());
						
						CustomDialogReminder.addDialog(context, null, false);
						
					} else {
						Map<String, String> params = new HashMap<String, String>();
						params.put("Name of program", programHolder.getApProgram().getName());
						params.put("State", "ON");
						AnalyticsEvents.Flurry.logEvent("EPG Screen: Personal Reminder Was Turned On/Off", params);

						// The reminder is set for the program's start time in milliseconds; if the
						// start cannot be parsed nothing is stored, yet the confirmation dialog
						// below still appears.
						try {
							AlarmManagerUtil.addToReminder(context, context.getString(R.string.epg_reminder_notification_pattern, programHolder.getApProgram().getName()),
									programHolder.getApProgram().getId(),
									DateUtil.parseServerDate(programHolder.getApProgram().getStarts_at()).getTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						CustomDialogReminder.addDialog(context, programHolder.getApProgram().getName(), true);
					}
				}
				// Re-reads the stored state so the icon matches the new toggle, and attaches a
				// fresh listener the same way.
				setReminder((ImageView) v, programHolder);
			}
		});
	}

	/**
	 * Flattens the map in its iteration order, skipping channels whose list is null, then sorts,
	 * trims and adds headers. Programs at 10:00 and 12:00 on day 5 and at 09:00 on day 6 give
	 * header(5), 10:00, 12:00, header(6), 09:00.
	 */
	private List<IEpgProgramHolder> sortPrograms(final Map<APChannel, List<APProgram>> entityList) {
		ArrayList<IEpgProgramHolder> programs = new ArrayList<IEpgProgramHolder>();
		int j;

		for (Map.Entry<APChannel, List<APProgram>> item : entityList.entrySet()) {
			List<APProgram> values = item.getValue();
			if (values != null) {
				for (j = 0; j < values.size(); j++) {
					programs.add(new EpgProgramHolder(item.getKey(),
							values.get(j)));
				}
			}
		}

		// Ascending by parsed start time; when either program is null or a start cannot be parsed,
		// the pair compares as equal.
		Collections.sort(programs, new Comparator<IEpgProgramHolder>() {

			@Override
			public int compare(IEpgProgramHolder lhs, IEpgProgramHolder rhs) {
				int ret = 0;
				final APProgram lprogram = ((EpgProgramHolder) lhs)
						.getApProgram();
				final APProgram rprogram = ((EpgProgramHolder) rhs)
						.getApProgram();
				if (lprogram != null && rprogram != null) {
					try {
						Long l = DateUtil.parseServerDate(
								lprogram.getStarts_at()).getTime();
						Long r = DateUtil.parseServerDate(
								rprogram.getStarts_at()).getTime();
						if (l > r) {
							ret = 1;
						} else if (l < r) {
							ret = -1;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				return ret;
			}
		});
		
		Date currentDate = null;

		// Trimming after the sort keeps the 25 earliest programs; clearing the subList drops the
		// rest from programs itself.
		if (programs.size() > MAX_PROGRAMS_COUNT)
			programs.subList(MAX_PROGRAMS_COUNT, programs.size()).clear();
		
		// A copy, so headers can be inserted into resultList while programs is still walked by its
		// own indexes.
		List<IEpgProgramHolder> resultList = new ArrayList<IEpgProgramHolder>(programs);
		
		int insertedRowsCount = 0;

		// Insert a date header row before the first program of each day
		for (int i = 0; i < programs.size(); i++) {
			EpgProgramHolder holder = (EpgProgramHolder) programs.get(i);
			APProgram apProgram = holder.getApProgram();
			// A null program or an unparseable start gets no header and leaves the current day
			// unchanged.
			if (apProgram != null) {
				try {
					Date startDate = DateUtil.parseServerDate(apProgram
							.getStarts_at());
					if (currentDate == null
							|| !equals(startDate, currentDate)) {
						// The header holds the full start date-time of the first program of its
						// day.
						currentDate = startDate;
						// Each inserted header shifts later programs down by one, so the target
						// index is i plus the headers already added: in the example above the
						// day-6 header goes in at 2 + 1 = 3, right before its program.
						resultList.add(i + insertedRowsCount, new EpgDateHolder(
								currentDate));
						insertedRowsCount++;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
		return resultList;
	}

	/**
	 * Two dates count as the same day when their day of month matches in the default time zone;
	 * month and year are not compared, so the 5th of one month matches the 5th of the next.
	 */
	private boolean equals(Date date1, Date date2) {
		final Calendar calendar = Calendar.getInstance();
		int day1, day2;

		calendar.setTime(date1);
		day1 = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.setTime(date2);
		day2 = calendar.get(Calendar.DAY_OF_MONTH);

		return (day1 == day2);
	}
}
