/*
 * Robolectric tests of the net disk cover browsing, folder creation, uploads (from the file
 * picker, the camera and the attachment library), the size limit, download, sharing and deletion.
 * Each test runs on a fresh AppHost. open logs in as zhangsan and reaches the root listing, rows
 * reads names from the top activity's netDiskFilesLst, and row finds a server netdisk row by Name.
 * Results are checked both in the listed names and in the OaServer's netdisk rows and in its
 * blobs, which are keyed 'netdisk:' plus the row's Guid.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.mobileoa.model.MOANetDiskFileInfoModel;

import host.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The net disk (网络硬盘) and the local file picker it uploads from. */
@RunWith(RobolectricTestRunner.class)
public class NetDiskTest {
    static final String MY_OU = "0e000000-0000-4000-8000-000000000002";  // zhangsan's department
    final AppHost host;

    public NetDiskTest() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Logs in and taps the 网络硬盘 tile; its params open the "user" root. */
    void open() {
        host.loginToMain("zhangsan", "123456");
        host.itemWith("gv", "网络硬盘");
        host.waitFor(MOANetDiskChildFilesActivity.class, 5000);
        // Settles 800 ms after the list activity appears, before callers read the listing.
        host.settle(800);
    }

    List<String> rows() {
        List<String> names = new ArrayList<>();
        // Names come from the activity's model list in its order, not from views, so host.top()
        // must be the list activity.
        for (MOANetDiskFileInfoModel m : ((MOANetDiskChildFilesActivity) host.top()).netDiskFilesLst) names.add(m.Name);
        return names;
    }

    JsonObject row(String name) {
        // Tests expect null here once a row has been deleted or never existed.
        return host.server.find("netdisk", "Name", name);
    }

    /** Taps menu item index of the swiped row that shows name (0 共享, 1 delete). */
    void swipeMenu(String name, int index) {
        AdapterView<?> lv = (AdapterView<?>) host.find("lvNetDisk");
        // The row is built from the adapter at the name's index in rows(), so that order must
        // match the adapter; the row's second child holds the menu items.
        ViewGroup row = (ViewGroup) lv.getAdapter().getView(rows().indexOf(name), null, lv);
        ((ViewGroup) row.getChildAt(1)).getChildAt(index).performClick();
        host.settle(300);
    }

    void popup(int item) {
        // Opens the nav popup and picks icon item; tests use 0 to create a folder and 1 to upload.
        host.tap("navRightItem");
        host.item("gvIcon", item);
    }

    @Test
    public void browsesFolderAndCreatesFolderWhereShown() {
        open();
        // The root lists the folder before the file.
        assertEquals(List.of("工作文档", "通讯录.txt"), rows());
        host.itemWith("lvNetDisk", "工作文档");
        host.settle(800);
        assertEquals(List.of("会议纪要.txt"), rows());
        host.tap("navBackItem");  // the bar's back goes up a level
        host.settle(800);
        assertEquals(List.of("工作文档", "通讯录.txt"), rows());

        popup(0);
        host.waitFor(MOANetDiskCreateFolderActivity.class, 3000);
        host.type("etFolderName", " 项目\n资料 ");
        host.tap("navRightTextItem");
        host.waitFor(MOANetDiskChildFilesActivity.class, 3000);
        host.settle(800);
        // named as typed (trimmed, newline to space), in the folder shown
        assertEquals(List.of("工作文档", "项目 资料", "通讯录.txt"), rows());
        // ParentGuid 'user' is the root the tile opened.
        assertEquals("user", row("项目 资料").get("ParentGuid").getAsString());
    }

    @Test
    public void createFolderRejectsEmptyAndLongNames() {
        open();
        popup(0);
        host.waitFor(MOANetDiskCreateFolderActivity.class, 3000);
        // The row count is kept to show that neither refused name created anything.
        int before = host.server.rows("netdisk").size();
        // Only spaces and a newline count as an empty name.
        host.type("etFolderName", "  \n ");
        host.tap("navRightTextItem");
        assertEquals("请输入文件夹名称", AppHost.toast());
        // 51 copies of one character are refused as too long, so the limit lies below 51.
        host.type("etFolderName", "长".repeat(51));
        host.tap("navRightTextItem");
        assertEquals("文件夹名称过长", AppHost.toast());
        assertEquals(before, host.server.rows("netdisk").size());
        assertTrue(host.top() instanceof MOANetDiskCreateFolderActivity);
    }

