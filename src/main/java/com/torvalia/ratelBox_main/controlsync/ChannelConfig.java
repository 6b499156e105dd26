package com.torvalia.ratelBox_main.controlsync;

import com.torvalia.ratelBox_main.MainApp;
import com.torvalia.ratelBox_main.R;

public class ChannelConfig {

    private static final ChannelConfig instance = new ChannelConfig();

    public static ChannelConfig getInstance() {
        return instance;
    }

    // The app's distribution channel, shipped as a string resource.
    public String getChannel() {
        // Read on every call through MainApp, so it needs the application created first.
        return MainApp.getInstance().getString(R.string.channel);
    }
}
