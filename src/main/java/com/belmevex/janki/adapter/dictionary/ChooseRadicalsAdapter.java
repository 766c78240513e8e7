/*
 * Shows a list of radical strings as tappable cells. Tapping one posts a GetTextRadicals event
 * carrying that string on the default EventBus, so any registered subscriber receives the choice
 * without the adapter holding a callback. The adapter only reads the list it was given and keeps
 * no selection state.
 */
package com.belmevex.janki.adapter.dictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.ultil.eventbus.GetTextRadicals;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChooseRadicalsAdapter extends RecyclerView.Adapter<ChooseRadicalsAdapter.ChooseRadicalsHolder> {
    private List<String> stringList;
    private Context context;

    public ChooseRadicalsAdapter(List<String> stringList, Context context) {
        this.stringList = stringList;
        this.context = context;
    }

    @NonNull
    @Override
    public ChooseRadicalsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choose_radicals, viewGroup, false);
        return new ChooseRadicalsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseRadicalsHolder holder, int position) {
        String text = stringList.get(position);
        holder.tvChooseRadicals.setText(text);

        // The listener captures the bind-time position and reads the list again on tap. The list
        // must therefore not change between a bind and a tap unless the adapter is notified.
        holder.itemView.setOnClickListener(view -> {
            EventBus.getDefault().post(new GetTextRadicals(stringList.get(position)));
        });

    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    static class ChooseRadicalsHolder extends RecyclerView.ViewHolder {
        private final TextView tvChooseRadicals;

        ChooseRadicalsHolder(@NonNull View itemView) {
            super(itemView);
            tvChooseRadicals = itemView.findViewById(R.id.tvChooseRadicals);
        }
    }
}
