/*
 * Shared parser for team sections. It resolves a link from the inherited section links, fills in
 * the link arguments, and for "list_of_teams" parses it with a CategoryParser and a TeamsHandler
 * inside an AsyncTask background step. The listener gets the parsed list directly, or null when
 * there are no section links.
 */
package com.minotia.deportes.android.parsers;

import android.os.AsyncTask;

import com.minotia.deportes.android.parsers.parser_handler.TeamsHandler;

import java.util.ArrayList;
import java.util.List;

public class WCTeamParser extends Parser
{

	private static WCTeamParser mInstance;

	/**
	 * The instance is created on the first call and returned on every later one.
	 */
	public static WCTeamParser getInstance()
	{
		if ( mInstance == null )
		{
			mInstance = new WCTeamParser();
		}
		return mInstance;
	}

	@Override
	public void getEntity( final String entityName, final OnDataEntityLoadedListener listener )
	{
		new AsyncTask<Void, Void, List<?>>()
		{

			@Override
			protected List<?> doInBackground( Void... params )
			{

				List<?> objs = null;
				if ( sectionLinks == null )
				{
					if ( listener != null )
					{
						listener.OnDataLoadedEntity( null);
					}
				}
				else
				{
					String link = sectionLinks.get( entityName );
					// More than one argument uses prepareTwoArgsLink, otherwise prepareLink is
					// used; with no arguments the raw link goes through unchanged.
					if ( mLinkArguments != null )
					{
						if ( mLinkArguments.length > 1 )
						{
							link = prepareTwoArgsLink( link );
						}
						else
						{
							link = prepareLink( link );
						}
					}

					if ( entityName.equals( "list_of_teams" ) )
					{
						CategoryParser parser = new CategoryParser( );
						parser.parse( new TeamsHandler(), link, new CategoryParser.ICategoryParserListener()
						{
							@Override
							public void loaded( List<?> objs )
							{
								if ( listener != null )
								{
									// Unlike StatisticsParser, this hands over the bare list, not
									// a map keyed by entity name.
									listener.OnDataLoadedEntity( objs );
								}
							}
						} );
					}
					else if ( entityName.equalsIgnoreCase( "ficha_entenador" ) || entityName.equalsIgnoreCase( "figura" ) )
					{
					}
					else if ( entityName.equalsIgnoreCase( "historia" ) )
					{
					}
					objs = new ArrayList<Object>();

				}
				return objs;
			}

			@Override
			protected void onPostExecute( List<?> result )
			{
				super.onPostExecute( result );

			}
		}.execute();
	}
}
