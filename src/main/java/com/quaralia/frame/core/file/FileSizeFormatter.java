package com.quaralia.frame.core.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.quaralia.frame.core.controls.ToastUtils;

import java.io.File;
import java.util.Locale;

/**
 * File sizes as text, and the small file jobs that go with them.
 */
public class FileSizeFormatter {

	/** A byte count as B, KB, MB or GB, e.g. 1536 gives "1.50KB". */
	public static String format(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB" };
		double v = size / 1024.0;
		int i = 0;
		for (; v >= 1024 && i < units.length - 1; i++) {
			v /= 1024;
		}
		return String.format(Locale.US, "%.2f%s", v, units[i]);
	}

	/** Like format, for a byte count held as text; other text is returned as it is. */
	public static String formatSize(String size) {
		try {
			return format(Long.parseLong(size.trim()));
		} catch (RuntimeException e) {
			return size;
		}
	}

	/** The size of the files under the folder, in KB. */
	public static long getDirSize(File dir) {
		return bytes(dir) / 1024;
	}

	public static long getDirectorySize(File dir) { return getDirSize(dir); }

	private static long bytes(File f) {
		File[] children = f == null ? null : f.listFiles();
		if (children == null) {
			return f != null && f.isFile() ? f.length() : 0;
		}
		long sum = 0;
		for (File c : children) {
			sum += bytes(c);
		}
		return sum;
	}

	/** Opens the file in an app that views its type. */
	public static void openFile(Context context, File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			ToastUtils.showToast(context, "没有可以打开该文件的应用");
		}
	}

	public static void createDir(String path) {
		new File(path).mkdirs();
	}

	public static void deleteFile(File file) {
		file.delete();
	}
}
