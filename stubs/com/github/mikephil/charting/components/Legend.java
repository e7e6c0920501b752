/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves here: the
 * members the project calls, written from its callers. The chart draws the given points as a plain
 * line within its axes, no more.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
