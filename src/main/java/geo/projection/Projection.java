/*
 * Holds a pair of shader source strings, one for projecting and one for inverting, as an immutable
 * value with field-based equality, hashing and text form. The constructor rejects a null for
 * either string.
 */
package geo.projection;

import kotlin.jvm.internal.Intrinsics;

public final class Projection {
	
    public final String project;
    public final String invert;
	
    public Projection(final String project, final String invert) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        Intrinsics.checkParameterIsNotNull(invert, "invert");
        this.project = project;
        this.invert = invert;
    }
	
    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Projection) {
                Projection p = (Projection) o;
                // Intrinsics.areEqual compares with equals and tolerates null, so two projections
                // are equal exactly when both source strings match.
                if (Intrinsics.areEqual(this.project, p.project) && Intrinsics.areEqual(this.invert, p.invert)) {
                    return true;
                }
            }
			
            return false;
        } else {
            return true;
        }
    }
	
    @Override
    public int hashCode() {
        String project = this.project;
        // Combines with multiplier 31: project's hash times 31 plus invert's hash; the null
        // branches yield 0, though the constructor already rejects null.
        int result = (project != null ? project.hashCode() : 0) * 31;
        String invert = this.invert;
        return result + (invert != null ? invert.hashCode() : 0);
    }
	
    @Override
    public String toString() {
        return "Projection(project=" + this.project + ", invert=" + this.invert + ")";
    }
	
}
