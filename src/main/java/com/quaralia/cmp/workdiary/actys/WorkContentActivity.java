/*
 * Shows one work-diary day in two tabs, the day's work entries and its expense items, and lets the
 * user add, edit, delete and submit them and write a work reflection. onResume starts the request
 * for the visible tab, and every service reports back through refresh(), which reads the shared
 * taskId field to tell which result has arrived. The lists list and drfylist hold their records in
 * the same order as the item views in ll_gznr and ll_drfy, and deletions rely on that. The
 * reflection text is kept in AppConfigStore under userguid + title until a submit succeeds. A
 * status of 评审结果 or 已审 hides submit and disables or skips every edit action.
 */
package com.quaralia.cmp.workdiary.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quaralia.cmp.workdiary.model.DRFYListModel;
import com.quaralia.cmp.workdiary.model.WorkListModel;
import com.quaralia.cmp.workdiary.service.DeleteBaoxiaoDetail;
import com.quaralia.cmp.workdiary.service.DeleteRZDetail;
import com.quaralia.cmp.workdiary.service.GetBaoxiaoDetail;
import com.quaralia.cmp.workdiary.service.GetRZDetail;
import com.quaralia.cmp.workdiary.service.RZSubmitSave;
import com.quaralia.cmp.workdiary.util.DiaryUtils;
import com.quaralia.frame.common.status.ErrorMessages;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.parser.JsonListParser;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.json.JsonUtil;
import com.quaralia.frame.core.task.RefreshCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WorkContentActivity extends MOABaseActivity implements OnClickListener, RefreshCallback {

    /**
     * Work-content records from the last GetRZDetail reply; index i matches child i of ll_gznr,
     * because the reflection and review blocks are appended only after all item views.
     */
    List<WorkListModel> list = new ArrayList<WorkListModel>();
    /**
     * Expense records from the last GetBaoxiaoDetail reply; index i matches child i of ll_drfy,
     * which holds only item views.
     */
    List<DRFYListModel> drfylist = new ArrayList<DRFYListModel>();
    
    //返回的日志标题(日期)
    String title = "";
    //返回日志状态 如"评审结果"、"已审"
    String status = "";
    //当前所在的页面 工作内容和当日费用 "gznr"和"drfy"
    String witchPage = "gznr";
    //当日费用是否已加载 "0"和"1"
    String loadType = "0";
    //工作心得
    String Experience = "";
    //点评意见
    String ldps = "";
    //日志记录APP端主键guid
    public static String RZRowGuid = "";
    //工作内容记录ID
    String RZDetailRowGuid = "";
    //费用主键ID
    String FYRowGuid = "";
    
    //当前选中的工作内容和费用记录
    WorkListModel wlm = new WorkListModel();
    /**
     * Record last tapped in the expense tab, read by its edit menu to fill the edit screen's
     * extras.
     */
    DRFYListModel fylm = new DRFYListModel();

    /**
     * Current user id, used as the prefix of the local reflection key userguid + title.
     */
    String userguid;

    /**
     * Whole-tab containers; the 工作内容 and 当日费用 buttons show one and hide the other.
     */
    LinearLayout ll_workcontent_gznr, ll_workcontent_drfy;
    /**
     * Bottom action bars; the tab buttons make the bar matching the visible tab visible and the
     * other one GONE.
     */
    LinearLayout ll_workcontentfragment_bottom, ll_workcontentfragment_bottom_drfy, ll_workcontentfragment_bottom_gznr;
    Button bt_gznr_add, btn_workcontent_xinde, btn_workcontent_cgfy, btn_workcontent_qtfy, btn_intradaycost_jiaban,
            btn_workcontent_gznr, btn_workcontent_drfy;
    /**
     * ll_gznr receives work item views and the reflection and review blocks; ll_drfy receives
     * expense item views.
     */
    LinearLayout ll_gznr, ll_drfy;

    //异步请求任务编号
    public static final int RZSaveTaskId = 3;
    /**
     * Each id tells refresh() which branch should parse the result.
     */
    public static final int GetGongZuoRZ_GetRZDetailTaskId = 1;
    public static final int GetGongZuoRZ_GetBaoXiaoDetailTaskId = 2;
    public static final int RZDeleteTaskId = 4;
    public static final int FYDeleteTaskId = 5;

    /**
     * Records which request the next refresh() result belongs to. Each request sets it just before
     * start(), so starting another request before a result arrives makes that result go to the
     * newer branch; only the cost request waits for a pending work-content reply (rzDetailPending).
     */
    int taskId;

    //工作内容请求是否尚未返回
    boolean rzDetailPending = false;

    /**
     * Formats the calendar as year-month-day with two-digit month and day, adding 1 to the
     * zero-based Calendar.MONTH, so month 0 and day 5 become "01" and "05". The result is compared
     * as a string with title, which only orders correctly if title uses the same zero-padded form.
     */
    private String getShowDate(Calendar calendar) {
        StringBuffer temp = new StringBuffer("");
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        temp.append(year >= 100 ? year + "" : "0" + year);
        temp.append("-");
        temp.append((month + 1) >= 10 ? (month + 1) + "" : "0" + (month + 1));
        temp.append("-");
        temp.append(date >= 10 ? date + "" : "0" + date);
        return temp.toString();
    }

    /**
     * Moves the passed calendar by day days in place; callers use that side effect and ignore the
     * returned day-of-month string.
     */
    private String getDate(Calendar c, int day) {
        c.add(Calendar.DAY_OF_MONTH, day);
        return c.get(Calendar.DAY_OF_MONTH) + "";
    }

    /**
     * Reads the diary date (title) and status from the intent and wires the buttons. Loading is
     * left to onResume, which Android runs after onCreate, so the progress shown here is hidden by
     * the first refresh().
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("Cal");
		status = getIntent().getStringExtra("status");

		setLayout(R.layout.cmp_workcontent);
		getNbBar().setNBTitle(title);
		getNbBar().nbRightText.setText("提交");
		userguid = AppConfigStore.getValue("MOAConfigKeys_UserGuid");

        btn_workcontent_xinde = (Button) findViewById(R.id.btn_workcontent_xinde);
        btn_workcontent_xinde.setOnClickListener(this);
        
        btn_intradaycost_jiaban= (Button) findViewById(R.id.btn_intradaycost_jiaban);
        btn_intradaycost_jiaban.setOnClickListener(this);
        
        btn_workcontent_cgfy = (Button) findViewById(R.id.btn_workcontent_cgfy);
        btn_workcontent_cgfy.setOnClickListener(this);
        
        btn_workcontent_qtfy = (Button) findViewById(R.id.btn_workcontent_qtfy);
        btn_workcontent_qtfy.setOnClickListener(this);
        bt_gznr_add = (Button) findViewById(R.id.bt_gznr_add);
        bt_gznr_add.setOnClickListener(this);
        
        btn_workcontent_gznr = (Button) findViewById(R.id.btn_workcontent_gznr);
        btn_workcontent_gznr.setOnClickListener(this);
        
        btn_workcontent_drfy = (Button) findViewById(R.id.btn_workcontent_drfy);
        btn_workcontent_drfy.setOnClickListener(this);
        
        ll_workcontent_gznr = (LinearLayout) findViewById(R.id.ll_workcontent_gznr);
        ll_gznr = (LinearLayout) findViewById(R.id.ll_gznr);
        ll_drfy = (LinearLayout) findViewById(R.id.ll_drfy);

        ll_workcontent_drfy = (LinearLayout) findViewById(R.id.ll_workcontent_drfy);
        ll_workcontentfragment_bottom = (LinearLayout) findViewById(R.id.ll_workcontentfragment_bottom);

        ll_workcontentfragment_bottom_drfy = (LinearLayout) findViewById(R.id.ll_workcontentfragment_bottom_drfy);
        ll_workcontentfragment_bottom_gznr = (LinearLayout) findViewById(R.id.ll_workcontentfragment_bottom_gznr);
        RZRowGuid = this.getIntent().getStringExtra("RZRowGuid");
        // A missing RZRowGuid extra becomes "" so it can be sent as a request parameter and
        // compared without a null check.
        RZRowGuid = RZRowGuid == null ? "" : RZRowGuid;
        // Reviewed diaries are read-only: submit is hidden and every add/reflection button is
        // disabled. The item click menus in refresh() check the same two statuses.
        if ("评审结果".equals(status) || "已审".equals(status)) {
			getNbBar().nbRightText.setVisibility(View.GONE);
			bt_gznr_add.setEnabled(false);
			btn_workcontent_xinde.setEnabled(false);
			btn_intradaycost_jiaban.setEnabled(false);
			btn_workcontent_cgfy.setEnabled(false);
			btn_workcontent_qtfy.setEnabled(false);
		} else {
			getNbBar().nbRightText.setVisibility(View.VISIBLE);
			bt_gznr_add.setEnabled(true);
			btn_workcontent_xinde.setEnabled(true);
			btn_intradaycost_jiaban.setEnabled(true);
			btn_workcontent_cgfy.setEnabled(true);
			btn_workcontent_qtfy.setEnabled(true);
		}
        
        this.showProgress();
        
        
    }

    /**
     * Single callback for all five requests, dispatched on taskId. A null result shows the
     * framework error status. A result of "anyType{}" is treated as an empty reply.
     */
    @Override
    public void refresh(Object resultObj) {
        // Handles a work-content reply that arrived after the user switched to the cost tab. The
        // cost request was skipped then, because onClick checks rzDetailPending.
        if (taskId == GetGongZuoRZ_GetRZDetailTaskId && rzDetailPending) {
            rzDetailPending = false;
            if (witchPage.equals("drfy") && loadType.equals("0")) {
                // Re-enters with rzDetailPending now false, so the work-content reply is rendered
                // while taskId still equals GetGongZuoRZ_GetRZDetailTaskId. Only after that does
                // initDRFYData overwrite taskId and start the cost request.
                refresh(resultObj);
                initDRFYData();
                return;
            }
        }
        this.hideProgress();
        this.hideLoading();
        if (resultObj == null) {
            this.showStatus(ErrorMessages.getErrorStatus(), ErrorMessages.getErrorMessage());
            return;
        }
        if (taskId == GetGongZuoRZ_GetRZDetailTaskId) {
            // Empty reply: the list stays empty and only a locally saved reflection, if any, is
            // shown.
            if (resultObj.equals("anyType{}")) {
                String Xinde = AppConfigStore.getValue(userguid + title);
                if (Xinde != null) {
                    Experience = Xinde;
                    setLayoutContent("工作心得", Experience);
                }
                return;
            } else {
                String response = resultObj.toString();
                String Xinde = AppConfigStore.getValue(userguid + title);
                if (Xinde != null) {
                    Experience = Xinde;
                }
                // A locally saved reflection takes priority. The server's Experience field is used
                // only when nothing local exists and the field is non-empty.
                if (Experience.equals("") && !JsonUtil.getField(response, "Experience").equals("")) {
                    Experience = JsonUtil.getField(response, "Experience");
                }
                ldps = JsonUtil.getField(response, "LDPS");
                // ll_gznr was cleared in onResume before the request, so the views built below
                // replace the previous ones.
                list = JsonListParser.parseList(JsonUtil.getSection(response, "GongZuoRZDetails"), WorkListModel.class);

                for (int i = 0; i < list.size(); i++) {
                    ImageView im = new ImageView(WorkContentActivity.this);
                    im.setImageResource(R.drawable.img_line);

                    LinearLayout worktotal = new LinearLayout(this);
                    worktotal.setOrientation(LinearLayout.VERTICAL);
                    LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    worktotal.setLayoutParams(para);

                    // Builds up to five label/value rows per entry. Project and mission rows are
                    // left out when empty, while percent, hours and content always appear.
                    for (int j = 0; j < 5; j++) {
                        switch (j) {
                            case 0:
                                if (!list.get(i).ProjectName.equals("")) {
                                    worktotal.addView(getContent("项目名称  ", list.get(i).ProjectName));
                                }
                                break;
                            case 1:
                                if (!list.get(i).MissionName.equals("")) {
                                    worktotal.addView(getContent("任务名称  ", list.get(i).MissionName));
                                }
                                break;
                            case 2:
                                worktotal.addView(getContent("完成比例  ", list.get(i).CompletePercent + "%"));
                                break;
                            case 3:
                                worktotal.addView(getContent("所用工时  ", list.get(i).GongZuoSJ + "小时"));
                                break;
                            case 4:
                                worktotal.addView(getContent("工作内容  ", list.get(i).GongZuoNR));
                                break;
                        }
                    }

                    worktotal.addView(im);
                    // The detail guid is stored as the view tag so the click handler can find the
                    // matching record in list.
                    worktotal.setTag(list.get(i).RZDetailRowGuid);
                    worktotal.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks the record up by guid and not by view position, so the handler
                            // still works after earlier deletions shift the positions. wlm keeps
                            // its previous value if no guid matches.
                            RZDetailRowGuid = v.getTag().toString();
                            for (int i = 0; i < list.size(); i++) {
                                if (RZDetailRowGuid.equals(list.get(i).RZDetailRowGuid)) {
                                    wlm = list.get(i);
                                    break;
                                }
                            }
                            if (!status.equals("评审结果") && !status.equals("已审")) {
								String[] menuStr = { "编辑", "删除" };
								DialogUtil.showListDialog(WorkContentActivity.this, "菜单", true,
										menuStr, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													// Opens the add/edit screen in Edit mode, passing
													// every field of the chosen record. The list
													// refreshes when onResume runs again after that
													// screen closes.
													Intent intent = new Intent(
															WorkContentActivity.this,
															WorkContentAddActivity.class);// 编辑
													intent.putExtra("rzDate",
															title);
													intent.putExtra("isJiaBan",
															wlm.IsExtraWork);
													intent.putExtra(
															"RZRowGuid",
															RZRowGuid);
													intent.putExtra(
															"RZDetailRowGuid",
															wlm.RZDetailRowGuid);
													intent.putExtra("Type",
															"Edit");
													intent.putExtra(
															"ContentType",
															wlm.ContentType);
													intent.putExtra(
															"GZDWorkType",
															wlm.GZDWorkType);
													intent.putExtra(
															"GZDWorkTypeName",
															wlm.GZDWorkTypeName);
													intent.putExtra(
															"ProjectGuid",
															wlm.ProjectGuid);
													intent.putExtra(
															"ProjectName",
															wlm.ProjectName);
													intent.putExtra(
															"MissionGuid",
															wlm.MissionGuid);
													intent.putExtra(
															"MissionName",
															wlm.MissionName);
													intent.putExtra("GongZuoSJ",
															wlm.GongZuoSJ);
													intent.putExtra(
															"CompletePercent",
															wlm.CompletePercent);
													intent.putExtra("GongZuoNR",
															wlm.GongZuoNR);
													intent.putExtra(
															"IsPrivateWork",
															wlm.IsPrivateWork);
													startActivity(intent);
													break;
												case 1:
													// 删除
													showLoading();
													// taskId is set before start() so that the delete
													// result is routed to the RZDeleteTaskId branch.
													Map<String, Object> params = DiaryUtils
															.buildParams();
													params.put("RZDetailRowGuid",
															RZDetailRowGuid);
													DeleteRZDetail mDeleteDRZTask = new DeleteRZDetail();
													taskId = RZDeleteTaskId;
													mDeleteDRZTask.refreshHandler = WorkContentActivity.this;
													mDeleteDRZTask.params = params;
													mDeleteDRZTask.start();
													
													break;
												default:
													break;
												}
											}
										});
							}
                        }
                    });

                    ll_gznr.addView(worktotal);
                }
                // The reflection and then the review blocks are appended after all item views. The
                // delete branch depends on item indexes coming first, and the reflection dialog
                // depends on these blocks being the last children.
                if (!Experience.equals("")) {
                    setLayoutContent("工作心得", Experience);
                }
                if (!ldps.equals("")) {
                    setLayoutContent("点评意见", ldps);
                }
            }

        } else if (taskId == GetGongZuoRZ_GetBaoXiaoDetailTaskId) {
            if (resultObj.equals("anyType{}")) {
                return;
            } else {
                // Marks costs as loaded so switching back to the cost tab does not request them
                // again. onResume still reloads the tab that is visible.
                loadType = "1";
                ll_drfy.removeAllViews();
                // Parsed from the Items section; each record is rendered below with the same row
                // builder as work content.
                drfylist = JsonListParser.parseList(JsonUtil.getSection(resultObj.toString(), "Items"), DRFYListModel.class);
                for (int i = 0; i < drfylist.size(); i++) {
                    ImageView im = new ImageView(WorkContentActivity.this);
                    im.setImageResource(R.drawable.img_line);

                    LinearLayout worktotal = new LinearLayout(this);
                    worktotal.setOrientation(LinearLayout.VERTICAL);
                    LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    worktotal.setLayoutParams(para);

                    for (int j = 0; j < 5; j++) {
                        switch (j) {
                            case 0:
                                worktotal.addView(getContent("预        算  ", drfylist.get(i).BudgetName));
                                break;
                            case 1:
                                worktotal.addView(getContent("报销类别  ", drfylist.get(i).BXType));
                                break;
                            case 2:
                                worktotal.addView(getContent("报销金额  ", drfylist.get(i).BXMoney + "元"));
                                break;
                            case 3:
                                // Location and remarks rows are omitted when empty; budget, type
                                // and amount always appear.
                                if (!drfylist.get(i).FaShengDi.equals("")) {
                                    worktotal.addView(getContent("    发生地  ", drfylist.get(i).FaShengDi));
                                }
                                break;
                            case 4:
                                if (!drfylist.get(i).Remarks.equals("")) {
                                    worktotal.addView(getContent("备        注  ", drfylist.get(i).Remarks));
                                }
                                break;
                        }
                    }

                    worktotal.addView(im);
                    worktotal.setTag(drfylist.get(i).FYRowGuid);
                    worktotal.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FYRowGuid = v.getTag().toString();
                            for (int i = 0; i < drfylist.size(); i++) {
                                if (FYRowGuid.equals(drfylist.get(i).FYRowGuid)) {
                                    fylm = drfylist.get(i);
                                    break;
                                }
                            }
                            if (!status.equals("评审结果") && !status.equals("已审")) {
								String[] menuStr = { "编辑", "删除" };
								DialogUtil.showListDialog(WorkContentActivity.this, "菜单", true,
										menuStr, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													// Opens the other-expense screen in Edit mode.
													// Budget grant and project guids are passed under
													// the shorter keys GrantGuid and ProjectGuid.
													Intent intent = new Intent(
															WorkContentActivity.this,
															QTFYAddActivity.class);
													intent.putExtra("Type",
															"Edit");
													intent.putExtra(
															"FYRowGuid",
															FYRowGuid);
													intent.putExtra(
															"FaShengDi",
															fylm.FaShengDi);
													intent.putExtra(
															"FaShengDiCode",
															fylm.FaShengDiCode);
													intent.putExtra("BXType",
															fylm.BXType);
													intent.putExtra(
															"BXTypeCode",
															fylm.BXTypeCode);
													intent.putExtra("BXMoney",
															fylm.BXMoney);
													intent.putExtra("KMnum",
															fylm.KMnum);
													intent.putExtra("Remarks",
															fylm.Remarks);
													intent.putExtra(
															"BudgetGuid",
															fylm.BudgetGuid);
													intent.putExtra(
															"BudgetDetailGuid",
															fylm.BudgetDetailGuid);
													intent.putExtra(
															"BudgetName",
															fylm.BudgetName);
													intent.putExtra(
															"GrantGuid",
															fylm.BudgetGrantGuid);
													intent.putExtra(
															"ProjectGuid",
															fylm.BudgetProjectGuid);
													intent.putExtra("CCGuid",
															fylm.CCGuid);
													startActivity(intent);
													break;
												case 1:
													// 删除
													showLoading();
													Map<String, Object> params = DiaryUtils
															.buildParams();
													params.put("FYRowGuid",
															FYRowGuid);
													// The expense delete also sends the diary guid
													// besides the expense guid.
													params.put(
															"RZRowGuid",
															RZRowGuid);
													DeleteBaoxiaoDetail mDeleteBXT = new DeleteBaoxiaoDetail();
													taskId = FYDeleteTaskId;
													mDeleteBXT.refreshHandler = WorkContentActivity.this;
													mDeleteBXT.params = params;
													mDeleteBXT.start();
													
													break;
												default:
													break;
												}
											}
										});
							}
                        }
                    });

                    ll_drfy.addView(worktotal);
                }
            }

        } else if (taskId == RZSaveTaskId) {
            String response = resultObj.toString();
            String Result = JsonUtil.getValue(response, "Result");
            // On success the local reflection draft is removed, the static RZRowGuid takes the
            // server's value, the Alert text is toasted and the screen closes. On failure the
            // Alert text is shown as a warning.
            if (Result.equals("true")) {
                AppConfigStore.removeConfigValue(userguid + title);
                RZRowGuid = JsonUtil.getValue(response, "RZRowGuid");
                ToastUtils.showToast(this, JsonUtil.getValue(response, "Alert"));
                finish();
            } else {
                ToastUtils.showWarningToast(this, JsonUtil.getValue(response, "Alert"));
            }
        } else if (taskId == RZDeleteTaskId) {
            String response = resultObj.toString();
            String Result = JsonUtil.getValue(response, "Result");
            if (Result.equals("true")) {
                ToastUtils.showToast(this, "删除成功!");
                // Removes both the view and the record at the same index, which keeps list and the
                // children of ll_gznr aligned for later deletions.
                for (int i = 0; i < list.size(); i++) {
                    if (RZDetailRowGuid.equals(list.get(i).RZDetailRowGuid)) {
                        ll_gznr.removeViewAt(i);
                        list.remove(i);
                        break;
                    }
                }
            } else {
                ToastUtils.showWarningToast(this, JsonUtil.getValue(response, "Alert"));
            }
        } else if (taskId == FYDeleteTaskId) {
            String response = resultObj.toString();
            String Result = JsonUtil.getValue(response, "Result");
            if (Result.equals("true")) {
                ToastUtils.showToast(this, "删除成功!");
                // Same index-aligned removal for the cost tab. ll_drfy contains only item views,
                // so the index maps directly.
                for (int i = 0; i < drfylist.size(); i++) {
                    if (FYRowGuid.equals(drfylist.get(i).FYRowGuid)) {
                        ll_drfy.removeViewAt(i);
                        drfylist.remove(i);
                        break;
                    }
                }
            } else {
                ToastUtils.showWarningToast(this, JsonUtil.getValue(response, "Alert"));
            }
        }
    }

    /**
     * Requests the diary's work content and reflection. Setting rzDetailPending lets a cost-tab
     * switch that happens during the request defer its own load.
     */
    private void initData() {
        Map<String, Object> params = DiaryUtils.buildParams();
        params.put("RZRowGuid", RZRowGuid);
        GetRZDetail mGDRData = new GetRZDetail();
        taskId = GetGongZuoRZ_GetRZDetailTaskId;
        rzDetailPending = true;
        mGDRData.refreshHandler = this;
        mGDRData.params = params;
        mGDRData.start();
    }
    
    /**
     * Requests the diary's expense items. It does not touch rzDetailPending, so a reply to this
     * request goes straight to the cost branch of refresh().
     */
    private void initDRFYData(){
    	Map<String, Object> params = DiaryUtils.buildParams();
        params.put("RZRowGuid", RZRowGuid);
        GetBaoxiaoDetail mGDRBaoXiaoDetail = new GetBaoxiaoDetail();
        taskId = GetGongZuoRZ_GetBaoXiaoDetailTaskId;
        mGDRBaoXiaoDetail.refreshHandler = this;
        mGDRBaoXiaoDetail.params = params;
        mGDRBaoXiaoDetail.start();
        
    }
    
    /**
     * Runs on first show and on return from the add/edit screens. It clears and reloads only the
     * visible tab, so changes made on another screen appear without manual refresh.
     */
    @Override
	public void onResume() {
    	super.onResume();
    	if (witchPage.equals("gznr")) {
    		ll_gznr.removeAllViews();
        	initData();
		}else {
			ll_drfy.removeAllViews();
        	initDRFYData();
		}
    	
	}

    /**
     * Appends a vertical block (orange label, text, divider) to the work tab. Nothing is added
     * when txtTwo is null or empty, which the reflection dialog's view removals must account for.
     */
    public void setLayoutContent(String txtOne, String txtTwo) {
        if (!TextUtils.isEmpty(txtTwo)) {
            LinearLayout worktotal = new LinearLayout(this);
            worktotal.setOrientation(LinearLayout.VERTICAL);
            LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            worktotal.setLayoutParams(para);
            worktotal.layout(0, 20, 0, 20);

            TextView one = new TextView(this);
            one.setText(txtOne);
            one.setTextColor(getResources().getColor(R.color.dark_orange));
            one.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            one.setTextSize(18);
            one.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));

            TextView two = new TextView(this);
            two.setText(txtTwo);
            two.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            two.setTextSize(18);

            ImageView im = new ImageView(WorkContentActivity.this);
            im.setImageResource(R.drawable.img_line);

            worktotal.addView(one);
            worktotal.addView(two);
            worktotal.addView(im);

            ll_gznr.addView(worktotal);
        }
    }

    /**
     * Builds one horizontal row with a themed label and its value; used for every field row of
     * both tabs.
     */
    public LinearLayout getContent(String txtOne, String txtTwo) {

        LinearLayout worktotal = new LinearLayout(this);
        worktotal.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        worktotal.setLayoutParams(para);

        TextView one = new TextView(this);
        one.setText(txtOne);
        one.setTextColor(getResources().getColor(R.color.xd_theme_color));
        one.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        one.setTextSize(18);
        one.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        TextView two = new TextView(this);
        two.setText(txtTwo);
        two.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        two.setTextSize(18);

        worktotal.addView(one);
        worktotal.addView(two);
        return worktotal;
    }

    @Override
	public void onClick(View v) {
		// Adds a normal work entry; isJiaBan "0" versus "1" at the overtime button is the only
		// difference between the two add paths.
		if (v == bt_gznr_add) {// 工作内容添加
			Intent intent = new Intent(this, WorkContentAddActivity.class);
			intent.putExtra("rzDate", title);
			intent.putExtra("isJiaBan", "0");
			intent.putExtra("RZRowGuid", RZRowGuid);
			intent.putExtra("Type", "Add");
			startActivity(intent);

		} else if (v == btn_workcontent_gznr) {// 工作内容
			// Switching is ignored when the tab is already shown, so repeated taps do nothing.
			if (!witchPage.equals("gznr")) {
				witchPage = "gznr";

				ll_workcontentfragment_bottom_drfy.setVisibility(View.GONE);
				ll_workcontentfragment_bottom_gznr.setVisibility(View.VISIBLE);

				ll_workcontent_gznr.setVisibility(View.VISIBLE);
				// 隐藏当日费用View
				ll_workcontent_drfy.setVisibility(View.GONE);
			}

		} else if (v == btn_workcontent_drfy) {// 当日费用
			if (!witchPage.equals("drfy")) {
				witchPage = "drfy";

				ll_workcontentfragment_bottom_drfy.setVisibility(View.VISIBLE);
				ll_workcontentfragment_bottom_gznr.setVisibility(View.GONE);

				ll_workcontent_gznr.setVisibility(View.GONE);
				// 显示当日费用View
				ll_workcontent_drfy.setVisibility(View.VISIBLE);
				// Loads costs on first visit unless the work-content request is still running. In
				// that case refresh() starts the cost request once the work-content reply has been
				// handled.
				if (loadType.equals("0") && !rzDetailPending) {
                    initDRFYData();
                }
			}

		} else if (v == btn_workcontent_xinde) {// 工作心得
			// Falls back to the locally saved draft so the dialog opens with the last saved text.
			if (Experience.equals("")) {
                String Xinde = AppConfigStore.getValue(userguid + title);
                if (Xinde != null) {
                    Experience = Xinde;
                }
            }
            final EditText text = new EditText(this);
            text.setLines(5);
            text.setText(Experience);
            text.setSelection(Experience.length());
            new AlertDialog.Builder(this).setTitle("工作心得").setIcon(null).setView(text)
                    .setPositiveButton("保存心得", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The handler removes the old block(s) from the end of ll_gznr, saves
                            // the text locally, and re-adds the blocks. When status is 退回 and a
                            // review exists, the last two children are removed and the blocks are
                            // re-added in the order reflection then review. When Experience was
                            // empty, no block is assumed on screen and nothing is removed.
                            if (!Experience.equals("") && status.equals("退回")) {
                                if (!ldps.equals("")) {
                                    ll_gznr.removeViewAt(ll_gznr.getChildCount() - 1);//移除点评意见
                                    ll_gznr.removeViewAt(ll_gznr.getChildCount() - 1);//移除工作心得

                                    AppConfigStore.setValue(userguid + title, text.getText().toString());
                                    Experience = text.getText().toString();

                                    setLayoutContent("工作心得", Experience);
                                    setLayoutContent("点评意见", ldps);
                                } else {
                                    //移除工作心得
                                    ll_gznr.removeViewAt(ll_gznr.getChildCount() - 1);
                                    AppConfigStore.setValue(userguid + title, text.getText().toString());
                                    Experience = text.getText().toString();
                                    setLayoutContent("工作心得", Experience);
                                }
                            } else if (!Experience.equals("")) {
                                ll_gznr.removeViewAt(ll_gznr.getChildCount() - 1);
                                AppConfigStore.setValue(userguid + title, text.getText().toString());
                                Experience = text.getText().toString();
                                setLayoutContent("工作心得", Experience);
                            } else {
                                AppConfigStore.setValue(userguid + title, text.getText().toString());
                                Experience = text.getText().toString();
                                setLayoutContent("工作心得", Experience);
                            }
                        }

                    }).setNegativeButton("取消", null).show();

		} else if (v == btn_intradaycost_jiaban) {// 加班任务添加
			Intent intent = new Intent(this, WorkContentAddActivity.class);
			intent.putExtra("rzDate", title);
			intent.putExtra("isJiaBan", "1");
			intent.putExtra("RZRowGuid", RZRowGuid);
			intent.putExtra("Type", "Add");
			startActivity(intent);

		} else if (v == btn_workcontent_cgfy) {
			// Moves a calendar three days back and blocks the add if that day is on or after the
			// diary date. Because the strings share a format and compare as text, a diary up to
			// two days old is accepted. One three or more days old gets the overdue toast.
			Calendar chooseCal = Calendar.getInstance();
			getDate(chooseCal, -3);
			if (getShowDate(chooseCal).compareTo(title) >= 0) {
				ToastUtils.showToast(this, "逾期不能添加!");
			} else {
				Intent intent = new Intent(this, CGFYAddActivity.class);
				intent.putExtra("rzDate", title);
                intent.putExtra("RZRowGuid", RZRowGuid);
                startActivity(intent);
			}

		} else if (v == btn_workcontent_qtfy) {// 其他费用
			Calendar chooseCal = Calendar.getInstance();
			getDate(chooseCal, -3);
			if (getShowDate(chooseCal).compareTo(title) >= 0) {
				ToastUtils.showToast(this, "逾期不能添加!");
			} else {
				Intent intent = new Intent(this, QTFYAddActivity.class);
				intent.putExtra("rzDate", title);
				intent.putExtra("RZRowGuid", RZRowGuid);
				intent.putExtra("Type", "Add");
				startActivity(intent);
			}
		}

	}
    
    /**
     * Submits the diary with fixed start and end times of 08:00 and 17:00, the current reflection,
     * and blog posting turned off. The result arrives in the RZSaveTaskId branch of refresh().
     */
    @Override
	public void onNBRight() {
    	super.onNBRight();
        Map<String, Object> params1 = DiaryUtils.buildParams();//日志提交
        params1.put("RZRowGuid", RZRowGuid);
        params1.put("UserName", AppConfigStore.getValue("MOAConfigKeys_DisplayName"));
        params1.put("RZDate", title);
        params1.put("StartWorkTime", "08:00");
        params1.put("EndWorkTime", "17:00");
        params1.put("IsAddXinDeToBlog", "0");
        params1.put("Experience", Experience);
        params1.put("BlogTitle", "");

        RZSubmitSave mRZSaveTask = new RZSubmitSave();
        taskId = RZSaveTaskId;
        mRZSaveTask.refreshHandler = WorkContentActivity.this;
        mRZSaveTask.params = params1;
        mRZSaveTask.start();
	}

}
