/*
 * Shows a list of strings in a RecyclerView, one row per string, each row inflated from
 * item_all_level and holding a single text view. The adapter reads the list it was given on every
 * bind and count call, so the list must not change size without the adapter being notified.
 */
package com.belmevex.janki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;

import java.util.List;

public class AllLevelAdapter extends RecyclerView.Adapter<AllLevelAdapter.ViewHolder> {
    private Context context;
    private List<String> stringList;

    public AllLevelAdapter(List<String> stringList, Context context) {
        this.stringList = stringList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWord;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding only has to set text on it.
            tvWord = itemView.findViewById(R.id.tvWord);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_level, parent, false);

        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String s = stringList.get(position);
        holder.tvWord.setText(s);
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }
}
