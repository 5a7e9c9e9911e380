/*
 * Sends Apache HTTP requests through a proxy chosen from static APN state, with an optional short
 * retry loop. setApn records the APN name and maps it to an APN_ constant; setHttpProxy reads that
 * constant before every attempt and puts the system proxy on the request or removes it, so setApn
 * should run before requests are sent. loopExecuteHttpRequest executes the request, asks
 * retryRequest whether the outcome is worth one more try, and rethrows only I/O failures.
 * judgeNetworkIsConnected refreshes a cached connectivity flag that isConnected returns.
 */
package com.peltevex.android.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.SocketException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 网络代理设置，主要支持APN接入方式的设置
 * 
 * 
 */
public class NetworkProxy {

    /** Not network proxy */
    public static final int APN_NOTSET = 0;

    /** China Mobile WAP APN */
    public static final int APN_CMWAP = 1;

    /** China UNICOM WAP APN */
    public static final int APN_UNIWAP = 3;

    /** China Telecom WAP APN */
    public static final int APN_CTWAP = 5;

    /** 3G WAP APN */
    public static final int APN_3GWAP = 7;

    /**
     * Request parameter that enables retrying in
     * <code>loopExecuteHttpRequest</code> when set to true.
     */
    public static final String HAS_RETRY = "com.wuba.has-retry";
    /**
     * Holds one of the APN_ constants, APN_NOTSET by default; mApnName keeps the name exactly as
     * passed, before lowercasing.
     */
    private static int mApn;
    private static String mApnName;
    private static final String TAG = "NetworkProxy";
    /** retry for network error */
    private static final int RETRY_COUNT = 2;
    /**
     * Changed only by judgeNetworkIsConnected, so isConnected returns false until that method has
     * run once.
     */
    private static boolean mIsConnected = false;

    public static void setApn(String apn) {
        int newApn = APN_NOTSET;
        mApnName = apn;
        if (apn == null || apn.length() == 0) {
            newApn = APN_NOTSET;
        } else {
            // Matching ignores case, so "CMWAP" maps to APN_CMWAP; any other name, such as
            // "internet", stays APN_NOTSET.
            apn = apn.toLowerCase();
            if ("cmwap".equals(apn)) {
                newApn = APN_CMWAP;
            } else if ("uniwap".equals(apn)) {
                newApn = APN_UNIWAP;
            } else if ("ctwap".equals(apn)) {
                newApn = APN_CTWAP;
            } else if ("3gwap".equals(apn)) {
                newApn = APN_3GWAP;
            }
        }
        if (mApn != newApn) {
            mApn = newApn;
        }
    }

    /**
     * Removing the proxy on other APNs keeps a request that is reused after an APN change from
     * carrying an old proxy setting.
     */
    public static void setHttpProxy(HttpRequestBase httpRequestOrigin) {
        switch (mApn) {
            case NetworkProxy.APN_CMWAP:
            case NetworkProxy.APN_UNIWAP:
            case NetworkProxy.APN_CTWAP:
            case NetworkProxy.APN_3GWAP:
                Log.d(TAG, "apn" + "------------" + mApn);
                setupNetwork(httpRequestOrigin);
                break;

            default:
                removeProxy(httpRequestOrigin);
                break;
        }
    }

    public static Object[] loopExecuteHttpRequest(HttpClient httpClient, HttpRequestBase httpRequest) throws CommHttpException, IOException {
        return loopExecuteHttpRequest(httpClient, httpRequest, false);
    }

