/*
 * Runs a keyword search picker: the user types a word, taps a history row, or dictates through a
 * speech-recognizer dialog. The chosen keyword is saved to per-user history and sent back through
 * a static listener. Callers open it with commonSearch, which stores the listener in targetHost
 * and passes an optional hint. The list shows the stored history for the current user guid plus
 * one trailing clear-history row. Submitting text calls searchResult, and pressing the button with
 * an empty box calls searchCancel.
 */
package com.quaralia.frame.actys.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.frame.core.controls.ToastUtils;
import com.quaralia.frame.speech.util.IatResultParser;
import com.quaralia.frame.xtcs.R;
import com.quaralia.mobileoa.utils.ServerConfig;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpointCommonSearchActivity extends Activity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {
    /**
     * Intent extra key for the hint text. It is read in onCreate and written by commonSearch.
     */
    public static final String PLACEHOLDER = "placeholder";
    EditText etKeyWord;
    /**
     * Because this is static, only one listener is held at a time. commonSearch replaces it and
     * onDestroy clears it once the screen finishes (not when it is only recreated, e.g. on rotation).
     */
    public static EpointCommonSearchListener targetHost;
    /**
     * History for the current user as returned by AppConfigStore. getCount and onItemClick both
     * call size() on it, so it has to be loaded before the adapter is attached.
     */
    List<String> keyWordsList;
    ListView lv;
    ListAdapter adapter;
    Button btSearch;
    ImageView ivVoice;
    RecognizerDialog mIatDialog;
    /**
     * LinkedHashMap keeps the current session's recognition pieces in arrival order. A repeated sn
     * overwrites its earlier piece, and the box always shows all pieces joined.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A plain recreation, such as a rotation, keeps the listener so the new instance can still
        // deliver a result.
        if (isFinishing()) {
            targetHost = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_common_search_layout);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        etKeyWord = (EditText) findViewById(R.id.etKeyWord);
        etKeyWord.setOnEditorActionListener(this);
        etKeyWord.addTextChangedListener(this);
        // If the caller passed no placeholder, the default hint set in the branch below is used.
        String placeholder = getIntent().getStringExtra(PLACEHOLDER);
        if (placeholder == null) {
            etKeyWord.setHint("请输入关键字");
        } else {
            etKeyWord.setHint(placeholder);
        }
        btSearch = (Button) findViewById(R.id.btSearch);
        btSearch.setOnClickListener(this);
        // Loads history before the adapter is created, since getCount reads keyWordsList.
        initKeyWords();
        adapter = new ListAdapter();
        lv.setAdapter(adapter);
        // The dialog is built with only the init listener here. The result listener is attached
        // each time the voice icon is tapped.
        mIatDialog = new RecognizerDialog(this, initListener);
        mIatDialog.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    /**
     * Merges one recognizer callback into the text box. The readable text is parsed out, and the
     * raw JSON is read again for its sn. For example, pieces under sn "1" and "2" are shown joined
     * in that order. If the JSON cannot be parsed, sn stays null and the piece is stored under the
     * null key.
     */
    final void printResult(RecognizerResult results) {
        String text = IatResultParser.parseResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // setText fires afterTextChanged, so a non-empty result also switches the button to its
        // search label.
        etKeyWord.setText(resultBuffer.toString());
    }

    public void initKeyWords() {
        // History is keyed by the current user guid, so each user sees only their own keywords.
        keyWordsList = AppConfigStore.getKeyWords(ServerConfig.getUserGuid());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the keyboard search action and a hardware Enter key. event is null for pure
        // IME actions, hence the null check.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // With an empty box the action is still consumed but nothing happens.
            if (etKeyWord.getText().length() > 0) {
                doSearch(etKeyWord.getText().toString());
            }
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions below the list size are history keywords. The position equal to the size is
        // the extra clear row added by getCount.
        if (position < keyWordsList.size()) {
            doSearch(keyWordsList.get(position));
        } else {
            // Clears the stored history and reloads it from the store, so the list reflects what
            // was actually persisted before the adapter refreshes.
            AppConfigStore.clearKeyWords(ServerConfig.getUserGuid());
            keyWordsList = AppConfigStore.getKeyWords(ServerConfig
                    .getUserGuid());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the keyword to history, finishes, then notifies the host. finish() only schedules
     * destruction, so targetHost is still set when the callback runs, and onDestroy clears it
     * later.
     */
    public void doSearch(String keyWord) {
        AppConfigStore.saveKeyWord(keyWord, ServerConfig.getUserGuid());
        finish();
        if (targetHost != null) {
            targetHost.searchResult(keyWord.toString());
        }
    }

    /**
     * Sets the static listener before starting the screen, replacing any listener left by an
     * earlier call. placeholder may be null, in which case the default hint is used.
     */
    public static void commonSearch(Activity actys, String placeholder,
            EpointCommonSearchListener listener) {
        Intent it = new Intent(actys, EpointCommonSearchActivity.class);
        it.putExtra(PLACEHOLDER, placeholder);
        EpointCommonSearchActivity.targetHost = listener;
        actys.startActivity(it);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int,
     * int)
     */
    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable e) {
        // The button label follows the box: non-empty shows the search label, empty shows the
        // cancel label. onClick makes the same length test to decide between search and cancel.
        if (etKeyWord.getText().length() > 0) {
            btSearch.setText("搜索");
        } else {
            btSearch.setText("取消");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, because one listener serves both the search button
        // and the voice icon.
        if (v.getId() == btSearch.getId()) {
            // An empty box means cancel: the screen closes and the host gets searchCancel instead
            // of a result.
            if (etKeyWord.getText().length() == 0) {
                finish();
                if (targetHost != null) {
                    targetHost.searchCancel();
                }
            } else {
                doSearch(etKeyWord.getText().toString());
            }
        } else if (v.getId() == ivVoice.getId()) {
            // Clearing the stored pieces before each show makes a new dictation replace the box
            // text rather than append to the last session.
            mIatDialog.setListener(recognizerDialogListener);
            mIatResults.clear();
            mIatDialog.show();
        }
    }

    InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any init code other than SUCCESS is shown to the user in a toast together with the
            // code.
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.showToast(EpointCommonSearchActivity.this, "语言初始化失败，错误码："
                        + code);
            }
        }
    };
    RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

        @Override
        public void onError(SpeechError arg0) {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every callback, partial or last, is merged the same way, so the box is updated
            // progressively as pieces arrive.
            printResult(results);
        }
    };

    /**
     * Callback contract for the caller of commonSearch. Exactly one of these two methods is
     * invoked, and only if a listener is still set when the screen closes.
     */
    public interface EpointCommonSearchListener {
        public void searchResult(String keywords);
        public void searchCancel();
    }

    class ListAdapter extends BaseAdapter {

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // rs history rows plus the trailing clear row, so even an empty history shows one row.
            int rs = keyWordsList.size();
            // one extra row for clearing the history
            return rs + 1;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given, with a ViewHolder kept in the view tag to skip
            // repeated findViewById calls.
            View view = null;
            ViewHolder holder = null;
            LayoutInflater layoutInflater = LayoutInflater.from(EpointCommonSearchActivity.this);
            if (convertView == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(
                        R.layout.frm_common_search_list_layout, null);
                holder.tvWord = (TextView) view.findViewById(R.id.tvWord);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Rows within the history show the keyword. The last row becomes the grey, centred
            // clear-history action that onItemClick handles.
            if (position < keyWordsList.size()) {
                holder.tvWord.setGravity(Gravity.CENTER_VERTICAL);
                holder.tvWord.setText(keyWordsList.get(position));
            } else {
                holder.tvWord.setTextColor(getResources().getColor(
                        R.color.text_grey));
                holder.tvWord.setGravity(Gravity.CENTER);
                holder.tvWord.setText("清除历史记录");
            }
            return view;
        }

        class ViewHolder {
            public TextView tvWord;
        }
    }
}
