/*
 * Feeds a RecyclerView grammar entries using the item_grammar row, which carries a btn_save image
 * besides the title, explanation, level tag, category and divider. onBindViewHolder takes the
 * entry at the row's position, splits its title around the first "=>", numbers it, and lets
 * ViewHolder.setLevel pick one of five pre-tinted tag backgrounds. A tap runs through
 * AnimationHelper.ScaleAnimation and sends the entry as Gson JSON to the StringCallback.
 * setNewData swaps the list and redraws. setNewGrammarList stores a saved list and reports the
 * index of a matching id to its callback without a redraw, while updateGrammars stores the list
 * and redraws.
 */
package com.belmevex.janki.adapter.exam;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.exam.GrammarSaveListener;
import com.belmevex.janki.model.exam.GrammarJSONObject;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class GrammarExamAdapter extends RecyclerView.Adapter<GrammarExamAdapter.ViewHolder> {
    /**
     * getItemCount dereferences this directly, so it must be non-null before the RecyclerView
     * first asks for a count; setNewData swaps it without copying.
     */
    private List<GrammarJSONObject.Grammar> grammarList;
    /**
     * Null is allowed; the tap lambda checks it before sending anything.
     */
    private final StringCallback grammarListener;
    private final GrammarSaveListener saveListener;
    /**
     * Replaced by setNewGrammarList without a redraw and by updateGrammars with one.
     */
    private List<Integer> grammarSaved;

    public GrammarExamAdapter(List<GrammarJSONObject.Grammar> grammarList, StringCallback grammarListener, List<Integer> grammarSaved, GrammarSaveListener saveListener) {
        this.grammarList = grammarList;
        this.grammarListener = grammarListener;
        this.grammarSaved = grammarSaved;
        this.saveListener = saveListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grammar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Protects against a position beyond the current list; such a row keeps its previous
        // content.
        if (position < getItemCount()) {
            GrammarJSONObject.Grammar grammar = grammarList.get(position);
            holder.setLevel(grammar.getLevel());
            if (grammar.getTitle() != null) {
                // "grammar => explanation"
                if (grammar.getTitle().contains("=>")) {
                    // With limit 2 only the first "=>" splits, so items always has exactly two
                    // parts here; for "kara => because" the rows read "1. kara " and " because",
                    // with the spaces kept.
                    String[] items = grammar.getTitle().split("=>", 2);
                    holder.tv_grammar.setText(String.format(Locale.getDefault(), "%d. %s", position + 1, items[0]));
                    holder.tv_explain.setText(items[1]);
                }
                else {
                    // A title without "=>" is shown whole and the explanation is cleared, so a
                    // recycled row shows no text from a former entry.
                    holder.tv_grammar.setText(String.format(Locale.getDefault(), "%d. %s", position + 1, grammar.getTitle()));
                    holder.tv_explain.setText("");
                }
            }
            else holder.tv_grammar.setText("");
            // Hides the divider only on the final row (position 4 of 5) with INVISIBLE, so row
            // heights stay equal; set on every bind because rows are recycled.
            holder.view_grammar.setVisibility(position == (getItemCount() - 1) ? View.INVISIBLE : View.VISIBLE);
            holder.tv_category.setText(grammar.getCategory() != null ? grammar.getCategory() : "");
            // Re-registered per bind so the click refers to the entry now bound, not one from a
            // recycled position. The runnable passed with scale 0.98f serializes that entry using
            // a new Gson instance.
            holder.itemView.setOnClickListener(v -> AnimationHelper.ScaleAnimation(holder.itemView, () -> {
                if (grammarListener != null) grammarListener.execute(new Gson().toJson(grammar));
            }, 0.98f));
        }
    }

    @Override
    public int getItemCount() {
        return grammarList.size();
    }

    /**
     * Keeps the given list object and redraws every row, so numbers and the last-row divider
     * follow the new size.
     */
    public void setNewData(List<GrammarJSONObject.Grammar> grammarList) {
        this.grammarList = grammarList;

        notifyDataSetChanged();
    }

    /**
     * Saves the list, then walks grammarList counting positions until getMobileId matches
     * grammarId and calls onSuccess once with that index. Nothing is reported when the list is
     * null or no id matches, and no rows are redrawn. Example: ids [3, 9, 9] and grammarId 9
     * report 1.
     */
    public void setNewGrammarList(int grammarId, List<Integer> grammarSaved, OnItemClickListener onSuccess) {
        this.grammarSaved = grammarSaved;
        if (grammarList == null) return;
        int index = 0;
        for (GrammarJSONObject.Grammar grammar: grammarList) {
            if (grammar.getMobileId() == grammarId) {
                onSuccess.onItemClick(index);
                break;
            }
            index++;
        }
    }
    /**
     * Stores the list and calls notifyDataSetChanged, so every visible row binds again.
     */
    public void updateGrammars(List<Integer> grammarSaved) {
        this.grammarSaved = grammarSaved;
        notifyDataSetChanged();
    }

    /**
     * Row holder whose fields ButterKnife fills; the five bgTag drawables are tinted once here and
     * reused on every later bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_level) TextView tv_level;
        @BindColor(R.color.colorN5) int colorN5;
        @BindColor(R.color.colorN4) int colorN4;
        @BindColor(R.color.colorN3) int colorN3;
        @BindColor(R.color.colorN2) int colorN2;
        @BindColor(R.color.colorN1) int colorN1;
        @BindColor(R.color.colorWhite) int colorWhite;
        @BindColor(R.color.colorTextBlack) int colorTextBlack;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN5;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN4;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN3;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN2;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN1;
        @BindView(R.id.tv_grammar) TextView tv_grammar;
        @BindView(R.id.tv_explain) TextView tv_explain;
        @BindView(R.id.btn_save) ImageView btn_save;
        @BindView(R.id.view_grammar) View view_grammar;
        @BindView(R.id.tv_category) TextView tv_category;


        /**
         * ButterKnife.bind has to come before the tinting, which reads the bound colors and
         * drawables. mutate detaches each copy of bg_tag_tv so the five tints stay separate. Each
         * must be a GradientDrawable, or the cast throws ClassCastException.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ((GradientDrawable) bgTagN5.mutate()).setColor(colorN5);
            ((GradientDrawable) bgTagN4.mutate()).setColor(colorN4);
            ((GradientDrawable) bgTagN3.mutate()).setColor(colorN3);
            ((GradientDrawable) bgTagN2.mutate()).setColor(colorN2);
            ((GradientDrawable) bgTagN1.mutate()).setColor(colorN1);
        }

        /**
         * Lowercases before matching, so "N1" and "n1" both pick bgTagN1 and keep the original
         * text. A null, empty or unmatched level such as "N0" sets INVISIBLE, which still reserves
         * the tag's space in the row.
         */
        void setLevel(String level) {
            if (level == null || level.isEmpty()) tv_level.setVisibility(View.INVISIBLE);
            else {
                tv_level.setText(level);
                switch (level.toLowerCase()) {
                    case "n1":
                        tv_level.setBackground(bgTagN1);
                        tv_level.setVisibility(View.VISIBLE);
                        break;
                    case "n2":
                        tv_level.setBackground(bgTagN2);
                        tv_level.setVisibility(View.VISIBLE);
                        break;
                    case "n3":
                        tv_level.setBackground(bgTagN3);
                        tv_level.setVisibility(View.VISIBLE);
                        break;
                    case "n4":
                        tv_level.setBackground(bgTagN4);
                        tv_level.setVisibility(View.VISIBLE);
                        break;
                    case "n5":
                        tv_level.setBackground(bgTagN5);
                        tv_level.setVisibility(View.VISIBLE);
                        break;
                    default:
                        tv_level.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }
}
