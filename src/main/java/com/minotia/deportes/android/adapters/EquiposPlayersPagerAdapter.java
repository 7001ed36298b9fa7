/*
 * Pages through player detail cards, repeating the player array twenty times so swiping seems to
 * wrap around. Each page is inflated fresh; when the player has no cached detail entity, the
 * shared EquiposParser gets the player id and is asked for "detail_player", and a result is stored
 * on the player before the page is filled, so later copies of that player skip the request.
 * updateView fills the name, photo and technical sheet, or an empty-state message when no detail
 * exists.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.DataPlayerElement;
import com.minotia.deportes.android.entity.WorldCupFiguraEntity;
import com.minotia.deportes.android.parsers.EquiposParser;
import com.minotia.deportes.android.parsers.Parser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquiposPlayersPagerAdapter extends PagerAdapter {
	
	private DataPlayerElement[] list;
	private Context context;
	private LayoutInflater inflater;
	
	public EquiposPlayersPagerAdapter(Context context, DataPlayerElement[] list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Every page gets its own view in instantiateItem, so removing that view is the only
		// cleanup.
		container.removeView((View) object);
	}

	// The player list is repeated to emulate circular paging
	@Override
	public int getCount() {
		// Each page index maps back to a player by modulo; with 4 players there are 80 pages and
		// page 45 shows player 1.
		return list.length * 20;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object.
		return view.equals(object);
	}
	
	public DataPlayerElement getItem(int pos) {
		return list[pos%list.length];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int pos) {
		final View view = inflater.inflate(R.layout.equipos_player_details, container, false);
		
		final DataPlayerElement playerElement = list[pos%list.length];
		
		// The player id is placed in the shared parser's link args right before getEntity is
		// called for this request.
		if (playerElement.getFiguraEntity() == null) {
			Map<String, String> linkArgs = new HashMap<String, String>();
			linkArgs.put("idPlayer", String.valueOf(playerElement.getPlayerId()));
			EquiposParser.getInstance().setLinkArgs(linkArgs);
			EquiposParser.getInstance().getEntity(
					"detail_player", new Parser.OnDataEntityLoadedListener() {
				@Override
				public void OnDataLoadedEntity(List<?> entityList) {
					// A null or empty result leaves the entity unset, and updateView then shows
					// the empty-state text.
					if (entityList != null && !entityList.isEmpty()) {
						playerElement.setFiguraEntity((WorldCupFiguraEntity) entityList.get(0));
					}
					updateView(view, playerElement);
				}
			});
		} else {
			updateView(view, playerElement);
		}
		
		// The page is added at once; while a request is pending, its fields stay empty until the
		// callback runs.
		container.addView(view);
		return view;
	}
	
	private void updateView(View view, DataPlayerElement playerElement) {
		
		TextView playerFullName = (TextView) view.findViewById(R.id.tvEquiposTitle);
		String fullName = playerElement.getDisplayName();
		// A null or empty name becomes an empty string; otherwise it is shown upper-cased.
		playerFullName.setText(TextUtils.isEmpty(fullName) ? "" : fullName.toUpperCase());
		
		if (playerElement.getFiguraEntity() != null) {
			WorldCupFiguraEntity figuraEntity = playerElement.getFiguraEntity();
			
			ImageView player = (ImageView) view.findViewById(R.id.ivEquiposDetailsPlayer);
			loadImage(figuraEntity.getUrlPhotoPlayer(), player);
			
			TextView position = (TextView) view.findViewById(R.id.tvEquiposDetailsPosition);
			// Text ficha fields may be missing. A missing value is shown as an empty string.
			String posicion = figuraEntity.getFichaTecnica().getPosicion();
			position.setText(TextUtils.isEmpty(posicion) ? "" : posicion.toUpperCase());
			
			TextView birthDate = (TextView) view.findViewById(R.id.tvEquiposDetailsBirthDateValue);
			// Dates are shown as received, with no case change or empty check.
			birthDate.setText(figuraEntity.getFichaTecnica().getFechaNacimiento());
			
			TextView birthPlace = (TextView) view.findViewById(R.id.tvEquiposDetailsBirthPlaceValue);
			String lugarNacimiento = figuraEntity.getFichaTecnica().getLugarNacimiento();
			birthPlace.setText(TextUtils.isEmpty(lugarNacimiento) ? "" : lugarNacimiento.toUpperCase());
			
			TextView debut = (TextView) view.findViewById(R.id.tvEquiposDetailsDebutValue);
			debut.setText(figuraEntity.getFichaTecnica().getFechaDebut());
			
			TextView debutGame = (TextView) view.findViewById(R.id.tvEquiposDetailsDebutGameValue);
			String partidoDebut = figuraEntity.getFichaTecnica().getPartidoDebut();
			debutGame.setText(TextUtils.isEmpty(partidoDebut) ? "" : partidoDebut.toUpperCase());
			
			TextView altura = (TextView) view.findViewById(R.id.tvEquiposDetailsAlturaValue);
			String estatura = figuraEntity.getFichaTecnica().getEstatura();
			// Keep only the numeric part before the unit
			int spaceIndex = TextUtils.isEmpty(estatura) ? -1 : estatura.indexOf(" ");
			if (spaceIndex >= 0) {
				estatura = estatura.substring(0, spaceIndex);
			}
			// For example "1.82 m" is cut to "1.82" and shown as 1.82"; a value without a space is
			// kept whole, and an empty one shows nothing.
			altura.setText(TextUtils.isEmpty(estatura) ? "" : new StringBuilder(estatura).append("\"").toString());
			
			view.findViewById(R.id.rlEquiposDetailsContainer).setVisibility(View.VISIBLE);
		} else {
			TextView noData = (TextView) view.findViewById(R.id.tvEquiposDetailsEmpty);
			// The message is formatted with the display name as received, not upper-cased.
			noData.setText(context.getString(R.string.equipos_details_empty,  fullName));
			noData.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * No position check is needed here: each page view is inflated for a single page and not
	 * reused, so the photo always belongs to this view.
	 */
	private void loadImage(String imageUrl, final ImageView ivView) {
		ImageLoader imageLoader = new ImageLoader(new ImageLoader.ImageHolder(imageUrl), new ImageLoader.APImageListener() {
			@Override public void onTaskStart() { }

			@Override
			public void onTaskComplete(ImageLoader.ImageHolder[] imageHolders) {
				if (imageHolders != null) {
					if (imageHolders.length > 0) {
						final ImageLoader.ImageHolder imageHolder = imageHolders[0];
						ivView.setImageDrawable(imageHolder.getDrawable());
					}
				}
			}

			@Override
			public void onRequestSent(ImageLoader.ImageHolder holder) { }

			@Override
			public void handleException(Exception e) { }
		});
		imageLoader.loadImages();
	}
	
	// Returns a page index from the middle of the repeated range
	public int getPlayerIndexById(int playerId) {
		// With 4 players and a match at index 2 this returns 42 of 80 pages, leaving ten copies of
		// the list on each side; an unknown id gives page 0.
		for (int i=0; i<list.length; i++) {
			if (list[i].getPlayerId() == playerId) {
				return (list.length * 10) + i;
			}
		}
		return 0;
	}
}
