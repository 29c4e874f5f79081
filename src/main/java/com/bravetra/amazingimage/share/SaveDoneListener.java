/*
 * Reports a save's outcome: its exception, or the saved path and Uri.
 */
package com.bravetra.amazingimage.share;

import android.net.Uri;

public interface SaveDoneListener {
    public void onSavingException(Exception e);
	public void onSaveDone(String path,Uri savedUri);
}
