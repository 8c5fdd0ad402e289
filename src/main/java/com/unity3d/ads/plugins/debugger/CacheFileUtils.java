package com.unity3d.ads.plugins.debugger;

import com.unity3d.ads.plugins.utils.AsyncTaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes the debugger's text files.
 */
public class CacheFileUtils {

    public interface WriteFileCallback {
        void onFinish(File file);

        void onError();
    }

    /**
     * Writes the text to the file on the general pool, replacing what it held.
     */
    public static void writeAllContentToFileByPathAsync(String path, String text, WriteFileCallback callback) {
        AsyncTaskExecutor.GENERAL_EXECUTOR.execute(() -> {
            File file = new File(path);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                callback.onError();
                return;
            }
            callback.onFinish(file);
        });
    }

    /**
     * The file's text, or null when it can't be read.
     */
    public static String readAllContentFromFileByPath(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
