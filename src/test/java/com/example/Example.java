/*
 * Walks through the library end to end as an application would. It sets the shared context, prints
 * a device id, and drives an EditBar through editing and sending. It then points NetUtils at a
 * local MediaServer and sends a log upload, a form post and a plain GET, printing every callback
 * stage. Each request is awaited before the next starts, because one shared done flag tracks only
 * one request at a time.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.elledor.webtv.basiclib.utils.ContextUtilts;
import com.elledor.webtv.commonlib.utils.DeviceUtils;
import com.elledor.webtv.commonlib.utils.view.editbar.EditBar;
import com.elledor.webtv.commonlib.utils.view.editbar.EditBarOnClickListener;
import com.example.mediaserver.MediaServer;
import com.example.sdk.bean.LogBean;
import com.example.sdk.http.bean.Params;
import com.example.sdk.http.retrofit.RetrofitNetServer;
import com.example.sdk.http.utils.AbsNetCallBack;
import com.example.sdk.http.utils.AbsStringNetCallback;
import com.example.sdk.http.utils.NetUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * An example of the library, playing the application's part under Robolectric:
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Set by whichever callback reaches onEnd and cleared by await, so only one request may be in
     * flight at once.
     */
    private boolean done;

    /** Prints each stage a request reaches. */
    class Printer<T> extends AbsNetCallBack<T> {
        final String name;

        Printer(String name) {
            // The response type is Object.class for every printer.
            super(Object.class);
            this.name = name;
        }

        @Override public void onPrepare() { System.out.println(name + " onPrepare"); }
        @Override public void onSuc(T t) { System.out.println(name + " onSuc: " + t); }
        @Override public void onError(Throwable e, String responseBody) { System.out.println(name + " onError: " + responseBody); }
        @Override public void onEnd() { System.out.println(name + " onEnd"); done = true; }
    }

    private void await() throws InterruptedException {
        // Callbacks are delivered on the main looper, which Robolectric runs only when idled, so
        // the loop idles it every 10 ms for at most 15 seconds. A timeout is not reported as an
        // error here; the flag is simply reset.
        for (long end = System.currentTimeMillis() + 15000; !done && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        done = false;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtilts.getInstance().setContext(app);
        System.out.println("udid: " + DeviceUtils.getDefaultUdid(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditBar bar = new EditBar(activity);
        activity.setContentView(bar);
        bar.setEditBarOnClickListener(new EditBarOnClickListener() {
            @Override public void onCollectClick(boolean isCollected) { System.out.println("onCollectClick " + isCollected); }
            @Override public void onShareClick() { System.out.println("onShareClick"); }
            @Override public void onCommentClick() { System.out.println("onCommentClick"); }
            @Override public void onSendClick() { System.out.println("onSendClick, content: " + bar.getContent()); }
            @Override public void onEditTextClick() { System.out.println("onEditTextClick"); }
            @Override public void onShootClick() { System.out.println("onShootClick"); }
        });
        // Clicking the content enters editing, and the send click then prints the trimmed text
        // through getContent.
        bar.contentText.performClick();
        bar.editText.setText("  Nice show!  ");
        bar.sendText.performClick();
        System.out.println("getContent: " + bar.getContent());

        MediaServer media = MediaServer.start(0);
        RetrofitNetServer server = new RetrofitNetServer();
        // Replacing the static NetUtils instance with one aimed at the local server's URL sends
        // every later request there.
        server.baseUrl = media.url();
        NetUtils.instance = new NetUtils(server);

        LogBean log = new LogBean();
        log.setDeviceId(DeviceUtils.getDefaultUdid(app));
        log.setAppVersion("1.0");
        // The log bean is serialized with Gson into a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(log));
        NetUtils.getAdapter().sendLogs("example", body, new Printer<LogBean>("sendLogs"));
        await();

        // Params collects form fields, and getValues hands over the map that sendListRequest
        // takes.
        Map<String, Object> form = new Params().put("title", "Nice show!").getValues();
        NetUtils.getAdapter().sendListRequest("sctv/comments", form, new Printer<>("sendListRequest"));
        await();

        // The callback is given Map.class, and onResult receives the body parsed into that type.
        NetUtils.getInstance().request("sctv/comments", new AbsStringNetCallback<Map>(Map.class) {
            @Override public void onResult(Map s) { System.out.println("request onResult: " + s); }
            @Override public void onPrepare() { System.out.println("request onPrepare"); }
            @Override public void onError(Throwable e, String responseBody) { System.out.println("request onError: " + responseBody); }
            @Override public void onEnd() { System.out.println("request onEnd"); done = true; }
        });
        await();
        // Stops the local server once the last request has ended.
        media.stop();
    }
}
