package com.zenvafen.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.android.providers.calendar.CalendarProvider2;
import com.today.step.lib.TodayStepService;
import com.zenvafen.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The replacement server for tests: started once, its state back to the seed data for each test;
 * and the device's calendar provider, step counter sensor and the step service bound to it.
 */
public class TestServer {

    /**
     * Static, so one server serves every test in the JVM. Its system property is set only when it
     * is created.
     */
    private static ReplacementServer server;

    public static ReplacementServer start() throws Exception {
        if (server == null) {
            server = new ReplacementServer(0, "stubs/server-data.json").start();
            System.setProperty("yunzai.server", server.url());
        }
        // Runs on every call, including the first, so each test starts from the seed data.
        server.reset();
        // The device's calendar provider, which the schedule tab of the main screen reads.
        Robolectric.buildContentProvider(CalendarProvider2.class).create("com.android.calendar");
        // The step counter that the home and messages tabs bind (Robolectric runs no service itself).
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Intent steps = new Intent(app, TodayStepService.class);
        // Any bindService for this intent's component receives the binder of a service created
        // here, since Robolectric starts no service itself.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(steps, steps.getComponent(),
                Robolectric.buildService(TodayStepService.class, steps).create().get().onBind(steps));
        return server;
    }

    /**
     * Runs the main looper until the condition holds: network answers arrive on other threads.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle. The 20 ms sleep lets background threads
        // deliver their answers. The last idle runs whatever the satisfying answer posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
