package com.calletro.util.datastructure;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list whose positions wrap around: get(size) is get(0), so an endless pager can ask for any
 * position.
 */
public class CyclicArrayList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public CyclicArrayList() {
		super();
	}

	public CyclicArrayList(Collection<? extends E> items) {
		super(items);
	}

	@Override
	public E get(int index) {
		int size = size();
		// The double modulo also wraps negative indexes: with size 3, index -1 gives ((-1 % 3) +
		// 3) % 3 = 2. An empty list passes the index through, so super.get throws. Only get wraps;
		// set and remove do not.
		return super.get(size == 0 ? index : ((index % size) + size) % size);
	}
}
