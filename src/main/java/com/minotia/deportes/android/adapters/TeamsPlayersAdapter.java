package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.List;

/**
 * The adapter in charge to load and populate the teams players list for the given team
 */
public class TeamsPlayersAdapter extends BaseAdapter {

    // hold the list of players to display
    private List<TeamPlayerEntity> mPlayersList;

    // layout inflater to display views
    private LayoutInflater mInflater;

    // hold activity calling
    private Activity mActivity;

    /**
     * When set, new rows get the league item selector as background; rows inflated before
     * setFromWC keep their old background.
     */
    private boolean isFromWC = false;

    /**
     * Default constructor, creates new object instance
     * @param context     Calling activity context
     * @param teamObject  The list of players of the team
     */
    public TeamsPlayersAdapter(Activity context, List<TeamPlayerEntity> teamObject) {
        this.mActivity = context;

        this.mPlayersList = teamObject;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Return the number of items in the players list
     */
    @Override
    public int getCount() {
        // The list is stored as given, so a null list passed to the constructor throws here.
        return mPlayersList.size();
    }


    /**
     * Return the player to the given position
     */
    @Override
    public Object getItem(int position) {
        return mPlayersList.get(position);
    }


    /**
     * Return the position as the id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PlayerHolder playerHolder;

        // if the view was not previously set
        // render it from XML
        if (convertView == null) {
            playerHolder = new PlayerHolder();
            convertView = mInflater.inflate(R.layout.teams_player_item, parent, false);
            playerHolder.playerImage = (ImageView) convertView.findViewById(R.id.ivPlayerImage);
            playerHolder.playerNumber = (TrebuchetTextView) convertView.findViewById(R.id.tvPlayerNumber);
            playerHolder.playerName = (TrebuchetTextView) convertView.findViewById(R.id.tvTeamsPlayerName);
            convertView.setTag(playerHolder);
            // Checked only at inflation, so recycled rows keep whatever background they got when
            // first created.
            if(isFromWC){
                convertView.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.mxm_league_item_selector));
            }
        } else {
            playerHolder = (PlayerHolder) convertView.getTag();
        }

        // Resets the recycled row to the placeholder before loading, so the previous player's
        // photo does not show meanwhile.
        playerHolder.playerImage.setImageResource(R.drawable.teams_teams);
        // Must be set before loadImages so the callback can tell whether this row has since been
        // recycled.
        playerHolder.position = position;

        loadImages(playerHolder, position);

        String playerNumberText = mPlayersList.get(position).getPlayerNumber();
        String playerNameText = mPlayersList.get(position).getPlayerName();

        playerHolder.playerNumber.setText(playerNumberText == null ? "" : playerNumberText);
        playerHolder.playerName.setText(playerNameText == null ? "" : playerNameText);

        return convertView;
    }

    /**
     * Load the player image to the image view
     * @param playerHolder The holder
     * @param position The position
     */
    private void loadImages(final PlayerHolder playerHolder, final int position){
        ImageLoader.ImageHolder playerImageHolder = new ImageLoader.ImageHolder(mPlayersList.get(position).getPlayerImage());
        ImageLoader playerImageLoader = new ImageLoader(new AsyncTaskListener<ImageLoader.ImageHolder[]>() {

            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(ImageLoader.ImageHolder[] result) {
                // Drops a late result when the view now shows another position, so a scrolled row
                // never gets a stale photo.
                if (result != null && playerHolder.position == position) {
                    playerHolder.playerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    playerHolder.playerImage.setImageDrawable(result[0].getDrawable());
                }
            }


            @Override
            public void handleException(Exception e) {

                // On failure, retries once with the big image by overwriting the player's image
                // link; once the link already holds the big image, a failure falls back instead.
                if(!TextUtils.isEmpty(mPlayersList.get(position).getPlayerImageBig())
                        && !TextUtils.equals(mPlayersList.get(position).getPlayerImageBig(), mPlayersList.get(position).getPlayerImage())){
                    mPlayersList.get(position).setPlayerImage(mPlayersList.get(position).getPlayerImageBig());
                    loadImages(playerHolder, position);
                }else{
                    // Falls back to the info drawable when there is no alternative image.
                    playerHolder.playerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    playerHolder.playerImage.setImageResource(R.drawable.teams_player_info);
                }

            }
        }, playerImageHolder);

        playerImageLoader.loadImages();
    }

    public void setFromWC(){
        isFromWC = true;
    }

    /**
     * Class representing a player holder
     */
    static class PlayerHolder {
        /**
         * Position the row currently displays; compared in the async callback.
         */
        int position;
        ImageView playerImage;
        TrebuchetTextView playerNumber;
        TrebuchetTextView playerName;
    }

}
