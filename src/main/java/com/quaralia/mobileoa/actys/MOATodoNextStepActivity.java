/*
 * Screen that sends a to-do workflow item on to its next step. onCreate reads the operation model
 * and item details from the Intent. initLayout then builds a header, one person-picker row per
 * target activity according to the step's split type, and an opinion panel. Submitting runs
 * UpdateFiles, which uploads any PDF paths held in MOATodoDetailActivity's static fields. Once
 * refresh sees that upload succeed, or straight away when there is nothing to upload, Commit sends
 * a DealWaitHandle. Person choices reach the rows through checkedCallBack and removeUser, and
 * refresh routes every task result by its task id.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.actionsheet.ActionSheet;
import com.quaralia.actionsheet.ActionSheetItemListener;
import com.quaralia.frame.common.DealCallback;
import com.quaralia.frame.common.JsonResponseHandler;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.action.TodoWorkflowAction;
import com.quaralia.mobileoa.model.MOADealTargetActivityModel;
import com.quaralia.mobileoa.model.MOAOperationModel;
import com.quaralia.mobileoa.model.MOATargetActivityInfoModel;
import com.quaralia.mobileoa.model.MOATodoOpinionModel;
import com.quaralia.mobileoa.model.MOAUserModel;
import com.quaralia.mobileoa.request.DealWaitHandle;
import com.quaralia.mobileoa.request.UploadAttachmentTask;
import com.quaralia.mobileoa.utils.EpointEditTextView;
import com.quaralia.mobileoa.utils.UserRemoveListener;
import com.google.gson.JsonObject;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the picker, nav-bar, person-callback and user-removal listeners itself, so those
 * results all arrive on this one instance.
 */
