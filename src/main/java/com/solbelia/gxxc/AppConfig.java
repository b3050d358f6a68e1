package com.solbelia.gxxc;

import java.io.File;

/**
 * App-wide settings.
 */
public class AppConfig {

    /**
     * The app's cache directory (a folder under the application's cache dir, which SystemUtils sizes and
     * clears). HomeActivity creates it on start. Read after BasicApplication has its context.
     */
    public static String cachePath = new File(BasicApplication.getContext().getCacheDir(), "gxxc").getAbsolutePath();

}
