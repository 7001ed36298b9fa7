/*
 * Bundles the views of one media row (image, type icon, title, description) with a root container
 * and a list position, so code working with the row can reach them without finding them again. The
 * nested ViewBuilder gathers the four views one chained setter at a time, and build() hands them
 * to the protected constructor. The root container and position are not part of the builder: the
 * container stays null and the position 0 until their setters are called.
 */
package com.minotia.deportes.android.adapters.holders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one media item row; created through ViewBuilder.
 */
public class VideoNoticiesBuilder {

    private ImageView ivMediaItemImage;
    private ImageView ivMediaItemType;
    private TextView textTitle;
    private TextView textDescription;
    /**
     * Not set by the constructor or by ViewBuilder; it remains null until setVgRootContainer runs.
     */
    private ViewGroup vgRootContainer;
    /**
     * Starts at 0 on every new holder; setPosition is the only way to change it.
     */
    private int position;

    /**
     * Protected, so other packages get instances through ViewBuilder; any view left unset on the
     * builder arrives here as null.
     */
    protected VideoNoticiesBuilder(ImageView mediaImageView,
                                   ImageView mediaTypeView,
                                   TextView titleTextView,
                                   TextView descriptionTextView) {
        this.ivMediaItemImage = mediaImageView;
        this.ivMediaItemType = mediaTypeView;
        this.textDescription = descriptionTextView;
        this.textTitle = titleTextView;

        this.position = 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ImageView getMediaItemImage() {
        return ivMediaItemImage;
    }

    public ImageView getMediaItemType() {
        return ivMediaItemType;
    }

    public TextView getDescription() {
        return textDescription;
    }

    public TextView getTitle() {
        return textTitle;
    }

    public ViewGroup getVgRootContainer() {
        return vgRootContainer;
    }

    public void setVgRootContainer(ViewGroup vgRootContainer) {
        this.vgRootContainer = vgRootContainer;
    }

    public static class ViewBuilder {
        private ImageView ivMediaItemImage, ivMediaItemType;
        private TextView textTitle, textDescription;

        public ViewBuilder setMediaItemImage(ImageView mediaItemImageImageView) {
            ivMediaItemImage = mediaItemImageImageView;
            return this;
        }

        public ViewBuilder setMediaItemType(ImageView mediaItemType) {
            this.ivMediaItemType = mediaItemType;
            return this;
        }

        public ViewBuilder setTitle(TextView tvTitle) {
            this.textTitle = tvTitle;
            return this;
        }

        public ViewBuilder setDescription(TextView tvDescription) {
            this.textDescription = tvDescription;
            return this;
        }

        /**
         * Each call makes a new holder from the builder's current fields, so one builder can
         * produce several holders, and later setter calls do not affect holders already built.
         */
        public VideoNoticiesBuilder build() {
            return new VideoNoticiesBuilder(ivMediaItemImage, ivMediaItemType, textTitle, textDescription);
        }

    }

}
