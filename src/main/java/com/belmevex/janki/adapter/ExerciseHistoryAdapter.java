/*
 * Shows exercise history titles with their dates and highlights the selected one. A tap first
 * tells the OnHistoryTitleClickListener the tapped position, then stores it as the selection and
 * rebinds all rows, so the row that was highlighted before is redrawn with the unselected colours
 * and background. Each bind passes the current selection into the holder. The holder then picks
 * white text on the clicked background, or the exercise text colour on the unclicked one.
 */
package com.belmevex.janki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnHistoryTitleClickListener;
import com.belmevex.janki.model.recent_history.ItemExerciseHistoryTitle;

import java.util.List;

/**
 * History titles where exactly one row, index selectedPosition, is drawn as selected; the first row
 * starts selected.
 */
public class ExerciseHistoryAdapter extends RecyclerView.Adapter<ExerciseHistoryAdapter.ExerciseHistoryViewHolder>{

    private final Context context;
    private final List<ItemExerciseHistoryTitle> listTitle;
    private final OnHistoryTitleClickListener onClickListener;

    /**
     * Refers to a position in listTitle; if the list shrinks below it, no row matches and none is
     * highlighted.
     */
    private int selectedPosition = 0;

    public ExerciseHistoryAdapter(Context context, List<ItemExerciseHistoryTitle> listTitle, OnHistoryTitleClickListener onClickListener) {
        this.context = context;
        this.listTitle = listTitle;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ExerciseHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExerciseHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_history_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExerciseHistoryViewHolder holder, int position) {
        ItemExerciseHistoryTitle item = listTitle.get(position);

        holder.bindView(context, item, position, selectedPosition);

        // The listener runs before the selection changes, so during its callback the adapter still
        // holds the old selectedPosition.
        holder.itemView.setOnClickListener(v -> {
            onClickListener.onClick(position);
            updateClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return listTitle.size();
    }

    private void updateClick(int position) {
        selectedPosition = position;
        // A full rebind is needed because both the old and the new selected rows change
        // appearance; notifying only the new row would leave the old one highlighted.
        notifyDataSetChanged();
    }

    static class ExerciseHistoryViewHolder extends RecyclerView.ViewHolder {
        private final CardView container;
        private final TextView title, date;

        public ExerciseHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title_history);
            date = itemView.findViewById(R.id.tv_date_history);
            container = itemView.findViewById(R.id.cv_container_history);
        }

        public void bindView(Context mContext, ItemExerciseHistoryTitle item, int position, int selectedPosition) {
            title.setText(item.getTitle());
            date.setText(item.getDate());

            // Both branches set every colour and background, since a recycled holder may arrive
            // styled for either state.
            if (position == selectedPosition) {
                title.setTextColor(Color.WHITE);
                date.setTextColor(Color.WHITE);
                container.setBackgroundResource(R.drawable.bg_history_item_clicked);
            } else {
                title.setTextColor(mContext.getResources().getColor(R.color.colorTextExercise));
                date.setTextColor(mContext.getResources().getColor(R.color.colorTextExercise));
                container.setBackgroundResource(R.drawable.bg_history_item_unclick);
            }
        }
    }
}
