/*
 * Shows the TV programme guide: it records the screen view for analytics, logs a side-menu click
 * when the "started_from_menu" argument is true, sets the banner from the account extension, and
 * starts an EpgLoader. On success the listener hides the progress bar, fills the list with
 * channels and programs when an activity is still attached, and shows the container. On failure it
 * shows a centered toast that tells a connection error apart from other loading errors.
 */
package com.minotia.deportes.android.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calletro.model.APChannel;
import com.calletro.model.APProgram;
import com.calletro.util.AppData;
import com.calletro.util.exception.APException;
import com.minotia.deportes.android.DeportesFragment;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.EpgAdapter;
import com.minotia.deportes.android.consts.AnalyticsEvents;
import com.minotia.deportes.android.loaders.EpgLoader;
import com.minotia.deportes.android.loaders.listeners.IEpgLoaderListener;

import java.util.List;
import java.util.Map;

public class EpgFragment extends DeportesFragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    getAnalyticsTracker().track("horarios", "", "");

    Bundle arguments = getArguments();
    if (arguments != null && arguments.getBoolean("started_from_menu")) {
      AnalyticsEvents.Flurry.logEvent("Side Menu: EPG Was Clicked");
    }

    setBanner((String) AppData.getAPAccount().getExtension("ad_banner_epg"));

    final View view = inflater.inflate(R.layout.epg_layout, container, false);

    EpgLoader epgLoader = new EpgLoader(new IEpgLoaderListener() {
      @Override
      public void onProgramsLoaded(Map<APChannel, List<APProgram>> items) {
        // view is captured from the inflate call, so the callback updates this fragment's layout.
        if (view != null) {
          view.findViewById(R.id.pbEpgProgress).setVisibility(View.GONE);
          ListView lvEpg = (ListView) view.findViewById(R.id.lvEpg);
          // The adapter needs an activity, so it is skipped if the fragment has lost its activity
          // by the time loading ends.
          if (getSherlockActivity() != null) {
            lvEpg.setAdapter(new EpgAdapter(getSherlockActivity(), items));
          }
          view.findViewById(R.id.llEpgContainer).setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onLoadingError(Exception e) {
        // APConnectionException maps to the no-connection message; any other exception gets the
        // generic loading error.
        int messageId = e instanceof APException.APConnectionException ? R.string.no_connection : R.string.loading_error;
        if (getSherlockActivity() == null) {
          return;
        }
        Toast toast = Toast.makeText(getSherlockActivity(), messageId, Toast.LENGTH_SHORT);
        // Centers the toast text when the toast's view contains the standard message TextView.
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if (v != null) {
          v.setGravity(Gravity.CENTER);
        }
        toast.show();
      }
    });
    epgLoader.loadEpg();

    return view;
  }
}
