/*
 * Stand-in for MPAndroidChart 3 (com.github.PhilJay:MPAndroidChart, not served). Only the members
 * the app calls. The chart keeps its data, axes, viewport (scale and offset), highlight and
 * listeners, and calls the listeners when a tap or a drag asks it to; of the drawing it does only
 * what the app's own renderers do.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase
{
}
