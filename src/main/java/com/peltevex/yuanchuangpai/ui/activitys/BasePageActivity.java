package com.peltevex.yuanchuangpai.ui.activitys;

import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's screens that host fragments (BaseActivity, BaseFragmentActivity and the pages
 * built directly on it).
 */
public class BasePageActivity extends FragmentActivity {
}
