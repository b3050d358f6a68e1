package com.solbelia.gxxc.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Calls one fixed bike-info endpoint through HttpHelper, with a plain GET or a form POST carrying
 * "id". Both methods store their reply in the shared result field before returning it, so calls on
 * one instance overwrite each other's value.
 */
public class BikeInfoClient {

    String url = "http://203.0.113.10:8089/bike-api/test/getInfoById";
    String result = "";
    private static final String TAG = "ApacheHttpClientTest";//用于调试输出

    public String getInfo(){

        HttpHelper httpHelper = new HttpHelper();
        try {
            // HttpHelper.get catches its own errors and returns null, so on failure result becomes
            // null and the log shows "null".
            result = httpHelper.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, String.valueOf(result));
        return result;
    }



    public String getInfoById(String id){
        HttpHelper httpHelper = new HttpHelper();
        List<NameValuePair> postData = new ArrayList<>();
        postData.add(new BasicNameValuePair("id", id));
        try {
            // The list overload of post rethrows, so this catch handles failures and returns null.
            result = httpHelper.post(url, postData);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
