package com.lordarex.RoomEscape4.uc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
