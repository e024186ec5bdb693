/*
 * Upload progress callback; FileUploadAsyncTask divides the byte count by the entity length to get
 * a percentage.
 */
package com.ixdelia;

public interface ProgressListener {
	void transferred(long transferedBytes);
}
