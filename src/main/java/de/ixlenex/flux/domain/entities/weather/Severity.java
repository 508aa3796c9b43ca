/*
 * Three severity levels, declared in order from ADVISORY through WATCH to WARNING.
 */
package de.ixlenex.flux.domain.entities.weather;

public enum Severity {
   ADVISORY,
   WATCH,
   WARNING;
}
