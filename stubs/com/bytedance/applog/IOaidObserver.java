/*
 * Stand-in for the ByteDance AppLog SDK's OAID callback (the SDK ships as a vendor AAR that no
 * registry serves); only the members this tree uses. The callers name the id holder unqualified
 * inside the anonymous observer, so it is a member type here.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    /** An OAID as handed to the observer. */
    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
