/*
 * Binds the ViewHolder of VocabQuestionAdapter to the views of one inflated item row and resolves
 * two theme colours for it. The constructor looks up every required view by id and casts it into
 * the holder's fields, and unbind later releases those references. The binding keeps the holder in
 * target between the two calls, so unbind works only once per binding.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class VocabQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VocabQuestionAdapter.ViewHolder target;

  @UiThread
  public VocabQuestionAdapter$ViewHolder_ViewBinding(VocabQuestionAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the row layout lacks that id
    // or the view has a different type, so layout and holder must stay in step.
    target.item_view = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'item_view'", RelativeLayout.class);
    target.tv_word = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tv_word'", TextView.class);
    target.btn_speaker = Utils.findRequiredViewAsType(source, R.id.btn_speaker, "field 'btn_speaker'", ImageView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", ImageView.class);
    target.tv_phonetic = Utils.findRequiredViewAsType(source, R.id.tv_phonetic, "field 'tv_phonetic'", TextView.class);
    target.btn_detail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btn_detail'", CardView.class);
    target.tv_mean = Utils.findRequiredViewAsType(source, R.id.tv_mean, "field 'tv_mean'", TextView.class);
    target.pb_load = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);

    // The colours are resolved from the row's own context, so the current theme decides the
    // values; the ints are copied into the holder once at bind time.
    Context context = source.getContext();
    target.colorAccentNight = ContextCompat.getColor(context, R.color.colorAccentNight);
    target.colorGray_2 = ContextCompat.getColor(context, R.color.colorGray_2);
  }

  @Override
  public void unbind() {
    VocabQuestionAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of running silently; the colour ints are left as they are
    // because they hold no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_view = null;
    target.tv_word = null;
    target.btn_speaker = null;
    target.btn_save = null;
    target.tv_phonetic = null;
    target.btn_detail = null;
    target.tv_mean = null;
    target.pb_load = null;
  }
}
