/*
 * Stand-in for the ByteDance AppLog SDK's logger callback (the SDK ships as a vendor AAR that no
 * registry serves); only the member this tree implements.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
