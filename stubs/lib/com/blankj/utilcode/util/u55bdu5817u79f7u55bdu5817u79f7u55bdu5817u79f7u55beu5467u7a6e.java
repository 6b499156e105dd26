package com.blankj.utilcode.util;

/**
 * Stand-in for utilcode's time class under the name the app calls: hands on to TimeUtils.
 */
public class u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u79f7u55beu5467u7a6e {
    public static String 喽堗秷喽堗秷喽堗秷喽堗秷(long millis, String pattern) {
        return TimeUtils.millis2String(millis, pattern);
    }
}
