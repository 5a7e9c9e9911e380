/*
 * Volley request that sends an optional form parameter map, decodes the response body as UTF-8 and
 * parses it with fastjson into the given class. On the parse path, parseNetworkResponse first
 * passes the response headers to setRequestHeader, then returns either the parsed object with
 * cache headers or a ParseError. Volley then routes the result to deliverResponse or deliverError,
 * which forward to the stored listeners when they are not null.
 */
package com.peltevex.android.lib.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class MyRequest<T> extends Request<T> {

    private Map<String, String> params;
    private Response.Listener<T> resopnse;
    private Response.ErrorListener listener;

    private Class<T> clazz;

    public MyRequest(int method, String url, Map<String, String> params, Class<T> clazz,
            Response.Listener<T> reponse, Response.ErrorListener listener) {
        // The error listener goes both to the superclass and to the local field; deliverError is
        // overridden to call the local field.
        super(method, url, listener);
        this.params = params;
        this.clazz = clazz;
        this.resopnse = reponse;
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (resopnse != null) {
            resopnse.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    /**
     * Called with the response headers before the body is parsed; subclasses override it to read
     * them.
     */
    public void setRequestHeader(Map<String, String> headers){
        //接收响应的header, 默认不做处理
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8; the charset from the headers is parsed only for
            // the log line below.
            String jsonString = new String(response.data, "utf-8");
            setRequestHeader(response.headers);

            Log.d("VolleyResponse", "HttpHeaderParser.parseCharset(response.headers)"
                    + HttpHeaderParser.parseCharset(response.headers) + "---" + jsonString.toString());
            Log.i("VolleyResponseJson", jsonString);
            // A JSONException from fastjson becomes a ParseError, which Volley hands to
            // deliverError.
            return Response.success(JSON.parseObject(jsonString, clazz),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }catch ( JSONException e){
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Without a map, this falls back to Volley's default, which sends no form parameters.
        if (params != null) {
            return params;
        } else {
            return super.getParams();
        }
    }

}
