/*
 * Synchronous HTTP helpers on the Apache client. Each call creates its own DefaultHttpClient and
 * shuts down its connection manager in finally, so no connection is reused between requests. A 200
 * reply returns the body text, any other status returns "返回码：" followed by the code, such as
 * "返回码：500", and errors yield null or an exception depending on the method.
 */
package com.solbelia.gxxc.http;

import com.solbelia.gxxc.BasicApplication;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper {

    public String get(String url) {
        String result = null;
        HttpClient httpClient = new DefaultHttpClient(); // 实例化 HttpClient
        HttpGet httpGet = new HttpGet(BasicApplication.serverUrl(url)); // 实例化 Get 方法

        try {
            // 执行请求
            HttpResponse httpResponse = httpClient.execute(httpGet);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Without a charset in the response, EntityUtils.toString decodes as ISO-8859-1.
            result = statusCode == HttpStatus.SC_OK ? EntityUtils.toString(httpResponse.getEntity()) : "返回码："+statusCode;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }



    public String post(String url, List<NameValuePair> postData) throws Exception {
        String result = null;
        HttpClient httpClient = new DefaultHttpClient();// 实例化 HttpClient
        HttpPost post = new HttpPost(BasicApplication.serverUrl(url));
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
            //设置post求情参数
            post.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(post);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            result = statusCode == HttpStatus.SC_OK ? EntityUtils.toString(httpResponse.getEntity()) : "返回码："+statusCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike get, this rethrows after printing, so callers must handle the failure
            // themselves.
            throw e;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Posts a form already written as "name=value&name=value"; null when the request fails.
     */
    public String post(String url, String postData) {
        try {
            // Parsing decodes each pair in UTF-8, e.g. "id=a%20b" becomes id = "a b", and
            // UrlEncodedFormEntity encodes it again for the body.
            return post(url, URLEncodedUtils.parse(postData, Charset.forName("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
