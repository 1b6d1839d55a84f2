package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 图片加载器
 * <p>
 * 此类用LinkedHashMap作为缓存容器，从中移除的Bitmap以软引用保存
 *
 */
public class ImageLoader {

    //采用软引用Map存放从lruCache中移除的Bitmap
    private Map<String, SoftReference<Bitmap>> softCache = new HashMap<String, SoftReference<Bitmap>>();
    //图片信息最大缓存容量
    private int imageCache_max_count = 30;
    //将图片缓存在LRU里面
    private LinkedHashMap<String, Bitmap> lruCache = new LinkedHashMap<String, Bitmap>(30, 0.75f, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            //把当前最少使用的缓存移除，将其进行软引用存储
            SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(eldest.getValue());
            softCache.put(eldest.getKey(), softReference);
            // Runs on every put, so the eldest entry is copied into softCache even when it stays.
            // Eviction starts once size reaches imageCache_max_count, so with 30 the map holds at
            // most 29 entries after a put.
            return size() >= imageCache_max_count;
        }
    };
    private Context context;

    /**
     * 下载图片
     */
    private Bitmap download(String urlString) {
        // The storage state is only logged, and the download proceeds either way.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Log.d("TAG", "monted sdcard");
        } else {
            Log.d("TAG", "has no sdcard");
        }
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        HttpURLConnection connection = null;
        try {

            connection = (HttpURLConnection) new URL(urlString).openConnection();
            // Ten-second limits bound how long the background task can block on the network.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            in = connection.getInputStream();
            file = new File(getCachePath(urlString));
            out = new FileOutputStream(file);
            if (!copyStream(in, out)) {
                return null;
            }
        }
        catch (Exception e) {
            // 下载失败时忽略，之后仍尝试从已创建的缓存文件读取
        }
        finally {
            try {

                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            catch (IOException e) {

                e.printStackTrace();
            }
        }
        // file is only set after the connection opened, so a decode is tried even when copying
        // stopped early.
        if (file != null) {
            return loadFromDisk(urlString);
        }

        return null;
    }

    /**
     * 从外部存储读取图片
     */
    public static Bitmap loadFromDisk(String urlString) {
        // The name must match getCachePath so downloaded files are found here. Urls with equal
        // hashCode share one file.
        String path = WifiUtils.getPictureDir() + String.valueOf(urlString.hashCode());
        File file = new File(path);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return BitmapFactory.decodeStream(in);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取存储路径
     */
    private String getCachePath(String urlString) {
        // Same naming as loadFromDisk, the picture dir plus the url hashCode.
        String fileName = String.valueOf(urlString.hashCode());
        String path = WifiUtils.getPictureDir();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + fileName;
    }

    /**
     * 异步加载图片
     */
    public void load(Context context, final String url, final ImageView imageView) {
        this.context = context;
        new AsyncTask<String, Void, Bitmap>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap = lruCache.get(url);
                // 查看lruCache中是否有对应的图片
                if (bitmap == null) {
                    // 如果lruCache中没有，查看softCache中是否有对应的图片
                    if (softCache.get(url) != null) {
                        bitmap = softCache.get(url).get();// may be null because of GC
                    }
                    if (bitmap == null) {
                        //如果softCache中也没有，从外部存储中读取
                        bitmap = loadFromDisk(url);
                        if (bitmap == null) {
                            //如果外部存储中也没有就从网络下载
                            bitmap = download(url);
                        }
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                if (result != null) {
                    // Removing first re-inserts the key as the newest entry and runs
                    // removeEldestEntry for this put.
                    lruCache.remove(url);
                    lruCache.put(url, result);
                    // The tag must be set before load is called, since a null tag throws here. The
                    // check stops a reused ImageView from showing a bitmap fetched for an earlier
                    // url.
                    if (imageView.getTag().equals(url)) {
                        imageView.setImageBitmap(result);
                    }
                }
            }

        }.execute();
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        for (Map.Entry<String, SoftReference<Bitmap>> entry : softCache.entrySet()) {
            if (entry.getValue().get() != null) {
                // Recycled bitmaps can no longer be drawn, so call this only when no ImageView
                // still shows one.
                entry.getValue().get().recycle();
            }
            entry.setValue(null);
        }

        for (Map.Entry<String, Bitmap> entry : lruCache.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().recycle();
            }
            entry.setValue(null);
        }

        softCache.clear();
        lruCache.clear();
        System.gc();
    }

    /**
     * 复制流
     */
    public boolean copyStream(InputStream from, OutputStream to) {
        try {
            byte[] buf = new byte[1024];
            int r = 0;
            // Only the first r bytes are written, since the last read is usually shorter than
            // 1024.
            while ((r = from.read(buf, 0, 1024)) != -1) {
                to.write(buf, 0, r);
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
