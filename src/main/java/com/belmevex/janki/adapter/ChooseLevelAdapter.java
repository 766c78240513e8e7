/*
 * Lists level names, marks one of them as chosen and reports each tap to a callback. The chosen
 * row is kept as curPosition, counted back from row 6: row p matches when curPosition equals 6 -
 * p, so curPosition 6 is the first row. A tap stores the new value, then redraws every row so the
 * old highlight is cleared, and only then passes the tapped name to the callback.
 */
package com.belmevex.janki.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.ChooseLevelCallback1;

import java.util.List;

public class ChooseLevelAdapter extends RecyclerView.Adapter<ChooseLevelAdapter.LevelViewHolder> {

    private List<String> levelList;
    private ChooseLevelCallback1 chooseLevelCallback;
    /**
     * Public so callers can set the chosen row from outside; they then call updatePosition so the
     * rows are rebound with the new value.
     */
    public int curPosition;

    public void updatePosition() {
        notifyDataSetChanged();
    }

    public ChooseLevelAdapter(List<String> levelList, ChooseLevelCallback1 chooseLevelCallback, int curPosition) {
        this.levelList = levelList;
        this.chooseLevelCallback = chooseLevelCallback;
        this.curPosition = curPosition;
    }

    @NonNull
    @Override
    public ChooseLevelAdapter.LevelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_level, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LevelViewHolder holder, final int position) {
        final String item = levelList.get(position);
        holder.bindView(item, position, curPosition);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping row 2 stores 4; on the next bind, row 2 is the one where 6 - 2
                // equals 4, so it gets the bold style.
                curPosition = 6 - position;
                notifyDataSetChanged();
                chooseLevelCallback.onCallback(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return levelList.size();
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {

        TextView levelTitle;
        private final Typeface defaultTypeface;
        private final Drawable defaultBackground;
        private final float defaultTextSize;

        public LevelViewHolder(@NonNull View itemView) {
            super(itemView);
            levelTitle = itemView.findViewById(R.id.tv_level);
            // The layout's own typeface, background and text size are saved before any styling, so
            // a recycled holder that was once highlighted can be reset in bindView.
            defaultTypeface = levelTitle.getTypeface();
            defaultBackground = levelTitle.getBackground();
            defaultTextSize = levelTitle.getTextSize();
        }

        void bindView(String item, int position, int curPosition) {
            levelTitle.setText(item);
            // The selected row is styled; the other rows get their layout style back.
            if (curPosition == 6 - position) {
                levelTitle.setTypeface(null, Typeface.BOLD);
                levelTitle.setBackgroundColor(itemView.getContext().getColor(R.color.colorBgChooseLevel));
                levelTitle.setTextSize(22);
            } else {
                levelTitle.setTypeface(defaultTypeface);
                levelTitle.setBackground(defaultBackground);
                // getTextSize returned pixels, so the saved size is restored in pixel units; the
                // plain setTextSize(22) above uses scaled sp instead.
                levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            }
        }
    }
}
