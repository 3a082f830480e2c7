/*
 * Robolectric UI tests that drive the logged-in app through an AppHost harness against its stub
 * server. Each test seeds server rows and blobs, taps through screens, and then checks three
 * things: the files written under the app's storage, the intents recorded in host.outside, and the
 * screen text from host.show(). The helpers build on one another: attach seeds a row and
 * optionally its blob, mailAttachments navigates to the mail's attachment list, and downloaded
 * combines them so that three files are stored before a test opens the download manager. A new
 * AppHost is built and logged in before each test and stopped after it.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quaralia.cmp.zeroreport.actys.CMP_ZReportAddView_Activity;
import com.quaralia.cmp.zeroreport.actys.CMP_ZeroReportList_Activity;
import com.quaralia.cmp.zeroreport.actys.CMP_ZeroReportLooker_Activity;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileoa.utils.FrmGalleryPreviewActivity;
import com.quaralia.mobileoa.utils.FrmPhotoAlbumActivity;
import com.quaralia.mobileoa.utils.FrmShowAllPhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;

/** A mail's attachments downloaded into the local store, the download manager, the attachment library, photo picking for the zero report. */
@RunWith(RobolectricTestRunner.class)
public class AttachTest {
    /**
     * ClientGuid that ties every seeded attachment row to the mail these tests open as the first
     * row of the mail list.
     */
    static final String SEED = "0d000000-0000-4000-8000-000000000001";
    AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
        // Every helper starts from the main screen's gv grid, so this login must finish before any
        // test step runs.
        host.loginToMain("zhangsan", "123456");
    }

    @After
    public void stop() {
        host.stop();
    }

    /** An attachment of the seeded mail; content null: listed, but its file is missing on the server. */
    void attach(String name, String content) throws Exception {
        JsonObject a = new JsonObject();
        a.addProperty("ClientGuid", SEED);
        // The AttachGuid is built from the name's hashCode, so the blob key below and the resume
        // step in the failed-download test can rebuild it from the file name alone.
        a.addProperty("AttachGuid", "g" + name.hashCode());
        a.addProperty("AttachName", name);
        // A null content gives Length 0 and stores no blob, so the row is listed but its download
        // fails; the failed-download test relies on this.
        a.addProperty("Length", content == null ? 0 : content.length());
        host.server.rows("mailattach").add(a);
        // The key must be "mailattach:" plus the same AttachGuid as the row, or the server has no
        // file to return for it.
        if (content != null) host.server.blobs.put("mailattach:g" + name.hashCode(), content.getBytes("UTF-8"));
    }

    /** 电子邮件 tile → the seeded mail → its attachment list. */
    void mailAttachments() {
        host.itemWith("gv", "电子邮件");
        // Each waitFor is followed by a settle, so that the list has loaded before the next tap;
        // tapping item 0 too early would find an empty list.
        host.waitFor(MOAMailListActivity.class, 5000);
        host.settle(500);
        host.item("lv", 0);
        host.waitFor(MOAMailDetailActivity.class, 5000);
        host.settle(800);
        // rlBlock is the attachment block on the mail detail screen, and tapping it opens the
        // attachment list.
        host.tap("rlBlock");
        host.waitFor(MOAAttachListActivity.class, 3000);
    }

    /** Three attachments of the seeded mail downloaded (and opened), back on the main screen. */
    void downloaded() throws Exception {
        attach("方案.docx", "方案");
        attach("现场.jpg", "jpg");
        attach("记录.txt", "记录");
        mailAttachments();
        // Tapping a row downloads the file and then opens it; waiting for three recorded intents
        // proves that all three downloads finished before the test backs out through the
        // attachment list, the detail screen and the mail list.
        for (int i = 0; i < 3; i++) host.item("lv", i);
        host.waitUntil(() -> host.outside.size() == 3, 5000);
        for (int i = 0; i < 3; i++) host.back();
    }

    static File stored(String name) {
        // Mail attachments are downloaded into the MAIL folder under the app's attach storage, and
        // the tests compare paths against this.
        return new File(AppUtil.getStoragePath() + "/attach/MAIL/" + name);
    }

    String opened() {
        // This takes the most recent recorded intent, checks that it is a view intent, and returns
        // the path of its data so that callers can compare it with stored().
        Intent i = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getData().getPath();
    }

    void rowButton(int position) {
        // This clicks the status icon of one row in the manager list, which opens that row's
        // action menu; the caller then taps a menu label such as 重命名 or 删除.
        inRow("moa_attach_manager_listview", position, R.id.moa_download_adapter_status_icon);
    }

    @Test
    public void mailAttachmentLandsInMailFolderAndOpens_againOpensTheSameFile() throws Exception {
        attach("纪要.docx", "会议纪要");
        mailAttachments();
        host.item("lv", 0);
        // The download runs asynchronously, so the test waits for the open intent before it reads
        // the file.
        host.waitUntil(() -> !host.outside.isEmpty(), 5000);
        assertEquals("会议纪要", new String(Files.readAllBytes(stored("纪要.docx").toPath()), "UTF-8"));
        assertEquals(stored("纪要.docx").getPath(), opened());
        host.outside.clear();
        host.item("lv", 0);  // downloaded already: opened again, not fetched a second time
        assertEquals(stored("纪要.docx").getPath(), opened());
        // A second tap must not produce a numbered duplicate copy of the file.
        assertFalse(stored("纪要(1).docx").exists());
    }

    @Test
    public void managerListsByCategoryAndType_renamesDeletesAndClears() throws Exception {
        downloaded();
        host.itemWith("gv", "下载管理");
        host.waitFor(MOADownloadAttachManagerActivity.class, 3000);
        // The manager fills its category list after it opens, so this pause lets the 邮件 row
        // appear.
        host.waitMs(600);
        host.itemWith("moa_attach_manager_listview", "邮件");
        host.waitFor(MOADownloadAttachListActivity.class, 3000);
        // The rows are listed newest download first: 记录.txt, the last one downloaded, is #0, and
        // 方案.docx, the first, is #2.
        assertTrue(host.show(), host.show().contains("#0 | 记录.txt") && host.show().contains("#2 | 方案.docx"));
        AdapterView<?> rows = (AdapterView<?>) host.find("moa_attach_manager_listview");
        assertTrue(((android.widget.ImageView) rows.getAdapter().getView(0, null, rows)  // the txt icon from the assets
                .findViewById(R.id.moa_download_adapter_filetype_icon)).getDrawable() != null);
        // The photo tab keeps only 现场.jpg, and the doc tab drops it, so the indexes shift: 方案.docx
        // moves from #2 to #1.
        host.tap("moa_attach_manager_list_photo");
        assertTrue(host.show(), host.show().contains("#0 | 现场.jpg") && !host.show().contains("#1"));
        host.tap("moa_attach_manager_list_doc");
        assertTrue(host.show(), host.show().contains("#0 | 记录.txt") && host.show().contains("#1 | 方案.docx"));

        // In the doc tab, row 1 is 方案.docx. The rename dialog's EditText is found by the old name
        // it is prefilled with.
        rowButton(1);
        host.tap("重命名");
        ((EditText) host.find("方案.docx")).setText("方案终稿.docx");
        host.tap("确定");
        assertTrue(host.show(), host.show().contains("#1 | 方案终稿.docx"));
        // Renaming moves the file on disk as well as changing the row.
        assertTrue(stored("方案终稿.docx").exists() && !stored("方案.docx").exists());
        rowButton(0);
        host.tap("删除");
        // Deleting a row removes its stored file; the remaining row moves up to #0.
        assertFalse(stored("记录.txt").exists());
        assertTrue(host.show(), host.show().contains("#0 | 方案终稿.docx") && !host.show().contains("#1"));
        host.tap("moa_attach_manager_list_all");
        // Back in the all tab after the delete, newest first puts 现场.jpg at row 0 and 方案终稿.docx at
        // row 1.
        rowButton(0);
        host.tap("打开");
        assertEquals(stored("现场.jpg").getPath(), opened());
        rowButton(0);
        host.tap("清空列表");
        assertFalse(host.show(), host.show().contains("#0"));
        // Clearing the list empties every row and deletes both files that were still stored.
        assertFalse(stored("现场.jpg").exists() || stored("方案终稿.docx").exists());
    }

    @Test
    public void failedDownloadWaitsInDownloadingTab_resumesAndOpens_orIsDeleted() throws Exception {
        // No blob is stored for either row, so both downloads fail.
        attach("周报.docx", null);
        attach("旧表.xls", null);
        mailAttachments();
        host.item("lv", 0);
        host.item("lv", 1);
        // The pause lets both failed downloads report; each failure leaves its entry waiting in
        // the downloading tab.
        host.settle(1500);
        assertEquals("文件下载失败", AppHost.toast());
        // Three backs return from the attachment list, through the mail detail and the mail list,
        // to the main grid.
        host.back();
        host.back();
        host.back();
        host.itemWith("gv", "下载管理");  // opened and closed once before: the manager lets go of it
        MOADownloadAttachManagerActivity closed = host.waitFor(MOADownloadAttachManagerActivity.class, 3000);
        host.back();
        // This reads the listeners list held by the download manager singleton and checks that the
        // closed activity removed itself when it was closed.
        assertFalse(((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(
                com.quaralia.frame.core.download.AttachDownloadManager.getInstance(closed), "listeners")).contains(closed));
        host.itemWith("gv", "下载管理");
        host.waitFor(MOADownloadAttachManagerActivity.class, 3000);
        host.waitMs(600);
        host.tap("moa_attach_manager_download_tab");
        // The downloading tab also lists newest first, so 旧表.xls, tapped second, is #0.
        assertTrue(host.show(), host.show().contains("#0 | 旧表.xls") && host.show().contains("#1 | 周报.docx"));
        ListView lv = (ListView) host.find("moa_attach_manager_listview");
        // The long-click listener is called directly with a null view; position 0 is 旧表.xls.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);  // long press deletes
        host.settle(300);
        assertFalse(host.show(), host.show().contains("旧表.xls"));
        // The blob is added only now, under the same key attach would build, so the resumed
        // download succeeds.
        host.server.blobs.put("mailattach:g" + "周报.docx".hashCode(), "周报内容".getBytes("UTF-8"));
        // A successful resume opens the list screen for the file's category and opens the file
        // itself.
        host.item("moa_attach_manager_listview", 0);  // resume
        host.waitFor(MOADownloadAttachListActivity.class, 5000);
        host.waitMs(600);
        assertEquals(stored("周报.docx").getPath(), opened());
        // The entry deleted by the long press does not come back after the resume.
        assertTrue(host.show(), host.show().contains("#0 | 周报.docx") && !host.show().contains("旧表"));
    }

    @Test
    public void chatSendsAFilePickedInTheManager() throws Exception {
        downloaded();
        host.tap("通讯录");
        host.tap("人员");
        host.itemWith("lv", "李四");
        host.waitFor(MOAContactsDetailActivity.class, 3000);
        // The chat button is clicked on the top activity's view directly instead of through a host
        // tap.
        host.top().findViewById(R.id.btContactChat).performClick();
        host.settle(400);
        host.waitFor(IMChattingActivity.class, 3000);
        host.tap("btn_more");
        host.waitMs(200);
        host.tap("btn_attach");
        host.waitFor(MOADownloadAttachManagerActivity.class, 3000);
        host.waitMs(600);
        assertEquals(null, host.find("ll_top"));  // pick mode: no tabs
        host.itemWith("moa_attach_manager_listview", "邮件");
        host.waitFor(MOADownloadAttachListActivity.class, 3000);
        // Picking a file in pick mode returns to the chat, which then sends the file.
        host.itemWith("moa_attach_manager_listview", "方案.docx");
        host.waitFor(IMChattingActivity.class, 3000);
        // The send shows up as an uploaded blob whose key starts with im:files/ and ends with the
        // file name; the upload is asynchronous, hence the long wait.
        host.waitUntil(() -> host.server.blobs.keySet().stream().anyMatch(k -> k.startsWith("im:files/") && k.endsWith("/方案.docx")), 8000);
    }

    @Test
    public void composeAttachesSeveralFilesFromTheLibrary() throws Exception {
        downloaded();
        host.tap("navRightItem");
        host.item("gvIcon", 0);  // 写邮件
        host.waitFor(MOAMailEditActivity.class, 3000);
        host.tap("tvAddAttach");
        host.tap("附件库");
        host.waitFor(MOAChooseAttachManagerActivity.class, 3000);
        host.itemWith("moa_attach_manager_listview", "邮件");
        host.waitFor(MOAChooseAttachListActivity.class, 3000);
        host.item("moa_attach_manager_listview", 1);  // 全部: 记录.txt, 现场.jpg, 方案.docx
        host.item("moa_attach_manager_listview", 0);
        host.item("moa_attach_manager_listview", 0);  // ticked off again
        host.tap("moa_attach_manager_list_doc");  // 文档: 记录.txt, 方案.docx; the pick on 全部 stays
        host.item("moa_attach_manager_listview", 1);  // the same row number, another file
        // The label counts picks across both tabs: 现场.jpg from 全部 and 方案.docx from 文档 make 2,
        // because 记录.txt was unticked.
        host.tap("确定(2)");
        host.waitFor(MOAMailEditActivity.class, 3000);
        String shown = host.show();
        assertTrue(shown, shown.contains("现场.jpg") && shown.contains("方案.docx") && !shown.contains("记录.txt"));
    }

    File picture(String folder, String name) throws Exception {
        // This writes a three-byte file into a folder under external storage and registers it in
        // MediaStore with its path and bucket name, so that the album screen groups pictures by
        // that bucket.
        File f = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        AppHost.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    /** Taps a view of a row as the list draws it. */
    void inRow(String list, int position, int id) {
        AdapterView<?> lv = (AdapterView<?>) host.find(list);
        // getView with a null convertView builds a fresh row that is not attached to the list;
        // clicking its child runs the click listener the adapter set on it.
        lv.getAdapter().getView(position, null, lv).findViewById(id).performClick();
        host.settle(400);
    }

    @Test
    public void zeroReportPicksTwoFromAnAlbum_dropsOneInPreview_uploadsTheOther() throws Exception {
        // Two Camera pictures and one Screenshots picture give the album rows "Camera | 2" and
        // "Screenshots | 1".
        picture("Camera", "IMG_1.jpg");
        File kept = picture("Camera", "IMG_2.jpg");
        picture("Screenshots", "S_1.jpg");
        host.itemWith("gv", "零报告");
        host.waitFor(CMP_ZeroReportList_Activity.class, 5000);
        host.settle(800);
        // The same row is opened again after saving, to view the report.
        host.item("lv", 6);
        host.waitFor(CMP_ZReportAddView_Activity.class, 5000);
        host.tap("btn_addphoto");
        host.item("select_dialog_listview", 1);  // 从相册选择
        host.waitFor(FrmPhotoAlbumActivity.class, 3000);
        assertTrue(host.show(), host.show().contains("#0 | Camera | 2") && host.show().contains("#1 | Screenshots | 1"));
        inRow("lv", 0, R.id.file_image);
        host.waitFor(FrmShowAllPhotoActivity.class, 3000);
        // Both Camera photos are ticked, so the preview starts at 1/2.
        inRow("showallphoto_myGrid", 0, R.id.toggle_button);
        inRow("showallphoto_myGrid", 1, R.id.toggle_button);
        host.tap("预览");
        host.waitFor(FrmGalleryPreviewActivity.class, 3000);
        assertTrue(host.show(), host.show().contains("\"1/2\""));
        // Deleting in the preview drops the photo being shown, IMG_1.jpg, leaving 1/1; the check
        // after saving confirms that only IMG_2.jpg remains.
        host.tap("删除");
        assertTrue(host.show(), host.show().contains("\"1/1\""));
        host.back();
        host.waitFor(FrmShowAllPhotoActivity.class, 3000);
        host.tap("完成(1/9)");
        host.waitFor(CMP_ZReportAddView_Activity.class, 3000);
        host.settle(1500);
        // The photo is uploaded as soon as the picker returns, before the report is saved.
        assertEquals("附件上传成功", AppHost.toast());
        assertTrue(host.show(), host.show().contains(kept.getName()) && !host.show().contains("IMG_1.jpg"));
        host.type("et_content", "打印机卡纸");
        host.tap("保存");
        host.waitFor(CMP_ZeroReportList_Activity.class, 5000);
        host.settle(800);
        assertEquals(1, host.server.rows("zreport_attach").size());  // filed under the report
        // The attachment's ClientGuid must equal the RowGuid of the report saved with this
        // content.
        assertEquals(host.server.find("zreport", "Content", "打印机卡纸").get("RowGuid"), host.server.rows("zreport_attach").get(0).get("ClientGuid"));
        host.item("lv", 6);
        host.waitFor(CMP_ZeroReportLooker_Activity.class, 5000);
        host.settle(800);
        // The viewer's attachment count reflects the single uploaded photo.
        assertTrue(host.show(), host.show().contains("tv_attachcount [TextView] \"1\""));
    }
}
