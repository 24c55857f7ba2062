/*
 * Builds a bare page whose only view is a FrameLayout, hands it to an AdWorker as the banner
 * container, loads an ad for POSITION and shows it from the listener once onAdLoaded arrives. A
 * SceneAdFacade then asks for the user info with an observer that only prints. Both listeners come
 * from printing, which turns a listener interface into a dynamic proxy that logs every call and
 * passes the method name on. The adWorker field is set before load() and is released in onDestroy.
 */
package com.obraren.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.ISceneAdObserver;
import com.obraren.sceneadsdk.adcore.core.SceneAdFacade;
import com.obraren.sceneadsdk.base.common.parcel.TaggedStringPair;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The host's page: loads an ad at a position, shows it once loaded, and asks for the user's coins. */
public class ExampleActivity extends Activity {

    public static final String POSITION = "example-position";

    private AdWorker adWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        // The lambda reads adWorker when the callback fires, not when it is built, so assigning
        // the field on the next line before load() is what lets show() reach the worker.
        IAdListener listener = printing(IAdListener.class, (name) -> {
            if (name.equals("onAdLoaded")) {
                adWorker.show(this);
            }
        });
        // The container goes into AdWorkerParams so the worker has a view group for a banner; the
        // same listener receives every ad callback.
        adWorker = new AdWorker(this, new TaggedStringPair(POSITION), new AdWorkerParams().setBannerContainer(container), listener);
        adWorker.load();

        // The facade is not kept in a field; only the getUserInfo call made on it matters here,
        // and its observer prints results without acting on them.
        new SceneAdFacade(this, printing(ISceneAdObserver.class, (name) -> { })).getUserInfo();
    }

    @Override
    protected void onDestroy() {
        adWorker.destroy();
        super.onDestroy();
    }

    /** A listener that prints each callback it gets. */
    private static <T> T printing(Class<T> type, java.util.function.Consumer<String> then) {
        // Calls declared on Object, such as toString or hashCode, go to the Class object type and
        // are not printed; every other method prints its interface, name and arguments, hands the
        // name to then, and returns null, e.g. a callback with no arguments prints
        // IAdListener.onAdLoaded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(type, args);
            }
            System.out.println(type.getSimpleName() + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
            then.accept(method.getName());
            return null;
        }));
    }
}
