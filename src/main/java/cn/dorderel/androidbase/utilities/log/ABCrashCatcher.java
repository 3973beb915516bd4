/*
 * Becomes the default uncaught-exception handler when first obtained and keeps the handler it
 * replaces. On a crash it appends a line with the exception code and local time, followed by the
 * stack trace, and then hands the exception on.
 */
package cn.dorderel.androidbase.utilities.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃捕获：把每个未捕获的异常（异常码、时间、堆栈）记入应用 files/crash/crash.log，
 * 再交给原来的处理器。
 */
public class ABCrashCatcher implements Thread.UncaughtExceptionHandler {
    private static ABCrashCatcher instance;
    private final File logFile;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private ABCrashCatcher(Context context) {
        logFile = new File(new File(context.getFilesDir(), "crash"), "crash.log");
        // This is read before replacing it, so the handler chain that was there before is kept.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static ABCrashCatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ABCrashCatcher(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // Creates the crash folder the first time. The writer opens in append mode, so earlier
            // crashes stay in the file.
            logFile.getParentFile().mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(logFile, true));
            writer.println(ABExceptionCoder.getExceptionCode(throwable.toString()) + " "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception ex) {
            // A failure to write the log is printed, but it does not stop the hand-off below.
            ex.printStackTrace();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
