/*
 * Sends GET and POST requests through one shared Apache DefaultHttpClient and turns the response
 * body into a raw string or a typed object. The public entry points build the request, with
 * null-valued parameters removed, and check NetworkProxy.isConnected. They then call
 * executeHttpRequest, which runs NetworkProxy.loopExecuteHttpRequest and maps the status code to a
 * body string, a followed redirect or a thrown CommHttpException. An optional HttpRequestLinstener
 * is held as instance state; it is asked before each request and notified of 200, 201 and 304
 * responses. setProxy is a static helper that copies a request and routes it through the platform
 * default proxy or a fixed address.
 */
package com.peltevex.android.lib.network.parse;

import android.content.Context;
import android.net.Proxy;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.peltevex.android.lib.network.CommHttpException;
import com.peltevex.android.lib.network.EntityUtils;
import com.peltevex.android.lib.network.NetworkProxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

public abstract class AbstractHttpApi {
    private static final String TAG = "AbstractHttpApi.class";

    /**
     * Client passed to NetworkProxy.loopExecuteHttpRequest for every request this instance sends,
     * including redirect retries.
     */
    private final DefaultHttpClient mHttpClient;

    private final Context mContext;
    
    /**
     * Null until setHttpRequestLinstener is called; every hook call in executeHttpRequest is
     * guarded by a null check, so no listener means default handling.
     */
    private HttpRequestLinstener mHttpRequestLinstener;

    public AbstractHttpApi(DefaultHttpClient httpClient, String clientVersion,
                           Context context) {
        mHttpClient = httpClient;
        mContext = context;
    }

    /**
     * Generic helper for building get or posts to the API
     */
    public <T> T doHttpGetRequest(String url, Parser<T> parser,
                                  List<? extends NameValuePair> nameValuePairs) throws IOException,
            CommHttpException {
        // Parameters go into the query string; parsing then follows the shared
        // doHttpRequest(request, parser) path.
        HttpGet httpRequest = createHttpGet(url, nameValuePairs);
        return doHttpRequest(httpRequest, parser);
    }

    public <T> T doHttpPostRequest(String url, Parser<T> parser,
                                   List<? extends NameValuePair> nameValuePairs) throws IOException,
            CommHttpException {

        // Unlike the GET variant, parameters are sent as a UTF-8 form-encoded body, not in the
        // URL.
        HttpPost httpRequest = createHttpPost(url, nameValuePairs);
        return doHttpRequest(httpRequest, parser);
    }

    /**
     * Generic helper for building get or posts to the API
     */
    public <T> T doHttpRequest(HttpRequestBase httpRequest, Parser<T> parser)
            throws CommParseException, CommHttpException, IOException {

        // Connectivity is checked before any network work; when offline the caller gets a
        // CommHttpException, not a null result.
        if (NetworkProxy.isConnected()) {
            String content = executeHttpRequest(httpRequest);
            T result = null;
            // With no parser the raw body is returned through an unchecked cast, so T must be
            // String in that case. A JSONException from the parser is only logged, so null can
            // mean a parse failure.
            if (parser != null) {
                try {
                    result = parser.parse(content);
                } catch (JSONException e) {
                    Log.e(TAG, "doHttpRequest error ", e);
                }
            } else {
                result = (T) content;
            }
            return result;
        } else {
            throw new CommHttpException("没有网络");
        }

    }

    public String doHttpRequest(HttpRequestBase httpRequest)
            throws CommParseException, CommHttpException, IOException {

        // Same offline check as the parser variant, but the body string is returned unchanged.
        if (NetworkProxy.isConnected()) {
            String content = executeHttpRequest(httpRequest);
            return content;
        } else {
            throw new CommHttpException("没有网络");
        }

    }

