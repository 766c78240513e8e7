/*
 * Feeds a RecyclerView a list of grammar entries, one item_exam_grammar row each, showing a
 * numbered title, an optional explanation, a level tag, a category and a divider. onBindViewHolder
 * reads the entry at the row's position and lets ViewHolder.setLevel pick the tinted tag
 * background. On a tap it hands the entry, turned into a JSON string by Gson, to the
 * StringCallback. setNewData swaps the list and redraws every row, while setNewGrammarList finds
 * the row holding a given id and reports its index without redrawing. The holder tints its five
 * tag backgrounds once, in its constructor, so binding only chooses among them.
 */
package com.belmevex.janki.adapter.exam;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.belmevex.janki.model.exam.GrammarJSONObject;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

public class GrammarAdapter extends RecyclerView.Adapter<GrammarAdapter.ViewHolder> {
    /**
     * Read by getItemCount and onBindViewHolder on every call, so it must be non-null whenever the
     * RecyclerView lays out; setNewData replaces it as a whole.
     */
    private List<GrammarJSONObject.Grammar> grammarList;
    /**
     * May be null; a tap then still makes the AnimationHelper.ScaleAnimation call, but the
     * callback step inside it does nothing.
     */
    private final StringCallback grammarListener;
    /**
     * Replaced by setNewGrammarList and updateGrammars; only updateGrammars also redraws the rows.
     */
    private List<Integer> grammarSaved;

    public GrammarAdapter(List<GrammarJSONObject.Grammar> grammarList, StringCallback grammarListener, List<Integer> grammarSaved) {
        this.grammarList = grammarList;
        this.grammarListener = grammarListener;
        this.grammarSaved = grammarSaved;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_grammar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips a position past the end of the current list, leaving that row with whatever it
        // showed before.
        if (position < getItemCount()) {
            GrammarJSONObject.Grammar grammar = grammarList.get(position);
            holder.setLevel(grammar.getLevel());
            if (grammar.getTitle() != null) {
                // "grammar => explanation"
                if (grammar.getTitle().contains("=>")) {
                    // The limit of 2 splits only at the first "=>" and keeps spaces: "te mo =>
                    // even if => too" at position 0 shows "1. te mo " and " even if => too".
                    String[] items = grammar.getTitle().split("=>", 2);
                    // Numbering is position + 1, so the first row reads "1. ...";
                    // Locale.getDefault() decides how the digits are written.
                    holder.tv_grammar.setText(String.format(Locale.getDefault(), "%d. %s", position + 1, items[0]));
                    holder.tv_explain.setText(items[1]);
                }
                else {
                    holder.tv_grammar.setText(String.format(Locale.getDefault(), "%d. %s", position + 1, grammar.getTitle()));
                    holder.tv_explain.setText("");
                }
            }
            else holder.tv_grammar.setText("");
            // INVISIBLE rather than GONE keeps the divider's space on the last row; with 3 items,
            // only position 2 hides it. Each bind sets it again, so recycled rows don't carry the
            // state over.
            holder.view_grammar.setVisibility(position == (getItemCount() - 1) ? View.INVISIBLE : View.VISIBLE);
            holder.tv_category.setText(grammar.getCategory() != null ? grammar.getCategory() : "");
            // The listener is set again on every bind, so a recycled row captures the entry now at
            // its position. The lambda given to AnimationHelper.ScaleAnimation with 0.98f
            // serializes that entry with a fresh Gson.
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
     * Keeps the caller's list object itself and redraws all rows. This also renumbers titles and
     * moves the divider to the new last row.
     */
    public void setNewData(List<GrammarJSONObject.Grammar> grammarList) {
        this.grammarList = grammarList;

        notifyDataSetChanged();
    }

    /**
     * Stores the new saved list, then scans grammarList in order for the first entry whose
     * getMobileId equals grammarId and passes its index to onSuccess. With a null list or no
     * match, onSuccess is never called, and no row is redrawn here. Example: ids [7, 12, 12] with
     * grammarId 12 give index 1.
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
     * Stores the list and then redraws every row, which setNewGrammarList does not do.
     */
    public void updateGrammars(List<Integer> grammarSaved) {
        this.grammarSaved = grammarSaved;
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views plus tag backgrounds tinted per level; all fields are filled by the
     * binding class when ButterKnife.bind runs.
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
        /**
         * Five fields on one resource; each gets its own tint in the constructor.
         */
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN5;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN4;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN3;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN2;
        @BindDrawable(R.drawable.bg_tag_tv) Drawable bgTagN1;
        @BindView(R.id.tv_grammar) TextView tv_grammar;
        @BindView(R.id.tv_explain) TextView tv_explain;
        @BindView(R.id.view_grammar) View view_grammar;
        @BindView(R.id.tv_category) TextView tv_category;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binding must run first, since the drawables and colors used next are unset until it
            // does. mutate gives each drawable its own state so tinting one doesn't recolor the
            // others from the same resource. The cast needs bg_tag_tv to load as a
            // GradientDrawable, or the constructor throws ClassCastException.
            ButterKnife.bind(this, itemView);
            ((GradientDrawable) bgTagN5.mutate()).setColor(colorN5);
            ((GradientDrawable) bgTagN4.mutate()).setColor(colorN4);
            ((GradientDrawable) bgTagN3.mutate()).setColor(colorN3);
            ((GradientDrawable) bgTagN2.mutate()).setColor(colorN2);
            ((GradientDrawable) bgTagN1.mutate()).setColor(colorN1);
        }

        /**
         * The match ignores case: "N3" or "n3" shows the text as given on the N3-tinted tag. Null,
         * empty or any other value such as "N6" hides the tag with INVISIBLE, keeping its space.
         * The text is set before the switch, so a hidden unknown level still holds that text.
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
