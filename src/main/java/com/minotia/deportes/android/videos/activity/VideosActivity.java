/*
 * Shows a list of videos from a feed, plays one on tap and shares it on long press. Loading runs
 * in a LoadVideosTask started on every resume. The activity learns the load has finished through a
 * broadcast with LOAD_VIDEOS_ACTION; its receiver pulls the videos and ad data from that task into
 * the adapter and closes the progress dialog. Receiver registration, the dialog and the task are
 * all set up in onResume and torn down in onPause, so they live only while the screen is in the
 * foreground.
 */
package com.minotia.deportes.android.videos.activity;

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

import com.calletro.util.StringUtil;
import com.ixrerel.androidutil.common.dao.UrlShorteningDao;
import com.ixrerel.androidutil.share.dao.TwitterTask;
import com.ixrerel.androidutil.share.dto.EmailDto;
import com.ixrerel.androidutil.share.dto.FacebookPostDto;
import com.ixrerel.androidutil.share.util.ShareUtil;
import com.ixrerel.androidutil.share.util.Shareable;
import com.ixrerel.androidutil.share.util.TwitterUtil;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.activity.BaseListActivity;
import com.minotia.deportes.android.common.activity.VideoPlayerActivity;
import com.minotia.deportes.android.common.exception.DataServiceException;
import com.minotia.deportes.android.common.util.BaseActivityBehavior;
import com.minotia.deportes.android.common.util.DateUtil;
import com.minotia.deportes.android.common.util.Log;
import com.minotia.deportes.android.publicidad.dataservice.PublicidadDataService;
import com.minotia.deportes.android.videos.adapter.VideosListAdapter;
import com.minotia.deportes.android.videos.dataservice.VideosDataService;
import com.minotia.deportes.android.videos.dto.VideoDto;
import com.minotia.deportes.android.videos.task.LoadVideosTask;

import java.util.ArrayList;
import java.util.List;

public class VideosActivity extends BaseListActivity implements AdapterView.OnItemLongClickListener {
	
	private static final String LOG_TAG = VideosActivity.class.getName();
	
	
	public static final String LOAD_VIDEOS_ACTION = VideosActivity.class.getName() + "_LOAD_VIDEOS_ACTION";



	
	
	private VideosListAdapter videosListAdapter;
	private LoadVideosTask loadVideosTask;
	
	
	
	private ProgressDialog progressDialog;
	
	
	/**
	 * Set from the load result. The adapter inserts ad rows into this same list object, so its
	 * indexes match list positions. Stays null until the first successful load.
	 */
	private List<VideoDto> videoList;
	
	
	
