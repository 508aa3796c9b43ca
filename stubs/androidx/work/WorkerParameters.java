// Replacement for androidx.work, which no registry serves here: what a worker is run with.
package androidx.work;

import java.util.Set;

public final class WorkerParameters {
    private final Set<String> tags;

    public WorkerParameters(Set<String> tags) {
        this.tags = tags;
    }
}
