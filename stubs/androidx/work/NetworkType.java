// Replacement for androidx.work, which no registry serves here: the network a request needs.
package androidx.work;

public enum NetworkType {
    CONNECTED
}