public class MOATodoNextStepActivity extends MOABaseActivity implements
		View.OnClickListener, ActionSheetItemListener, NbBarListener,
		MOAChoosePersonActivity.CheckCallBack, UserRemoveListener
{

	/**
	 * Header views are inflated from moa_todonextstep_top_layout in initLayout; linCurrentTarget
	 * is shown only for split type 30.
	 */
	LinearLayout linActivityInfo;
	TextView tvCurrentStepName, tvCurrentOperationName, tvCurrentTargetName;
	LinearLayout linCurrentTarget;
	LinearLayout alloperateLin; // 操作要素布局主容器
	/**
	 * Opinion input; it stays null when initLayout finds no target activities, which Commit checks
	 * before anything else.
	 */
	EditText etOpinion;
	LinearLayout linBottom;
	Button btnPersonOpinion, btnCommOpinion;
	ToggleButton togSendMessage;
	LinearLayout linImportDegree;
	/**
	 * Its tag carries the urgency code sent as sendSmsJjcd: 1 by default, then "1" to "3" for the
	 * picked ActionSheet item.
	 */
	TextView tvImportDegree;

	/**
	 * Filled by ButterKnife through the generated ViewInjector; initLayout appends the header, the
	 * row container and the opinion panel to it in that order.
	 */
	@InjectView(R.id.linAllView)
	LinearLayout linAllView;

	/** 当前操作信息 */
	MOAOperationModel currentOperateMode;

	/**
	 * Target activity guids joined with ";", read from the choosetargetguids extra. Split type 10
	 * appends every target's guid, split type 20 shows only targets whose guid occurs in it, and
	 * Commit treats null or empty as a single chosen target.
	 */
	String chooseTargetGuids;

	/** 当前选择的分支 */
	MOATargetActivityInfoModel currentTargetModel;

	/** 是否发送短信提醒 */
	boolean messageIssend = false;

	HashMap<String, String> activityHandlerPerson = new HashMap<String, String>();

	public String MessageItemGuid; // 事项的MessageItemGuid

	public String PdfOrNodes; // 判断是文书还是节点

	public String Nodes; // pdf、节点内容

	/**
	 * Texts of the opinion templates last shown by showAlter; onItemClick indexes into this array
	 * with the picked position.
	 */
	String[] opinionLst;

	// 各分支的选人视图
	List<ChoosePesronViewHolder> choosePersonLst = new ArrayList<ChoosePesronViewHolder>();

	// 常用意见与个人意见
	List<MOATodoOpinionModel> commOpinionLst = null;
	/**
	 * Both lists stay null until their first load returns, so a null value makes onClick fetch the
	 * list instead of showing the picker.
	 */
	List<MOATodoOpinionModel> userOpinionLst = null;

	static public String SQDAIPDownloadUrl = ""; // 送批单.aip的downloadUrl
	static public String SPDAIPDownloadUrl = ""; // 审批单.aip的downloadUrl
	static public String JDQDAIPDownloadUrl = ""; // 结对签单.aip的downloadUrl

	/**
	 * These ids let refresh tell the upload and submit results apart from the opinion loads, which
	 * arrive as task ids 3 and 4.
	 */
	int UploadFileTaskId = 91; // 上传附件的taskid
	int DelTaskId = 92; // 执行流转的taskid

	/**
	 * 获取用户选择的人员Guids，以";"分隔
	 */
	private String getChoosePersonGuids(
			HashMap<String, Object> choosePersonLst)
	{
		// Only the map keys are used, each followed by a ";", so keys g1 and g2 give "g1;g2;" in
		// HashMap iteration order, and an empty map gives "".
		String temGuidsString = "";
		Iterator<?> iterator = choosePersonLst.entrySet().iterator();
		while (iterator.hasNext())
		{
		    @SuppressWarnings("unchecked")
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
			Object key = entry.getKey();
			temGuidsString+=key+";";
		}
		return temGuidsString;
	}

	final void setCurrentTarget()
	{
		// Needs currentTargetModel to be set; it shows the name of the branch that Commit submits
		// when no target guids were passed.
		tvCurrentTargetName.setText(currentTargetModel.ActivityName);
	};

	TodoWorkflowAction moaTodoAction;
	OuUserSyncManager moaContactAction;

	final void showAlter(List<MOATodoOpinionModel> opinionModels)
	{
		// An empty template list only shows a toast. Otherwise the texts are copied in list order
		// into opinionLst, which onItemClick later reads by index, and the picker is bound to
		// etOpinion.
		if (opinionModels.size() == 0)
		{
			ToastUtils.showToast(getActivity(), "无模板!");
		} else
		{
			opinionLst = new String[opinionModels.size()];
			for (int i = 0; i < opinionModels.size(); i++)
			{
				opinionLst[i] = opinionModels.get(i).OpinionText;
			}
			moaTodoAction.showOpinionPicker(opinionLst, etOpinion);
		}
	}

	/**
	 * 提交数据
	 */
	public void Commit()
	{
		// etOpinion is created only in initLayout's branch for a non-empty target list, so null
		// here means no next-step branch is configured.
		if (etOpinion == null)
		{
			ToastUtils.showLongToast(this, "未配置下一步活动分支");
			return;
		}
		// Every early return below hides the loading indicator again; on the successful path it
		// stays up until refresh receives the DelTaskId result.
		showLoading();

		DealWaitHandle dealWaitHandle = new DealWaitHandle(DelTaskId, this);
		// An opinion is mandatory only when Is_RequireOpinion is "10"; an empty text then stops
		// the submit.
		if (currentOperateMode.Is_RequireOpinion.equals("10")
				&& etOpinion.getText().toString().equals(""))
		{
			ToastUtils.showToast(getActivity(), "请填写意见");
			hideLoading();
		} else
		{
			dealWaitHandle.messageItemGuid = MessageItemGuid;
			dealWaitHandle.opinion = etOpinion.getText().toString();
			dealWaitHandle.operationGuid = currentOperateMode.OperationGuid;
			if (messageIssend)
			{
				dealWaitHandle.sendSms = "1";
			} else
			{
				dealWaitHandle.sendSms = "0";
			}
			// The tag is the Integer 1 until an urgency is picked and a String "1" to "3" after
			// that, so toString yields the code either way.
			dealWaitHandle.sendSmsJjcd = tvImportDegree.getTag().toString();
			dealWaitHandle.pdfOrNodes = PdfOrNodes;
			// "pdf" leaves dealInfo unset, "nodes" sends the node content from the pdfcontent
			// extra, and any other value clears both fields.
			if (PdfOrNodes.equals("pdf"))
			{
				dealWaitHandle.pdfOrNodes = "pdf";
			} else if (PdfOrNodes.equals("nodes"))
			{
				dealWaitHandle.pdfOrNodes = "nodes";
				dealWaitHandle.dealInfo = Nodes;
			} else
			{
				dealWaitHandle.pdfOrNodes = "";
				dealWaitHandle.dealInfo = "";
			}
			List<MOADealTargetActivityModel> tarModels = new ArrayList<MOADealTargetActivityModel>();
			// Send-for-approval mode with required users puts the people into the two user-guid
			// lists rather than targetActivityList, which stays empty. Rows whose ActivityGuid is
			// "yuedu" fill the reading list and all others the approval list, with a later row
			// overwriting an earlier one.
			if (currentOperateMode.IsSongPY.equals("1")
					&& currentOperateMode.PYNeedUsers.equals("1"))
			{
				chooseTargetGuids.split(";");
				for (ChoosePesronViewHolder holder : choosePersonLst)
				{
					MOADealTargetActivityModel activityModel = new MOADealTargetActivityModel();
					activityModel.ActivityGuid = holder.targetModel.ActivityGuid;
					activityModel.HandlePerson = getChoosePersonGuids(holder.choosedPerson);
					if (activityModel.ActivityGuid.equals("yuedu"))
					{
						dealWaitHandle.yueDuUserGuidList = activityModel.HandlePerson;
					} else
					{
						dealWaitHandle.piBanUserGuidList = activityModel.HandlePerson;
					}
				}
			} else
			{
				dealWaitHandle.piBanUserGuidList = "";
				dealWaitHandle.yueDuUserGuidList = "";
				// No guids were passed, so only the current target is submitted. It carries the
				// persons of the row whose ActivityGuid matches it, or an empty person string if
				// no row does.
				if (chooseTargetGuids == null || chooseTargetGuids.equals(""))// 未指定活动节点
				{
					String targetString = currentTargetModel.ActivityGuid;
					String personString = "";
					for (ChoosePesronViewHolder holder : choosePersonLst)
					{
						// 查找当前分支的选人信息
						if (holder.targetModel.ActivityGuid.equals(targetString))
						{
							personString = getChoosePersonGuids(holder.choosedPerson);
							// A row shown for person selection (Is_ShowSelectUser "1") must have
							// at least one person, otherwise the submit stops here.
							if (holder.Is_ShowSelectUser.equals("1")
									&& personString.equals(""))
							{
								ToastUtils.showToast(getActivity(),
										"请选择处理人!");
								hideLoading();
								return;
							}
						}
					}
					MOADealTargetActivityModel activityModel = new MOADealTargetActivityModel();
					activityModel.ActivityGuid = targetString;
					activityModel.HandlePerson = personString;
					tarModels.add(activityModel);
				} else
				// 指定活动节点
				{
					// Guids were passed, so every row becomes its own target entry, with the same
					// required-person check applied to each.
					for (ChoosePesronViewHolder holder : choosePersonLst)
					{
						MOADealTargetActivityModel activityModel = new MOADealTargetActivityModel();
						activityModel.ActivityGuid = holder.targetModel.ActivityGuid;
						String personString = getChoosePersonGuids(holder.choosedPerson);
						if (holder.Is_ShowSelectUser.equals("1")
								&& personString.equals(""))
						{
							ToastUtils.showToast(getActivity(), "请选择处理人!");
							hideLoading();
							return;
						}
						activityModel.HandlePerson = personString;
						tarModels.add(activityModel);
					}
				}
			}
			dealWaitHandle.targetActivityList = tarModels;
			// The result comes back to refresh under DelTaskId.
			dealWaitHandle.start();
		}

	}

	/**
	 * 更新附件
	 */
	public void UpdateFiles()
	{
		// The five typed PDF paths take precedence. If any is non-empty, one upload carries an
		// entry with a fixed name for each non-empty path, so HBCL and SQ paths give HBCL.pdf and
		// ZW.pdf. ptPDFfilepath is used only when all five are empty.
		if (!MOATodoDetailActivity.HBCLPDFfilepath.equals("")
				|| !MOATodoDetailActivity.HYFAPDFfilepath.equals("")
				|| !MOATodoDetailActivity.HYTZPDFfilepath.equals("")
				|| !MOATodoDetailActivity.YTCLPDFfilepath.equals("")
				|| !MOATodoDetailActivity.SQPDFfilepath.equals(""))
		{
			List<HashMap<String, Object>> attachments = new ArrayList<>();
			if (!MOATodoDetailActivity.HBCLPDFfilepath.equals(""))
			{
				HashMap<String, Object> attach = new HashMap<String, Object>();
				attach.put("attachGuid", MessageItemGuid);
				attach.put("path", MOATodoDetailActivity.HBCLPDFfilepath);
				attach.put("name", "HBCL.pdf");
				attach.put("GWType", TodoWorkflowAction.gwType);
				attachments.add(attach);
			}
			if (!MOATodoDetailActivity.HYFAPDFfilepath.equals(""))
			{
				HashMap<String, Object> attach = new HashMap<String, Object>();
				attach.put("attachGuid", MessageItemGuid);
				attach.put("path", MOATodoDetailActivity.HYFAPDFfilepath);
				attach.put("name", "HYFA.pdf");
				attach.put("GWType", TodoWorkflowAction.gwType);
				attachments.add(attach);
			}
			if (!MOATodoDetailActivity.HYTZPDFfilepath.equals(""))
			{
				HashMap<String, Object> attach = new HashMap<String, Object>();
				attach.put("attachGuid", MessageItemGuid);
				attach.put("path", MOATodoDetailActivity.HYTZPDFfilepath);
				attach.put("name", "HYTZ.pdf");
				attach.put("GWType", TodoWorkflowAction.gwType);
				attachments.add(attach);
			}
			if (!MOATodoDetailActivity.YTCLPDFfilepath.equals(""))
			{
				HashMap<String, Object> attach = new HashMap<String, Object>();
				attach.put("attachGuid", MessageItemGuid);
				attach.put("path", MOATodoDetailActivity.YTCLPDFfilepath);
				attach.put("name", "YTCL.pdf");
				attach.put("GWType", TodoWorkflowAction.gwType);
				attachments.add(attach);
			}
			if (!MOATodoDetailActivity.SQPDFfilepath.equals(""))
			{
				HashMap<String, Object> attach = new HashMap<String, Object>();
				attach.put("attachGuid", MessageItemGuid);
				attach.put("path", MOATodoDetailActivity.SQPDFfilepath);
				attach.put("name", "ZW.pdf");
				attach.put("GWType", TodoWorkflowAction.gwType);
				attachments.add(attach);
			}
			// Commit is not called here; it runs from refresh once this upload reports true.
			UploadAttachmentTask uploadAttachmentTask = new UploadAttachmentTask(
					UploadFileTaskId, this);
			uploadAttachmentTask.attachments = attachments;
			uploadAttachmentTask.clientGuid = TodoWorkflowAction.processVersionInstanceGuid;
			uploadAttachmentTask.attachType = "PDF";
			uploadAttachmentTask.start();
		} else if (!MOATodoDetailActivity.ptPDFfilepath.equals(""))
		{
			// The single general PDF is sent as GW.pdf and, unlike the typed files, without a
			// GWType entry.
			List<HashMap<String, Object>> attachments = new ArrayList<>();
			HashMap<String, Object> attach = new HashMap<String, Object>();
			attach.put("attachGuid", MessageItemGuid);
			attach.put("path", MOATodoDetailActivity.ptPDFfilepath);
			attach.put("name", "GW.pdf");
			attachments.add(attach);
			UploadAttachmentTask uploadAttachmentTask = new UploadAttachmentTask(
					UploadFileTaskId, this);
			uploadAttachmentTask.attachments = attachments;
			uploadAttachmentTask.clientGuid = TodoWorkflowAction.processVersionInstanceGuid;
			uploadAttachmentTask.attachType = "PDF";
			uploadAttachmentTask.start();
		} else
		{
			// Nothing to upload, so the submit goes ahead at once.
			Commit();
		}
	}

	/**
	 * 增加操作要素布局 普通分支
	 */

	public void addOperationLayout(MOATargetActivityInfoModel targetModel0)
	{

		// The holder's constructor inflates the row and adds it to alloperateLin itself, so
		// alloperateLin must exist before this is called.
		ChoosePesronViewHolder holder = new ChoosePesronViewHolder(this,
				targetModel0);
		choosePersonLst.add(holder);
	}

	/**
	 * 增加送批类型的操作要素布局
	 */
	public void addPYType(MOATargetActivityInfoModel targetModel0)
	{

		// Inflates a row showing the target's name and an add-person button, and tags both the row
		// and the button with the target model.
		final LinearLayout linInfo = (LinearLayout) LayoutInflater
				.from(MOATodoNextStepActivity.this).inflate(
						R.layout.moa_todonext_operation_layout, null);
		ImageButton ibButton = (ImageButton) linInfo
				.findViewById(R.id.ibAddUser);
		ibButton.setOnClickListener(new AddPersonOnclick(this));
		ibButton.setTag(targetModel0);
		linInfo.setTag(targetModel0);
		TextView tvTemp = (TextView) linInfo.findViewById(R.id.tvActvityName);
		tvTemp.setText(targetModel0.ActivityName);
	}

	/**
	 * 分支类型10，并联
	 */
	public void addSpliteType10()
	{
		// Parallel split: every target gets a row, and each guid is appended to chooseTargetGuids
		// so that Commit submits every row.
		for (MOATargetActivityInfoModel targetModel0 : currentOperateMode.TargetActivityList)
		{
			chooseTargetGuids = chooseTargetGuids
					+ targetModel0.ActivityGuid + ";";
			addOperationLayout(targetModel0);
		}
	}

	/**
	 * 分支类型20，选择式
	 */
	public void addSpliteType20()
	{
		// Choice split: String.contains matches the guid anywhere in the ";"-joined list passed by
		// the caller.
		for (MOATargetActivityInfoModel targetModel0 : currentOperateMode.TargetActivityList)
		{
			// 如果选中的分支中包含该targetModel,那么表示需要显示
			if (chooseTargetGuids.contains(targetModel0.ActivityGuid))
			{
				addOperationLayout(targetModel0);
			}
		}
	}

	/**
	 * 分支类型30，切换式
	 */
	public void addSpliteType30()
	{

		// Switching split: only the current target gets a row, and onClick rebuilds it when
		// another target is picked.
		addOperationLayout(currentTargetModel);
	}

	/**
	 * 添加人员回调方法
	 *
	 * @param choosedPerson
	 *            选择人员信息
	 */
	@Override
	public void checkedCallBack(String checkTag,
			ArrayList<MOAUserModel> users,
			HashMap<String, Object> choosedPerson)
	{

		// Builds parallel name, guid and OU lists in the order of users. It then updates only rows
		// whose ActivityGuid equals checkTag, the CheckTag extra set by AddPersonOnclick; three
		// users show a count of "3".
		ArrayList<String> displayname = new ArrayList<String>();
		ArrayList<String> useguids = new ArrayList<String>();
		ArrayList<String> oguids = new ArrayList<String>();
		for (MOAUserModel userModel : users)
		{
			useguids.add(userModel.UserGuid);
			displayname.add(userModel.DisplayName);
			oguids.add(userModel.OUGuid);

		}
		for (ChoosePesronViewHolder holder : choosePersonLst)
		{
			// 将数据插入进去，进行待办执行
			if (holder.targetModel.ActivityGuid.equals(checkTag))
			{
				// The row keeps the passed map as its selection, so Commit and removeUser later
				// read and edit that same map.
				holder.choosedPerson = choosedPerson;
				holder.eetv.setUsers(displayname, useguids, oguids);
				holder.tvChoosedPerson.setText("" + displayname.size());
			}
		}
	}

	/**
	 * 初始化布局，分支类型不同将采用不同的添加方式
	 */
	public void initLayout()
	{
		// 基础信息布局 加入布局中
		linActivityInfo = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.moa_todonextstep_top_layout, null);
		tvCurrentStepName = (TextView) linActivityInfo
				.findViewById(R.id.moa_todonext_currentstep);
		tvCurrentOperationName = (TextView) linActivityInfo
				.findViewById(R.id.moa_todonext_currentOperate);
		tvCurrentTargetName = (TextView) linActivityInfo
				.findViewById(R.id.moa_todonext_currenttarget);

		tvCurrentStepName.setText(TodoWorkflowAction.activityInfo.ActivityName);
		tvCurrentOperationName.setText(currentOperateMode.OperationName);

		linCurrentTarget = (LinearLayout) linActivityInfo
				.findViewById(R.id.linCurrentTarget);
		linCurrentTarget.setOnClickListener(this);
		linAllView.addView(linActivityInfo);
		String splitType = TodoWorkflowAction.activityInfo.SplitType;
		// 生成分支布局 start

		alloperateLin = new LinearLayout(this);
		// The branch rows live in this container built in code, so switching targets can clear it
		// without touching the header or the opinion panel.
		alloperateLin.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		alloperateLin.setOrientation(LinearLayout.VERTICAL);
		linAllView.addView(alloperateLin);

		// 没有分支将直接无法提交
		if (currentOperateMode.TargetActivityList == null
				|| currentOperateMode.TargetActivityList.size() == 0)
		{
			ToastUtils.showLongToast(this, "未配置下一步活动分支");
		} else
		{
			// Split types other than 10, 20 and 30 add no rows but still build the opinion panel.
			if (splitType.equals("10"))// 并联
			{

				linCurrentTarget.setVisibility(View.GONE);
				addSpliteType10();
			} else if (splitType.equals("20"))
			{
				linCurrentTarget.setVisibility(View.GONE);
				addSpliteType20();
			} else if (splitType.equals("30"))
			{
				linCurrentTarget.setVisibility(View.VISIBLE);
				if (currentOperateMode.TargetActivityList.size() > 0)
				{// 显示第一个
					currentTargetModel = currentOperateMode.TargetActivityList
							.get(0);
					addSpliteType30();
					setCurrentTarget();
				}
			}

			// 底部信息布局 start
			linBottom = (LinearLayout) LayoutInflater
					.from(MOATodoNextStepActivity.this).inflate(
							R.layout.moa_todo_opinion, null);
			linAllView.addView(linBottom);
			etOpinion = (EditText) linBottom.findViewById(R.id.etTodoOpinion);
			if (!currentOperateMode.DefaultOpinion.equals(""))
			{
				etOpinion.setText(currentOperateMode.DefaultOpinion);
			}
			btnPersonOpinion = (Button) linBottom
					.findViewById(R.id.btnPersonOpinion);
			btnPersonOpinion.setOnClickListener(MOATodoNextStepActivity.this);
			btnCommOpinion = (Button) linBottom.findViewById(R.id.btncommOpinion);
			btnCommOpinion.setOnClickListener(MOATodoNextStepActivity.this);
			togSendMessage = (ToggleButton) linBottom
					.findViewById(R.id.tbsendMessage);
			togSendMessage
					.setOnToggleChanged(new ToggleButton.OnToggleChanged()
					{
						@Override
						public void onToggle(boolean on)
						{
							messageIssend = on;
						}
					});
			linImportDegree = (LinearLayout) linBottom
					.findViewById(R.id.linImport);
			linImportDegree.setOnClickListener(MOATodoNextStepActivity.this);
			tvImportDegree = (TextView) linBottom.findViewById(R.id.tvImport);
			// Urgency starts as the first of the three options, with code 1.
			tvImportDegree.setText("一般");
			tvImportDegree.setTag(1);
			// 底部信息布局 end

			// 生成分支布局 end

			// 如果是送批分支需要更新附件
			if (currentOperateMode.Is_ShowOperationPage.equals("20"))
			{
				// With Is_ShowOperationPage set to "20", the upload and submit start as soon as
				// the screen opens, without waiting for the nav-bar button.
				UpdateFiles();
			}
		}

	}

	/**
	 * 点击事件：切换活动分支、选择紧急程度、选择意见模板
	 */
	@Override
	public void onClick(View v)
	{
		if (v == linCurrentTarget)
		{
			// The target chooser lists activity names in TargetActivityList order, so the picked
			// position indexes that same list.
			String[] targetArrString = new String[currentOperateMode.TargetActivityList
					.size()];
			for (int i = 0; i < currentOperateMode.TargetActivityList.size(); i++)
			{
				targetArrString[i] = currentOperateMode.TargetActivityList
						.get(i).ActivityName;
			}
			ActionSheet actionSheet = new ActionSheet(getActivity());
			actionSheet.setCancelButtonTitle("取消");
			actionSheet.addItems(targetArrString);
			actionSheet.setItemClickListener(new ActionSheetItemListener()
			{
				@Override
				public void onItemClick(int value)
				{
					MOATargetActivityInfoModel selectedTarget = currentOperateMode.TargetActivityList
							.get(value);
					if (value < currentOperateMode.TargetActivityList
							.size())
					{
						// Rows are rebuilt only when the picked model object differs from the
						// current one; the shown name is refreshed either way.
						if (currentTargetModel != null)
						{
							if (currentTargetModel != selectedTarget)// 与之前不一样
							{
								currentTargetModel = selectedTarget;
								alloperateLin.removeAllViews();
								addSpliteType30();
							}
						} else
						{
							currentTargetModel = selectedTarget;
							alloperateLin.removeAllViews();
							addSpliteType30();
						}
						setCurrentTarget();
					}
				}
			});

			actionSheet.setCancelableOnTouchOutside(true);
			actionSheet.show();
		} else if (v == linImportDegree)// 紧急程度
		{
			final String[] degreeArrayString = { "一般", "重要", "紧急" };
			ActionSheet actionSheet = new ActionSheet(getActivity());
			actionSheet.setCancelButtonTitle("取消");
			actionSheet.addItems(degreeArrayString);
			actionSheet.setItemClickListener(new ActionSheetItemListener()
			{

				@Override
				public void onItemClick(int value)
				{
					String temDegreeString = degreeArrayString[value];
					tvImportDegree.setText(temDegreeString);
					// Codes are the position plus one, so picking 重要 (index 1) stores "2".
					tvImportDegree.setTag(String.valueOf(value + 1));
				}
			});

			actionSheet.setCancelableOnTouchOutside(true);
			actionSheet.show();
		} else if (v == btnCommOpinion)
		{
			// The first click starts a load whose result reaches refresh, which caches the list
			// and opens the picker; later clicks reuse the cached list.
			if (commOpinionLst == null)
			{
				moaTodoAction.loadWorkflowTodo();
			} else
			{
				showAlter(commOpinionLst);
			}
		} else if (v == btnPersonOpinion)
		{
			if (userOpinionLst == null)
			{
				moaTodoAction.loadFlowList();
			} else
			{
				showAlter(userOpinionLst);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		setLayout(R.layout.moa_todo_nextstep_layout);
		getNbBar().setNBTitle("事项处理");
		moaTodoAction = new TodoWorkflowAction(this);
		moaContactAction = new OuUserSyncManager(this);

		Intent intent = getIntent();
		// The operation model and item extras must be read before initLayout, which builds every
		// section from currentOperateMode.
		currentOperateMode = (MOAOperationModel) intent
				.getSerializableExtra("operationmodel");
		MessageItemGuid = intent.getStringExtra("messageitemguid");
		PdfOrNodes = intent.getStringExtra("pdfornodes");
		Nodes = intent.getStringExtra("pdfcontent");
		if (intent.hasExtra("choosetargetguids"))
		{
			chooseTargetGuids = intent.getStringExtra("choosetargetguids");
			Log.i("choosetarget", chooseTargetGuids);
		}
		getNbBar().nbRightText.setText("提交");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		initLayout();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		TodoWorkflowAction.yqspAipDownloadUrl = "";
		TodoWorkflowAction.slspAipDownloadUrl = "";
		TodoWorkflowAction.jdqAipDownloadUrl = "";
		TodoWorkflowAction.jdspAipDownloadUrl = "";
		TodoWorkflowAction.zwPdfDownloadUrl = "";
		TodoWorkflowAction.jdsqAipDownloadUrl = "";
		TodoWorkflowAction.spdAipDownloadUrl = "";
		TodoWorkflowAction.sqdAipDownloadUrl = "";
	}

	@Override
	public void onItemClick(int position)
	{
		// A template pick replaces the whole opinion with the chosen text from opinionLst plus a
		// newline.
		etOpinion.setText(opinionLst[position] + "\n");
	}

	@Override
	public void onNBRight()
	{
		super.onNBRight();
		// The nav-bar 提交 button starts the submit chain: upload first when needed, then Commit.
		UpdateFiles();
	}

	@Override
	public void refresh(final int taskId, final Object result)
	{
		// Loading is hidden for every task id before the result is examined.
		hideLoading();
		if (taskId == UploadFileTaskId)
		{
			// A false upload result ends the chain with no message; only true continues to Commit.
			if ((Boolean) result == true)
			{
				Commit();
			}
		} else if (taskId == DelTaskId)
		{
			// On success the handler's callback reports completion and finishes with RESULT_OK for
			// the caller.
			new JsonResponseHandler(this, (JsonObject) result, new DealCallback()
			{
				@Override
				public void deal()
				{
					ToastUtils.showToast(getActivity(), "处理完成!");
					setResult(RESULT_OK);
					finish();
				}
			}, null, null, null).handle();
		} else if ((taskId == 3) || (taskId == 4))
		{
			new JsonResponseHandler(this, (JsonObject) result, new DealCallback()
			{

				@Override
				public void deal()
				{
					// Task 3 fills the common-opinion cache and the other id here, 4, fills the
					// personal one; each list is then shown.
					if (taskId == 3)
					{
						commOpinionLst = moaTodoAction
								.parseOpinionList((JsonObject) result);
						showAlter(commOpinionLst);
					} else
					{
						userOpinionLst = moaTodoAction
								.parseOpinionList((JsonObject) result);
						showAlter(userOpinionLst);
					}
				}
			}, null, null, null).handle();
		}
	}

	@Override
	public void removeUser(EpointEditTextView eetv)
	{
		// Rows are matched by hintText, which the holder constructor sets to the target's
		// ActivityGuid. The row's selection is reduced to the guids still listed in the edited
		// view, so a guid removed there also leaves choosedPerson.
		for (ChoosePesronViewHolder holder : choosePersonLst)
		{
			if (holder.eetv.hintText.equals(eetv.hintText))
			{
				holder.eetv = eetv;
				holder.tvChoosedPerson.setText("" + eetv.getGuidList().size());
				List<String> guidsList = eetv.getGuidList();
				HashMap<String, Object> tmepPersonList = new HashMap<String, Object>();
				for (String guids : guidsList)
				{
					if (holder.choosedPerson.containsKey(guids))
					{
						tmepPersonList.put(guids,
								holder.choosedPerson.get(guids));
					}
				}
				holder.choosedPerson.clear();
				holder.choosedPerson.putAll(tmepPersonList);
			}
		}
	}

	/**
	 * One person-picker row per target activity. It holds the row's views, its target model,
	 * whether selection is required, and the chosen persons keyed by user guid.
	 */
	class ChoosePesronViewHolder
	{
		final MOATodoNextStepActivity activity;
		EpointEditTextView eetv;
		ImageButton ibadduser;
		TextView tvChoosedPerson;
		HashMap<String, Object> choosedPerson;
		ChoosePesronViewHolder currentChooseModle;
		MOATargetActivityInfoModel targetModel;
		TextView tvActivityName;
		String Is_ShowSelectUser;

		public ChoosePesronViewHolder(MOATodoNextStepActivity moaTodoNextStepActivity, MOATargetActivityInfoModel targetModel0)
		{
			activity = moaTodoNextStepActivity;
			choosedPerson = new HashMap<String, Object>();
			Is_ShowSelectUser = "";
			final LinearLayout linInfo = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.moa_todonext_operation_layout, null);
			ibadduser = (ImageButton) linInfo.findViewById(R.id.ibAddUser);
			tvChoosedPerson = (TextView) linInfo.findViewById(R.id.tvChoosedPerosn);
			eetv = (EpointEditTextView) linInfo.findViewById(R.id.eetChoosePerson);
			eetv.setVisible(false);
			eetv.hintText = targetModel0.ActivityGuid;

			targetModel = targetModel0;
			tvActivityName = (TextView) linInfo
					.findViewById(R.id.tvActvityName);
			tvActivityName.setText(targetModel0.ActivityName);
			// Only targets with Is_TargetTransactor_Editable "10" get a working add button, tagged
			// with this holder for AddPersonOnclick; for all others the button and the count are
			// hidden.
			if (targetModel0.Is_TargetTransactor_Editable.equals("10"))
			{
				ibadduser.setOnClickListener(new AddPersonOnclick(moaTodoNextStepActivity));
				activity.alloperateLin.addView(linInfo);
				currentChooseModle = this;
				ibadduser.setTag(currentChooseModle);
			} else
			{
				ibadduser.setVisibility(View.GONE);
				tvChoosedPerson.setVisibility(View.GONE);
				activity.alloperateLin.addView(linInfo);
				currentChooseModle = this;
			}
			Is_ShowSelectUser = targetModel0.Is_ShowSelectUser;
			// The whole row is hidden unless Is_ShowSelectUser is "1", the same flag Commit uses
			// to require a person.
			if (targetModel0.Is_ShowSelectUser.equals("1"))
			{
				linInfo.setVisibility(View.VISIBLE);
			} else
			{
				linInfo.setVisibility(View.GONE);
			}
			// Default transactors are preloaded by splitting guids and names on ";" and pairing
			// them by index, skipping empty guids and leaving OU guids blank. Guids "g1;;g2" with
			// names "A;;B" show A and B with a count of 2, and choosedPerson maps each guid to the
			// user looked up through moaContactAction.
			if ((targetModel0.DefaultTransactorList != null)
					&& (!targetModel0.DefaultTransactorList.UserGuid.equals("")))// 如果具有默认的处理人,那么将其显示出来
			{
				String[] useraGuids = targetModel0.DefaultTransactorList.UserGuid
						.split(";");
				String[] useraNames = targetModel0.DefaultTransactorList.UserName
						.split(";");

				ArrayList<String> guidsList = new ArrayList<String>();
				ArrayList<String> nameaList = new ArrayList<String>();
				ArrayList<String> ouGuids = new ArrayList<String>();
				for (int i = 0; i < useraGuids.length; i++)
				{
					String tmpguid = useraGuids[i];
					String tmpname = useraNames[i].trim();
					if (!tmpguid.equals(""))// 去空
					{
						guidsList.add(tmpguid);
						nameaList.add(tmpname);
						ouGuids.add("");
						choosedPerson.put(tmpguid,
								activity.moaContactAction
										.getUserByGuid(tmpguid));
					}
				}
				eetv.setUsers(nameaList, guidsList, ouGuids);
				tvChoosedPerson.setText("" + guidsList.size());
			}
		}
	}

	/**
	 * Opens MOAChoosePersonActivity for the holder found in the clicked view's tag, passing the
	 * target's guid as CheckTag, its transactor filter and the current selection. Registering the
	 * activity in the static checkCallBack routes the result back to checkedCallBack.
	 */
	class AddPersonOnclick implements View.OnClickListener
	{
		final MOATodoNextStepActivity activity;

		AddPersonOnclick(MOATodoNextStepActivity moaTodoNextStepActivity) {
			this.activity = moaTodoNextStepActivity;
		}

		@Override
		public void onClick(View v)
		{
			ChoosePesronViewHolder modelTemp = (ChoosePesronViewHolder) v.getTag();
			Intent intent0 = new Intent(activity.getActivity(),
					MOAChoosePersonActivity.class);
			intent0.putExtra("CheckTag", modelTemp.targetModel.ActivityGuid);
			MOAChoosePersonActivity.checkCallBack = activity;
			intent0.putExtra("TransactorFilterUserNames",
					modelTemp.targetModel.TransactorFilterList.UserName);
			intent0.putExtra("TransactorFilterUserGuids",
					modelTemp.targetModel.TransactorFilterList.UserGuid);

			if (modelTemp.choosedPerson != null)
			{
				intent0.putExtra("CheckObjct", modelTemp.choosedPerson);
			}
			activity.startActivity(intent0);
		}
	}

}
