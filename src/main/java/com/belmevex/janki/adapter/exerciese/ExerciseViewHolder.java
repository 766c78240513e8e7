/*
 * Builds one row of the exercise list at run time by filling three containers with views for the
 * row's items. setUpView takes each item in the row's data list. A String item becomes a level
 * button that gathers the lessons of the groups before it and opens a lock, no-network or unlock
 * dialog. An Exercises item becomes a lesson tile with a lock or completion frame that opens the
 * premium sheet or the lesson screen. Premium state, subscription state, group position and row
 * position decide locking. Completed tiles are counted in the caller's list and that count is
 * saved under a key built from the row position.
 */
package com.belmevex.janki.adapter.exerciese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.ExcessLevelActivity;
import com.belmevex.janki.activity.LessonActivity;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetPremiumFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.Exercises;
import com.belmevex.janki.model.excess.ExcessLevelAndLesson;

import java.io.Serializable;
import java.util.List;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the clickable text views: level buttons and lesson tiles.
     */
    public LinearLayout tabNote;
    /**
     * Holds the lock-icon frames added for locked lesson tiles.
     */
    private final LinearLayout tabNoteImg;
    /**
     * Holds the frames added for unlocked lesson tiles, with a check icon when the lesson is
     * complete.
     */
    private final LinearLayout tabNoteImgComplete;

    /**
     * Looks up the three containers once, so each rebind reuses them.
     */
    ExerciseViewHolder(View itemView) {
        super(itemView);
        tabNote = itemView.findViewById(R.id.tabNote);
        tabNoteImg = itemView.findViewById(R.id.tabNoteImg);
        tabNoteImgComplete = itemView.findViewById(R.id.tabNoteImgComplete);
    }

    public void setUpView(List<Object> data, Context context, int groupPosition, List<List<Object>> listDataHeader, boolean isPremium, boolean isSubscription, int dimension, int position, List<ExcessLevelAndLesson> excessLevelAndLessonList, PreferenceHelper preferenceHelper, List<Integer> number_complete, PreferenceHelper progressLessonHelper, OnItemClickListener onItemClickListener) {
        // Holders are recycled, so views from an earlier bind must be removed first, or tiles
        // would pile up on each rebind.
        tabNote.removeAllViews();
        tabNoteImg.removeAllViews();
        tabNoteImgComplete.removeAllViews();

        // Small dimensions get a larger share of the size. For example, 720 gives 720/45 = 16, and
        // 1080 gives 1080/70 = 15.
        int textSize;
        if (dimension < 800) {
            textSize = dimension / 45;
        } else {
            textSize = dimension / 70;
        }
        int padding = dimension / 32;
        int imageRate = dimension / 4;
        int sizeButton = dimension / 15;
        int button_level_width = dimension / 2;
        int button_level_height = dimension / 8;

        for (int index = 0; index < data.size(); index++) {
            Object ds = data.get(index);
            // Copies the loop index into an effectively final variable so the click lambda can
            // capture it.
            int itemIndex = index;
            TextView tv = new TextView(context);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(8, 8, 8, 8);
            LinearLayout.LayoutParams lpButtonLevel;
            tv.setClickable(true);
            if (ds instanceof String) {
                if (position == 0)
                    tv.setVisibility(View.GONE);
                tv.setText(ds.toString());
                tv.setTextSize(textSize);
                lpButtonLevel = new LinearLayout.LayoutParams(button_level_width, button_level_height);
                // Unlock condition, the exact negation of the lock test used in the click handler
                // and for lesson tiles. For example, groupPosition 3 and position 2 without
                // premium or subscription is locked, and either flag set unlocks it.
                if (isPremium || isSubscription || groupPosition <= 2 || position >= 5) {
                    tv.setBackgroundResource(R.drawable.bg_button_unlock);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_img_right, 0, 0, 0);
                } else {
                    tv.setBackgroundResource(R.drawable.bg_button_lock);
                    tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_img_right_lock, 0, 0, 0);
                }
                tv.setCompoundDrawablePadding(padding);
                tv.setGravity(Gravity.CENTER_VERTICAL);

                tv.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, () -> {
                    // The list belongs to the caller and is shared across clicks, so earlier
                    // entries are cleared before it is rebuilt.
                    if (!excessLevelAndLessonList.isEmpty()) {
                        excessLevelAndLessonList.clear();
                    }

                    // Walk back to the header preceding the run of lesson groups before this one
                    int pos_level = groupPosition - 1;
                    // Each visited group must hold at least one element, since get(0) throws
                    // IndexOutOfBoundsException on an empty group. Example: groupPosition 4,
                    // groups 1 to 3 start with Exercises and group 0 does not. The walk stops at
                    // 0, and the increment makes it 1, so groups 1, 2 and 3 are collected.
                    while (pos_level >= 0 && listDataHeader.get(pos_level).get(0) instanceof Exercises) {
                        pos_level--;
                    }
                    pos_level += 1;
                    while (pos_level < groupPosition) {
                        List<Object> listObj = listDataHeader.get(pos_level);
                        for (Object obj : listObj) {
                            if (obj instanceof Exercises) {
                                Exercises exercises = (Exercises) obj;
                                // Every entry in one click gets the same itemIndex, the index of
                                // the clicked button within its row.
                                ExcessLevelAndLesson item = new ExcessLevelAndLesson(exercises.getLevel(), exercises.getLesson(), itemIndex);
                                excessLevelAndLessonList.add(item);
                            }
                        }
                        pos_level++;
                    }
                    // Locked levels get the lock message even when offline. Network is checked
                    // only for unlocked levels.
                    if (!isPremium && !isSubscription && groupPosition > 2 && position < 5) {
                        showLockDialog(context.getString(R.string.excess_level_content_dialog_lock), context);
                    } else if (NetworkHelper.isNetWorkMobile(context) || NetworkHelper.isNetWorkWifi(context)) {
                        showUnlockDialog(excessLevelAndLessonList, context);
                    } else {
                        String message = context.getString(R.string.dialog_err_internet);
                        showLockDialog(message, context);
                    }
                }, 0.96f));
            } else {
                Exercises exercises = (Exercises) ds;

                // Joins lesson and level as decimal text before parsing. For example, lesson 3 and
                // level 5 give "35", which parses to 35, and this number suffixes every progress
                // key below.
                int lesson_level = Integer.parseInt(exercises.getLesson() + String.valueOf(exercises.getLevel()));
                boolean isFlashcard = preferenceHelper.isOpenFQW("flashcard" + lesson_level);
                boolean isQuiz = preferenceHelper.isOpenFQW("quiz" + lesson_level);
                boolean isWrite = preferenceHelper.isOpenFQW("write" + lesson_level);
                boolean isJlpt = preferenceHelper.isOpenFQW("jlpt" + lesson_level);

                LinearLayout.LayoutParams lpFrame;
                // Same lock test as the level button: groupPosition above 2, position below 5, and
                // neither premium nor subscription.
                if (groupPosition > 2 && position < 5 && !isPremium && !isSubscription) {
                    lpFrame = new LinearLayout.LayoutParams(imageRate, imageRate);
                    lpFrame.setMargins(padding, padding, padding, padding);
                    RelativeLayout frameImg = new RelativeLayout(context);
                    frameImg.setLayoutParams(lpFrame);
                    ImageView img = new ImageView(context);
                    img.setImageResource(R.drawable.icons_lock);
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
                    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    img.setLayoutParams(relativeParams);
                    frameImg.addView(img);
                    tabNoteImg.addView(frameImg);
                    // Locked tiles get the wrong colour and a lock-icon frame in tabNoteImg, and
                    // add nothing to the completion count.
                    tv.setTextColor(context.getResources().getColor(R.color.colorWrong));
                } else {
                    lpFrame = new LinearLayout.LayoutParams(imageRate, imageRate);
                    lpFrame.setMargins(padding, padding, padding, padding);

                    // A lesson counts as complete only when all four of its progress flags are
                    // set.
                    boolean isCheck = isFlashcard && isQuiz && isWrite && isJlpt;
                    RelativeLayout frameImg = new RelativeLayout(context);
                    frameImg.setLayoutParams(lpFrame);
                    if (isCheck) {
                        // The caller's list is not cleared here, so its size is a running count of
                        // completed tiles across every setUpView call that shares it. Only the
                        // size matters; the stored value is always 0.
                        number_complete.add(0);
                        ImageView img = new ImageView(context);
                        img.setImageResource(R.drawable.icons_check_complete);
                        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(sizeButton, sizeButton);
                        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        img.setLayoutParams(relativeParams);
                        frameImg.addView(img);
                    }
                    // Saved on every unlocked tile, so the last write holds the count after the
                    // whole row.
                    progressLessonHelper.setNumberComplete(number_complete.size(), "number_complete_" + position);
                    tabNoteImgComplete.addView(frameImg);
                    tv.setTextColor(context.getResources().getColor(R.color.colorUnlock));
                }
                tv.setBackgroundResource(R.drawable.bg_shadow_execerciese);
                if (exercises.getLevel() == 0) {
                    // Level 0 lessons are shown as lesson % 129 + 1. For example, lesson 130 gives
                    // 130 % 129 + 1 = 2, and lesson 5 gives 6.
                    int n = exercises.getLesson() % 129 + 1;
                    // The lesson string is used as a format prefix, so a % inside it would be read
                    // as a format specifier.
                    String res = String.format(context.getString(R.string.lesson) + "%d", n);
                    tv.setText(res);
                } else {
                    String res = String.format(context.getString(R.string.lesson) + "%d", exercises.getLesson());
                    tv.setText(res);
                }
                tv.setTextSize(textSize);
                tv.setGravity(Gravity.CENTER);
                // Lesson tiles are square, imageRate on each side. Level buttons use a wide
                // button_level_width by button_level_height box.
                lpButtonLevel = new LinearLayout.LayoutParams(imageRate, imageRate);

                tv.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, () -> {
                    // Rechecks the lock at click time with the captured values, so a tile drawn
                    // locked opens the premium sheet instead of the lesson.
                    if (groupPosition > 2 && position < 5 && !isPremium && !isSubscription) {
                        BottomSheetPremiumFragment bottomSheetPremiumFragment = BottomSheetPremiumFragment.newInstance(onItemClickListener, true);
                        // The context must be a FragmentActivity, or the cast throws
                        // ClassCastException.
                        bottomSheetPremiumFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "bottomSheetPremiumFragment");
                        return;
                    }
                    goToLessonScreen(exercises.getLevel(), exercises.getLesson(), context);

                }, 0.96f));
            }
            // lpButtonLevel is assigned in both branches above, so it is always set by this point.
            lpButtonLevel.setMargins(padding, padding, padding, padding);
            tv.setLayoutParams(lpButtonLevel);
            tabNote.addView(tv);
        }
    }

    /**
     * The dialog's count is the number of collected entries, put in place of the "xxx" token in
     * the content string.
     */
    private void showUnlockDialog(List<ExcessLevelAndLesson> excessLevelAndLessonList, Context context) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mView = LayoutInflater.from(context).inflate(R.layout.dialog_excess_level_unlock, null);
        Button btnExcessNo = mView.findViewById(R.id.btnNo);
        Button btnExcessYes = mView.findViewById(R.id.btnYes);
        TextView tv_unlock_content = mView.findViewById(R.id.tvUnlockContent);
        String content = context.getString(R.string.excess_level_content_dialog_unlock).replace("xxx", "" + excessLevelAndLessonList.size());
        tv_unlock_content.setText(content);
        mBuilder.setView(mView);
        AlertDialog alertDialog = mBuilder.create();
        // The window exists only after create(), so the transparent background is set before
        // show(). That lets the inflated layout's own background show through.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // Yes starts the activity before dismissing the dialog.
        btnExcessYes.setOnClickListener(view -> {
            goToExcessLevelActivity(excessLevelAndLessonList, context);
            alertDialog.dismiss();
        });
        btnExcessNo.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Passes the shared list itself as the Serializable extra, with a fixed type of 2.
     */
    private void goToExcessLevelActivity(List<ExcessLevelAndLesson> excessLevelAndLessonList, Context context) {
        Intent intent = new Intent(context, ExcessLevelActivity.class);
        intent.putExtra("list", (Serializable) excessLevelAndLessonList);
        // getAdapterPosition gives this holder's current position at click time, or
        // RecyclerView.NO_POSITION (-1) when the holder is not bound.
        intent.putExtra("index", getAdapterPosition());
        intent.putExtra("type", 2);
        context.startActivity(intent);
        // The context must be a MainActivity, or the cast throws ClassCastException.
        AnimationHelper.openActivity((MainActivity) context);
    }

    private void goToLessonScreen(int level, int lesson, Context context) {
        Intent intent = new Intent(context, LessonActivity.class);
        // Level and lesson are sent as strings, under the keys "level" and "count".
        intent.putExtra("level", String.valueOf(level));
        intent.putExtra("count", String.valueOf(lesson));
        context.startActivity(intent);
        AnimationHelper.openActivity((MainActivity) context);
    }

    /**
     * A single OK button only dismisses the dialog. It is used both for locked levels and for the
     * no-network case.
     */
    private void showLockDialog(String message, Context context) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        final View mView = LayoutInflater.from(context).inflate(R.layout.dialog_excess_level_lock, null);
        Button btn_ok = mView.findViewById(R.id.btnYes);
        TextView tv_dialog_content = mView.findViewById(R.id.tvDialogContent);
        tv_dialog_content.setText(message);
        mBuilder.setView(mView);
        AlertDialog alertDialog = mBuilder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        btn_ok.setOnClickListener(v -> alertDialog.dismiss());
    }
}
