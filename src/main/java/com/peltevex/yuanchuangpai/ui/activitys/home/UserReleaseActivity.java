/*
 * Runs the screen for composing and publishing a post of text with up to six pictures, optionally
 * tied to a topic passed in the launching intent. onCreate finds the views, wires click handlers
 * and then reads the intent extras, in that order. Pictures come back from the image picker into
 * onActivityResult, which keeps the picked paths in mSelectPath and builds a parallel mUploadPath
 * of downsampled, rotated JPEG copies. sendData validates the text, posts it with one file per
 * picture plus EXIF time and GPS strings, and uses isRealse to refuse a second send until the
 * response arrives. Leaving with unsent text or pictures goes through a confirmation dialog.
 */
package com.peltevex.yuanchuangpai.ui.activitys.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.umeng.analytics.MobclickAgent;
import com.peltevex.android.lib.commons.view.MyGrideView;
import com.peltevex.android.lib.commons.view.ToastCustom;
import com.peltevex.android.lib.commons.view.ViewFinder;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;
import com.peltevex.yuanchuangpai.beans.response.BaseVo;
import com.peltevex.yuanchuangpai.common.OnOneOffClickListener;
import com.peltevex.yuanchuangpai.photo.MultiImageSelectorActivity;
import com.peltevex.yuanchuangpai.photo.PubSelectedImgsAdapter;
import com.peltevex.yuanchuangpai.ui.activitys.photoview.PictureViewer;
import com.peltevex.yuanchuangpai.ui.views.PublicDialog;
import com.peltevex.yuanchuangpai.utils.ActivityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * @FileName:com.peltevex.yuanchuangpai.ui.activitys.home.UserReleaseActivity.java
 * @Description:发布图文动态页面
 */

