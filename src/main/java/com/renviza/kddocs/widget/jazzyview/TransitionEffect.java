/*
 * Page transition animations that a caller can choose from.
 */
package com.renviza.kddocs.widget.jazzyview;

public enum TransitionEffect
{
	Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
}
