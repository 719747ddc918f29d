/*
 * Collects crashes and caught exceptions into one growing SPUtil text and then passes crashes to
 * the handler that was installed before. init installs the handler only once but hands the stored
 * text to ToServer on every call, so the same text is offered again until the caller removes the
 * key.
 */
package com.vellenia.util;

import android.content.Context;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志：未捕获的异常记到 SPUtil 的 "crash" 中，再交给原来的处理；init 时把记下的日志交给 ToServer
 * 提交，提交成功后由调用方删除 "crash"
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String KEY = "crash";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Guards the install: a second install would store this instance as defaultHandler and make
     * uncaughtException call itself endlessly.
     */
    private boolean installed;

    public interface ToServer {
        void sendToServer(String error);
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, ToServer toServer) {
        if (!installed) {
            installed = true;
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        String crash = SPUtil.getString(KEY);
        // A null toServer installs the handler without uploading anything.
        if (crash != null && toServer != null) {
            toServer.sendToServer(crash);
        }
    }

    /**
     * 记下已捕获的异常，和崩溃一起在下次启动时提交
     */
    public void manualRecordException(Exception e, String desc) {
        record(e, desc);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Recorded before delegating, because the default handler normally ends the process.
        record(e, "thread " + thread.getName());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }

    /**
     * Synchronized so that two threads recording at once cannot both read the old text and lose
     * one of the entries.
     */
    private synchronized void record(Throwable e, String desc) {
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        // Each entry is the time and description on one line, the device model and Android release
        // on the next, then the full stack trace.
        String crash = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + " " + desc
                + "\n" + Build.MODEL + " Android " + Build.VERSION.RELEASE + "\n" + trace;
        String stored = SPUtil.getString(KEY);
        // commitString writes synchronously, because the process may die right after a crash;
        // entries are separated by a newline.
        SPUtil.commitString(KEY, stored == null ? crash : stored + "\n" + crash);
    }
}
