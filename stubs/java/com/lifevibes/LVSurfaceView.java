// Stand-in for the LifeVibes player with Verimatrix DRM (com.lifevibes): its native player is not
// on this platform, so preparing a stream reports an error instead of playing.
package com.lifevibes;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface the LifeVibes player draws video on.
 */
public class LVSurfaceView extends SurfaceView {

	public LVSurfaceView(Context context) {
		super(context);
	}
}
