/*
 * Binds statistic sections to accordion rows, each holding its own nested list of table rows. For
 * every row, getView sets the title and height, builds a StatisticsTableAdapter over the section's
 * slice of strategy rows, swaps in a header made by the strategy and redraws the legend. The
 * nested list takes its own touch stream so it can scroll inside the outer list, and the expand
 * and collapse callbacks recolor the row's title, arrow and background. setMinItemHeight must be
 * called before rows are bound, and expandFirstItem only works once row 0 has been bound.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.fragments.StatisticsTableFragment;
import com.minotia.deportes.android.statistics.strategy.AStatisticStrategy;
import com.minotia.deportes.android.views.TrebuchetTextView;
import com.tjerkw.slideexpandable.library.AbstractSlideExpandableListAdapter;

import java.util.List;

/**
 * StatisticsExpandableAdapter: adapter for statistic content
 */

public class StatisticsExpandableAdapter extends ArrayAdapter implements
		AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {

	private Context context;
	private AStatisticStrategy strategy;
	private List<Section> sections;
	/**
	 * Outer list; the nested row list asks it to stop intercepting touches while a gesture is in
	 * progress.
	 */
	protected ListView listView;
	/**
	 * Height given to each row's container; stays 0 until setMinItemHeight is called.
	 */
	private int minItemHeight;
	private LayoutInflater mInflater;
	/**
	 * Clickable view of row 0, captured in getView and clicked by expandFirstItem.
	 */
	private View mFirstItem;

	public StatisticsExpandableAdapter(Context context, List<Section> objects, ListView statisticList, 
			AStatisticStrategy strategy) {
		super(context, R.layout.expandable_list_item, R.id.text, objects);
		this.context = context;
		this.sections = objects;
		this.listView = statisticList;
		this.strategy = strategy;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;

		// If we check to see if convertView is null before calling inflate it
		// saves CPU
		if (convertView == null) {
			view = mInflater.inflate(R.layout.expandable_list_docked_header_item,
					parent, false);
		} else {
			view = convertView;
		}

		// Kept from the latest bind of position 0, so after recycling it refers to whichever view
		// last showed the first section.
		if (position == 0) {
			mFirstItem = view.findViewById(R.id.item);
		}
		final Section item = sections.get(position);

		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(item.getTitle());
		ListView container = (ListView) view.findViewById(R.id.lvExpandable);
		ViewGroup rlContainer = (ViewGroup) view.findViewById(R.id.rlExpandableContainer);
		rlContainer.getLayoutParams().height = minItemHeight;
        // On a down event the outer list is told not to intercept, letting the nested list scroll;
        // up or cancel hands control back. The event is passed to the view's own handler and
        // always reported as consumed.
        container.setOnTouchListener(new View.OnTouchListener() {
        	  @Override 
        	  public boolean onTouch(View v, MotionEvent event) { 
        	    switch (event.getAction()) { 
        	      case MotionEvent.ACTION_DOWN: 
        	        listView.requestDisallowInterceptTouchEvent(true); 
        	        break; 
        	      case MotionEvent.ACTION_UP: 
        	      case MotionEvent.ACTION_CANCEL: 
        	        listView.requestDisallowInterceptTouchEvent(false); 
        	        break;
      	        default:
      	        	break;
        	    } 
                v.onTouchEvent(event);
                return true;
        	  } 
        	});
        // A new table adapter is created on every bind, showing itemsCount strategy rows starting
        // at the section's first position.
        StatisticsTableAdapter adapter = new StatisticsTableAdapter(context, strategy, item.getFirstPosition(), 
        		item.getItemsCount());
        container.setAdapter(adapter);
        ViewGroup expandable = (ViewGroup) view.findViewById(R.id.expandable);
        // Child 0 of the expandable area is the header slot; it is removed and replaced on every
        // bind, so the layout must provide a view at index 0 on first inflation.
        expandable.removeViewAt(0);
        View header = mInflater.inflate(strategy.getHeaderLayoutId(), expandable, false);
        header = strategy.setupHeaderView(header, position);
    	expandable.addView(header, 0);
    	List<Integer> legendItems = strategy.getLegendItems();
    	LinearLayout legendsContainer = (LinearLayout) view.findViewById(R.id.llStatisticsLegend);
    	// Cleared first so a recycled row does not accumulate legend entries from earlier binds.
    	legendsContainer.removeAllViews();
    	StatisticsTableFragment.setupLegend(legendItems, legendsContainer, context);
		return view;
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onExpand(View itemView, int position) {
        // The itemView's parent is the row, so the title, arrow and background are looked up there
        // rather than in itemView itself.
        ViewGroup group = (ViewGroup) itemView.getParent();
        TrebuchetTextView title = (TrebuchetTextView) group.findViewById(R.id.text);
        title.setTextColor(context.getResources().getColor(R.color.mxm_detailed_group_text_pressed));
        ImageView arrow = (ImageView) group.findViewById(R.id.ivArrow);
        arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.mxm_accordion_on));
        group.findViewById(R.id.item).setBackgroundColor(context.getResources().getColor(
        		R.color.statistics_expandable_active));
	}

	@Override
	public void onCollapse(View itemView, int position) {
        // Mirror of onExpand with the inactive color, the closed arrow and the inactive
        // background.
        ViewGroup group = (ViewGroup) itemView.getParent();
        TrebuchetTextView title = (TrebuchetTextView) group.findViewById(R.id.text);
        title.setTextColor(context.getResources().getColor(R.color.mxm_detailed_group_text_inactive));
        ImageView arrow = (ImageView) group.findViewById(R.id.ivArrow);
        arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.mxm_accordion_off));
        group.findViewById(R.id.item).setBackgroundColor(context.getResources().getColor(
        		R.color.statistics_expandable_inactive));
	}

	public void setMinItemHeight(int minItemHeight) {
		this.minItemHeight = minItemHeight;
	}
	
	public void expandFirstItem() {
		// Throws NullPointerException if row 0 has never been bound, since mFirstItem is still
		// null.
		mFirstItem.performClick();
	}
}
