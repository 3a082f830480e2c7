package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's media store ("media"), which Robolectric has none of: the pictures inserted
 * or scanned, in the columns asked for; a scanned file (MediaStore.scanFile, which Android does for a
 * camera's file:// output of an app targeting below 30) gets a content://media/external/images/media/N Uri.
 */
public class MediaStoreStandIn extends ContentProvider {
    final List<ContentValues> rows = new ArrayList<>();

    public boolean onCreate() { return true; }

    /** All rows, or row N of a …/media/N Uri. */
    public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(cols);
        long id = uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : 0;
        for (int n = 1; n <= rows.size(); n++) {
            if (id != 0 && id != n) continue;
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) row[i] = rows.get(n - 1).get(cols[i]);
            c.addRow(row);
        }
        return c;
    }

    public Uri insert(Uri uri, ContentValues v) { rows.add(v); return uri; }

    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if (!"scan_file".equals(method)) return out;
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, arg);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, new File(arg).getParentFile().getName());
        rows.add(v);
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size()));
        return out;
    }

    public String getType(Uri uri) { return null; }
    public int delete(Uri uri, String s, String[] a) { return 0; }
    public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
