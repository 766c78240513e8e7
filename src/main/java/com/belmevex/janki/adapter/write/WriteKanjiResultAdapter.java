/*
 * Lists the results of a kanji-writing session in a RecyclerView that mixes HeaderWriteKanji rows
 * with Lesson rows, told apart by runtime type in getItemViewType. The header shows the header's
 * size and a score from the constructor's correct and total counts. A score of 70 percent or more
 * sets a "write"-prefixed flag in the "shareFirstOpen" preferences. Lesson rows reuse the quiz
 * results layout to show kanji, readings and meaning, with a heart icon kept in step with FavDB.
 * favDB is assigned only in onCreateViewHolder, which runs before any holder can be bound.
 */
package com.belmevex.janki.adapter.write;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.model.HeaderWriteKanji;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.view.CircularProgressBar;

import java.util.List;

public class WriteKanjiResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    public static final int HEADER = 0, CONTENT = 1;
    /**
     * Refilled from correct and total on every header bind, so rebinding recomputes the same
     * score.
     */
    private int correctCount = 0;
    private int totalCount = 0;
    private final Context context;
    private final List<Object> objects;
    /**
     * Not final because onCreateViewHolder assigns a fresh FavDB for every holder it creates.
     */
    private FavDB favDB;
    private final int correct;
    private final int total;
    /**
     * Combined with "write" into the preference key that marks a score of 70 percent or more.
     */
    private final int id;
    private final PreferenceHelper prefFirstOpen;

    public WriteKanjiResultAdapter(Context context, List<Object> objects, int correct, int total, int id) {
        this.context = context;
        this.objects = objects;
        this.correct = correct;
        this.total = total;
        this.id = id;
        prefFirstOpen = new PreferenceHelper(context, "shareFirstOpen");

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        favDB = new FavDB(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case HEADER:
                View headerView = layoutInflater.inflate(R.layout.item_header_write_result, parent, false);
                return new HeaderViewHolder(headerView);
            case CONTENT:
                // Content rows use item_quiz_results, the same layout as QuizResultAdapter, so the
                // holder looks up that layout's view ids.
                View contentView = layoutInflater.inflate(R.layout.item_quiz_results, parent, false);
                return new ContentViewHolder(contentView);
            default:
                // Null for any other view type, including the -1 returned for objects that are
                // neither a header nor a Lesson.
                return null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case HEADER:
                TypedValue typedValue = new TypedValue();
                // cardcolor is resolved to a resource id and then to a colour, so the theme has to
                // point it at a colour resource.
                context.getTheme().resolveAttribute(R.attr.cardcolor, typedValue, true);
                int color = ContextCompat.getColor(context, typedValue.resourceId);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                HeaderWriteKanji header = (HeaderWriteKanji) objects.get(position);
                // Shows the header's size, converted with String.valueOf, in the view whose id
                // names a kanji.
                headerViewHolder.writeKanjiResultsKanjiTv.setText(String.valueOf(header.getSize()));
                headerViewHolder.statsProgressbar.setProgressColor(color);
                headerViewHolder.statsProgressbar.showProgressText(false);
                // The background bar is always set to 100 in colorProgress; the stats bar gets the
                // score in the theme colour from updateChart.
                headerViewHolder.backgroundProgressbar.setProgressColor(context.getResources().getColor(R.color.colorProgress));
                headerViewHolder.backgroundProgressbar.setProgress(100);
                headerViewHolder.backgroundProgressbar.showProgressText(false);
                addChart(headerViewHolder);
                break;
            case CONTENT:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                Lesson lesson = (Lesson) objects.get(position);
                // Reads favourite status first, so the icon and favStatus are current before the
                // row's text is filled.
                readCursorData(lesson, contentViewHolder);
                contentViewHolder.quizKanjiTv.setText(lesson.getKanji());
                contentViewHolder.quizHanvietTv.setText(lesson.getHanViet());
                String kun, on;
                kun = lesson.getKun();
                on = lesson.getOn();
                // Views are hidden first, so recycled rows do not keep readings from an earlier
                // lesson. Null readings are skipped.
                for (int i = 0; i < 2; i++) {
                    contentViewHolder.tvQuizKunArr[i].setVisibility(View.GONE);
                    contentViewHolder.tvQuizOnArr[i].setVisibility(View.GONE);
                }
                if (kun != null) {
                    // Text such as " ab  cd " trims to "ab  cd", and the double space yields an
                    // empty middle token, so the second view is shown empty. Any tokens past the
                    // first two are dropped.
                    String[] arrayKun = kun.trim().split(" ");
                    for (int i = 0; i < Math.min(arrayKun.length, 2); i++) {
                        contentViewHolder.tvQuizKunArr[i].setText(arrayKun[i]);
                        contentViewHolder.tvQuizKunArr[i].setVisibility(View.VISIBLE);
                    }
                }
                if (on != null) {
                    String[] arrayOn = on.trim().split(" ");
                    for (int i = 0; i < Math.min(arrayOn.length, 2); i++) {
                        contentViewHolder.tvQuizOnArr[i].setText(arrayOn[i]);
                        contentViewHolder.tvQuizOnArr[i].setVisibility(View.VISIBLE);
                    }
                }

                contentViewHolder.quizMeanTv.setText(lesson.getMean());
                break;
        }
    }

    private void addChart(HeaderViewHolder headerViewHolder) {
        // Copies the constructor values into the working counts before each chart update.
        correctCount = correct;
        totalCount = total;
        updateChart(headerViewHolder);
    }

    @SuppressLint("SetTextI18n")
    private void updateChart(HeaderViewHolder headerViewHolder) {
        if (totalCount != 0) {
            // Integer division truncates: 3 of 4 gives 300 / 4 = 75, which sets the flag; 13 of 20
            // gives 1300 / 20 = 65, which does not.
            int percent = correctCount * 100 / totalCount;
            if (percent >= 70) {
                // With id 12 the key is "write12"; it is rewritten on every header bind that
                // scores 70 or more.
                prefFirstOpen.setOpenFQW(true,  "write" + id);
            }
            headerViewHolder.statsProgressbar.setProgress(percent);
            headerViewHolder.writeKanjiResultsPercentTv.setText(percent + "%");
        } else {
            // A zero total avoids the division, shows 0 percent and leaves the preference alone.
            headerViewHolder.writeKanjiResultsPercentTv.setText("0%");
            headerViewHolder.statsProgressbar.setProgress(0);
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header type is checked first; anything else that is not a Lesson maps to -1.
        if (objects.get(position) instanceof HeaderWriteKanji)
            return HEADER;
        if (objects.get(position) instanceof Lesson)
            return CONTENT;
        return -1;
    }

    /**
     * Static, since it uses no adapter fields, unlike ContentViewHolder, whose click listener
     * reads objects and calls likeClick.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView writeKanjiResultsKanjiTv;
        private final TextView writeKanjiResultsPercentTv;
        private final CircularProgressBar statsProgressbar;
        private final CircularProgressBar backgroundProgressbar;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            writeKanjiResultsKanjiTv = itemView.findViewById(R.id.write_kanji_results_kanji_tv);
            backgroundProgressbar = itemView.findViewById(R.id.background_progressbar);
            statsProgressbar = itemView.findViewById(R.id.stats_progressbar);
            writeKanjiResultsPercentTv = itemView.findViewById(R.id.write_kanji_results_percent_tv);

        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private final TextView quizKanjiTv;
        private final TextView quizHanvietTv;
        private final TextView quizMeanTv;
        private final TextView[] tvQuizKunArr = new TextView[2];
        private final TextView[] tvQuizOnArr = new TextView[2];
        private final ImageView imgFav;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            quizKanjiTv = itemView.findViewById(R.id.quiz_kanji_tv);
            tvQuizOnArr[0] = itemView.findViewById(R.id.quiz_on_tv1);
            tvQuizOnArr[1] = itemView.findViewById(R.id.quiz_on_tv2);
            tvQuizKunArr[0] = itemView.findViewById(R.id.quiz_kun_tv1);
            tvQuizKunArr[1] = itemView.findViewById(R.id.quiz_kun_tv2);
            quizHanvietTv = itemView.findViewById(R.id.quiz_hanviet_tv);
            quizMeanTv = itemView.findViewById(R.id.quiz_mean_tv);
            imgFav = itemView.findViewById(R.id.imgFav);

            // At click time the listener resolves the lesson from the holder's current adapter
            // position, so it acts on whatever lesson the row then shows.
            imgFav.setOnClickListener(v -> {
                Lesson lesson = (Lesson) objects.get(getAdapterPosition());
                likeClick(lesson, imgFav);
            });
        }
    }

    /**
     * Status comes from rows matching the lesson id. With no row, the previous favStatus is left
     * in place and the icon shows the empty heart.
     */
    private void readCursorData(Lesson lesson, ContentViewHolder contentViewHolder) {
        Cursor cursor = favDB.read_all_data(
                String.valueOf(
                        lesson.getId()
                )
        );
        SQLiteDatabase db = favDB.getReadableDatabase();
        try {
            contentViewHolder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border);
            while (cursor.moveToNext()) {
                // Each matching row overwrites favStatus and the last one wins. Values other than
                // "1" or "0" are stored without changing the icon.
                String favorite_status = cursor.getString(cursor.getColumnIndex(FavDB.FAVORITE_STATUS));
                lesson.setFavStatus(favorite_status);
                if (favorite_status != null && favorite_status.equals("1")) {
                    contentViewHolder.imgFav.setImageResource(R.drawable.ic_baseline_favorite);
                } else if (favorite_status != null && favorite_status.equals("0")) {
                    contentViewHolder.imgFav.setImageResource(R.drawable.ic_baseline_favorite_border);
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // The database is closed after the cursor, on both normal and exceptional exit.
            db.close();
        }
    }

    /**
     * Flips "0" to "1" by inserting the lesson's fields into FavDB, and "1" to "0" by removing its
     * row by id. favStatus is changed in memory first. Any other status is left untouched.
     */
    private void likeClick(Lesson lesson, ImageView imageView) {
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
                    lesson.getFavStatus()
            );

            // Uses the same filled drawable that readCursorData shows for status "1", so the icon
            // matches after a rebind.
            imageView.setImageResource(R.drawable.ic_baseline_favorite);
            imageView.setSelected(true);
        } else {
            if (lesson.getFavStatus().equals("1")) {
                lesson.setFavStatus("0");
                favDB.remove_fav(String.valueOf(lesson.getId()));
                imageView.setImageResource(R.drawable.ic_baseline_favorite_border);
                imageView.setSelected(false);
            }
        }
    }

}
