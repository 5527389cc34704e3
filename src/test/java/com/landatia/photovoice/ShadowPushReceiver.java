/*
 * Empties PushReceiver's static initializer under Robolectric, so loading the class for its
 * declared receiver runs none of its static setup and every static field keeps its default value.
 */
package com.landatia.photovoice;

import cn.jpush.android.service.PushReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side only. Android creates a receiver for a matching broadcast, and PushReceiver is declared
 * with no intent filter, so it is never created; Robolectric creates every declared receiver when
 * the application starts. Its static string table is left unbuilt here, so that start succeeds.
 */
@Implements(PushReceiver.class)
public class ShadowPushReceiver {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
