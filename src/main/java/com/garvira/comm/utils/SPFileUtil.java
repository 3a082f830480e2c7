package com.garvira.comm.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.garvira.PLog;
import com.garvira.comm.app.SPApplication;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SPFileUtil {
    /** Root of a removable card (the first external folder is the built-in storage), or null. */
    public static String getExtSdCardPath(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int app = path.indexOf("/Android/data/");
                return app > 0 ? path.substring(0, app) : path;
            }
        }
        return null;
    }

    public static void deletePrivateFile(Context context, String name) {
        context.deleteFile(name);
    }

    /** The object stored in the app's private file, or null when there is none. */
    public static Object readObject(Context context, String name) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeObject(Context context, String name, Object value) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            PLog.w(e);
        }
    }

    /** Writes the device log to fileName in the app's external folder (context null: the SDK's). */
    public static void dumpLogcat(String fileName, Context context) {
        Context ctx = context != null ? context : SPApplication.appContext();
        File dir = ctx == null ? null : ctx.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", new File(dir, fileName).getAbsolutePath()}).waitFor();
        } catch (Exception e) {
            PLog.w(e);
        }
    }
}
