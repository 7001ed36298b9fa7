/*
 * Shows the World Cup agenda entries passed in the launching intent as a list, either in the given
 * order for group sorting or sorted alphabetically with a one-letter header row before each new
 * first letter. For the alphabetical modes a side strip of letters is built once the window has
 * focus and its height is known. Touching or scrolling over the strip turns the vertical position
 * into a letter, shows it in selectedAlphabet and jumps the list to that letter's header. dealList
 * and alphaList, filled in that order, link strip positions to list rows.
 */
package com.minotia.deportes.android.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WCAgendaAlphabetAdapter;
import com.minotia.deportes.android.consts.Enums.WCAgendaSortType;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WCAgendaAlphabetActivity extends DeportesActivity {

	/**
	 * mAddedLinksData is built alongside the header-inserted list so that its entries line up row
	 * by row with what the adapter shows.
	 */
	private ArrayList<String> mIntentData, mLinksData, mAddedLinksData;

	protected TextView selectedAlphabet;

	private WCAgendaAlphabetAdapter alphabetAdapter;

	private ListView listView;
	private ArrayList<Object[]> indexList = null;

	private int indexListSize;

	private List<Integer> dealList = new ArrayList<Integer>();

	private List<String> alphaList = new ArrayList<String>();

	/**
	 * Touch coordinates on the side strip, static and shared by the touch listener and the scroll
	 * gesture listener.
	 */
	protected static float sideAlphabetX;

	protected static float sideAlphabetY;

	private int sideAlphabetHeight;

	private GestureDetector mGestureDetector;

	protected int totalListSize = 0;

	private int listLocation;

	private WCAgendaSortType mSortType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.world_cup_agenda_alphabet_activity);

		mIntentData = getIntent().getStringArrayListExtra("alphabet_data");
		mLinksData = getIntent().getStringArrayListExtra("alphabet_links");

		listView = (ListView) findViewById(R.id.lvData);
		selectedAlphabet = (TextView) findViewById(R.id.selectedAlphabet);

		// The sort type arrives as the ordinal of WCAgendaSortType; -1 means the extra was absent
		// and mSortType stays null.
		int sortPos = getIntent().getIntExtra("sort_type", -1);

		if(sortPos != -1){
			mSortType = WCAgendaSortType.values()[sortPos];
		}

		setHeaderTitle();

		if(mSortType == WCAgendaSortType.BY_GROUP){
			alphabetAdapter = new WCAgendaAlphabetAdapter(this, mIntentData);
			totalListSize = mIntentData.size();
		}else{
			// Sorting first makes equal first letters adjacent, which getIndexedItems and
			// getListArrayIndex both rely on.
			Collections.sort(mIntentData);
			final List<String> subsidiesList = getIndexedItems(mIntentData);
			totalListSize = subsidiesList.size();
			alphabetAdapter = new WCAgendaAlphabetAdapter(this, subsidiesList);

			LinearLayout sideAlphabetLayout = (LinearLayout) findViewById(R.id.sideAlphabet);
			sideAlphabetLayout.setVisibility(View.VISIBLE);
			// Setting a click listener, even an empty one, makes the strip clickable, so it
			// consumes the down event and keeps receiving the move and up events read by the touch
			// listener.
			sideAlphabetLayout.setOnClickListener(onClicked);

			sideAlphabetHeight = sideAlphabetLayout.getHeight();

			mGestureDetector = new GestureDetector(this, new ListIndexGestureListener());
		}  

		if(mSortType == WCAgendaSortType.BY_TEAM){
			alphabetAdapter.setLinksData(mAddedLinksData);
		}

		alphabetAdapter.setSortType(mSortType);
		listView.setAdapter(alphabetAdapter);
	}

	protected View.OnClickListener onClicked = new View.OnClickListener() {

		@Override
		public void onClick(View v) { }
	};

	/**
	 * Moves the stored strip coordinates by each scroll distance and only looks up a letter while
	 * both stay non-negative.
	 */
	private class ListIndexGestureListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			sideAlphabetX -= distanceX;

			sideAlphabetY -= distanceY;

			if (sideAlphabetX >= 0 && sideAlphabetY >= 0)
				displayListItem();

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	public void displayListItem() {

		// Each strip entry gets an equal share of the strip height; a 520 px strip with 26 letters
		// gives 20 px each, so a touch at y = 65 picks position 3.
		double pixelPerIndexItem = (double) sideAlphabetHeight / indexListSize;

		int itemPosition = (int) (sideAlphabetY / pixelPerIndexItem);

		// Clamping keeps touches above or below the strip on the first or last letter.
		if(itemPosition <0){
			itemPosition = 0;
		} else if(itemPosition >= dealList.size()){
			itemPosition = dealList.size() - 1;
		}

		selectedAlphabet.setText(alphaList.get(itemPosition));

		ListView listView = (ListView) findViewById(R.id.lvData);
		// dealList holds the first index of each letter in the sorted data; adding itemPosition
		// counts the header rows inserted before it, so with items Ana, Bo, Ca position 1 gives 1
		// + 1 = 2, the row of header B.
		listLocation = dealList.get(itemPosition) + itemPosition;
		if (listLocation > totalListSize) {
			listLocation = totalListSize;
		}
		listView.setSelection(listLocation);
	}

	/**
	 * Groups consecutive equal letters, ignoring case, into entries of letter, first index and
	 * last index. For A, A, B the loop emits a placeholder for the empty starting letter, then A
	 * 0..1 when B appears, and the last group B 2..2 is added after the loop; removing the
	 * placeholder leaves two entries, and empty input leaves none.
	 */
	private ArrayList<Object[]> getListArrayIndex(String[] values) {

		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
		Object[] tmpIndexItem = null;

		int tmpPos = 0;
		String currentLetter, tmpLetter = "";

		for (int j = 0; j < values.length; j++) {

			currentLetter = values[j];

			if (!currentLetter.equalsIgnoreCase(tmpLetter)) {

				tmpIndexItem = new Object[3];

				tmpIndexItem[0] = tmpLetter;
				tmpIndexItem[1] = tmpPos-1;
				tmpIndexItem[2] = j-1;

				tmpLetter = currentLetter;

				tmpPos = j + 1;

				tmpIndexList.add(tmpIndexItem);
			}
		}

		tmpIndexItem = new Object[3];
		tmpIndexItem[0] = tmpLetter;
		tmpIndexItem[1] = tmpPos-1;
		tmpIndexItem[2] = values.length-1;
		tmpIndexList.add(tmpIndexItem);

		if(tmpIndexList != null && tmpIndexList.size() > 0){
			tmpIndexList.remove(0);
		}

		return tmpIndexList;
	}

	public void getDisplayListOnChange() {

		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideAlphabet);

		// The strip height is read here because onCreate runs before layout; if it is still zero
		// the display height is used instead.
		sideAlphabetHeight = sideIndex.getHeight();

		if(sideAlphabetHeight == 0){
			Display display = getWindowManager().getDefaultDisplay(); 
			sideAlphabetHeight = display.getHeight();
		}

		// Clears the letters added on a previous focus change before adding them again.
		sideIndex.removeAllViews();

		int index = 0;

		String[] firstLetters = new String[mIntentData.size()];
		for(final String item : mIntentData){
			firstLetters[index++] = item.substring(0, 1);
		}

		indexList = getListArrayIndex(firstLetters);

		indexListSize = indexList.size();

		int tmpIndexListSize = indexListSize;

		// Both operands are the same size, so delta is 1 and every entry of indexList gets a
		// label.
		double delta = tmpIndexListSize == 0 ? 1 : indexListSize / tmpIndexListSize;

		for (double i = 1; i <= indexListSize; i = i + delta) {
			String tmpLetter = indexList.get((int) i - 1)[0].toString();

			TrebuchetTextView tmpTV = new TrebuchetTextView(this);
			tmpTV.setText(tmpLetter);
			tmpTV.setTextColor(Color.WHITE);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.world_cup_home_sections_title_size));

			// Equal layout weights spread the labels evenly down the strip, matching the equal
			// slices assumed in displayListItem.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tmpTV.setLayoutParams(params);
			alphaList.add(tmpLetter);

			sideIndex.addView(tmpTV);
		}

		sideIndex.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				sideAlphabetX = event.getX();
				sideAlphabetY = event.getY();
				displayListItem();

				// Lifting the finger clears the floating letter while the list stays at the chosen
				// position.
				if ((event.getActionMasked() == MotionEvent.ACTION_UP)) {
					selectedAlphabet.setText("");
				}
				// Returning false leaves the event to the strip's own handling.
				return false;
			}
		});
	}

	/**
	 * Get first letters and add to result list. Also set correspondent 
	 * position to correspondent list
	 */
	private List<String> getIndexedItems(final List<String> items){

		// For Ana, Bo, Ca the result is A, Ana, B, Bo, C, Ca and dealList gets 0, 1, 2; headers
		// are compared ignoring case and shown in upper case.
		final List<String> result = new ArrayList<String>();

		mAddedLinksData = new ArrayList<String>();
		String idx1,idx2 = null;
		for(int i = 0; i < items.size(); i++){
			final String temp = items.get(i);

			idx1 = temp.substring(0, 1).toLowerCase();

			if(!idx1.equalsIgnoreCase(idx2)){
				idx2 = idx1;
				result.add(idx1.toUpperCase());
				// Each header gets a blank link so link positions keep matching result positions;
				// item links are copied only when mLinksData was supplied.
				mAddedLinksData.add("");
				dealList.add(i);
			}

			result.add(temp);

			if(mLinksData != null){
				mAddedLinksData.add(mLinksData.get(i));
			}
		}

		return result;
	}

	private void setHeaderTitle() {
		final TextView title = (TextView) findViewById(R.id.tvWorldCupTitle);
		String text = "";

		switch (mSortType) {
		case BY_TEAM:
			text = getString(R.string.wc_agenda_alphabet_team);
			break;

		case BY_STADIUM:
			text = getString(R.string.wc_agenda_alphabet_stadium);
			break;
			
		case BY_GROUP:
			text = getString(R.string.wc_agenda_alphabet_group);
			break;

		default:
			break;
		}
		title.setText(text);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Rebuilds the side strip on each focus change, when the view has been laid out.
		getDisplayListOnChange();
	}
}
