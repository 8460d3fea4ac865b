/*
 * Drives EditBar through clicks and setters under Robolectric. Each test checks which child views
 * show, what the listener hears, and what content and state the bar reports. Every test gets a new
 * bar inside a freshly built activity.
 */
package com.elledor.webtv.commonlib.utils.view.editbar;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.elledor.webtv.basiclib.utils.ContextUtilts;
import com.elledor.webtv.commonlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditBarTest {

    private EditBar bar;
    /**
     * Each listener call appends a label here, so tests can compare the whole ordered sequence of
     * clicks.
     */
    private final List<String> calls = new ArrayList<>();

    private final EditBarOnClickListener listener = new EditBarOnClickListener() {
        @Override public void onCollectClick(boolean isCollected) { calls.add("collect " + isCollected); }
        @Override public void onShareClick() { calls.add("share"); }
        @Override public void onCommentClick() { calls.add("comment"); }
        @Override public void onSendClick() { calls.add("send"); }
        @Override public void onEditTextClick() { calls.add("edit"); }
        @Override public void onShootClick() { calls.add("shoot"); }
    };

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with a new bar in normal mode.
        ContextUtilts.getInstance().setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new EditBar(activity);
        activity.setContentView(bar);
    }

    private int collectImageRes() {
        // Robolectric records which drawable resource the image was created from, and the tests
        // use that to tell the collected icon from the plain one.
        return shadowOf(bar.collectImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void typeAndSendAComment() {
        assertEquals(VISIBLE, bar.contentText.getVisibility());
        assertEquals(VISIBLE, bar.commentLayout.getVisibility());
        assertEquals(GONE, bar.editText.getVisibility());
        assertEquals(GONE, bar.sendText.getVisibility());
        assertEquals(GONE, bar.shootButton.getVisibility());
        // With no comment count set, the count view shows the same fixed label used for a count of
        // zero.
        assertEquals("评论", bar.commentNumText.getText().toString());
        assertEquals(R.drawable.editbar_collect_press, collectImageRes());

        bar.setEditBarOnClickListener(listener);
        // With a listener set, clicking the content text switches to editing: the input and send
        // views appear and the normal-mode views go away.
        bar.contentText.performClick();
        assertEquals(EditBar.TYPE_EDITING, bar.getType());
        assertEquals(VISIBLE, bar.editText.getVisibility());
        assertEquals(VISIBLE, bar.sendText.getVisibility());
        assertEquals(GONE, bar.contentText.getVisibility());
        assertEquals(GONE, bar.collectImage.getVisibility());
        assertEquals(GONE, bar.shareImage.getVisibility());
        assertEquals(GONE, bar.commentNumText.getVisibility());

        bar.editText.setText("  nice show ");
        // The send click only reports itself; the test reads the content back afterwards.
        bar.sendText.performClick();
        assertEquals(Arrays.asList("send"), calls);
        // getContent trims the spaces, while the content text keeps the raw typed text.
        assertEquals("nice show", bar.getContent());
        assertEquals("  nice show ", bar.contentText.getText().toString());

        // clearContent empties both the stored content and the content view.
        bar.clearContent();
        assertEquals("", bar.getContent());
        assertEquals("", bar.contentText.getText().toString());
    }

    @Test
    public void clicksReachTheListener() {
        // Without a listener, the collect click does not toggle and the content click does not
        // start editing.
        bar.collectImage.performClick();
        bar.contentText.performClick();
        assertFalse(bar.isCollected());
        assertEquals(EditBar.TYPE_NORMAL, bar.getType());

        bar.setEditBarOnClickListener(listener);
        // Each collect click flips the state and reports the new value, and the icon follows: true
        // and then false here.
        bar.collectImage.performClick();
        assertTrue(bar.isCollected());
        assertEquals(R.drawable.editbar_collect_on_press, collectImageRes());
        bar.collectImage.performClick();
        assertEquals(R.drawable.editbar_collect_press, collectImageRes());
        bar.shareImage.performClick();
        bar.commentNumText.performClick();
        bar.editText.performClick();
        bar.shootButton.performClick();
        // With content-click editing off, the content text reports a comment click instead. That
        // gives the final "comment" and leaves the bar in normal mode.
        bar.setContentClickEdits(false).contentText.performClick();

        assertEquals(Arrays.asList("collect true", "collect false", "share", "comment", "edit",
                "shoot", "comment"), calls);
        assertEquals(EditBar.TYPE_NORMAL, bar.getType());
    }

    @Test
    public void settersAndNormalModeFollowTheFlags() {
        bar.setCommentNum(12);
        assertEquals("12", bar.commentNumText.getText().toString());
        // A count of 0 falls back to the label instead of showing "0".
        bar.setCommentNum(0);
        assertEquals("评论", bar.commentNumText.getText().toString());

        // Hiding the comment layout uses INVISIBLE, so it keeps its space, unlike the other hidden
        // views, which become GONE.
        bar.setCommentLayoutHidden(true);
        assertEquals(INVISIBLE, bar.commentLayout.getVisibility());
        bar.setCommentLayoutHidden(false);
        assertEquals(VISIBLE, bar.commentLayout.getVisibility());

        // The setters return the bar, so flags can be chained.
        bar.setCollectHidden(true).setShareHidden(true).setCommentNumHidden(true).setShootVisible(true);
        assertEquals(GONE, bar.collectImage.getVisibility());
        assertEquals(GONE, bar.shareImage.getVisibility());
        assertEquals(GONE, bar.commentNumText.getVisibility());
        assertEquals(VISIBLE, bar.shootButton.getVisibility());

        // Normal mode, rebuilt after edit mode, follows the current flags. Collect and the count
        // stay hidden, share reappears because its flag changed while editing, and shoot stays
        // visible.
        bar.showEditMode(null);
        bar.setShareHidden(false);
        bar.showNormalMode(null);
        assertEquals(EditBar.TYPE_NORMAL, bar.getType());
        assertEquals(VISIBLE, bar.contentText.getVisibility());
        assertEquals(GONE, bar.collectImage.getVisibility());
        assertEquals(VISIBLE, bar.shareImage.getVisibility());
        assertEquals(GONE, bar.commentNumText.getVisibility());
        assertEquals(VISIBLE, bar.shootButton.getVisibility());
        assertEquals(GONE, bar.editText.getVisibility());
        assertEquals(GONE, bar.sendText.getVisibility());
    }
}
