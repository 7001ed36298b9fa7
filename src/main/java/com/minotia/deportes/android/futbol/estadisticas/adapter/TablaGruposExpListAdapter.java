/*
 * Shows teams split into groups as an expandable list, using the caller's list of group DTOs. Each
 * group's header shows its group number, and its children reuse the general-table row layout and
 * view holder. Child views keep the holder in the view tag and alternate background shades by
 * index within the group. Group headers keep just their label TextView in the tag.
 */
package com.minotia.deportes.android.futbol.estadisticas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGeneralDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.GrupoDto;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaGeneralListItemViewHolder;

import java.util.List;

public class TablaGruposExpListAdapter extends BaseExpandableListAdapter {

	private Context context;

	private LayoutInflater layoutInflater;
	
	/**
	 * The field has no access modifier, so classes in the same package can read or replace the
	 * list directly.
	 */
	List<GrupoDto> grupos;
	
	public TablaGruposExpListAdapter(Context context, List<GrupoDto> grupos) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.grupos = grupos;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Children come from the group's equipos list, indexed by childPosition.
		return this.grupos.get(groupPosition).getEquipos().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The cast requires each element of a group's list to be an EquipoTablaGeneralDto, or it
		// throws ClassCastException.
		EquipoTablaGeneralDto equipo = (EquipoTablaGeneralDto) this.grupos.get(groupPosition).getEquipos().get(childPosition);

		View v = convertView;
		TablaGeneralListItemViewHolder tablaGeneralListItemViewHolder;

		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_estadisticas_tabla_general_list_item, null);
			tablaGeneralListItemViewHolder = new TablaGeneralListItemViewHolder(v);
			v.setTag(tablaGeneralListItemViewHolder);
		} else {
			tablaGeneralListItemViewHolder = (TablaGeneralListItemViewHolder) v.getTag();
		}
		
		tablaGeneralListItemViewHolder.populate(equipo);

		// Shading restarts in each group; for example the first team of every group (index 0) gets
		// dark_red_80.
		int rowMod = childPosition % 2;

		if (rowMod == 0) {
			tablaGeneralListItemViewHolder.getLyoTablaGeneralRow().setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_80));
		} else {
			tablaGeneralListItemViewHolder.getLyoTablaGeneralRow().setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_90));
		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of that group's team list.
		return this.grupos.get(groupPosition).getEquipos().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.grupos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.grupos.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GrupoDto grupo = this.grupos.get(groupPosition);
		// The header needs only one label, so the TextView itself is stored as the tag instead of
		// a holder object.
		TextView lblNombreGrupo;
		
		View v = convertView;
		
		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_estadisticas_tabla_grupos_group, null);

			// The lookup runs only for a fresh header view; recycled headers read the same
			// TextView back from the tag.
			lblNombreGrupo = (TextView) v.findViewById(R.id.lblNombreGrupo);
			v.setTag(lblNombreGrupo);
		} else {
			lblNombreGrupo = (TextView) v.getTag();
		}

		// The label is reset on every call because a recycled header may still show another
		// group's number.
		lblNombreGrupo.setText(grupo.getGroupNum());
		
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are reported as stable; they are the positions returned by getGroupId and
		// getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every team row is reported as selectable, so the list view passes child clicks on.
		return true;
	}

}
