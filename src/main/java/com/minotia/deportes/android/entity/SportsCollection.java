/*
 * Keeps one shared, sorted list of sport categories and a user-chosen order of category ids, and
 * saves that order as a JSON string array in a private app file. setCategories and setOrder both
 * re-sort through sortSports, so the category list always follows the latest order that was given.
 * load only fills the id order, so a caller has to call setOrder or setCategories afterwards
 * before the list reflects the loaded order. Nothing is written to disk until save is called.
 */
package com.minotia.deportes.android.entity;

import android.content.Context;

import com.calletro.model.APCategory;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportsCollection
{
	/**
	 * Category ids in the user's chosen order; a category's position here is its sort key.
	 */
	ArrayList<String> mItemsOrder;
	/**
	 * The categories in sorted order; getSportsCategories hands out this same list, not a copy.
	 */
	ArrayList<APCategory> mCategories;

	private static final String SPORTS_ORDER = "sports_order";

	public static SportsCollection getInstance()
	{
		return Holder.INSTANCE;
	}

	private SportsCollection()
	{
		mItemsOrder = new ArrayList<String>();
		mCategories = new ArrayList<>();
	}

	/**
	 * Sorts the given list in place, by saved position when an order exists and otherwise by the
	 * number after "sections_" in each ui tag. A tag that does not start with that prefix followed
	 * by an integer makes parseInt throw.
	 */
	private void sortSports(List<APCategory> sports)
	{
		Comparator<APCategory> cc;

		if (mItemsOrder.size() > 0)
		{
			cc = new Comparator<APCategory>() {
				@Override
				public int compare(APCategory lhs, APCategory rhs)
				{
					int l = mItemsOrder.indexOf(lhs.getId());
					int r = mItemsOrder.indexOf(rhs.getId());

					// Neither category has a saved position: fall back to the number in the "sections_N" tag
					if (l == -1 && r == -1)
					{
						l = Integer.parseInt(lhs.getUi_tag().substring("sections_".length()));
						r = Integer.parseInt(rhs.getUi_tag().substring("sections_".length()));
					}
					else
					{
						// A category missing from the saved order counts as position 0, the same
						// as the first saved id. For example, with order ["b","a"], an unlisted
						// "c" gets 0 and "a" gets 1, so "c" sorts before "a" and level with "b".
						if (l == -1)
							l = 0;

						if (r == -1)
							r = 0;
					}

					return l - r;
				}
			};
		}
		else
		{
			cc = new Comparator<APCategory>() {
				@Override
				public int compare(APCategory lhs, APCategory rhs)
				{
					// For example, "sections_3" gives 3 and "sections_10" gives 10, so the sort is
					// numeric and puts 3 before 10.
					int l = Integer.parseInt(lhs.getUi_tag().substring("sections_".length()));
					int r = Integer.parseInt(rhs.getUi_tag().substring("sections_".length()));

					return l - r;
				}
			};
		}

		Collections.sort(sports, cc);
	}

	public void setCategories(List<APCategory> sports)
	{
		// The caller's list is sorted in place before it is copied, so the caller sees the new
		// order too.
		sortSports(sports);
		mCategories.clear();
		mCategories.addAll(sports);
	}

	public void setOrder(List<String> order)
	{
		mItemsOrder.clear();
		mItemsOrder.addAll(order);
		// Re-sorts the categories that are already held; the new order is not saved until save is
		// called.
		sortSports(mCategories);
	}

	/**
	 * Replaces the id order with the JSON array read from the private file, or with an empty order
	 * if the file does not exist. Other failures, such as malformed JSON, are not caught here.
	 */
	public void load(Context context)
	{
		String[] savedSports = null;
		InputStream dataStream = null;

		try
		{
			dataStream = new BufferedInputStream(context.openFileInput(SPORTS_ORDER));
			BufferedReader reader = new BufferedReader(new InputStreamReader(dataStream));

			Gson gson = new Gson();

			savedSports = gson.fromJson(reader, String[].class);
		}
		catch (FileNotFoundException e)
		{
			// No saved order yet
		}
		finally
		{
			if (dataStream != null)
				try
				{
					dataStream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
		}

		// The order is cleared even when nothing was read, so a missing file or a null result
		// leaves the order empty.
		mItemsOrder.clear();
		if (savedSports != null)
		{
			mItemsOrder.addAll(Arrays.asList(savedSports));
		}
	}

	public void save(Context context)
	{
		OutputStream dataStream = null;

		try
		{
			// Mode 0 is Context.MODE_PRIVATE, so each save replaces the whole file.
			dataStream = new BufferedOutputStream(context.openFileOutput(SPORTS_ORDER, 0));

			Gson gson = new Gson();
			String data = gson.toJson(mItemsOrder.toArray(new String[mItemsOrder.size()]));

			dataStream.write(data.getBytes());
			dataStream.flush();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public ArrayList<String> getSportsNames()
	{
		ArrayList<String> sports = new ArrayList<String>();

		for (APCategory c : mCategories)
			sports.add(c.getName());

		return sports;
	}

	public ArrayList<APCategory> getSportsCategories()
	{
		return mCategories;
	}

	/**
	 * The JVM builds INSTANCE once, the first time getInstance touches Holder.
	 */
	private static class Holder
	{
		public static final SportsCollection INSTANCE = new SportsCollection();
	}
}
