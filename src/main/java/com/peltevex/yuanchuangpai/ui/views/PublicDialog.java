/*
 * Builds a styled dialog for an activity with either a pair of left/right buttons or one single
 * button, plus an optional title and a content area. The constructors only record string resource
 * ids, texts or a ready-made view; nothing is inflated until onCreate. onCreate loads the layout,
 * configures the buttons and title, and wraps plain text in a TextView when no view was given. A
 * button click reports to the matching listener and then cancels the dialog. A button id of 0
 * means that button is absent.
 */
package com.peltevex.yuanchuangpai.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.yuanchuangpai.R;

public class PublicDialog extends Dialog implements View.OnClickListener {

    /**
     * String resource ids for the button labels; 0 means the button is not shown.
     */
    private int mLeftBtnText, mRightBtnText;

    private int mSingleBtnText;

    private boolean mIsTitleShow;

    private String mTitle;

    private OnButtonClickListener mOnBtnClickListener;

    private String mContent;

    private Activity mContext;

    private Button mRightBtn;

    private Button mSingleBtn;

    private Button mLeftBtn;

    private View mContentView;

    private RelativeLayout mTitleLayout;

    private RelativeLayout mViewLayout;

    private View mDoubleButtonLayout;

    private View mSingleButtonLayout;

    private TextView mTitleView;

    /**
     * Only stores the text, which initTitle applies during onCreate, so it must be called before
     * the dialog is first created. Because this is a String overload, calls that pass some other
     * CharSequence still reach Dialog's own setTitle.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public PublicDialog(Activity context, int contentId, int leftBtn,
                         int rightBtn) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        mContext = context;
        mLeftBtnText = leftBtn;
        mRightBtnText = rightBtn;
        // The title bar is shown even when no title text is set; in that case the title view keeps
        // whatever text the layout gives it.
        mIsTitleShow = true;
        mContent = mContext.getString(contentId);
    }

    public PublicDialog(Activity context, String content, int leftBtn,
                        int rightBtn) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        mContext = context;
        mLeftBtnText = leftBtn;
        mRightBtnText = rightBtn;
        mIsTitleShow = true;
        mContent = content;
    }

    public PublicDialog(Activity context, int contentId, int singleBtn,
                        String title) {
        // The text is resolved through the parameter because mContext is not yet assigned when
        // this(...) runs.
        this(context, context.getString(contentId), singleBtn, title);

    }

    public PublicDialog(Activity context, String content, int singleBtn,
                        String title) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        this.mTitle = title;
        mContext = context;
        // The left and right ids stay 0, so initButton hides the double-button row.
        mSingleBtnText = singleBtn;
        mIsTitleShow = true;
        mContent = content;

    }

    public PublicDialog(Activity context, String content, int singleBtn) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        mContext = context;
        mSingleBtnText = singleBtn;
        mIsTitleShow = true;
        mContent = content;

    }

    public PublicDialog(Activity context, View content, int leftBtn,
                         int rightBtn, boolean isShowTitle) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        mContext = context;
        mLeftBtnText = leftBtn;
        mRightBtnText = rightBtn;
        // This view is added to the dialog in onCreate, so it must not already have a parent, or
        // addView throws.
        mContentView = content;
        mIsTitleShow = isShowTitle;
    }

    public PublicDialog(Activity context, String contentId, int leftBtn,
                        int rightBtn, boolean isShowTitle) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        mContext = context;
        mLeftBtnText = leftBtn;
        mRightBtnText = rightBtn;
        mIsTitleShow = isShowTitle;
        // The String is used directly as the text and is not looked up as a resource.
        mContentView = constructContent(contentId);
    }

    public PublicDialog(Activity context, String contentId, int leftBtn,
                        int rightBtn, String title) {
        super(context, R.style.DialogStyle);
        setCancelable(true);
        this.mTitle = title;
        mContext = context;
        mLeftBtnText = leftBtn;
        mRightBtnText = rightBtn;
        mIsTitleShow = true;
        mContentView = constructContent(contentId);
    }

    private View constructContent(int resId) {
        String content = mContext.getString(resId);
        return constructContent(content);
    }

    /**
     * Builds a plain 15sp TextView in the text_black colour with FILL gravity.
     */
    private View constructContent(String content) {
        TextView text = new TextView(mContext);
        text.setTextSize(15);
        text.setGravity(Gravity.FILL);
        text.setTextColor(mContext.getResources().getColor(R.color.text_black));
        text.setText(content);
        return text;
    }

