package com.peltevex.yuanchuangpai;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
