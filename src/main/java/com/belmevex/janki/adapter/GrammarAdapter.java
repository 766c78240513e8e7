/*
 * Lists grammar points with their kanji title, explanation title, level badge and category, and
 * opens DetailGrammarActivity for a tapped row. The click handler is attached once per holder in
 * its constructor. It looks up the item by getAdapterPosition at tap time, so it reads the row's
 * current item rather than the one from its first bind. Every field the detail screen receives is
 * passed as a separate intent extra.
 */
package com.belmevex.janki.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailGrammarActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.grammar.Grammar;

import java.util.List;

public class GrammarAdapter extends RecyclerView.Adapter<GrammarAdapter.GrammarHolder> {

    private final Context context;
    private final List<Grammar> grammarList;

    public GrammarAdapter(Context context, List<Grammar> grammarList) {
        this.context = context;
        this.grammarList = grammarList;
    }

    @NonNull
    @Override
    public GrammarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GrammarHolder(LayoutInflater.from(context).inflate(R.layout.item_grammar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GrammarHolder holder, int position) {
        Grammar grammar = grammarList.get(position);
        // The kanji title is only written when present; entries without one leave the text view's
        // content untouched.
        if (grammar.getTitleKanji() != null) {
            holder.tvTitleKanji.setText(grammar.getTitleKanji());
        }
        holder.tvTitleExplain.setText(grammar.getTitleExplain());
        holder.tvLevel.setText(grammar.getLevel());
        holder.tvCategory.setText(grammar.getCategory());

        // Each of N5 to N2 gets its own badge background, and any other value, N1 included, falls
        // to the default and gets the N1 background. For example, a level of "N3" selects
        // bg_level_n3.
        switch (grammar.getLevel()) {
            case "N5":
                holder.tvLevel.setBackgroundResource(R.drawable.bg_level_n5);
                break;
            case "N4":
                holder.tvLevel.setBackgroundResource(R.drawable.bg_level_n4);
                break;
            case "N3":
                holder.tvLevel.setBackgroundResource(R.drawable.bg_level_n3);
                break;
            case "N2":
                holder.tvLevel.setBackgroundResource(R.drawable.bg_level_n2);
                break;
            default:
                holder.tvLevel.setBackgroundResource(R.drawable.bg_level_n1);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return grammarList.size();
    }

    class GrammarHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitleKanji, tvTitleExplain, tvLevel, tvCategory;

        public GrammarHolder(@NonNull View itemView) {
            super(itemView);
            tvTitleKanji = itemView.findViewById(R.id.tv_title_kanji);
            tvTitleExplain = itemView.findViewById(R.id.tv_title_explain);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvCategory = itemView.findViewById(R.id.tv_category);

            itemView.setOnClickListener(v -> {
                // The position is read when the row is tapped rather than captured at bind time,
                // so the lookup follows the row's current place in the list.
                Grammar item = grammarList.get(getAdapterPosition());

                Intent intent = new Intent(v.getContext(), DetailGrammarActivity.class);
                intent.putExtra("title_kanji", item.getTitleKanji());
                intent.putExtra("title_explain", item.getTitleExplain());
                intent.putExtra("explain", item.getExplain());
                intent.putExtra("synopsis", item.getSynopsis());
                intent.putExtra("category", item.getCategory());
                intent.putExtra("level", item.getLevel());
                // The example strings go as one extra under the key example, taken from
                // getStringList.
                intent.putExtra("example", item.getStringList());
                v.getContext().startActivity(intent);
                // Casting the view's context to Activity requires the list to be shown inside an
                // Activity, because the transition helper takes one.
                AnimationHelper.openActivity((Activity) v.getContext());
            });
        }
    }
}
