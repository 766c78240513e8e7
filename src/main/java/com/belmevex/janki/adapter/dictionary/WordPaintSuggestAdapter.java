/*
 * Shows a list of words as plain text rows and passes a tapped word to the StringCallback given at
 * construction. ButterKnife.bind in ViewHolder fills wordTv and colorTextGray. setNewData swaps
 * the whole list and redraws. getItem and getData expose the current list to callers.
 */
package com.belmevex.janki.adapter.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.StringCallback;

import java.util.List;

public class WordPaintSuggestAdapter extends RecyclerView.Adapter<WordPaintSuggestAdapter.ViewHolder> {
    private List<String> items;
    private StringCallback itemClickListener;

    public WordPaintSuggestAdapter(List<String> items, Context context, StringCallback itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.word_tv) TextView wordTv;
        @BindColor(R.color.colorTextGray) int colorTextGray;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Skips binding when position is past the end of items, for example right after setNewData
        // has supplied a shorter list.
        if(position < items.size()){
            holder.wordTv.setText(items.get(position));

            holder.itemView.setOnClickListener(view -> {
                // With a null listener, taps do nothing. The word is read from items at tap time
                // using the bind-time position.
                if(itemClickListener != null)
                    itemClickListener.execute(items.get(position));
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference rather than copying it, so the caller's list becomes the
     * adapter's data and later changes to it show after the next notify.
     */
    public void setNewData(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public String getItem(int position){
        // Returns null for positions at or past the end. A negative position reaches items.get and
        // throws.
        if(position < items.size()){
            return items.get(position);
        }
        return null;
    }

    public List<String> getData() {
        return items;
    }
}
