/*
 * Wraps an HTTP body so that writing it reports upload progress. writeTo sends the real output
 * through a CountingOutputStream, which forwards each write and then calls the listener with the
 * running byte total.
 */
package com.ixdelia;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the wrapped body unchanged and tells the listener how many bytes have gone out so far.
 */
public class ProgressOutHttpEntity extends HttpEntityWrapper {

	private final ProgressListener listener;

	public ProgressOutHttpEntity(HttpEntity entity, ProgressListener listener) {
		super(entity);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		wrappedEntity.writeTo(new CountingOutputStream(out));
	}

	private class CountingOutputStream extends FilterOutputStream {

		/**
		 * Starts at 0 for each writeTo, so writing the body again counts from zero; e.g. writes of
		 * 4096 and 100 bytes report 4096, then 4196.
		 */
		private long transferred = 0;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			transferred += len;
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
