// Stand-in for the haibison lock-pattern library's LockPatternActivity: the pattern is drawn as a typed
// sequence of the cells 1-9 (an EditText and an OK button, UI built in code). ACTION_CREATE_PATTERN asks for
// a pattern twice and returns it in EXTRA_PATTERN; ACTION_COMPARE_PATTERN compares the input with
// EXTRA_PATTERN and returns RESULT_OK, or RESULT_FAILED (2) after MAX_TRIES wrong ones. Back cancels.
package haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class LockPatternActivity extends Activity {
    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".COMPARE_PATTERN";
    public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".PATTERN";
    public static final int RESULT_FAILED = RESULT_FIRST_USER + 1;
    static final int MIN_CELLS = 4, MAX_TRIES = 5;

    private TextView message;
    private EditText cells;
    private char[] first;
    private int tries;

    public static Intent newIntentToComparePattern(Context context, char[] pattern) {
        return new Intent(ACTION_COMPARE_PATTERN, null, context, LockPatternActivity.class)
                .putExtra(EXTRA_PATTERN, pattern);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the result first means Back, or any finish without a completed entry, reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        cells = new EditText(this);
        cells.setInputType(InputType.TYPE_CLASS_NUMBER);
        cells.setHint("1 2 3 / 4 5 6 / 7 8 9");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPattern(cells.getText().toString().trim().toCharArray());
                cells.setText("");
            }
        });
        root.addView(message);
        root.addView(cells);
        root.addView(ok);
        setContentView(root);
        message.setText(isCreating() ? "请绘制手势：依次输入经过的格子 1-9，至少" + MIN_CELLS + "个" : "请绘制手势密码");
    }

    private boolean isCreating() {
        return ACTION_CREATE_PATTERN.equals(getIntent().getAction());
    }

    /**
     * Create mode keeps a valid first entry in first; an equal second entry is returned in
     * EXTRA_PATTERN, and an unequal one clears first to start over. Compare mode skips isValid and
     * counts each miss toward MAX_TRIES.
     */
    void onPattern(char[] pattern) {
        if (isCreating()) {
            if (first == null) {
                if (!isValid(pattern)) {
                    message.setText("至少连接" + MIN_CELLS + "个格子（1-9，不可重复），请重新绘制");
                } else {
                    first = pattern;
                    message.setText("请再次绘制以确认");
                }
            } else if (Arrays.equals(first, pattern)) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern));
                finish();
            } else {
                first = null;
                message.setText("两次绘制不一致，请重新绘制");
            }
        } else if (Arrays.equals(getIntent().getCharArrayExtra(EXTRA_PATTERN), pattern)) {
            setResult(RESULT_OK);
            finish();
        } else if (++tries >= MAX_TRIES) {
            setResult(RESULT_FAILED);
            finish();
        } else {
            message.setText("手势密码错误，还可以再试" + (MAX_TRIES - tries) + "次");
        }
    }

    /** At least MIN_CELLS cells, each one of 1-9 and used once. */
    static boolean isValid(char[] pattern) {
        if (pattern.length < MIN_CELLS)
            return false;
        boolean[] used = new boolean[10];
        for (char c : pattern) {
            if (c < '1' || c > '9' || used[c - '0'])
                return false;
            used[c - '0'] = true;
        }
        return true;
    }
}
