/*
 * Runs the app's launch activity under Robolectric and replays a JSON script of channel calls
 * against its Flutter engine, printing the traffic in both directions. main hands the script path
 * to the single test through a system property, because JUnitCore creates the test instance itself
 * and passes it no arguments. run installs the printing handlers for the widget entry point and
 * the Flux channel before the first scripted call. It then sends each call and idles the main
 * looper before printing that call's answer.
 */
package de.ixlenex.flux;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.flutter.Dart;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android does, then acts as Dart: sends each channel call of
 * the JSON file named on the command line and prints each answer and each call the app makes to
 * Dart. The argument "@widgetMain" stands for the handle of the widget engine's entry point.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("flux.script", args[0]);
        Result result = JUnitCore.runClasses(Start.class);
        // Failure traces are printed before exiting, and the exit code is 1 if any failure was
        // recorded.
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static MethodChannel.MethodCallHandler printer(String channel) {
        return (call, result) -> {
            System.out.println("app -> dart  " + channel + " " + call.method + " " + call.arguments);
            // Every call from the app gets a null success reply, so each such call is answered.
            result.success(null);
        };
    }

    @Test
    public void run() throws Exception {
        long widgetMain = Widgets.entryPoint(printer(Widgets.CHANNEL));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The activity class comes from the package's launch intent, as a launcher would start it,
        // and setup runs it through its lifecycle to visible; the cast fails if that class is not
        // MainActivity.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        Dart.setHandler(engine, Flux.CHANNEL, printer(Flux.CHANNEL));
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName() + " and " + activity.getClass().getName());

        JSONArray calls = new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("flux.script")))));
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            // The channel defaults to the Flux channel when omitted, while "method" is required
            // and getString throws if it is missing.
            String channel = call.optString("channel", Flux.CHANNEL);
            Object arguments = call.opt("arguments");
            // Only the exact string "@widgetMain" is replaced, by the handle registered above; any
            // other arguments are sent as parsed from JSON.
            if ("@widgetMain".equals(arguments)) arguments = widgetMain;
            System.out.println("dart -> app  " + channel + " " + call.getString("method") + " " + arguments);
            Object answer = DartSide.call(engine, channel, call.getString("method"), arguments);
            // Idling runs the work that the call posted, so its "app -> dart" lines print before
            // the answer line.
            shadowOf(getMainLooper()).idle();
            System.out.println("answer       " + answer);
        }
    }
}
