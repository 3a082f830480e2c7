/*
 * Downloads attachments and lists the local attachment library through the shared
 * AttachDownloadManager. download works through three cases in order. A finished record whose file
 * still exists is opened. Otherwise an unfinished record for the same address and category is
 * resumed. Otherwise a new record is made with a free file name in the category's folder. Small
 * downloads register OpenWhenDone on the manager before starting, so the file opens when done. Big
 * ones open the download manager screen instead. The listing methods filter finished records by
 * category and file type.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.download.AttachDownloadManager;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.download.DownloadListener;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 附件的下载与本地附件库。附件按分类（TODO 待办、MAIL 邮件、CLASSITFY 分类信息、NETDISK 网络硬盘、IM 微消息）保存在
 * &lt;存储目录&gt;/attach/&lt;分类&gt;/ 下；文件类型 FILE_TYPE_OFFICE、FILE_TYPE_PHOTO、FILE_TYPE_MUSIC、FILE_TYPE_VIDEO 按扩展名区分，
 * 其余为 FILE_TYPE_OTHER。
 */
public class AttachDownloadAction {
    /**
     * Extensions are compared in lower case by fileTypeOf and checked in the order office, photo,
     * music, video.
     */
    static final List<String> OFFICE = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "rtf");
    static final List<String> PHOTO = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final List<String> MUSIC = Arrays.asList("mp3", "amr", "wav", "aac", "m4a", "ogg", "wma");
    static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "rmvb", "wmv", "flv");

    final Context context;
    final AttachDownloadManager manager;

    public AttachDownloadAction(Context context) {
        this.context = context;
        this.manager = AttachDownloadManager.getInstance(context);
    }

    /** 下载一个微消息的文件。 */
    public void download(String url) {
        // This is an IM download with an empty name, so the name comes from the address and the
        // manager screen opens.
        download(url, "", "IM", true);
    }

    /**
     * 下载附件。已下载过的（同一地址、同一分类且文件还在）直接打开。大文件（bigFile）打开附件管理的下载中列表，在那里查看进度、
     * 下载完后打开；其他的在后台下载，完成后打开。name 为空时取地址中的文件名。
     */
    public void download(String url, String name, String type, boolean bigFile) {
        // A finished record whose file was deleted does not match here, so the loop goes on and
        // the file is downloaded again.
        for (AttachFileInfo f : manager.query("Url = ? AND Type = ? AND Status = ?",
                new String[] { url, type, String.valueOf(AttachDownloadManager.FINISHED) })) {
            if (new File(f.localPath).exists()) {
                FileSizeFormatter.openFile(context, new File(f.localPath));
                return;
            }
        }
        // The first unfinished record is resumed under its existing name, and the method returns.
        for (AttachFileInfo f : manager.query("Url = ? AND Type = ? AND Status <> ?",
                new String[] { url, type, String.valueOf(AttachDownloadManager.FINISHED) })) {
            if (!bigFile) {
                // The listener is set before the start, so the finish event reaches it.
                manager.setDownloadListener(new OpenWhenDone());
            }
            manager.startDownload(f.id);
            showProgress(bigFile);
            return;
        }
        // An empty type uses the "OTHER" folder. For example, "MAIL" gives <storage>/attach/MAIL.
        String folder = AppUtil.getStoragePath() + "/attach/" + (type.length() == 0 ? "OTHER" : type);
        AttachFileInfo info = new AttachFileInfo();
        info.url = url;
        // getName strips folder parts from a given name, so "a/b/report.doc" becomes "report.doc".
        info.fileName = freeName(folder, name == null || name.trim().length() == 0 ? nameOf(url) : new File(name).getName());
        info.type = type;
        info.folderPath = folder;
        if (!bigFile) {
            manager.setDownloadListener(new OpenWhenDone());
        }
        manager.download(info, true);
        showProgress(bigFile);
    }

    void showProgress(boolean bigFile) {
        if (bigFile) {
            Intent intent = new Intent(context, MOADownloadAttachManagerActivity.class);
            intent.putExtra("Download", true);
            // NEW_TASK lets the screen start when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "开始下载");
        }
    }

    /** 地址最后一段（解码、去掉参数）作文件名。 */
    static String nameOf(String url) {
        // The last segment comes decoded and without the query, so ".../get/report%20v2.doc?id=3"
        // gives "report v2.doc".
        String path = Uri.parse(url).getLastPathSegment();
        return path == null || path.length() == 0 ? "file" : new File(path).getName();
    }

    /** 目录中已有同名文件时改为 "名(1).扩展名" 等。 */
    static String freeName(String folder, String name) {
        // Example: if "a.doc" and "a(1).doc" exist, the result is "a(2).doc". Because dot must be
        // above 0, ".bashrc" counts as having no extension and becomes ".bashrc(1)".
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name, ext = dot > 0 ? name.substring(dot) : "";
        String free = name;
        for (int i = 1; new File(folder, free).exists(); i++) {
            free = base + "(" + i + ")" + ext;
        }
        return free;
    }

    /** 某分类中已下载完成的附件，新的在前。 */
    public ArrayList<AttachFileInfo> getFileList(String type) {
        return manager.query("Type = ? AND Status = ?", new String[] { type, String.valueOf(AttachDownloadManager.FINISHED) });
    }

    public ArrayList<AttachFileInfo> getAttachList(String type) {
        return getFileList(type);
    }

    /** 某分类中某一文件类型的已下载附件；fileType 为空时为全部。 */
    public ArrayList<AttachFileInfo> getFileListByType(String type, String fileType) {
        ArrayList<AttachFileInfo> list = new ArrayList<AttachFileInfo>();
        for (AttachFileInfo f : getFileList(type)) {
            // A null or empty fileType keeps every finished file in the category.
            if (fileType == null || fileType.length() == 0 || fileType.equals(fileTypeOf(f.fileName))) {
                list.add(f);
            }
        }
        return list;
    }

    public ArrayList<AttachFileInfo> getAttachListByFileType(String type, String fileType) {
        return getFileListByType(type, fileType);
    }

    static String fileTypeOf(String name) {
        // A name with no dot makes lastIndexOf return -1, so the whole name is taken as the
        // extension. For example, "README" becomes "readme", which is FILE_TYPE_OTHER.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        return OFFICE.contains(ext) ? "FILE_TYPE_OFFICE" : PHOTO.contains(ext) ? "FILE_TYPE_PHOTO"
                : MUSIC.contains(ext) ? "FILE_TYPE_MUSIC" : VIDEO.contains(ext) ? "FILE_TYPE_VIDEO" : "FILE_TYPE_OTHER";
    }

    /** 尚未完成（下载中、暂停、等待）的下载。 */
    public ArrayList<AttachFileInfo> getDownloadList() {
        return manager.query("Status <> ?", new String[] { String.valueOf(AttachDownloadManager.FINISHED) });
    }

    public AttachFileInfo getFileInfo(long id) {
        return manager.getFileInfo(id);
    }

    /** 已下载的百分数（整数文本），总数未知时为 "0"。 */
    public String getPercent(int current, int total) {
        // Multiplying as long keeps large byte counts from overflowing int. Example: 512 of 2048
        // gives "25", with any fraction cut off.
        return total <= 0 ? "0" : String.valueOf(current * 100L / total);
    }

    public void startDownload(long id) {
        manager.startDownload(id);
    }

    public void stopDownload(long id) {
        manager.stopDownload(id);
    }

    public void delete(long id) {
        manager.delete(id);
    }

    /** 文件已改名为 info.localPath 后，记下新名字。 */
    public void rename(String fileName, AttachFileInfo info) {
        // Only the stored record changes. The caller must already have renamed the file on disk.
        info.fileName = fileName;
        manager.rename(info.id, fileName, info.localPath);
    }

    /** 后台下载的附件：完成后打开，失败时提示。 */
    class OpenWhenDone implements DownloadListener {
        public void onStart(long id, int status) {
        }

        public void onPercent(long id, int current, int total) {
        }

        public void onPanse(long id) {
        }

        public void onFinish(long id, String filePath) {
            FileSizeFormatter.openFile(context, new File(filePath));
        }

        public void onError(long id, String message) {
            ToastUtils.showToast(context, message);
        }
    }
}
