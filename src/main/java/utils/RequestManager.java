package utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley queue. The API's URLs name hosts that resolve nowhere: when the system
 * property api.url is set (e.g. http://127.0.0.1:8080), each request's scheme and host are
 * rewritten to it; unset, URLs are left alone.
 */
public final class RequestManager {
    private static RequestManager instance;
    private final RequestQueue queue;

    private RequestManager(Context context) {
        queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(RequestManager::rewrite)));
        queue.start();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    static String rewrite(String url) {
        String api = System.getProperty("api.url");
        if (api == null || api.isEmpty()) {
            return url;
        }
        Uri target = Uri.parse(api);
        return Uri.parse(url).buildUpon().scheme(target.getScheme()).encodedAuthority(target.getEncodedAuthority())
                .build().toString();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        queue.add(request);
    }
}
