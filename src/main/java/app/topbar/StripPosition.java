/*
 * Three named positions for elements of the top bar strip.
 */
package app.topbar;

public enum StripPosition { LEFT_STIRP, RIGHT_STRIP, DRAG_VIEW }
