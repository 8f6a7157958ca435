// Replacement for the library PRDownloader (com.downloader), which Maven Central does not serve:
// the entry point, set up once by the application.
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private static Context appContext;
    private static PRDownloaderConfig config;

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        appContext = context.getApplicationContext();
        config = downloaderConfig;
    }
}
