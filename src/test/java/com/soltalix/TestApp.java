package com.soltalix;

import com.lanmerel.tv.log.L;
import com.soltalix.comp.hover.HoverWindowHelper;
import com.soltalix.http.RequestManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import org.litepal.LitePal;
import org.litepal.crud.DataHandler;
import org.robolectric.TestLifecycleApplication;

import stubserver.StubServer;

/**
 * The application Robolectric runs in place of App (its "Test" + name rule): App itself, on a host
 * that behaves as an arm64 device. Robolectric leaves ApplicationInfo.nativeLibraryDir unset; a
 * device keeps the app's native libraries in &lt;dataDir&gt;/lib/arm64. Each test starts the app
 * anew in the same JVM, so the log set up by App and the hover button are cleared first, as a new process has them.
 * Each start also gets a new backend stand-in on free ports, and the app's one server setting
 * points at it before App reads it.
 */
public class TestApp extends App implements TestLifecycleApplication {

    public static StubServer server;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        try {
            server = StubServer.startOnFreePorts();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(RequestManager.SERVER_PROPERTY, server.baseUrl());
        System.setProperty("mailutil.smtp.port", String.valueOf(server.smtpPort()));
        RequestManager.setServer(server.baseUrl());
        getApplicationInfo().nativeLibraryDir = new File(getApplicationInfo().dataDir, "lib/arm64").getPath();
        clearLog();
        clearStatic(LitePal.class, "sDatabase");
        try {
            Field created = DataHandler.class.getDeclaredField("CREATED");
            created.setAccessible(true);
            ((Set<?>) created.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        HoverWindowHelper.getInstance().clear();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** The screens of a test don't outlive it (a later test would lay out their windows). */
    @Override
    public void afterTest(Method method) {
        Jobs.closeAll();
    }

    /** L as a new process has it: not set up. */
    public static void clearLog() {
        clearStatic(L.class, "INSTANCE");
    }

    /** A static field as a new process has it (LitePal's open database and its tables belong to the last app's data dir). */
    static void clearStatic(Class<?> owner, String name) {
        try {
            Field instance = owner.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
