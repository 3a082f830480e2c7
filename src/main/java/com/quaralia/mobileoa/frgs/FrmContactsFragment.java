/*
 * Shows a contacts screen with segment tabs: a department tree browsed level by level, a
 * letter-indexed list of all people loaded on a background thread, and, when the server config's
 * tab type is 1 or 2, a group tab backed by one of two chat sources. The selected segment
 * (currentIndex) and isDept decide which adapter the single shared ListView holds and what an item
 * click does. The department path is kept as a stack of OU guids whose bottom entry is the empty
 * root guid; clicking a department pushes onto it and the back button pops it. Searching and
 * cancelling a search both reset that stack to the root.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.quaralia.easeim.EaseGroupHelper;
import com.quaralia.easeim.adapter.GroupAdapter;
import com.quaralia.frame.actys.common.EpointCommonSearchActivity;
import com.quaralia.frame.core.controls.ActionBarSeg;
import com.quaralia.frame.core.controls.SegActionListener;
import com.quaralia.frame.core.utils.PinyinUtil;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.action.GroupListController;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileim.model.IMGroupInfoModel;
import com.quaralia.mobileim.ui.GroupListAdapter;
import com.quaralia.mobileoa.action.ActionRequester;
import com.quaralia.mobileoa.action.OuUserSyncManager;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAContactsDetailActivity;
import com.quaralia.mobileoa.adapter.ContactAdapter;
import com.quaralia.mobileoa.adapter.SortAdapter;
import com.quaralia.mobileoa.model.MOASortModel;
import com.quaralia.mobileoa.utils.LetterChangeListener;
import com.quaralia.mobileoa.utils.SideBar;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.quaralia.mobileoa.utils.SortModelComparator;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FrmContactsFragment extends MOABaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, SegActionListener {

	/**
	 * Filled by the generated view injector, which sets it back to null on reset.
	 */
	@InjectView(R.id.lv)
	ListView lv;
	ContactAdapter adapter;
	/**
	 * Rows of the current department level or search result; onItemClick indexes it by list
	 * position, so it must hold the same rows the department adapter shows.
	 */
	ArrayList<HashMap<String, Object>> data;
	private ActionBarSeg actionBarSeg;
	/**
	 * segAction picks a tab by comparing these labels, not by index; initData swaps in a
	 * three-label array when a group tab exists.
	 */
	private String[] titles = { "单位", "人员" };
	OuUserSyncManager contactAction;
	/**
	 * Set when switching to the people tab hid a visible back button, so returning to the
	 * department tab can show it again.
	 */
	boolean isChangeSegHideBack = false;

	@InjectView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeLayout;
	private GroupAdapter groupAdapter;
	/**
	 * Index of the selected segment; 2 is the group tab, which exists only when titles has three
	 * entries.
	 */
	private int currentIndex = 0;
	protected List<EMGroup> grouplist;

	/**
	 * 端聊天群组相关
	 */
	private GroupListController imGroupAction;
	private List<IMGroupInfoModel> imGroupList;
	private GroupListAdapter imGroupAdapter;

	/**
	 * 人员所有数据的集合
	 */
	List<MOASortModel> SourceDateList;

	/**
	 * 字母过滤的相关变量
	 */
	private SideBar sideBar;
	private TextView dialog;
	SortAdapter sortAdapter;

	/**
	 * 姓名排序
	 */
	SortModelComparator pinyinComparator;

	/**
	 * 请求人员数据的结果
	 */
	boolean hasGetUserData;
	/**
	 * 是否已开始请求人员数据
	 */
	private boolean isAllUserData;

	/**
	 * 已进入的部门Guid栈
	 */
	ArrayList<String> ouGuidCacheList;
	/**
	 * True while the department tab is shown; onItemClick uses it to choose between data and
	 * SourceDateList.
	 */
	boolean isDept;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The layout must be set before initView, which looks up the side bar and dialog views in
		// it; initData then adds the segment bar, and segAction relies on contactAction and
		// sideBar created in initView.
		setLayout(R.layout.frm_contacts_layout);
		initView();
		initData();

	}

	private void initData() {

		// Tab type 2 reads groups from the EMClient group manager; type 1 reads groups of types
		// "1" and "2" from the local chat database; any other value keeps two tabs and creates no
		// group adapter.
		if (ServerConfig.getDefaultTabType() == 2) {
			titles = new String[] { "单位", "人员", "群组" };
			grouplist = EMClient.getInstance().groupManager().getAllGroups();
			groupAdapter = new GroupAdapter(getActivity(), 1, grouplist);
		} else if(ServerConfig.getDefaultTabType() == 1) {
			titles = new String[] { "单位", "人员", "群组" };
			imGroupList = ChatDbHelper.getGroupsByType("1");
			imGroupList.addAll(ChatDbHelper.getGroupsByType("2"));
			imGroupAdapter = new GroupListAdapter(getActivity(), imGroupList);
			// The controller shares the same list, adapter and swipe layout, so its updates show
			// directly in the group tab.
			imGroupAction = new GroupListController(this, mSwipeLayout, imGroupList, imGroupAdapter);
		}
		actionBarSeg = new ActionBarSeg(getActivity(), this, titles,
				R.drawable.frm_nav_tab_bg, 0).build();
		getNbBar().addNBCustomView(actionBarSeg);
		// The screen starts on the department tab.
		isDept = true;
		pinyinComparator = new SortModelComparator();
	}

	private void initView() {
		getNbBar().setNBTitle("通讯录");
		getNbBar().nbBack.setVisibility(View.GONE);
		getNbBar().nbBack.setOnClickListener(this);
		getNbBar().nbRight.setImageResource(R.drawable.img_nav_search2);
		getNbBar().nbRight.setVisibility(View.VISIBLE);

		ouGuidCacheList = new java.util.ArrayList<String>();
		lv.setOnItemClickListener(this);
		contactAction = new OuUserSyncManager((MOABaseActivity) getActivity());
		// The empty guid is the root level; it sits at the bottom of the stack, and the next line
		// loads its children.
		ouGuidCacheList.add("");
		data = contactAction.listChildrenOf("");
		adapter = new ContactAdapter(data, getActivity());
		lv.setAdapter(adapter);

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new LetterChangeListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (sortAdapter == null) {
					return;
				}
				int position = sortAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv.setSelection(position);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == getNbBar().nbBack) {
			// With one entry or fewer the stack is cleared and the root reloaded; otherwise the
			// second-to-last guid is the parent, e.g. ["", A, B] loads A and leaves ["", A], and
			// ["", A] loads the root and hides back.
			if (ouGuidCacheList.size() <= 1) {
				ouGuidCacheList.clear();
				getNbBar().nbBack.setVisibility(View.GONE);
				data = contactAction.listChildrenOf("");
				adapter.updateData(data);
			} else {

				String ouGuidCache = ouGuidCacheList.get(ouGuidCacheList.size() - 2);
				ouGuidCacheList.remove(ouGuidCacheList.size() - 1);
				data = contactAction.listChildrenOf(ouGuidCache);
				adapter.updateData(data);

				if ("".equals(ouGuidCache)) {
					getNbBar().nbBack.setVisibility(View.GONE);
				}

			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The group tab opens a chat through whichever backend initData set up for the configured
		// tab type.
		if (currentIndex == 2) {
			if (ServerConfig.getDefaultTabType() == 2) {
				EaseGroupHelper.openGroupChat(getActivity(),position,groupAdapter);
			} else if (ServerConfig.getDefaultTabType() == 1) {
				imGroupAction.openGroup(position);
			}
		} else {
			if (isDept) {

				HashMap<String, Object> map = data.get(position);
				// "ou" rows are departments: push the guid, show its children and show back; any
				// other row is a person whose whole map goes to the detail screen as "userMap".
				if ("ou".equals(map.get("type"))) {
					String ouGuid = map.get("OUGuid").toString();
					ouGuidCacheList.add(ouGuid);

					data = contactAction.listChildrenOf(ouGuid);
					adapter.updateData(data);
					getNbBar().nbBack.setVisibility(View.VISIBLE);

				} else {
					Intent i = new Intent(getActivity(), MOAContactsDetailActivity.class);
					i.putExtra("userMap", map);
					getActivity().startActivity(i);
				}
			} else {
				// On the people tab the position indexes SourceDateList, the list sortAdapter was
				// built from.
				MOASortModel model=SourceDateList.get(position);
				Intent i = new Intent(getActivity(), MOAContactsDetailActivity.class);
				i.putExtra("userMap", model.userMap);
				getActivity().startActivity(i);
			}
		}
	}

	@Override
	public void onNBRight() {

		// The search screen's result goes to doSearch; cancelling resets to the root level with
		// the stack back to [""].
		EpointCommonSearchActivity.commonSearch(getActivity(), "姓名/拼音首字母", new EpointCommonSearchActivity.EpointCommonSearchListener() {

			@Override
			public void searchResult(String searchText) {
				doSearch(searchText);
			}

			@Override
			public void searchCancel() {
				data.clear();
				ouGuidCacheList.clear();
				ouGuidCacheList.add("");
				data = contactAction.listChildrenOf("");
				adapter.updateData(data);
				getNbBar().nbBack.setVisibility(View.GONE);
			}
		});
	}

	
	
	/**
	 * Handles the results posted by loadData's worker thread: 1 shows a failure toast, 0 refreshes
	 * the group list. It runs on the looper of the thread that creates the fragment.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity(),
						R.string.Failed_to_get_group_chat_information,
						Toast.LENGTH_LONG).show();
				break;

			case 0:
				refresh();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Only the EMClient backend reloads groups on resume, and refresh does so only while the
		// group tab is selected.
		if (ServerConfig.getDefaultTabType() == 2) {
			refresh();
		}
	}

	final void refresh() {
		if (currentIndex == 2) {
			// A new adapter is built on each refresh from the freshly read group list.
			grouplist = EMClient.getInstance().groupManager().getAllGroups();
			groupAdapter = new GroupAdapter(getActivity(),1,grouplist);
			lv.setAdapter(groupAdapter);
			groupAdapter.notifyDataSetChanged();
		}
	}

	void doSearch(String searchText) {
		// Blank or whitespace-only text is ignored; if the search throws, the current rows are
		// cleared instead.
		if ("".equals(searchText.trim())) {
			return;
		}

		try {
			data = contactAction.searchUsers(searchText);
		} catch (Exception e) {
			e.printStackTrace();
			data.clear();
		}
		// Resets the stack to [""] with back visible, so pressing back takes the size-one branch
		// in onClick and reloads the root level.
		actionBarSeg.selectSegment(0);
		ouGuidCacheList.clear();
		ouGuidCacheList.add("");

		getNbBar().nbBack.setVisibility(View.VISIBLE);
	}

	@Override
	public void segAction(int index) {
		// The index is stored before the null check, so it stays current even if the segment bar
		// fires before contactAction exists.
		currentIndex = index;
		if (contactAction == null) {
			return;
		}

		// Pull-to-refresh is off on every tab except the local-database group tab, which turns it
		// back on below.
		mSwipeLayout.setEnabled(false);
		if ("人员".equals(titles[index])) {
			if (getNbBar().nbBack.getVisibility() == View.VISIBLE) {
				isChangeSegHideBack = true;
				getNbBar().nbBack.setVisibility(View.GONE);
			} else {
				isChangeSegHideBack = false;
			}
			sideBar.setVisibility(View.VISIBLE);
			isDept = false;
			lv.setAdapter(sortAdapter);
			// If no load has started, start one; if one has started but not finished, only show
			// the loading view again, since the posted callback in getUserInfo hides it.
			if (isAllUserData) {
				if (!hasGetUserData) {
					showLoading();
				}
			} else {
				showLoading();
				getUserInfo();
			}
		} else if (titles[index].equals("单位")) {
			getNbBar().nbRight.setVisibility(View.VISIBLE);
			if (isChangeSegHideBack) {
				getNbBar().nbBack.setVisibility(View.VISIBLE);
			}
			sideBar.setVisibility(View.GONE);
			isDept = true;
			lv.setAdapter(adapter);
			// Shows the current department level, or search results if a search was run.
			adapter.updateData(data);
		} else if (titles[index].equals("群组")) {
			sideBar.setVisibility(View.GONE);
			getNbBar().nbRight.setVisibility(View.GONE);
			// groupAdapter is non-null only for tab type 2; otherwise the group tab uses the
			// local-database adapter.
			if (groupAdapter != null) {
				loadData();
				lv.setAdapter(groupAdapter);
			} else {
				mSwipeLayout.setEnabled(true);
				lv.setAdapter(imGroupAdapter);
			}
			
		}
	}

	private void getUserInfo() {
		
		// The flags are set on the calling thread before the worker starts, so switching back to
		// the people tab while loading does not start a second load.
		hasGetUserData = false;
		isAllUserData = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<HashMap<String, Object>> SourceDateListOld = contactAction
						.getAllUsers();
				SourceDateList = filledData(SourceDateListOld);
				// Sorts by getPhoto() first and then by pinyinComparator; Collections.sort is
				// stable, so entries that tie in the second sort keep their order from the first.
				Collections.sort(SourceDateList, new Comparator<MOASortModel>() {
					@Override
					public int compare(MOASortModel lhs, MOASortModel rhs) {
						return lhs.getPhoto().compareTo(rhs.getPhoto());
					}
				});
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				// The adapter is built on the worker thread but attached on the UI thread, and
				// only if the people tab is still selected.
				sortAdapter = new SortAdapter(getActivity(), SourceDateList);
				lv.post(new Runnable() {

					@Override
					public void run() {
						// 设置数据
						if ("人员".equals(titles[currentIndex])) {
							lv.setAdapter(sortAdapter);
						}
						
						hasGetUserData = true;
						hideLoading();
					}
				});
			}
		}).start();

	}

	/**
	 * 為ListView填充数据
	 */
	final List<MOASortModel> filledData(
			ArrayList<HashMap<String, Object>> ausers) {
		// Each user map must hold non-null DisplayName, UserGuid, OUName, Title and NamePYShou,
		// since each one is read with toString().
		List<MOASortModel> mSortList = new ArrayList<MOASortModel>();

		for (int i = 0; i < ausers.size(); i++) {
			MOASortModel sortModel = new MOASortModel();
			sortModel.setName(ausers.get(i).get("DisplayName").toString());
			String photoUrl = ActionRequester.getPhotoUrl(ausers.get(i).get("UserGuid")
					.toString());
			sortModel.photoUrl = photoUrl;
			sortModel.UserGuid = ausers.get(i).get("UserGuid").toString();
			sortModel.userMap = ausers.get(i);
			sortModel.setTitle(ausers.get(i).get("OUName").toString(), ausers
					.get(i).get("Title").toString());

			// 拼音首字母
			String pinyin = ausers.get(i).get("NamePYShou").toString();
			if (pinyin == null || "".equals(pinyin)) {
				sortModel.setSortLetters("#");
			} else {
				// The sort letter is the uppercased first character when it is A to Z, otherwise
				// "#"; e.g. "zs" gives "Z", "3x" gives "#", and "" gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter keeps the whole list; otherwise a model stays if its name contains the
		// text or its full pinyin or pinyin initials start with it.
		List<MOASortModel> filterDateList = new ArrayList<MOASortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (MOASortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| PinyinUtil.toPinyin(name)
								.startsWith(filterStr.toString())
						|| PinyinUtil.toPinyinInitials(name)
								.startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		SourceDateList = filterDateList;
		Collections.sort(SourceDateList, pinyinComparator);

		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is rebuilt on the UI thread because this method may run off it.
				sortAdapter = new SortAdapter(getActivity(), SourceDateList);
				lv.setAdapter(sortAdapter);
			}
		});

	}

	/**
	 * Reads groups off the UI thread and posts 0 on success or 1 when the list is null; the
	 * handler then shows or refreshes on its own thread.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 读取群组后通知刷新，失败时提示
				List<EMGroup> groups = EMClient.getInstance().groupManager().getAllGroups();
				handler.sendEmptyMessage(groups == null ? 1 : 0);
			}
		}).start();
	}
}
