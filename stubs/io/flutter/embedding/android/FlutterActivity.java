// Stand-in for the Flutter engine, which no registry serves here: an activity that runs one engine
// and shows a plain view where Flutter would draw.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        View flutterView = new View(this);
        setContentView(flutterView);
        // The first frame shows once the view is attached; a finishing activity shows none.
        flutterView.post(() -> {
            if (!isFinishing()) onFlutterUiDisplayed();
        });
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void onFlutterUiDisplayed() {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
