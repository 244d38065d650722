package com.prilefen.carioca.club;

public class TeenpattiConfigs {
    /**
     * How many rewarded ads AdMob keeps loaded at once.
     */
    public static final int ADMOB_CACHE_QUANTITY = 2;
}
