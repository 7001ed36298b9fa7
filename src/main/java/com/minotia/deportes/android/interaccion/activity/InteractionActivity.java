/*
 * Lists the available events, and when an event is picked, either opens its only interaction or
 * shows that event's interactions in a second view. A background task loads the event list and an
 * advertisement, then binds both to the event list adapter or shows the default error dialog.
 * Clicks store the chosen event and interaction in public static fields, which
 * BaseInteractionTypeActivity reads when InteractionUtil starts the screen for that interaction
 * type. A view switcher holds the event list (child 0) and the interaction list (child 1), and
 * back steps from the second to the first before leaving the activity.
 */
package com.minotia.deportes.android.interaccion.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseActivity;
import com.minotia.deportes.android.common.dataservice.TrackerDataService;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.interaccion.adapter.EventListAdapter;
import com.minotia.deportes.android.interaccion.dataservice.InteractionDataService;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.util.InteractionUtil;
import com.minotia.deportes.android.interaccion.viewholder.EventListItemViewHolder;
import com.minotia.deportes.android.interaccion.viewholder.InteractionViewHolder;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

import java.util.List;

public class InteractionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    
    /**
     * Child indices of the view switcher: 0 is the event list and 1 is the interaction list of the
     * selected event.
     */
    private static final int VIEW_SWITCH_IDX_EVENT_LIST = 0;
    private static final int VIEW_SWITCH_IDX_INTERACTION_LIST = 1;
    
    private static final String LOG_TAG = InteractionActivity.class.getSimpleName();

    private InteractionDataService interactionDataService;
    private PublicidadDataService publicidadDataService;
    private TrackerDataService trackerDataService;
    
    private InteractionViewHolder interactionViewHolder;

    private InteractionEventsAsyncTask interactionEventsAsyncTask;
    
    private List<EventDto> eventList;
    private List<InteraccionDto> interactionList;
    
    private ProgressDialog progressDialog;    
    
    /**
     * Static so the interaction-type activities can read the selection; each click overwrites
     * them, so they hold the most recent choice.
     */
    public static EventDto currentEvent;
    public static InteraccionDto currentInteraction;
    
    /**
     * Handles clicks in the interaction list; position indexes interactionList, which onItemClick
     * fills before this list is shown, and the event title shown in the label is passed on to the
     * started screen.
     */
    private AdapterView.OnItemClickListener interactionListOnItemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            currentInteraction = interactionList.get(position);
            InteractionUtil.startInteractionActivity(InteractionActivity.this, currentInteraction.getType(), interactionViewHolder.getInteractionListViewHolder().getLblEventTitle().getText().toString(), trackerDataService);
            
        }
        
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        interactionDataService = BaseActivityBehavior.getTdAppCtx(this).getInteractionDataService();
        publicidadDataService = BaseActivityBehavior.getTdAppCtx(this).getPublicidadDataService();
        trackerDataService = BaseActivityBehavior.getTdAppCtx(this).getTrackerDataService();
            
        setContentView(R.layout.interaction);
        
        interactionViewHolder = new InteractionViewHolder(this);
        interactionViewHolder.getListViewEvents().setOnItemClickListener(this);
        interactionViewHolder.getInteractionListViewHolder().getListViewInteractions().setOnItemClickListener(interactionListOnItemClickListener);
        
        // Started once per activity instance; unlike ResultadosActivity, returning to this screen
        // does not reload the events.
        interactionEventsAsyncTask = new InteractionEventsAsyncTask();
        interactionEventsAsyncTask.execute();        
        
    }
    
    @Override
    protected void onPause() {
        
        super.onPause();
        
        // Only a finishing activity cancels the load, so a pause mid-load still lets the list be
        // filled.
        if(isFinishing() && interactionEventsAsyncTask != null && !interactionEventsAsyncTask.isCancelled()) {
            interactionEventsAsyncTask.cancel(true);
        }        
        
    }    
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        // position indexes eventList, the same list the adapter was built with once loading
        // succeeded.
        currentEvent = eventList.get(position);        
        
        // Exactly one interaction opens its screen directly; more than one shows the interaction
        // list; an empty list leaves the screen unchanged. For an event with three interactions,
        // child 1 shows all three, and back returns to child 0.
        if(currentEvent.getInteracciones().size() == 1) {    // El evento solo tiene una interaccion
            
            currentInteraction = currentEvent.getInteracciones().get(0);
            InteractionUtil.startInteractionActivity(this, currentInteraction.getType(), currentEvent.getName(), trackerDataService);
            
        } else if(currentEvent.getInteracciones().size() > 1) {     // El evento tiene mas de una interaccion
            
            // The cast expects the clicked row's tag to hold an EventListItemViewHolder, which the
            // interaction list header is filled from.
            EventListItemViewHolder currentEventListItemViewHolder = (EventListItemViewHolder)view.getTag();
            interactionList = eventList.get(position).getInteracciones();
            interactionViewHolder.getInteractionListViewHolder().populate(currentEventListItemViewHolder, interactionList);
            // Mostramos la vista de la lista de interacciones
            interactionViewHolder.getViewSwitcherEventsInteract().setDisplayedChild(InteractionActivity.VIEW_SWITCH_IDX_INTERACTION_LIST);
            
        } else if(currentEvent.getInteracciones().isEmpty()) {
            // TODO: No se que hacer aqui ?!
            
        }
        
    }
    
    @Override
    public void onBackPressed() {
        
        // From the interaction list, back returns to the event list; only from the event list does
        // it leave the activity.
        if(interactionViewHolder.getViewSwitcherEventsInteract().getDisplayedChild() == InteractionActivity.VIEW_SWITCH_IDX_INTERACTION_LIST) {
            interactionViewHolder.getViewSwitcherEventsInteract().setDisplayedChild(InteractionActivity.VIEW_SWITCH_IDX_EVENT_LIST);
        } else if(interactionViewHolder.getViewSwitcherEventsInteract().getDisplayedChild() == InteractionActivity.VIEW_SWITCH_IDX_EVENT_LIST) {
            super.onBackPressed();
        }
        
    }
    
    /**
     * onPreExecute shows the progress dialog on the UI thread, doInBackground fetches the events
     * and then the ad in separate try blocks, and onPostExecute binds the result or shows the
     * error and always dismisses the dialog.
     */
    private class InteractionEventsAsyncTask extends AsyncTask<Void,Void,Void> {
        
        /**
         * Set only when fetching events fails; it decides between the error dialog and binding in
         * onPostExecute.
         */
        private DataServiceException generatedException;
        private PublicidadDto publicidad;
        
        @Override
        protected void onPreExecute() {
            
            super.onPreExecute();
            
            progressDialog = ProgressDialog.show(InteractionActivity.this, "", InteractionActivity.this.getString(R.string.lbl_default_progress_msg), true);            
            
        }
        
        @Override
        protected Void doInBackground(Void... params) {
    
            try {
                
                eventList = interactionDataService.getEvents();                
                Log.d(LOG_TAG, "Eventos recuperados: " + eventList);
                
            } catch (DataServiceException e) {
                
                Log.e(LOG_TAG, "Error al recuperar eventos", e);
                // The ad is still fetched after an event failure, but its result is not used in
                // that case.
                generatedException = e;
                
            }
            
            try {
                
                // A failed ad fetch is only logged; publicidad stays null and is passed to the
                // adapter that way.
                publicidad = publicidadDataService.getPublicidad();
                
            } catch (DataServiceException e) {
                
                Log.e(LOG_TAG, "Error al recuperar la publicidad", e);
                
            }
            
            return null;
        
        }
        
        @Override
        protected void onPostExecute(Void result) {
            
            super.onPostExecute(result);
            
            // On failure the list gets no adapter, so eventList is never indexed by a click.
            if(generatedException != null) {
                BaseActivityBehavior.showDefaultDataAccessErrorDialog(InteractionActivity.this);
            } else {
                interactionViewHolder.getListViewEvents().setAdapter(new EventListAdapter(InteractionActivity.this, eventList, publicidad));
            }
            
            // Dismissed on both paths, after the list is bound or the error dialog is opened.
            progressDialog.dismiss();    
            
        }
        
    }

}
