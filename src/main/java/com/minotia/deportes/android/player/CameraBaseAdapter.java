/*
 * Shows camera images through ImageBaseAdapter and marks at most one row, the one at
 * mHighlitedPosition, with the drawer camera background.
 */
package com.minotia.deportes.android.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.minotia.deportes.android.R;

import java.util.List;

public class CameraBaseAdapter extends ImageBaseAdapter {

    /**
     * -1 matches no row, since adapter positions start at 0, so nothing is highlighted until a
     * camera is chosen.
     */
    int mHighlitedPosition = -1;

    public CameraBaseAdapter(final Context context,
                             final List<ImageLoader.ImageHolder> imageHolderList, final Mapper mapper,
            final String defaultImage) {

        super(context, imageHolderList, mapper, defaultImage);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = super.getView(position, convertView, parent);

        // Reset first because a recycled convertView may still carry the highlight from another
        // position.
        view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        if (mHighlitedPosition == position) {
            view.setBackgroundColor(
                    mContext.getResources().getColor(R.color.drawer_cameras_item_background));
        }

        return view;

    }

    public void setHighlitedPosition(final int position) {
        mHighlitedPosition = position;
    }
}
