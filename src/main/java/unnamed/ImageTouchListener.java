package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calletro.loader.image.TwoRowImageAdapter;

/**
 * Touching an image of a two-row gallery row records which of the two (0 upper, 1 lower) it is,
 * as the adapter's item id, so the gallery's item click knows the image; the touch goes on to the gallery.
 */
public class ImageTouchListener implements View.OnTouchListener {

	private final TwoRowImageAdapter adapter;
	private final int side;

	public ImageTouchListener(TwoRowImageAdapter adapter, int side) {
		this.adapter = adapter;
		this.side = side;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the down event records the side, so it is set before the gallery's item click reads
		// it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			TwoRowImageAdapter.setItemId(adapter, side);
		}
		// Returning false leaves the touch unconsumed, so the gallery still gets it.
		return false;
	}
}
