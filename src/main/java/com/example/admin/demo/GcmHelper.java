/*
 * Sends the app's name in a single form POST to a registration endpoint on the first launch that
 * finds a network, using an int in a private preferences file as the done marker. checkAndRegister
 * reads the marker, checks connectivity, starts GcmRegisterTask off the main thread and then sets
 * the marker to 1. Launches without a network leave the marker at 0, so a later launch tries
 * again. The preferences file name doubles as the key inside that file.
 */
package com.example.admin.demo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class GcmHelper {

    /**
     * Holds the marker value read at the start of the latest checkAndRegister call.
     */
    static int launchCount;

    private static int getLaunchCount(String appPrefs, Activity activity) {

        SharedPreferences pref = activity.getSharedPreferences(appPrefs, Context.MODE_PRIVATE);
        return pref.getInt(appPrefs, 0);
    }

    // Sends the app name once, on the first launch that has a network connection
    public static void checkAndRegister(Activity activity,String appPrefs,String appName){
        // Example: the first run reads the default 0 and writes 0 back, and if online it sends the
        // name and writes 1; a later run reads 1 and sends nothing.
        launchCount = getLaunchCount(appPrefs,activity);
        if(launchCount == 0){
            saveLaunchCount(appPrefs, 0, activity);
        }else {
            saveLaunchCount(appPrefs, 1, activity);
        }
        if(isNetworkConnected(activity)){
            if(launchCount == 0){
                registerGcm(appName);
                // The marker is set as soon as the task is started, without waiting for the
                // server's answer.
                saveLaunchCount(appPrefs,1,activity);
            }
        }
    }

    private static void registerGcm(String appName) {
        new GcmRegisterTask().execute(appName);
    }

    private static void saveLaunchCount(String appPrefs,int launchCount, Activity activity){
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        pref = activity.getSharedPreferences(appPrefs, Context.MODE_PRIVATE);
        editor = pref.edit();
        editor.putInt(appPrefs,launchCount);
        editor.commit();
    }

    private static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            return true;
        }
        else
            return false;
    }

    static class GcmRegisterTask extends AsyncTask<String, Boolean, String>{
        /**
         * Posts one URL-encoded field, appname, holding the first argument. Network and protocol
         * exceptions are caught here, and the method returns "success" in every case.
         */
        protected String sendRegistration(String... datas){
            String data = datas[0];
            HttpClient httpclient;
            HttpPost httppost;
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("appname",data));
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("http://registration.example/GCM/customegcmusers1.php");
                httppost.setEntity(new UrlEncodedFormEntity(params));
                httpclient.execute(httppost);
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            Log.e("GCM Successfully","GCM Successfully!");
            return "success";
        }

        protected void onPostResult(String result){
            super.onPostExecute(result);
        }

        /**
         * Runs on a worker thread, which keeps the blocking HTTP call off the UI thread.
         */
        @Override
        protected String doInBackground(String... strings) {
            return sendRegistration(strings);
        }

        @Override
        protected void onPostExecute(String result) {
            onPostResult(result);
        }
    }
}
