/*
 * Works out once which system family the device runs and its version. A vendor UI version
 * property, read through reflection, selects SYS_MIUI with that value; otherwise the result is
 * SYS_OTHER with the Android release string. The result is cached in a static field under the
 * class lock.
 */
package cn.elvavel.www.smartstandard.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 识别手机定制系统及其版本，目前只区分 MIUI 与其他系统。
 */
public class BrandUtils {

    private static final String SYS_MIUI = "sys_miui";
    private static final String SYS_OTHER = "sys_other";

    private static SystemInfo systemInfo;

    /**
     * 系统名称和版本，如 sys_miui / V10
     */
    public static class SystemInfo {
        private final String name;
        private final String version;

        SystemInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * 结果在首次调用时确定并缓存。版本取不到时为空串，名称不会为null。
     */
    public static synchronized SystemInfo getSystemInfo() {
        // Because the method is synchronized, concurrent first calls still build only one
        // instance.
        if (systemInfo == null) {
            String miui = getSystemProperty("ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(miui)) {
                systemInfo = new SystemInfo(SYS_MIUI, miui);
            } else {
                String release = Build.VERSION.RELEASE;
                systemInfo = new SystemInfo(SYS_OTHER, release == null ? "" : release);
            }
        }
        return systemInfo;
    }

    /**
     * 通过反射读取 android.os.SystemProperties，取不到时返回空串
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // Passing "" as the default makes an unset key come back empty, which the caller
            // treats as the other system.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            // A reflection failure is handled the same way as an unset property.
            return "";
        }
    }
}
