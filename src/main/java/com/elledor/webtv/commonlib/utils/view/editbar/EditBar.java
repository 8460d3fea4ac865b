/*
 * A compound bar that switches between two states. The normal state shows a content line plus
 * collect, share, comment-count and optional shoot buttons; the editing state shows an input box
 * and a send button. It inflates editbar_view into itself and routes every child click through
 * onClick to a single EditBarOnClickListener. With no listener set, clicks do nothing, including
 * entering edit mode. The hide and show flags are remembered so that showNormalMode can restore
 * the same buttons after editing. Setters return this for chaining, and typed text is mirrored
 * into the content line.
 */
package com.elledor.webtv.commonlib.utils.view.editbar;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elledor.webtv.basiclib.utils.ContextUtilts;
import com.elledor.webtv.commonlib.R;

public class EditBar extends LinearLayout implements View.OnClickListener {

    /**
     * Visible only in the editing state.
     */
    public EditText editText;
    public RippleImageView collectImage;
    public RippleImageView shareImage;
    /**
     * Shows a copy of editText's text in the normal state, so a draft stays visible after leaving
     * edit mode.
     */
    public TextView contentText;
    public RippleTextView commentNumText;
    public RippleTextView sendText;
    public ImageButton shootButton;
    public LinearLayout commentLayout;

    /**
     * 编辑布局背景
     */
    public LinearLayout editBarBackground;

    /**
     * 点击事件的监听回调
     */
    public EditBarOnClickListener clickListener;

    /**
     * Used when a content click opens edit mode. If it is null, showEditMode falls back to the
     * application context for the input method.
     */
    public Activity activity;

    /**
     * 当前视图的类型（正常或编辑）
     */
    public int type = TYPE_NORMAL;
    /**
     * 是否收藏
     */
    public boolean collected = false;

    /**
     * 是否隐藏评论数量
     */
    public boolean commentNumHidden = false;

    /**
     * 是否隐藏分享按钮
     */
    public boolean shareHidden = false;

    /**
     * 是否隐藏收藏按钮
     */
    public boolean collectHidden = false;

    /**
     * 是否显示拍照
     */
    public boolean shootVisible = false;

    /**
     * 是否隐藏分享评论整个布局，仅显示编辑框
     */
    public boolean commentLayoutHidden = false;

    /**
     * 点击内容是否起作用，默认起作用
     */
    public boolean contentClickEdits = true;

    /**
     * 正常状态
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * 编辑状态
     */
    public static final int TYPE_EDITING = 1;

    public EditBar(Context context) {
        this(context, null);
    }

