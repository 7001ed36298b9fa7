/*
 * Extends the Player activity with a sliding drawer for live channels that offers home and visitor
 * lineup links and alternate camera streams. onItemLoaded stores the item's ui tag, and the first
 * non-preroll prepareVideo then calls initCustomBtns. That method asks
 * VideoPlayerCamerasCategoryLoader for cameras and lineup links and builds the drawer in its
 * callback. Picking a camera rewrites the inherited vodItem's name and stream URL and prepares
 * that stream. Analytics go through mAnalyticsTracker, which is replaced and initialized when
 * attached to the window and destroyed when detached.
 */
package com.minotia.deportes.android.player;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.activities.OrientedWebView;
import com.calletro.activities.Player;
import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.model.APVodItem;
import com.calletro.util.StringUtil;
import com.minotia.deportes.android.Deportes;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.analytics.AnalyticsTracker;
import com.minotia.deportes.android.loaders.VideoPlayerCamerasCategoryLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of the Player.
 */
public class CustomPlayer extends Player {

    DeportesSlidingDrawer mDrawerMenu;

    boolean isMenuOpen = false;

    /**
     * Set after the first non-preroll prepareVideo whether or not the drawer was actually built,
     * so initCustomBtns runs at most once per activity.
     */
    boolean menuLoaded = false;

    private CameraBaseAdapter mDrawerAdapter;

    private List<APChannel> mChannels;

    private String mVideoUiTag;

    /**
     * First link from the loader; it backs the home lineup row.
     */
    private String lineUp1;

    /**
     * Second link, if any; it backs the visitors lineup row.
     */
    private String lineUp2;

    private ListView mDrawerCamerasList;

