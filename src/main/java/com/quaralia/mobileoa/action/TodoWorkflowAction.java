package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.log.LogUtil;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.model.MOAFlowInfoModel;
import com.quaralia.mobileoa.model.MOAMaterialInfoModel;
import com.quaralia.mobileoa.model.MOAOperationModel;
import com.quaralia.mobileoa.model.MOATargetActivityInfoModel;
import com.quaralia.mobileoa.model.MOATodoActivityInfoModel;
import com.quaralia.mobileoa.model.MOATodoHandleModel;
import com.quaralia.mobileoa.model.MOATodoOpinionModel;
import com.quaralia.mobileoa.model.MOATransactorModel;
import com.quaralia.mobileoa.request.DeleteWorkflowAttachTask;
import com.quaralia.mobileoa.request.GetOpinionCommTask;
import com.quaralia.mobileoa.request.GetUserOpinionTask;
import com.quaralia.mobileoa.request.StartProcessTask;
import com.quaralia.mobileoa.request.UnHandleListTask;
import com.quaralia.mobileoa.request.WaitHandleDetailDoneTask;
import com.quaralia.mobileoa.request.WaitHandleDetailTask;
import com.quaralia.mobileoa.request.HandleListYiBanTask;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.quaralia.xiantao.task.XT_SZZXGetList_Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TodoWorkflowAction extends ActionBase {

    public List<MOATodoHandleModel> handleList = new ArrayList<MOATodoHandleModel>();
    /**
     * queryHandleList sends this as the handleType; it starts empty until a caller sets it.
     */
    public String clientIdentifier = "";
    /**
     * Read once at construction; querySzzxList treats "0" as generic list tasks and any other
     * value, including null, as the XT task.
     */
    public String isZxld;

    /**
     * parseWorkflowInfo replaces this with a new model on each call; it stays null until the first
     * call, and parseWorkflowBrief never changes it.
     */
    public static MOATodoActivityInfoModel activityInfo;
    public static String pageSize = "";
    public static String canEditZW = "";
    public static String isFirst = "";
    /**
     * These guids are overwritten by parseWorkflowInfo. messageItemGuid keeps its earlier value
     * when a reply lacks MessageItemGuid.
     */
    public static String processGuid = "";
    public static String workItemGuid = "";
    public static String messageItemGuid = "";
    public static String processVersionInstanceGuid = "";
    /**
     * formShowUrl is set by both parse methods. pdfDownloadUrl and aipDownloadUrl are set only for
     * document types outside the special cases.
     */
    public static String formShowUrl = "";
    public static String pdfDownloadUrl = "";
    public static String aipDownloadUrl = "";
    /**
     * attachUrl is rebuilt only when a material of type "webflowattach" is parsed, so otherwise it
     * keeps the previous document's address.
     */
    public static String attachUrl = "";
    /**
     * parseWorkflowInfo clears this list and then may swap in a new list object, so a reference
     * kept from before the parse sees an emptied list.
     */
    public static List<MOAMaterialInfoModel> materialList = new
            ArrayList<MOAMaterialInfoModel>();
    /**
     * This object is only cleared and refilled, never replaced, so references to it stay current.
     */
    public static List<MOAOperationModel> operationList = new
            ArrayList<MOAOperationModel>();
    public static List<MOAFlowInfoModel> flowInfoList = new
            ArrayList<MOAFlowInfoModel>();
    public static String attachCompetence = "";
    public static String gwType = "";
    /**
     * The type-specific URLs below are written only when their key is present and are never reset,
     * so values from an earlier document can remain after a reply of another type.
     */
    public static String hyAipDownloadUrl = "";//会议审批类AIP下载地址
    public static String hyTzPdfDownloadUrl = "";// 会议审批会议通知PDF下载地址
    public static String hyFaPdfDownloadUrl = "";// 会议审批发文稿PDF下载地址
    public static String cwHyAipDownloadUrl = "";//常务会议AIP文件下载地址
    public static String hbclPdfDownloadUrl = "";//会办材料PDF下载地址
    public static String ytclPdfDownloadUrl = "";//阅提材料PDF下载地址
    public static String sqdAipDownloadUrl = "";//申请单AIP
    public static String spdAipDownloadUrl = "";//审批单AIP
    public static String jdqAipDownloadUrl = "";//决定签AIP
    public static String slspAipDownloadUrl = "";//受理审批单AIP
    public static String jdsqAipDownloadUrl = "";//重大决定申请AIP
    public static String jdspAipDownloadUrl = "";//重大决定审批单AIP
    public static String unusedUrl = "";
    public static String zwPdfDownloadUrl = "";//正文PDF
    public static String yqspAipDownloadUrl = "";

    public TodoWorkflowAction(MOABaseActivity activity) {
        super(activity);
        ensureTodoDir();

        isZxld = AppConfigStore.getConfigValue("is_zxld");
    }

    /**
     * Reads UserArea.HandleList, where each element wraps its fields under "Handle". Any
     * exception, such as a missing UserArea or a non-array value, is logged and the empty list
     * created first is returned.
     */
    public static List<MOATodoHandleModel> parseHandleList(JsonObject json) {
        // 得到JsonObject
        List<MOATodoHandleModel> handleList = new ArrayList<MOATodoHandleModel>();
        try {
            JsonObject UserArea = json.get("UserArea").getAsJsonObject();
            JsonArray HandleList = UserArea.getAsJsonArray("HandleList");
            handleList = JsonListParser.parseList(HandleList, MOATodoHandleModel.class, "Handle");
            Log.i("bs", handleList.toString());
        } catch (Exception e) {
            LogUtil.log("handleList is Null");
        }
        return handleList;
    }

    /**
     * Same as parseHandleList, but it reads the SZZXList array with elements wrapped under
     * "SZZXInfo".
     */
    public static List<MOATodoHandleModel> parseSzzxList(JsonObject json) {
        // 得到JsonObject
        List<MOATodoHandleModel> handleList = new ArrayList<MOATodoHandleModel>();
        try {
            JsonObject UserArea = json.get("UserArea").getAsJsonObject();
            JsonArray HandleList = UserArea.getAsJsonArray("SZZXList");
            handleList = JsonListParser.parseList(HandleList, MOATodoHandleModel.class, "SZZXInfo");
            Log.i("bs", handleList.toString());
        } catch (Exception e) {
            LogUtil.log("handleList is Null");
        }
        return handleList;
    }

    /**
     * Stores the launching intent's CustomURL extra. When the extra is null or empty, the key is
     * removed, so getCustomUrl cannot return a URL left from an earlier launch.
     */
    public static void saveCustomUrl(Activity act) {
        String customUrl = act.getIntent().getStringExtra("CustomURL");
        if (customUrl != null && customUrl.length() > 0) {
            AppConfigStore.setConfigValue("TodoCustomURL", customUrl);
        } else {
            AppConfigStore.removeConfigValue("TodoCustomURL");
        }

    }

    public static String getCustomUrl() {
        return AppConfigStore.getConfigValue("TodoCustomURL");
    }

    /** 流程接口地址（意见等），与待办详情、办理同一服务 */
    public static String getWorkflowServiceUrl() {
        return ServerConfig.getOaWebServiceUrl();
    }

    /**
     * One fixed file name inside the directory that ensureTodoDir creates, so each document uses
     * the same local path.
     */
    public static String getLocalPdfPath() {
        return AppUtil.getStoragePath() + "/attach/todo/GW.pdf";
    }

    /**
     * <b>loadTodoList</b>
     * <p>
     * 加载待办列表
     * </p>
     */
    public void loadTodoList(String msgType, RefreshCallback handler) {
        // This task gets no activity listener; its result goes only to the given refresh callback.
        StartProcessTask task = new StartProcessTask(msgType);
        task.refreshHandler = handler;
        task.start();
    }

    /**
     * <b>handleTodo</b>
     * <p>
     * 办理待办
     * </p>
     *
     * @param messageItemGuid 待办消息Guid
     */
    public void handleTodo(String messageItemGuid, String type) {
        // A type of "1" requests the pending detail with id 2, and any other value requests the
        // done detail with id 6. A null type throws here.
        if (type.equals("1")) {
            WaitHandleDetailTask task = new WaitHandleDetailTask(2, (NbBarListener) activity);
            task.messageItemGuid = messageItemGuid;
            task.start();
        } else {
            WaitHandleDetailDoneTask task = new WaitHandleDetailDoneTask(6, (NbBarListener) activity);
            task.messageItemGuid = messageItemGuid;
            task.start();
        }

    }

    /**
     * <b>queryHandleList</b>
     * <p>
     * 查询待办、已办
     * </p>
     *
     * @param keyword-查询关键字
     * @param bIsList -是否显示待办列表 true-待办 false-已办
     * @param page-   分页索引
     * @param size--每页显示记录数
     */
    public void queryHandleList(String keyword, boolean bIsList, int page, int size) {
        // True starts the pending-list query and false the done-list query, both with task id 1;
        // page and size are sent as decimal strings, and only the pending query sets an empty
        // messageType.
        if (bIsList) {
            UnHandleListTask task = new
                    UnHandleListTask(1, (NbBarListener) activity);
            task.currentPageIndex = String.valueOf(page);
            task.handleType = clientIdentifier;
            task.keyWord = keyword;
            task.messageType = "";
            task.pageSize = String.valueOf(size);
            task.start();
        } else {
            HandleListYiBanTask task = new
                    HandleListYiBanTask(1, (NbBarListener) activity);
            task.currentPageIndex = String.valueOf(page);
            task.handleType = clientIdentifier;
            task.keyWord = keyword;
            task.pageSize = String.valueOf(size);
            task.start();
        }
    }

    /**
     * <b>showOpinionPicker</b>
     * <p>
     * 展示拟办意见选择
     * </p>
     *
     * @param opinionList 预拟意见列表
     * @param edit---编辑框
     */
    public void showOpinionPicker(String[] opinionList, EditText edit) {
        // Each tap appends to the edit box rather than replacing it, because OpinionPickListener
        // indexes this same array with the tapped row.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("意见选择");
        builder.setItems(opinionList, new OpinionPickListener(this, edit, opinionList));
        builder.create().show();
    }

    /**
     * <b>parseWorkflowInfo</b>
     * <p>
     * 解析待办信息
     * </p>
     *
     * @param json 接口回传数据
     */
    public void parseWorkflowInfo(JsonObject json) {
        // UserArea must be present or this throws. The workflow object is looked up as
        // "Workflowinfo" and, when that key is missing, as "Worklowinfo"; if neither exists,
        // getAsJsonObject is called on null and throws.
        JsonObject UserArea = json.get("UserArea").getAsJsonObject();
        JsonObject Workflowinfo = null;
        if (UserArea.get("Workflowinfo") == null) {
            Workflowinfo = UserArea.get("Worklowinfo").getAsJsonObject();
        } else {
            Workflowinfo = UserArea.get("Workflowinfo").getAsJsonObject();
        }
        // These four keys are required; a missing one throws out of the method, leaving static
        // fields assigned before it updated and the rest from the previous reply.
        canEditZW = Workflowinfo.get("CanEditZW").getAsString();
        isFirst = Workflowinfo.get("IsFirst").getAsString();
        processGuid = Workflowinfo.get("ProcessGuid").getAsString();
        formShowUrl = Workflowinfo.get("FormShowUrl").getAsString();
        // A missing key anywhere in this block silently ends it, while assignments already made in
        // the block stay.
        try {
            gwType = Workflowinfo.get("GWType").getAsString();
            // Meeting-approval documents take their three URLs from the HYUrl object, and all
            // three keys are required.
            if ("会议审批".equals(gwType)) {
                JsonObject HYUrl = Workflowinfo.get("HYUrl").getAsJsonObject();
                hyAipDownloadUrl = HYUrl.get("AIPDownloadUrl").getAsString();
                hyTzPdfDownloadUrl = HYUrl.get("HYTZPDFDownloadUrl").getAsString();
                hyFaPdfDownloadUrl = HYUrl.get("HYFAPDFDownloadUrl").getAsString();
            } else if ("常务会议".equals(gwType)) {
                JsonObject CWHYUrl = Workflowinfo.get("CWHYUrl").getAsJsonObject();
                cwHyAipDownloadUrl = CWHYUrl.get("AIPDownloadUrl").getAsString();
                hbclPdfDownloadUrl = CWHYUrl.get("HBCLPDFDownloadUrl").getAsString();
                ytclPdfDownloadUrl = CWHYUrl.get("YTCLPDFDownloadUrl").getAsString();
            } else if ("一科接待".equals(gwType)) {
                JsonObject JDUrl = Workflowinfo.get("JDUrl").getAsJsonObject();
                if (JDUrl.get("SQDAIPDownloadUrl") != null) {
                    sqdAipDownloadUrl = JDUrl.get("SQDAIPDownloadUrl").getAsString();
                }
                if (JDUrl.get("SPDAIPDownloadUrl") != null) {
                    spdAipDownloadUrl = JDUrl.get("SPDAIPDownloadUrl").getAsString();
                }
                if (JDUrl.get("JDQDAIPDownloadUrl") != null) {
                    jdqAipDownloadUrl = JDUrl.get("JDQDAIPDownloadUrl").getAsString();
                }
            } else if ("行政复议".equals(gwType)) {
                JsonObject XZFYUrl = Workflowinfo.get("XZFYUrl").getAsJsonObject();
                if (XZFYUrl.get("SLSPAIPDownloadUrl") != null) {
                    slspAipDownloadUrl = XZFYUrl.get("SLSPAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("JDSQAIPDownloadUrl") != null) {
                    jdsqAipDownloadUrl = XZFYUrl.get("JDSQAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("JDSPAIPDownloadUrl") != null) {
                    jdspAipDownloadUrl = XZFYUrl.get("JDSPAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("YQSPAIPDownloadUrl") != null) {
                    yqspAipDownloadUrl = XZFYUrl.get("YQSPAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("ZWPDFDownloadUrl") != null) {
                    zwPdfDownloadUrl = XZFYUrl.get("ZWPDFDownloadUrl").getAsString();
                }
            } else {
                // For any other type, including an empty one, the PDF and AIP URLs come straight
                // from Workflowinfo.
                pdfDownloadUrl = Workflowinfo.get("PDFDownloadUrl").getAsString();
                aipDownloadUrl = Workflowinfo.get("AIPDownloadUrl").getAsString();
            }
        } catch (Exception e) {
        }
        // WaitHandleInfo, WorkItemGuid and ProcessVersionInstanceGuid are required, while
        // MessageItemGuid may be missing.
        JsonObject WaitHandleInfo = Workflowinfo.get("WaitHandleInfo").getAsJsonObject();
        workItemGuid = WaitHandleInfo.get("WorkItemGuid").getAsString();
        processVersionInstanceGuid = WaitHandleInfo.get("ProcessVersionInstanceGuid").getAsString();
        try {
            messageItemGuid = WaitHandleInfo.get("MessageItemGuid").getAsString();
        } catch (Exception e) {
        }
        JsonObject ActivityInfo = Workflowinfo.get("ActivityInfo").getAsJsonObject();
        // A fresh model is made here; its SplitType may later be forced to "10" by the operation
        // loop.
        activityInfo = new MOATodoActivityInfoModel();
        activityInfo.ActivityDispName = ActivityInfo.get("ActivityDispName").getAsString();
        activityInfo.ActivityGuid = ActivityInfo.get("ActivityGuid").getAsString();
        activityInfo.ActivityName = ActivityInfo.get("ActivityName").getAsString();
        activityInfo.SplitType = ActivityInfo.get("SplitType").getAsString();
        activityInfo.CanPDFSign = ActivityInfo.get("CanPDFSign").getAsString();
        // attachCompetence is kept as a static field, not on activityInfo.
        attachCompetence = ActivityInfo.get("AttachCompetence").getAsString();
        // The old list is cleared before parsing, so if MaterialList is missing or malformed,
        // materialList ends up empty.
        materialList.clear();
        try {
            JsonArray MaterialList = Workflowinfo.get("MaterialList").getAsJsonArray();
            materialList = JsonListParser.parseList(MaterialList, MOAMaterialInfoModel.class, "MaterialInfo");
            for (MOAMaterialInfoModel model : materialList) {
                // When several materials are "webflowattach", the last one wins. A material with a
                // null MaterialType throws, which the catch swallows and which stops the loop.
                if (model.MaterialType.equals("webflowattach")) {
                    // For interface address A and DownLoadUrl D the result is A/OAWebService/D,
                    // since File.separator is "/" on Android.
                    attachUrl = ServerConfig.getInterfaceAddress() + File.separator + "OAWebService/" + model
                            .DownLoadUrl;
                }
            }
        } catch (Exception e) {
        }
        operationList.clear();
        // Only a real JsonArray is read; an object, primitive or JSON null leaves operationList
        // empty. A missing key returns null and getClass throws.
        Class classType = Workflowinfo.get("OperationList").getClass();
        if (JsonArray.class == classType) {
            JsonArray OperationList = Workflowinfo.get("OperationList").getAsJsonArray();
            for (JsonElement modelElement : OperationList) {
                MOAOperationModel model = new MOAOperationModel();
                // Each array element wraps its fields under "OperationInfo", and every key read
                // below is required.
                JsonObject OperationInfo = modelElement.getAsJsonObject().get("OperationInfo").getAsJsonObject();
                model.OperationGuid = OperationInfo.get("OperationGuid").getAsString();
                model.OperationName = OperationInfo.get("OperationName").getAsString();
                model.Is_RequireOpinion = OperationInfo.get("Is_RequireOpinion").getAsString();
                model.Is_ShowOperationPage = OperationInfo.get("Is_ShowOperationPage").getAsString();
                model.DefaultOpinion = OperationInfo.get("DefaultOpinion").getAsString();
                model.IsSongPY = OperationInfo.get("IsSongPY").getAsString();
                model.PYNeedUsers = OperationInfo.get("PYNeedUsers").getAsString();
                model.OperationType = OperationInfo.get("OperationType").getAsString();
                List<MOATargetActivityInfoModel> list = new ArrayList<MOATargetActivityInfoModel>();//用于存放阅读新增
                // When both flags are "1", a synthetic "yuedu" reading target goes first in the
                // list, and the shared activityInfo.SplitType becomes "10" for the whole activity,
                // not just this operation.
                if (model.IsSongPY.equals("1") && model.PYNeedUsers.equals("1")) {//新增阅读
                    MOATargetActivityInfoModel amodel = new MOATargetActivityInfoModel();
                    amodel.ActivityGuid = "yuedu";
                    amodel.ActivityName = "阅读";
                    // Fixed values for the synthetic target: editable "10", max transactor count
                    // "0" and user selection shown, with empty transactor models.
                    amodel.Is_TargetTransactor_Editable = "10";
                    amodel.TransactorAllowMaxCount = "0";
                    amodel.Is_ShowSelectUser = "1";
                    amodel.DefaultTransactorList = new MOATransactorModel();
                    amodel.TransactorFilterList = new MOATransactorModel();
                    list.add(amodel);
                    activityInfo.SplitType = "10";
                }
                // If TargetActivityList is not an array, the operation keeps only the synthetic
                // target, if one was added, or an empty list.
                Class classType2 = OperationInfo.get("TargetActivityList").getClass();
                if (JsonArray.class == classType2) {
                    JsonArray TargetActivityList = OperationInfo.get("TargetActivityList").getAsJsonArray();
                    for (JsonElement aModelElement : TargetActivityList) {
                        JsonObject TargetActivityInfo = aModelElement.getAsJsonObject().get("TargetActivityInfo")
                                .getAsJsonObject();
                        MOATargetActivityInfoModel amodel = new MOATargetActivityInfoModel();
                        amodel.ActivityGuid = TargetActivityInfo.get("ActivityGuid").getAsString();
                        amodel.ActivityName = TargetActivityInfo.get("ActivityName").getAsString();
                        amodel.Is_TargetTransactor_Editable = TargetActivityInfo.get
                                ("Is_TargetTransactor_Editable").getAsString();
                        amodel.TransactorAllowMaxCount = TargetActivityInfo.get("TransactorAllowMaxCount").getAsString();
                        amodel.Is_ShowSelectUser = TargetActivityInfo.get("Is_ShowSelectUser").getAsString();
                        MOATransactorModel cmodel = new MOATransactorModel();
                        // The default transactor is read only when it is a JSON object; otherwise
                        // an empty model is set, so this field is never left null.
                        if (TargetActivityInfo.get("DefaultTransactorList").isJsonObject()) {
                            JsonObject DefaultTransactorList = TargetActivityInfo.get("DefaultTransactorList")
                                    .getAsJsonObject();
                            cmodel.UserGuid = DefaultTransactorList.get("UserGuid").getAsString();
                            cmodel.UserName = DefaultTransactorList.get("UserName").getAsString();
                            amodel.DefaultTransactorList = cmodel;
                        } else {
                            amodel.DefaultTransactorList = new MOATransactorModel();
                        }
                        MOATransactorModel dmodel = new MOATransactorModel();
                        // Same handling as the default transactor: an object is read, and anything
                        // else becomes an empty model.
                        if (TargetActivityInfo.get("TransactorFilterList").isJsonObject()) {
                            JsonObject TransactorFilterList = TargetActivityInfo.get("TransactorFilterList")
                                    .getAsJsonObject();
                            dmodel.UserGuid = TransactorFilterList.get("UserGuid").getAsString();
                            dmodel.UserName = TransactorFilterList.get("UserName").getAsString();
                            amodel.TransactorFilterList = dmodel;
                        } else {
                            amodel.TransactorFilterList = new MOATransactorModel();
                        }

                        list.add(amodel);
                    }

                }
                // Target order is the synthetic reading target first, then the server's targets in
                // array order.
                model.TargetActivityList = list;
                operationList.add(model);
            }
        }
        flowInfoList.clear();
        // The flow list was cleared above, so a non-array FlowInfoLst leaves it empty.
        Class classType3 = Workflowinfo.get("FlowInfoLst").getClass();
        if (JsonArray.class == classType3) {
            JsonArray FlowInfoLst = Workflowinfo.get("FlowInfoLst").getAsJsonArray();
            flowInfoList = JsonListParser.parseList(FlowInfoLst, MOAFlowInfoModel.class, "FlowInfo");
        }
    }

    /**
     * A lighter parse of the same reply shape. It leaves activityInfo, the guids and isFirst
     * unchanged, forces canEditZW to "0", and clears operationList, so no operations are available
     * afterwards. The URL block behaves the same as in parseWorkflowInfo.
     */
    public void parseWorkflowBrief(JsonObject json) {
        JsonObject UserArea = json.get("UserArea").getAsJsonObject();
        JsonObject Workflowinfo = null;
        if (UserArea.get("Workflowinfo") == null) {
            Workflowinfo = UserArea.get("Worklowinfo").getAsJsonObject();
        } else {
            Workflowinfo = UserArea.get("Workflowinfo").getAsJsonObject();
        }
        formShowUrl = Workflowinfo.get("FormShowUrl").getAsString();
        try {
            gwType = Workflowinfo.get("GWType").getAsString();
            if ("会议审批".equals(gwType)) {
                JsonObject HYUrl = Workflowinfo.get("HYUrl").getAsJsonObject();
                hyAipDownloadUrl = HYUrl.get("AIPDownloadUrl").getAsString();
                hyTzPdfDownloadUrl = HYUrl.get("HYTZPDFDownloadUrl").getAsString();
                hyFaPdfDownloadUrl = HYUrl.get("HYFAPDFDownloadUrl").getAsString();
            } else if ("常务会议".equals(gwType)) {
                JsonObject CWHYUrl = Workflowinfo.get("CWHYUrl").getAsJsonObject();
                cwHyAipDownloadUrl = CWHYUrl.get("AIPDownloadUrl").getAsString();
                hbclPdfDownloadUrl = CWHYUrl.get("HBCLPDFDownloadUrl").getAsString();
                ytclPdfDownloadUrl = CWHYUrl.get("YTCLPDFDownloadUrl").getAsString();
            } else if ("一科接待".equals(gwType)) {
                JsonObject JDUrl = Workflowinfo.get("JDUrl").getAsJsonObject();
                if (JDUrl.get("SQDAIPDownloadUrl") != null) {
                    sqdAipDownloadUrl = JDUrl.get("SQDAIPDownloadUrl").getAsString();
                }
                if (JDUrl.get("SPDAIPDownloadUrl") != null) {
                    spdAipDownloadUrl = JDUrl.get("SPDAIPDownloadUrl").getAsString();
                }
                if (JDUrl.get("JDQDAIPDownloadUrl") != null) {
                    jdqAipDownloadUrl = JDUrl.get("JDQDAIPDownloadUrl").getAsString();
                }
            } else if ("行政复议".equals(gwType)) {
                JsonObject XZFYUrl = Workflowinfo.get("XZFYUrl").getAsJsonObject();
                if (XZFYUrl.get("SLSPAIPDownloadUrl") != null) {
                    slspAipDownloadUrl = XZFYUrl.get("SLSPAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("JDSQAIPDownloadUrl") != null) {
                    jdsqAipDownloadUrl = XZFYUrl.get("JDSQAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("JDSPAIPDownloadUrl") != null) {
                    jdspAipDownloadUrl = XZFYUrl.get("JDSPAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("YQSPAIPDownloadUrl") != null) {
                    yqspAipDownloadUrl = XZFYUrl.get("YQSPAIPDownloadUrl").getAsString();
                }
                if (XZFYUrl.get("ZWPDFDownloadUrl") != null) {
                    zwPdfDownloadUrl = XZFYUrl.get("ZWPDFDownloadUrl").getAsString();
                }
            } else {
                pdfDownloadUrl = Workflowinfo.get("PDFDownloadUrl").getAsString();
                aipDownloadUrl = Workflowinfo.get("AIPDownloadUrl").getAsString();
            }
        } catch (Exception e) {
        }

        // Forcing "0" here overrides whatever the last full parse stored.
        canEditZW = "0";
        operationList.clear();
        try {
            // materialList is not cleared here, so a missing MaterialList keeps the previous
            // document's materials.
            JsonArray MaterialList = Workflowinfo.get("MaterialList").getAsJsonArray();
            materialList = JsonListParser.parseList(MaterialList, MOAMaterialInfoModel.class, "MaterialInfo");
            for (MOAMaterialInfoModel model : materialList) {
                if (model.MaterialType.equals("webflowattach")) {
                    attachUrl = ServerConfig.getInterfaceAddress() + File.separator + "OAWebService/" + model
                            .DownLoadUrl;
                }
            }
            // pdfDownloadUrl is read again from the top level; it sits inside the same try, so a
            // failure in the material parse skips it, and a missing key leaves the earlier value.
            pdfDownloadUrl = Workflowinfo.get("PDFDownloadUrl").getAsString();
        } catch (Exception e) {
        }
        // flowInfoList is not cleared in this method, so a non-array FlowInfoLst keeps the earlier
        // flow list. A missing key makes getClass throw.
        Class classType3 = Workflowinfo.get("FlowInfoLst").getClass();
        if (JsonArray.class == classType3) {
            JsonArray FlowInfoLst = Workflowinfo.get("FlowInfoLst").getAsJsonArray();
            flowInfoList = JsonListParser.parseList(FlowInfoLst, MOAFlowInfoModel.class, "FlowInfo");
        }
    }

    /**
     * <b>parseOpinionList</b>
     * <p>
     * 解析意见列表
     * </p>
     *
     * @param json-数据
     */
    public List<MOATodoOpinionModel> parseOpinionList(JsonObject json) {
        // UserArea is read outside the try, so its absence throws. A missing or non-array
        // OpinionList returns the empty list.
        List<MOATodoOpinionModel> opinionList = new ArrayList<MOATodoOpinionModel>();
        JsonObject UserArea = json.get("UserArea").getAsJsonObject();
        try {
            JsonArray OpinionList = UserArea.get("OpinionList").getAsJsonArray();
            opinionList = JsonListParser.parseList(OpinionList, MOATodoOpinionModel.class, "OpinionInfo");
        } catch (Exception e) {
        }
        return opinionList;
    }

    /**
     * <b>loadWorkflowTodo</b>
     * <p>
     * 加载待办详情
     * </p>
     */
    public void loadWorkflowTodo() {
        // Only starts a common-opinion request with id 3, and its reply goes to the activity's
        // listener.
        GetOpinionCommTask task = new GetOpinionCommTask(3, (NbBarListener) activity);
        task.start();
    }

    /**
     * <b>loadFlowList</b>
     * <p>
     * 获取流转列表
     * </p>
     */
    public void loadFlowList() {
        // Only starts a user-opinion request with id 4.
        GetUserOpinionTask task = new
                GetUserOpinionTask(4, (NbBarListener) activity);
        task.start();

    }

    /**
     * <b>loadSignatureTask</b>
     * <p>
     * 上传签名
     * </p>
     *
     * @param imgData        -图片
     * @param materialGuid:String
     */
    public void loadSignatureTask(String imgData, String materialGuid) {

        // Starts a delete-attachment request with id 7, with no fields set on the task here.
        DeleteWorkflowAttachTask task = new
                DeleteWorkflowAttachTask(7, (NbBarListener) activity);
        task.start();
    }

    public void querySzzxList(String keyword, boolean bIsList, int page, int size) {
        // Written as "0".equals so a null isZxld goes to the else branch instead of throwing. The
        // "0" branch sends the fixed handleType "SZZXClientIdentifier" instead of
        // clientIdentifier.
        if ("0".equals(isZxld)) {
            if (bIsList) {
                UnHandleListTask task = new
                        UnHandleListTask(1, (NbBarListener) activity);
                task.currentPageIndex = String.valueOf(page);
                task.handleType = "SZZXClientIdentifier";
                task.keyWord = keyword;
                task.messageType = "";
                task.pageSize = String.valueOf(size);
                task.start();
            } else {
                HandleListYiBanTask task = new
                        HandleListYiBanTask(1, (NbBarListener) activity);
                task.currentPageIndex = String.valueOf(page);
                task.handleType = "SZZXClientIdentifier";
                task.keyWord = keyword;
                task.pageSize = String.valueOf(size);
                task.start();
            }
        } else {
            // The XT task uses its own field names for keyword, page index and page size, and also
            // uses task id 1.
            XT_SZZXGetList_Task task = new XT_SZZXGetList_Task(1, (NbBarListener) activity);
            task.KeyWords = keyword;
            task.CurrentPageIndex = String.valueOf(page);
            task.PageSize = String.valueOf(size);
            task.start();
        }
    }

    /**
     * Called from the constructor so the directory for getLocalPdfPath is prepared whenever an
     * action object is made. mkdirs also creates missing parent directories.
     */
    private void ensureTodoDir() {
        String dirPath = AppUtil.getStoragePath() + "/attach/todo";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
