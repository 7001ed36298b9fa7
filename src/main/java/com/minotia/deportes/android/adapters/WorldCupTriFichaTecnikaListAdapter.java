/*
 * Builds the list rows for a team's players: each row shows the player's name, the bio as plain
 * text and an optional picture, and a tap on the row opens or closes an animated content
 * container. The open rows are recorded in mapOfOpenDescr, keyed by list position, with the
 * container height in pixels. The expand animation adds the entry when it ends and the collapse
 * animation removes it when it starts. getView reads the map so a recycled row shows the right
 * state. expandView waits for a pre-draw pass on the ListView so the container has been measured
 * before its height animates up from 0, while collapseView animates from the current height down
 * to 0. The row root is not clickable while an animation runs.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.loader.image.ImageLoader;
import com.minotia.deportes.android.DeportesActivity;
import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.TeamPlayerEntity;
import com.minotia.deportes.android.loaders.CustomImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter used for showing tricolor ficha tecnika list.
 */
public class WorldCupTriFichaTecnikaListAdapter extends BaseAdapter {

	/**
	 * Cast to DeportesActivity in the row click handler, so the adapter must be built with that
	 * activity.
	 */
	private Context context;
	private List<TeamPlayerEntity> list = new ArrayList<TeamPlayerEntity>();
	private LayoutInflater layoutInflater;
	private int animDuration = 150;
	private ListView listView;
	
	/**
	 * A key is present only for an expanded row. Its value is the container height read when the
	 * expand ended, used to restore that row without animating.
	 */
	Map<Integer,Integer> mapOfOpenDescr = new HashMap<Integer, Integer>();
	
	public WorldCupTriFichaTecnikaListAdapter(Context context, List<TeamPlayerEntity> fichaList,ListView listview) {
		this.context = context;
		this.listView=listview;
		// A null list leaves the adapter empty, and getCount then returns 0.
		if (fichaList != null) {
			this.list.addAll(fichaList);
		}
        layoutInflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		
		// The last entry, the coach, is left out: WorldCupTriFichaEntrenadorActivity shows it. An
		// empty list yields 0 here.
		return Math.max(0, list.size()-1);
	}

