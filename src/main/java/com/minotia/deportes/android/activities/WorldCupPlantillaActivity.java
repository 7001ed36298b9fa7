/*
 * Shows a team squad list built from JSON fetched from a URL in the intent extras, cached per URL
 * through PreferenceUtil. onCreate records an analytics event, sets the title and banner, shows a
 * spinner and calls loadDataContent. That method picks network or cache and, in either case, runs
 * setContent on a worker thread. setContent parses the players, sorts them by position, inserts
 * two header rows and posts the adapter and a legend footer to the UI thread through the handler.
 * Any failure ends in noInfoShow, which swaps the spinner for the no-info text.
 */
package com.minotia.deportes.android.activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.google.gson.Gson;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.adapters.WorldCupPlantillaListAdapter;
import com.minotia.deportes.android.consts.Preferences;
import com.minotia.deportes.android.entity.DataPlayerElement;
import com.minotia.deportes.android.entity.DataPlayerEntity;
import com.minotia.deportes.android.utils.PreferenceUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WorldCupPlantillaActivity extends DeportesActivity {
	private ListView listView;
	private Gson gson = new Gson();
	/**
	 * Created on the main thread; the worker threads post every view change through it.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getAnalyticsTracker().track("mundial-2014", getIntent().getStringExtra("analytics_action"), "plantilla");
		
		setContentView(R.layout.world_cup_plantilla_activity);
		// With no extras the URL stays empty, loadDataContent does nothing and the spinner remains
		// shown.
		String url  	= "";
		TextView titleTV= (TextView) findViewById(R.id.tvWorldCupTitle);
		
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			String title  = bundle.getString("world_cup_tri_section_name");
			
			// An empty or absent title leaves the layout's own text in place.
			if (!TextUtils.isEmpty(title)) {
				titleTV.setText(title.toUpperCase(Locale.getDefault()));				
			}
			
			url = bundle.getString("world_cup_tri_section_link");
			setBanner(bundle.getString("banner"));
		}
		
		listView = (ListView) findViewById(R.id.lvWorldCupPlantilla);
		createLoadingView();
		loadDataContent(url);
	}
	
	private void loadDataContent(final String url) {
		if (!TextUtils.isEmpty(url)) {
			final PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
			final String value = preferenceUtil.getValue(url);
			
			// A network load happens when PreferenceUtil marks the URL as due or nothing is
			// cached; otherwise the cached JSON is parsed directly.
			if (preferenceUtil.isShouldUpdate(url) || TextUtils.isEmpty(value)) {
				Log.d(Preferences.TAG, getClass().getSimpleName()+" load "+url);
				
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						String newJson 		=  "";
						
						try {
							HttpClient client 		= new DefaultHttpClient();
							HttpGet get 			= new HttpGet(url);
							HttpResponse response 	= client.execute(get);
							StatusLine statusLine 	= response.getStatusLine();
							
							// Any status other than 200 shows the no-info message and leaves the
							// existing cache untouched.
							if (statusLine.getStatusCode() == 200) {
								InputStream content = response.getEntity().getContent();
								InputStreamReader rd= new InputStreamReader(content, "UTF-8");
								StringBuilder b 	= new StringBuilder();
								BufferedReader bf 	= new BufferedReader(rd);
								String line;
								
								// readLine drops line terminators, so the body is joined into one
								// string; JSON does not need whitespace between tokens.
								while ((line = bf.readLine()) != null) {
									b.append(line);
								}
								
								content.close();
								newJson 			= b.toString();
							} else {
								noInfoShow();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
							noInfoShow();
							return;
						}
						
						// An exception shows the no-info message, so nothing is shown or cached.
						if (!TextUtils.isEmpty(newJson)) {
							// Strip a JSONP callback wrapper, if any
							if (")".equals(String.valueOf(newJson.charAt(newJson.length() - 1)))) {
								// Keeps what lies between the first "(" and the last ")": for
								// cb({"a":1}) that is substring(3, 10), giving {"a":1}. If there
								// is no "(", indexOf gives -1 and the cut starts at index 0.
								newJson = newJson.substring(newJson.indexOf("(") + 1, newJson.lastIndexOf(")"));
							}
							// The unwrapped text is written to the cache after setContent returns,
							// whether or not setContent could parse it.
							setContent(newJson);
							preferenceUtil.saveValue(url, newJson, false);
							preferenceUtil.saveValue(url, String.valueOf(System.currentTimeMillis()), true);
						}					
					}
				});
				
				thread.start();
			} else {
				// The cached path also parses and sorts on a worker thread, keeping that work off
				// the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						setContent(value);
					}
				}).start();
				
			}			
		}
	}
	
	private void setContent(String json) {
		// A null or empty string shows the no-info message instead of an empty list.
		if (json != null && !TextUtils.isEmpty(json)) {
			DataPlayerEntity entity;
			try {
				entity							= gson.fromJson(json, DataPlayerEntity.class);
			} catch (RuntimeException e) {
				e.printStackTrace();
				noInfoShow();
				return;
			}
			DataPlayerElement[] dpes			= entity != null ? entity.getdataPlayers() : null;
			// A missing or empty player array also ends in the no-info message, so the list is
			// never built with zero players.
			if (dpes == null || dpes.length == 0) {
				noInfoShow();
				return;
			}
			// Arrays.asList is backed by dpes, so the sort below reorders the array in place.
			List<DataPlayerElement> dpesList	= Arrays.asList(dpes);
			Comparator<DataPlayerElement> comparator = new Comparator<DataPlayerElement>() {
				@Override
				public int compare(DataPlayerElement obj1, DataPlayerElement obj2) {
					// Arguments are swapped, so positions are ordered from highest to lowest by
					// their natural order and players with the same position end up next to each
					// other.
					return obj2.getPosition().compareTo(obj1.getPosition());
				}
			};
			
			Collections.sort(dpesList, comparator);
			List<DataPlayerElement> list			= new ArrayList<DataPlayerElement>();
			// Guards the second header so it is added once only, before the first player whose
			// position differs from the first group. For sorted positions [P, P, D, M] the rows
			// are: header, P, P, header, D, M; later groups get no header of their own.
			boolean isShowHeader 					= true;
			// The first sorted position is taken as the goalkeeper group.
			String position 						= dpesList.get(0).getPosition();
			// Header rows are plain DataPlayerElement objects flagged with isHeader and carrying
			// headerName, so the adapter can tell them from player rows.
			DataPlayerElement dpe 					= new DataPlayerElement();
			dpe.headerName							= getString(R.string.world_cup_tri_plantolla_text_porteros);
			dpe.isHeader							= true;
			list.add(dpe);
			
			for (DataPlayerElement item : dpesList) {
				if (!position.equals(item.getPosition())) {
					if (isShowHeader) {
						isShowHeader = false;
						DataPlayerElement dpe1 = new DataPlayerElement();
						dpe1.headerName=getString(R.string.world_cup_tri_plantolla_text_jugadores_de_campo);
						dpe1.isHeader=true;
						list.add(dpe1);
					}
				}
				list.add(item);
			}
			
			final WorldCupPlantillaListAdapter adapter = new WorldCupPlantillaListAdapter(this, list);
			
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The footer is added before setAdapter; on Android versions before KitKat,
					// footers could not be added after an adapter was set.
					createFoolet();
					removeLoadingView();
					listView.setAdapter(adapter);
				}
			});			
		} else {
			noInfoShow();
		}
	}
	
	/**
	 * Builds a legend footer from eight symbol and description string pairs, one inflated row
	 * each, appended to the footer's root layout in this order.
	 */
	private void createFoolet() {
		LayoutInflater lf = getLayoutInflater();
		View footerView = lf.inflate(R.layout.world_cup_plantilla_footer_layout, null);
		ViewGroup footerRootLayout = (ViewGroup) footerView.findViewById(R.id.worldCupPlantillaFooterRoot);
		
		List<SimbologiaHolder> simbologia = new ArrayList<SimbologiaHolder>();
		
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_jj),
				getString(R.string.world_cup_tri_plantolla_text_jj_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_min),
				getString(R.string.world_cup_tri_plantolla_text_min_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_ga),
				getString(R.string.world_cup_tri_plantolla_text_ga_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_gr),
				getString(R.string.world_cup_tri_plantolla_text_gr_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_ta),
				getString(R.string.world_cup_tri_plantolla_text_ta_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_tr),
				getString(R.string.world_cup_tri_plantolla_text_tr_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_at),
				getString(R.string.world_cup_tri_plantolla_text_at_desc)));
		simbologia.add(new SimbologiaHolder(getString(R.string.world_cup_tri_plantolla_text_a),
				getString(R.string.world_cup_tri_plantolla_text_a_desc)));
		
		for (SimbologiaHolder sh : simbologia) {
			// Inflated with no parent; addView below attaches each row to footerRootLayout.
			View v = lf.inflate(R.layout.world_cup_plantilla_footer_item, null);
			((TextView) v.findViewById(R.id.world_cup_plantilla_label)).setText(sh.simbol);
			((TextView) v.findViewById(R.id.world_cup_plantilla_desc_label)).setText(sh.desc);
			footerRootLayout.addView(v);
		}
		
		listView.addFooterView(footerView);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		isWorldCupEnable = false;
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);		
	}
	
	@Override 
	public void homeAsUpIndicatorClick(View v) {
		super.homeAsUpIndicatorClick(v);
		onBackPressed();
	}
	
	private void createLoadingView() {
		// The empty frame is looked up on each call instead of being kept in a field; its previous
		// contents are replaced by the spinner.
		FrameLayout mEmpty = (FrameLayout) findViewById(R.id.empty);
		mEmpty.removeAllViews();
		ProgressBar pb = new ProgressBar(this, null, android.R.attr.progressBarStyle);	
		mEmpty.addView(pb);
	}
	
	private void removeLoadingView() {
		FrameLayout mEmpty = (FrameLayout) findViewById(R.id.empty);
		mEmpty.removeAllViews();
	}
	
	private void noInfoShow() {
		// Posted because callers include the worker threads, and views may only be changed on the
		// UI thread.
		handler.post(new Runnable() {			
			@Override
			public void run() {
				removeLoadingView();
				findViewById(R.id.tvNoInfo).setVisibility(View.VISIBLE);
			}
		});
	}
}
