package com.appbrain;

/**
 * Stand-in for the AppBrain SDK's ad ids (the AppBrain ad service is not served here), under the
 * names its caller uses.
 */
public class a_2 {

    public static final a_2 e = new a_2();
}
