/*
 * Holds the views of one event row and fills them from an event and an optional publicity entry.
 * An ad event only gets a Google ad view loaded, with a DoubleClick key built from a format string
 * and the event name. Other events get an icon, label and default image chosen from the single
 * interaction's type and the event status, or generic ones when there are zero or several
 * interactions. The web or default image, the title, and a publicity banner follow; the banner
 * appears only when publicity is passed. The banner opens its site URL, kept in the view's tag,
 * through a shared static listener.
 */
package com.minotia.deportes.android.interaccion.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.github.droidfu.widgets.WebImageView;
import com.google.ads.DoubleClickSpec;
import com.google.ads.GoogleAdView;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.common.util.AndroidUtil;
import com.minotia.deportes.android.common.util.StringUtil;
import com.minotia.deportes.android.interaccion.dto.EventDto;
import com.minotia.deportes.android.interaccion.dto.InteraccionDto;
import com.minotia.deportes.android.interaccion.dto.InteractionViewItem;
import com.minotia.deportes.android.interaccion.util.InteractionUtil;
import com.minotia.deportes.android.publicidad.dto.PublicidadDto;

public class EventListItemViewHolder {

	private Context context;

	/**
	 * Switches between the default image and the web event image, using the two position constants
	 * below.
	 */
	private ViewSwitcher viewSwitcher;
	private WebImageView webImgEvent;
	private TextView lblTitle;
	private ImageView imgEventDefault;
	private ImageView imgIcon;
	private TextView lblInteraction;
	private WebImageView webImgPublicity;
	private ImageView imgPublicitySeparator;
	/**
	 * May be absent from the layout; populate checks it for null before requesting ads.
	 */
	private GoogleAdView imgBanner;

