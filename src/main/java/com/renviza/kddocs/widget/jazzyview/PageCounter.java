package com.renviza.kddocs.widget.jazzyview;

public interface PageCounter
{
	int getPageWidth(int index); // Get page width for the given index.
	int getCount(); // Get number of pages.
}
