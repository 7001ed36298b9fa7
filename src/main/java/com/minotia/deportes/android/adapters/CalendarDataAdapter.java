/*
 * Renders a calendar ListView that mixes date header rows and match rows. The class of each item
 * picks one of two view types, so recycled views only come back to rows of the same kind. Date
 * rows show the event date as day/month. Match rows use a cached holder to show team
 * abbreviations, logos loaded asynchronously, the kick-off time, and a score and status chosen by
 * getMatchType.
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
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.statistics.CalendarDateItem;
import com.minotia.deportes.android.entity.statistics.CalendarMatchItem;
import com.minotia.deportes.android.entity.statistics.ICalendarItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarDataAdapter extends BaseAdapter {

    private List<ICalendarItem> list;
    private LayoutInflater inflater;
    /**
     * Output formats for display; the item classes carry their own formats for parsing the raw
     * strings.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM");

    public CalendarDataAdapter(Context context, List<ICalendarItem> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ICalendarItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ICalendarItem item = getItem(position);
        // Type 0 is a date header and anything else is a match; getViewTypeCount returns 2 to
        // cover exactly these two values.
        return item instanceof CalendarDateItem ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // A recycled convertView is always a date row here, because the list only passes back
            // views of the same type.
            if (convertView == null) {
                int layout = R.layout.calendar_date_item;
                convertView = inflater.inflate(layout, parent, false);
            }
            CalendarDateItem dateItem = (CalendarDateItem) getItem(position);
            try {
                TextView text = (TextView) convertView.findViewById(R.id.tvCalendarDate);
                // The raw event date is parsed with the item's own format and rewritten as
                // day/month. If parsing fails, the exception is only logged and the text keeps
                // whatever it held before.
                text.setText(dateFormat.format(ICalendarItem.dateFormat.parse(dateItem.getEventDate())).toUpperCase());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            final MatchHolder holder;
            if (convertView == null) {
                int layout = R.layout.calendar_match_item;
                convertView = inflater.inflate(layout, parent, false);
                holder = new MatchHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MatchHolder) convertView.getTag();
            }

            CalendarMatchItem calendarItem = (CalendarMatchItem) getItem(position);

            // Score and status fields are cleared first because a recycled holder may still show
            // another match's values, and upcoming matches set neither field.
            holder.tvFirstScore.setText("");
            holder.tvSecondScore.setText("");
            holder.tvScoreStatus.setText("");

            try {
                holder.tvScoreDateStatus.setText(timeFormat.format(CalendarMatchItem.timeFormat.parse(calendarItem.getEventtime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final CalendarMatchItem.Team local = calendarItem.getLocal();
            final CalendarMatchItem.Team visit = calendarItem.getVisit();

            holder.tvFirstName.setText(local.getAbrev());
            holder.tvSecondName.setText(visit.getAbrev());

            holder.ivFirstItemLogo.setImageResource(R.drawable.mxm_team_placeholder);
            holder.ivSecondItemLogo.setImageResource(R.drawable.mxm_team_placeholder);
            // Tagging both logos with the position lets the loadImage callback skip a drawable
            // that arrives after the row was reused for another position; the placeholder shows
            // until then.
            holder.ivFirstItemLogo.setTag(position);
            holder.ivSecondItemLogo.setTag(position);
            loadImage(local.getTeam().getImg().getLogo(), holder.ivFirstItemLogo, position);
            loadImage(visit.getTeam().getImg().getLogo(), holder.ivSecondItemLogo, position);

            MatchType matchType = getMatchType(calendarItem);
            if (matchType == MatchType.PAST || matchType == MatchType.LIVE) {
                // Penalties appear only when either side has a non-zero penalty count. Goals 2 and
                // 1 with no penalties show "2 " and " 1", while goals 1 and 1 with penalties 4 and
                // 3 show "1(4) " and " 1(3)".
                if (visit.getTeam().getPen() == 0 && local.getTeam().getPen() == 0) {
                    holder.tvFirstScore.setText(local.getTeam().getGol() + " ");
                    holder.tvSecondScore.setText(" " + visit.getTeam().getGol());
                }
                else {
                    holder.tvFirstScore.setText(String.format("%d(%d) ", local.getTeam().getGol(), local.getTeam().getPen()));
                    holder.tvSecondScore.setText(String.format(" %d(%d)", visit.getTeam().getGol(), visit.getTeam().getPen()));
                }
            }


            if (matchType == MatchType.PAST) {
                holder.tvScoreStatus.setText("FIN");
            }
            else if (matchType == MatchType.LIVE) {
                // A live match shows its current minute where a finished match shows FIN.
                holder.tvScoreStatus.setText(calendarItem.getMinuto());
            }
        }
        return convertView;
    }

    /**
     * Starts a separate ImageLoader for each logo. The result is applied only if the holder array
     * is non-null and non-empty and the view's tag still equals the position it was requested for.
     */
    private void loadImage(String url, final ImageView imageView, final int pos) {
        ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(url), new ImageLoader.APImageListener() {

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(ImageLoader.ImageHolder[] imageHolders) {
                if (imageHolders != null) {
                    if (imageHolders.length > 0) {
                        if (((Integer)imageView.getTag()).equals(pos)) {
                            imageView.setImageDrawable(imageHolders[0].getDrawable());
                        }
                    }
                }
            }

            @Override
            public void handleException(Exception e) {

            }

            @Override
            public void onRequestSent(ImageLoader.ImageHolder imageHolder) {

            }
        });
        imageLoader.loadImages();
    }

    /**
     * Caches the child views of a match row so recycled rows skip the findViewById lookups.
     */
    private static class MatchHolder {
        ImageView ivFirstItemLogo;
        ImageView ivSecondItemLogo;
        TextView tvFirstName;
        TextView tvSecondName;
        TextView tvFirstScore;
        TextView tvSecondScore;
        TextView tvScoreDateStatus;
        TextView tvScoreStatus;


        public MatchHolder(View root) {
            ivFirstItemLogo = (ImageView) root.findViewById(R.id.ivFirstItemLogo);
            ivSecondItemLogo = (ImageView) root.findViewById(R.id.ivSecondItemLogo);
            tvFirstName = (TextView) root.findViewById(R.id.tvFirstName);
            tvSecondName = (TextView) root.findViewById(R.id.tvSecondName);
            tvFirstScore = (TextView) root.findViewById(R.id.tvFirstScore);
            tvSecondScore = (TextView) root.findViewById(R.id.tvSecondScore);
            tvScoreDateStatus = (TextView) root.findViewById(R.id.tvScoreDateStatus);
            tvScoreStatus = (TextView) root.findViewById(R.id.tvScoreStatus);
        }
    }

    public enum MatchType {PAST, LIVE, UPCOMING}

    /**
     * A period equal to Final in any letter case means PAST; otherwise a non-empty minute means
     * LIVE; otherwise UPCOMING. For example, period Final with minute 90 is still PAST.
     */
    public static MatchType getMatchType(CalendarMatchItem match) {
        return match.getPeriodo().equalsIgnoreCase("Final") ? MatchType.PAST : (!TextUtils.isEmpty(match.getMinuto()) ? MatchType.LIVE : MatchType.UPCOMING);
    }
}
