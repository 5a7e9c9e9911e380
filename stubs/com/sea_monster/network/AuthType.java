package com.sea_monster.network;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Stand-in for the sea_monster HTTP helper's request signer, which no registry serves: called before
 * a request is sent, it may add headers to the request and fields to its form.
 */
public interface AuthType {

	void signRequest(HttpRequest request, List<NameValuePair> paramList)
			throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException;
}
