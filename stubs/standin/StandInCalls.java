/*
 * The record kept by the ad-SDK stand-ins (ByteDance AppLog, Kwai monitor, GDT action, Baidu action) and the
 * channel plugins of third-party mode (gamesdk ThirdUser / ThirdPay): none of those SDKs is served by a
 * registry, so their stand-ins send nothing to them and add each call they get here, as "Vendor.method" with
 * its arguments, for a test to read and clear.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StandInCalls {

    private static final List<String> calls = new ArrayList<>();

    private StandInCalls() {
    }

    public static synchronized void record(String method, Object... args) {
        calls.add(method + Arrays.deepToString(args));
    }

    /** The calls so far, oldest first, each as "Vendor.method[arg, ...]". */
    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
