package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

import java.util.Calendar;

/**
 * Stand-in for the device's call log (CallLog.Calls), which Robolectric has no provider for: a few calls
 * of the last days, as a phone lists them, for the README's start and the tests.
 */
public class CallLogStandIn extends ContentProvider {
    /** number, seconds, type (1 in, 2 out, 3 missed), days ago, hour, cached name. */
    static final Object[][] CALLS = {
            {"13800000001", 150, 2, 0, 10, "赵经理"},
            {"13800000002", 59, 1, 1, 15, "钱主任"},
            {"13700000003", 40, 3, 0, 9, "未接来电"},
            {"13600000004", 1, 2, 0, 11, "一秒通话"},
            {"13500000005", 300, 1, 5, 14, "五天前"}};

    /** Registers the call log under CallLog.AUTHORITY. */
    public static void install() {
        Robolectric.setupContentProvider(CallLogStandIn.class, CallLog.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(new String[]{"number", "duration", "type", "date", "name"});
        for (Object[] call : CALLS) {
            Calendar t = Calendar.getInstance();
            t.add(Calendar.DATE, -(Integer) call[3]);
            t.set(Calendar.HOUR_OF_DAY, (Integer) call[4]);
            t.set(Calendar.MINUTE, 0);
            t.set(Calendar.SECOND, 0);
            c.addRow(new Object[]{call[0], call[1], call[2], t.getTimeInMillis(), call[5]});
        }
        return c;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