    public <T> T doHttpRequest(HttpRequestBase httpRequest,Class<T> clazz) {
        T result=null;
        // This overload parses with fastjson, not Gson, and throws nothing: fastjson errors,
        // CommHttpException (including the offline case) and IOException are printed and null is
        // returned.
        try {
            if (NetworkProxy.isConnected()) {
                    String content = executeHttpRequest(httpRequest);
                    result= JSONObject.parseObject(content,clazz);
            } else {
                throw new CommHttpException("没有网络");
            }
        }catch (com.alibaba.fastjson.JSONException e){
            Log.i(TAG, "e.toString():: " + e.toString())  ;
            e.printStackTrace();
        }catch (CommHttpException e){
            //自定义的异常
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        return result;
    }




    /**
     * 返回的是json格式的自动解析
     * Generic helper for building get or posts to the API
     */
    public <T> T doHttpGetRequestAutoParse(String url,
                                  List<? extends NameValuePair> nameValuePairs,Class<T> c) throws IOException,
            CommHttpException {
        // Same as doHttpGetRequest, but the body is mapped onto class c by Gson instead of a
        // Parser.
        HttpGet httpRequest = createHttpGet(url, nameValuePairs);
        return doHttpRequestAutoParse(httpRequest,c);
    }

    public <T> T doHttpPostRequestAutoParse(String url,
                                   List<? extends NameValuePair> nameValuePairs,Class<T> c) throws IOException,
            CommHttpException {

        // Form-encoded POST whose JSON response is mapped onto class c by Gson.
        HttpPost httpRequest = createHttpPost(url, nameValuePairs);
        return doHttpRequestAutoParse(httpRequest,c);
    }

    /**
     * 返回的是json格式的数据自动解析
     * Generic helper for building get or posts to the API
     */
    public <T> T doHttpRequestAutoParse(HttpRequestBase httpRequest,Class<T> c)
            throws CommParseException, CommHttpException, IOException {

        if (NetworkProxy.isConnected()) {
            String content = executeHttpRequest(httpRequest);
            T result = null;
            //开始解析
            try {
                // Any exception thrown while parsing is caught and logged, leaving result null;
                // network errors from executeHttpRequest still propagate.
                result = autoParser(content,c);
            } catch (Exception e) {
                Log.e(TAG, "doHttpRequest error ", e);
            }
            return result;
        } else {
            throw new CommHttpException("没有网络");
        }

    }

    /**
     * 用来对json数据进行解析
     * @param jsonDate
     * @return
     */
    protected<T> T autoParser(String jsonDate,Class<T> type) {
        T result = null;
        // A null or empty body returns null without calling Gson.
        if (jsonDate == null || "".equals(jsonDate)) {
            return null;
        }
        Gson gson = new Gson();
        // A new Gson is built for each call; fields of type are filled from matching JSON keys.
        result = gson.fromJson(jsonDate, type);


        return result;
    }


    public HttpGet createHttpGet(String url,
                                 List<? extends NameValuePair> nameValuePairs) {
        Log.d(TAG, "creating HttpGet for: " + url);

        // Create Get request
        String query = URLEncodedUtils.format(stripNulls(nameValuePairs),
                HTTP.UTF_8);

        // The "?" is added only for a non-empty query; with no surviving parameters the URL is
        // used exactly as given.
        if (query != null && query.length() != 0) {

            query = "?" + query;
        }

        HttpGet httpRequest = new HttpGet(url + query);
        // The "Connection: close" header asks the server to close the connection after this
        // response.
        httpRequest.setHeader("Connection", "close");
        Log.d(TAG, "Created: " + String.valueOf(httpRequest.getURI()));
        return httpRequest;
    }

    public HttpPost createHttpPost(String url,
                                   List<? extends NameValuePair> nameValuePairs) {
        Log.d(TAG, "creating HttpPost for: " + url);

        // Create post request
        HttpPost httpRequest = new HttpPost(url);

        // UnsupportedEncodingException is rethrown as the unchecked IllegalArgumentException, so
        // callers never see it as a checked exception.
        try {
            // Post parameters
            httpRequest.setEntity(new UrlEncodedFormEntity(
                    stripNulls(nameValuePairs), HTTP.UTF_8));

        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException("Unable to encode http parameters.");
        }

        Log.d(TAG, "Created: " + httpRequest);
        return httpRequest;
    }

    /**
     * Keeps the original order and drops only pairs whose value is null; empty-string values are
     * kept and sent.
     */
    protected List<NameValuePair> stripNulls(
            List<? extends NameValuePair> nameValuePairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < nameValuePairs.size(); i++) {
            NameValuePair param = nameValuePairs.get(i);
            if (param.getValue() != null) {
                Log.d(TAG, "Param: " + param);
                params.add(param);
            }
        }
        return params;
    }


