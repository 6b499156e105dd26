package com.torvalia.ratelBox_main.callback;

/**
 * Told how a request to the service ended; on success the answer is already saved.
 */
public interface ActivationListener {
    void onSuccess();

    /**
     * message is the service's msg (empty if it sent none) or the text of a parse error.
     */
    void onFailure(String message);
}
