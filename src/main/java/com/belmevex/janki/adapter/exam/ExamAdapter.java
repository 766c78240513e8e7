/*
 * Shows a fixed list of five level cards, mapping row positions 0..4 to levels 5..1, each with its
 * own description. Each bind shows the cached count of new items for that level. If the level is
 * not yet marked loaded, the bind asks newJLPTListener to fetch the count. The caller answers
 * through setNumberNew, which stores the count, marks the level loaded and rebinds the row, so the
 * next bind does not ask again.
 */
package com.belmevex.janki.adapter.exam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.exam.JLPTListObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> {
    private final OnItemClickListener positionClickListener;
    private final OnItemClickListener newJLPTListener;

    /**
     * Cache of per-level new counts and loaded flags, filled only by setNumberNew; it starts
     * empty, so the first bind of each card sends a request.
     */
    private final List<JLPTListObject> jlptList;

    public ExamAdapter(OnItemClickListener positionClickListener, final OnItemClickListener newJLPTListener) {
        this.positionClickListener = positionClickListener;
        this.newJLPTListener = newJLPTListener;
        this.jlptList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExamAdapter.ViewHolder holder, final int position) {
        // Positions 5 and above are left unbound.
        if (position < 5){
            // Position 0 is shown as level 5 and position 4 as level 1.
            holder.tv_title.setText(String.format(Locale.getDefault(), holder.jlpt_level, 5-position));
            switch (position){
                case 0: {
                    holder.tv_content.setText(holder.beginner);
                    break;
                }
                case 1: {
                    holder.tv_content.setText(holder.basic_japanese);
                    break;
                }
                case 2: {
                    holder.tv_content.setText(holder.welcome_japan);
                    break;
                }
                case 3: {
                    holder.tv_content.setText(holder.you_professional);
                    break;
                }
                case 4: {
                    holder.tv_content.setText(holder.senpai);
                    break;
                }
            }
            // The listener receives the row position, not the level.
            holder.item_card.setOnClickListener(view -> positionClickListener.onItemClick(position));

            int level = 5-position;
            int numberNew = getNumberNew(level);
            // A zero or uncached count leaves the label empty instead of showing a number.
            holder.tv_new_number.setText(numberNew > 0 ? String.format(Locale.getDefault(), holder.jlpt_new, numberNew) : "");

            // Ask for the new-item count only while this level has not been loaded yet
            boolean flag = true;

            if(this.jlptList != null && !this.jlptList.isEmpty()){
                for (JLPTListObject item : jlptList) {
                    if (item.getLevel() == level && item.isLoad()){
                        flag = false;
                        break;
                    }
                }
            }

            // Sends the position, not the level; the caller passes that same position back to
            // setNumberNew.
            if(newJLPTListener != null && flag){
                newJLPTListener.onItemClick(position);
            }
        }
    }

    /**
     * Returns the count of the first cached entry for the level, or 0 when none is cached.
     */
    private int getNumberNew(int level) {
        if(this.jlptList != null && !this.jlptList.isEmpty()){
            for (JLPTListObject item : jlptList) {
                if (item.getLevel() == level){
                    return item.getNumberNew();
                }
            }
        }
        return 0;
    }

    /**
     * Updates every cached entry for level 5 - position, or appends a new one if none matches;
     * either way the entry is marked loaded. Example: position 1 with number 7 stores level 4 with
     * count 7.
     */
    public void setNumberNew(int position, int number){
        boolean flag = false;
        for (JLPTListObject item : this.jlptList) {
            if(item.getLevel() == 5-position){
                flag = true;
                item.setNumberNew(number);
                item.setLoad(true);
            }
        }
        if(!flag){
            JLPTListObject jlptObject = new JLPTListObject(5-position, number);
            jlptObject.setLoad(true);
            this.jlptList.add(jlptObject);
        }
        // Rebinding the row shows the new count, and because the loaded flag is now set, it sends
        // no new request.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_card)
        RelativeLayout item_card;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_content)
        TextView tv_content;

        @BindView(R.id.tv_new_number)
        TextView tv_new_number;

        @BindString(R.string.jlpt_level)
        String jlpt_level;
        @BindString(R.string.beginner)
        String beginner;
        @BindString(R.string.basic_japanese)
        String basic_japanese;
        @BindString(R.string.welcome_japan)
        String welcome_japan;
        @BindString(R.string.you_professional)
        String you_professional;
        @BindString(R.string.senpai)
        String senpai;
        @BindString(R.string.jlpt_new)
        String jlpt_new;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
