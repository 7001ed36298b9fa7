/*
 * Shows a team scoring table as an expandable list with two groups. The constructor builds them
 * itself, offensive first and defensive second, each pairing a title and a description string from
 * resources with a record list from the supplied DTO. Group and child views follow the same
 * pattern: inflate only when no recycled view is offered, keep the view holder in the tag, and
 * repopulate on every call. Child rows alternate background shades by their index within the
 * group, so shading restarts at index 0 in each group.
 */
package com.minotia.deportes.android.futbol.estadisticas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.estadisticas.dto.EquipoTablaGoleoEquiposDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.GrupoTablaGoleoEquipoDto;
import com.minotia.deportes.android.futbol.estadisticas.dto.TablaGoleoEquipoDto;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaGoleoEquipoGroupViewHolder;
import com.minotia.deportes.android.futbol.estadisticas.viewholder.TablaGoleoEquipoListItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TablaGoleoEquipoExpListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<GrupoTablaGoleoEquipoDto> grupos;

	private LayoutInflater layoutInflater;

	/**
	 * The source DTO; its two record lists are read once in the constructor to build the groups.
	 */
	private TablaGoleoEquipoDto goleoEquipo;

	public TablaGoleoEquipoExpListAdapter(Context context, TablaGoleoEquipoDto goleoEquipo) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.goleoEquipo = goleoEquipo;
		// The group list is built here rather than passed in, and nothing else in this class adds
		// to it, so getGroupCount returns 2.
		this.grupos = new ArrayList<GrupoTablaGoleoEquipoDto>();

		// Group 0 pairs the offensive title and the gf description with getRecordOfensivo; group 1
		// pairs the defensive title and the gc description with getRecordDefensivo.
		this.grupos.add(new GrupoTablaGoleoEquipoDto(context.getString(R.string.lbl_futbol_estadisticas_tabla_goleo_equipo_goleo_ofensivo),
											context.getString(R.string.lbl_futbol_estadisticas_tabla_general_description_gf),
											this.goleoEquipo.getRecordOfensivo()));
		this.grupos.add(new GrupoTablaGoleoEquipoDto(context.getString(R.string.lbl_futbol_estadisticas_tabla_goleo_equipo_goleo_defensivo),
												 	 context.getString(R.string.lbl_futbol_estadisticas_tabla_general_description_gc),
												 	 this.goleoEquipo.getRecordDefensivo()));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is looked up by index in the group's equipos list, so an index past its size
		// throws from that list.
		return this.grupos.get(groupPosition).getEquipos().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the child's index inside its own group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The cast requires each element of the group's list to be an EquipoTablaGoleoEquiposDto,
		// or it throws ClassCastException.
		EquipoTablaGoleoEquiposDto equipo = (EquipoTablaGoleoEquiposDto) this.grupos.get(groupPosition).getEquipos().get(childPosition);

		View v = convertView;
		TablaGoleoEquipoListItemViewHolder tablaGoleoEquipoListItemViewHolder;

		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_estadisticas_tabla_goleo_equipo_list_item, null);
			tablaGoleoEquipoListItemViewHolder = new TablaGoleoEquipoListItemViewHolder(v);
			v.setTag(tablaGoleoEquipoListItemViewHolder);
		} else {
			tablaGoleoEquipoListItemViewHolder = (TablaGoleoEquipoListItemViewHolder) v.getTag();
		}
		
		tablaGoleoEquipoListItemViewHolder.populate(equipo);

		// Parity is taken from childPosition, not a position across the whole list; for example
		// the third child (index 2) of either group gets dark_red_80.
		int rowMod = childPosition % 2;

		if (rowMod == 0) {
			tablaGoleoEquipoListItemViewHolder.getLyoTablaGoleoEquipoRow().setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_80));
		} else {
			tablaGoleoEquipoListItemViewHolder.getLyoTablaGoleoEquipoRow().setBackgroundColor(this.context.getResources().getColor(R.color.dark_red_90));
		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of that group's record list.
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
		// The group header is bound through its own view holder, which receives the whole group
		// DTO.
		GrupoTablaGoleoEquipoDto grupo = this.grupos.get(groupPosition);
		TablaGoleoEquipoGroupViewHolder tablaGoleoEquipoGroupViewHolder;

		View v = convertView;

		if (v == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_estadisticas_tabla_goleo_equipo_group, null);
			tablaGoleoEquipoGroupViewHolder = new TablaGoleoEquipoGroupViewHolder(v);
			v.setTag(tablaGoleoEquipoGroupViewHolder);
		} else {
			tablaGoleoEquipoGroupViewHolder = (TablaGoleoEquipoGroupViewHolder) v.getTag();
		}

		tablaGoleoEquipoGroupViewHolder.populate(grupo);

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
		// Every child row is reported as selectable, so the list view passes child clicks on.
		return true;
	}

}
