/*
 * Lists news for one sport feed, chosen from a menu built out of NEWS_MENU, and opens a detail
 * screen for the tapped item. Each load runs in a LoadNoticiasTask given the LOAD_NOTICIAS_ACTION
 * string. A receiver registered only between onResume and onPause reacts to that action by pulling
 * the news and ad data from the current task into the list adapter. The shared state is
 * currentDeporteNoticia, currentNewsList, loadNoticiasTask and progressDialog: every new load
 * first dismisses the dialog or cancels the running task it replaces.
 */
package com.minotia.deportes.android.noticias.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.futbol.minxmin.activity.MinxMinActivity;
import com.minotia.deportes.android.noticias.adapter.NoticiasListAdapter;
import com.minotia.deportes.android.noticias.dataservice.NoticiasDataService;
import com.minotia.deportes.android.noticias.dto.NewsDto;
import com.minotia.deportes.android.noticias.dto.NewsFeedDto;
import com.minotia.deportes.android.noticias.task.LoadNoticiasTask;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenta una lista de noticias, al seleccionar un item de la lista se muestra el detalle de la noticia
 * El cual contiene el titulo, fecha, texto e imagen en caso de contar con ella.
 */
public class NoticiasActivity extends BaseActivity {
	
	private static final String LOG_TAG = NoticiasActivity.class.getName();
	
	//Acciones personalizadas para el broadcast receiver
	public static final String LOAD_NOTICIAS_ACTION = NoticiasActivity.class.getName() + "_LOAD_NOTICIAS_ACTION";
	
	private ImageView imgBtnMinxMin;
	private LinearLayout lyoMenuOptions;
	private ListView listViewNoticias;
	private NoticiasDataService noticiasDataService;
    private PublicidadDataService publicidadDataService;
    private LoadNoticiasTask loadNoticiasTask;

    private NoticiasListAdapter noticiasListAdapter;
    private ProgressDialog progressDialog;
    
    /**
     * Feed id of the selected menu option. It is empty until onResume defaults it to the first
     * menu entry, and it is kept across pause and resume, so coming back reloads the same feed.
     */
    private String currentDeporteNoticia;
    
    /**
     * The list last given to the adapter. Item clicks index into it by position, so it must be
     * replaced together with the adapter's data.
     */
    private List<NewsDto> currentNewsList;
    
