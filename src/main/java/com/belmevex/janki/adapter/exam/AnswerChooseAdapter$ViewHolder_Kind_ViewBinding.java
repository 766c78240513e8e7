/*
 * Looks up the kind header TextView inside a row view and assigns it to the holder's field, then
 * clears that field again when unbind is called.
 */
package com.belmevex.janki.adapter.exam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class AnswerChooseAdapter$ViewHolder_Kind_ViewBinding implements Unbinder {
    private AnswerChooseAdapter.ViewHolder_Kind target;

    public AnswerChooseAdapter$ViewHolder_Kind_ViewBinding(AnswerChooseAdapter.ViewHolder_Kind target, View source) {
        this.target = target;

        target.tv_kind = Utils.findRequiredViewAsType(source, R.id.tv_kind, "field 'tv_kind'", TextView.class);
    }

    @Override
    public void unbind() {
        AnswerChooseAdapter.ViewHolder_Kind target = this.target;
        // Unbind works only once: the stored target is cleared first, so a second call finds null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_kind = null;
    }
}
