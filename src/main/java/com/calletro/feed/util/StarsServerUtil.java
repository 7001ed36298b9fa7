/*
 * Resolves the base URL of the stars server from the stars_server_type setting: production by
 * default, or the demo, QA or custom host when the setting holds 2, 3 or 5.
 */
package com.calletro.feed.util;

import com.calletro.app.APProperties;
import com.calletro.util.AppData;

public class StarsServerUtil {
    public final static int PRODUCTION_SERVER = 1;
    public final static int TEST_SERVER = 2;
    public final static int QA_SERVER = 3;
    /** The host named by the custom_stars_server setting (with its version, no "/" at the end). */
    public final static int CUSTOM_SERVER = 5;

    public final static int STARS_VERSION = 3;

    private final static String productionUrl =
            "http://stars.platform.example/{{version}}";
    private final static String demoUrl =
            "http://stars.demo.platform.example/{{version}}";
    private final static String qaUrl =
            "http://stars.qa.platform.example/{{version}}";

    public static String getServerPrefix()
    {
        // Default is production server
        String serverPrefix = productionUrl.replace("{{version}}", "v" + STARS_VERSION);

        // The setting must parse as an integer, or Integer.valueOf throws NumberFormatException;
        // any other number, such as 1 or 4, keeps the production prefix.
        String serverType = AppData.getProperty("stars_server_type");
        if (Integer.valueOf(serverType) == TEST_SERVER)
        {
            serverPrefix = demoUrl.replace("{{version}}","v" + STARS_VERSION);
        }
        else if (Integer.valueOf(serverType) == QA_SERVER)
        {
            serverPrefix = qaUrl.replace("{{version}}","v" + STARS_VERSION);
        }
        else if (Integer.valueOf(serverType) == CUSTOM_SERVER)
        {
            // The custom value is returned as stored, with no version substitution.
            serverPrefix = AppData.getProperty(APProperties.CUSTOM_STARS_SERVER);
        }

        return serverPrefix;
    }
}
