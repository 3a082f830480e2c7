package com.garvira.comm;

import android.text.TextUtils;
import android.util.Log;

import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Wraps android.util.Log with a tag and prefix per instance, while the single static level gates
 * every instance at once.
 */
public class SPLog {

	protected static final String TAG = "secm";
	
	public static final int LEVEL_ALL = 0;
	public static final int LEVEL_VERBOSE = 1;
	public static final int LEVEL_DEBUG = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_WARN = 4;
	public static final int LEVEL_ERROR = 5;
	public static final int LEVEL_OFF = 100;
	
	protected String _tag;
	protected String _prefix;
	
	/**
	 * A call logs only when level is at or below its threshold, so LEVEL_ALL logs everything and
	 * LEVEL_OFF logs nothing.
	 */
	public static int level = LEVEL_ALL; 
	
	public static SPLog getLog(String tag) {
		return new SPLog(tag);
	}

	public static SPLog getLogp(String prefix) {
		return new SPLog(TAG).prefix(prefix);
	}
	
	protected SPLog(String tag) {
		// A null or empty tag falls back to "secm".
		this._tag = TextUtils.isEmpty(tag)?TAG:tag;
		this._prefix = "";
	}
	
	/**
	 * @param prefix : e.g. &lt;action&gt; , &lt;name&gt; ...
	 */
	public SPLog prefix(String prefix) {
		// Returns this so it can be chained onto getLog. The trimmed prefix is wrapped in brackets
		// and doubled brackets collapse, e.g. "[sp]" gives "[[sp]]", then "[sp] ", and "action"
		// gives "[action] ". Null or empty gives no prefix.
		this._prefix = prefix;
		if(!TextUtils.isEmpty(this._prefix)) {
			this._prefix = ("[" + this._prefix.trim() + "]").replaceAll(Pattern.quote("[["), "[");
			this._prefix = (this._prefix.replaceAll(Pattern.quote("]]"), "]")).trim() + " ";
		}
		else {
			this._prefix = "";
		}

		return this;
	}
	
	/**
	 * A null format yields "". Without args the format is returned untouched, so a literal '%' is
	 * printed as is. With args, Formatter uses the English locale so numbers ignore the device
	 * locale, and a bad specifier throws to the caller. The capacity guesses ten characters per
	 * argument.
	 */
	private static String format(String format, Object[] args) {
		String str = "";
		
		if(format==null) {
			str = "";
		}
		else if(args==null || args.length==0) {
			str = format;
		}
		else {
			StringBuilder sb = new StringBuilder(format.length()+(args==null?0:(args.length*10)));
			Formatter fmt = new Formatter(sb, Locale.ENGLISH);
			str = fmt.format(format, args).toString();
			fmt.close();
		}
		return str;
	}

	/**
	 * Send a verbose log message.
	 * @param message The message you would like logged.
	 * @param args The objects involved in the message
	 */
	public void v(String message, Object... args) {
		// Formatting runs only after the level check passes, so suppressed calls skip it.
		if(level<=LEVEL_VERBOSE) Log.v(this._tag, this._prefix + format(message, args));
	}

	/**
	 * Send a verbose log message.
	 * @param tr An exception to log
	 */
	public void v(Throwable tr) {
		// Throwable-only overloads send the bare prefix as the message.
		if(level<=LEVEL_VERBOSE) Log.v(this._tag, this._prefix, tr);
	}

	/**
	 * Send a verbose log message.
	 * @param message The message you would like logged.
	 * @param tr An exception to log
	 */
	public void v(String message, Throwable tr) {
		if(level<=LEVEL_VERBOSE) Log.v(this._tag, this._prefix + message, tr);
	}

	/**
	 * Send a debug log message.
	 * @param message The message you would like logged.
	 * @param args The objects involved in the message.
	 */
	public void d(String message, Object... args) {
		if(level<=LEVEL_DEBUG) Log.d(this._tag, this._prefix + format(message, args));
	}

	/**
	 * Send a debug log message.
	 * @param tr An exception to log
	 */
	public void d(Throwable tr) {
		if(level<=LEVEL_DEBUG) Log.d(this._tag, this._prefix, tr);
	}

	/**
	 * Send a debug log message.
	 * @param message The message you would like logged.
	 * @param tr An exception to log
	 */
	public void d(String message, Throwable tr) {
		if(level<=LEVEL_DEBUG) Log.d(this._tag, this._prefix + message, tr);
	}

	/**
	 * Send an info log message.
	 * @param message The message you would like logged.
	 * @param args The objects involved in the message.
	 */
	public void i(String message, Object... args) {
		if(level<=LEVEL_INFO) Log.i(this._tag, this._prefix + format(message, args));
	}

	/**
	 * Send an info log message.
	 * @param tr An exception to log
	 */
	public void i(Throwable tr) {
		if(level<=LEVEL_INFO) Log.i(this._tag, this._prefix, tr);
	}

	/**
	 * Send an info log message.
	 * @param message The message you would like logged.
	 * @param tr An exception to log
	 */
	public void i(String message, Throwable tr) {
		if(level<=LEVEL_INFO) Log.i(this._tag, this._prefix + message, tr);
	}

	/**
	 * Send a warning, logged at error priority.
	 * @param message The message you would like logged.
	 * @param args The objects involved in the message.
	 */
	public void w(String message, Object... args) {
		if(level<=LEVEL_WARN) Log.e(this._tag, this._prefix + format(message, args));
	}

	/**
	 * Send a warning, logged at error priority.
	 * @param tr An exception to log
	 */
	public void w(Throwable tr) {
		if(level<=LEVEL_WARN) Log.e(this._tag, this._prefix, tr);
	}

	/**
	 * Send a warning, logged at error priority.
	 * @param message The message you would like logged.
	 * @param tr An exception to log
	 */
	public void w(String message, Throwable tr) {
		if(level<=LEVEL_WARN) Log.e(this._tag, this._prefix + message, tr);
	}

	/**
	 * Send an error log message.
	 * @param message The message you would like logged.
	 * @param args The objects involved in the message.
	 */
	public void e(String message, Object... args) {
		if(level<=LEVEL_ERROR) Log.e(this._tag, this._prefix + format(message, args));
	}

	/**
	 * Send an error log message.
	 * @param tr An exception to log
	 */
	public void e(Throwable tr) {
		if(level<=LEVEL_ERROR) Log.e(this._tag, this._prefix, tr);
	}

	/**
	 * Send an error log message.
	 * @param message The message you would like logged.
	 * @param tr An exception to log
	 */
	public void e(String message, Throwable tr) {
		if(level<=LEVEL_ERROR) Log.e(this._tag, this._prefix + message, tr);
	}
}
