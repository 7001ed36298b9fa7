/*
 * Binds a squad list that mixes header rows and player rows to a ListView. The isHeader flag of
 * each DataPlayerElement picks both the view type and the layout, and the ViewHolder stored in the
 * row's tag records which kind the view is, so a recycled row is bound the same way. Player rows
 * show name, playera, position and statistics, and one statistic column switches its label and
 * value depending on whether the player's position matches that of the list's second element.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.DataPlayerElement;

import java.util.List;

public class WorldCupPlantillaListAdapter extends BaseAdapter{

    private Context context;
	private List<DataPlayerElement> datalist;
	private LayoutInflater layoutInflater;
	
		public WorldCupPlantillaListAdapter(Context context, List<DataPlayerElement> datalist)
		{
			this.context = context;
			this.datalist = datalist;
			this.layoutInflater = LayoutInflater.from(this.context);
		}
		
		
		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public DataPlayerElement getItem(int position) {
			return datalist.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Headers use type 1 and players type 0, so a recycled view always comes back with the
			// layout that matches the row's kind.
			return getItem(position).isHeader ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {

			 DataPlayerElement element = getItem(position);
			 ViewHolder holder;
	        if(view == null)
	        {
	        	int rowType =  getItemViewType(position);
	            if(rowType==1)
	            {
	            holder = new ViewHolder();
	            view = layoutInflater.inflate(R.layout.world_cup_plantila_header_item,null);
	            holder.name = (TextView) view.findViewById(R.id.tvPlantillaHeaderName);
	            holder.isHeader = true;
	            view.setTag(holder);
	            }else
	            {
	            holder = new ViewHolder();
	            view = layoutInflater.inflate(R.layout.world_cup_plantila_item, null);
	            holder.name = (TextView) view.findViewById(R.id.tvPlantilaItemPlayerName);
	            holder.position = (TextView) view.findViewById(R.id.tvPlantilaItemPlayerPosition);
	            holder.playera = (TextView) view.findViewById(R.id.tvPlantilaItemNumber);
	            holder.at = (TextView) view.findViewById(R.id.tvPlantilaItemAT);
	            holder.atLabel = (TextView) view.findViewById(R.id.tvPlantilaItemATLabel);
	            holder.gr = (TextView) view.findViewById(R.id.tvPlantilaItemGR);	
	            holder.jj = (TextView) view.findViewById(R.id.tvPlantilaItemJJ);
	            holder.min = (TextView) view.findViewById(R.id.tvPlantilaItemMIN);
	            holder.ta = (TextView) view.findViewById(R.id.tvPlantilaItemTA);
	            holder.tr = (TextView) view.findViewById(R.id.tvPlantilaItemTR);
	            holder.isHeader =false;
	            view.setTag(holder);
	            }
	        }
	        else
	        {
	        	holder = (ViewHolder)view.getTag();
	        }
	      	// The holder's flag, set when the view was inflated, chooses the binding; the view
	      	// types keep it equal to the element's own flag.
	      	if (holder.isHeader) {
	      		holder.name.setText(element.headerName);
	      	} else {
		        holder.name.setText(element.getnamePlayer());
		        // Values are concatenated with "" so setText gets a string; an int passed directly
		        // would be taken as a string resource id.
		        holder.playera.setText(element.getPlayera()+"");
		        holder.position.setText(element.getPosition());
		        holder.gr.setText(element.getEstadisticas().getGr()+"");
		        holder.jj.setText(element.getEstadisticas().getJj()+"");
		        holder.min.setText(element.getEstadisticas().getMin()+"");
				holder.ta.setText(element.getEstadisticas().getTa()+"");
				holder.tr.setText(element.getEstadisticas().getTr()+"");
				
				// The label and value here depend on whether this player's position equals that of
				// the list's second element, so player rows need at least two elements and a
				// non-null position on this element.
				if (element.getPosition().equals(datalist.get(1).getPosition())) {
					holder.atLabel.setText(context.getResources().getString(R.string.world_cup_tri_plantolla_text_at));
					holder.at.setText(element.getEstadisticas().getAt()+"");
				} else {
					holder.atLabel.setText(context.getResources().getString(R.string.world_cup_tri_plantolla_text_a));
					holder.at.setText(element.getEstadisticas().getA()+"");
				}
				
	      	}
				return view;
		    }
		
		/**
		 * Header rows fill only name; player rows fill every other view as well.
		 */
		private static class ViewHolder {			
			   
		    TextView name;		    
		    TextView playera;		    
		    TextView position;		    
		    TextView at;		    
		    TextView atLabel;			    
		    TextView gr;		    
		    TextView jj;		    
		    TextView min;			    
		    TextView ta;			    
		    TextView tr;
            boolean isHeader;
			
		}
       
}
