package de.ixlenex.flux.data.widgets;

/**
 * Carries no message or cause; callers learn only that parsing failed.
 */
public final class WidgetParseException extends Exception {
}