    @Test
    public void uploadsLocalFileThroughFilePicker() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        // The file is written to external storage, where the picker lists it.
        Files.write(f.toPath(), "年度计划 v2".getBytes(StandardCharsets.UTF_8));
        open();
        popup(1);
        host.tap("本地文件");
        host.waitFor(com.briralin.FileChooseActivity.class, 3000);
        host.itemWith("lv", "plan.txt");
        host.waitFor(MOANetDiskChildFilesActivity.class, 3000);
        host.waitUntil(() -> rows().contains("plan.txt"), 5000);
        assertEquals("上传成功!", AppHost.toast());
        JsonObject r = row("plan.txt");
        assertEquals("user", r.get("ParentGuid").getAsString());
        // The server blob must hold the exact local bytes.
        assertArrayEquals(Files.readAllBytes(f.toPath()), host.server.blobs.get("netdisk:" + r.get("Guid").getAsString()));
    }

    @Test
    public void uploadsPhotoTakenWithTheCamera() throws Exception {
        open();
        popup(1);
        host.tap("拍照");
        ShadowActivity.IntentForResult shot = shadowOf(host.top()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Android hands the camera the media store's Uri of the app's file; the camera writes the picture there
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo;
        // Reads the DATA column for the output Uri to learn the file path the camera is to write.
        try (Cursor c = AppHost.app().getContentResolver().query(out, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            photo = new File(c.getString(0));
        }
        // Any short bytes starting with the JPEG marker FF D8 serve as the picture; the blob must
        // equal them.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(photo.toPath(), jpeg);
        // The result carries no data, so the screen has to upload from the file at the output Uri.
        shadowOf(host.top()).receiveResult(shot.intent, Activity.RESULT_OK, null);
        host.waitUntil(() -> rows().contains(photo.getName()), 5000);
        JsonObject r = row(photo.getName());
        assertEquals("user", r.get("ParentGuid").getAsString());
        assertArrayEquals(jpeg, host.server.blobs.get("netdisk:" + r.get("Guid").getAsString()));
    }

    @Test
    public void refusesLocalFileOverTheLimit() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "big.bin");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // 8405001 bytes must be refused as too large; setLength sizes the file without writing
            // content.
            raf.setLength(8405001);
        }
        open();
        popup(1);
        host.tap("本地文件");
        host.waitFor(com.briralin.FileChooseActivity.class, 3000);
        host.itemWith("lv", "big.bin");
        host.settle(800);
        assertEquals("文件过大,无法上传!", AppHost.toast());
        // No server row is made for the refused file.
        assertNull(row("big.bin"));
    }

    @Test
    public void downloadsFileAndUploadsItAgainFromTheLibrary() throws Exception {
        open();
        host.itemWith("lvNetDisk", "通讯录.txt");
        // Tapping a file downloads it into the storage path's attach/NETDISK folder under its own
        // name.
        File got = new File(AppUtil.getStoragePath() + "/attach/NETDISK/通讯录.txt");
        host.waitUntil(got::isFile, 5000);
        host.settle(500);
        // Expected content of the 通讯录.txt already on the server.
        byte[] text = "张三 13900000001\n李四 13900000002\n".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, Files.readAllBytes(got.toPath()));

        popup(1);
        // The attachment library lists the download under 网络硬盘; choosing it uploads a copy into
        // the current folder.
        host.tap("附件库");
        host.waitFor(MOAChooseAttachManagerActivity.class, 3000);
        host.itemWith("moa_attach_manager_listview", "网络硬盘");
        host.waitFor(MOAChooseAttachListActivity.class, 3000);
        host.itemWith("moa_attach_manager_listview", "通讯录.txt");
        host.tap("navRightTextItem");
        host.waitFor(MOANetDiskChildFilesActivity.class, 3000);
        host.waitUntil(() -> rows().size() == 3, 5000);
        // The copy is read as the last netdisk row, which relies on the server appending new rows.
        JsonObject copy = host.server.rows("netdisk").get(host.server.rows("netdisk").size() - 1);
        assertEquals("通讯录.txt", copy.get("Name").getAsString());
        assertEquals("user", copy.get("ParentGuid").getAsString());
        assertArrayEquals(text, host.server.blobs.get("netdisk:" + copy.get("Guid").getAsString()));
    }

    @Test
    public void sharesByScopeAndUnshareKeepsTheFile() {
        open();
        swipeMenu("通讯录.txt", 0);
        host.tap("完全公开");
        host.settle(500);
        assertEquals("共享成功!", AppHost.toast());
        // 完全公开 stores ShareOu 'ALL'; 仅对本部门 then stores the user's department GUID.
        assertEquals("ALL", row("通讯录.txt").get("ShareOu").getAsString());
        swipeMenu("通讯录.txt", 0);
        host.tap("仅对本部门");
        host.settle(500);
        assertEquals(MY_OU, row("通讯录.txt").get("ShareOu").getAsString());

        // Back leads to the grid, whose 我的共享 tile lists only the shared file.
        host.back();
        host.itemWith("gv", "我的共享");
        host.waitFor(MOANetDiskChildFilesActivity.class, 5000);
        host.settle(800);
        assertEquals(List.of("通讯录.txt"), rows());
        swipeMenu("通讯录.txt", 0);
        host.tap("取消共享");
        host.settle(500);
        assertEquals("取消共享成功!", AppHost.toast());
        JsonObject r = row("通讯录.txt");
        assertNotNull(r);
        // Unsharing empties ShareOu but keeps the row.
        assertEquals("", r.get("ShareOu").getAsString());
    }

    @Test
    public void deletesFolderWithItsFiles() {
        open();
        // Menu item 1 deletes the folder; its child 会议纪要.txt leaves the server with it.
        swipeMenu("工作文档", 1);
        host.settle(500);
        assertEquals("删除成功!", AppHost.toast());
        assertEquals(List.of("通讯录.txt"), rows());
        assertNull(row("工作文档"));
        assertNull(row("会议纪要.txt"));
    }
}
