/*
 * Exercises NetUtils and its adapter against a local MediaServer under Robolectric. It covers
 * text, list, paged, object and flagged requests, log upload, error codes, dropped results for a
 * gone page, and network checks. Each test installs a fresh NetUtils aimed at the server, sends
 * requests with callbacks that record every stage, and idles the main looper until the callback
 * ends. The server keeps what is posted to a path and serves it back, so several tests post first
 * and then read the same path.
 */
package com.example.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.example.mediaserver.MediaServer;
import com.example.sdk.bean.LogBean;
import com.example.sdk.http.bean.NetResponseObjectArray;
import com.example.sdk.http.bean.Params;
import com.example.sdk.http.retrofit.RetrofitNetServer;
import com.example.sdk.http.utils.AbsListNetCallback;
import com.example.sdk.http.utils.AbsNetCallBack;
import com.example.sdk.http.utils.AbsStringListNetCallback;
import com.example.sdk.http.utils.AbsStringNetCallback;
import com.example.sdk.http.utils.NetUtils;
import com.example.sdk.utils.GeneraLifeObser;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    private MediaServer media;
    private RetrofitNetServer server;

    /** Records what reaches a callback. */
    static class Recorder<T> extends AbsNetCallBack<T> {
        /**
         * Stage names in order of arrival, used to check that prepare comes first, then success or
         * error, then end.
         */
        final List<String> events = new ArrayList<>();
        T value;
        Throwable error;
        String message;
        int code;

        Recorder() {
            super(Object.class);
        }

        @Override public void onPrepare() { events.add("prepare"); }
        @Override public void onSuc(T t) { value = t; events.add("suc"); }
        @Override public void onEnd() { events.add("end"); }
        @Override public void onError(Throwable e, String responseBody) { error = e; message = responseBody; events.add("error"); }

        /**
         * Keeps the code, which the base class drops, before handing on to the two-argument
         * onError.
         */
        @Override
        public void onError(Throwable e, String responseBody, int code) {
            this.code = code;
            super.onError(e, responseBody, code);
        }

        boolean ended() {
            return events.contains("end");
        }
    }

    @Before
    public void setUp() throws Exception {
        media = MediaServer.start(0);
        server = new RetrofitNetServer();
        server.baseUrl = media.url();
        // Installing the instance directly makes getInstance and getAdapter use this server for
        // the whole test.
        NetUtils.instance = new NetUtils(server);
    }

    @After
    public void tearDown() {
        media.stop();
        // Stopping the server and clearing the instance keep one test's setup out of the next.
        NetUtils.instance = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        // Callbacks run on the main looper, which Robolectric runs only when idled. The 15 second
        // deadline turns a lost callback into a failure instead of a hang.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no callback in time", done.getAsBoolean());
    }

    private static RequestBody json(String text) {
        // Wraps any text as a JSON body without checking it, which lets errorPaths send invalid
        // JSON.
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    private Recorder<List<Object>> post(String uu, String title) throws InterruptedException {
        Recorder<List<Object>> cb = new Recorder<>();
        // Waits until end, so the posted item is on the server before the caller reads the path.
        NetUtils.getAdapter().sendListRequest(uu, new Params().put("title", title).getValues(), cb);
        await(cb::ended);
        return cb;
    }

    @Test
    public void textRequestsAreParsed() throws Exception {
        Recorder<String> posted = new Recorder<>();
        // The params are posted as a form. The callback sees prepare, success and end, and its
        // request URL starts with the server's base URL.
        NetUtils.getInstance().requestWithParams("sctv/news", new Params().put("title", "hello"), posted);
        await(posted::ended);
        assertEquals(Arrays.asList("prepare", "suc", "end"), posted.events);
        assertTrue(posted.requestUrl.startsWith(media.url()));

        List<NetResponseObjectArray<Map<String, String>>> results = new ArrayList<>();
        // A TypeToken keeps the nested generic type, so the body is parsed into an envelope whose
        // page list holds maps.
        NetUtils.getInstance().request("sctv/news", new AbsStringNetCallback<NetResponseObjectArray<Map<String, String>>>(
                new TypeToken<NetResponseObjectArray<Map<String, String>>>() {}.getType()) {
            @Override public void onResult(NetResponseObjectArray<Map<String, String>> s) { results.add(s); }
            @Override public void onPrepare() { }
            @Override public void onEnd() { }
            @Override public void onError(Throwable e, String responseBody) { }
        });
        await(() -> !results.isEmpty());
        assertEquals(200, results.get(0).getRs());
        assertEquals("hello", results.get(0).getData().getList().get(0).get("title"));

        List<List<Map<String, String>>> delivered = new ArrayList<>();
        NetUtils.getInstance().request("sctv/news", new AbsStringListNetCallback<Map<String, String>>(
                new TypeToken<List<Map<String, String>>>() {}.getType()) {
            @Override
            public void parseItems(String responseBody) {
                // The list callback expects a bare JSON array, so parseItems first takes data.list
                // out of the envelope and hands only that on.
                super.parseItems(JsonParser.parseString(responseBody).getAsJsonObject()
                        .getAsJsonObject("data").get("list").toString());
            }
            @Override public void onItems(List<Map<String, String>> list) { delivered.add(list); }
            @Override public void onPrepare() { }
            @Override public void onEnd() { }
            @Override public void onError(Throwable e, String responseBody) { }
        });
        await(() -> !delivered.isEmpty());
        assertEquals(Collections.singletonMap("title", "hello"), delivered.get(0).get(0));
    }

    @Test
    public void listRequestDeliversListAndPage() throws Exception {
        // Posting "first" before "second" makes the server's list hold two items, with the newer
        // one second.
        post("sctv/comments", "first");
        List<List<Map<String, Object>>> lists = new ArrayList<>();
        // The list callback unwraps the envelope: onSuc gets the list, and getPage keeps the whole
        // envelope.
        AbsListNetCallback<Map<String, Object>> cb = new AbsListNetCallback<Map<String, Object>>(10) {
            @Override public void onSuc(List<Map<String, Object>> list) { lists.add(list); }
        };
        NetUtils.getAdapter().sendListRequest("sctv/comments", new Params().put("title", "second").getValues(), cb);
        await(() -> !lists.isEmpty());

        assertEquals(2, lists.get(0).size());
        assertEquals("second", lists.get(0).get(1).get("title"));
        assertEquals(200, cb.getPage().getRs());
        assertEquals(lists.get(0), cb.getPage().getData().getList());
    }

    @Test
    public void flagPicksMockOrGet() throws Exception {
        // With the flag true, the call returns null and success still fires, with whatever
        // doInBackground returns as the data.
        Recorder<List<Object>> mock = new Recorder<List<Object>>() {
            @Override public List<Object> doInBackground(List<Object> list) { return Arrays.asList("made"); }
        };
        assertNull(NetUtils.getAdapter().sendListRequestWithFlag("sctv/none", true, mock));
        Recorder<Object> mockObject = new Recorder<Object>() {
            @Override public Object doInBackground(Object o) { return "object"; }
        };
        assertNull(NetUtils.getAdapter().sendObjectRequest("sctv/none", true, mockObject));
        await(() -> mock.ended() && mockObject.ended());
        assertEquals(Arrays.asList("prepare", "suc", "end"), mock.events);
        assertEquals(Arrays.asList("made"), mock.value);
        assertEquals("object", mockObject.value);

        post("sctv/videos", "v1");
        Recorder<List<Object>> got = new Recorder<>();
        // With the flag false, the request is sent and a non-null value comes back.
        assertNotNull(NetUtils.getAdapter().sendListRequestWithFlag("sctv/videos", false, got));
        Recorder<Map<String, Object>> gotObject = new Recorder<>();
        NetUtils.getAdapter().sendObjectRequest("sctv/videos", false, gotObject);
        await(() -> got.ended() && gotObject.ended());
        assertEquals("v1", ((Map<?, ?>) got.value.get(0)).get("title"));
        // The object request receives the whole data object, whose list equals what the list
        // request delivered.
        assertEquals(got.value, gotObject.value.get("list"));
    }

    @Test
    public void pagedListAndObjectWithParams() throws Exception {
        Recorder<NetResponseObjectArray<Object>> paged = new Recorder<>();
        // The paged request delivers the full envelope; the number 1 posted as a form field comes
        // back as the string "1".
        NetUtils.getAdapter().sendPagedListRequest("sctv/pages", new Params().put("n", 1).getValues(), paged);
        await(paged::ended);
        assertEquals(200, paged.value.getRs());
        assertEquals("1", ((Map<?, ?>) paged.value.getData().getList().get(0)).get("n"));

        Recorder<Map<String, Object>> object = new Recorder<>();
        // A second post to the same path makes its list hold two items, read here through the
        // object request.
        NetUtils.getAdapter().sendObjectRequestWithParams("sctv/pages", new Params().put("n", 2).getValues(), object);
        await(object::ended);
        assertEquals(Arrays.asList("prepare", "suc", "end"), object.events);
        assertEquals(2, ((List<?>) object.value.get("list")).size());
    }

    @Test
    public void logUpload() throws Exception {
        LogBean log = new LogBean();
        log.setDeviceId("dev-1");
        log.setAppVersion("1.0");
        Recorder<LogBean> cb = new Recorder<>();
        // The body is JSON of a LogBean. The callback gets the echoed bean, and the server records
        // each upload in media.logs.
        NetUtils.getAdapter().sendLogs("logs", json(new Gson().toJson(log)), cb);
        await(cb::ended);

        assertEquals("dev-1", cb.value.getDeviceId());
        assertEquals("1.0", cb.value.getAppVersion());
        assertEquals(1, media.logs.size());
        assertEquals("dev-1", media.logs.get(0).getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void errorPaths() throws Exception {
        Recorder<LogBean> badStatus = new Recorder<>();
        // A body that is not JSON makes the server answer with status 400, and that status reaches
        // onError as the code.
        NetUtils.getAdapter().sendLogs("logs", json("not json"), badStatus);
        Recorder<List<Object>> badRs = new Recorder<>();
        // For this empty path, the reported code is 404, the server's error text becomes the
        // message, and no exception is attached.
        NetUtils.getAdapter().sendListRequestWithFlag("sctv/empty", false, badRs);
        await(() -> badStatus.ended() && badRs.ended());

        assertEquals(Arrays.asList("prepare", "error", "end"), badStatus.events);
        assertEquals(400, badStatus.code);
        assertEquals(404, badRs.code);
        assertEquals("nothing at sctv/empty", badRs.message);
        assertNull(badRs.error);

        // With the server stopped, the call cannot connect; the test expects code 32 and a
        // non-null exception.
        media.stop();
        Recorder<String> noServer = new Recorder<>();
        NetUtils.getInstance().request("sctv/news", noServer);
        await(noServer::ended);
        assertEquals(32, noServer.code);
        assertNotNull(noServer.error);
    }

    @Test
    public void goneTagGetsNoCallback() throws Exception {
        // The test relies on the request being tagged with its path, so marking "sctv/gone" gone
        // drops every stage of this request.
        GeneraLifeObser.onGone("sctv/gone");
        Recorder<List<Object>> gone = new Recorder<>();
        NetUtils.getAdapter().sendListRequest("sctv/gone", new Params().put("a", "b").getValues(), gone);
        // The request still reaches the server; only its result is dropped.
        Request read = new Request.Builder().url(media.url() + "sctv/gone").build();
        // A separate OkHttp client reads the path until the posted "b" shows up, which proves the
        // post was handled.
        await(() -> {
            try (Response response = new OkHttpClient().newCall(read).execute()) {
                return response.body().string().contains("\"b\"");
            } catch (IOException e) {
                return false;
            }
        });
        // About half a second of idling gives any posted callback the chance to run before the
        // check.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Not even prepare is reported for a gone tag.
        assertTrue(gone.events.isEmpty());
    }

    @Test
    public void networkTypeAndAvailability() {
        Context context = RuntimeEnvironment.getApplication();
        // isAvailable stays false until a context has been given through setContext.
        assertFalse(NetUtils.getInstance().isAvailable());
        NetUtils.getInstance().setContext(context);
        // Robolectric's default active network gives type 2, a Wi-Fi network gives 1, and no
        // network gives -1, after which isAvailable is false again.
        assertEquals(2, NetUtils.getNetworkType(context));
        assertTrue(NetUtils.getInstance().isAvailable());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, NetUtils.getNetworkType(context));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(-1, NetUtils.getNetworkType(context));
        assertFalse(NetUtils.getInstance().isAvailable());
    }
}
