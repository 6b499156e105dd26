package com.blankj.utilcode.util;

/**
 * Stand-in for utilcode's string class under the name the app calls: hands on to StringUtils.
 */
public class u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u79f7u5588u55cbu7563 {
    public static boolean 喽堗秷喽堗秷喽堗秷喽堗秷(CharSequence s) {
        return StringUtils.isEmpty(s);
    }
}
