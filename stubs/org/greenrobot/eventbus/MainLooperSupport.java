// Stand-in for the main-thread support of the "eventbus" AAR: MAIN subscribers are called on the main Looper.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class MainLooperSupport implements MainThreadSupport {

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        Handler handler = new Handler(Looper.getMainLooper());
        return (subscription, event) -> {
            PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
            // Posts one message per event; EventBus's HandlerPoster drains several per message.
            handler.post(() -> eventBus.invokeSubscriber(pendingPost));
        };
    }
}
