package com.peltevex.yuanchuangpai.im.parser;

import com.google.gson.Gson;
import com.sea_monster.network.Parser;

/**
 * Reads a JSON reply into an object of the given class.
 */
public class GsonParser<T> implements Parser<T> {

	private final Class<T> clazz;

	public GsonParser(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T parse(String content) {
		return new Gson().fromJson(content, clazz);
	}
}
