/*
 * L is a static logging facade: init records the upload URL template, storage folder and file
 * name, creates the single instance, and plants Timber trees so that every v/d/i/w/e call reaches
 * both logcat and a FileTree. upload(listener) later rebuilds the same file path, reads the file
 * on a pooled thread, and puts its text into the URL template. It then sends that URL with OkHttp
 * and reports success or failure through OnUpListener. init must run first; before it, the logging
 * calls reach only trees planted elsewhere, and upload reports false. intetcept spots a held mute
 * key and start opens CPage.
 */
package com.lanmerel.tv.log;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lanmerel.tv.log.page.CPage;
import com.lanmerel.tv.log.tree.FileTree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

@SuppressWarnings("ALL")
public final class L {
    /**
     * 上传接口对外暴露的监听,用以更新ui
     */
    public interface OnUpListener {
        /**
         * 上传结果回调 (运行在子线程)
         *
         * @param isSuccess 成功或者失败
         */
        void onCall(boolean isSuccess);
    }

    //上传路径
    private static String UP_URL;
    /**
     * Set only by init to the same values handed to FileTree, so that upload rebuilds the path of
     * the file the tree writes.
     */
    private static String STORE_PATH;
    private static String FILE_NAME;

    // 2M 的 byte 最小日志存储大小
    private static final long TWO_MB = 2 * 1024 * 1024;

    // 单实例L
    private static volatile L INSTANCE;