    public void setOnButtonClickListener(
            OnButtonClickListener buttonClickListener) {
        mOnBtnClickListener = buttonClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views are looked up first, then the buttons and title are set up, and
        // last the content is added into the content layout at full width and wrapped height.
        setContentView(R.layout.public_custom_dialog_view);

        mRightBtn = (Button) findViewById(R.id.dialog_right_btn);
        mLeftBtn = (Button) findViewById(R.id.dialog_left_btn);
        mSingleBtn = (Button) findViewById(R.id.dialog_single_btn);
        mDoubleButtonLayout = findViewById(R.id.dialog_double_btn_layout);
        mSingleButtonLayout = findViewById(R.id.dialog_single_btn_layout);
        mViewLayout = (RelativeLayout) findViewById(R.id.quit_dialog_content_layout);
        initButton();
        initTitle();
        // Constructors that take text leave mContentView null, so the text is wrapped in a
        // TextView here.
        if (null == mContentView) {
            mContentView = constructContent(mContent);
        }
        mViewLayout.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initTitle() {
        mTitleLayout = (RelativeLayout) findViewById(R.id.quit_dialog_title);
        mTitleView = (TextView) findViewById(R.id.dialog_public_title);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        // Visibility depends only on mIsTitleShow, not on whether a title text exists.
        mTitleLayout.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the dialog by cancelling it, the same step each button takes after its callback.
     */
    public void removeContent() {
        this.cancel();
    }

    public interface OnButtonClickListener {
        public void onRightClick();

        public void onLeftClick();
    }

    @Override
    public void onClick(View v) {
        // Each callback runs before cancel(); when no listener is registered, a click only cancels
        // the dialog.
        switch (v.getId()) {
            case R.id.dialog_right_btn:
                if (null != mOnBtnClickListener) {
                    mOnBtnClickListener.onRightClick();
                }
                this.cancel();
                break;
            case R.id.dialog_left_btn:
                if (null != mOnBtnClickListener) {
                    mOnBtnClickListener.onLeftClick();
                }
                this.cancel();
                break;
            case R.id.dialog_single_btn:
                // The single button uses its own listener, separate from OnButtonClickListener.
                if (null != mOnSingleButtonClickListener) {
                    mOnSingleButtonClickListener.onSingleClick();
                }
                this.cancel();
                break;

            default:
                break;
        }
    }

    /**
     * The double row is shown if either side id is non-zero, and each side whose id is 0 is hidden
     * on its own. This method only ever makes the single row visible; when its id is 0, the row
     * keeps the visibility the layout gives it. Example: the (content, singleBtn, title)
     * constructor leaves both side ids at 0, so the double row is hidden and only the single
     * button gets text and a click handler.
     */
    private void initButton() {
        if (mLeftBtnText != 0 || mRightBtnText != 0) {
            mDoubleButtonLayout.setVisibility(View.VISIBLE);
        } else {
            mDoubleButtonLayout.setVisibility(View.GONE);
        }
        if (mSingleBtnText != 0) {
            mSingleButtonLayout.setVisibility(View.VISIBLE);
            mSingleBtn.setText(mSingleBtnText);
            mSingleBtn.setOnClickListener(this);
        }

        if (mLeftBtnText == 0) {
            mLeftBtn.setVisibility(View.GONE);
        } else {
            mLeftBtn.setText(mLeftBtnText);
            mLeftBtn.setOnClickListener(this);
        }
        if (mRightBtnText == 0) {
            mRightBtn.setVisibility(View.GONE);
        } else {
            mRightBtn.setText(mRightBtnText);
            mRightBtn.setOnClickListener(this);
        }
    }

    private OnSingleButtonClickListener mOnSingleButtonClickListener;

    public void setOnSingleButtonClickListener(
            OnSingleButtonClickListener l) {
        this.mOnSingleButtonClickListener = l;
    }

    public interface OnSingleButtonClickListener {
        public void onSingleClick();
    }

    /**
     * Skips showing while the activity is finishing, because the dialog window cannot be attached
     * to it then.
     */
    @Override
    public void show() {
        if (!mContext.isFinishing()) {
            super.show();
        }
    }

    public interface OnCancelListener {
        public void onCancel();
    }
}
