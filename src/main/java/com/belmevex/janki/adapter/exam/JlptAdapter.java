/*
 * Shows at most five JLPT practice tests from a shared list of JlptDB rows. Binding numbers each
 * row, decides from the two premium flags and the isNewUser threshold whether it is locked, and
 * routes row and button clicks either to the lock callback or to itemClick. For unlocked rows it
 * hands the holder and test id to jlptNewListener. ViewHolder.showDataTest, given a loaded test,
 * writes its results back into the list and draws the finished, in-progress or not-started state.
 * Each ViewHolder constructor writes the adapter-wide time limit and pass mark from level, and
 * every holder shares those values.
 */
package com.belmevex.janki.adapter.exam;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.listener.exam.JLPTClick;
import com.belmevex.janki.listener.exam.JLPTNewListener;
import com.belmevex.janki.listener.exam.JlptHandlerCallback;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.Meta;
import com.belmevex.janki.model.exam.TestObj;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JlptAdapter extends RecyclerView.Adapter<JlptAdapter.ViewHolder> {
    private final @NonNull JlptHandlerCallback jlptHandlerCallback;
    private final JLPTNewListener jlptNewListener;
    private final JLPTClick itemClick;
    private final List<JlptDB> items;
    private final VoidCallback lockListener;
    /**
     * isNewUser is compared with row positions: for non-premium users, rows whose position is
     * greater than it are locked. level selects the time limit and pass mark in the ViewHolder
     * constructor.
     */
    private final int isNewUser, level;
    /**
     * isPremium can change later through setPremium; isPremiumAcc is fixed for the adapter's life.
     */
    private boolean isPremium;
    private final boolean isPremiumAcc;
    /**
     * Time limit and pass mark shared by all holders. Every ViewHolder constructor writes them
     * from level, and showDataTest reads point as the pass threshold; level 1 gives 170 and 100.
     */
    private int time, point;

    public JlptAdapter(List<JlptDB> items, @NonNull JlptHandlerCallback jlptHandlerCallback, JLPTClick itemClick, JLPTNewListener jlptNewListener, boolean isPremium, VoidCallback lockListener, int isNewUser, int level, boolean isPremiumAcc) {
        this.items = items;
        this.itemClick = itemClick;
        this.jlptHandlerCallback = jlptHandlerCallback;
        this.jlptNewListener = jlptNewListener;
        this.isPremium = isPremium;
        this.lockListener = lockListener;
        this.isNewUser = isNewUser;
        this.level = level;
        this.isPremiumAcc = isPremiumAcc;
    }

    @NonNull
    @Override
    public JlptAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jlpt, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull JlptAdapter.ViewHolder holder, final int position) {
        // The guard skips positions at or beyond the capped count, so list entries past the fifth
        // are never bound.
        if (position < getItemCount()) {
            JlptDB lesson = items.get(position);

            // test_number receives a 1-based number, so position 0 is shown as test 1.
            holder.tv_name.setText(String.format(Locale.getDefault(), holder.test_number, position + 1));

            // A row is locked only when neither premium flag is set and its position exceeds
            // isNewUser. For example, isNewUser 0 leaves only row 0 open, and isNewUser 2 opens
            // rows 0 to 2.
            boolean isLocked = !isPremium && !isPremiumAcc && position > isNewUser;
            // Loading is requested only for unlocked rows; the holder itself is passed so the
            // listener can update that row.
            if (!isLocked && jlptNewListener != null) {
                jlptNewListener.execute(holder, lesson.getId());
            }

            // isLocked is captured when the row is bound, so a later premium change affects clicks
            // only after a rebind. The row and the start button share the same handling: the lock
            // callback when locked, otherwise itemClick with the captured position, true and 0.
            holder.itemView.setOnClickListener(v -> {
                if (isLocked) {
                    if (lockListener != null) lockListener.execute();
                } else {
                    if (itemClick != null) itemClick.positionClicked(position, true, 0);
                }
            });

            holder.btn_start.setOnClickListener(view -> {
                if (isLocked) {
                    if (lockListener != null) lockListener.execute();
                } else {
                    if (itemClick != null) itemClick.positionClicked(position, true, 0);
                }
            });


            holder.iv_lock.setVisibility(isLocked ? View.VISIBLE : View.GONE);

            // The badge needs an English name containing "new" after lowercasing, plus a time of
            // -1. For example, "New Test" with time -1 shows the badge, while the same name with
            // time 30 hides it.
            boolean isNew = lesson.getNameEn() != null && lesson.getNameEn().toLowerCase().contains("new") && lesson.getTime() == -1;

            holder.iv_new.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Copies time, passed state and point from a loaded test into the first list entry with the
     * same id, then stops. A null test or a test with a null id changes nothing.
     */
    private void setDataTest(JlptDB test) {
        if (test != null) {
            for (int i = 0; i < items.size(); i++) {
                JlptDB obj = items.get(i);
                if (test.getId() != null && obj.getId().equals(test.getId())) {
                    obj.setTime(test.getTime());
                    obj.setPassed(test.getPassed());
                    obj.setPoint(test.getPoint());
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is capped at five: a list of 8 tests shows 5 rows, and a list of 3 shows 3.
        return Math.min(items.size(), 5);
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
        // Rebinds every row so that lock state and click handling are recomputed with the new
        // flag.
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, which setDataTest updates in place.
     */
    public List<JlptDB> getItems() {
        return items;
    }

    /**
     * Non-static so it can write the adapter's time and point fields and call setDataTest.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_point)
        TextView tv_point;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_pass_score)
        TextView tv_pass_score;
        @BindView(R.id.iv_passed)
        ImageView iv_passed;
        @BindView(R.id.iv_new)
        ImageView iv_new;
        @BindView(R.id.iv_lock)
        ImageView iv_lock;
        @BindView(R.id.bg_tv_point)
        CardView bg_iv_point;
        @BindView(R.id.tv_start)
        TextView tv_start;
        @BindView(R.id.btn_start)
        CardView btn_start;

        @BindString(R.string.ket_qua_cuoi)
        String ket_qua_cuoi;
        @BindString(R.string.test_number)
        String test_number;
        @BindString(R.string.dang_lam_do)
        String dang_lam_do;
        @BindString(R.string.passed)
        String passed;
        @BindString(R.string.not_passed)
        String not_passed;
        @BindString(R.string.score_pass)
        String score_pass;
        @BindString(R.string.time_number)
        String time_number;
        @BindString(R.string.start)
        String start;
        @BindString(R.string.tiep_tuc)
        String tiep_tuc;
        @BindString(R.string.do_again)
        String do_again;

        @BindColor(R.color.colorGreen)
        int colorGreen;
        @BindColor(R.color.colorRed)
        int colorRed;
        @BindColor(R.color.colorAccent)
        int colorAccent;
        @BindColor(R.color.colorTextDefault)
        int colorTextDefault;

        @SuppressLint("SetTextI18n")
        public ViewHolder(final View itemView) {
            super(itemView);
            // Binding must run before the lines below, which use tv_pass_score, tv_time and the
            // bound format strings.
            ButterKnife.bind(this, itemView);

            // Levels 1 to 5 set both values; any other level leaves time and point as they were,
            // either 0 or the values written by an earlier holder. For example, level 3 gives 140
            // and a pass mark of 95.
            switch (level) {
                case 1:
                    time = 170;
                    point = 100;
                    break;
                case 2:
                    time = 155;
                    point = 90;
                    break;
                case 3:
                    time = 140;
                    point = 95;
                    break;
                case 4:
                    time = 105;
                    point = 90;
                    break;
                case 5:
                    time = 90;
                    point = 80;
                    break;
            }

            tv_pass_score.setText(String.format(score_pass, point));
            tv_time.setText(String.format(time_number, time));
        }

        public void showDataTest(JlptDB test) {
            setDataTest(test);
            // A point of -1 means no finished result. In that case, a positive time with non-empty
            // saved state is treated as in progress, and anything else as not started.
            if (test.getPoint() != -1) {
                TestObj config = null;
                if (test.getSave_state() != null) {
                    // Malformed saved state is swallowed and handled the same as missing state.
                    try {
                        config = new Gson().fromJson(test.getSave_state(), TestObj.class);
                    } catch (JsonSyntaxException ignored) {
                    }
                }
                // The maximum score is the sum of the parts' maximum scores, with 180 used when
                // there are no parts to read. For example, parts 120 and 60 give 180, and parts
                // 60, 60 and 40 give 160.
                int maxScore = 0;
                if (config == null || config.getMeta() == null || config.getMeta().getParts() == null || config.getMeta().getParts().isEmpty()) {
                    maxScore = 180;
                } else {
                    ArrayList<Meta._Part> parts = config.getMeta().getParts();
                    for (int i = 0; i < parts.size(); i++) {
                        maxScore += parts.get(i).getMaxScore();
                    }
                }
                // The passed icon compares the score with the level's pass mark. At level 5 the
                // mark is 80, so a score of 85 shows the icon and 79 hides it.
                iv_passed.setVisibility(test.getPoint() >= point ? View.VISIBLE : View.INVISIBLE);

                tv_point.setText(String.format(Locale.getDefault(), "%d/%d", test.getPoint(), maxScore));
                tv_point.setVisibility(View.VISIBLE);
                bg_iv_point.setVisibility(View.VISIBLE);
                // The badge color follows the stored passed value rather than the score comparison
                // above: green unless passed is -1.
                bg_iv_point.setCardBackgroundColor(test.getPassed() != -1 ? colorGreen : colorAccent);
                iv_new.setVisibility(View.INVISIBLE);
                tv_start.setText(do_again);
            } else {
                if (test.getTime() > 0 && test.getSave_state() != null && !test.getSave_state().isEmpty()) {
                    tv_point.setVisibility(View.VISIBLE);
                    tv_point.setText(dang_lam_do);
                    bg_iv_point.setVisibility(View.VISIBLE);
                    iv_new.setVisibility(View.INVISIBLE);
                    iv_passed.setVisibility(View.INVISIBLE);
                    tv_start.setText(tiep_tuc);
                } else {
                    // GONE removes the score badge from the layout, while the passed icon only
                    // turns INVISIBLE and keeps its space.
                    tv_point.setVisibility(View.GONE);
                    bg_iv_point.setVisibility(View.GONE);
                    iv_passed.setVisibility(View.INVISIBLE);
                    tv_start.setText(start);
                }
            }
        }
    }
}
