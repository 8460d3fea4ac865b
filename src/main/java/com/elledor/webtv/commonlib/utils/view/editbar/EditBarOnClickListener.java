/*
 * Callbacks that EditBar fires from its click handler, one per button; onCollectClick receives the
 * already-toggled state.
 */
package com.elledor.webtv.commonlib.utils.view.editbar;

public interface EditBarOnClickListener {

    void onCollectClick(boolean isCollected);

    void onShareClick();

    void onCommentClick();

    void onSendClick();

    void onEditTextClick();

    void onShootClick();

}
