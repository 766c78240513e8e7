/*
 * Lists dictionary suggestions showing the kanji, hanviet and meaning, and hides the hanviet and
 * meaning lines when a suggestion lacks them. Tapping a row first starts InsertDataRecentSearch
 * with the suggestion's id and kanji, then opens DetailKanjiActivity with the id and kanji as
 * extras. The context passed in must be a MainActivity, because the tap handler casts it to one
 * for the opening animation.
 */
package com.belmevex.janki.adapter.dictionary;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.asynctask.InsertDataRecentSearch;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.dictionary.SuggestDictionary;

import java.util.List;

public class SearchDictionaryAdapter extends RecyclerView.Adapter<SearchDictionaryAdapter.SearchHolder>{
    private Context context;
    private List<SuggestDictionary> suggestDictionaryList;

    public SearchDictionaryAdapter(Context context, List<SuggestDictionary> suggestDictionaryList) {
        this.context = context;
        this.suggestDictionaryList = suggestDictionaryList;
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_suggest_dictionary, viewGroup, false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder searchHolder, int i) {
        SuggestDictionary suggestDictionary = suggestDictionaryList.get(i);
        // Missing hanviet or meaning hides the view, and a present value makes it visible again,
        // since a recycled row may have been hidden for an earlier item.
        if(suggestDictionary.getHanviet()!=null){
            searchHolder.suggestHanvietTv.setVisibility(View.VISIBLE);
            searchHolder.suggestHanvietTv.setText(suggestDictionary.getHanviet());
        }
        else {
            searchHolder.suggestHanvietTv.setVisibility(View.GONE);
        }

        if(suggestDictionary.getMean()!=null){
            searchHolder.suggestMeanTv.setVisibility(View.VISIBLE);
            searchHolder.suggestMeanTv.setText(suggestDictionary.getMean());
        }
        else {
            searchHolder.suggestMeanTv.setVisibility(View.GONE);
        }

        searchHolder.suggestKanjiTv.setText(suggestDictionary.getKanji());
    }

    @Override
    public int getItemCount() {
        return suggestDictionaryList.size();
    }

    class SearchHolder extends RecyclerView.ViewHolder{
        private TextView suggestKanjiTv, suggestHanvietTv, suggestMeanTv;

        SearchHolder(@NonNull View itemView) {
            super(itemView);
            suggestKanjiTv = itemView.findViewById(R.id.suggest_kanji_tv);
            suggestHanvietTv = itemView.findViewById(R.id.suggest_hanviet_tv);
            suggestMeanTv = itemView.findViewById(R.id.suggest_mean_tv);

            // The listener is set once per holder and reads getAdapterPosition at tap time, so it
            // always uses the suggestion the holder currently shows.
            itemView.setOnClickListener(view -> {
                SuggestDictionary suggestDictionary = suggestDictionaryList.get(getAdapterPosition());
                String kanji = suggestDictionary.getKanji();
                int id = suggestDictionary.getId();
                // The recent-search task is started before the activity launch, with the same id
                // and kanji that go into the intent.
                new InsertDataRecentSearch(context, id, kanji).execute();
                Intent intent = new Intent(context, DetailKanjiActivity.class);
                // The int id is sent as a String, so the receiving screen must read it as a string
                // extra.
                intent.putExtra("id", String.valueOf(id));
                intent.putExtra("kanji", kanji);
                context.startActivity(intent);
                // The cast throws ClassCastException if the adapter was built with any context
                // other than a MainActivity.
                AnimationHelper.openActivity((MainActivity) context);
            });
        }
    }
}
