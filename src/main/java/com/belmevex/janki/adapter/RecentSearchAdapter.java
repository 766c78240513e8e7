/*
 * Shows the kanji of at most the first ten RecentSearch entries as clickable rows in the
 * radical-choice item layout. It reports a tapped row's position to the OnItemClick set through
 * setOnItemClick. The list is kept by reference, so the caller's later changes to it are what get
 * bound.
 */
package com.belmevex.janki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnItemClick;
import com.belmevex.janki.model.dictionary.RecentSearch;

import java.util.List;

public class RecentSearchAdapter  extends RecyclerView.Adapter<RecentSearchAdapter.RecentSearchHolder> {
    private Context context;
    private List<RecentSearch> recentSearchList;
    private OnItemClick onItemClick;

    public RecentSearchAdapter(Context context, List<RecentSearch> recentSearchList) {
        this.context = context;
        this.recentSearchList = recentSearchList;
    }

    class RecentSearchHolder extends RecyclerView.ViewHolder {
        private TextView tvChooseRadicals;

        RecentSearchHolder(View view) {
            super(view);
            tvChooseRadicals = view.findViewById(R.id.tvChooseRadicals);
            // The listener reads onItemClick at click time, so setOnItemClick must be called
            // before a row is tapped. getAdapterPosition returns NO_POSITION (-1) while the row is
            // being removed.
            view.setOnClickListener(v -> {
                onItemClick.onItemClick(getAdapterPosition());
            });
        }
    }

    @NonNull
    @Override
    public RecentSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_radicals, parent, false);
        return new RecentSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentSearchHolder holder, int position) {

        RecentSearch result = recentSearchList.get(position);
        String s = result.getKanji();
        // Only the kanji text is shown; the rest of the RecentSearch entry is not bound.
        holder.tvChooseRadicals.setText(s);
    }

    @Override
    public int getItemCount() {
        // Caps the count at ten, so only the first ten entries are bound: 15 entries give rows 0
        // to 9, while 4 entries give 4 rows.
        if (recentSearchList.size() < 10) {
            return recentSearchList.size();
        } else
            return 10;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
