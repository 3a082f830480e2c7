/*
 * Lets the user pick people from the organisation contacts: either several with checkboxes, or a
 * single recipient for a pending message. Department lists come synchronously from
 * OuUserSyncManager.listChildrenOf. Address-book groups and their users arrive later in refresh.
 * ouGuidCacheList records the opened path, which backAction and onNBBack walk back up.
 * checkObject, keyed by UserGuid, keeps the selected row maps across every list change.
 * initCheckStatus runs after each replacement of data so that user rows carry a "check" flag.
 * Results leave through the static callbacks: checkCallBack on confirm, singleCheckCallBack from
 * the send dialog.
 */
package com.quaralia.mobileoa.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.ImageOptions;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.GridPopupWindow;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.PopDismissListener;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.adapter.ContactAdapter;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>
 * 选择人员控件
 * </p>
 * 
 */

public class MOAChoosePersonActivity extends
        MOABaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SearchCallback, NbBarListener {

    /**
     * Single-mode result hook, read from the static field only when the send button of the
     * confirmation dialog is pressed. If it is null the screen just finishes without reporting the
     * choice.
     */
    public static interface SingleCheckCallBack {
        /**
         * <p>
         * 单选选人校验回调接口
         * </p>
         * 
         * @param TAG
         *            回调标示，以区分多个回调接口
         * @param usermodel
         *            选择的人
         */
        void singleCheckCallBack(String TAG, MOAUserModel usermodel);
    }

    /**
     * <p>
     * 单选时，选人结束的回调刷新处理。
     * </p>
     * 
     * @see SingleCheckCallBack
     */
    public static SingleCheckCallBack singleCheckCallBack;

    /**
     * Multi-select result hook, called from callBackActivty. It gets the converted user list and
     * also checkObject itself, whose values are the same row maps that were shown in the list.
     */
    public static interface CheckCallBack {
        /**
         * <p>
         * 多选时，选人结束的回调接口。
         * </p>
         * 
         * @param checkTag
         *            回调标签
         * @param userlist
         *            选择的人的list
         * @param checkObject
         *            选择的人对象的集合
         */
        void checkedCallBack(String checkTag, ArrayList<MOAUserModel> userlist,
                HashMap<String, Object> checkObject);
    }

    /**
     * <p>
     * 多选时，选人结束的回调刷新处理。
     * </p>
     * 
     * @see CheckCallBack
     */
    public static CheckCallBack checkCallBack;

    /**
     * Intent extra key whose string value becomes Tag, which is handed back unchanged to whichever
     * callback fires.
     */
    public static final String CheckTag = "CheckTag";
    /**
     * <p>
     * 多选时回调方法返回的标识。
     * </p>
     * 
     * @see MOAChoosePersonActivity#CheckTag
     */
    String Tag;

    @InjectView(R.id.moa_chooseperson_back_tv)
    TextView backTv;

    @InjectView(R.id.moa_chooseperson_checkall_tv)
    TextView checkAllTv;

    @InjectView(R.id.moa_chooseperson_clear_tv)
    TextView clearTv;

    @InjectView(R.id.moa_chooseperson_opterator_iv)
    ImageView operatorIv;

    @InjectView(R.id.moa_chooseperson_listview)
    ListView listView;

    @InjectView(R.id.moa_chooseperson_line)
    View line;

    @InjectView(R.id.moa_chooseperson_bar)
    LinearLayout topBar;

    /**
     * Source of every list that data holds, and converter from row maps to MOAUserModel. It is
     * created in initView with this activity.
     */
    OuUserSyncManager contactAction;

    /**
     * <p>
     * 用来缓存选择的人员的对象
     * </p>
     */
    HashMap<String, Object> checkObject;

    /**
     * Created lazily on the first tap of operatorIv and reused on every later tap.
     */
    GridPopupWindow popupWindow;

    /**
     * Path of opened levels. In department mode it starts as [""], where "" is the root id for
     * listChildrenOf, and onItemClick appends each opened OU guid. In group mode it is emptied
     * when the address book opens and then holds the opened group.
     */
    ArrayList<String> ouGuidCacheList;
    // true 表示分组模式，false 则为部门模式
    boolean isGroup;
    /**
     * <p>
     * 是否单选模式。
     * </p>
     * 单选模式则为true
     */
    boolean isSingleChoose;
    /**
     * Intent extra carrying the single-mode message. Its presence alone turns on single mode in
     * initView, and the MsgType extra (default 0) picks how onItemClick previews it.
     */
    public static final String Choose_Tag_Single = "Choose_Tag_Single";
    public static final String MsgType = "MsgType";
    int singleChooseMsgType;
    String groupGuid;
    // 单选时待发送的消息内容（文本或文件路径）
    String singleChooseMsg;
    /**
     * Rows currently shown. Rows whose "type" is "ou" open a level, and any other row is treated
     * as a user with "UserGuid", "DisplayName" and the "check" flag.
     */
    ArrayList<HashMap<String, Object>> data;
    ContactAdapter adapter;
    /**
     * Extra holding a serializable HashMap of already selected rows, keyed by UserGuid. It becomes
     * the starting checkObject, or an empty map when it is absent.
     */
    public static final String CheckObjct = "CheckObjct";
    /**
     * Semicolon-separated names and guids, matched by index. A non-blank names extra replaces the
     * contact tree with just these users.
     */
    public static final String TransactorFilterUserNamesTAG = "TransactorFilterUserNames";
    public static final String TransactorFilterUserGuidsTAG = "TransactorFilterUserGuids";
    String TransactorFilterUserNames;
    String TransactorFilterUserGuids;

    void backAction() {
        // Group mode goes back only one step: the path is cleared and the whole address book is
        // requested again, to be shown by refresh.
        if (isGroup) {
            ouGuidCacheList.clear();
            showProgress();
            contactAction.requestAddressBook();
        } else {
            // With only the root entry or nothing left, the root departments are shown and the
            // path is emptied.
            if (ouGuidCacheList.size() <= 1) {
                ouGuidCacheList.clear();
                data = contactAction.listChildrenOf("");
                initCheckStatus();
                adapter.updateData(data);
            } else {
                // Example: for the path ["", "A", "B"], parentId is "A", the path becomes ["",
                // "A"] and A's children are shown. From ["", "A"], parentId is "", so the root is
                // shown and the path is cleared. After that, onNBBack closes the screen.
                String parentId = ouGuidCacheList.get(ouGuidCacheList.size() - 2);
                ouGuidCacheList.remove(ouGuidCacheList.size() - 1);
                data = contactAction.listChildrenOf(parentId);
                initCheckStatus();
                adapter.updateData(data);
                if ("".equals(parentId)) {
                    ouGuidCacheList.clear();
                }
            }
        }
    }

    /**
     * <p>
     * 选人结束回调接口
     * </p>
     * 
     * @see CheckCallBack
     */
    void callBackActivty() {
        // Builds one MOAUserModel per stored row map through toUserModel. The list follows HashMap
        // key order, not the order in which people were picked. An empty selection still calls the
        // callback, with an empty list.
        ArrayList<MOAUserModel> list = new ArrayList<MOAUserModel>();

        Iterator<String> iterator = checkObject.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            HashMap<String, Object> map = (HashMap<String, Object>) checkObject
                    .get(key);
            MOAUserModel checkedusermodel = contactAction.toUserModel(map);
            list.add(checkedusermodel);
        }
        Log.i("ChoosePerson", "list.size=" + list.size());
        if (checkCallBack != null)
            checkCallBack.checkedCallBack(Tag, list, checkObject);
    }

    void checkAllAction() {
        // Marks only the user rows of the current list and adds them to the selection. OU rows are
        // left as they are, and selections from other lists stay. A guid that is already stored is
        // simply overwritten with the same row.
        for (HashMap<String, Object> map : data) {
            if ("user".equals(map.get("type"))) {
                map.put("check", true);
                checkObject.put(map.get("UserGuid").toString(), map);
            }
        }
        adapter.fullRefresh = true;
        adapter.updateData(data);
        updateCheckSize();
    }

    void clearAction() {
        for (HashMap<String, Object> map : data) {
            if ("user".equals(map.get("type"))) {
                map.put("check", false);
            }
        }
        // The whole selection is dropped, including users outside the current list. Their rows get
        // the false flag later, when initCheckStatus runs for that list.
        checkObject.clear();
        adapter.fullRefresh = true;
        adapter.updateData(data);
        updateCheckSize();
    }

    void dealTransactiorFilter() {
        topBar.setVisibility(View.GONE);
        // Builds one user row per name, pairing names and guids by position. For example, "a;b"
        // with "g1;g2" gives the rows a/g1 and b/g2, each with an empty Title. topBar is hidden so
        // the popup for switching lists cannot be reached.
        String[] userNames = TransactorFilterUserNames.split(";");
        String[] userGuids = TransactorFilterUserGuids.split(";");
        if (data == null) {
            data = new ArrayList<HashMap<String, Object>>();
        }
        data.clear();
        HashMap<String, Object> map = null;
        for (int i = 0; i < userNames.length; i++) {
            map = new HashMap<String, Object>();
            map.put("DisplayName", userNames[i]);
            map.put("UserGuid", userGuids[i]);
            map.put("Title", "");
            map.put("type", "user");
            data.add(map);
        }

    }

    /**
     * <p>
     * 初始化选择状态
     * </p>
     */
    void initCheckStatus() {
        // Rewrites each user row's flag from checkObject membership, so a person picked in one
        // list shows as checked wherever that guid appears. The raw UserGuid value is used as the
        // lookup key, which matches the String keys stored by the toggle code when the guid is a
        // String.
        for (HashMap<String, Object> map : data) {
            if ("user".equals(map.get("type"))) {
                if (checkObject.containsKey(map.get("UserGuid"))) {
                    map.put("check", true);
                } else {
                    map.put("check", false);
                }
            }
        }
    }

    /**
     * <p>
     * 界面初始化方法
     * </p>
     */
    private void initView() {
        // Order matters: checkObject must exist before the count label and initCheckStatus use it,
        // and data must be filled before the adapter is built from it.
        new RootViewHelper(getRootView(), this);
        getNbBar().setNBTitle("人员选择");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setOnClickListener(this);
        backTv.setOnClickListener(this);
        checkAllTv.setOnClickListener(this);
        clearTv.setOnClickListener(this);
        operatorIv.setOnClickListener(this);
        checkObject = (HashMap<String, Object>) getIntent()
                .getSerializableExtra(CheckObjct);
        Tag = getIntent().getStringExtra(
                MOAChoosePersonActivity.CheckTag);
        if (checkObject == null) {
            checkObject = new HashMap<String, Object>();
        }
        getNbBar().nbRightText.setText("确定(" + checkObject.size() + ")");
        ouGuidCacheList = new ArrayList<String>();
        listView.setOnItemClickListener(this);
        contactAction = new OuUserSyncManager((MOABaseActivity) getActivity());
        // Seeds the path with the root id "", so that backAction and onNBBack see a single-level
        // path at start.
        ouGuidCacheList.add("");
        TransactorFilterUserNames = getIntent().getStringExtra(TransactorFilterUserNamesTAG);
        TransactorFilterUserGuids = getIntent().getStringExtra(TransactorFilterUserGuidsTAG);

        if (TransactorFilterUserNames != null
                && !"".equals(TransactorFilterUserNames.trim())) {
            dealTransactiorFilter();
        } else {
            data = contactAction.listChildrenOf("");
        }

        initCheckStatus();
        adapter = new ContactAdapter(data, getActivity());
        singleChooseMsg = getIntent().getStringExtra(
                Choose_Tag_Single);
        // In single mode the confirm button is hidden, because the choice is finished through the
        // dialog in onItemClick instead.
        if (singleChooseMsg != null) {
            singleChooseMsgType = getIntent().getIntExtra(
                    MsgType, 0);
            isSingleChoose = true;
            adapter.setSingleChoose();
            getNbBar().nbRightText.setVisibility(View.GONE);
        } else {
            isSingleChoose = false;
        }
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        // The popup's four entries are told apart by comparing title text, so the titles array and
        // the string comparisons below must be kept in step. operatorIv stays tinted while the
        // popup is in use.
        if (operatorIv == view) {
            if (popupWindow == null) {
                final String[] titles = new String[] { "所有部门", "我的部门",
                        "我的地址簿", "已选" };
                int[] icons = new int[] { R.drawable.moa_branch_btn,
                        R.drawable.moa_my_branch_btn,
                        R.drawable.moa_my_address_btn,
                        R.drawable.moa_all_checked_btn };
                popupWindow = new GridPopupWindow(getActivity(), line, titles,
                        icons, new IconClickListener() {

                            @Override
                            public void iconClick(int position) {
                                // The two department entries switch back to local lists without
                                // touching ouGuidCacheList. "我的部门" opens the level given by
                                // ServerConfig.getOuGuid().
                                if ("所有部门".equals(titles[position])) {
                                    isGroup = false;
                                    data = contactAction.listChildrenOf("");
                                    initCheckStatus();
                                    adapter.fullRefresh = false;
                                    adapter.updateData(data);
                                } else if ("我的部门".equals(titles[position])) {
                                    isGroup = false;
                                    data = contactAction
                                            .listChildrenOf(ServerConfig
                                                    .getOuGuid());
                                    initCheckStatus();
                                    adapter.fullRefresh = false;
                                    adapter.updateData(data);
                                } else if ("我的地址簿".equals(titles[position])) {
                                    // Enters group mode. The list is replaced only when the
                                    // address-book reply reaches refresh, where hideProgress ends
                                    // the spinner started here.
                                    ouGuidCacheList.clear();
                                    groupGuid = "";
                                    isGroup = true;
                                    showProgress();
                                    contactAction.requestAddressBook();
                                } else if ("已选".equals(titles[position])) {
                                    Iterator<String> iterator = checkObject
                                            .keySet().iterator();
                                    // Empties the list now on screen and refills it with the
                                    // stored maps themselves. Unchecking a row here therefore
                                    // removes it from checkObject, but the row stays visible until
                                    // the list is switched.
                                    data.clear();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        HashMap<String, Object> map = (HashMap<String, Object>) checkObject
                                                .get(key);
                                        data.add(map);
                                    }
                                    initCheckStatus();
                                    adapter.fullRefresh = false;
                                    adapter.updateData(data);
                                }
                                operatorIv.setColorFilter(null);
                            }
                        });
                popupWindow.setColumns(titles.length);
            }
            operatorIv.setColorFilter(Color.parseColor("#7bbfea"));
            topBar.setBackgroundColor(Color.WHITE);
            popupWindow.toggle();

            line.clearAnimation();

            popupWindow.setWindowAlpha(1.0f);
            // The dismiss listener is set again on every tap. It removes the tint and makes topBar
            // transparent again, undoing the styling applied above.
            popupWindow.setOnPopDismissListener(new PopDismissListener() {

                @Override
                public void onPopDismiss() {
                    operatorIv.setColorFilter(null);
                    line.clearAnimation();
                    topBar.setBackgroundColor(Color.TRANSPARENT);
                }
            });
        } else if (backTv == view) {
            backAction();
        } else if (checkAllTv == view) {
            checkAllAction();
        } else if (clearTv == view) {
            clearAction();
        } else if (getNbBar().nbRightText == view) {
            callBackActivty();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_chooseperson);
        initView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        final HashMap<String, Object> map = data.get(position);
        if ("ou".equals(map.get("type"))) {
            // In group mode an OU row is opened by a request whose reply is shown by refresh. Its
            // guid is pushed so that onNBBack goes back instead of leaving.
            if (isGroup) {
                showProgress();
                groupGuid = map.get("OUGuid").toString();
                contactAction.requestOuUsers(groupGuid);
                ouGuidCacheList.add(groupGuid);
            } else {
                String ouguid = map.get("OUGuid").toString();
                ouGuidCacheList.add(ouguid);
                data = contactAction.listChildrenOf(ouguid);
                initCheckStatus();
                adapter.fullRefresh = false;
                adapter.updateData(data);
            }
        } else {
            // The button labelled 取消 has no listener and only closes the dialog. The one labelled
            // 发送 reports the user through singleCheckCallBack and finishes.
            if (isSingleChoose) {
                final MOAUserModel usermodel = contactAction.toUserModel(map);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("发送到: " + usermodel.DisplayName);
                builder.setPositiveButton("取消", null);
                builder.setNegativeButton("发送",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                if (singleCheckCallBack != null)
                                    singleCheckCallBack.singleCheckCallBack(
                                            Tag, usermodel);
                                finish();
                            }
                        });
                if (singleChooseMsgType == 0) {
                    builder.setMessage(singleChooseMsg);
                } else if (singleChooseMsgType == 2) {
                    // Shows only the file name after the last slash: "/sdcard/docs/a.pdf" gives
                    // "文件: a.pdf". With no slash, lastIndexOf gives -1, so the whole string is
                    // shown.
                    builder.setMessage("文件: "
                            + singleChooseMsg.substring(
                                            singleChooseMsg
                                                    .lastIndexOf("/") + 1,
                                            singleChooseMsg
                                                    .length()));
                } else if (singleChooseMsgType == 3) {
                    builder.setMessage("[语音]");
                } else if (singleChooseMsgType == 1) {
                    // MsgType 1 treats the message as a local file path and loads it into an
                    // ImageView, which becomes the dialog body.
                    ImageView imageview = new ImageView(this);
                    ImageLoader.getInstance().displayImage(
                            "file://" + singleChooseMsg,
                            imageview,
                            ImageOptions.create(0,
                                    R.drawable.img_loading, false, false));
                    builder.setView(imageview);
                }
                builder.show();
            } else {
                // The cast relies on initCheckStatus having set "check" on every user row after
                // each change to data. The row map itself is stored, keyed by its UserGuid string.
                if ((Boolean) map.get("check")) {
                    map.put("check", false);
                    checkObject.remove(map.get("UserGuid").toString());
                } else {
                    map.put("check", true);
                    checkObject.put(map.get("UserGuid").toString(), map);
                }
                adapter.fullRefresh = true;
                adapter.updateData(data);
                updateCheckSize();
            }
        }
    }

    @Override
    public void onNBBack() {
        // Leaves the screen only at the top level: an empty path in group mode, or at most the
        // root entry in department mode. Otherwise one level is popped through backAction.
        if (isGroup ? ouGuidCacheList.isEmpty() : ouGuidCacheList.size() <= 1) {
            super.onNBBack();
        } else {
            backAction();
        }
    }

    @Override
    public void onNBRight() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(int taskId, Object obj) {
        // The progress shown before the address-book and group requests is hidden whatever the
        // reply holds.
        hideProgress();
        final int what = taskId;
        final Object handleObj = obj;
        JsonResponseHandler jsonHandler = new JsonResponseHandler(this,
                (JsonObject) obj, new DealCallback() {

                    @Override
                    public void deal() {
                        // Reply 12291 is parsed with parseGroups and reply 12292 with parseUsers.
                        // Both are turned into list rows, checked against the selection, and a
                        // toast is shown when no rows result.
                        if (what == 12291) {
                            data = contactAction
                                    .toAddressItems(contactAction
                                            .parseGroups((JsonObject) handleObj));
                            initCheckStatus();
                            adapter.updateData(data);
                            if (data.size() == 0) {
                                ToastUtils.showToast(getContext(), "暂无人员信息");
                            }
                        } else if (what == 12292) {
                            data = contactAction
                                    .toAddressItems(contactAction
                                            .parseUsers((JsonObject) handleObj));
                            initCheckStatus();
                            adapter.updateData(data);
                            if (data.size() == 0) {
                                ToastUtils.showToast(getContext(), "暂无人员信息");
                            }
                        }
                    }

                }, null, null, null);
        jsonHandler.handle();
    }

    @Override
    public void search(String keyword) {
        // An empty keyword restores the root departments, and any other keyword lists matching
        // users from searchUsers.
        if (TextUtils.isEmpty(keyword)) {
            data = contactAction.listChildrenOf("");
            initCheckStatus();
        } else {
            data = contactAction.searchUsers(keyword);
            initCheckStatus();
        }
        adapter.updateData(data);
        // Reseeds the root entry when group navigation left the path empty, so that department
        // back-navigation works again.
        if (ouGuidCacheList.size() == 0) {
            ouGuidCacheList.add("");
        }
    }

    /**
     * <p>
     * 更新选择人数narbar上的数字
     * </p>
     */
    void updateCheckSize() {
        getNbBar().nbRightText.setText("确定(" + checkObject.size() + ")");
    }
}
