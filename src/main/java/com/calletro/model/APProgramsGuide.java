/*
 * Holds a list of programs and answers time-based lookups over it: the program airing now, a live
 * program promoted at the head of the list, the next one to start, the one at a given moment, and
 * the list grouped by start day. Each lookup scans the list in its stored order and returns the
 * first match, so the results depend on that order. The grouping is built on first request and
 * cached in programsByDate.
 */
package com.calletro.model;

import com.calletro.util.DateUtil;
import com.calletro.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class APProgramsGuide extends APModel
{
	protected List<APProgram> programs;
	
	/**
	 * Lazily filled cache, where null means not built yet. Once built it is returned as is until
	 * setProgramsByDate replaces it, and setPrograms leaves it untouched.
	 */
	protected HashMap<String, List<APProgram>> programsByDate = null;
	
	public APProgramsGuide(List<APProgram> programs)
	{
		super();
		this.programs = programs;
	}
	
	public APProgram getCurrentProgram()
	{
		if(programs != null && programs.size() > 0)
		{
			for(APProgram node : programs)
			{
				if(DateUtil.isProgramCurrentlyRunning(node))
				{
					return node;
				}
			}
		}
		return null;
	}
	
	public APProgram getCurrentlyPromotedProgram()
	{
		if(programs != null && programs.size() > 0)
		{
			// Only the head of the list is checked, so a live program further down is never
			// returned here. is_live counts only when it reads "true" in any letter case, so null
			// or "1" gives null.
			APProgram node = programs.get(0);
			if(DateUtil.isProgramCurrentlyRunning(node) && Boolean.parseBoolean(node.is_live))
			{
				return node;
			}
		}
		return  null;
	}
	
	public APProgram getNextProgram()
	{
		if(programs != null && programs.size() > 0)
		{
			for(APProgram node : programs)
			{
				Date date  = DateUtil.getOrderDate(node.getStarts_at());
				// Returns the first program in list order whose start is after now, which is the
				// soonest upcoming one only when the list is sorted by start.
				if(new Date().before(date))
				{
					return node;
				}
			}
		}
		return null;
	}
	
	public APProgram getProgramOnRequestedTime(Date requestedDate)
	{
		if(programs != null && programs.size() > 0)
		{
			for(APProgram node : programs)
			{
				if(DateUtil.isProgramsOnRequestedTime(node,requestedDate))
				{
					return node;
				}
			}
		}
		return null;
	}

	public List<APProgram> getPrograms()
	{
		return programs;
	}
	
	public HashMap<String, List<APProgram>> getProgramsByDate()
	{
		if(programsByDate == null)
		{
			// LinkedHashMap keeps the day keys in the order each day first appears. For example,
			// programs on days A, A and B give keys A then B, with two programs under A.
			programsByDate = new LinkedHashMap<String, List<APProgram>>();

			String dateStr;
			// A null list yields an empty map, and that empty map is still cached.
			for(APProgram node : programs != null ? programs : new ArrayList<APProgram>())
			{
				dateStr = StringUtil.parseOrderDate(node.getStarts_at(), false, true);
				
				if(programsByDate.containsKey(dateStr))
				{
					List<APProgram> theList  = programsByDate.get(dateStr);
					theList.add(node);
				}
				else
				{
					List<APProgram> temp = new ArrayList<APProgram>();
					temp.add(node);
					programsByDate.put(dateStr, temp);
				}
			}
		}
		
		return programsByDate;
	}

	public void setPrograms(List<APProgram> programs)
	{
		this.programs = programs;
	}

	public void setProgramsByDate(HashMap<String, List<APProgram>> programsByDate)
	{
		this.programsByDate = programsByDate;
	}
}