    /**
     * A cached pool starts threads on demand and reuses idle ones; each upload call submits one
     * read-and-send task.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Connect, read and write each time out after five minutes, and redirects are followed,
     * including switches between HTTP and HTTPS.
     */
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.MINUTES)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .followRedirects(true)
            .followSslRedirects(true)
            .build();

    /**
     * Only init creates an instance, and it does so once.
     */
    private L() {

    }

    //======================================================  执行子线程  ===========================================================

    /**
     * 执行线程任务
     *
     * @param runnable 子线程任务
     */
    private void execute(Runnable runnable) {
        // A null task is silently dropped rather than handed to the executor.
        if (null == runnable) {
            return;
        }
        executor.execute(runnable);
    }


    //======================================================  网络上传  ===========================================================

    /**
     * 上传接口
     * @param url      上传到哪里
     */
    private void upload(String url,final OnUpListener onUpListener) {

        // No body is set, so the builder makes a GET and all uploaded data travels inside the URL
        // itself.
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once; OkHttp runs both callbacks on its own threads, never on the
        // caller's.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @SuppressWarnings("NullableProblems")
            @Override
            public void onFailure(Call call, IOException e) {
                // Reached on transport errors such as a timeout or an unreachable host, and
                // reported as false.
                if (null != onUpListener) {
                    onUpListener.onCall(false);
                }
            }

            @SuppressWarnings("NullableProblems")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx response counts as success; other statuses and failed calls report false.
                boolean isSuccess = response.isSuccessful();
                // The body is never read, only closed, so that the connection is released.
                response.body().close();
                if (null != onUpListener) {
                    onUpListener.onCall(isSuccess);
                }
            }
        });
    }

    //======================================================  日志信息接口  ===========================================================
    /**
     * 初始化
     *
     * @param upUrl     上传地址
     * @param file_path 经过处理后的日志文件存储位置
     * @param file_name 经过处理后的日志文件存储名称
     * @param maxSize     最大容量,注意:若小于 2M 则取 2M 容量
     */
    public static void init(String upUrl, String file_path, String file_name, long maxSize) {
        // A second init throws, so the Timber trees are planted only once.
        if (INSTANCE != null) {
            throw new IllegalArgumentException("L has already inited");
        }

        // TextUtils.isEmpty is true for both null and "", so either value is rejected.
        if (TextUtils.isEmpty(upUrl) || TextUtils.isEmpty(file_path) || TextUtils.isEmpty(file_name)) {
            throw new IllegalArgumentException("argument is null");
        }

        // Raises small limits to the floor: 1,000,000 becomes 2,097,152 (2 × 1024 × 1024), while
        // 5,000,000 is kept as is.
        maxSize = maxSize < TWO_MB ? TWO_MB : maxSize;

        UP_URL = upUrl;
        STORE_PATH = file_path;
        FILE_NAME = file_name;

        INSTANCE = new L();

        // Both trees are planted together: DebugTree writes to logcat, and FileTree writes to the
        // file named by file_path and file_name.
        Timber.plant(new Timber.DebugTree(), new FileTree()
                .storeAt(file_path)
                .name(file_name)
                .maxSize(maxSize));
    }


    /**
     * 静音键按住不放(重复计数为 10)时返回 true
     */
    public static boolean intetcept(KeyEvent event) {
        // Either mute key code counts, but only a repeat count of exactly 10 matches. A long press
        // therefore returns true once, on the tenth auto-repeat, and false for repeats 11, 12 and
        // so on.
        return (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_MUTE ||
                event.getKeyCode() == KeyEvent.KEYCODE_MUTE) && event.getRepeatCount() == 10;
    }

    public static void start(Context context) {
        if (null == context) {
            return;
        }
        try {
            Intent intent = new Intent(context, CPage.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures, such as ActivityNotFoundException when CPage is not declared in the
            // manifest, are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 上传最新日志文件
     */
    public static void upload(final OnUpListener onUpListener) {
        // Before init(), or when the log file is absent, this reports false to onUpListener on
        // the calling thread and returns.
        if (INSTANCE == null) {
            if (null != onUpListener) {
                onUpListener.onCall(false);
            }
            return;
        }
        // Resolves the folder against the working directory if it is relative, then appends the
        // name: "/data/logs" with "a.txt" gives "/data/logs/a.txt".
        final File file = new File(new File(STORE_PATH).getAbsoluteFile() + File.separator + FILE_NAME);
        if (!file.exists()) {
            if (null != onUpListener) {
                onUpListener.onCall(false);
            }
            return;
        }

        // Reading the file and enqueuing the request both run on the executor, so the caller's
        // thread is never blocked by file I/O.
        INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                FileInputStream fileInputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    // With no charset given, InputStreamReader decodes with the platform default.
                    fileInputStream = new FileInputStream(file);
                    inputStreamReader = new InputStreamReader(fileInputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    String str = null;
                    // readLine strips line endings and nothing is added back between appends, so
                    // "a\nb" is sent as "ab".
                    do {
                        str = bufferedReader.readLine();
                        if (null == str) {
                            break;
                        }
                        stringBuilder.append(str);
                    } while (true);

                    // UP_URL is a format template: its first argument is Mac.get() and its second
                    // is the encoded log text. The one-argument encode turns a space into '+' and
                    // '&' into "%26", so "a b&c" becomes "a+b%26c".
                    String url = String.format(UP_URL, Mac.get(), URLEncoder.encode(stringBuilder.toString()));
                    INSTANCE.upload(url,onUpListener);

                } catch (FileNotFoundException e) {
                    // On a read failure the listener is not called at all, unlike the early
                    // returns above, which report false.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {

                    // Closes from the outermost wrapper inward; closing the BufferedReader already
                    // closes the streams under it, and a repeated close does nothing.
                    try {
                        if (null != bufferedReader) {
                            bufferedReader.close();
                        }
                        if (null != inputStreamReader) {
                            inputStreamReader.close();
                        }
                        if (null != fileInputStream) {
                            fileInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // ===============================================================Verbose=======================================================================

    public static void v(String tag, String message) {
        // Timber.tag applies the tag to the next log call on this thread only, so the tag and the
        // message go out together.
        Timber.tag(tag).v(message);
    }

    public static void v(String tag, String message, Throwable throwable) {
        // Timber takes the throwable first, so the argument order is swapped here; the same holds
        // for every overload below.
        Timber.tag(tag).v(throwable, message);
    }

    // ===============================================================Debug=======================================================================

    public static void d(String tag, String message) {
        // Debug level, going to the same planted trees as the verbose calls.
        Timber.tag(tag).d(message);
    }

    public static void d(String tag, String message, Throwable throwable) {
        Timber.tag(tag).d(throwable, message);
    }

    // ===============================================================Info=======================================================================

    public static void i(String tag, String message) {
        // Info level, with a per-call tag as above.
        Timber.tag(tag).i(message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Timber.tag(tag).i(throwable, message);
    }

    // ===============================================================Warn=======================================================================

    public static void w(String tag, String message) {
        // Warn level, with a per-call tag as above.
        Timber.tag(tag).w(message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        Timber.tag(tag).w(throwable, message);
    }

    // ===============================================================Error=======================================================================

    public static void e(String tag, String message) {
        // Error level, with a per-call tag as above.
        Timber.tag(tag).e(message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        // The throwable's details are added to the message by each tree.
        Timber.tag(tag).e(throwable, message);
    }

}
