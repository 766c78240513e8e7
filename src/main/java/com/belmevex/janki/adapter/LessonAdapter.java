/*
 * Renders a kanji lesson list that mixes HeaderLesson, Lesson and String objects. getItemViewType
 * maps them to three view types, and each type has its own holder and layout. Lesson rows show the
 * kanji, Han Viet, meaning, up to two kun and two on readings, and a favorite heart whose state is
 * read from FavDB on each bind. Tapping the heart writes or removes the lesson in FavDB and posts
 * an EventBus bookmark event. Tapping the row opens DetailKanjiActivity. The static
 * excessLevelAndLessons list is reset by each constructor and filled by the first header bind.
 */
package com.belmevex.janki.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.HeaderLesson;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.model.excess.ExcessLevelAndLesson;
import com.belmevex.janki.ultil.EventState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The list's item classes decide the row kinds, so objects should hold only HeaderLesson, Lesson
 * or String.
 */
public class LessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int CONTENT = 0;
    private static final int HEADER = 1;
    private static final int TITTLE = 2;
    private Context context;
    private List<Object> objects;
    private FavDB favDB;
    private String level, count;
    /**
     * Static and shared across instances: each new adapter replaces it with an empty list, and it
     * then holds at most one entry, added on the first header bind.
     */
    public static List<ExcessLevelAndLesson> excessLevelAndLessons;
    /**
     * Set only by the heart click to the clicked holder's adapter position.
     */
    private int position;

    public LessonAdapter(Context context, List<Object> objects, String level, String count) {
        this.context = context;
        this.objects = objects;
        this.level = level;
        this.count = count;
        excessLevelAndLessons = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemViewHolder;
        // Recreated on every holder creation. RecyclerView creates a holder before binding it, so
        // favDB is set before readCursorData or likeClick use it.
        favDB = new FavDB(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case HEADER:
                View headerView = inflater.inflate(R.layout.item_header_lesson, parent, false);
                itemViewHolder = new HeaderViewHolder(headerView);
                break;
            case TITTLE:
                View titleView = inflater.inflate(R.layout.item_header_tittle_lesson, parent, false);
                itemViewHolder = new TittleViewHolder(titleView);
                break;
            case CONTENT:
                View contentView = inflater.inflate(R.layout.item_lesson, parent, false);
                itemViewHolder = new ContentViewHolder(contentView);
                break;
            // getItemViewType returns -1 for any other item class, which reaches this null branch.
            default:
                itemViewHolder = null;
                break;
        }
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case HEADER:
                HeaderViewHolder headerVH = (HeaderViewHolder) holder;
                HeaderLesson headerLesson = (HeaderLesson) objects.get(position);
                headerVH.lessonChonTv.setText(headerLesson.getChoose());
                // Only the first header bind while the list is empty adds an entry. For example,
                // level "5", count "3" and a header at position 0 give (5, 3, 0). Non-numeric
                // level or count throws NumberFormatException.
                if (excessLevelAndLessons.isEmpty()) {
                    excessLevelAndLessons.add(new ExcessLevelAndLesson(
                            Integer.parseInt(level),
                            Integer.parseInt(count),
                            position
                    ));
                }
                break;
            case TITTLE:
                TittleViewHolder tittleVH = (TittleViewHolder) holder;
                String tittleLesson = (String) objects.get(position);
                tittleVH.tvPractice.setText(tittleLesson);
                break;
            case CONTENT:
                ContentViewHolder contentVH = (ContentViewHolder) holder;
                Lesson lesson = (Lesson) objects.get(position);
                contentVH.lessonKanjiTv.setText(lesson.getKanji());

                String kun = lesson.getKun();
                String on = lesson.getOn();
                String hanViet = lesson.getHanViet();

                // A null Han Viet leaves the view's current text unchanged.
                if (hanViet != null)
                    contentVH.lessonHanvietTv.setText(hanViet);

                // Sets the lesson's favorite status, which likeClick later toggles, and updates
                // the heart icon.
                readCursorData(lesson, contentVH);

                // All four reading cards are hidden first because holders are recycled; only the
                // cards for readings present in this lesson are shown again.
                for (int i = 0; i < 2; i++) {
                    contentVH.cardKun[i].setVisibility(View.GONE);
                    contentVH.cardOn[i].setVisibility(View.GONE);
                }

                if (kun != null) {
                    // Splits on single spaces and shows at most two tokens. For example, "a b c"
                    // shows a and b, while "a  b" gives ["a", "", "b"] and shows a and an empty
                    // card.
                    String[] arrKun = kun.trim().split(" ");

                    for (int i = 0; i < Math.min(arrKun.length, 2); i++) {
                        contentVH.tvLessonKunArr[i].setText(arrKun[i]);
                        contentVH.cardKun[i].setVisibility(View.VISIBLE);
                    }
                }

                if (on != null) {
                    String[] arrOn = on.trim().split(" ");

                    for (int i = 0; i < Math.min(arrOn.length, 2); i++) {
                        contentVH.tvLessonOnArr[i].setText(arrOn[i]);
                        contentVH.cardOn[i].setVisibility(View.VISIBLE);
                    }
                }

                // Only the last position of the whole list shows lastView.
                if (position == objects.size() - 1) {
                    contentVH.lastView.setVisibility(View.VISIBLE);
                }

                contentVH.lessonMeanTv.setText(lesson.getMean());

                // The id goes out as a String extra, built by concatenating with "".
                final String id = "" + lesson.getId();
                final String kanji = lesson.getKanji();

                contentVH.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(context, DetailKanjiActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("kanji", kanji);
                    context.startActivity(intent);
                    AnimationHelper.openActivity((Activity) context);
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in order HeaderLesson, Lesson, String. Any other class gives -1.
        if (objects.get(position) instanceof HeaderLesson) {
            return HEADER;
        } else if (objects.get(position) instanceof Lesson) {
            return CONTENT;
        } else if (objects.get(position) instanceof String) {
            return TITTLE;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Slot 0 and slot 1 hold the first and second reading; cardOn uses card1/card2 and cardKun
         * uses card3/card4.
         */
        private TextView[] tvLessonKunArr = new TextView[2];
        private TextView[] tvLessonOnArr = new TextView[2];
        private CardView[] cardOn = new CardView[2];
        private CardView[] cardKun = new CardView[2];
        private TextView lessonKanjiTv, lessonMeanTv, lessonHanvietTv;
        private ImageView imgFav;
        private View lastView;

        @SuppressLint("CutPasteId")
        ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            lessonKanjiTv = itemView.findViewById(R.id.lesson_kanji_tv);
            lessonHanvietTv = itemView.findViewById(R.id.lesson_hanviet_tv);
            lessonMeanTv = itemView.findViewById(R.id.lesson_mean_tv);
            imgFav = itemView.findViewById(R.id.img_fav);
            tvLessonKunArr[0] = itemView.findViewById(R.id.lesson_kun_tv1);
            tvLessonKunArr[1] = itemView.findViewById(R.id.lesson_kun_tv2);
            tvLessonOnArr[0] = itemView.findViewById(R.id.lesson_on_tv1);
            tvLessonOnArr[1] = itemView.findViewById(R.id.lesson_on_tv2);
            cardOn[0] = itemView.findViewById(R.id.card1);
            cardOn[1] = itemView.findViewById(R.id.card2);
            cardKun[0] = itemView.findViewById(R.id.card3);
            cardKun[1] = itemView.findViewById(R.id.card4);
            lastView = itemView.findViewById(R.id.lastView);

            // Only content holders attach this listener, so the item at this position is cast as a
            // Lesson.
            imgFav.setOnClickListener(v -> {
                position = getAdapterPosition();
                Lesson lesson = (Lesson) objects.get(position);
                likeClick(lesson, imgFav);
            });
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView lessonChonTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            lessonChonTv = itemView.findViewById(R.id.lesson_chon_tv);
        }
    }

    public static class TittleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPractice;

        TittleViewHolder(View itemView) {
            super(itemView);
            tvPractice = itemView.findViewById(R.id.tv_practice);
        }
    }


    private void readCursorData(Lesson lesson, @NonNull ContentViewHolder holder) {
        // Queried by the lesson id as a String; getReadableDatabase is taken so the finally block
        // can close it.
        Cursor cursor = favDB.read_all_data(String.valueOf(lesson.getId()));
        SQLiteDatabase sqLiteDatabase = favDB.getReadableDatabase();

        try {
            // Resets to not-favorite first, so a lesson with no rows shows the empty heart and a
            // recycled holder drops the previous lesson's icon.
            lesson.setFavStatus("0");
            holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border);
            // Each row overwrites the status, so the last row decides. A value other than "0" or
            // "1" is still stored but leaves the icon as it was.
            while (cursor.moveToNext()) {
                String fav_status = cursor.getString(cursor.getColumnIndex(FavDB.FAVORITE_STATUS));
                lesson.setFavStatus(fav_status);
                if (fav_status != null && fav_status.equals("1")) {
                    holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite);
                } else if (fav_status != null && fav_status.equals("0")) {
                    holder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // The database is closed after every content bind.
            sqLiteDatabase.close();
        }
    }


    private void likeClick(Lesson lesson, ImageView imgFav) {
        // Relies on the status set during bind. "0" inserts the lesson with status "1" and posts
        // STATE_ADD_BOOKMARK; "1" removes it and posts STATE_REMOVE_BOOKMARK; any other value
        // changes nothing.
        if (lesson.getFavStatus().equals("0")) {
            lesson.setFavStatus("1");
            favDB.insertIntoTheDatabase(
                    String.valueOf(lesson.getId()),
                    lesson.getKanji(),
                    lesson.getKun(),
                    lesson.getOn(),
                    lesson.getHanViet(),
                    lesson.getMean(),
                    String.valueOf(lesson.getLevel()),
                    String.valueOf(lesson.getCount()),
                    lesson.getFavStatus());
            imgFav.setImageResource(R.drawable.ic_baseline_favorite);
            imgFav.setSelected(true);
            EventBus.getDefault().post(EventState.STATE_ADD_BOOKMARK);
        } else if (lesson.getFavStatus().equals("1")) {
            lesson.setFavStatus("0");
            favDB.remove_fav(String.valueOf(lesson.getId()));
            imgFav.setImageResource(R.drawable.ic_baseline_favorite_border);
            imgFav.setSelected(false);
            EventBus.getDefault().post(EventState.STATE_REMOVE_BOOKMARK);
        }
    }
}
