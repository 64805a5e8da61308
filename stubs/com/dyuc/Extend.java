// Stand-in for the channel SDK's channel info (sign-in and billing service, not rebuilt): see Sdk.
package com.dyuc;

public class Extend {
    private static final Extend instance = new Extend();
    private int channelType;

    public static Extend getInstance() {
        return instance;
    }

    /** The channel that the SDK is set to. */
    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
