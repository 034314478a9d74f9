/*
 * Guesses whether the app runs on an emulator. isSimulator first tests lowercase android.os.Build
 * fields against known emulator names. Only when none of them match does it probe a fixed list of
 * file paths found on emulators. A hit in either step makes the result true. The check is repeated
 * on every call; nothing is cached.
 */
package com.sdk.douyou.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 模拟器检测, from the android.os.Build properties and the files an emulator image carries.
 */
public class DraroTiaSimulatorCheck {
    /**
     * Created lazily; the class keeps no other state.
     */
    private static DraroTiaSimulatorCheck instance;

    /** files present on QEMU-based emulator images */
    private static final String[] EMULATOR_FILES = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props",
            "/dev/socket/qemud",
            "/dev/qemu_pipe"};

    private DraroTiaSimulatorCheck() {
    }

    public static synchronized DraroTiaSimulatorCheck getInstance() {
        if (instance == null) {
            instance = new DraroTiaSimulatorCheck();
        }
        return instance;
    }

    /**
     * true when the device looks like an emulator.
     */
    public boolean isSimulator(Context context) {
        // The || stops early, so the file probes run only when the Build test is false.
        boolean simulator = checkBuild() || checkFiles();
        LogUtil.debug("模拟器检测 : " + simulator);
        return simulator;
    }

    private boolean checkBuild() {
        // lower turns a null field into an empty string, which matches none of the tests below, so
        // a missing field can neither throw nor count as an emulator.
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        // Most tests are prefix or substring matches. The "google_sdk" and "sdk" tests on product
        // need an exact match, so a product such as "mysdk" does not meet them. Brand and device
        // must both start with "generic".
        return fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("vbox")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || manufacturer.contains("genymotion")
                || (brand.startsWith("generic") && device.startsWith("generic"))
                || product.contains("sdk_gphone")
                || "google_sdk".equals(product)
                || "sdk".equals(product)
                || product.contains("vbox86p")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox86")
                || hardware.contains("nox");
    }

    private boolean checkFiles() {
        for (String path : EMULATOR_FILES) {
            // exists() is false for an absent path, so the loop stops only at the first path that
            // is present.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }
}
