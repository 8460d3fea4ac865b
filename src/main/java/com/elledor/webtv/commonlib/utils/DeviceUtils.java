/*
 * Produces a device identifier made of a caller prefix, a marker digit and 32 hex digits, and
 * keeps it both in memory (cachedUdid) and in SpfManager storage under UDID_KEY. The value comes
 * from ANDROID_ID when one is readable and from a random UUID otherwise. The cached getUdid path
 * reads memory first, then storage, and builds a new value only when both are empty. buildUdid
 * always writes through saveUdid, so memory and storage change together. getDeviceId2 reads the
 * telephony device id separately and returns an empty string on any failure.
 */
package com.elledor.webtv.commonlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.elledor.webtv.commonlib.utils.cache.SpfManager;

import java.util.Objects;
import java.util.UUID;

/**
 * 描述 udid和安卓id的获取工具类
 */
public class DeviceUtils {

    /**
     * Shared by every prefix. It is volatile so the double-checked read in getUdid sees a
     * fully written value.
     */
    public static volatile String cachedUdid;

    /**
     * The only key saveUdid writes and getUdid reads, so a single stored value serves every
     * prefix.
     */
    public static final String UDID_KEY = "KEY_UDID";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUdid(String prefix, Context context) {
        return getUdid(prefix, true, context);
    }

    /**
     * The marker digit after the prefix records the source: "2" means derived from ANDROID_ID and
     * "9" means random. For example, prefix "tv" with a readable id gives "tv2" plus 32 hex
     * digits. Each call overwrites the stored value.
     */
    public static String buildUdid(String prefix, Context context) {
        try {
            String androidId = getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                return saveUdid(prefix + "2", androidId, context);
            }
        } catch (Exception ignored) {
        }
        // Any exception while reading ANDROID_ID also lands here. An empty id makes makeUdid pick
        // a random UUID, so each fallback call stores a different value.
        return saveUdid(prefix + "9", "", context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDefaultUdid(Context context) {
        // With an empty prefix the result starts directly with the marker digit.
        return getUdid("", true, context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUdid(boolean isUseCache, Context context) {
        return getUdid("", isUseCache, context);
    }

    /**
     * 获取udid：有ANDROID_ID时由其生成，否则随机生成一个UUID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUdid(String prefix, boolean isUseCache, Context context) {
        // Skipping the cache always rebuilds and overwrites the stored value. That value stays the
        // same only while ANDROID_ID stays readable and unchanged.
        if (!isUseCache) {
            return buildUdid(prefix, context);
        }

        // 先从内存读取，如果没有，再从 sp 读取，sp 没有，就给一个生成一个
        if (null == cachedUdid) {
            synchronized (DeviceUtils.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // reading storage and building a value.
                if (null == cachedUdid) {
                    // Stored only under UDID_KEY, so this value is returned whatever prefix the
                    // caller passes.
                    String udid = SpfManager.getInstance(context).getString(UDID_KEY, null);
                    if (udid != null) {
                        cachedUdid = udid;
                        return cachedUdid;
                    }
                    // saveUdid sets cachedUdid, so later calls return from the unlocked fast path.
                    return buildUdid(prefix, context);
                }
            }
        }
        return cachedUdid;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId2(Context context){
        String deviceID = "";
        try {
            // requireNonNull turns a missing telephony service into an exception. That, like any
            // other exception here, leaves the empty string as the result.
            deviceID = Objects.requireNonNull((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getDeviceId().toString();
        } catch (Exception e) {
        }
        return deviceID;
    }

    public static String saveUdid(String prefix, String androidId, Context context) {
        // Memory is updated before storage.
        cachedUdid = makeUdid(prefix, androidId);
        SpfManager.getInstance(context).put(UDID_KEY, cachedUdid);
        return cachedUdid;
    }

    /**
     * 获取ANDROID_ID
     * @return ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // 该固定值视为无效的ANDROID_ID
        if ("9774d56d682e549c".equals(android_id)) return "";
        // Null is normalised to "", so callers only need an emptiness test.
        return android_id == null ? "" : android_id;
    }

    /**
     * The same androidId always gives the same name-based UUID, e.g. prefix "2" gives "2" plus 32
     * hex digits. An empty androidId gives a new random value on every call.
     */
    public static String makeUdid(String prefix, String androidId) {
        if (androidId.equals("")) {
            // The dashes are removed, so the UUID part is always 32 hex digits.
            return prefix + UUID.randomUUID().toString().replace("-", "");
        }
        // getBytes uses the platform default charset, so the same id string maps to the same UUID
        // on that platform.
        return prefix + UUID.nameUUIDFromBytes(androidId.getBytes()).toString().replace("-", "");
    }
}
