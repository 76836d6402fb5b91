/*
 * Picks which store DownloadTask saves its value to; each constant carries an int code.
 */
package com.renviza.kddocs;

public enum DownloadType {
	DLParamsInfo(1), DLBindsInfo(2);
	
	private int code;
	DownloadType(int c) {
		code = c;
	}
}
