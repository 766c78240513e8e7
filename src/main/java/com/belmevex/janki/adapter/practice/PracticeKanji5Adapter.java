/*
 * Runs a reading-choice question whose options mix On and Kun readings, each drawn with its own
 * row layout. getItemViewType picks the layout from the item's class. onBindViewHolder reads the
 * reading text and compares it with the expected key. A tap calls wrong(1) or right(1) on the host
 * activity, stores the wrong position, sets isAnswer, refreshes every row and then notifies the
 * OnItemClick listener. On the refresh, correct rows get the right background and the tapped wrong
 * row gets the wrong one. The context must be a PraticeKanjiActivity, and setOnItemClick must be
 * called before the first tap.
 */
package com.belmevex.janki.adapter.practice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.PraticeKanjiActivity;
import com.belmevex.janki.listener.OnItemClick;
import com.belmevex.janki.model.Kun;
import com.belmevex.janki.model.On;

import java.util.List;

public class PracticeKanji5Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type codes are returned by getItemViewType and switched on when creating and
     * binding rows. ON selects the On layout and KUN the Kun layout.
     */
    public static final int ON = 0;
    public static final int KUN = 1;

    /**
     * Holds On and Kun items in any order. Each item's class decides its row type.
     */
    private List<Object> objects;
    private Context context;
    private PraticeKanjiActivity praticeKanjiActivity;
    /**
     * Once set by a tap, every bind shows result backgrounds. It is shared by both row types and
     * never cleared here.
     */
    private boolean isAnswer = false;
    /**
     * Holds the index of the tapped wrong reading, or -1 after a correct tap. Both row types read
     * it.
     */
    private int wrongPos;

    private OnItemClick onItemClick;
    /**
     * The expected reading, compared with each row's displayed text. It must not be null, because
     * equals is called on it.
     */
    private String keys;

    public PracticeKanji5Adapter(List<Object> objects, Context context, String keys) {
        this.objects = objects;
        this.context = context;
        this.keys = keys;
        // Throws ClassCastException unless the context is the practice activity.
        praticeKanjiActivity = (PraticeKanjiActivity) context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The viewType comes from getItemViewType, so an On item gets item_practice_on and a Kun
        // item gets item_practice_kun.
        switch (viewType) {
            case ON: {
                View view = inflater.inflate(R.layout.item_practice_on, parent, false);
                return new OnViewHolder(view);
            }
            case KUN: {
                View view = inflater.inflate(R.layout.item_practice_kun, parent, false);
                return new KunViewHolder(view);
            }
            default: {
                return null;
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Repeats the type check so that each holder is cast to the class created for that type. A
        // Kun item at position 2 goes to the KUN branch and a KunViewHolder.
        switch (getItemViewType(position)) {
            case ON:
                On on = (On) objects.get(position);
                ((OnViewHolder) holder).rcvKanjiOn.setText(on.getOn());
                // Compares the trimmed On reading with keys. Several matching readings would all
                // be marked correct.
                final boolean isCorrOn = keys.equals(((OnViewHolder) holder).rcvKanjiOn.getText().toString().trim());
                // Scores the tap, refreshes all rows so the correct reading is revealed, and then
                // reports the position to the listener.
                holder.itemView.setOnClickListener(v -> {
                    if (!isCorrOn) {
                        wrongPos = position;
                        praticeKanjiActivity.wrong(1);
                    } else {
                        wrongPos = -1;
                        praticeKanjiActivity.right(1);
                    }
                    isAnswer = true;
                    notifyDataSetChanged();
                    onItemClick.onItemClick(position);
                });
                // After an answer, the result background is put on the reading text view, not on
                // the row layout.
                if (isAnswer) {
                    ((OnViewHolder) holder).linearLayoutOn.setClickable(false);
                    // Correct On rows get the right background. Only the tapped wrong row, where
                    // wrongPos equals position, gets the wrong background.
                    if (isCorrOn) {
                        ((OnViewHolder) holder).rcvKanjiOn.setBackgroundResource(R.drawable.bg_rounded_corner_right_on);
                    } else if (position == wrongPos && isAnswer) {
                        ((OnViewHolder) holder).rcvKanjiOn.setBackgroundResource(R.drawable.bg_rounded_corner_wrong_on);
                    }
                }
                break;
            case KUN:
                Kun kun = (Kun) objects.get(position);
                ((KunViewHolder) holder).rcvKanjiKun.setText(kun.getKun());
                // Compares the trimmed Kun reading with keys, so an On and a Kun reading with the
                // same text would both match.
                final boolean isCorrKun = keys.equals(((KunViewHolder) holder).rcvKanjiKun.getText().toString().trim());
                // Same scoring order as the On branch: activity callback, isAnswer, refresh, then
                // the listener.
                holder.itemView.setOnClickListener(v -> {
                    if (!isCorrKun) {
                        wrongPos = position;
                        praticeKanjiActivity.wrong(1);
                    } else {
                        wrongPos = -1;
                        praticeKanjiActivity.right(1);
                    }
                    isAnswer = true;
                    notifyDataSetChanged();
                    onItemClick.onItemClick(position);
                });
                // The Kun branch uses its own right and wrong backgrounds so the two reading types
                // keep separate styles.
                if (isAnswer) {
                    ((KunViewHolder) holder).linearLayoutKun.setClickable(false);
                    if (isCorrKun) {
                        ((KunViewHolder) holder).rcvKanjiKun.setBackgroundResource(R.drawable.bg_rounded_corner_right_kun);

                    } else if (position == wrongPos && isAnswer) {
                        ((KunViewHolder) holder).rcvKanjiKun.setBackgroundResource(R.drawable.bg_rounded_corner_wrong_kun);
                    }
                }
                break;


        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's class decides the type: an On gives 0 and a Kun gives 1. Anything else gives
        // -1, which matches no case in creation or binding.
        if (objects.get(position) instanceof On) {
            return ON;
        } else if (objects.get(position) instanceof Kun) {
            return KUN;
        } else return -1;
    }

    @Override
    public int getItemCount() {
        // Limits the question to ten readings: 6 objects give 6 rows, and 14 give the first 10.
        if (objects.size() < 10)
            return objects.size();
        else return 10;
    }

    class KunViewHolder extends RecyclerView.ViewHolder {
        private TextView rcvKanjiKun;
        private LinearLayout linearLayoutKun;

        public KunViewHolder(View itemView) {
            super(itemView);
            rcvKanjiKun = itemView.findViewById(R.id.rcv_kanji_kun);
            linearLayoutKun = itemView.findViewById(R.id.linearLayoutKun);
        }
    }

    class OnViewHolder extends RecyclerView.ViewHolder {
        private TextView rcvKanjiOn;
        private LinearLayout linearLayoutOn;

        public OnViewHolder(View itemView) {
            super(itemView);
            rcvKanjiOn = itemView.findViewById(R.id.rcv_kanji_on);
            linearLayoutOn = itemView.findViewById(R.id.linearLayoutOn);
        }
    }

    /**
     * Must be set before the first tap, because both click branches call the listener directly.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
