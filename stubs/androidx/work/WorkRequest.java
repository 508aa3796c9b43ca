// Replacement for androidx.work, which no registry serves here: a worker class with its tags and constraints.
package androidx.work;

import java.util.Set;

public abstract class WorkRequest {
    final Class<? extends ListenableWorker> workerClass;
    final Set<String> tags;
    final Constraints constraints;

    WorkRequest(Class<? extends ListenableWorker> workerClass, Set<String> tags, Constraints constraints) {
        this.workerClass = workerClass;
        this.tags = tags;
        this.constraints = constraints;
    }
}
