/*
 * Tells the shared Facebook Open Graph code which reaction actions the app offers: excited, love,
 * cry and surprised, in that order.
 */
package com.minotia.deportes.android;

import com.calletro.util.facebook.model.opengraph.OpenGraphConfigurationI;
import com.calletro.util.facebook.model.opengraph.actions.CryAction;
import com.calletro.util.facebook.model.opengraph.actions.ExcitedAction;
import com.calletro.util.facebook.model.opengraph.actions.LoveAction;
import com.calletro.util.facebook.model.opengraph.actions.OpenGraphAction;
import com.calletro.util.facebook.model.opengraph.actions.SurprisedAction;

import java.util.ArrayList;
import java.util.List;

public class OpenGraphConfiguration  implements OpenGraphConfigurationI
{

	@Override
	public List<OpenGraphAction> getOpenGraphActions()
	{
		// A new list is built on each call, so a caller that changes it does not affect what later
		// callers receive.
		List<OpenGraphAction> openGraphActionList = new ArrayList<OpenGraphAction>();
		openGraphActionList.add(new ExcitedAction());
		openGraphActionList.add(new LoveAction());
		openGraphActionList.add(new CryAction());
		openGraphActionList.add(new SurprisedAction());

		return openGraphActionList;
	}
}
