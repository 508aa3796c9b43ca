// Replacement for androidx.work, which no registry serves here: what a worker is run with.
package androidx.work;

public final class WorkerParameters {
}