    /**
     *
     * 循环接触网络的问题
      * @param httpRequest
     * @param forwardTime
     * @return
     * @throws IOException
     * @throws CommHttpException
     */
    private String executeHttpRequest(HttpRequestBase httpRequest,
                                      int forwardTime) throws IOException, CommHttpException {

        // forwardTime is the number of redirects still allowed; each followed redirect recurses
        // with one less.
        String str = null;
        String requestUrl = null;
        if (mHttpRequestLinstener != null) {
            // The listener may change the request here; the string it returns is passed back to
            // the 200 and 304 hooks only.
            requestUrl = mHttpRequestLinstener.beforeRequest(httpRequest);
        }

        HttpResponse httpResponse = null;
        // Element 0 is the response and element 1 is a body the loop may already have read; a null
        // response means no connection and throws.
        Object[] objs = NetworkProxy
                .loopExecuteHttpRequest(mHttpClient, httpRequest);
        httpResponse = (HttpResponse) objs[0];
        str = (String) objs[1];

        if (httpResponse == null) {
            throw new CommHttpException(
                    "不能连接服务器" + ", 重试...");
        }

        int statusCode = httpResponse.getStatusLine().getStatusCode();

        Log.d(TAG, "statusCode " + statusCode);
        switch (statusCode) {
//            请求成功
            case HttpStatus.SC_OK:
//            创建成功
            case HttpStatus.SC_CREATED:
                // The entity is read only when the loop did not already supply the body, because
                // an entity stream can be consumed once.
                if (str == null) {
                    str = EntityUtils.toString(httpResponse.getEntity());
                }
                try {
                    // Aborting after the body is read releases the connection; any exception from
                    // abort is ignored.
                    httpRequest.abort();
                } catch (Exception e) {
                } // 如果不是正常退出了，强制退出
                Log.d(TAG, "return str : " + str);
                if (mHttpRequestLinstener != null) {
                    mHttpRequestLinstener.onHttpResponse200(httpRequest,httpResponse, str, requestUrl);
                }
                break;
//              未修改；没有监听器时按重定向处理
            case HttpStatus.SC_NOT_MODIFIED:
                // With a listener, its return value becomes the result of a 304. With no listener
                // there is no break, so a 304 falls through to the redirect handling below.
                if (mHttpRequestLinstener != null) {
                    str = mHttpRequestLinstener.onHttpResponse304(httpRequest,httpResponse, requestUrl);
                    break;
                }

//            请求成功并且需要重定向
            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_MOVED_TEMPORARILY:
            case HttpStatus.SC_TEMPORARY_REDIRECT:

                // get the location header to find out where to redirect to
                String fowardUrl = null;
                if (httpResponse.containsHeader("location")) {
                    Header redirectHeader = httpResponse
                            .getFirstHeader("location");
                    fowardUrl = redirectHeader.getValue();
                }
                // The public executeHttpRequest starts at 3, so calls run with budgets 3, 2, 1 and
                // 0. Three redirects are followed, and a fourth redirect arriving at 0 throws with
                // the body and all headers attached.
                if (forwardTime <= 0) {
                    String errMsg = EntityUtils
                            .toString(httpResponse.getEntity());
                    StringBuilder strBuff = new StringBuilder();
                    Header[] allHeader = httpResponse.getAllHeaders();
                    // Each header is logged as "Header i=>Name=Value" on its own line.
                    if (allHeader != null && allHeader.length > 0) {
                        for (int i = 0; i < allHeader.length; i++) {
                            Header header = allHeader[i];
                            strBuff.append("Header " + i + "=>"
                                    + header.getName() + "=" + header.getValue()
                                    + "\n");
                        }
                    }
                    httpRequest.abort();
					throw new CommHttpException(httpResponse.getStatusLine()
							.toString(), errMsg)
							.sendLogToService(httpRequest
									.getURI().toString(),
                                            //redirect  是重定向的意思
                                                    httpResponse
                                                            .getStatusLine()
                                                            .toString()
									+ "#"
									+ NetworkProxy.getApn()
									+ ","
									+ NetworkProxy.getApnName()
									+ "; redirect url: " + fowardUrl+";\n message: "+errMsg+";\n "
                            +strBuff.toString());
                }
                try {
                    // With no location header, fowardUrl is null, resolving it throws, and the
                    // catch below raises CommHttpException.
                    httpRequest.setURI(httpRequest.getURI().resolve(fowardUrl));
                    // The recursive result becomes this call's result. Any exception from the
                    // recursion, even a CommHttpException, is caught below and wrapped in a new
                    // one.
                    str = executeHttpRequest(httpRequest, forwardTime - 1);
                } catch (Exception e) {
                    httpRequest.abort();
					throw new CommHttpException(httpResponse.getStatusLine()
							.toString())
							.sendLogToService(httpRequest
									.getURI().toString(),
                                            //redirect  是重定向的意思
                                                    httpResponse
                                                            .getStatusLine()
                                                            .toString()
									+ "#"
									+ NetworkProxy.getApn()
									+ ","
									+ NetworkProxy.getApnName()
									+ "; redirect url: " + fowardUrl
									+ "; \n" + e.toString());
                }
                break;
            // Status 400 throws with the response body as the second argument; no break is needed
            // because every path here throws.
            case HttpStatus.SC_BAD_REQUEST:
                httpRequest.abort();
				throw new CommHttpException(httpResponse.getStatusLine()
						.toString(), EntityUtils.toString(httpResponse
						.getEntity()))
						.sendLogToService(httpRequest
								.getURI().toString(), httpResponse
										.getStatusLine().toString()
										+ "#"
										+ NetworkProxy.getApn()
										+ ","
										+ NetworkProxy.getApnName());
            // Status 401 is handled the same way as 400: abort, then throw with the body attached.
            case HttpStatus.SC_UNAUTHORIZED:
                httpRequest.abort();
				throw new CommHttpException(httpResponse.getStatusLine()
						.toString(), EntityUtils.toString(httpResponse
						.getEntity()))
						.sendLogToService(httpRequest
								.getURI().toString(), httpResponse
										.getStatusLine().toString()
										+ "#"
										+ NetworkProxy.getApn()
										+ ","
										+ NetworkProxy.getApnName());
            case HttpStatus.SC_NOT_FOUND: // 404
                // For 404, 408, 500 and 504 the body is read and discarded before abort, so it is
                // not included in the exception.
                httpResponse.getEntity().consumeContent(); // make sure to
                                                           // consume response
//                关闭http请求的连接
                httpRequest.abort();
				throw new CommHttpException(httpResponse.getStatusLine()
						.toString()).sendLogToService(httpRequest
						.getURI().toString(), httpResponse.getStatusLine()
						.toString()
						+ "#"
								+ NetworkProxy.getApn() + ","
								+ NetworkProxy.getApnName());
//                请求超时
            case HttpStatus.SC_REQUEST_TIMEOUT: // 408
                httpResponse.getEntity().consumeContent(); // make sure to
                                                           // consume response
                httpRequest.abort();
				throw new CommHttpException(
						"请求超时" + ":" + statusCode)
						.sendLogToService(httpRequest
								.getURI().toString(), httpResponse
								.getStatusLine().toString()
								+ "#"
								+ NetworkProxy.getApn());
            case HttpStatus.SC_INTERNAL_SERVER_ERROR: // 500
                httpResponse.getEntity().consumeContent(); // make sure to
                                                           // consume response
                httpRequest.abort();
				throw new CommHttpException("服务器正在维护："
						+ statusCode + ", 重试...")
						.sendLogToService(httpRequest
								.getURI().toString(), httpResponse
								.getStatusLine().toString()
								+ "#"
								+ NetworkProxy.getApn()
								+ ","
								+ NetworkProxy.getApnName());
            case HttpStatus.SC_GATEWAY_TIMEOUT: // 504
                httpResponse.getEntity().consumeContent(); // make sure to
                                                           // consume response
                httpRequest.abort();
				throw new CommHttpException("网关请求超时"
						+ "：" + statusCode)
						.sendLogToService(httpRequest
								.getURI().toString(), httpResponse
								.getStatusLine().toString()
								+ "#"
								+ NetworkProxy.getApn()
								+ ","
								+ NetworkProxy.getApnName());
            // Any other status throws; the content type is added to the logged message, and
            // failing to read it (no entity or no header) is only logged.
            default:
                String contentType = null;
                try {
                    Header typeHeader = httpResponse.getEntity()
                            .getContentType();
                    contentType = typeHeader.getValue();
                } catch (Exception ex) {
                    Log.e("AbstractHttpApi", "HTTP Code: " + statusCode, ex);
                }
                httpRequest.abort();
				throw new CommHttpException(
						"不能连接服务器: " + statusCode
								+ ", 重试...", EntityUtils
								.toString(httpResponse.getEntity()))
						.sendLogToService(httpRequest
								.getURI().toString(), httpResponse
								.getStatusLine().toString()
								+ "#"
								+ NetworkProxy.getApn()
								+ ","
								+ NetworkProxy.getApnName()
                                + "; contentType = "+contentType);
        }
        // Reached only for 200 and 201, for a 304 handled by a listener, and after a successfully
        // followed redirect.
        return str;
    }

