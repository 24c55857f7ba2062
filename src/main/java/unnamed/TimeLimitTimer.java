/*
 * Keeps one lazily created, double-checked singleton that adds up time between resume and pause
 * calls, measured on the elapsedRealtime clock, which counts from boot.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 游戏时长计时：应用在前台时累计时长，开关关闭时不计时
 */
public class TimeLimitTimer {

    private static volatile TimeLimitTimer instance;
    private static boolean enabled;

    // 本次开始计时的时刻，0表示未在计时
    private long startTime;
    // 累计的游戏时长
    private long playedTime;

    public static TimeLimitTimer getInstance() {
        if (instance == null) {
            synchronized (TimeLimitTimer.class) {
                if (instance == null) {
                    instance = new TimeLimitTimer();
                }
            }
        }
        return instance;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public synchronized void pause() {
        if (startTime != 0) {
            playedTime += SystemClock.elapsedRealtime() - startTime;
            startTime = 0;
        }
    }

    /**
     * Starts a span only when enabled and not already running; resume at 1000 ms then pause at
     * 4000 ms adds 3000 to playedTime, and pause still closes a span opened before
     * setEnabled(false).
     */
    public synchronized void resume() {
        if (enabled && startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }
}
