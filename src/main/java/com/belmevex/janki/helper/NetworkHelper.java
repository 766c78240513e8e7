/*
 * Answers connectivity questions from the active network that the system ConnectivityManager
 * reports: any connection, Wi-Fi only, or mobile data only. Each method reads the active
 * NetworkInfo again on every call. Each returns false when the service is missing, there is no
 * active network, or that network is not connected.
 */
package com.belmevex.janki.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    /**
     * Return true if connected to any network
     */
    public static boolean isNetWork (Context context){
        // A null context returns false before getSystemService is reached; SearchHelper uses this
        // method's answer to decide whether to contact the search server at all.
        if(context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();

    }

    /**
     * Return true if connect to WIFI
     */
    public static boolean isNetWorkWifi (Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network's type is tested, so the answer depends on which network the
        // system currently treats as active.
        return netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_WIFI;

    }

    /**
     * Return true if connect to mobile data
     */
    public static boolean isNetWorkMobile (Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE;

    }
}
