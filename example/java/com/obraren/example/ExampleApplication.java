/*
 * Starts the SDK when the app process is created, passing a SceneAdParams with a product id and a
 * GDT app id, so AdCoreConfig is set up before any activity builds an AdWorker.
 */
package com.obraren.example;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.AdCoreConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/** The host's application: starts the SDK with the stand-in settings (a GDT app id for the GDT stand-in). */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AdCoreConfig.init(this, new SceneAdParams()
                .setPrdId("9001")
                .setGdtAppId("example-gdt-app"));
    }
}
