// Replacement for the library PRDownloader (com.downloader), which Maven Central does not serve:
// the entry point, set up once by the application; download() starts a request.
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

    /** A download of url into dirPath/fileName; build() makes the request that start() runs. */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
