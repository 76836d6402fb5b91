/*
 * Direction of a scroll in progress, or IDLE when there is no scroll.
 */
package com.renviza.kddocs.widget.jazzyview;

enum ScrollState
{
	IDLE, GOING_LEFT, GOING_RIGHT
}
