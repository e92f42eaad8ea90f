package com.channel.sdk.reader;

/**
 * The channel the APK was built for.
 */
public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
