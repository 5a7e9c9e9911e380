/*
 * Shows a swipeable gallery of the image paths passed in the launching intent, opening at the
 * given position. The user_id extra goes to the page adapter. A missing or empty list shows an
 * error toast and closes the screen at once. The screen adds itself to the application's shared
 * activity list, and it plays the same scale and fade exit animation on that early close and on
 * back press.
 */
package com.peltevex.yuanchuangpai.ui.activitys.photoview;

import android.app.Activity;
import android.os.Bundle;

import com.peltevex.android.lib.commons.view.HackyViewPager;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;

import java.util.ArrayList;

/**
 * The type Picture viewer.
 *
 */
public class PictureViewer extends Activity {
    private HackyViewPager viewPager;
    private ArrayList<String> images;
    private int index = 0;


    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        MyApplication.activitys.add(this);

        images = getIntent().getStringArrayListExtra("images");
        index = getIntent().getIntExtra("index", 0);
        String user_id = getIntent().getStringExtra("user_id");
        if(images == null || images.size() == 0){
        	ToastCustom.makeText(MyApplication.context, 2, null, "传入的参数有误").show();
        	finish();
            // overridePendingTransition has to come right after finish() so that this exit
            // animation replaces the default one.
            overridePendingTransition(R.anim.scale_big_in, R.anim.timeline_pic_fade_out);
        	return;
        }
        viewPager = (HackyViewPager) findViewById(R.id.viewpager_image);
        viewPager.setAdapter(new PhotoAdapter(images,PictureViewer.this,user_id));
        viewPager.setCurrentItem(index);
    }

    private void process() {
		
	}

	@Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.scale_big_in, R.anim.timeline_pic_fade_out);
    }
}
