/*
 * Declares how an adapter supplies, per item position, its swipe layout resource id.
 */
package com.peltevex.yuanchuangpai.ui.swiperefreshlistview;

public interface SwipeAdapterInterface {


    public int getSwipeLayoutResourceId(int position);
}
