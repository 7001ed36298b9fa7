/*
 * Feeds an expandable list in which each group is a JornadaGrupoDto and its children are the
 * PartidoDto matches from that group's getPartidos list. Counts and items are read straight from
 * the list given to the constructor, using the group and child positions the list view passes in.
 * Group and child rows are inflated once and then recycled: a view holder kept in the view's tag
 * is refilled with populate for each position.
 */
package com.minotia.deportes.android.futbol.calendario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.minotia.deportes.android.R;
import com.minotia.deportes.android.futbol.calendario.dto.JornadaGrupoDto;
import com.minotia.deportes.android.futbol.calendario.dto.PartidoDto;
import com.minotia.deportes.android.futbol.calendario.viewholder.GrupoJornadaViewHolder;
import com.minotia.deportes.android.futbol.viewholder.PartidoViewHolder;

import java.util.List;

/**
 * Adapter que se encarga de llenar la lista de grupos de juegos por jornada.
 */
public class JornadaExpListAdapter extends BaseExpandableListAdapter {

	// ===============================================================
	// Variables de Instancia.

	List<JornadaGrupoDto> gruposJornada;

	/**
	 * Used both to create the inflater and to build each view holder.
	 */
	private Context context;

	/**
	 * Created once from the context and reused for every group and child row.
	 */
	private LayoutInflater layoutInflater;

	// ===============================================================
	// Constructores.

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Contexto de ejecución.
	 */
	public JornadaExpListAdapter(Context context, List<JornadaGrupoDto> gruposJornada) {
		super();

		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.gruposJornada = gruposJornada;
	}

	// ===============================================================
	// Métodos implementados.

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.gruposJornada.get(groupPosition).getPartidos().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Positions are in range because the list view derives them from getGroupCount and
		// getChildrenCount.
		PartidoDto partido = this.gruposJornada.get(groupPosition).getPartidos().get(childPosition);

		// Agregar nueva fila en la tabla.
		View v = convertView;
		PartidoViewHolder partidoViewHolder;

		// A recycled view is reused only when it already carries a PartidoViewHolder; otherwise
		// the row layout is inflated and a new holder is attached as its tag.
		if (v == null || v.getTag() == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_calendario_jornada_list_item, null);
			partidoViewHolder = new PartidoViewHolder(this.context, v);
			v.setTag(partidoViewHolder);
		} else {
			partidoViewHolder = (PartidoViewHolder) v.getTag();
		}

		// The holder refills the recycled or new row with this match, so no data from an earlier
		// position stays on screen.
		partidoViewHolder.populate(partido);
		
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's match list; an empty list gives a group with
		// no children.
		return this.gruposJornada.get(groupPosition).getPartidos().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.gruposJornada.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.gruposJornada.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are their positions, as child ids are their child positions.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		JornadaGrupoDto grupo = (JornadaGrupoDto) this.gruposJornada.get(groupPosition);
		View v = convertView;
		GrupoJornadaViewHolder grupoJornadaViewHolder;

		// Same reuse rule as child rows, using the group layout and a GrupoJornadaViewHolder.
		if (v == null || v.getTag() == null) {
			v = this.layoutInflater.inflate(R.layout.futbol_calendario_jornada_group, null);
			grupoJornadaViewHolder = new GrupoJornadaViewHolder(this.context, v);
			v.setTag(grupoJornadaViewHolder);
		} else {
			grupoJornadaViewHolder = (GrupoJornadaViewHolder) v.getTag();
		}

		grupoJornadaViewHolder.populate(grupo);

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every match row accepts selection.
		return true;
	}

}
