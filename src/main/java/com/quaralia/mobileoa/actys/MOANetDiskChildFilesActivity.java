/*
 * Shows one folder of the network disk as a swipeable list, where the user can open subfolders,
 * download files, upload files, create folders, share, unshare and delete. Every server call goes
 * through NetDiskAction, and each reply comes back into refresh under a task type. Depending on
 * the task type, refresh either updates netDiskFilesLst and the adapter or shows a toast.
 * Navigation is kept as a stack of folder guids in backlogic, whose top entry always equals
 * CurrentParentGuid, so Back pops one level and reloads. Uploads take two steps: the picked file's
 * path and name are stored in CurrentFilePath and CurrentFileName before uploadFile is sent, and
 * the taskType 9 reply uses those fields to call createFiles.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.AdapterView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.download.AttachFileInfo;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.adapter.NetDiskFileAdapter;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.AttachDownloadAction;
import com.quaralia.mobileoa.action.NetDiskAction;
import com.quaralia.mobileoa.action.PhotoPicker;
import com.quaralia.mobileoa.model.MOANetDiskFileInfoModel;
import com.google.gson.JsonObject;
import com.briralin.FileChooseActivity;
import com.swipemenulistview.OnMenuItemClickListener;
import com.swipemenulistview.OnSwipeListener;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MOANetDiskChildFilesActivity extends MOABaseActivity implements AdapterView.OnItemClickListener, NbBarListener,
        MOAChooseAttachListActivity.CheckFileCallBack {
    NetDiskAction moaNetDiskAction;
    SwipeMenuListView mlistview;
    NetDiskFileAdapter madapter;
    GridPopupWindow popupWindow;
    /**
     * 记录返回键事件列表
     */
    public List<String> backlogic = new ArrayList<String>();
    /**
     * Backing list shared with madapter. It is changed in place (clear, addAll, remove) and then
     * notifyDataSetChanged is called, so list positions from click callbacks index straight into
     * it.
     */
    public List<MOANetDiskFileInfoModel> netDiskFilesLst = new ArrayList<MOANetDiskFileInfoModel>();
    /**
     * Guid of the folder being shown; reloads, uploads and new folders all target it. It starts as
     * the folderid extra.
     */
    public String CurrentParentGuid = "";
    /**
     * 文件类型(来自 folderid)
     */
    public String FileType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        setLayout(R.layout.moa_netdisk_layout);
        moaNetDiskAction = new NetDiskAction(this);
        mlistview = (SwipeMenuListView) this.findViewById(R.id.lvNetDisk);
        Intent intent = getIntent();
        // FileType and the first CurrentParentGuid both come from the folderid extra. The value
        // "user" turns on the swipe menu and the add button, while "myshare" turns on only the
        // swipe menu.
        FileType = intent.getStringExtra("folderid");
        CurrentParentGuid = FileType;
        getNbBar().setNBTitle("网络硬盘");

        // Items are added share first, then delete, which is the order the index 0 / 1 switch in
        // onMenuItemClick relies on.
        if (FileType.equals("user") || FileType.equals("myshare"))
        {
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu)
                {
                    // create "share" item
                    SwipeMenuItem openItem = new SwipeMenuItem(getActivity().getApplicationContext());
                    // set item background
                    openItem
                            .setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                    // set item width
                    openItem.setWidth(NetDiskAction.dpToPx(90, getActivity()));
                    // set item title
                    openItem.setTitle("共享");
                    // set item title fontsize
                    openItem.setTitleSize(18);
                    // set item title font color
                    openItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(openItem);

                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(NetDiskAction.dpToPx(90, getActivity()));
                    // set a icon
                    deleteItem.setIcon(R.drawable.ic_delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };

            // set creator
            mlistview.setMenuCreator(creator);
            mlistview.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index)
                {
                    // position indexes netDiskFilesLst directly because madapter was built on that
                    // same list object.
                    MOANetDiskFileInfoModel model = netDiskFilesLst.get(position);
                    switch (index)
                    {
                        case 0:
                            setShare(model);
                            break;
                        case 1:
                            // delete
                            delete(model);
                            break;
                    }
                }
            });

            // set SwipeListener
            mlistview.setOnSwipeListener(new OnSwipeListener() {

                @Override
                public void onSwipeEnd(int position)
                {
                }

                @Override
                public void onSwipeStart(int position)
                {

                }
            });

        }

        // Only the user's own disk gets the right-hand button, which opens the create-folder /
        // upload popup in onNBRight.
        if (FileType.equals("user"))
        {
            getNbBar().nbRight.setImageResource(R.drawable.frm_nav_bulb);
            getNbBar().nbRight.setVisibility(View.VISIBLE);
        }

        madapter = new NetDiskFileAdapter(netDiskFilesLst, getActivity());
        mlistview.setAdapter(madapter);
        mlistview.setOnItemClickListener(this);
        // The first load uses showProgress and later loads use showLoading; refresh hides both, so
        // either indicator is cleared when a reply arrives.
        this.showProgress();
        getFilesTask(CurrentParentGuid);

        // Seeds the navigation stack with the root folder; backLogic finishes the activity once
        // this is the only entry left.
        backlogic.add(CurrentParentGuid);
    }

    /**
     * 公共返回逻辑实现
     */
    private void backLogic()
    {
        // With backlogic [user, A, B], Back sets CurrentParentGuid to A, drops B to leave [user,
        // A] and reloads A; with only [user] left it closes the screen.
        if (backlogic.size() == 1)
        {
            finish();
        }
        else
        {
            int count = backlogic.size();
            String father = CurrentParentGuid = backlogic.get(count - 2);
            backlogic.remove(count - 1);
            this.showLoading();
            getFilesTask(father);
        }
    }

    private void getFilesTask(String guid)
    {
        // Requests the listing of the given folder through moveFile; refresh's taskType 2 branch
        // is what replaces the list contents with the parsed reply.
        moaNetDiskAction.moveFile(guid);
    }

    /**
     * 当前操作文件
     */
    public String CurrentFilePath = "";
    /**
     * Together with CurrentFilePath, holds the file of the upload in progress. refresh reads both
     * when the taskType 9 reply arrives, so a second pick made before then overwrites the first
     * upload's values.
     */
    public String CurrentFileName = "";
    /**
     * Tag handed to the attachment chooser; checkedCallBack ignores callbacks carrying any other
     * tag.
     */
    private final String CHOOSE_FILE_TAG_NetDisk = "CHOOSE_FILE_TAG_NetDisk";

    @Override
    public void checkedCallBack(String tag, ArrayList<AttachFileInfo> checkedFiles,
            HashMap<Integer, AttachFileInfo> checkedMap)
    {
        if (CHOOSE_FILE_TAG_NetDisk.equals(tag))
        {
            // Attachment-library files skip uploadFile: each one gets a fresh random attachGuid
            // and is passed straight to createFiles under the current folder, one request per
            // file.
            for (AttachFileInfo fileInfo : checkedFiles)
            {
                String path = fileInfo.path;
                String name = new File(path).getName();
                String attachGuid = UUID.randomUUID().toString();
                HashMap<String, Object> childResultMap = new HashMap<String, Object>();
                childResultMap.put("name", name);
                childResultMap.put("path", path);
                childResultMap.put("attachGuid", attachGuid);
                moaNetDiskAction.createFiles(CurrentParentGuid, childResultMap);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 14 with RESULT_OK only reloads the current folder.
        if (requestCode == 14)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                getFilesTask(CurrentParentGuid);
            }
        }
        else if (requestCode == 0)
        {
            // Request 0 reads the file at NetDiskAction's temp image path, the same file
            // UploadFileAlter hands to PhotoPicker.takePhoto, rather than anything in data.
            if (resultCode == RESULT_OK)
            {
                this.CurrentFilePath = moaNetDiskAction.getTempImagePath();
                this.CurrentFileName = new File(this.CurrentFilePath).getName();
                long filesize = new File(this.CurrentFilePath).length();
                moaNetDiskAction.uploadFile(this.CurrentFileName, filesize, this.CurrentParentGuid);
            }
        }
        else if (requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    // The local file chooser returns the absolute path in the path extra; a null
                    // data intent leaves the current file fields unchanged.
                    this.CurrentFilePath = data.getStringExtra("path");
                    this.CurrentFileName = new File(this.CurrentFilePath).getName();
                    long filesize = new File(this.CurrentFilePath).length();
                    // Only files from the local chooser (request 2) are checked here: anything
                    // over 8405000 bytes is refused with a toast and not uploaded, while camera
                    // and album files get no size check.
                    if (filesize > 8405000)
                    {
                        ToastUtils.showToast(this, "文件过大,无法上传!");
                    }
                    else
                    {
                        moaNetDiskAction.uploadFile(this.CurrentFileName, filesize, this.CurrentParentGuid);
                    }
                }
            }
        }
        else if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                // Album results give a content Uri, so the Images.Media.DATA column is queried to
                // turn it into a file path; a null or empty cursor uploads nothing.
                Uri uri = data.getData();
                String[] proj = { Images.Media.DATA };
                Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);

                if (actualimagecursor != null)
                {
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(Images.Media.DATA);
                    if (actualimagecursor.getCount() > 0)
                    {
                        if (actualimagecursor.moveToFirst())
                        {
                            this.CurrentFilePath = actualimagecursor.getString(actual_image_column_index);
                            this.CurrentFileName = new File(this.CurrentFilePath).getName();
                            long filesize = new File(this.CurrentFilePath).length();
                            moaNetDiskAction.uploadFile(this.CurrentFileName, filesize,
                                    this.CurrentParentGuid);
                        }
                    }
                }
            }
        }
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        MOANetDiskFileInfoModel model = netDiskFilesLst.get(position);
        // IsFolder "1" marks a folder, which becomes the current folder, is pushed on backlogic
        // and is loaded; any other value is treated as a file to download.
        if (model.IsFolder.equals("1"))
        {
            CurrentParentGuid = model.Guid;
            backlogic.add(CurrentParentGuid);
            this.showLoading();
            getFilesTask(CurrentParentGuid);
        }
        else
        {
            // 下载文档
            AttachDownloadAction action = new AttachDownloadAction(this);
            String url = model.DownLoadUrl;
            // Absolute http(s) URLs are downloaded as given. Any other non-null value is joined to
            // ActionRequester.getDownloadDir("") with a separator, so "docs/a.pdf" becomes that
            // directory plus "/docs/a.pdf". A null URL does nothing.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://")))
            {
                action.download(url, model.Name, "NETDISK", false);
            }
            else if (url != null)
            {
                url = ActionRequester.getDownloadDir("") + File.separator + url;
                action.download(url, model.Name, "NETDISK", false);
            }
        }
    }

    @Override
    public void onNBBack()
    {
        backLogic();
    }

    @Override
    public void onNBRight()
    {
        // The popup is built on the first tap and reused, so later taps only toggle it; positions
        // 0 and 1 follow the order of labels.
        if (popupWindow == null)
        {
            String[] labels = { "创建文件夹", "上传文件" };
            int[] icons = { R.drawable.moa_netdisk_createfile, R.drawable.moa_netdisk_uploadfile };

            popupWindow = new GridPopupWindow(getActivity(), getNbBar().nbRight, labels, icons,
                    new IconClickListener() {
                        @Override
                        public void iconClick(int position)
                        {
                            switch (position)
                            {
                                case 0:
                                    moaNetDiskAction.openCreateFolder(CurrentParentGuid);
                                    break;
                                case 1:
                                    UploadFileAlter(CurrentParentGuid);
                            }
                        }

                    });
            popupWindow.setColumns(2);
        }
        popupWindow.toggle();
    }

    @Override
    public void refresh(int taskType, Object obj)
    {
        // Both indicators are hidden for every task type, including ones with no branch below.
        this.hideLoading();
        this.hideProgress();
        // Each branch except 8 passes the reply to JsonResponseHandler with a deal() callback that
        // holds the success action; obj is cast to JsonObject for those branches.
        if (taskType == 2)
        {
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal()
                {
                    // Clears and refills the same list instance, so madapter, which holds it,
                    // shows the new contents after notifyDataSetChanged.
                    netDiskFilesLst.clear();
                    netDiskFilesLst.addAll(moaNetDiskAction
                            .parseFileList((JsonObject) obj));
                    madapter.notifyDataSetChanged();
                }
            }, null, null, null).handle();
        }
        else if (taskType == 5)
        {
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal()
                {
                    ToastUtils.showToast(getActivity(), "删除成功!");
                }
            }, null, null, null).handle();
        }
        else if (taskType == 6)
        {
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal()
                {
                    ToastUtils.showToast(getActivity(), "共享成功!");
                }
            }, null, null, null).handle();
        }
        else if (taskType == 7)
        {
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal()
                {
                    ToastUtils.showToast(getActivity(), "取消共享成功!");
                    // After unsharing, the activity closes instead of reloading the list.
                    finish();
                }
            }, null, null, null).handle();
        }
        else if (taskType == 9)
        {
            new JsonResponseHandler(this, (JsonObject) obj, new DealCallback() {

                @Override
                public void deal()
                {
                    // 获取下附件信息
                    JsonObject uerArea = ((JsonObject) obj).get("UserArea").getAsJsonObject();
                    // The upload reply's UserArea supplies the target guid (ClientGuid) and
                    // AttachGuid. These are combined with the stored CurrentFileName and
                    // CurrentFilePath and passed to createFiles as the second upload step.
                    String subFileGuid = uerArea.get("ClientGuid").getAsString();
                    String attachGuid = uerArea.get("AttachGuid").getAsString();
                    HashMap<String, Object> childResultMap = new HashMap<String, Object>();
                    childResultMap.put("name", CurrentFileName);
                    childResultMap.put("path", CurrentFilePath);
                    childResultMap.put("attachGuid", attachGuid);
                    showLoading();
                    moaNetDiskAction.createFiles(subFileGuid, childResultMap);
                }
            }, null, null, null).handle();
        }
        else if (taskType == 8)
        {
            // taskType 8 does not go through JsonResponseHandler; it shows a toast and reloads the
            // current folder directly.
            ToastUtils.showToast(getActivity(), "上传成功!");
            this.showLoading();
            getFilesTask(CurrentParentGuid);
        }
    }

    /**
     * 删除文档夹
     * 
     * @param model
     */
    public void delete(MOANetDiskFileInfoModel model)
    {
        // The row is removed locally right after the delete request is sent, without waiting for
        // the reply; the taskType 5 reply only shows a toast.
        moaNetDiskAction.deleteFile(model.Guid);
        netDiskFilesLst.remove(model);
        madapter.notifyDataSetChanged();
    }

    /**
     * 打开共享
     * 
     * @param model
     */
    public void setShare(final MOANetDiskFileInfoModel model)
    {
        final String[] labels;
        // The menu depends on the root folder: the user's disk offers department-only or fully
        // public sharing, and myshare offers unsharing.
        if (FileType.equals("user"))
        {
            labels = new String[] { "仅对本部门", "完全公开" };
        }
        else if (FileType.equals("myshare"))
        {
            labels = new String[] { "取消共享" };
        }
        else
        {
            labels = null;
        }
        ActionSheet menuView = new ActionSheet(this.getActivity());
        menuView.setCancelButtonTitle("取消");
        menuView.addItems(labels);
        menuView.setItemClickListener(new ActionSheetItemListener() {
            public void onItemClick(int itemPosition)
            {
                // The click is dispatched by label text, so these strings must match the ones
                // placed in labels above.
                String label = labels[itemPosition];
                if (label.equals("仅对本部门"))
                {
                    // The department-only label passes false to loadDepartments and the fully
                    // public label passes true.
                    moaNetDiskAction.loadDepartments(model.Guid, false);
                }
                else if (label.equals("完全公开"))
                {
                    moaNetDiskAction.loadDepartments(model.Guid, true);
                }
                else if (label.equals("取消共享"))
                {
                    moaNetDiskAction.restoreFolder(model.Guid);
                }
            }
        });
        menuView.setCancelable(true);
        menuView.show(); // 显示Dialog
    }

    /**
     * 初始化上传文件弹出框
     */
    final void UploadFileAlter(String guid)
    {
        // Item positions 0 to 3 map to camera, album, attachment library and local file, in that
        // order.
        final String[] labels = { "拍照", "相册", "附件库", "本地文件" };
        ActionSheet menuView = new ActionSheet(this.getActivity());
        menuView.setCancelButtonTitle("取消");
        menuView.addItems(labels);
        menuView.setItemClickListener(new ActionSheetItemListener() {
            public void onItemClick(int itemPosition)
            {
                switch (itemPosition)
                {
                    case 0: // 拍照
                        // The photo is written to NetDiskAction's temp image path, which the
                        // request 0 branch of onActivityResult later reads back.
                        PhotoPicker.takePhoto(getActivity(),
                                new File(moaNetDiskAction.getTempImagePath()));
                        break;
                    case 1: // 相册
                        PhotoPicker.pickFromAlbum(getActivity());
                        break;
                    case 2: // 附件库
                    {
                        Intent intent = new Intent(getActivity(), MOAChooseAttachManagerActivity.class);
                        // The chooser reports back through static fields on
                        // MOAChooseAttachListActivity, so the callback and the tag are set before
                        // it starts; checkedCallBack then filters on that tag.
                        MOAChooseAttachListActivity.checkFileCallBack = MOANetDiskChildFilesActivity.this;
                        MOAChooseAttachListActivity.tag = CHOOSE_FILE_TAG_NetDisk;
                        startActivity(intent);
                    }
                        break;
                    case 3: // 本地文件
                        // Request code 2 matches the local-file branch of onActivityResult, which
                        // reads the path extra and applies the size limit.
                        FileChooseActivity.start(getActivity(), 2, ErrorMessages.getInstance().fileChooseMessage,
                                ErrorMessages.getInstance().fileChooseHint);
                        break;
                }
            }
        });
        menuView.setCancelable(true);
        menuView.show(); // 显示Dialog
    }

}
