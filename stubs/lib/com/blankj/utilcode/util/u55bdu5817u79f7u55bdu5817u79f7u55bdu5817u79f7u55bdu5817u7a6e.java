package com.blankj.utilcode.util;

/**
 * Stand-in for utilcode's digest class under the name the app calls: hands on to EncryptUtils.
 */
public class u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u7a6e {
    public static String 喽堗秷喽堗秷喽堗秷喽堗秷(String data) {
        return EncryptUtils.encryptMD5ToString(data);
    }
}
