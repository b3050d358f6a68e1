package com.solbelia.gxxc;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.solbelia.gxxc.http.ApiUrls;
import com.solbelia.gxxc.util.ActivityStackUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The application: keeps the application context for static helpers (UserPrefs, SystemUtils) and installs the
 * HTTP client that every OkGo request runs on.
 */
public class BasicApplication extends Application {

    /**
     * System property naming the server to use instead of the addresses written in the code, for example
     * "http://127.0.0.1:43210/". Unset, requests go to the addresses as written.
     */
    public static final String SERVER_PROPERTY = "gxxc.server";

    /**
     * The addresses that the server setting replaces: the live API host and ApiUrls.BASE_URL.
     */
    private static final String[] SERVER_ADDRESSES = {"http://203.0.113.10:8088/", ApiUrls.BASE_URL};

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ActivityStackUtil.register(this);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor())
                .build();
        OkGo.getInstance().setOkHttpClient(client);
    }

    /**
     * The address a request goes to: one starting with one of SERVER_ADDRESSES goes to the server named by
     * SERVER_PROPERTY, keeping the rest of the address (path and query). The property is read for each request.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        for (String address : SERVER_ADDRESSES) {
            if (url.startsWith(address)) {
                return server + url.substring(address.length());
            }
        }
        return url;
    }

    /**
     * Sends every OkGo request to the address that serverUrl gives.
     */
    static final class ServerInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = request.url().toString();
            String mapped = serverUrl(url);
            if (mapped.equals(url)) {
                return chain.proceed(request);
            }
            HttpUrl httpUrl = HttpUrl.parse(mapped);
            if (httpUrl == null) {
                throw new IOException("无效的服务器地址: " + mapped);
            }
            return chain.proceed(request.newBuilder().url(httpUrl).build());
        }
    }
}