	/**
	 * get item from list of players
	 */
	@Override
	public TeamPlayerEntity getItem(int position) {
	
		// Position must be below list.size(); because getCount hides the last entry, the list
		// never asks for it.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled view may still show an earlier position's expanded state or image, so
		// everything is reset below before binding.
		if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.world_cup_tri_ficha_tecnika_item, parent, false);
        }
		
		TextView title=(TextView)convertView.findViewById(R.id.tvFichaTecnicaItemTitle);
		final TextView titleDesc=(TextView)convertView.findViewById(R.id.tvFichaTecnicaItemDesc);
		TextView description=(TextView)convertView.findViewById(R.id.tvTriFiguraDescription);
		final View moreBtn=convertView.findViewById(R.id.tvFichaItemMoreButton);
		final View closeBtn=convertView.findViewById(R.id.tvFichaItemCloseButton);
		final View moreContainer=convertView.findViewById(R.id.rlFichaContentContainer);
		ImageView imageView=(ImageView)convertView.findViewById(R.id.ivFichaItemIcon);
		final View root=convertView.findViewById(R.id.tvFichaTecnicaItemRoot);
		
		title.setText("");
		titleDesc.setText("");
		titleDesc.setVisibility(View.VISIBLE);
		description.setText("");
		moreBtn.setVisibility(View.VISIBLE);
		closeBtn.setVisibility(View.GONE);
		moreContainer.setVisibility(View.GONE);
		// A collapse or a restored expanded row leaves a fixed pixel height, which must go back to
		// WRAP_CONTENT so the next expand measures the full content.
		ViewGroup.LayoutParams params=moreContainer.getLayoutParams();
	    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    moreContainer.setLayoutParams(params);
		
		// The placeholder stays when the player has no image, or until the loader replaces it.
		imageView.setImageResource(R.drawable.teams_player_info);
		
		final TeamPlayerEntity player=this.getItem(position);
		
		title.setText(player.getPlayerName());
		// fromHtml turns entities into text, and replaceAll then strips any tag-like text that
		// remains, e.g. "&lt;b&gt;Delantero" becomes "<b>Delantero" and then "Delantero".
		String details=Html.fromHtml(player.getPlayerBio()).toString();
		if(details.length()>0){
			details = details.replaceAll("\\<[^>]*>","");
		}else{
			details="";
		}
		
		description.setText(details);
		// The same text fills the collapsed preview (titleDesc) and the expandable body
		// (description).
		titleDesc.setText(details);
		if(player.getPlayerImage()!=null && !TextUtils.isEmpty(player.getPlayerImage())){
			CustomImageLoader loader=new CustomImageLoader(imageView, new ImageLoader.ImageHolder(player.getPlayerImage()));
			loader.loadImage();
		}
		
		// restore the expanded state remembered for this position
		if(mapOfOpenDescr.containsKey(position)){
			
			Integer h=mapOfOpenDescr.get(position);
			// Uses the stored pixel height rather than WRAP_CONTENT so the restored row matches
			// the height it had when it was expanded.
			moreContainer.getLayoutParams().height = h;
			moreContainer.requestLayout();
			moreContainer.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.VISIBLE);
			moreBtn.setVisibility(View.GONE);
			titleDesc.setVisibility(View.GONE);
		}else{
			moreContainer.setVisibility(View.GONE);
			closeBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.VISIBLE);
			titleDesc.setVisibility(View.VISIBLE);
		}
		
		// Recreated on every bind so it captures this call's position and this row's views.
		root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeportesActivity deportesActivity=(DeportesActivity)context;
				deportesActivity.getAnalyticsTracker().track(
						"mundial-2014",
						"tri",
						"ficha-tecnica-por-jugador");
				// Whether the map holds the position decides the direction: present means
				// collapse, absent means expand.
				if(mapOfOpenDescr.containsKey(position)){
					
					collapseView(moreContainer,new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							closeBtn.setVisibility(View.GONE);
							// Blocking clicks until onAnimationEnd stops a second tap from
							// starting an overlapping animation on the same container.
							root.setClickable(false);
							// Removed at the start, so a getView during the animation already
							// binds the row as collapsed.
							mapOfOpenDescr.remove(position);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							
							moreBtn.setVisibility(View.VISIBLE);
							titleDesc.setVisibility(View.VISIBLE);
							root.setClickable(true);
						}
					});					
					
				}else{
					
					expandView(moreContainer, new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
							moreBtn.setVisibility(View.GONE);
							titleDesc.setVisibility(View.GONE);
							root.setClickable(false);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							closeBtn.setVisibility(View.VISIBLE);
							// Recorded only when the animation ends, when the height has reached
							// its full value; a collapse started before then finds no key and
							// expands again.
							mapOfOpenDescr.put(position, moreContainer.getHeight());
							root.setClickable(true);
						}
					});
					
				}
				
			}
		});
		
		
		return convertView;

	}
	
	/**
	 * Makes the view visible, then on the next pre-draw reads its laid-out height, forces the
	 * height to 0 and animates back up to that height.
	 */
	private void expandView(final View view ,final Animation.AnimationListener callback){
		
		final ViewTreeObserver obs = listView.getViewTreeObserver();
		
		// wait for the layout pass so the full height of the view is known before animating
		ViewTreeObserver.OnPreDrawListener listener=new ViewTreeObserver.OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				
				final float viewHeight=view.getHeight();
				// Height is set to 0 before the frame is drawn so the content does not flash at
				// full size first.
				view.getLayoutParams().height = 0;
				view.requestLayout();
				
				Animation a = new Animation()
	            {
	                @Override
	                protected void applyTransformation(float interpolatedTime, Transformation t) 
	                {
	                	// For example, with viewHeight 300 and an interpolatedTime of 0.5, the
	                	// height is set to 150 pixels.
	                	view.getLayoutParams().height = (int)(viewHeight * interpolatedTime);
		                view.requestLayout();
	                }

	                @Override
	                public boolean willChangeBounds() 
	                {
	                    return true;
	                }
	            };
	            
	            
				a.setDuration(animDuration);
				a.setAnimationListener(callback);
				view.startAnimation(a);
            
            // One-shot: left registered, every later draw would restart the expansion.
            obs.removeOnPreDrawListener(this);
            
				// Returning false cancels this draw, so the first frame drawn already has the
				// height of 0.
				return false;
			}
		};
		
        obs.addOnPreDrawListener(listener);
        
        // Changing a GONE view to VISIBLE causes the layout pass that measures it before the
        // listener runs.
        view.setVisibility(View.VISIBLE);
		
	}
	
	private void collapseView(final View view, final Animation.AnimationListener callback){
		// Captured once, so every frame scales from the starting height; e.g. 300 at
		// interpolatedTime 0.25 gives 225.
		final float viewHeight=view.getHeight();
		
		 Animation a = new Animation()
         {
             @Override
             protected void applyTransformation(float interpolatedTime, Transformation t) 
             {
                	view.getLayoutParams().height = (int)(viewHeight-viewHeight * interpolatedTime);
	                view.requestLayout();
		                
	                // at the end hide the view and restore its original height
	                if (interpolatedTime == 1){
	                	view.setVisibility(View.GONE);
	                	view.getLayoutParams().height = (int)(viewHeight);
		                view.requestLayout();
	                }
             }

             @Override
             public boolean willChangeBounds() 
             {
                 return true;
             }
         };
         
         
		a.setDuration(animDuration);
		a.setAnimationListener(callback);
		view.startAnimation(a);
		view.setVisibility(View.VISIBLE);
		
	}


}