    public static Object[] loopExecuteHttpRequest(HttpClient httpClient, HttpRequestBase httpRequest, boolean isHtml) throws IOException {
        boolean isRetry = false;
        // With count starting at 1 and RETRY_COUNT at 2: attempt 1 may ask for a retry, count
        // becomes 2, and on attempt 2 retryRequest returns false right away. That allows at most
        // two attempts, or exactly one when HAS_RETRY is not set.
        int count = 1;
        HttpResponse response = null;
        boolean retrySetting = httpRequest.getParams().getBooleanParameter(
                NetworkProxy.HAS_RETRY, false);
        Exception exception = null;
        do {
            exception = null;
            try {
                NetworkProxy.setHttpProxy(httpRequest);
                response = NetworkProxy.executeHttpRequest(httpClient,
                        httpRequest);
            } catch (Exception e) {
                exception = e;
            }
            // Set before the call so that, if retryRequest throws NullPointerException, the loop
            // still treats the attempt as retryable.
            isRetry = true;
            try {
                isRetry = NetworkProxy.retryRequest(exception, count, response, isHtml);
            } catch (NullPointerException e) {
                exception = e;
            }
            Log.d(TAG, "url=" + httpRequest.getURI() + ";count=" + count
                    + "; exception=" + exception);

            if (!retrySetting || !isRetry)
                break;
               // Consuming the entity releases the pooled connection before the next attempt, so
               // the retry does not hold a second connection.
               if (response != null && response.getEntity() != null) {
                try {
                    response.getEntity().consumeContent();
                } catch (Exception e) {
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            count++;
        } while (isRetry && (count <= RETRY_COUNT));

        // Only IOException is rethrown, after aborting the request; other exceptions are dropped,
        // and the response slot is then null if no attempt returned one. The second array slot is
        // always null.
        if (exception instanceof IOException) {
            httpRequest.abort();
            throw (IOException) exception;
        }
        return new Object[]{response, null};
    }

    /**
     * 请求重试
     * 
     * @param exception
     *            上次请求抛出的异常
     * @param executionCount
     *            当前重连次数
     * @param response
     *            上次请求返回的response
     * @param isHtml
     *            未使用
     * @return true 重新发送请求
     */
    private static boolean retryRequest(Exception exception,
            int executionCount, HttpResponse response, boolean isHtml) {

        // Once the attempt count reaches RETRY_COUNT, no failure type leads to another try.
        if (executionCount >= RETRY_COUNT) {
            return false;
        }
        if (exception instanceof NullPointerException) {
            return true;
        }
        if (exception instanceof NoHttpResponseException) {
            return true;
        }
        if (exception instanceof ConnectTimeoutException) {
            return true;
        }
        if (exception instanceof SocketException) {
           return true;
        }
        // No exception means execute returned a response, so the checks below read its content
        // type and status.
        if (exception == null) {
            Header contenttypeHeader = response.getEntity().getContentType();
            if (contenttypeHeader != null) {
                String ct = contenttypeHeader.getValue();
                // indexOf must be greater than 0, so "text/vnd.wap.wml" (index 5) triggers a
                // retry, but a type starting with "vnd.wap.wml" does not.
                if (ct != null && ct.indexOf("vnd.wap.wml") > 0) {
                    // 302wap
                    return true;
                }
            }
            int statusCode = response.getStatusLine().getStatusCode();

            // Only 502 and 307 lead to a retry; every other status, including 500, is returned as
            // it is.
            switch (statusCode) {
                case HttpStatus.SC_BAD_GATEWAY:
                    return true;
                case HttpStatus.SC_TEMPORARY_REDIRECT:
                    return true;
            }
        }
        return false;
    }
    private static HttpResponse executeHttpRequest(HttpClient httpClient, HttpRequestBase httpRequest) throws IOException {
        // Expired pooled connections are closed first, because stale checking is turned off in
        // HttpClientUtils.
        httpClient.getConnectionManager().closeExpiredConnections();
        return httpClient.execute(httpRequest);
    }

    private static void setupNetwork(HttpRequestBase httpRequestOrigin) {
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        // With no system proxy host, or a port of -1, the method returns without touching the
        // request, so an earlier DEFAULT_PROXY setting stays in place.
        if (TextUtils.isEmpty(proxyHost) || -1 == proxyPort) {
            return;
        }
        HttpHost host = new HttpHost(proxyHost, proxyPort);
        httpRequestOrigin.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
    }

    private static void removeProxy(HttpRequestBase httpRequestOrigin) {
        httpRequestOrigin.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
    }

    // 获取apn网络类型
    public static int getApn() {
        return mApn;
    }

    public static String getApnName() {
        return mApnName;
    }

    public static boolean isConnected() {
        return mIsConnected;
    }

    /**
     * A missing active network, or one that is not connected, stores false; the stored value is
     * also returned.
     */
    public static boolean judgeNetworkIsConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager
                .getActiveNetworkInfo();
        if (activeNetInfo != null) {
            Log.d(TAG,
                    "Network Type  = " + activeNetInfo.getTypeName());
            Log.d(TAG, "Network State = " + activeNetInfo.getState());
            if (activeNetInfo.isConnected()) {
                Log.i(TAG, "Network connected");
                mIsConnected = true;
            } else {
                mIsConnected = false;
            }
        } else {
            Log.e(TAG, "Network unavailable");
            mIsConnected = false;
        }

        return mIsConnected;
    }
}
