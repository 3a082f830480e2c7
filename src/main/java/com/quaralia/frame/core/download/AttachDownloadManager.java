/*
 * Keeps attachment downloads as rows in MOA_Attach, with Status tracking each row's state.
 * startDownload runs one Job per id on its own thread, and the Job calls fetch, which resumes from
 * the file's current length. The Job turns progress and outcome into Events. fire posts each Event
 * to the main thread for the shared listeners and the per-download listener. running allows at
 * most one Job per id. stopDownload only sets a flag, which the Job's next progress update turns
 * into a false return that ends fetch.
 */
package com.quaralia.frame.core.download;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.quaralia.frame.core.data.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 附件下载：记录存于表 MOA_Attach，每个下载在自己的线程上进行，可暂停后断点续传。监听者（addDownloadListener）收到所有
 * 下载的通知；setDownloadListener 设置的监听者只收到紧接着的那一个 download 或 startDownload 的通知。通知都在主线程上发出。
 */
public class AttachDownloadManager {
    public static final int DOWNLOADING = 0, PAUSED = 1, WAITING = 3, FINISHED = 4;
    static final String TABLE = "MOA_Attach";
    static AttachDownloadManager instance;

    final Context context;
    final Handler main = new Handler(Looper.getMainLooper());
    final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
    /**
     * Maps a row id to the listener taken from next. The entry is removed after finishing (via
     * release) or on delete. It is kept after a pause or an error, so a restart still reports to
     * the same listener.
     */
    final Map<Long, DownloadListener> own = new ConcurrentHashMap<Long, DownloadListener>();
    /**
     * Jobs remove themselves from worker threads while the main thread reads the map, so the map
     * is a concurrent one.
     */
    final Map<Long, Job> running = new ConcurrentHashMap<Long, Job>();
    DownloadListener next;

    AttachDownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized AttachDownloadManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Only the application context is kept, so the singleton holds no Activity. It is rebuilt
        // when that context changes, in the same way as DatabaseHelper.
        if (instance == null || instance.context != app) {
            instance = new AttachDownloadManager(app);
        }
        return instance;
    }

    public void addDownloadListener(DownloadListener listener) {
        // Adding the same listener twice is ignored, so it is not notified twice per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** 只用于下一次 download 或 startDownload 的监听者。 */
    public void setDownloadListener(DownloadListener listener) {
        next = listener;
    }

    /**
     * 记下 info 的下载（url、fileName、type 或 tag、folderPath 或 saveDir），填写其编号与本地路径；start 为 true 时立即开始，
     * 否则等待 startDownload。
     */
    public long download(AttachFileInfo info, boolean start) {
        // type falls back to tag, then to "". The folder falls back to saveDir.
        String type = info.type != null ? info.type : info.tag == null ? "" : info.tag;
        String folder = info.folderPath != null ? info.folderPath : info.saveDir;
        ContentValues cv = new ContentValues();
        cv.put("Url", info.url);
        cv.put("FileName", info.fileName);
        cv.put("Type", type);
        cv.put("FolderPath", folder);
        cv.put("LocalPath", new File(folder, info.fileName).getPath());
        cv.put("FileSize", info.fileSize == null ? "" : info.fileSize);
        cv.put("Status", start ? DOWNLOADING : WAITING);
        long id = db().insert(TABLE, null, cv);
        // Reading the row back gives info its id and values as stored; copy then fills both names
        // of each field.
        AttachFileInfo saved = getFileInfo(id);
        copy(saved, info);
        // The pending listener is attached here, before startDownload, because it clears next.
        // That call then finds no listener of its own.
        if (next != null) {
            own.put(id, next);
            next = null;
        }
        if (start) {
            startDownload(id);
        }
        return id;
    }

    public void startDownload(long id) {
        // next is consumed even when the call returns early, so a listener set before starting an
        // id that is already running, or that has no row, is dropped.
        DownloadListener l = next;
        next = null;
        if (running.containsKey(id) || getFileInfo(id) == null) {
            return;
        }
        if (l != null) {
            own.put(id, l);
        }
        setStatus(id, DOWNLOADING);
        Job job = new Job(id);
        // The Job goes into running before its thread starts, so an immediate second call for the
        // same id sees it and returns.
        running.put(id, job);
        new Thread(job).start();
    }

    public void stopDownload(long id) {
        Job job = running.get(id);
        if (job != null) {
            // The Job notices the flag only at its next progress update, then ends with PAUSED and
            // onPanse. Ids that are not running are ignored.
            job.stopped = true;
        }
    }

    /** 删除记录（文件由调用方删除）并停止其下载。 */
    public void delete(long id) {
        // A running Job continues until its next update. Its later status write then matches no
        // row.
        stopDownload(id);
        own.remove(id);
        db().delete(TABLE, "Id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Only the record changes; the file on disk is not moved here.
     */
    public void rename(long id, String fileName, String localPath) {
        ContentValues cv = new ContentValues();
        cv.put("FileName", fileName);
        cv.put("LocalPath", localPath);
        db().update(TABLE, cv, "Id = ?", new String[] { String.valueOf(id) });
    }

    public AttachFileInfo getFileInfo(long id) {
        List<AttachFileInfo> list = query("Id = ?", new String[] { String.valueOf(id) });
        return list.isEmpty() ? null : list.get(0);
    }

    /** 按条件查询记录，新的在前。 */
    public ArrayList<AttachFileInfo> query(String where, String[] args) {
        ArrayList<AttachFileInfo> list = new ArrayList<AttachFileInfo>();
        // where and args are placed into the SQL as given, so the caller supplies a condition such
        // as "Status = ?". Id autoincrements, so descending Id puts the newest first.
        Cursor c = db().rawQuery("SELECT Id, Url, FileName, Type, FolderPath, LocalPath, FileSize, Status FROM " + TABLE
                + " WHERE " + where + " ORDER BY Id DESC", args);
        while (c.moveToNext()) {
            AttachFileInfo f = new AttachFileInfo();
            f.id = c.getLong(0);
            f.url = text(c, 1);
            f.fileName = text(c, 2);
            f.type = text(c, 3);
            f.folderPath = text(c, 4);
            f.localPath = text(c, 5);
            f.fileSize = text(c, 6);
            f.status = c.getInt(7);
            // size is the local file's current length, or "0" when the file is absent. fileSize is
            // the total stored from the server.
            f.size = String.valueOf(new File(f.localPath).length());
            // Copying onto itself fills the alias fields (fileId, tag, saveDir, path,
            // downloadState) from the values just read.
            copy(f, f);
            list.add(f);
        }
        c.close();
        return list;
    }

    static String text(Cursor c, int i) {
        String s = c.getString(i);
        // NULL columns become "", so callers and new File(localPath) never see null.
        return s == null ? "" : s;
    }

    /** 把 from 的各项（连同其另一个名字）写到 to。 */
    static void copy(AttachFileInfo from, AttachFileInfo to) {
        to.id = to.fileId = from.id;
        to.url = from.url;
        to.fileName = from.fileName;
        to.type = to.tag = from.type;
        to.folderPath = to.saveDir = from.folderPath;
        to.localPath = to.path = from.localPath;
        to.fileSize = from.fileSize;
        to.size = from.size;
        to.status = to.downloadState = from.status;
    }

    SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    void setStatus(long id, int status) {
        ContentValues cv = new ContentValues();
        cv.put("Status", status);
        db().update(TABLE, cv, "Id = ?", new String[] { String.valueOf(id) });
    }

    void setFileSize(long id, long size) {
        ContentValues cv = new ContentValues();
        // The total is stored as text because FileSize is a TEXT column.
        cv.put("FileSize", String.valueOf(size));
        db().update(TABLE, cv, "Id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * 在主线程上通知所有监听者和该下载自己的监听者。界面已关闭的监听者（已结束的 Activity，或因界面不在而出错的）不再通知。
     */
    void fire(final long id, final Event event) {
        // Delivery to all listeners happens inside a single posted runnable, so listeners receive
        // events on the main thread in the order they were fired.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    // The copy-on-write list allows removal while iterating; the loop continues
                    // over its snapshot.
                    if (l instanceof Activity && ((Activity) l).isFinishing()) {
                        listeners.remove(l);
                        continue;
                    }
                    try {
                        event.send(l);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        listeners.remove(l);
                    }
                }
                DownloadListener l = own.get(id);
                if (l != null) {
                    event.send(l);
                }
            }
        });
    }

    /**
     * This is posted after the finishing Event's runnable on the same handler, so the per-download
     * listener still receives onFinish before it is removed.
     */
    private void release(final long id) {
        main.post(new Runnable() {
            @Override
            public void run() {
                own.remove(id);
            }
        });
    }

    interface Event {
        void send(DownloadListener l);
    }

    /** 把 url 的内容写入 file，file 已有的部分按 Range 续传；progress 收到已写入的与总的字节数，返回 false 时中止。 */
    static boolean fetch(String url, File file, Progress progress) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // Resumes from what is already on disk. For example, 4096 existing bytes send "Range:
        // bytes=4096-".
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = conn.getResponseCode();
            // With 416 and a partial file present, the file is treated as already complete and
            // done/done is reported.
            if (code == 416 && done > 0) {
                return progress.update(done, done);
            }
            if (code != 200 && code != 206) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the server ignored Range and sends the whole file, so done is reset and
            // the file is overwritten instead of appended.
            if (code == 200) {
                done = 0;
            }
            long length = conn.getContentLength();
            // A length of -1 is unknown and gives a total of 0. For a 206 the length counts only
            // the remaining bytes; for example, 4096 on disk plus 6000 sent gives 10096.
            long total = length < 0 ? 0 : length + done;
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buf = new byte[8192];
                long last = 0;
                // The first report comes before any byte is read. A Job uses it to store the size
                // and fire onStart.
                if (!progress.update(done, total)) {
                    return false;
                }
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Reports at most once per 200 ms. last starts at 0, so the first chunk always
                    // reports.
                    if (now - last > 200) {
                        last = now;
                        if (!progress.update(done, total)) {
                            return false;
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // An unknown total is replaced by done, so the final report shows the whole file. A
            // false result here also makes the caller return false.
            return progress.update(done, total == 0 ? done : total);
        } finally {
            conn.disconnect();
        }
    }

    interface Progress {
        boolean update(long done, long total);
    }

    class Job implements Runnable, Progress {
        final long id;
        volatile boolean stopped;
        /**
         * started is read and written only on the Job's own thread.
         */
        boolean started;

        Job(long id) {
            this.id = id;
        }

        @Override
        public void run() {
            AttachFileInfo info = getFileInfo(id);
            try {
                // A missing row, or fetch returning false after a stop, leads to PAUSED and
                // onPanse. The partial file is kept, so the next start resumes it.
                if (info != null && fetch(info.url, new File(info.localPath), this)) {
                    setStatus(id, FINISHED);
                    final String path = info.localPath;
                    // The id leaves running before listeners are told, so a listener that restarts
                    // it is not ignored.
                    running.remove(id);
                    fire(id, new Event() {
                        public void send(DownloadListener l) {
                            l.onFinish(id, path);
                        }
                    });
                    release(id);
                    return;
                }
                setStatus(id, PAUSED);
                running.remove(id);
                fire(id, new Event() {
                    public void send(DownloadListener l) {
                        l.onPanse(id);
                    }
                });
            } catch (IOException e) {
                // An I/O error also leaves the row PAUSED, so it can be started again and resume.
                setStatus(id, PAUSED);
                running.remove(id);
                fire(id, new Event() {
                    public void send(DownloadListener l) {
                        l.onError(id, "文件下载失败");
                    }
                });
            }
        }

        @Override
        public boolean update(final long done, final long total) {
            if (!started) {
                started = true;
                if (total > 0) {
                    // The total is saved as FileSize on the first report, but only when it is
                    // known.
                    setFileSize(id, total);
                }
                fire(id, new Event() {
                    public void send(DownloadListener l) {
                        l.onStart(id, DOWNLOADING);
                    }
                });
            }
            fire(id, new Event() {
                public void send(DownloadListener l) {
                    l.onPercent(id, (int) done, (int) total);
                }
            });
            // Returns false once stopDownload has set the flag, which ends fetch.
            return !stopped;
        }
    }
}
