/*
 * Static helpers for URLs and connectivity: resolveUrl turns a possibly relative link into an
 * absolute one against a base, isNetworkAvailable asks ConnectivityManager about the active
 * network, and isUrlReachable probes a URL with an HTTP HEAD request. Checked exceptions are
 * printed and turned into "" or false.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.URLUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class NetworkUtils {

    public static String resolveUrl(String pUrl, String pMainUrl) {
        String url = null;
        if (pUrl != null) {
            // http:, https: and rtsp: URLs are absolute and returned as given; length checks guard
            // each substring.
            if (((pUrl.length() > 4) && "http:".equalsIgnoreCase(pUrl.substring(0, 5))) || ((pUrl.length() > 5) && "https:".equalsIgnoreCase(pUrl.substring(0, 6))) || ((pUrl.length() > 4) && "rtsp:".equalsIgnoreCase(pUrl.substring(0, 5)))) {
                url = pUrl;
            } else {
                try {
                    URI base = new URI(pMainUrl);
                    URI extra = new URI(pUrl);
                    // Other input is resolved against pMainUrl: track.mp3 against a base whose
                    // path is /list/a.m3u gives the path /list/track.mp3, which is kept only if
                    // URLUtil.isValidUrl accepts the result.
                    URI resolvedUri = base.resolve(extra);
                    if (resolvedUri != null) {
                        String vResolved = resolvedUri.toString();
                        url = URLUtil.isValidUrl(vResolved) ? vResolved : null;
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        // Never null: any failure yields the empty string.
        return (url != null) ? url : "";
    }

    // True when the active network is connected, whatever its type.
    public static boolean isNetworkAvailable(Context pContext) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(pContext);
        return activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
    }

    public static boolean isUrlReachable(String pUrl) {
        if (pUrl == null || pUrl.length() <= 0) return false;
        try {
            URL url = new URI(pUrl).toURL();
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // HEAD fetches only headers; only a 200 response counts as reachable, and the
                // connection is disconnected in finally either way.
                connection.setRequestMethod("HEAD");
                int code = connection.getResponseCode();
                return code == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static NetworkInfo getActiveNetworkInfo(Context pContext) {
        ConnectivityManager cm = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which isNetworkAvailable maps to false.
        return cm.getActiveNetworkInfo();
    }
}
