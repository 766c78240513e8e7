/*
 * Shows radical strings in square cells and marks each cell whose text appears in
 * BottomRadicalsFragment.stringList with the circular_wrong_tv background. The marks are kept in
 * checkedList, a list of flags that parallels strings. It is built once in the constructor, so
 * later changes to stringList don't reach it. activeItem flips one flag and redraws. A tap only
 * posts GetTextRadicals on the default EventBus and does not flip a flag itself, so activeItem
 * must be called for a mark to change.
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
import com.belmevex.janki.fragment.bottom_sheet.BottomRadicalsFragment;
import com.belmevex.janki.ultil.eventbus.GetTextRadicals;
import com.belmevex.janki.view.SquareRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RadicalsSearchAdapter extends RecyclerView.Adapter<RadicalsSearchAdapter.RadicalsSearchHolder> {
    private final Context context;
    private final List<String> strings;
    /**
     * Same length and order as strings: index i tells whether strings[i] is marked.
     */
    private final List<Boolean> checkedList = new ArrayList<>();

    public RadicalsSearchAdapter(List<String> strings, Context context) {
        this.strings = strings;
        this.context = context;

        // With stringList holding "a" and strings ["A", "b"], the flags become [true, false],
        // because the lookup ignores case.
        for (String s : strings) {
            checkedList.add(indexOfList(s) != -1);
        }
    }

    @NonNull
    @Override
    public RadicalsSearchHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_text_radicals, viewGroup, false);
        return new RadicalsSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RadicalsSearchHolder holder, int position) {
        holder.tvRadicals.setText(strings.get(position));
        // Resource 0 clears the background, so a recycled cell doesn't keep a mark from its
        // previous item.
        holder.sqTextRadical.setBackgroundResource(checkedList.get(position) ? R.drawable.circular_wrong_tv : 0);


        holder.itemView.setOnClickListener(view -> {
            EventBus.getDefault().post(new GetTextRadicals(strings.get(position)));
        });
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * Toggles the flag, so two calls on the same position restore it. position must be within the
     * range of strings. notifyDataSetChanged rebinds every cell, although only one flag changed.
     */
    public void activeItem(int position) {
        checkedList.set(position, !checkedList.get(position));
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first matching index, or -1 when there is no match. The
     * constructor only checks for -1.
     */
    private int indexOfList(String s) {
        for (int i = 0; i < BottomRadicalsFragment.stringList.size(); i++) {
            if (BottomRadicalsFragment.stringList.get(i).equalsIgnoreCase(s))
                return i;
        }
        return -1;
    }

    class RadicalsSearchHolder extends RecyclerView.ViewHolder {

        private final TextView tvRadicals;
        private final SquareRelativeLayout sqTextRadical;

        RadicalsSearchHolder(@NonNull View itemView) {
            super(itemView);
            tvRadicals = itemView.findViewById(R.id.tvRadicals);
            sqTextRadical = itemView.findViewById(R.id.sqTextRadical);

        }
    }
}
