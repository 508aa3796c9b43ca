// Replacement for androidx.work, which no registry serves here: what happens to earlier unique work of the same name.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    REPLACE
}
