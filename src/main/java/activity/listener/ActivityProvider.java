/*
 * Supplies the current Activity and registers listeners for its activity results.
 */
package activity.listener;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

public interface ActivityProvider {
	
    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener);
	
    public Activity activity();
	
}
