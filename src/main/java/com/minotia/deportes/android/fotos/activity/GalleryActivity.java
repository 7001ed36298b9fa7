/*
 * Shows the photos of one gallery handed over by the launching intent and lets a long press share
 * that gallery. onCreate reads the GaleriaDto from the intent extras. onResume registers a
 * broadcast receiver, turns each photo's URL into the adapter's data and installs the adapter.
 * onPause cancels any pending task and unregisters the receiver. When the receiver gets its
 * action, it rebuilds the adapter from the photos of loadGalleryTask, or shows the default error
 * dialog if that fails.
 */
package com.minotia.deportes.android.fotos.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixrerel.androidutil.share.util.ShareUtil;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;
import com.minotia.deportes.android.common.adapter.CustomWebGalleryAdapter;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.widgets.CustomGallery;
import com.minotia.deportes.android.fotos.dto.FotoDto;
import com.minotia.deportes.android.fotos.dto.GaleriaDto;
import com.minotia.deportes.android.fotos.task.LoadGalleryTask;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
	
 private static final String LOG_TAG = GalleryActivity.class.getName();
 private CustomGallery galleryFotos;
 private CustomWebGalleryAdapter galleryAdapter;
 /**
  * Latest photo list shown, in the same order as the adapter's URLs, so gallery position i matches
  * index i here.
  */
 private List<FotoDto> fotoList;
 /**
  * Gallery taken from the launching intent; its photo list feeds onResume and it is what a long
  * press shares.
  */
 private GaleriaDto currentGalleryUrl;
 
 
 public static final String INTENT_PARAM_URL_GALLERY = "URL_GALLERY";
 
 private ProgressDialog progressDialog;
 private LoadGalleryTask loadGalleryTask;
 
 
	/**
	 * Appending to the class name makes the action string specific to this activity.
	 */
	public static final String LOAD_GALLERY_PHOTOS_ACTION = new StringBuilder(GalleryActivity.class.getName()).append("_LOAD_GALLERY_PHOTOS_ACTION").toString();
	
	private BroadcastReceiver loadGalleryBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores any intent whose action is not the photo-load action.
			if (LOAD_GALLERY_PHOTOS_ACTION.equals(intent.getAction())) {
				
				try {
					fotoList = loadGalleryTask.getFotos();
					List<String> imgUrls = new ArrayList<String>();
					// Maps each FotoDto to its image URL, keeping list order.
					for (FotoDto currentFoto : fotoList) {
						imgUrls.add(currentFoto.getDatosFoto().getUrl());
					}
					galleryAdapter = new CustomWebGalleryAdapter(GalleryActivity.this, imgUrls);
					galleryFotos.setAdapter(galleryAdapter);
				}catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al obtener las fotos", e);
					
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(GalleryActivity.this);
				}
				
				// Dismissed on both the success and the error path.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fotos_galeria);
		galleryFotos = (CustomGallery) findViewById(R.id.galleryFotos);
		// The activity must be started with this extra set; GalleryListActivity.onListItemClick
		// supplies a clone of the chosen gallery.
		currentGalleryUrl = (GaleriaDto) getIntent().getExtras().getSerializable(INTENT_PARAM_URL_GALLERY);
		galleryFotos.setOnItemLongClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    registerBroadcastReceivers(true);
	    // Indeterminate dialog. The photos are already in the DTO, so it is dismissed again at the
	    // end of this method.
	    progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);
		
		fotoList = currentGalleryUrl.getFotoList(); //Obtenemos la lista de fotos que contiene la galery
		List<String> imgUrls = new ArrayList<String>();
		for (FotoDto currentFoto : fotoList) {
			imgUrls.add(currentFoto.getDatosFoto().getUrl());
		}
		galleryAdapter = new CustomWebGalleryAdapter(GalleryActivity.this, imgUrls);
		galleryFotos.setAdapter(galleryAdapter);
		
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		
	}
	
    @Override
	protected void onPause() {
		super.onPause();
		
		// Tasks are cancelled before the receiver is unregistered.
		cancelAllPendingTasks();
		registerBroadcastReceivers(false);
		
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void cancelAllPendingTasks() {
		// The null check covers a task that was never created, and isCancelled skips a repeat
		// cancel.
		if (loadGalleryTask != null && !loadGalleryTask.isCancelled()) {
			loadGalleryTask.cancel(true);
		}

	}

	/**
	 * Calls must alternate, register in onResume and unregister in onPause, since
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 */
	private void registerBroadcastReceivers(boolean register) {
		if (register) {
			Log.d(LOG_TAG, "Registrando broadcast receivers");
			registerReceiver(loadGalleryBroadcastReceiver, new IntentFilter(LOAD_GALLERY_PHOTOS_ACTION));
			
		} else {
			Log.d(LOG_TAG, "Desregistrando broadcast receivers");
			unregisterReceiver(loadGalleryBroadcastReceiver);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d(LOG_TAG, "Galeria seleccionada: " + currentGalleryUrl);
		// Shares the whole gallery whatever photo position was pressed, reusing the list screen's
		// Shareable.
		ShareUtil.getSharer(this).share(new GalleryListActivity.ShareableGallery(this, currentGalleryUrl));
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to ShareUtil's Facebook object, so an authorization flow started while
		// sharing can complete.
		ShareUtil.getFacebook(this).authorizeCallback(requestCode, resultCode, data);
	}
}
