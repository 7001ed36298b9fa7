package com.minotia.deportes.android.launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** StartApp --png: AppLauncher's run, with each screen drawn by Robolectric's native graphics into a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotLauncher {

    @Test
    public void screenshot() throws Exception {
        AppLauncher.run(true);
    }
}
