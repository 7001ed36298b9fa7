/*
 * Binds a list of APCategory items to rows that show the item's name in upper case and a logo
 * image. The list arrives through setTeamsList, which must run before the list view asks for a
 * count or a row. Each getView reuses a recycled row's TeamsHolder, sets the name, shows a
 * placeholder and then starts a CustomImageLoader for the logo.
 */
package com.minotia.deportes.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APCategory;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.loaders.CustomImageLoader;
import com.minotia.deportes.android.views.TrebuchetTextView;

import java.util.List;
import java.util.Locale;

public class TeamsAdapter extends BaseAdapter {
    // layout inflater to inflate our views
    private LayoutInflater mInflater;

    // the list to store all team entities
    private List<APCategory> mTeamsList;

    // context
    private Activity context;

    public TeamsAdapter(Activity context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads mTeamsList directly, so setTeamsList has to be called before the adapter is
        // attached.
        return mTeamsList.size();
    }

    @Override
    public APCategory getItem(int position) {
        return mTeamsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamsHolder holder;

        // A new row is inflated and its views cached in a TeamsHolder tag only when no recycled
        // row is offered; otherwise the tag already holds them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.teams_item, parent,false);
            holder = new TeamsHolder();
            holder.teamName = (TrebuchetTextView) convertView.findViewById(R.id.tvTeamsName);
            holder.teamLogo = (ImageView) convertView.findViewById(R.id.ivTeamsLogo);
            convertView.setTag(holder);
        } else {
            holder = (TeamsHolder) convertView.getTag();
        }

        holder.teamName.setText(mTeamsList.get(position).getName().toUpperCase(Locale.getDefault()));

        // create object of the customized image loader class which will load images
        CustomImageLoader customImageLoader = new CustomImageLoader(holder.teamLogo,
                                                                    new ImageLoader.ImageHolder(getItem(position).getImage_json("tri_promoted_android")));

        // set initial static image
        holder.teamLogo.setImageResource(R.drawable.teams_player_placeholder);
        // The placeholder is set before loadImage starts, so a recycled row shows it rather than
        // the previous team's logo while the new one loads.
        holder.teamLogo.setBackgroundResource(0);

        // load the actual logo image
        customImageLoader.loadImage();

        holder.position = position;
        return convertView;
    }

    /**
     * Sets the teams list for the adapter
     * @param teamsList
     */
    public void setTeamsList(List<?> teamsList) {
        // The cast is unchecked, so callers must pass APCategory elements; any other type fails
        // only later, when getView or getItem reads an element.
        this.mTeamsList = (List<APCategory>) teamsList;
    }


    /**
     * The holder class that will hold all teams views
     */
    static class TeamsHolder {
        int position;
        TrebuchetTextView teamName;
        ImageView teamLogo;
    }

}
