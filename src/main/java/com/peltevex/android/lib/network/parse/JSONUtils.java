/*
 * Runs a parser on a string and turns any JSONException into a CommParseException that carries the
 * fixed message DATA_EXCEPTION.
 */
package com.peltevex.android.lib.network.parse;

import org.json.JSONException;

public class JSONUtils {

    public static final String DATA_EXCEPTION = "数据错误，请反馈一下吧";

    public static <T> T consume2(Parser<T> parser, String content)
            throws CommParseException {
        try {
            // A null parser is not checked here; only JSONException is translated, and other
            // exceptions pass through unchanged.
            return parser.parse(content);
        } catch (JSONException e) {
            throw new CommParseException(DATA_EXCEPTION);
        }
    }

}