    public EditBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.editbar_view, this, true);

        editText = findViewById(R.id.contented);
        collectImage = findViewById(R.id.imgCollect);
        shareImage = findViewById(R.id.imgShare);
        commentNumText = findViewById(R.id.commentNum);
        sendText = findViewById(R.id.send_text);
        contentText = findViewById(R.id.content_text);
        shootButton = findViewById(R.id.shoot_btn);

        commentLayout = findViewById(R.id.comment_layout);
        editBarBackground = findViewById(R.id.editbar_background);
        // Default white background; setBackgroundRes replaces it.
        editBarBackground.setBackgroundResource(R.color.white);

        // All seven targets share this listener, and onClick tells them apart by view id.
        contentText.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        commentNumText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        collectImage.setOnClickListener(this);
        editText.setOnClickListener(this);
        shootButton.setOnClickListener(this);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole untrimmed text on every change. Because of this, clearContent
                // also empties the content line.
                contentText.setText(editText.getText().toString());
            }
        });
    }

    /**
     * 设置点击内容时是否进入编辑状态
     */
    public EditBar setContentClickEdits(boolean contentClickEdits) {
        this.contentClickEdits = contentClickEdits;
        return this;
    }

    /**
     * 设置图片是否收藏（红心）状态
     *
     * @param isCollected ture为已收藏（红心），false为未收藏
     */
    public EditBar setCollected(boolean isCollected) {
        // Only the flag and icon change here; the listener is notified only from onClick.
        this.collected = isCollected;

        if (collected) {
            collectImage.setImageResource(R.drawable.editbar_collect_on_press);
        } else {
            collectImage.setImageResource(R.drawable.editbar_collect_press);
        }
        return this;
    }

    /**
     * 设置是否隐藏分享评论图标，仅显示编辑框
     *
     * @param isCommentLayoutHidden ture为隐藏，false为不隐藏
     */
    public EditBar setCommentLayoutHidden(boolean isCommentLayoutHidden) {
        this.commentLayoutHidden = isCommentLayoutHidden;

        if (commentLayoutHidden) {
            // INVISIBLE keeps the layout's space, unlike the GONE used for the other buttons, so
            // the remaining views do not shift.
            commentLayout.setVisibility(INVISIBLE);
        } else {
            commentLayout.setVisibility(VISIBLE);
        }

        return this;
    }

    /**
     * 设置是否显示拍摄键
     */
    public EditBar setShootVisible(boolean shootVisible) {
        this.shootVisible = shootVisible;
        if(shootVisible){
            shootButton.setVisibility(VISIBLE);
        }else{
            shootButton.setVisibility(GONE);
        }
        return this;
    }

    /**
     * 是否被收藏（红心）
     *
     * @return true为收藏，false为未收藏
     */
    public boolean isCollected() {
        return collected;
    }

    /**
     * 获取编辑内容
     */
    public String getContent() {
        // The text is trimmed, so whitespace-only input returns "".
        return editText.getText().toString().trim();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 获取编辑视图当前的状态
     */
    public int getType() {
        return type;
    }

    /**
     * 点击事件
     * 注意：此处重写 onClick 之后需要监听实现 View.OnClickListener ，否则无法起作用
     */
    @Override
    public void onClick(View v) {
        // With no listener, even a content click that would open edit mode is ignored.
        if(clickListener == null)
            return;
        int id = v.getId();
        if(id == R.id.imgCollect){
            // The state toggles before the callback, so the listener gets the new value. For
            // example, collected false turns the icon on and calls onCollectClick(true).
            setCollected(!collected);
            clickListener.onCollectClick(collected);
        }else if(id == R.id.imgShare){
            clickListener.onShareClick();
        }else if(id == R.id.commentNum){
            clickListener.onCommentClick();
        }else if(id == R.id.send_text){
            clickListener.onSendClick();
        }else if(id == R.id.content_text){
            // A content click either opens the editor or acts as a comment click, depending on
            // setContentClickEdits.
            if (contentClickEdits) showEditMode(activity);
            else clickListener.onCommentClick();
        }else if(id == R.id.contented){
            clickListener.onEditTextClick();
        }else if(id == R.id.shoot_btn){
            clickListener.onShootClick();
        }
    }

    /**
     * 设置点击内容展示编辑视图时用于弹出软键盘的 Activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置点击事件的监听回调
     */
    public void setEditBarOnClickListener(EditBarOnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 展示正常的视图（非编辑视图）
     */
    public void showNormalMode(Activity activity) {
        // type starts as TYPE_NORMAL, so a call made before any showEditMode returns here without
        // applying the hide flags.
        if (type == TYPE_NORMAL) return;

        type = TYPE_NORMAL;
        contentText.setVisibility(VISIBLE);
        // The stored flags are reapplied because showEditMode hid these views without changing the
        // flags.
        if (collectHidden) {
            collectImage.setVisibility(GONE);
        } else {
            collectImage.setVisibility(VISIBLE);
        }
        if (shareHidden) {
            shareImage.setVisibility(GONE);
        } else {
            shareImage.setVisibility(VISIBLE);
        }
        if (commentNumHidden) {
            commentNumText.setVisibility(GONE);
        } else {
            commentNumText.setVisibility(VISIBLE);
        }
        if(shootVisible){
            shootButton.setVisibility(VISIBLE);
        }else{
            shootButton.setVisibility(GONE);
        }
        sendText.setVisibility(GONE);
        editText.setVisibility(GONE);
    }

    /**
     * 展示编辑视图
     */
    public void showEditMode(Activity activity) {
        // Views are switched only when entering the editing state. Focus and the keyboard are
        // requested on every call.
        if (type != TYPE_EDITING) {
            type = TYPE_EDITING;
            contentText.setVisibility(GONE);
            collectImage.setVisibility(GONE);
            shareImage.setVisibility(GONE);
            commentNumText.setVisibility(GONE);
            sendText.setVisibility(VISIBLE);
            editText.setVisibility(VISIBLE);
        }

        // Focusable in touch mode is needed for requestFocus to succeed when the device is in
        // touch mode.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();


        InputMethodManager imm = activity != null ?
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE) :
                (InputMethodManager) ContextUtilts.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(Activity activity) {
        // Unlike showEditMode, this method needs a non-null activity. It does not leave edit mode;
        // showNormalMode must be called separately for that.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 设置灰色提示文字
     */
    public EditBar setContentHint(String hint) {
        contentText.setHint(hint);
        return this;
    }

    /**
     * 设置输入框的灰色提示文字
     */
    public EditBar setEditHint(String hint) {
        editText.setHint(hint);
        return this;
    }

    /**
     * 设置评论数
     */
    public EditBar setCommentNum(int number) {
        // Zero or a negative number shows the "评论" label instead of a count; for example, 12 shows
        // "12".
        commentNumText.setText(number > 0 ? number + "" : "评论");
        return this;
    }

    /**
     * 设置是否隐藏评论数量
     */
    public EditBar setCommentNumHidden(boolean isCommentNumHidden) {
        // Visibility applies at once in either state, and the flag is kept for showNormalMode.
        this.commentNumHidden = isCommentNumHidden;
        if(commentNumHidden){
            commentNumText.setVisibility(GONE);
        }else{
            commentNumText.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * No flag is stored, so the chosen icon persists across mode switches.
     */
    public EditBar setShareImage(int drawableId) {
        shareImage.setImageResource(drawableId);
        return this;
    }

    /**
     * 设置是否隐藏分享按钮
     */
    public EditBar setShareHidden(boolean isShareHidden) {
        this.shareHidden = isShareHidden;
        if(shareHidden){
            shareImage.setVisibility(GONE);
        }else{
            shareImage.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 设置是否隐藏收藏按钮
     */
    public EditBar setCollectHidden(boolean isCollectHidden) {
        this.collectHidden = isCollectHidden;
        if(collectHidden){
            collectImage.setVisibility(GONE);
        }else{
            collectImage.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 设置整体背景的资源
     */
    public EditBar setBackgroundRes(int bgId) {
        editBarBackground.setBackgroundResource(bgId);
        return this;
    }

    /**
     * 设置发表的文字颜色
     */
    public EditBar setSendTextColor(int color) {
        sendText.setTextColor(color);
        return this;
    }

    /**
     * 清空输入的内容
     */
    public void clearContent() {
        // Setting the text fires the watcher, which also clears contentText.
        editText.setText("");
    }

}
