/*
 * Wires a WordPaintSuggestAdapter.ViewHolder to its row view. The constructor looks up word_tv as
 * a required TextView and resolves colorTextGray from the view's context. unbind releases the
 * holder, and a second call throws IllegalStateException because target is already null.
 */
package com.belmevex.janki.adapter.dictionary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class WordPaintSuggestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordPaintSuggestAdapter.ViewHolder target;

  @UiThread
  public WordPaintSuggestAdapter$ViewHolder_ViewBinding(WordPaintSuggestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.wordTv = Utils.findRequiredViewAsType(source, R.id.word_tv, "field 'wordTv'", TextView.class);
    target.colorTextGray = ContextCompat.getColor(source.getContext(), R.color.colorTextGray);
  }

  @Override
  @CallSuper
  public void unbind() {
    WordPaintSuggestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // colorTextGray is a plain int, so only the view reference needs clearing.
    target.wordTv = null;
  }
}
