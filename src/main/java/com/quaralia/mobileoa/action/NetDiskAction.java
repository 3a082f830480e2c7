/*
 * Runs the cloud-disk operations for one MOABaseActivity. Each request method sets the fields of
 * one task and starts it with a fixed code (1 for subfolders, 2 for folder files, 3 for a new
 * folder, 5 for delete, 6 and 7 for sharing, 8 for upload, 9 for file creation). Replies go to the
 * activity cast to NbBarListener. The parse methods turn those JSON replies into folder or file
 * model lists. Small static helpers convert dp to pixels and format sizes, and getFileIcon picks
 * an icon from the app assets by file extension.
 */
package com.quaralia.mobileoa.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.TypedValue;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.file.FileSizeFormatter;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOANetDiskCreateFolderActivity;
import com.quaralia.mobileoa.model.MOANetDiskFileInfoModel;
import com.quaralia.mobileoa.model.MOANetDiskFolderInfoModel;
import com.quaralia.mobileoa.request.CreateFileTask;
import com.quaralia.mobileoa.request.CreateFolderTask;
import com.quaralia.mobileoa.request.DeleteFileTask;
import com.quaralia.mobileoa.request.FolderFilesListTask;
import com.quaralia.mobileoa.request.FoldersListTask;
import com.quaralia.mobileoa.request.ShareFileTask;
import com.quaralia.mobileoa.request.UploadAttachmentTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetDiskAction extends ActionBase
{
    /**
     * Holds the same activity that is passed to the base class; it is used here for resources and
     * assets.
     */
    public Context context;

    public NetDiskAction(MOABaseActivity context) {
        super(context);
        this.context = context;
    }

    /**
     * 将 dp 转换为像素
     */
    public static int dpToPx(int dp, Context context) {
        // Scales by screen density and then truncates: 15 dp at density 1.5 gives 22.5, which is
        // returned as 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    /**
     * 获取格式化文件大小
     * 
     * @param size 文件大小字节单位
     */
    public static String formatFileSize(long size) {
        return FileSizeFormatter.format(size);
    }

    /**
     * 获取临时图片的保存路径
     */
    public String getTempImagePath() {
        // The file name is fixed, so every call returns the same path and each temporary image
        // replaces the last one.
        return AppUtil.getStoragePath() + "/upload/temp.png";
    }

    /**
     * 解析出文件夹列表
     */
    public List<MOANetDiskFolderInfoModel> parseFolderList(JsonObject parentObject) {
        List<MOANetDiskFolderInfoModel> datas = new ArrayList<>();
        try
        {
            // A missing UserArea or FolderList, or a value that is not an array, throws; the catch
            // logs it and the empty list is returned.
            JsonArray foldersArray = parentObject.get("UserArea").getAsJsonObject().getAsJsonArray("FolderList");
            datas = JsonListParser.parseList(foldersArray, MOANetDiskFolderInfoModel.class, "FolderInfo");
        }
        catch (Exception e)
        {
            // 错误
            LogUtil.print("netdiskLst is Null");
        }
        return datas;
    }

    /**
     * 加载子文件夹
     */
    public void loadDepartments(String fileguid) {
        // The activity must implement NbBarListener, or this cast throws ClassCastException; the
        // same holds for every task started in this class.
        FoldersListTask task = new FoldersListTask(1, (NbBarListener) activity);
        task.parentFolderGuid = fileguid;
        task.start();
    }

    /**
     * 上传文件
     * 
     * @param fileName 完整的文件全路径
     */
    public void uploadFile(String fileName, long fileSize, String folderGuid) {
        // The reply comes back under code 9.
        CreateFileTask task = new CreateFileTask(9, (NbBarListener) activity);
        task.fileName = fileName; // 完整的文件全路径
        task.fileContentLength = fileSize; // 大小
        task.parentFolderGuid = folderGuid; // 所在文件夹guid
        task.start();
    }

    /**
     * Creates a folder named newFolderName inside folderGuid through CreateFolderTask, code 3.
     */
    public void renameFile(String newFolderName, String folderGuid) {
        CreateFolderTask task = new CreateFolderTask(3, (NbBarListener) activity);
        task.parentFolderGuid = folderGuid;
        task.folderName = newFolderName;
        task.start();
    }

    /**
     * Wraps the single file map in a one-element list and sends the folder guid as the client
     * guid, with code 8.
     */
    public void createFiles(String folderGuid, HashMap<String, Object> fileMap) {
        List<HashMap<String, Object>> attachs = new ArrayList<HashMap<String, Object>>();
        attachs.add(fileMap);
        UploadAttachmentTask task = new UploadAttachmentTask(8, (NbBarListener) activity);
        task.attachments = attachs;
        task.clientGuid = folderGuid;
        task.attachType = "NetHardDisk"; // 此为云文件固定值
        task.start();
    }

    /**
     * 加载可共享的人员
     * 
     * @param isAll true: 加载所有人 false: 加载部门职位人员
     */
    public void loadDepartments(String fileGuid, boolean isAll) {
        // Uses code 6. The scope is the literal "ALL" or the OuGuid value saved in AppConfigStore.
        ShareFileTask task = new ShareFileTask(6, (NbBarListener) activity);
        task.fileGuid = fileGuid;
        if (isAll) task.ouGuidList = "ALL";
        else
            task.ouGuidList = AppConfigStore.getConfigValue("MOAConfigKeys_OuGuid");
        task.start();
    }

    /**
     * 解析出文件列表
     */
    public List<MOANetDiskFileInfoModel> parseFileList(JsonObject parentObject) {
        List<MOANetDiskFileInfoModel> datas = new ArrayList<>();

        // This line is outside the try, so a reply without UserArea throws to the caller; only
        // problems with ChildFilesList are caught and give an empty list.
        JsonObject userArea = parentObject.get("UserArea").getAsJsonObject();
        try
        {
            JsonArray foldersArray = userArea.get("ChildFilesList").getAsJsonArray();
            datas = JsonListParser.parseList(foldersArray, MOANetDiskFileInfoModel.class, "ChildFilesInfo");
        }
        catch (Exception e)
        {
        }

        return datas;
    }

    /**
     * Despite the name, it only requests the file list of the given folder, with code 2.
     */
    public void moveFile(String folderGuid) {
        FolderFilesListTask task = new FolderFilesListTask(2, (NbBarListener) activity);
        task.parentFolderGuid = folderGuid;
        task.start();
    }

    /**
     * 获取文件的图标
     * 
     * @param fileName 文件名称
     */
    public Bitmap getFileIcon(String fileName) {
        String extName = "article";
        Bitmap bitmap = null;
        // The extension is taken after the last dot and keeps its case: "a.tar.gz" gives "gz" and
        // "A.PDF" gives "PDF". A name that is empty or has no dot falls back to "article".
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) extName = fileName.substring(fileName
                .lastIndexOf(".") + 1);
        try
        {
            // If no asset exists for the extension, open throws IOException and the drawable below
            // is used. If the asset opens but will not decode, the article asset is tried instead.
            InputStream is = context.getResources().getAssets().open("imgRes/attachicon/ico_" + extName + "_large@2x.png");
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null)
            {
                is = context.getResources().getAssets().open("imgRes/attachicon/ico_article_large@2x.png");
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        }
        catch (IOException e)
        {
            // An IOException from either open ends up here.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_netdisk_article);
        }
        return bitmap;
    }

    public void openCreateFolder(String folderguid) {
        Intent intent = new Intent(activity, MOANetDiskCreateFolderActivity.class);
        intent.putExtra("parentguid", folderguid);
        // The result comes back to the activity under request code 14.
        activity.startActivityForResult(intent, 14);
    }

    /**
     * 删除云文件 彻底
     */
    public void deleteFile(String fileGuid) {
        // The reply comes back under code 5.
        DeleteFileTask task = new DeleteFileTask(5, (NbBarListener) activity);
        task.fileGuid = fileGuid;
        task.start();
    }

    /**
     * 取消共享：共享设置不带任何范围
     */
    public void restoreFolder(String fileGuid) {
        // Differs from the share request above only by code 7 and by leaving ouGuidList unset.
        ShareFileTask task = new ShareFileTask(7, (NbBarListener) activity);
        task.fileGuid = fileGuid;
        task.start();
    }
}
