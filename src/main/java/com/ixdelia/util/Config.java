/*
 * Holds one compile-time switch, showLog, which is set to true.
 */
package com.ixdelia.util;

public class Config {
    /**
     * 是否显示log
     */
    public static final boolean showLog = true;
}
