// Stand-in for the Flutter engine, which no registry serves here: the application class the engine's apps extend.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}