    protected String executeHttpRequest(HttpRequestBase httpRequest)
            throws IOException, CommHttpException {
        // Entry point used by all request helpers, with a budget of three redirects.
        return executeHttpRequest(httpRequest, 3);
    }

    /**
     * 将原请求设置代理转发
     *
     * @param httpRequestOrigin
     * @return
     */
    public final static HttpRequestBase setProxy(
            HttpRequestBase httpRequestOrigin, boolean usrDefault) {
        HttpRequestBase httpRequest = null;
        try {
            // Works on a clone so the caller's request keeps its own URI, headers and params.
            httpRequest = (HttpRequestBase) httpRequestOrigin.clone();
        } catch (Exception e) {
        }

        if (usrDefault) {
            // 设置默认代理
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            Log.d(TAG, "proxy: " + proxyHost + ":" + proxyPort);

            // The default proxy is applied only when the host is non-null and the port is not -1.
            // Otherwise, even with usrDefault true, the request falls through to the URI rewrite
            // below.
            if (proxyHost != null && proxyPort != -1) {
                HttpHost httpHost = new HttpHost(proxyHost, proxyPort);
                HttpParams params = httpRequest.getParams();
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
                httpRequest.setParams(params);
                return httpRequest;
            }
        }

        String href = httpRequest.getURI().toString();
        String host;
        String suffix;
        if (href.startsWith("http://")) {
            href = href.substring(7);
        }

        int ind = href.indexOf('/');

        if (ind != -1) {
            host = href.substring(0, ind);
            suffix = href.substring(ind);
        } else {
            host = href;
            suffix = "";
        }
        try {
            // 设置WAP主机IP地址的代理
            httpRequest.setURI(new URI("http://" + "10.0.0.172:80" + suffix));
            httpRequest.setHeader("X-Online-Host", host);
        } catch (Exception e) {
        }
        return httpRequest;
    }

