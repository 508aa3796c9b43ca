// Replacement for androidx.work, which no registry serves here: a worker class with its constraints.
package androidx.work;

public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Constraints constraints;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Constraints constraints) {
        this.workerClass = workerClass;
        this.constraints = constraints;
    }
}
