/*
 * Adds to GetDataHelper an optional callback that runs at the task's pre-execute step, while the
 * result callback is handed to the parent.
 */
package com.belmevex.janki.asynctask.exam;

import com.belmevex.janki.helper.GetDataHelper;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.VoidCallback;

/**
 * GETs the content of an old-form JLPT test from the url it is executed with and hands the body to
 * the callback on the main thread, or null when the request fails.
 */
public class loadTestContent extends GetDataHelper {

    private final VoidCallback onPre;

    public loadTestContent(VoidCallback onPre, StringCallback onResult) {
        super(onResult);
        this.onPre = onPre;
    }

    @Override
    protected void onPreExecute() {
        // A null onPre is allowed and is simply skipped.
        if (onPre != null) onPre.execute();
    }
}
