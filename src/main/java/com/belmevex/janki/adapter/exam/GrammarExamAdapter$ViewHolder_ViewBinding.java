/*
 * Wires a GrammarExamAdapter.ViewHolder to its row layout for ButterKnife, like the GrammarAdapter
 * holder's binding but with an extra btn_save lookup typed as ImageView. The constructor resolves
 * each required view under the row root and copies color and drawable resources into the holder.
 * unbind clears the view references, and it can run only once. ButterKnife.bind in the holder
 * constructor picks this class by its name, so every id listed must be in the layout the holder is
 * built from.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belmevex.janki.R;

public class GrammarExamAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GrammarExamAdapter.ViewHolder target;

  public GrammarExamAdapter$ViewHolder_ViewBinding(GrammarExamAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent under source
    // or the found view cannot be cast to the requested class.
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_grammar = Utils.findRequiredViewAsType(source, R.id.tv_grammar, "field 'tv_grammar'", TextView.class);
    target.tv_explain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tv_explain'", TextView.class);
    target.view_grammar = Utils.findRequiredView(source, R.id.view_grammar, "field 'view_grammar'");
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    // Needs btn_save to be an ImageView or a subclass of it; any other view type fails here rather
    // than at bind time.
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", ImageView.class);
    Context context = source.getContext();
    target.colorN5 = ContextCompat.getColor(context, R.color.colorN5);
    target.colorN4 = ContextCompat.getColor(context, R.color.colorN4);
    target.colorN3 = ContextCompat.getColor(context, R.color.colorN3);
    target.colorN2 = ContextCompat.getColor(context, R.color.colorN2);
    target.colorN1 = ContextCompat.getColor(context, R.color.colorN1);
    target.colorWhite = ContextCompat.getColor(context, R.color.colorWhite);
    target.colorTextBlack = ContextCompat.getColor(context, R.color.colorTextBlack);
    // All five come from the same resource as separate getDrawable results; the holder mutates and
    // tints each, so sharing one resource still yields five colors.
    target.bgTagN5 = ContextCompat.getDrawable(context, R.drawable.bg_tag_tv);
    target.bgTagN4 = ContextCompat.getDrawable(context, R.drawable.bg_tag_tv);
    target.bgTagN3 = ContextCompat.getDrawable(context, R.drawable.bg_tag_tv);
    target.bgTagN2 = ContextCompat.getDrawable(context, R.drawable.bg_tag_tv);
    target.bgTagN1 = ContextCompat.getDrawable(context, R.drawable.bg_tag_tv);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrammarExamAdapter.ViewHolder target = this.target;
    // Guards a repeated unbind, since target is nulled right after. Only view fields are cleared
    // below; the color ints and drawables stay on the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_level = null;
    target.tv_grammar = null;
    target.tv_explain = null;
    target.view_grammar = null;
    target.tv_category = null;
    target.btn_save = null;
  }
}