    //Opciones del menú
    public static final NewsFeedDto[] NEWS_MENU = {new NewsFeedDto("tdhome", R.string.lbl_noticias_menu_hometd),
                                                   new NewsFeedDto("tdfutbol", R.string.lbl_noticias_menu_futbol),
                                                   new NewsFeedDto("tdbeisbol", R.string.lbl_noticias_menu_beisbol),
    									           new NewsFeedDto("tdnfl", R.string.lbl_noticias_menu_nfl),
    									           new NewsFeedDto("tdluchas", R.string.lbl_noticias_menu_luchas),
    									           new NewsFeedDto("tdbox", R.string.lbl_noticias_menu_box),
    									           new NewsFeedDto("tdnba", R.string.lbl_noticias_menu_nba),
    									           new NewsFeedDto("tdtenis", R.string.lbl_noticias_menu_tennis),
    									           new NewsFeedDto("tdautos", R.string.lbl_noticias_menu_autos),
    									           new NewsFeedDto("tdgolf", R.string.lbl_noticias_menu_golf),
    									           new NewsFeedDto("tdmasdeportes", R.string.lbl_noticias_menu_masdeportes)};
    
    
    /**
     * BroadcastReceiver para recibir las notificaciones de las acciones que se lanzaran desde la tarea en segundo plano
     */
    private BroadcastReceiver loadNoticiasBroadcastReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
        	// The receiver is registered only for this action; the check guards against any other
        	// intent.
        	if (LOAD_NOTICIAS_ACTION.equals(intent.getAction())) {
        		
        		try {
					// If getNoticias throws DataServiceException, currentNewsList and the adapter
					// are left unchanged and a standard error dialog is shown.
					currentNewsList = loadNoticiasTask.getNoticias();
					noticiasListAdapter.updateNoticias(currentNewsList, loadNoticiasTask.getPublicidad(), currentDeporteNoticia);
					
					// Scrolls back to the top whenever a new feed arrives.
					listViewNoticias.setSelection(0);
					
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al obtener las noticias", e);
					BaseActivityBehavior.showDefaultDataAccessErrorDialog(NoticiasActivity.this);
				}
				
				// Closes the dialog on both success and failure.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
        		
        	}
        }
    };
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noticias_main);
        
        // Both data services come from the application context and are handed to every task.
        noticiasDataService = BaseActivityBehavior.getTdAppCtx(this).getNoticiasDataService();
        publicidadDataService = BaseActivityBehavior.getTdAppCtx(this).getPublicidadDataService();
        
        // Starts empty; the receiver fills it when a load completes.
        noticiasListAdapter = new NoticiasListAdapter(this, new ArrayList<NewsDto>());
        
        lyoMenuOptions = (LinearLayout) findViewById(R.id.lyoMenuOptions);
        
        // Needs lyoMenuOptions found first. menuOptionClickListener is already set, because field
        // initializers run before onCreate.
        fillMenu();
        
        listViewNoticias = (ListView) findViewById(R.id.listNoticias);
        listViewNoticias.setAdapter(noticiasListAdapter);
        listViewNoticias.setOnItemClickListener(newsListItemClickListener);
        
        imgBtnMinxMin = (ImageView) findViewById(R.id.imgBtnMinxMin);
        imgBtnMinxMin.setOnClickListener(btnMinxMinClickListener);
        
    }
    
    
    @Override
	protected void onResume() {
		super.onResume();
		
		// Registered before the task starts, so its completion is not missed.
		registerBroadcastReceivers(true);
		
		if (StringUtil.isEmptyOrNull(currentDeporteNoticia)) {
			// For example, on the first resume the feed is empty or null and becomes "tdhome", and
			// the task below executes with "tdhome".
			currentDeporteNoticia = NEWS_MENU[0].getIdDeporte();
		}

    	// A new dialog on each resume; the previous one was dismissed in onPause.
    	progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);
		
		// Normally onPause has already cancelled the old task, and the isCancelled check skips a
		// second cancel.
		cancelAllPendingTasks();
		
		loadNoticiasTask = new LoadNoticiasTask(LOAD_NOTICIAS_ACTION, this, noticiasDataService, publicidadDataService);
		loadNoticiasTask.execute(currentDeporteNoticia);
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		// Cancelling and then unregistering means a result that arrives after pause is not
		// delivered; the next onResume starts a fresh load.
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
	
	
	/**
	 * Cancela todas las tareas pendientes
	 */
	private void cancelAllPendingTasks() {
		
		if (loadNoticiasTask != null && !loadNoticiasTask.isCancelled()) {
			// Passing true allows the running work to be interrupted.
			loadNoticiasTask.cancel(true);
		}
	}
	
	
	/**
	 * Registra o desregistra los broadcast receivers
	 * 
	 * @param register true para registrar, false en otro caso 
	 */
	private void registerBroadcastReceivers(boolean register) {
		if (register) {
			Log.d(LOG_TAG, "Registrando broadcast receivers");
			// Register and unregister must stay paired in onResume and onPause, since
			// unregistering a receiver that is not registered throws IllegalArgumentException.
			registerReceiver(loadNoticiasBroadcastReceiver, new IntentFilter(LOAD_NOTICIAS_ACTION));
		} else {
			Log.d(LOG_TAG, "Desregistrando broadcast receivers");
			unregisterReceiver(loadNoticiasBroadcastReceiver);
		}
	}
	
	
	
	/****************************
	 * LISTENERS
	 ****************************/
	
	
	/**
	 * Listener para aplicar la logica de las opciones del menu
	 */
	private View.OnClickListener menuOptionClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the option's feed id, set in fillMenu.
			currentDeporteNoticia = (String) v.getTag();
			
			// Dismissing the old dialog first keeps dialogs from stacking when options are tapped
			// in quick succession.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
	    	progressDialog = ProgressDialog.show(NoticiasActivity.this, "", getString(R.string.lbl_default_progress_msg), true);

	    	cancelAllPendingTasks();
			
			// Empties the list and the adapter together, with no ad data, so the old feed's rows
			// vanish and positions still match currentNewsList while the new feed loads.
			currentNewsList = new ArrayList<NewsDto>();
			noticiasListAdapter.updateNoticias(currentNewsList, null ,currentDeporteNoticia);
			noticiasListAdapter.notifyDataSetChanged();
			
			loadNoticiasTask = new LoadNoticiasTask(LOAD_NOTICIAS_ACTION, NoticiasActivity.this, noticiasDataService, publicidadDataService);
			loadNoticiasTask.execute(currentDeporteNoticia);
			
			// Logs the feed switch under the "noticias" category with the feed id.
			getTrackerDataService().trackEventNew("noticias", currentDeporteNoticia, null, 0);
			
		}
	};
	
	
	/**
	 * Listener para lanzar la actividad de MinxMin
	 */
	private View.OnClickListener btnMinxMinClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(NoticiasActivity.this, MinxMinActivity.class);
			startActivity(intent);
		}
	};
	
	
	private AdapterView.OnItemClickListener newsListItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.d(LOG_TAG, "Seleccionado el item: " + position);
			
			// The intent below carries no extras; the chosen item is stored in the application
			// context just before the detail activity starts.
			BaseActivityBehavior.getTdAppCtx(NoticiasActivity.this).setCurrentSelectedNew(currentNewsList.get(position));
			
			getTrackerDataService().trackEventNew("noticias", currentDeporteNoticia, currentNewsList.get(position).getTitulo(), 0);
			
			Intent intent = new Intent(NoticiasActivity.this, NoticiasDetalleActivity.class);
			startActivity(intent);
		}
	};
	
	
	/****************************
	 * VIEW BUILDERS
	 ****************************/
	
	
	
	/**
	 * Construye el menu de noticias
	 */
	private void fillMenu() {
		
		LayoutInflater inflater  =  (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View currentView;
		TextView currentLblOpcion;
		
		for (NewsFeedDto currentMenuItem : NEWS_MENU) {
			// Inflating with no parent means the item's root layout attributes are not applied, so
			// addView uses the LinearLayout's defaults.
			currentView = inflater.inflate(R.layout.noticias_menu_item, null);
			
			currentLblOpcion = (TextView) currentView.findViewById(R.id.lblOpcion);
			currentLblOpcion.setText(getString(currentMenuItem.getMenuLabel()));
			// The feed id travels in the label's tag and is read back in menuOptionClickListener.
			currentLblOpcion.setTag(currentMenuItem.getIdDeporte());
			currentLblOpcion.setOnClickListener(menuOptionClickListener);
			
			lyoMenuOptions.addView(currentView);
		}
	}
	
}
