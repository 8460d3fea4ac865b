/*
 * Tests how DeviceUtils builds, caches and stores a device id, and when it reads the phone's
 * device id. Each test starts with no cached and no stored value and sets ANDROID_ID through the
 * settings provider. It then checks the returned id, the copy kept in preferences, and which of
 * memory, storage or a fresh build answers.
 */
package com.elledor.webtv.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elledor.webtv.commonlib.utils.cache.SpfManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives a test, so both the memory copy and the stored copy are cleared
        // before each test.
        DeviceUtils.cachedUdid = null;
        SpfManager.getInstance(app).put(DeviceUtils.UDID_KEY, null);
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void defaultUdidComesFromAndroidIdAndIsStored() {
        setAndroidId("abc123");
        // For "abc123" the expected id is "2" followed by the name-based UUID of its bytes with
        // the four hyphens removed, 33 characters in all.
        String expected = "2" + UUID.nameUUIDFromBytes("abc123".getBytes()).toString().replace("-", "");

        assertEquals(expected, DeviceUtils.getDefaultUdid(app));
        assertEquals(expected, SpfManager.getInstance(app).getString(DeviceUtils.UDID_KEY, null));
        // Once stored, a changed ANDROID_ID no longer matters: memory, then storage answer.
        setAndroidId("other");
        assertEquals(expected, DeviceUtils.getUdid("x", app));
        // Clearing only the memory copy shows that the stored preference now answers.
        DeviceUtils.cachedUdid = null;
        assertEquals(expected, DeviceUtils.getDefaultUdid(app));
    }

    @Test
    public void missingOrInvalidAndroidIdGivesRandomUdid() {
        String none = DeviceUtils.getDefaultUdid(app);
        // With no ANDROID_ID set, the id is "9" followed by 32 random hex digits.
        assertTrue(none, none.matches("9[0-9a-f]{32}"));

        setAndroidId("9774d56d682e549c");
        // Passing false builds the id again from the rejected ID instead of reusing the cached
        // one, and stores the new result.
        String invalid = DeviceUtils.getUdid(false, app);
        assertTrue(invalid, invalid.matches("9[0-9a-f]{32}"));
        assertNotEquals(none, invalid);
        assertEquals(invalid, SpfManager.getInstance(app).getString(DeviceUtils.UDID_KEY, null));
    }

    @Test
    public void skippingTheCacheBuildsAndStoresANewUdid() {
        String first = DeviceUtils.getDefaultUdid(app);
        setAndroidId("abc123");
        // Skipping the cache here builds from the ID that was just set, and the result replaces
        // both the memory copy and the stored copy.
        String built = DeviceUtils.getUdid(false, app);

        assertNotEquals(first, built);
        assertTrue(built.startsWith("2"));
        assertEquals(built, DeviceUtils.getDefaultUdid(app));
        assertEquals(built, SpfManager.getInstance(app).getString(DeviceUtils.UDID_KEY, null));
    }

    @Test
    public void deviceId2NeedsPermissionAndAnId() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setReadPhoneStatePermission(false);
        // The id needs both the phone-state permission and a non-null device id; without either,
        // the empty string comes back.
        assertEquals("", DeviceUtils.getDeviceId2(app));

        shadowOf(tm).setReadPhoneStatePermission(true);
        assertEquals("356938035643809", DeviceUtils.getDeviceId2(app));

        shadowOf(tm).setDeviceId(null);
        assertEquals("", DeviceUtils.getDeviceId2(app));
    }
}
