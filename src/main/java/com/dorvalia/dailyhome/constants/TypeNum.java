/*
 * Shared keys for channel title and code, plus the FORGETPASSWORD2 value 2.
 */
package com.dorvalia.dailyhome.constants;

public class TypeNum {
    public static final String CHANNEL_TITLE = "CHANNEL_TITLE";
    public static final String CHANNEL_CODE = "CHANNEL_CODE";
    public static final int FORGETPASSWORD2 = 2;
}
