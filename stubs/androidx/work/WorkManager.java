// Replacement for androidx.work, which no registry serves here: keeps unique periodic work by name and
// runs its Worker once every interval on the main looper, while its network constraint holds.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> uniqueWork = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) instance = new WorkManager(context.getApplicationContext());
        return instance;
    }

    /** REPLACE, the only policy, cancels the earlier work of that name. */
    public void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
        cancelUniqueWork(uniqueWorkName);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                // Unlike WorkManager, which runs doWork on a background executor and raises
                // intervals below 15 minutes to that minimum, this stub calls doWork on the main
                // looper and uses the interval as given.
                if (networkHolds(request.constraints)) runWorker(request);
                handler.postDelayed(this, request.intervalMillis);
            }
        };
        uniqueWork.put(uniqueWorkName, tick);
        handler.postDelayed(tick, request.intervalMillis);
    }

    public void cancelUniqueWork(String uniqueWorkName) {
        Runnable tick = uniqueWork.remove(uniqueWorkName);
        if (tick != null) handler.removeCallbacks(tick);
    }

    private boolean networkHolds(Constraints constraints) {
        if (constraints.requiredNetworkType != NetworkType.CONNECTED) return true;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    private void runWorker(WorkRequest request) {
        try {
            Worker worker = (Worker) request.workerClass
                .getConstructor(Context.class, WorkerParameters.class)
                .newInstance(context, new WorkerParameters());
            worker.doWork();
        } catch (ReflectiveOperationException e) {
            Log.e("WorkManager", "Could not run " + request.workerClass, e);
        }
    }
}
