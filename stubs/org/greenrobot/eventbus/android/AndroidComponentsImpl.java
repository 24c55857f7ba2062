// Stand-in for the Android part of EventBus (the "eventbus" AAR, which is not on the class path; eventbus-java
// refuses to run on Android without it): logs through android.util.Log, delivers MAIN events on the main Looper.
package org.greenrobot.eventbus.android;

import android.util.Log;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainLooperSupport;

import java.util.logging.Level;

public class AndroidComponentsImpl extends AndroidComponents {

    public AndroidComponentsImpl() {
        super(new Logger() {
            @Override
            public void log(Level level, String msg) {
                // Only WARN or DEBUG here; EventBus's AndroidLogger also uses VERBOSE, INFO and
                // ERROR.
                Log.println(level.intValue() >= Level.WARNING.intValue() ? Log.WARN : Log.DEBUG, "EventBus", msg);
            }

            @Override
            public void log(Level level, String msg, Throwable th) {
                log(level, msg + "\n" + Log.getStackTraceString(th));
            }
        }, new MainLooperSupport());
    }
}
