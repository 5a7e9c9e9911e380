/*
 * Builds Apache HttpClient instances and stamps outgoing requests with device and app headers.
 * createHttpClient registers plain HTTP on port 80 and TLS on port 443, builds connection and pool
 * parameters from a timeout in seconds, turns off redirect following, and wraps it all in a
 * thread-safe pooled connection manager so one client can serve several threads. setCommonHeader
 * writes each header in its own try block, so one failing lookup cannot stop the others.
 * getPhoneNumber keeps its result in a static field that later header calls reuse.
 */
package com.peltevex.android.lib.network;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.peltevex.android.lib.commons.CommonApplication;
import com.peltevex.android.lib.commons.DeviceInfoUtils;
import com.peltevex.yuanchuangpai.common.SharePersistentUtils;

import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientUtils {

    private static final String TAG = "HttpClientUtils";

    /**
     * Given in seconds; createHttpParams multiplies by 1000, so 45 becomes 45000 ms for both the
     * connect and the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 45; // seconds
    /**
     * Null means the number has not been looked up yet; after the first getPhoneNumber call it is
     * never null again, because a missing number is stored as "".
     */
    private static String PHONE_NUMBER = null;

    public static final DefaultHttpClient createHttpClient() {
        return createHttpClient(DEFAULT_TIMEOUT);
    }

    public static final DefaultHttpClient createHttpClient(int timeout) {

        SchemeRegistry supportedSchemes = new SchemeRegistry();
        // HTTP
        SocketFactory sf = PlainSocketFactory
                .getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));

        // HTTPS
        SSLSocketFactory ssf = getSSLSocketFactory();
        supportedSchemes.register(new Scheme("https", ssf, 443));

        // HTTP parameters
        HttpParams httpParams = createHttpParams(timeout);
        // With redirects off, a 3xx reply such as 307 comes back to the caller as a response;
        // NetworkProxy.retryRequest relies on seeing it to decide on a retry.
        HttpClientParams.setRedirecting(httpParams, false);

        // The pool limits from createHttpParams apply here: at most 128 open connections overall
        // and 32 per route.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                httpParams, supportedSchemes);

        return new DefaultHttpClient(ccm, httpParams);
    }

    /**
     * Passing null key managers, trust managers and random source to init makes the TLS context
     * use the platform defaults; setup exceptions are logged rather than thrown to the caller.
     */
    private static SSLSocketFactory getSSLSocketFactory() {
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        try {
            // use the platform's default trust managers
            ctx.init(null, null, null);
        } catch (KeyManagementException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        SSLSocketFactory ssf = new SSLSocketFactory(ctx.getSocketFactory());
        // The strict verifier rejects a server whose certificate name does not match the requested
        // host.
        ssf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return ssf;
    }

    /**
     * Stale checking is off to save a check on every request; NetworkProxy.executeHttpRequest
     * instead closes expired pooled connections before each execute.
     */
    private static final HttpParams createHttpParams(int timeout) {
        HttpParams params = new BasicHttpParams();

        // turn off stale checking
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // set connection timeout and socket timeout
        HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);
        // Both timeouts take milliseconds, so a timeout of 10 becomes 10000.
        HttpConnectionParams.setSoTimeout(params, timeout * 1000);

        // set socket buffer size
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // disable Nagle's algorithm
        HttpConnectionParams.setTcpNoDelay(params, true);

        // wait time for a free pooled connection
        ConnManagerParams.setTimeout(params, 1000);

        // ConnManagerParams.setTimeout above makes a caller wait at most 1000 ms for a free
        // connection once these limits are reached.
        ConnManagerParams.setMaxTotalConnections(params, 128);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(32);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        return params;
    }

    /**
     * 设置通用httpheader
     */
    public static final void setCommonHeader(Context context, HttpRequest httpRequest) {
        // Two fallbacks differ: a lookup that throws gives "-1", while a lookup that returns null
        // or "" gives "" through nvl.
        httpRequest.setHeader("X-Wap-Proxy-Cookie", "none");
        httpRequest.setHeader("Accept-Encoding", "gzip,deflate");
        try {
            httpRequest.setHeader("imei",
                    nvl(DeviceInfoUtils.getImei(context)));
        } catch (Exception e) {
            httpRequest.setHeader("imei", "-1");
        }
        try {
            httpRequest.setHeader("ua", nvl(Build.MODEL));
        } catch (Exception e) {
            httpRequest.setHeader("ua", "-1");
        }
        httpRequest.setHeader("platform", "android");
        httpRequest.setHeader("os", "android");
        try {
            httpRequest.setHeader("version", nvl(CommonApplication.sVersion));
        } catch (Exception e) {
            httpRequest.setHeader("version", "-1");
        }
        try {
            // The OS release string is URL-encoded, so a space in it becomes "+".
            httpRequest.setHeader("osv", nvl(URLEncoder
                    .encode(Build.VERSION.RELEASE, "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("osv", "-1");
        }
        try {
            httpRequest.setHeader("channelid", nvl(CommonApplication.sChannelId));
        } catch (Exception e) {
            httpRequest.setHeader("channelid", "-1");
        }
        try {
            httpRequest.setHeader("brand", nvl(Build.BRAND));
        } catch (Exception e) {
            httpRequest.setHeader("brand", "-1");
        }
        try {
            httpRequest.setHeader("m", nvl(DeviceInfoUtils.getMacAddress(context)));
        } catch (Exception e) {
            httpRequest.setHeader("m", "-1");
        }
        try {
            // The stored "lat" value is read and encoded in one try block, so any failure in
            // reading or encoding sends "-1".
            httpRequest.setHeader("lat", nvl(URLEncoder
                    .encode(SharePersistentUtils.getString(context, "lat"), "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("lat", "-1");
        }
        try {
            httpRequest.setHeader("lon", nvl(URLEncoder
                    .encode(SharePersistentUtils.getString(context, "lon"), "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("lon", "-1");
        }
        try {
            httpRequest.setHeader("cid",
                    nvl(URLEncoder.encode(SharePersistentUtils.getString(context, "hybrid_city_id"), "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("cid", "-1");
        }
        try {
            httpRequest.setHeader("tn", nvl(getPhoneNumber(context)));
        } catch (Exception e) {
            httpRequest.setHeader("tn", "-1");
        }
        try {
            httpRequest.setHeader("r",
                    nvl(URLEncoder.encode(DeviceInfoUtils.getDisplay(context), "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("r", "-1");
        }
        try {
            // A fixed value: "2" encodes to itself, so this header is always "2" unless encoding
            // throws.
            httpRequest.setHeader("maptype", nvl(URLEncoder.encode("2", "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("maptype", "-1");
        }
        try {
            // The inner nvl turns a null or empty net type into "" before encoding, so the header
            // ends up "" rather than the "-1" fallback.
            httpRequest.setHeader("apn",
                    nvl(URLEncoder.encode(
                            nvl(NetUtils.getNetType(context)), "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("apn", "-1");
        }
        try {
            httpRequest.setHeader("cpu",
                    nvl(URLEncoder.encode(
                            nvl(DeviceInfoUtils.getCpuName()), "utf-8")));
        } catch (Exception e) {
            httpRequest.setHeader("cpu", "-1");
        }

    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either becomes "" and no header value is
     * ever null.
     */
    private static String nvl(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * 获得当前手机的MDN
     */
    public static String getPhoneNumber(Context context) {
        // The cache is static and shared across all callers, so the TelephonyManager is queried at
        // most once while the field stays set.
        if (PHONE_NUMBER != null) {
            return PHONE_NUMBER;
        }
        TelephonyManager telephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyMgr != null) {
            // getLine1Number can return null; the check below stores that as "" so the cache
            // counts as filled.
            PHONE_NUMBER = telephonyMgr.getLine1Number();
        }
        if (PHONE_NUMBER == null) {
            PHONE_NUMBER = "";
        }
        return PHONE_NUMBER;
    }

}
