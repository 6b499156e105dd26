/*
 * Callback that hands one String result back to its receiver.
 */
package com.torvalia.ratelBox_main.callback;

public interface ResultCallback {
    void onResult(String result);
}
