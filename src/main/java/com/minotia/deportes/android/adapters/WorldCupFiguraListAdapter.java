/*
 * Shows a list of FiguraStadistic items in two row kinds: header items show the club name, and the
 * other items show the tournament, the club and eight statistic values. getItemViewType and
 * getViewTypeCount make the ListView recycle each kind separately. Because of that, a recycled
 * view handed to getView always carries the holder built for the same kind, and binding can rely
 * on the holder's isHeader flag.
 */
package com.minotia.deportes.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.entity.FiguraStadistic;

import java.util.List;

public class WorldCupFiguraListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<FiguraStadistic> datalist;
	private Context context;
	
	public WorldCupFiguraListAdapter(Context context, List<FiguraStadistic> stadisticSeleccion) {
		this.context = context;
		this.datalist = stadisticSeleccion;
		
		layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public FiguraStadistic getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every row, so item ids do not tell rows apart.
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		FiguraStadistic item = getItem(position);
		// 1 marks a header and 0 a normal row; values must stay below getViewTypeCount, which is
		// 2.
		return item.isHeader ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
		
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FiguraStadistic stadistic = getItem(position);
		FiguraViewHolder holder;
		
		// Inflation happens only when no view is recycled; isHeader is set only for headers and
		// stays false for normal rows.
		if (view == null) {
			int type = getItemViewType(position);
			if (type == 1) {
				// HEADER
				holder = new FiguraViewHolder();
				
				view = layoutInflater.inflate(R.layout.world_cup_plantila_header_item, null);
				
				TextView tvName = (TextView) view.findViewById(R.id.tvPlantillaHeaderName);
				
				holder.torneo = tvName;
				holder.isHeader = true;

				view.setTag(holder);
			} else {
				// NORMAL
				holder = new FiguraViewHolder();
				view = layoutInflater.inflate(R.layout.world_cup_figura_plantila_item, null);

				TextView tvTorneo = (TextView) view.findViewById(R.id.tvPlantilaItemTorneo);
				TextView tvEquipo = (TextView) view.findViewById(R.id.tvPlantilaItemEquipo);
				TextView tvNumber = (TextView) view.findViewById(R.id.tvPlantilaItemNumber);
				TextView tvJJ = (TextView) view.findViewById(R.id.tvPlantilaItemJJ);
				TextView tvMI = (TextView) view.findViewById(R.id.tvPlantilaItemMI);
				TextView tvGO = (TextView) view.findViewById(R.id.tvPlantilaItemGO);
				TextView tvAG = (TextView) view.findViewById(R.id.tvPlantilaItemAG);
				TextView tvAS = (TextView) view.findViewById(R.id.tvPlantilaItemAS);
				TextView tvAM = (TextView) view.findViewById(R.id.tvPlantilaItemAM);
				TextView tvEX = (TextView) view.findViewById(R.id.tvPlantilaItemEX);

				holder.torneo = tvTorneo;
				holder.equipo = tvEquipo;
				holder.number = tvNumber;
				holder.jj = tvJJ;
				holder.mi = tvMI;
				holder.go = tvGO;
				holder.ag = tvAG;
				holder.as = tvAS;
				holder.am = tvAM;
				holder.ex = tvEX;

				view.setTag(holder);
			}
		}
		
		// Update content
		holder = (FiguraViewHolder) view.getTag();
	
		// Branches on the holder rather than the item; both agree because the view type keeps
		// recycled rows of the same kind.
		if(holder.isHeader) {
			holder.torneo.setText(stadistic.getNameClub());

		} else {
			holder.torneo.setText(stadistic.getNameTorneo());
			holder.equipo.setText(stadistic.getNameClub());
			// Concatenating with "" hands setText a String; if a getter returns an int,
			// setText(int) would read it as a string resource id instead.
			holder.number.setText("" + stadistic.getPlayera());
			holder.jj.setText("" + stadistic.getJJ());
			holder.mi.setText("" + stadistic.getMIN());
			holder.go.setText("" + stadistic.getGOL());
			holder.ag.setText("" + stadistic.getAG());
			holder.as.setText("" + stadistic.getASIS());
			holder.am.setText("" + stadistic.getAMA());
			holder.ex.setText("" + stadistic.getEXP());
		}
		
		return view;
	}
}
