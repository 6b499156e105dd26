package com.torvalia.ratelBox_main.crypto;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LocalFileStore {

    // The folder, ending in /, that holds the app's files (set by MainApp).
    public static String dataDir;

    public static boolean fileExists(String path) {
        // isFile, so a folder at the path counts as absent.
        return new File(path).isFile();
    }

    // The file's text, or "" when it can't be read.
    public static String readFileText(String dir, String name) {
        try {
            // File(dir, name) adds the separator, so dir need not end in /; a missing file also
            // gives "".
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
