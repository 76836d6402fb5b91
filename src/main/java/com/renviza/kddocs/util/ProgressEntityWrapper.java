/*
 * Wraps an HTTP entity so that writing its body reports upload progress, by routing the body
 * through a CountingOutputStream.
 */
package com.renviza.kddocs.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class ProgressEntityWrapper extends HttpEntityWrapper{  
	private final ProgressListener progressListener;

	public ProgressEntityWrapper(HttpEntity wrapped,
			ProgressListener progressListener) {
		super(wrapped);
		this.progressListener = progressListener;		
	}
	
	@Override  
	public void writeTo(OutputStream out) throws IOException {  
		// A stream that already counts is reused, so bytes are not counted twice; that stream's
		// own listener then gets the progress, not this one.
		CountingOutputStream countingOutputStream = (out instanceof CountingOutputStream) ? (CountingOutputStream) out : new CountingOutputStream(out, progressListener);
		wrappedEntity.writeTo(countingOutputStream);  
    }  
}
