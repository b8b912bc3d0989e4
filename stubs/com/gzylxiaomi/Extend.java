package com.gzylxiaomi;

/** Stand-in for the channel SDK's extras, not the SDK: the channel type of this stand-in channel. */
public class Extend {

    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        return 1;
    }
}
