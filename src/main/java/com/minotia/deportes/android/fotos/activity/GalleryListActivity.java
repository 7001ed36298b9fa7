/*
 * Lists photo galleries and lets the user open or share one. On each resume the activity registers
 * a broadcast receiver, shows a progress dialog, cancels any earlier LoadGalleryListTask and
 * starts a new one. The new task is given the action string the receiver filters on. When that
 * broadcast arrives, the receiver copies the galleries and advertising data from the task into the
 * adapter and dismisses the dialog. A tap opens GalleryActivity with a clone of the chosen
 * gallery, a long press shares it through ShareableGallery, and onPause undoes the resume steps.
 */
package com.minotia.deportes.android.fotos.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.share.dao.TwitterTask;
import com.ixrerel.androidutil.share.dto.EmailDto;
import com.ixrerel.androidutil.share.dto.FacebookPostDto;
import com.ixrerel.androidutil.share.util.ShareUtil;
import com.ixrerel.androidutil.share.util.Shareable;
import com.ixrerel.androidutil.share.util.TwitterUtil;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.fotos.adapter.GalleryListAdapter;
import com.minotia.deportes.android.fotos.dataservice.FotosDataService;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.fotos.task.LoadGalleryListTask;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;

import java.util.ArrayList;
import java.util.List;

public class GalleryListActivity extends BaseListActivity implements AdapterView.OnItemLongClickListener {

	private static final String LOG_TAG = GalleryListActivity.class.getName();

	private GalleryListAdapter				galleryListAdapter;
	/**
	 * Filled only when the load broadcast arrives; both click handlers index it by list position.
	 */
	private List<GaleriaDto>				galleryList;

	private LoadGalleryListTask				loadGalleryListTask;

	private FotosDataService				fotosDataService;
	private PublicidadDataService			publicidadDataService;
	
	private ProgressDialog					progressDialog;

	/**
	 * Action built from the class name; it is passed to each task and is the only action the
	 * receiver handles.
	 */
	public static final String				LOAD_GALLERIES_ACTION	= new StringBuilder(GalleryListActivity.class.getName()).append("_LOAD_GALLERIES_ACTION").toString();

	private BroadcastReceiver				loadGalleryListBroadcastReceiver	= new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with any other action are ignored.
			if (LOAD_GALLERIES_ACTION.equals(intent.getAction())) {
				try {
					// Read from the task currently held in the field, so results of a replaced
					// task are not used.
					galleryList = loadGalleryListTask.getGalerias();
					// The galleries and the advertising data both come from the same finished
					// task.
					galleryListAdapter.updateGallery(galleryList, loadGalleryListTask.getPublicidad());
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al obtener la lista de galerias", e);
					
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(GalleryListActivity.this);
				}
				
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_list_main);

		// Both data services are fetched once here and handed to every task created in onResume.
		fotosDataService = BaseActivityBehavior.getTdAppCtx(this).getFotosDataService();
		publicidadDataService = BaseActivityBehavior.getTdAppCtx(this).getPublicidadDataService();
		// Starts with an empty list so the ListView has an adapter before any data arrives;
		// updateGallery fills it later.
		galleryListAdapter = new GalleryListAdapter(this, new ArrayList<GaleriaDto>());
		setListAdapter(galleryListAdapter);

		// Long presses go to onItemLongClick, while short taps go to onListItemClick.
		getListView().setOnItemLongClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver is registered before the task starts, so a quick result still finds a
		// listener.
		registerBroadcastReceivers(true);
		progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);

		// Stops a task left from an earlier resume before the field is replaced.
		cancelAllPendingTasks();

		loadGalleryListTask = new LoadGalleryListTask(LOAD_GALLERIES_ACTION, this, fotosDataService, publicidadDataService);

		loadGalleryListTask.execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Undoes onResume: cancels the task first, then unregisters the receiver and dismisses the
		// dialog.
		cancelAllPendingTasks();
		registerBroadcastReceivers(false);
		
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	   
	}
	
	private void cancelAllPendingTasks() {
		// The null check covers the first resume, and isCancelled skips a repeat cancel.
		if (loadGalleryListTask != null && !loadGalleryListTask.isCancelled()) {
			loadGalleryListTask.cancel(true);
		}

	}

	/**
	 * Must be called with true and false in turn, matching onResume and onPause, because
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 */
	private void registerBroadcastReceivers(boolean register) {
		if (register) {
			Log.d(LOG_TAG, "Registrando broadcast receivers");
			registerReceiver(loadGalleryListBroadcastReceiver, new IntentFilter(LOAD_GALLERIES_ACTION));
		} else {
			Log.d(LOG_TAG, "Desregistrando broadcast receivers");
			unregisterReceiver(loadGalleryListBroadcastReceiver);
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.d(LOG_TAG, "Seleccionado el item: " + position);
		
		// Records a tracking event under "fotos", named by the selected gallery's title.
		getTrackerDataService().trackEventNew("fotos", (galleryList.get(position)).getTitulo(), null, 0);
		
		Intent intent = new Intent(this, GalleryActivity.class);

		// Passes the DTO's clone rather than the list entry itself; GalleryActivity reads it back
		// with getSerializable.
		intent.putExtra(GalleryActivity.INTENT_PARAM_URL_GALLERY, galleryList.get(position).clone());

		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true below consumes the long press, so no tap is delivered for it.
		ShareUtil.getSharer(this).share(new ShareableGallery(this, galleryList.get(position)));
		return true;
	}
	
	/**
	 * Static and public so GalleryActivity can also build it. Each getter draws its data from the
	 * one GaleriaDto given here, and context is used only to read string resources.
	 */
	public static class ShareableGallery implements Shareable {
		GaleriaDto lGallery;

		private Context context;

		public ShareableGallery(Context context, GaleriaDto lGallery) {
			this.lGallery = lGallery;
			this.context = context;

		}

		@Override
		public EmailDto getEmailData() {
			// Title, description and gallery URL fill the format string's placeholders in that
			// order.
			String emailBody = String.format(context.getString(R.string.share_msg_format_email), lGallery.getTitulo(), lGallery.getDescripcion(), lGallery.getUrlGallery());
			EmailDto email = new EmailDto(lGallery.getTitulo(), emailBody, true);
			return email;
		}

		@Override
		public FacebookPostDto getFacebookData() {
			// Arguments are the gallery link, thumbnail, title, a fixed caption from resources and
			// the description.
			FacebookPostDto facebookData = new FacebookPostDto(lGallery.getUrlGallery(), lGallery.getUrlThumbnail(), lGallery.getTitulo(), context.getString(R.string.lbl_facebook_share_link_caption), lGallery.getDescripcion());
			return facebookData;
		}

		@Override
		public TwitterTask.Tweetable getTweetable() {
			// The tweet text is built only when asked, using the UrlShorteningDao the caller
			// supplies and passing null as the second argument.
			TwitterTask.Tweetable tweetable = new TwitterTask.Tweetable() {

				@Override
				public String getTextToTweet(UrlShorteningDao urlShorteningDao) {
					return TwitterUtil.getTextToTweet(lGallery.getTitulo(), null, lGallery.getUrlGallery(), urlShorteningDao);
				}
			};

			return tweetable;
		}
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to ShareUtil's Facebook object, so a Facebook login started from a
		// share can finish.
		ShareUtil.getFacebook(this).authorizeCallback(requestCode, resultCode, data);
	}

	
}