    /**
     * onCreate tracks with this initial instance; onAttachedToWindow swaps in a new one and
     * initializes it.
     */
    private AnalyticsTracker mAnalyticsTracker = new AnalyticsTracker();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isChannel) {
            // The index is shown one-based: a SELECTED_VIDEO_ITEM of 0 is tracked as "vivo-1".
            mAnalyticsTracker.track("vivo-" + (Deportes.SELECTED_VIDEO_ITEM + 1), "", "");
        }
    }

    @Override
    public void prepareVideo(final String currentStreamUrl,
                                final boolean isPreroll) {

        super.prepareVideo(currentStreamUrl, isPreroll);
        // Skips preroll preparation so the drawer is set up for the main stream only, and only the
        // first time.
        if ((isPreroll == false) && (menuLoaded == false)) {
            initCustomBtns();
            menuLoaded = true;
        }
    }

    @Override
    public void onItemLoaded(final APVodItem vodItem) {

        // Stored before delegating, so getVideoUiTag already returns it for anything the
        // superclass does with the item.
        mVideoUiTag = vodItem.getUi_tag();
        super.onItemLoaded(vodItem);
    }

    public void sendCameraLinkToPrepareVideo(final String cameraLink) {
        // A camera switch reuses the normal preparation path as a main stream; menuLoaded is
        // already true by then, so the drawer is not rebuilt.
        prepareVideo(cameraLink, false);
    }

    @Override
    public void waitForHLSVodToBeReady(final boolean preloadVod) {

        super.waitForHLSVodToBeReady(preloadVod);
    }

    public String getVideoUiTag() {
        return mVideoUiTag;
    }

    public void initCustomBtns() {

        // Nothing is loaded for non-channel items or an empty ui tag, and the drawer views keep
        // their layout state.
        if (isChannel) {

            String videoId = getVideoUiTag();

            if (TextUtils.isEmpty(videoId) == false) {

                VideoPlayerCamerasCategoryLoader vpcl = new VideoPlayerCamerasCategoryLoader
                        (new VideoPlayerCamerasCategoryLoader.CamerasLoadedListener() {
                            @Override
                            public void camerasLoaded(List<APChannel> channels,
                                                      List<String> lineUpLinks) {

                                mChannels = channels;

                                // A single link fills only lineUp1, so the visitors row is hidden;
                                // a null list leaves both links unchanged.
                                if (lineUpLinks != null) {
                                    if (lineUpLinks.size() > 0) {
                                        lineUp1 = lineUpLinks.get(0);
                                    }

                                    if (lineUpLinks.size() > 1) {
                                        lineUp2 = lineUpLinks.get(1);
                                    }
                                }

                                initDrawerMenu();

                            }
                        });
                vpcl.getCategoryIdByUiTag(videoId);
            }
        }
    }

    /**
     * Configure the drawer item.
     */
    private void initDrawerMenu() {

        // The drawer is kept if any of the three sources exists; otherwise its whole container is
        // hidden.
        if ((lineUp1 != null) || (lineUp2 != null) || (mChannels != null)) {

            mDrawerMenu = (DeportesSlidingDrawer) findViewById(R.id.deportest_menu_drawer);

            View lineup1 = findViewById(R.id.lineUpHome);
            View lineup2 = findViewById(R.id.lineUpVisitors);
            View divider1 = findViewById(R.id.homeDivider);
            View divider2 = findViewById(R.id.visitorDivider);

            // divider1 sits between the two lineup rows: it is hidden when either row is missing,
            // so it shows only when both links exist.
            if (lineUp1 == null) {
                lineup1.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
            } else {
                final TextView lineupNumberHome = (TextView)
                        lineup1.findViewById
                                (R.id.tvPosition);
                lineupNumberHome.setText(getResources().getString(R.string
                        .drawer_lineup_number_home));
                lineup1.setOnClickListener(mOnLineUpClick);
            }

            if (lineUp2 == null) {
                lineup2.setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
                divider1.setVisibility(View.GONE);
            } else {
                final TextView lineupNumberVisitor = (TextView) lineup2.findViewById(R.id.tvPosition);
                lineupNumberVisitor.setText(getResources().getString(R.string.drawer_lineup_number_visitor));
                lineup2.setOnClickListener(mOnLineUpClick);
            }

            // divider2 shows only when both the visitors row and the camera list exist, since it
            // is hidden in either absence.
            if (mChannels == null) {
                findViewById(R.id.cameraAngles).setVisibility(View.GONE);
                divider2.setVisibility(View.GONE);
            }

            // Runs even with no channels, giving the list an empty adapter and making the drawer
            // visible for the lineup rows.
            initDrawerCamerasAdapter();
        } else {

            View drawerContainer = findViewById(R.id.drawerContainer);
            drawerContainer.setVisibility(View.GONE);
        }
    }

    private void initDrawerCamerasAdapter() {

        // The camera angles header toggles the drawer only when there are cameras to show.
        if (mChannels != null) {
            findViewById(R.id.cameraAngles).setOnClickListener(mOnDrawerMenuClick);
        }

        mDrawerMenu.setVisibility(View.VISIBLE);

        ImageBaseAdapter.Mapper mapper = new ImageBaseAdapter.Mapper("video_player_drawer_stadium_item", R.id.ivStadium);

        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<ImageLoader
                .ImageHolder>();

        if (mChannels != null) {
            for (APChannel channel : mChannels) {
                // Each holder carries the stream URL and name as extensions so the click handler
                // can read them back from the row's tag.
                ImageLoader.ImageHolder holder = new ImageLoader.ImageHolder("", channel.getId(),
                        channel.getImages_json());
                imageHolders.add(holder);

                holder.setExtension("streamURL", channel.getStream_url());
                holder.setExtension("category_name", channel.getName());
            }
        }
        mDrawerAdapter = new CameraBaseAdapter(CustomPlayer.this,
                imageHolders, mapper, "multicamera_placeholder");

        mDrawerCamerasList = (ListView) findViewById(R.id.lvAngleCameras);

        mDrawerCamerasList.setAdapter(mDrawerAdapter);

        mDrawerCamerasList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {

                // Only currently visible children are cleared; the stored highlighted position
                // lets CameraBaseAdapter draw recycled rows correctly afterwards.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) != null) {
                        parent.getChildAt(i).setBackgroundColor(0);
                    }
                }

                view.setBackgroundColor(
                    getResources().getColor(R.color.drawer_cameras_item_background));
                mDrawerAdapter.setHighlitedPosition(position);
                
                // The cast expects the row's tag to be the ImageHolder built above, which carries
                // the extensions read next.
                ImageLoader.ImageHolder tag = (ImageLoader.ImageHolder) view.getTag();

                final String sreamURL = tag.getExtension("streamURL");
                final String name = tag.getExtension("category_name");

                // With an empty URL the row is still highlighted and tracked and the drawer still
                // closes, but playback is left as it is. Otherwise the item is updated, current
                // playback stopped and the preloader shown before the new stream is prepared.
                if (StringUtil.isEmpty(sreamURL) == false) {
                    vodItem.setName(name);
                    vodItem.setStream_url(sreamURL);
                    videoView.stopPlayback();
                    startPreloader();
                    sendCameraLinkToPrepareVideo(sreamURL);
                }

                // Tracked on a separate thread; position is shown one-based, so the first camera
                // is "camara-1".
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        mAnalyticsTracker.track("vivo-" + (Deportes.SELECTED_VIDEO_ITEM + 1),
                                "camara-" + (position + 1),
                                "");

                    }
                }).start();

                mDrawerMenu.animateClose();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {

        // A fresh tracker per attachment pairs with destroy in onDetachedFromWindow.
        mAnalyticsTracker = new AnalyticsTracker();
        mAnalyticsTracker.initialize(this);
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {

        mAnalyticsTracker.destroy();
        super.onDetachedFromWindow();
    }

    protected View.OnClickListener mOnDrawerMenuClick = new View.OnClickListener() {

        @Override
        public synchronized void onClick(final View v) {
            mDrawerMenu.animateToggle();
        }
    };

    private final View.OnClickListener mOnLineUpClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            String link = null;

            // Views other than the two lineup rows leave link null, so nothing opens.
            switch (v.getId()) {
                case R.id.lineUpHome: {
                    link = lineUp1;
                }
                break;
                case R.id.lineUpVisitors: {
                    link = lineUp2;
                }
                break;
            }

            // Opens the lineup page in a landscape web view only for a non-empty link.
            if ((link != null) && (TextUtils.isEmpty(link) == false)) {
                OrientedWebView.launchOrientedWebView(CustomPlayer.this, link, OrientedWebView
                        .Orientation.LANDSCAPE);
            }
        }
    };
}
