/*
 * Shows a quiz's results in a RecyclerView whose items are each either a HeaderQuizResult or a
 * Lesson, told apart by runtime type in getItemViewType. The header row gets kanji and question
 * text plus a score computed from the correct and total counts passed to the constructor. A score
 * of 70 percent or more sets a per-quiz flag in the "shareFirstOpen" preferences. Each Lesson row
 * shows kanji, hanViet text, up to two kun and two on readings, meaning, and a heart icon read
 * from and written back to FavDB. The FavDB instance is created in onCreateViewHolder, so binding
 * and heart clicks rely on a holder having been created first.
 */
package com.belmevex.janki.adapter.quiz;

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
import com.belmevex.janki.model.HeaderQuizResult;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.view.CircularProgressBar;

import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int HEADER = 0, CONTENT = 1;
    /**
     * Working copies of correct and total, refilled by addChart on every header bind before
     * updateChart divides them.
     */
    private int correctCount = 0;
    private int totalCount = 0;
    private Context context;
    private List<Object> objects;
    private FavDB favDB;
    private int correct;
    private int total;
    private PreferenceHelper prefFirstOpen;
    /**
     * Appended to "quiz" to form the preference key that is set when the score reaches 70 percent.
     */
    private int id;

    public QuizResultAdapter(Context context, List<Object> objects, int correct, int total, int id) {
        this.context = context;
        this.objects = objects;
        this.correct = correct;
        this.total = total;
        this.id = id;
        // WriteKanjiResultAdapter uses the same preference name; the two adapters keep their keys
        // apart with the "quiz" and "write" prefixes.
        prefFirstOpen = new PreferenceHelper(context, "shareFirstOpen");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new FavDB replaces the previous one each time a holder is created; readCursorData and
        // likeClick use whichever was made last.
        favDB = new FavDB(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case HEADER:
                View headerView = layoutInflater.inflate(R.layout.item_header_quiz_results, parent, false);
                return new HeaderViewHolder(headerView);
            case CONTENT:
                View contentView = layoutInflater.inflate(R.layout.item_quiz_results, parent, false);
                return new ContentViewHolder(contentView);
            // Any other view type gives null, including the -1 that getItemViewType returns for
            // unrecognised objects.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);

        switch (itemType) {
            case HEADER:
                TypedValue typedValue = new TypedValue();
                // The theme attribute is resolved to a resource id and then to a colour, so
                // cardcolor has to reference a colour resource in the active theme.
                context.getTheme().resolveAttribute(R.attr.cardcolor, typedValue, true);
                int color = ContextCompat.getColor(context, typedValue.resourceId);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                HeaderQuizResult header = (HeaderQuizResult) objects.get(position);
                headerViewHolder.quizResultsKanjiTv.setText(String.valueOf(header.getKanji()));
                headerViewHolder.quizResultsQuestionTv.setText(String.valueOf(header.getQuestion()));
                headerViewHolder.statsProgressbar.setProgressColor(color);
                headerViewHolder.statsProgressbar.showProgressText(false);
                // The background bar is always filled to 100 in colorProgress, while the stats bar
                // gets the score from updateChart in the theme colour. Neither bar shows text; the
                // percentage goes to its own TextView.
                headerViewHolder.backgroundProgressbar.setProgressColor(context.getResources().getColor(R.color.colorProgress));
                headerViewHolder.backgroundProgressbar.setProgress(100);
                headerViewHolder.backgroundProgressbar.showProgressText(false);
                addChart(headerViewHolder);
                break;
            case CONTENT:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                Lesson lesson = (Lesson) objects.get(position);
                // Runs before the text is set, so the heart icon and the lesson's favStatus match
                // the database when the row appears.
                readCursorData(lesson, contentViewHolder);
                contentViewHolder.quizKanjiTv.setText(lesson.getKanji());
                contentViewHolder.quizHanvietTv.setText(lesson.getHanViet());
                String kun, on;
                kun = lesson.getKun();
                on = lesson.getOn();
                // Views are cleared and hidden first, so a recycled holder shows no readings from
                // an earlier lesson when this one has fewer words or a null reading.
                for (int i = 0; i < 2; i++) {
                    contentViewHolder.tvQuizKunArr[i].setText("");
                    contentViewHolder.tvQuizKunArr[i].setVisibility(View.GONE);
                    contentViewHolder.tvQuizOnArr[i].setText("");
                    contentViewHolder.tvQuizOnArr[i].setVisibility(View.GONE);
                }
                if (kun != null) {
                    // Leading and trailing spaces are trimmed, then the text is split on single
                    // spaces: "ab cd ef" gives three tokens and only the first two are shown. An
                    // empty or blank string gives one empty token, so the first view becomes
                    // visible with no text.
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
        // Resetting from the constructor values on every bind keeps the result the same however
        // often the header is rebound.
        correctCount = correct;
        totalCount = total;
        updateChart(headerViewHolder);
    }

    private void updateChart(HeaderViewHolder headerViewHolder) {
        if (totalCount != 0) {
            // Integer division truncates: 7 of 10 gives 700 / 10 = 70, which sets the flag, while
            // 2 of 3 gives 200 / 3 = 66, which does not.
            int percent = correctCount * 100 / totalCount;
            if (percent >= 70) {
                // With id 5 the key is "quiz5"; it is written again on each header bind that
                // scores 70 or more.
                prefFirstOpen.setOpenFQW(true,  "quiz" + id);
            }
            headerViewHolder.statsProgressbar.setProgress(percent);
            headerViewHolder.quizResultsPercentTv.setText(percent + "%");
        } else {
            // A total of zero skips the division and shows 0 percent without touching the
            // preference.
            headerViewHolder.quizResultsPercentTv.setText("0%");
            headerViewHolder.statsProgressbar.setProgress(0);
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first; objects matching neither class map to -1.
        if (objects.get(position) instanceof HeaderQuizResult)
            return HEADER;
        if (objects.get(position) instanceof Lesson)
            return CONTENT;
        return -1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView quizResultsKanjiTv, quizResultsQuestionTv, quizResultsPercentTv;
        private CircularProgressBar statsProgressbar, backgroundProgressbar;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            quizResultsKanjiTv = itemView.findViewById(R.id.quiz_results_kanji_tv);
            quizResultsQuestionTv = itemView.findViewById(R.id.quiz_results_question_tv);
            backgroundProgressbar = itemView.findViewById(R.id.background_progressbar);
            statsProgressbar = itemView.findViewById(R.id.stats_progressbar);
            quizResultsPercentTv = itemView.findViewById(R.id.quiz_results_percent_tv);

        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView quizKanjiTv, quizHanvietTv, quizMeanTv;
        /**
         * Two slots each for kun and on readings, so each row shows at most two of each.
         */
        private TextView[] tvQuizKunArr = new TextView[2], tvQuizOnArr = new TextView[2];
        private ImageView imgFav;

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

            // The lesson is looked up by the holder's adapter position at click time, so the click
            // acts on whatever lesson the row shows then. Being an inner class lets the listener
            // reach objects and likeClick.
            imgFav.setOnClickListener(v -> {
                Lesson lesson = (Lesson) objects.get(getAdapterPosition());
                likeClick(lesson, imgFav);
            });
        }
    }

    /**
     * Reads the favourite rows for the lesson id. With no row, favStatus stays as it was and the
     * icon shows the empty heart.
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
                // Every matching row overwrites favStatus, so with several rows the last one
                // decides the status. A value other than "1" or "0" is still stored, but leaves
                // the icon as the previous row or the reset above set it.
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
            // Both the cursor and the readable database are closed even when reading throws.
            db.close();
        }
    }

    /**
     * Toggles only between "0" and "1". On "0" it stores a full copy of the lesson in FavDB with
     * status "1" and shows the filled heart. On "1" it removes the row by lesson id and shows the
     * empty heart. Any other status changes nothing. The in-memory favStatus is updated before the
     * database call.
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

            // Uses the heart drawable, while readCursorData shows ic_baseline_favorite for the
            // same status once the row is rebound.
            imageView.setImageResource(R.drawable.heart);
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
