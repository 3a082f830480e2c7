/*
 * Shows the local chat history of one conversation in pages of itemNums messages, opening on the
 * last page, with arrow buttons and a page field to move between pages and a keyword search that
 * swaps in a result list. Paging state lives in totalNum, totalPages and pageNum, and pageNum 0
 * marks search mode. Arrow paging loads the neighbours of the first or last shown message, while
 * page jumps reload by page number. Tapping a search result computes its page, reloads it and
 * restores the arrows. The search runs on a SearchThread that reports back through refresh.
 */
package com.quaralia.mobileim.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.task.NbBarListener;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.RootViewHelper;
import com.quaralia.frame.core.controls.SearchCallback;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileim.model.IMChatMsgModel;
import com.quaralia.mobileim.task.SearchThread;
import com.quaralia.mobileim.ui.ChatMsgAdapter;
import com.quaralia.mobileim.ui.ChatRecordAdapter;
import com.quaralia.mobileim.utils.ChatDbHelper;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IMChatRecordActivity extends MOABaseActivity implements
        View.OnClickListener, SearchCallback, NbBarListener {
    ListView mListView;
    ImageButton ibLArrows, ibRArrows;
    LinearLayout llArrows;
    TextView tvPageNum;
    private Button btnGotoPage;
    private EditText etPageNum;
    ChatRecordAdapter mAdapter;
    /**
     * Backs the record adapter; refreshUI refills it in place, while the result click replaces it
     * together with a new adapter.
     */
    List<IMChatMsgModel> mDataArrays = new ArrayList<IMChatMsgModel>();

    String mySequenceId;
    String fromSequenceId;
    private String fromName;
    private String type;

    /**
     * Page size, used for queries and to derive totalPages and a search result's page.
     */
    int itemNums = 30;
    // 总消息数
    int totalNum;
    // 总页数
    int totalPages;
    // 第几页
    int pageNum;

    /**
     * Passed to SearchThread and checked in refresh to recognise search results.
     */
    private int IMRecord_Search_TaskId = 1;

    /**
     * Must run after initView, since it writes to tvPageNum, ibLArrows and mListView.
     */
    private void initData() {
        mySequenceId = AppConfigStore.getValue("MOAConfigKeys_SequenceId");
        fromSequenceId = getIntent().getStringExtra("fromSequenceId");
        fromName = getIntent().getStringExtra("fromName");
        type = getIntent().getStringExtra("type");

        getNbBar().setNBTitle(fromName + "(本地)");
        // 页数相关
        totalNum = ChatDbHelper.getMessageCount(fromSequenceId, type);
        // Ceiling division: 61 messages at 30 per page give (61+29)/30 = 3 pages, and 0 messages
        // give 0 pages, so pageNum starts at 0 and the label reads 0/0.
        totalPages = (totalNum + itemNums - 1) / itemNums;
        pageNum = totalPages;
        tvPageNum.setText(pageNum + "/" + totalPages);
        // With fewer than two pages there is no earlier page, so the left arrow is disabled; the
        // right arrow is already off from initView because the view opens on the last page.
        if (totalNum < 1 || totalPages < 2) {
            ibLArrows
                    .setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
            ibLArrows.setEnabled(false);
        }
        mDataArrays = getData();
        mAdapter = new ChatRecordAdapter(this, mDataArrays, mySequenceId);
        mListView.setAdapter(mAdapter);
        // Scrolls to the newest message at the bottom of the page.
        mListView.setSelection(mListView.getCount() - 1);

    }

    private void initEvents() {
        ibLArrows.setOnClickListener(this);
        ibRArrows.setOnClickListener(this);
        btnGotoPage.setOnClickListener(this);
    }

    /**
     * 分页查询获取数据
     */
    public List<IMChatMsgModel> getData() {
        // Depends on pageNum, which callers set before calling.
        List<IMChatMsgModel> list = ChatDbHelper.getPageMessages(
                fromSequenceId, itemNums, pageNum, type);
        return list;
    }

    /**
     * 某个id对象的前/后itemNums条数据
     *
     * @param arrows 0前 1后
     */
    public List<IMChatMsgModel> getData(String msgid, int arrows) {
        // Fetches relative to a shown message rather than by page number, so pages follow whatever
        // is currently displayed.
        List<IMChatMsgModel> list = ChatDbHelper.getPageMessagesAt(
                fromSequenceId, itemNums, msgid, arrows, type);
        return list;
    }

    /**
     * The right arrow starts disabled because the first page shown is the last one.
     */
    public void initView() {
        new RootViewHelper(this.getRootView(), this);
        mListView = (ListView) findViewById(R.id.lv);
        ibLArrows = (ImageButton) findViewById(R.id.ib_leftArrows);
        ibRArrows = (ImageButton) findViewById(R.id.ib_rightArrows);
        llArrows = (LinearLayout) findViewById(R.id.ll_arrows);
        btnGotoPage = (Button) findViewById(R.id.btn_gotopage);
        etPageNum = (EditText) findViewById(R.id.et_pagenum);
        tvPageNum = (TextView) findViewById(R.id.tv_pagenum);
        ibRArrows.setEnabled(false);
        ibRArrows
                .setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
    }

    /**
     * The arrows change pageNum only for the label and arrow states; the messages themselves are
     * fetched relative to the first or last shown message.
     */
    @Override
    public void onClick(View v) {
        if (v == ibLArrows) {
            // With nothing shown there is no message to page from, so the tap is ignored.
            if (mDataArrays == null || mDataArrays.size() <= 0) {
                return;
            }
            pageNum--;
            ibRArrows.setEnabled(true);
            ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
            // Reaching page 1, for example going back from page 2 of 3, disables the left arrow.
            if (pageNum == 1) {
                ibLArrows.setEnabled(false);
                ibLArrows
                        .setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
            } else {
                ibLArrows.setEnabled(true);
                ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
            }
            // Index 0 is the oldest shown message, so direction 0 fetches the page before it.
            List<IMChatMsgModel> list = getData(mDataArrays.get(0).msgid, 0);
            refreshUI(list);

        } else if (v == ibRArrows) {
            if (mDataArrays == null || mDataArrays.size() <= 0) {
                return;
            }
            pageNum++;
            ibLArrows.setEnabled(true);
            ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
            if (pageNum == totalPages) {
                ibRArrows.setEnabled(false);
                ibRArrows
                        .setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
            } else {
                ibRArrows.setEnabled(true);
                ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
            }
            // The last entry is the newest shown message, so direction 1 fetches the page after
            // it.
            List<IMChatMsgModel> list = getData(mDataArrays.get(mDataArrays
                    .size() - 1).msgid, 1);
            refreshUI(list);
        } else if (v == btnGotoPage) {
            // A jump needs a non-empty field and at least two pages.
            if (TextUtils.isEmpty(etPageNum.getText()) || totalPages < 2)
                return;
            int page;
            try {
                // Non-numeric input is ignored without any message.
                page = Integer.parseInt(etPageNum.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            // Pages outside 1 to totalPages are ignored, such as 5 when totalPages is 3.
            if (page > totalPages || page <= 0)
                return;
            pageNum = page;
            // Loads by page number, then sets each arrow by whether an earlier or later page
            // exists.
            refreshUI(getData());
            if (pageNum == 1) {
                ibLArrows.setEnabled(false);
                ibLArrows
                        .setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
            } else if (totalPages > 1) {
                ibLArrows.setEnabled(true);
                ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
            }

            if (pageNum == totalPages) {
                ibRArrows.setEnabled(false);
                ibRArrows
                        .setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
            } else if (pageNum < totalPages && totalPages > 1) {
                ibRArrows.setEnabled(true);
                ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
            }
        }

    }

    /**
     * setLayout must come before initView so the views exist, and initEvents and initData rely on
     * the views initView finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.im_record_activity);
        initView();
        initEvents();
        initData();
    }

    /**
     * Only the adapter held in mAdapter is released; the ChatMsgAdapter built for search results
     * is not kept in a field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.release();
    }

    /**
     * Handles the SearchThread result by casting the response to a message list; other task ids
     * only hide the loading indicator.
     */
    @Override
    public void refresh(int taskId, Object response) {
        hideLoading();
        if (taskId == IMRecord_Search_TaskId) {
            List<IMChatMsgModel> list = (List<IMChatMsgModel>) response;
            showSearchResultUI(list);
        }
    }

    /**
     * 更新当前页list
     */
    public void refreshUI(List<IMChatMsgModel> list) {
        // Refills the shared list in place so the current adapter sees the new page, removes the
        // divider a search view sets, and scrolls to the last row.
        tvPageNum.setText(pageNum + "/" + totalPages);
        mDataArrays.clear();
        mDataArrays.addAll(list);
        mAdapter.notifyDataSetChanged();
        mListView.setDivider(null);
        mListView.setSelection(mListView.getCount() - 1);
    }

    @Override
    public void search(String searchKeyword) {
        // An empty keyword restores the record view only when pageNum is below 1, which a search
        // sets; otherwise nothing changes.
        if (searchKeyword.length() == 0) {
            if (pageNum < 1) {
                pageNum = totalPages;
                tvPageNum.setText(pageNum + "/" + totalPages);
                llArrows.setVisibility(View.VISIBLE);
                ibRArrows.setEnabled(false);
                ibRArrows
                        .setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
                ibLArrows.setEnabled(true);
                ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
                // Same rule as in initData: with fewer than two pages the left arrow stays off.
                if (totalNum < 1 || totalPages < 2) {
                    ibLArrows.setEnabled(false);
                    ibLArrows
                            .setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
                }
                mDataArrays.clear();
                mDataArrays.addAll(getData());
                mAdapter = new ChatRecordAdapter(this, mDataArrays,
                        mySequenceId);
                mListView.setAdapter(mAdapter);
                mListView.setDivider(null);
                // Drops the search-result click handler, so tapping a record row does nothing.
                mListView.setOnItemClickListener(null);
            }
        } else {
            showLoading();
            // pageNum 0 marks search mode, so a later empty search knows to restore the record
            // view.
            pageNum = 0;
            llArrows.setVisibility(View.GONE);
            // The search runs on a background thread and returns through refresh with
            // IMRecord_Search_TaskId.
            SearchThread thread = new SearchThread(IMRecord_Search_TaskId,
                    this);
            thread.keyword = searchKeyword;
            thread.sequenceId = fromSequenceId;
            thread.chatType = type;
            thread.start();
        }
    }

    public void showSearchResultUI(final List<IMChatMsgModel> list) {
        // mDataArrays is emptied while results are shown through a separate ChatMsgAdapter on the
        // same ListView.
        mDataArrays.clear();
        ChatMsgAdapter adapter = new ChatMsgAdapter(this, list, false);
        mListView.setDivider(this.getResources().getDrawable(
                R.drawable.img_line));
        mListView.setAdapter(adapter);
        mListView.setSelection(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                llArrows.setVisibility(View.VISIBLE);
                // The returned value is treated as a zero-based index in the conversation: index
                // 65 at 30 per page gives page 65/30+1 = 3 and row 65%30 = 5 on that page.
                int position2 = ChatDbHelper.getMessagePosition(fromSequenceId,
                        list.get(position).msgid);
                pageNum = position2 / itemNums + 1;
                int position4ListView = position2;
                // With a single page the index itself is the row.
                if (totalNum > itemNums) {
                    position4ListView = position2 % itemNums;
                }
                tvPageNum.setText(pageNum + "/" + totalPages);
                // A new list and adapter replace the old ones, so mDataArrays again backs the
                // adapter that refreshUI notifies.
                mDataArrays = getData();
                mAdapter = new ChatRecordAdapter(IMChatRecordActivity.this,
                        mDataArrays, mySequenceId);
                mListView.setAdapter(mAdapter);
                mListView.setDivider(null);
                mListView.setSelection(position4ListView);
                mListView.setOnItemClickListener(null);
                list.clear();
                // Both arrows are enabled first, then turned off at the last or first page, and
                // both are turned off when there is only one page.
                ibRArrows.setEnabled(true);
                ibRArrows.setBackgroundResource(R.drawable.im_btn_recordbtn3);
                ibLArrows.setEnabled(true);
                ibLArrows.setBackgroundResource(R.drawable.im_btn_recordbtn2);
                if (pageNum == totalPages) {
                    ibRArrows.setEnabled(false);
                    ibRArrows
                            .setBackgroundResource(R.drawable.img_im_quickacition_right_unuse);
                }
                if (pageNum == 1) {
                    ibLArrows.setEnabled(false);
                    ibLArrows
                            .setBackgroundResource(R.drawable.img_im_quickacition_left_unuse);
                }
            }
        });
    }
}