public class UserReleaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Passed to setResult just before the activity finishes after a successful publish, so the
     * caller can tell a post was made.
     */
    public static final int RESULT_OK_USERRELEAS = 676;//发布完成返回码

    private ImageView iv_release, iv_take_photo;
    private TextView tv_release, tv_more, tv_back, tv_topic_name;
    private LinearLayout ll_release;
    private EditText et_content;
    private MyGrideView gridView;
    /**
     * Sent as add_project_feed: 1 while iv_release is unselected and 0 once it is selected,
     * flipped by each tap on ll_release.
     */
    private int realse = 1;

    //topic id用于话题频道中发动态操作，默认为0，不是话题频道额动态
    private String topic_id = "0", topicName;
    private ViewFinder finder;
    /**
     * No code in this class assigns it, so the location parameter is sent as this empty string.
     */
    private String locationStr = "";
    /**
     * Paths returned by the picker; used for the preview grid, the picture viewer, the picker's
     * preselection and reading EXIF data.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Index i holds the compressed cache copy of mSelectPath entry i, or the original path when
     * compression failed; sendData reads both lists with the same index, so they must have equal
     * length.
     */
    private ArrayList<String> mUploadPath;
    private PubSelectedImgsAdapter selectedImgsAdapter;
    /**
     * True from the moment sendData starts a request until an error or a non-success reply resets
     * it; on success it stays true because the activity finishes.
     */
    private boolean isRealse;
    private static final int REQUEST_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_release);
        finder = new ViewFinder(this);
        initViews();
        setViewListener();
        // Must run after initViews, since it writes to tv_topic_name and attaches listeners to
        // et_content and gridView.
        process();

    }

    private void initViews() {
        tv_topic_name = (TextView) finder.find(R.id.tv_topic_name);
        et_content = (EditText) finder.find(R.id.et_content);
        iv_take_photo = (ImageView) finder.find(R.id.iv_take_photo);
        iv_release = (ImageView) finder.find(R.id.iv_release);
        ll_release = (LinearLayout) finder.find(R.id.ll_release);
        tv_back = (TextView) finder.find(R.id.tv_back);
        tv_release = (TextView) finder.find(R.id.tv_release);
        tv_more = (TextView) finder.find(R.id.tv_more);
        gridView = (MyGrideView) finder.find(R.id.gridView);
    }

    private void setViewListener() {
        ll_release.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
        tv_release.setOnClickListener(oneOffClickListener);
        tv_back.setOnClickListener(this);
    }

    private void process() {
        // Replaces the default "0" with the extra, which is null when the caller did not supply
        // one.
        topic_id = getIntent().getStringExtra("topic_id");
        topicName = getIntent().getStringExtra("topicName");

        // The topic label is shown only when a non-empty topic name was passed in.
        if (TextUtils.isEmpty(topicName)) {
            tv_topic_name.setVisibility(View.GONE);
        } else {
            tv_topic_name.setVisibility(View.VISIBLE);
            tv_topic_name.setText(topicName);
        }
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is written only once the text passes 20000 characters and then shows
                // the overflow as a negative number, e.g. 20005 characters gives "-5".
                if (s.length() > 20000) {
                    tv_more.setText((20000 - s.length()) + "");
                }
                // The send button turns red when the text has any non-whitespace character and
                // grey otherwise; this only changes color, sendData repeats the check itself.
                if (!(s.toString().trim().length() > 0)) {
                    tv_release.setTextColor(getResources().getColor(R.color.secondary_text_color));
                } else {
                    tv_release.setTextColor(getResources().getColor(R.color.color_red));
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), PictureViewer.class);
                ArrayList<String> images = new ArrayList<String>();
                // The viewer gets each picked path as a file URI, and the tapped grid position as
                // the picture to open, which lines up because the grid adapter is built from the
                // same list.
                for (String url : mSelectPath) {
                    images.add("file://" + url);
                }
                intent.putExtra("images", images);
                intent.putExtra("index", position);
                startActivity(intent);
                UserReleaseActivity.this.overridePendingTransition(R.anim.timeline_pic_fade_in, R.anim.scale_small_out);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Closes at once only when the trimmed text is empty and no picture is picked;
                // anything else asks for confirmation, the same rule onBackPressed applies.
                if (TextUtils.isEmpty(et_content.getText().toString().trim()) && (mSelectPath == null || mSelectPath.size() == 0)) {
                    finish();
                    overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
                } else {
                    showDialog();
                }
                break;
            case R.id.ll_release:
                if (iv_release.isSelected()) {
                    iv_release.setSelected(false);
                    realse = 1;
                } else {
                    realse = 0;
                    iv_release.setSelected(true);
                }

                break;
            case R.id.iv_take_photo:
                Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", true);
                // max select image amount
                intent.putExtra("max_select_count", 6);
                // select mode
                intent.putExtra("select_count_mode", 1);
                // default selected images
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // Passing the current picks lets the picker start with them selected, so its
                    // result is the whole new selection, not an addition.
                    intent.putExtra("default_list", mSelectPath);
                }
                // The picked paths arrive in onActivityResult under REQUEST_IMAGE.
                startActivityForResult(intent, REQUEST_IMAGE);
                overridePendingTransition(R.anim.push_right_in, R.anim.scale_small_out);
                break;
        }
    }

    /**
     * The send button goes through this listener rather than the activity's own onClick, which has
     * no case for tv_release.
     */
    OnOneOffClickListener oneOffClickListener = new OnOneOffClickListener() {
        @Override
        public void onOneClick(View v) {
            switch (v.getId()) {
                case R.id.tv_release:
                    MobclickAgent.onEvent(UserReleaseActivity.this.getApplicationContext(), "compose_clicknumber");
                    sendData();
                    break;
            }
        }
    };

    //发布按钮点击
    private void sendData() {
        String content = et_content.getText().toString().trim();
        // Checks run in order: empty text, then the 20000 character limit, then a request still in
        // flight; only when all pass is a request built.
        if (TextUtils.isEmpty(content)) {
            ToastCustom.makeText(getApplicationContext(), 2, null, "内容不能为空").show();
        } else if (content.length() > 20000) {
            ToastCustom.makeText(getApplicationContext(), 2, null, "不能超过20000个字").show();
        } else if (isRealse) {//动态正在发布中
            ToastCustom.makeText(getApplicationContext(), 2, null, "动态正在发布中").show();
        } else {
            // Set before the request is built so any further tap hits the in-flight branch until a
            // callback resets the flag.
            isRealse = !isRealse;
            Log.i("TTT", "location222  " + locationStr);
            RequestMap params = new RequestMap();
            params.put("add_project_feed", realse + "");
            params.put("user_id", MyApplication.userId);
            params.put("channel", ActivityUtils.getChannel(getApplicationContext()) + "");
            params.put("version", ActivityUtils.getAppVersionCode(getApplicationContext()) + "");
            params.put("topic_id", topic_id);
            params.put("content", content);
            params.put("location", locationStr);
            params.put("login_code", MyApplication.login_code);
            File tempFile;

            StringBuffer sbTime = new StringBuffer();
            StringBuffer sbLocation = new StringBuffer();

            if (mSelectPath != null && mSelectPath.size() > 0) {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    // Picture i is uploaded from its compressed copy under the key imageurl plus i
                    // (imageurl0, imageurl1, ...), while its EXIF tags are read from the original
                    // file.
                    tempFile = new File(mUploadPath.get(i));
                    params.put("imageurl" + i, tempFile);
                    try {
                        ExifInterface exifInterface = new ExifInterface(mSelectPath.get(i));
                        exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);//宽、高
                        exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                        String TAG_GPS_LATITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE); //纬度
                        String TAG_GPS_LONGITUDE = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);//经度
                        String tag_datetime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME); //拍摄时间
                        exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                        // Each picture appends its value and a comma, so two pictures give
                        // "t1,t2," and a missing tag appears as the text null; a picture whose
                        // EXIF cannot be read adds nothing to either string.
                        sbTime.append(tag_datetime + ",");
                        sbLocation.append(TAG_GPS_LATITUDE + "," + TAG_GPS_LONGITUDE + ",");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //在此处添加发布动态位置字段
            params.put("img_location", sbLocation.toString());
            // Both EXIF strings are always sent, as empty strings when no picture is picked.
            params.put("img_time", sbTime.toString());
            RequestManager.getInstance().request(1, "https://api.example/feed/publish",
                    params, null, new RequestManager.RequestListener() {

                        @Override
                        public void onRequest() {
                        }

                        @Override
                        public void onSuccess(String response, String tag, int index) {
                            // The reply is parsed as BaseVo and a status of 1 counts as success;
                            // any other status, or an unparsable reply, resets isRealse and shows
                            // a toast.
                            BaseVo baseVo = JSONObject.parseObject(response, BaseVo.class);
                            if (baseVo != null) {
                                if (baseVo.getStatus() == 1) {
                                    setResult(RESULT_OK_USERRELEAS);
                                    // On success the user's own feed list is opened and this
                                    // screen closes with its exit animation.
                                    MyFeedListActivity.startActivity(UserReleaseActivity.this, MyApplication.userId, null, "0");
                                    UserReleaseActivity.this.overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
                                    finish();
                                } else {
                                    isRealse = false;//否则动态可以再次发布
                                    ToastCustom.makeText(getApplicationContext(), 2, null, baseVo.getMsg() + "").show();
                                }
                            } else {
                                isRealse = false;
                                ToastCustom.makeText(getApplicationContext(), 2, null, "返回数据异常").show();
                            }
                            Log.i("TTT", "baseVo " + (baseVo != null ? baseVo.getMsg() : null));
                        }

                        @Override
                        public void onError(String arg0, String tag, int index) {
                            // A failed request leaves the post unsent, so the guard is cleared to
                            // allow another try.
                            isRealse = false;//服务器异常动态可以再次发布
                            Log.i("TTT", "sendData onError  arg0 " + arg0 + "    arg1  " + tag);
                            ToastCustom.makeText(getApplicationContext(), 2, null, "服务器异常，请稍后再试").show();

                        }

                    }, true, 150000, 0, 0);

        }
    }


    /**
     * 计算图片的缩放值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The factor stays 1 unless a side exceeds its target; a 3000 by 4000 image with targets
        // 480 by 800 gives widthRatio round(6.25)=6 and heightRatio 5, so 5 is used and the decode
        // is about 600 by 800.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 根据路径获得图片并压缩返回bitmap用于显示
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels, giving
        // calculateInSampleSize the real size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The second decode loads the pixels at the reduced size; BitmapFactory returns null for a
        // file it cannot decode, and onActivityResult then falls back to the original path through
        // its catch.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        try {
            ExifInterface exif = new ExifInterface(filePath);
            // A missing tag reads as 0, and only the three rotation values change the angle, so
            // normal, flipped or unknown orientations leave the bitmap as decoded.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            int digree = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90; // 图片需要顺时针旋转digree角度
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
            if (digree != 0) {
                // 旋转图片
                Matrix m = new Matrix();
                m.postRotate(digree);
                // createBitmap returns a rotated copy, which for 90 or 270 degrees swaps width and
                // height, so the upload matches how the picture was taken.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // Get the result list of select image paths
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // Rebuilt on every result so it stays the same length as mSelectPath and in
                    // the same order.
                    mUploadPath = new ArrayList<String>();
                    for (String str : mSelectPath) {
                        Log.i("TTT", "str " + str);
                        String uploadPath = str;
                        FileOutputStream ops = null;
                        try {
                            Bitmap getimage = getSmallBitmap(str);
                            // Each selected file is copied to the cache as the downsampled,
                            // rotated JPEG at quality 95. A failure on one file is only logged,
                            // the original is uploaded, and the loop moves on to the rest.
                            File outFile = File.createTempFile("release", ".jpg", getCacheDir());
                            ops = new FileOutputStream(outFile);
                            if (getimage.compress(Bitmap.CompressFormat.JPEG, 95, ops)) {
                                uploadPath = outFile.getPath();
                            }

                        } catch (Exception e) {
                            Log.i("TTT", "onActivityResult " + e.toString());
                            e.printStackTrace();
                        } finally {
                            if (ops != null) {
                                try {
                                    ops.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Added whether or not compression worked, keeping index i aligned with
                        // mSelectPath.
                        mUploadPath.add(uploadPath);
                    }
                    selectedImgsAdapter = new PubSelectedImgsAdapter(this, mSelectPath);
                }

            }
            // Also runs when the picker is cancelled, rebinding the previous adapter, or null if
            // nothing has been picked yet.
            gridView.setAdapter(selectedImgsAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as the back text: with no text and no pictures the system back runs,
        // otherwise the dialog is shown.
        if (TextUtils.isEmpty(et_content.getText().toString().trim()) && (mSelectPath == null || mSelectPath.size() == 0)) {
            super.onBackPressed();
            overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
        } else {
            showDialog();
        }

    }

    public void showDialog() {
        // The left button discards the draft and closes the screen; the right button only
        // dismisses the dialog.
        final PublicDialog dialog = new PublicDialog(this, "动态尚未发布，是否放弃编辑?", R.string.exit_now, R.string.dialog_btn_cancel);
        dialog.show();
        dialog.setOnButtonClickListener(new PublicDialog.OnButtonClickListener() {

            @Override
            public void onRightClick() {
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
                // Calls finish directly rather than onBackPressed, which would show this dialog
                // again while the draft still has content.
                finish();
                overridePendingTransition(R.anim.scale_big_in, R.anim.activity_out_bottom);
            }

        });
    }
}
