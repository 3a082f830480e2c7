// Stand-in for the iFlytek speech SDK's RecognizerDialog (no microphone or speech cloud here): a dialog
// that takes typed text (an EditText and an OK button) in place of speech and hands it to the listener
// as the one, last piece of a dictation; empty text is reported as an error.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
    private final Map<String, String> params = new HashMap<String, String>();
    private RecognizerDialogListener listener;
    private EditText input;

    public RecognizerDialog(Context context, final InitListener initListener) {
        super(context);
        // The listener always hears SUCCESS, posted to the main thread after the constructor
        // returns, because there is no engine to start here; the real SDK passes a non-zero code
        // to onInit when start-up fails.
        if (initListener != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(ErrorCode.SUCCESS);
                }
            });
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("请输入要说的话");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(getContext());
        root.addView(input);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishDictation();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    @Override
    public void show() {
        super.show();
        input.setText("");
    }

    void finishDictation() {
        String text = input.getText().toString();
        if ("0".equals(params.get(SpeechConstant.ASR_PTT)))
            text = text.replaceAll("\\p{P}", "");
        dismiss();
        if (listener == null)
            return;
        if (text.trim().length() == 0) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_INPUT, "没有输入内容"));
            return;
        }
        try {
            JSONObject word = new JSONObject().put("w", text);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
            JSONObject json = new JSONObject().put("sn", 1).put("ws", new JSONArray().put(ws));
            listener.onResult(new RecognizerResult(json.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_INPUT, e.getMessage()));
        }
    }
}