    /**
     * Varargs form of stripNulls with the same rule: order kept, null values dropped.
     */
    protected List<NameValuePair> stripNulls(NameValuePair... nameValuePairs) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < nameValuePairs.length; i++) {
            NameValuePair param = nameValuePairs[i];
            if (param.getValue() != null) {
                Log.d(TAG, "Param: " + param);
                params.add(param);
            }
        }
        return params;
    }


    /**
     * Http请求的条件
     *
     * @return the HttpRequest Linstener
     */
    public HttpRequestLinstener getHttpRequestLinstener() {
        return mHttpRequestLinstener;
    }

    /**
     * 为http请求设置条件
     *
     * @param httpRequestLinstener the HttpRequest Linstene
     */
    public void setHttpRequestLinstener(
            HttpRequestLinstener httpRequestLinstener) {
        // Takes effect for the next executeHttpRequest call; passing null turns all hooks off.
        mHttpRequestLinstener = httpRequestLinstener;
    }

    /**
     * Http请求的特殊条件
     *
     */
    public static abstract class HttpRequestLinstener {
        /**
         * 发出Http请求前调用，可修改Http请求参数
         *
         * @param httpRequest the request to be send
         */
        public String beforeRequest(HttpRequestBase httpRequest) {
            // The default leaves the request untouched and supplies no request URL to the later
            // hooks.
            return null;
        }

        /**
         * 收到返回参数200，说明成功后
         *
         * @param httpRequest the request has been send
         */
        public void onHttpResponse200(HttpRequestBase httpRequest, HttpResponse httpResponse, String enityStr, String requestUrl) {
        }

        /**
         * @param httpRequest the request has been send
         */
        public String onHttpResponse304(HttpRequestBase httpRequest, HttpResponse httpResponse, String requestUrl) {
            // The default returns null, so a 304 with a listener that does not override this
            // yields a null result.
            return null;
        }
    }
}
