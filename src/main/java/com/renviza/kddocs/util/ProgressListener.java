/*
 * Receives the running total of bytes written, after each write.
 */
package com.renviza.kddocs.util;

public interface ProgressListener {	
	void onProgress(long progress);
}
