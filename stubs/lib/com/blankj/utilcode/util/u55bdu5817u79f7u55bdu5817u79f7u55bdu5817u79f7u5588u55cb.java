package com.blankj.utilcode.util;

/**
 * Stand-in for utilcode's preferences class under the name the app calls: hands on to SPUtils.
 */
public class u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u79f7u5588u55cb {
    private static final u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u79f7u5588u55cb INSTANCE =
            new u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u79f7u5588u55cb();

    public static u55bdu5817u79f7u55bdu5817u79f7u55bdu5817u79f7u5588u55cb 喽堗秷喽堗秷喽堗秷喽堗秷() {
        return INSTANCE;
    }

    public String 喽堗秷喽堗秷喽堗秷喽堗秷(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public String 喽堗秷喽堗秷喽堗秷喽堗畣(String key, String defaultValue) {
        return SPUtils.getInstance().getString(key, defaultValue);
    }

    public boolean 喽堗秷喽堗秷喽堗秷喽堗畣(String key, boolean defaultValue) {
        return SPUtils.getInstance().getBoolean(key, defaultValue);
    }

    public void 喽堗秷喽堗秷喽堗秷喽堗秷(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public void 喽堗秷喽堗秷喽堗秷喽堗秷(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }
}
