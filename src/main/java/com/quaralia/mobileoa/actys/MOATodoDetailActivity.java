package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltemex.showpdf.DJContentView;
import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.IconClickListener;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.MOAWorkflowType;
import com.quaralia.mobileoa.action.OperationCallback;
import com.quaralia.mobileoa.action.SealPanel;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.frgs.MOATodoOperateMenu;
import com.quaralia.mobileoa.model.MOAMaterialInfoModel;
import com.quaralia.mobileoa.model.MOAOperationModel;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * To-do detail: loads the item (handleTodo), shows its form page or its documents (PDF/AIP in a
 * DJContentView, with the seal panel when the step may sign them), its steps and attachments, and
 * for a pending item the operations, which lead to the next-step screen. A handled item returns
 * RESULT_OK to the list.
 */
public class MOATodoDetailActivity extends MOABaseActivity implements OperationCallback, ActionSheetItemListener,
        IconClickListener, View.OnClickListener {

    /** Signed documents for the next step and DealWaitHandle: saved PDF paths and AIP contents ("" when none). */
    public static String HBCLPDFfilepath = "", HYFAPDFfilepath = "", HYTZPDFfilepath = "", YTCLPDFfilepath = "",
            SQPDFfilepath = "", ptPDFfilepath = "";
    /**
     * keepSignedDoc fills these with the saved file encoded as Base64 without line wraps.
     */
    public static String aipcontent = "", spaipcontent = "", jdaipcontent = "";
    /** Which 行政复议 AIP aipcontent holds: "0" 受理审批, "1" 延期审批, "2" 决定审批, "3" 决定申请. */
    public static String currentXZFYType = "0";

    /**
     * Request code for the next-step screen; onActivityResult only reacts to this code.
     */
    static final int NEXT_STEP = 22;

    /** A document of the item: where it is fetched, where it lies, and which static its signed copy fills. */
    static class Doc {
        /**
         * target is one of "pt", "HYTZ", "HYFA", "HBCL", "YTCL", "SQ", "spaip", "jdaip", "aip" or
         * "aip0" to "aip3". keepSignedDoc switches on it.
         */
        final String name, url, target;
        /**
         * Set in showDetail. loaded turns true only after a successful download, so each document
         * is fetched at most once.
         */
        String path;
        boolean loaded;

        Doc(String name, String url, String target) {
            this.name = name;
            this.url = url;
            this.target = target;
        }
    }

    TodoWorkflowAction action;
    String messageItemGuid, isTodo, canHandle;
    WebView wvForm;
    View linDoc, linOperate;
    FrameLayout flDoc, flSeal;
    TextView tvTips;
    DJContentView pdfView;
    SealPanel sealPanel;
    MOATodoOperateMenu menu;
    /**
     * Menu positions index this list in iconClick, so the list order is the menu order.
     */
    final List<String> menuItems = new ArrayList<String>();
    final List<Doc> docs = new ArrayList<Doc>();
    Doc currentDoc;
    /**
     * Set once any document is saved and never cleared. It makes openNextStep send "pdf" even if
     * nodes were also written.
     */
    boolean docSaved;
    /** What was written through the seal panel: handwriting nodes, typed text, spaces and newlines. */
    final List<String> nodes = new ArrayList<String>();
    MOAOperationModel currentOperation;
    /** Said under the document while the seal engine's licence is refused. */
    String licenceNote = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);
        setLayout(R.layout.moa_tododetaillayout);
        if (TextUtils.isEmpty(getIntent().getStringExtra("viewtitle"))) {
            getNbBar().setNBTitle("事项详情");
        }
        wvForm = (WebView) findViewById(R.id.wvForm);
        wvForm.getSettings().setJavaScriptEnabled(true);
        wvForm.setWebViewClient(new WebViewClient());
        linDoc = findViewById(R.id.linDoc);
        flDoc = (FrameLayout) findViewById(R.id.flDoc);
        flSeal = (FrameLayout) findViewById(R.id.flSeal);
        tvTips = (TextView) findViewById(R.id.tvTips);
        linOperate = findViewById(R.id.linOperate);
        findViewById(R.id.btnOperate).setOnClickListener(this);

        messageItemGuid = getIntent().getStringExtra("messageitemguid");
        isTodo = getIntent().getStringExtra("istodo");
        canHandle = getIntent().getStringExtra("CanHanle");
        // With no extra the item counts as pending. That selects parseWorkflowInfo in refresh and
        // lets canDeal return true.
        if (isTodo == null) {
            isTodo = "1";
        }
        // These statics outlive the activity. Clearing them stops a previous item's signed files
        // from being passed on with this one.
        HBCLPDFfilepath = HYFAPDFfilepath = HYTZPDFfilepath = YTCLPDFfilepath = SQPDFfilepath = ptPDFfilepath = "";
        aipcontent = spaipcontent = jdaipcontent = "";
        currentXZFYType = "0";
        MOAWorkflowType.FORM_NAME = "";

        action = new TodoWorkflowAction(this);
        showLoading();
        // The reply comes back through refresh.
        action.handleTodo(messageItemGuid, isTodo);
    }

    boolean canDeal() {
        // True only for a pending item whose CanHanle extra is not "-1". It gates the operate bar
        // and the seal panel.
        return "1".equals(isTodo) && !"-1".equals(canHandle);
    }

    @Override
    public void refresh(int taskId, final Object data) {
        // Replies from any other task id are ignored and leave the loading view up.
        if (taskId != 2 && taskId != 6) {
            return;
        }
        hideLoading();
        new JsonResponseHandler(this, (JsonObject) data, new DealCallback() {
            @Override
            public void deal() {
                if ("1".equals(isTodo)) {
                    // A pending item is parsed in full; any other item gets only the brief.
                    action.parseWorkflowInfo((JsonObject) data);
                } else {
                    action.parseWorkflowBrief((JsonObject) data);
                }
                MOAWorkflowType.FORM_NAME = TodoWorkflowAction.gwType;
                showDetail();
            }
        }, null, null, null).handle();
    }

    /**
     * Entries with an empty URL are skipped, so the menu only names documents that can be fetched.
     */
    void addDoc(String name, String url, String target) {
        if (!TextUtils.isEmpty(url)) {
            docs.add(new Doc(name, url, target));
        }
    }

    /** Lists the item's documents by its GWType, fills the menu and shows the form or the first document. */
    void showDetail() {
        String type = TodoWorkflowAction.gwType;
        // Only the first matching type adds its documents. An item of another type gets the PDF
        // URL if there is one, else the AIP URL.
        if ("会议审批".equals(type)) {
            addDoc("审批单", TodoWorkflowAction.hyAipDownloadUrl, "aip");
            addDoc("会议通知", TodoWorkflowAction.hyTzPdfDownloadUrl, "HYTZ");
            addDoc("发文稿", TodoWorkflowAction.hyFaPdfDownloadUrl, "HYFA");
        } else if ("常务会议".equals(type)) {
            addDoc("审批单", TodoWorkflowAction.cwHyAipDownloadUrl, "aip");
            addDoc("会办材料", TodoWorkflowAction.hbclPdfDownloadUrl, "HBCL");
            addDoc("阅提材料", TodoWorkflowAction.ytclPdfDownloadUrl, "YTCL");
        } else if ("一科接待".equals(type)) {
            addDoc("申请单", TodoWorkflowAction.sqdAipDownloadUrl, "aip");
            addDoc("审批单", TodoWorkflowAction.spdAipDownloadUrl, "spaip");
            addDoc("决定签", TodoWorkflowAction.jdqAipDownloadUrl, "jdaip");
        } else if ("行政复议".equals(type)) {
            addDoc("受理审批单", TodoWorkflowAction.slspAipDownloadUrl, "aip0");
            addDoc("延期审批单", TodoWorkflowAction.yqspAipDownloadUrl, "aip1");
            addDoc("决定审批单", TodoWorkflowAction.jdspAipDownloadUrl, "aip2");
            addDoc("决定申请", TodoWorkflowAction.jdsqAipDownloadUrl, "aip3");
            addDoc("正文", TodoWorkflowAction.zwPdfDownloadUrl, "SQ");
        } else if (!TextUtils.isEmpty(TodoWorkflowAction.pdfDownloadUrl)) {
            addDoc("正文", TodoWorkflowAction.pdfDownloadUrl, "pt");
        } else {
            addDoc("正文", TodoWorkflowAction.aipDownloadUrl, "aip");
        }
        String dir = new File(TodoWorkflowAction.getLocalPdfPath()).getParent();
        for (int i = 0; i < docs.size(); i++) {
            // The first document takes the local PDF path itself; the others sit beside it. For
            // example, with three documents the second and third go to dir/GW1.pdf and
            // dir/GW2.pdf.
            docs.get(i).path = i == 0 ? TodoWorkflowAction.getLocalPdfPath() : dir + "/GW" + i + ".pdf";
        }

        // Cleared first because showDetail appends to menuItems.
        menuItems.clear();
        if (!TextUtils.isEmpty(TodoWorkflowAction.formShowUrl)) {
            menuItems.add("表单");
        }
        for (Doc doc : docs) {
            menuItems.add(doc.name);
        }
        menuItems.add("步骤");
        if (TodoWorkflowAction.materialList.size() > 0) {
            menuItems.add("附件");
        }
        getNbBar().nbRightText.setText("更多");
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        // The operate bar shows only when the item can be dealt with and has at least one
        // operation.
        linOperate.setVisibility(canDeal() && TodoWorkflowAction.operationList.size() > 0 ? View.VISIBLE : View.GONE);

        // The form, when there is one, is shown first in place of the first document.
        if (!TextUtils.isEmpty(TodoWorkflowAction.formShowUrl)) {
            showForm();
        } else if (!docs.isEmpty()) {
            showDoc(docs.get(0));
        } else {
            showTips("该事项没有表单和正文");
        }
    }

    void showTips(String text) {
        tvTips.setText(text);
        tvTips.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    void showForm() {
        // Saves the document being left, before it is hidden, so its edits are kept.
        keepSignedDoc();
        linDoc.setVisibility(View.GONE);
        wvForm.setVisibility(View.VISIBLE);
        // The form is loaded only the first time. Later switches back keep the page as it was.
        if (wvForm.getUrl() == null) {
            wvForm.loadUrl(TodoWorkflowAction.formShowUrl);
        }
    }

    /** Shows the document, fetching it first; the seal panel comes with it when this step may sign. */
    void showDoc(final Doc doc) {
        keepSignedDoc();
        wvForm.setVisibility(View.GONE);
        linDoc.setVisibility(View.VISIBLE);
        // The download runs on a BaseTask. On success showDoc is called again, now taking the open
        // path below.
        if (!doc.loaded) {
            showLoading();
            BaseTask task = new BaseTask() {
                @Override
                public Object execute() {
                    return download(doc.url, doc.path);
                }
            };
            task.refreshHandler = new RefreshCallback() {
                @Override
                public void refresh(Object ok) {
                    hideLoading();
                    if (Boolean.TRUE.equals(ok)) {
                        doc.loaded = true;
                        showDoc(doc);
                    } else {
                        // loaded stays false, so choosing the document again retries the download.
                        showTips(doc.name + "下载失败");
                    }
                }
            };
            task.start();
            return;
        }
        // One viewer is created and reused for every document. The seal panel is only added when
        // canDeal holds and the step's CanPDFSign is "1".
        if (pdfView == null) {
            pdfView = new DJContentView(this, false, 0, 0, 1);
            flDoc.addView(pdfView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (canDeal() && TodoWorkflowAction.activityInfo != null
                    && "1".equals(TodoWorkflowAction.activityInfo.CanPDFSign)) {
                sealPanel = new SealPanel(this, pdfView);
                flSeal.addView(sealPanel.getView());
                // runs after the panel's first pre-draw, which asks the licence server
                flSeal.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed at once so the licence check and tip update happen only on the
                        // first pre-draw.
                        flSeal.getViewTreeObserver().removeOnPreDrawListener(this);
                        licenceNote = DJContentView.isLicensed() ? "" : "签章服务未授权：只能浏览和批注，不能签章。";
                        showTips(nodesText());
                        return true;
                    }
                });
            }
        }
        // currentDoc is set before the file is opened, so a later keepSignedDoc knows where this
        // document's signed copy belongs.
        currentDoc = doc;
        pdfView.openFile(doc.path);
        showTips(nodesText());
    }

    /** Fetches url into path; true when the whole file arrived. */
    static Boolean download(String url, String path) {
        try {
            File file = new File(path);
            // Creates the target folder, since the GW files go beside the main path.
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            try {
                // Any status other than 200 returns false and writes nothing.
                if (conn.getResponseCode() != 200) {
                    return false;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                // Reached only after the copy loop ended and both streams were closed without an
                // exception.
                return true;
            } finally {
                // Disconnects whether the copy succeeded, returned false or threw.
                conn.disconnect();
            }
        } catch (IOException e) {
            // Any I/O failure, including a bad URL or timeout, reports false, which refresh shows
            // as a download failure tip.
            return false;
        }
    }

    /** Saves the shown document when it was written on or sealed, and hands it to the static its kind names. */
    void keepSignedDoc() {
        // Nothing happens when no document was opened, when it is unchanged, or when saveFile does
        // not return 1. In those cases docSaved and the statics stay as they were.
        if (currentDoc == null || pdfView == null || !pdfView.isModified() || pdfView.saveFile("") != 1) {
            return;
        }
        docSaved = true;
        String path = currentDoc.path, target = currentDoc.target;
        // PDF kinds store the saved path; AIP kinds store the file's Base64 content.
        if ("pt".equals(target)) {
            ptPDFfilepath = path;
        } else if ("HYTZ".equals(target)) {
            HYTZPDFfilepath = path;
        } else if ("HYFA".equals(target)) {
            HYFAPDFfilepath = path;
        } else if ("HBCL".equals(target)) {
            HBCLPDFfilepath = path;
        } else if ("YTCL".equals(target)) {
            YTCLPDFfilepath = path;
        } else if ("SQ".equals(target)) {
            SQPDFfilepath = path;
        } else if ("spaip".equals(target)) {
            spaipcontent = readBase64(path);
        } else if ("jdaip".equals(target)) {
            jdaipcontent = readBase64(path);
        } else {
            // Covers "aip" and "aip0" to "aip3". For "aip2" the substring from index 3 is "2", so
            // currentXZFYType becomes "2". Plain "aip" has length 3 and leaves the type unchanged.
            aipcontent = readBase64(path);
            if (target.length() > 3) {
                currentXZFYType = target.substring(3);
            }
        }
    }

    /**
     * Reads the whole file into memory and encodes it in one line. It returns "" if the file
     * cannot be read.
     */
    static String readBase64(String path) {
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    String nodesText() {
        // The licence note comes first, then the nodes joined with no separator. For example,
        // nodes "a", " ", "b" give 批注：a b.
        return licenceNote + (nodes.isEmpty() ? "" : "批注：" + TextUtils.join("", nodes));
    }

    @Override
    public void onNBRight() {
        if (menu == null) {
            // Built on the first tap from the items menuItems holds at that moment.
            menu = new MOATodoOperateMenu(this, getNbBar().nbRightText, menuItems.toArray(new String[0]), this);
        }
        menu.showOrDismiss();
    }

    @Override
    public void iconClick(int index) {
        // index is the position in the menu, which matches menuItems.
        String item = menuItems.get(index);
        if ("表单".equals(item)) {
            showForm();
        } else if ("步骤".equals(item)) {
            startActivity(new Intent(getActivity(), MOATodoStepActivity.class));
        } else if ("附件".equals(item)) {
            List<HashMap<String, String>> attachList = new ArrayList<HashMap<String, String>>();
            for (MOAMaterialInfoModel material : TodoWorkflowAction.materialList) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("AttachFileName", material.MaterialInstanceName);
                map.put("AttachDownLoadUrl", material.DownLoadUrl);
                map.put("IsBigFile", material.isBigFile);
                map.put("AttachFileSize", "");
                attachList.add(map);
            }
            Intent intent = new Intent(getActivity(), MOAAttachListActivity.class);
            intent.putExtra("attachList", (Serializable) attachList);
            intent.putExtra("type", "TODO");
            startActivity(intent);
        } else {
            for (Doc doc : docs) {
                // Skips re-opening the document already on screen. A document hidden behind the
                // form is opened again.
                if (doc.name.equals(item) && (doc != currentDoc || linDoc.getVisibility() != View.VISIBLE)) {
                    showDoc(doc);
                }
            }
        }
    }

    /** 办理: the operations of this step. */
    @Override
    public void onClick(View v) {
        // Names are taken in operationList order, so onItemClick's position indexes the same list.
        String[] names = new String[TodoWorkflowAction.operationList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = TodoWorkflowAction.operationList.get(i).OperationName;
        }
        ActionSheet actionSheet = new ActionSheet(getActivity());
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems(names);
        actionSheet.setItemClickListener(this);
        actionSheet.setCancelableOnTouchOutside(true);
        actionSheet.show();
    }

    /** An operation picked: for a choice split (SplitType 20) its branches are chosen first. */
    @Override
    public void onItemClick(int position) {
        currentOperation = TodoWorkflowAction.operationList.get(position);
        // Any SplitType other than "20" goes straight on with no branch choice.
        if (!"20".equals(TodoWorkflowAction.activityInfo.SplitType)) {
            openNextStep(null);
            return;
        }
        final int count = currentOperation.TargetActivityList.size();
        String[] names = new String[count];
        // Every branch starts unticked; the listener below keeps this array in step with the
        // dialog.
        final boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            names[i] = currentOperation.TargetActivityList.get(i).ActivityName;
        }
        new AlertDialog.Builder(this).setTitle("多路选择")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                }).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder guids = new StringBuilder();
                        for (int i = 0; i < count; i++) {
                            if (checked[i]) {
                                // Each ticked branch's guid is followed by ";". For example,
                                // ticking the first and third of guids g1, g2 and g3 gives
                                // "g1;g3;".
                                guids.append(currentOperation.TargetActivityList.get(i).ActivityGuid).append(";");
                            }
                        }
                        // Confirming with nothing ticked only shows a toast and does not open the
                        // next step.
                        if (guids.length() == 0) {
                            ToastUtils.showToast(getActivity(), "请选择分支");
                        } else {
                            openNextStep(guids.toString());
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /** Opens the next step with what was signed or written: the saved documents ("pdf") or the nodes ("nodes"). */
    void openNextStep(String targetGuids) {
        // Saves the shown document first, so its edits count toward docSaved.
        keepSignedDoc();
        String pdfOrNodes = "", content = "";
        // Saved documents win over nodes; with neither, both extras are sent as "".
        if (docSaved) {
            pdfOrNodes = "pdf";
        } else if (!nodes.isEmpty()) {
            pdfOrNodes = "nodes";
            content = TextUtils.join("", nodes);
        }
        Intent intent = new Intent(getActivity(), MOATodoNextStepActivity.class);
        intent.putExtra("operationmodel", currentOperation);
        intent.putExtra("messageitemguid", messageItemGuid);
        intent.putExtra("pdfornodes", pdfOrNodes);
        intent.putExtra("pdfcontent", content);
        if (targetGuids != null) {
            intent.putExtra("choosetargetguids", targetGuids);
        }
        intent.putExtra("viewtitle", "事项处理");
        startActivityForResult(intent, NEXT_STEP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the handled result up to the list and closes. A cancelled next step leaves this
        // screen open.
        if (requestCode == NEXT_STEP && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /** What the seal panel asks of the document (codes of OperationCallback). */
    @Override
    public void OperatedjContentView(int code, HashMap<String, Object> params, DJContentView view) {
        // Codes 1, 10, 2 and 3 append a node, a typed value, a space or a newline. Code 5 removes
        // the last entry, and code 9 clears them all and undoes every change in the view.
        switch (code) {
            case 1:
                nodes.add(String.valueOf(params.get("node")));
                break;
            case 2:
                nodes.add(" ");
                break;
            case 3:
                nodes.add("\n");
                break;
            case 10:
                nodes.add(String.valueOf(params.get("write_nodevalue")));
                break;
            case 5:
                if (!nodes.isEmpty()) {
                    nodes.remove(nodes.size() - 1);
                }
                break;
            case 9:
                nodes.clear();
                view.undoAll(true);
                break;
            case 4:
            case 6:
            case 11:
                // writing goes to the pad or the key field: the document only browses
                view.setCurrAction(0);
                break;
            case 7:
                showPenSettings(view);
                break;
            case 13:
                // Shows the toast unless the view's current action is 5.
                if (view.getCurrAction() != 5) {
                    ToastUtils.showToast(this, "签章未获授权，不能盖章");
                }
                break;
            case 14:
                // Page moves pass the current page plus or minus one straight to gotoPage.
                view.gotoPage(view.getCurrPage() + 1);
                break;
            case 15:
                view.gotoPage(view.getCurrPage() - 1);
                break;
        }
        // The tip is refreshed after every code, so it always matches nodes and the licence note.
        showTips(nodesText());
    }

    void showPenSettings(final DJContentView view) {
        final View layout = getLayoutInflater().inflate(R.layout.moa_djsetting_layout, null);
        new AlertDialog.Builder(this).setTitle("笔迹设置").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each value is the index of the ticked button, or -1 when none is ticked,
                        // which leaves that property unchanged.
                        int width = checkedIndex((RadioGroup) layout.findViewById(R.id.rgPenWidth));
                        int color = checkedIndex((RadioGroup) layout.findViewById(R.id.rgPenColor));
                        if (width >= 0) {
                            // Index 0, 1 or 2 gives a pen width of 2, 4 or 6.
                            view.setPenProp(DJContentView.PEN_WIDTH, (width + 1) * 2);
                        }
                        if (color >= 0) {
                            // The colour index picks one of three fixed ARGB values.
                            view.setPenProp(DJContentView.PEN_COLOR, new int[]{0xff000000, 0xffff0000, 0xff0000ff}[color]);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    static int checkedIndex(RadioGroup group) {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        // Gives the checked button's position among the group's children.
        return checked == null ? -1 : group.indexOfChild(checked);
    }

    @Override
    protected void onDestroy() {
        if (sealPanel != null) {
            // Releases the panel before the viewer it was built on, then frees the viewer's
            // resources.
            sealPanel.release();
        }
        if (pdfView != null) {
            pdfView.disposeResource();
        }
        super.onDestroy();
    }
}