	private VideosDataService videosDataService;
	private PublicidadDataService publicidadDataService;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.videos_main);
		
		
		
		
		
		// A caller may name another feed through the videoFeedUrl extra; when it is missing or
		// empty, the default feed from resources is used.
		String urlFeedVideo = getIntent().getStringExtra("videoFeedUrl");
		if(StringUtil.isEmpty(urlFeedVideo)){
			urlFeedVideo = getString(R.string.url_feed_videos);
		}
		
		videosDataService = BaseActivityBehavior.getTdAppCtx(this).getVideosDataService(urlFeedVideo);
		publicidadDataService = BaseActivityBehavior.getTdAppCtx(this).getPublicidadDataService();
		
		
		// Starts empty, so the list shows no rows until the load broadcast arrives.
		videosListAdapter = new VideosListAdapter(this, new ArrayList<VideoDto>());
		setListAdapter(videosListAdapter);
		
		
		
		getListView().setOnItemLongClickListener(this);
	}


	@Override
    protected void onResume() {
        super.onResume();
        
        // Registered before the task starts, so its completion broadcast cannot be missed.
        registerBroadcastReceivers(true);

		// Indeterminate dialog shown for the whole load; the receiver or onPause dismisses it.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.lbl_default_progress_msg), true);
        
        // Cancels a task still running from an earlier resume before the field is pointed at the
        // new one.
        cancelAllPendingTasks();
        loadVideosTask = new LoadVideosTask(LOAD_VIDEOS_ACTION, this, videosDataService, publicidadDataService);
        loadVideosTask.execute();
    }
	
	@Override
    protected void onPause() {

    	super.onPause();

    	// Each pause undoes what onResume set up, which keeps registerReceiver and
    	// unregisterReceiver paired; unregistering a receiver that is not registered throws
    	// IllegalArgumentException.
    	cancelAllPendingTasks();
    	
    	registerBroadcastReceivers(false);
    	
		if(progressDialog != null){
			progressDialog.dismiss();
		}
    }
    
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    	super.onConfigurationChanged(newConfig);
    }

	private void cancelAllPendingTasks(){
		
		// Only a task not yet cancelled is cancelled; passing true allows a running task to be
		// interrupted.
		if(loadVideosTask != null && !loadVideosTask.isCancelled()) {
			loadVideosTask.cancel(true);
			
    	}
		
	}
	
	
	
	private BroadcastReceiver loadVideosBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Results are read from the task field, which the latest onResume pointed at the task
        	// created with this action.
        	if(LOAD_VIDEOS_ACTION.equals(intent.getAction())){
        		try {
					// A load error surfaces here as DataServiceException and is handled below with
					// a log entry and the default error dialog. The adapter and videoList then
					// keep their previous contents.
					videoList = loadVideosTask.getVideos();
					
					videosListAdapter.updateVideos(videoList, loadVideosTask.getPublicidad());
					
					
				} catch (DataServiceException e) {
					Log.e(LOG_TAG, "Error al obtener la lista de videos", e);
				    BaseActivityBehavior.showDefaultDataAccessErrorDialog(VideosActivity.this);
					
				}
        		
				// Runs whether or not the load succeeded, so the dialog does not stay up once a
				// result arrives.
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
        	
        }
    };
    
    private void registerBroadcastReceivers(boolean register) {

    	String loadVideosAction = LOAD_VIDEOS_ACTION;

    	if(register) {
    		Log.d(LOG_TAG, "Registrando broadcast receivers");
    		registerReceiver(loadVideosBroadcastReceiver,  new IntentFilter(loadVideosAction));
    	} else {
    		Log.d(LOG_TAG, "Desregistrando broadcast receivers");
    		unregisterReceiver(loadVideosBroadcastReceiver);
    	}
    }
	
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	
    	super.onListItemClick(l, v, position, id);
    	
    	
    	
    	Log.d(LOG_TAG, "Seleccionado el item: " + position);
    	
    	
    	
    	
    	// Sends a tracking event tagged videos that carries the chosen video's title, before
    	// playback starts.
    	getTrackerDataService().trackEventNew("videos", videoList.get(position).getTitulo(), null, 0);
    	
    	
    	
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        // The player receives the video URL under the key videoFileName.
        intent.putExtra("videoFileName", videoList.get(position).getUrlVideo());
        startActivity(intent);
    }


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	    Log.d(LOG_TAG, "On Long click: " + position);
		ShareUtil.getSharer(VideosActivity.this).share(new ShareableVideo(videoList.get(position)));
		
		// Returning true consumes the long press, so onListItemClick does not also fire and start
		// playback.
		return true;
	}
	
	
	
	
	
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the Facebook helper so a Facebook login started while sharing
        // can complete; results for other requests pass through it too.
        ShareUtil.getFacebook(VideosActivity.this).authorizeCallback(requestCode, resultCode, data);

    }
	
	
	
	
	
	/**
	 * Adapts one VideoDto to Shareable, so the sharer can build email, Facebook and Twitter
	 * content from it when asked.
	 */
	private class ShareableVideo implements Shareable {
		
		private VideoDto lVideo;
		

		public ShareableVideo(VideoDto lVideo) {
			this.lVideo = lVideo;
		}

		@Override
		public EmailDto getEmailData() {
			// Subject is the title. The body format string receives the title, then the date and
			// duration joined by " - ", then the info URL.
			EmailDto email = new EmailDto(lVideo.getTitulo(), String.format(getString(R.string.share_msg_format_email), lVideo.getTitulo(), (DateUtil.formatDate(lVideo.getFecha(), getString(R.string.dd_mm_yyyy_date_format_2)) + " - " + lVideo.getDuracion()), lVideo.getUrlInfo()),true);
			return email;
		}

		@Override
		public FacebookPostDto getFacebookData() {
			// Links to the info page with the thumbnail; the title is passed twice, around a fixed
			// caption from resources.
			FacebookPostDto facebookData = new FacebookPostDto(lVideo.getUrlInfo(), lVideo.getUrlThumbnail(), 
					                                           lVideo.getTitulo(), 
					                                           getString(R.string.lbl_facebook_share_link_caption),
					                                           lVideo.getTitulo());
			return facebookData;
		}

		@Override
		public TwitterTask.Tweetable getTweetable() {
			TwitterTask.Tweetable tweetable = new TwitterTask.Tweetable() {
				
				@Override
				public String getTextToTweet(UrlShorteningDao urlShorteningDao) {
					// Only the title and info URL are used; the given UrlShorteningDao is passed
					// through to TwitterUtil with them.
					return TwitterUtil.getTextToTweet(lVideo.getTitulo(), null, lVideo.getUrlInfo(), urlShorteningDao);
					
				}
			};
			return tweetable;
		}
		
	}
}
