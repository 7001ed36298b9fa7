/*
 * Supplies a list view with one row per CommentDto, inflating the given layout for each row and
 * filling it through a CommentListItemViewHolder. The holder is stored as the row's tag, so a
 * recycled row reuses it instead of looking up its views again. Each row is shown with a number
 * that counts down from the list size.
 */
package com.minotia.deportes.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.minotia.deportes.android.common.dto.CommentDto;
import com.minotia.deportes.android.common.viewholder.CommentListItemViewHolder;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	
	private List<CommentDto> comentarios;
	private LayoutInflater layoutInflater;
	private Context context;
	private int commentsItemLayoutResId;

	public CommentListAdapter(Context context, List<CommentDto> comentarios, int commentsItemLayoutResId) {
		this.context = context;
		this.comentarios = comentarios;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.commentsItemLayoutResId = commentsItemLayoutResId;
	}

	@Override
	public int getCount() {
		return this.comentarios.size();
	}

	@Override
	public Object getItem(int position) {
		return this.comentarios.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an id follows the slot rather than the comment.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentDto comment = this.comentarios.get(position);
		CommentListItemViewHolder commentListItemViewHolder;
		
		// A null convertView means no recycled row is available. A recycled row carries the holder
		// that was set as its tag when it was first inflated here.
		if (convertView == null) {
			convertView = layoutInflater.inflate(commentsItemLayoutResId, null);
			commentListItemViewHolder = new CommentListItemViewHolder(convertView);
			convertView.setTag(commentListItemViewHolder);
		} else {
			commentListItemViewHolder = (CommentListItemViewHolder) convertView.getTag();
		}
		
		// position is always below the list size, so this equals size minus position. With 5
		// comments, position 0 gets 5 and position 4 gets 1.
		int positionCurrentComment = Math.abs(position - comentarios.size());
		commentListItemViewHolder.populate(positionCurrentComment, comment);
		
		return convertView;
	}

}