	/**
	 * Static and shared by every row: the URL comes from each clicked view's tag, so one listener
	 * serves all banners. The tag is parsed as a URI and opened with a view intent through the
	 * clicked view's context.
	 */
	private static View.OnClickListener bannerOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			String urlSite = (String) v.getTag();

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(urlSite));
			v.getContext().startActivity(i);
		}
	};

	/**
	 * Positions passed to viewSwitcher.setDisplayedChild: 0 when the event has no image URL, 1
	 * when it has one.
	 */
	public static final int VIEW_SWITCH_DEFAULT_IMG_POS = 0;
	public static final int VIEW_SWITCH_WEB_IMG_POS = 1;

	/**
	 * Finds each child view once from the inflated row; any id missing from the layout leaves that
	 * field null.
	 */
	public EventListItemViewHolder(View v) {
		viewSwitcher = (ViewSwitcher) v.findViewById(R.id.viewSwitcher);
		webImgEvent = (WebImageView) v.findViewById(R.id.webImgEvent);
		lblTitle = (TextView) v.findViewById(R.id.lblTitle);
		imgEventDefault = (ImageView) v.findViewById(R.id.imgEventDefault);
		imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
		lblInteraction = (TextView) v.findViewById(R.id.lblInteraction);
		webImgPublicity = (WebImageView) v.findViewById(R.id.webImgPublicity);
		imgPublicitySeparator = (ImageView) v.findViewById(R.id.imgPublicitySeparator);
		imgBanner = (GoogleAdView) v.findViewById(R.id.imgBanner);
	}

	public ViewSwitcher getViewSwitcher() {
		return viewSwitcher;
	}

	public WebImageView getWebImgEvent() {
		return webImgEvent;
	}

	public TextView getLblTitle() {
		return lblTitle;
	}

	public ImageView getImgEventDefault() {
		return imgEventDefault;
	}

	public ImageView getImgIcon() {
		return imgIcon;
	}

	public TextView getLblInteraction() {
		return lblInteraction;
	}

	public ImageView getImgPublicitySeparator() {
		return imgPublicitySeparator;
	}

	/**
	 * An ad event leaves every view except the ad banner untouched.
	 */
	public void populate(EventDto event, PublicidadDto publicidad) {

		if (event.isAd()) {

			if (imgBanner != null) {
				String key = null;

				// The event's name is substituted into the g_ads format string to form the ad key.
				key = String.format(imgBanner.getContext().getString(R.string.g_ads),
						event.getName());

				DoubleClickSpec mySpec = new DoubleClickSpec(key);

				// builds the ad view
				imgBanner.showAds(mySpec);
			}

		} else {
			// The context is taken from a view of this row, since the holder is built from a View
			// and receives no context otherwise.
			context = lblInteraction.getContext();

			// Each -1 marks a resource as unset; the checks below skip any view whose id stays -1,
			// whether from this default or from getInteractionViewData.
			InteractionViewItem interactionViewItem = new InteractionViewItem(-1, -1, -1);

			// Si el evento tiene una unica interaccion
			// se muestran los datos de ella
			// De lo contrario se muestran genericos
			if (event.getInteracciones().size() == 1) {
				InteraccionDto uniqueInteraction = (InteraccionDto) event.getInteracciones().get(0);
				interactionViewItem = InteractionUtil.getInteractionViewData(
						uniqueInteraction.getType(), event.getStatus());
			} else {
				// Only the exact status string "live" picks the live generic image; any other
				// status, including null, gets the plain one.
				if ("live".equals(event.getStatus())) {
					interactionViewItem
							.setImgDefaultImgResId(R.drawable.interaction_event_live_generic);
				} else {
					interactionViewItem.setImgDefaultImgResId(R.drawable.interaction_event_generic);
				}

				interactionViewItem.setImgIconResId(R.drawable.interaction_icon_generic);
				interactionViewItem
						.setLblNameResId(R.string.lbl_interaction_event_btn_default_text);
			}

			// Se setea el icono de la interaccion segun el tipo de interaccion
			// del evento
			if (interactionViewItem.getImgIconResId() != -1) {
				imgIcon.setImageDrawable(context.getResources().getDrawable(
						interactionViewItem.getImgIconResId()));
			}

			// Se setea el boton de interaccion con el nombre del tipo de
			// interaccion del evento
			if (interactionViewItem.getLblNameResId() != -1) {
				lblInteraction.setText(context.getString(interactionViewItem.getLblNameResId()));
			}

			// Se muestra la imagen del evento si este tiene url de imagen
			// De lo contrario se muestra una imagen generica segun sea el caso
			if (StringUtil.isBlank(event.getUrlImage())) {
				viewSwitcher.setDisplayedChild(VIEW_SWITCH_DEFAULT_IMG_POS);

				if (interactionViewItem.getImgDefaultImgResId() != -1) {
					imgEventDefault.setImageDrawable(context.getResources().getDrawable(
							interactionViewItem.getImgDefaultImgResId()));
				}
			} else {
				viewSwitcher.setDisplayedChild(VIEW_SWITCH_WEB_IMG_POS);

				// Live events with a web image have the image view fitted to its parent before
				// loading.
				if ("live".equals(event.getStatus())) {

					AndroidUtil.adjustWebImageViewToParent(webImgEvent);
				}

				// The URL is set before loadImage, which then fetches the image at that URL.
				webImgEvent.setImageUrl(event.getUrlImage());
				webImgEvent.loadImage();
			}

			// Se setea el titulo del evento
			lblTitle.setText(event.getName());

			// Se verifica si se debe mostrar el banner publicitario
			if (publicidad != null) {
				webImgPublicity.setVisibility(View.VISIBLE);
				imgPublicitySeparator.setVisibility(View.VISIBLE);
				webImgPublicity.setImageUrl(publicidad.getUrlImage());
				webImgPublicity.loadImage();
				// The site URL goes in the tag so the shared static listener can read it on click.
				webImgPublicity.setTag(publicidad.getUrlSite());
				webImgPublicity.setOnClickListener(bannerOnClickListener);
			} else {
				// With no publicity both the banner and its separator are hidden, and GONE also
				// frees their space in the layout.
				webImgPublicity.setVisibility(View.GONE);
				imgPublicitySeparator.setVisibility(View.GONE);
			}
		}
	}
}
