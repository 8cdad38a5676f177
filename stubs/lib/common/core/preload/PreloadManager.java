// Stand-in for the maker's video preload library: a queue of tasks by url, each fetching the
// head of its video into the cache folder in the background; a removed task is dropped.
package lib.common.core.preload;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PreloadManager {

    private static final int HEAD_BYTES = 512 * 1024;
    private static PreloadManager instance;

    private final File cacheDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Future<?>> tasks = new HashMap<>();

    private PreloadManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "preload");
    }

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addPreloadTask(String url, int position) {
        if (!tasks.containsKey(url)) {
            tasks.put(url, executor.submit(() -> fetchHead(url)));
        }
    }

    public synchronized void removePreloadTask(String url) {
        Future<?> task = tasks.remove(url);
        if (task != null) {
            task.cancel(true);
        }
    }

    private void fetchHead(String url) {
        cacheDir.mkdirs();
        File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int total = 0;
            int n;
            while (total < HEAD_BYTES && !Thread.currentThread().isInterrupted() && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
            }
        } catch (Exception e) {
            file.delete();
        }
    }
}
