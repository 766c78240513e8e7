/*
 * Runs a shuffled set of quiz pages for one kanji loaded from DatabaseJanki by the "id" extra.
 * onCreate must call getData before init, because init reads fields from detailKanji, and init
 * before setupFragment, which builds quizzes from those fields. Quiz pages call right or wrong,
 * which raise the on-screen counters, can auto-advance according to the SWITCH_PRACTICE
 * preference, and open the result dialog on the last page. The dialog also opens from the Continue
 * button or from an overscroll past the last page.
 */
package com.belmevex.janki.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.write.WriteKanjiAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.fragment.dialog.DialogResultFragment;
import com.belmevex.janki.fragment.practice.PracticeQuiz1Fragment;
import com.belmevex.janki.fragment.practice.PracticeQuiz2Fragment;
import com.belmevex.janki.fragment.practice.PracticeQuiz3Fragment;
import com.belmevex.janki.fragment.practice.PracticeQuiz4Fragment;
import com.belmevex.janki.fragment.practice.PracticeQuiz5Fragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.model.DetailKanji;
import com.belmevex.janki.view.GetAdmodView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class PraticeKanjiActivity extends BaseActivity implements View.OnClickListener {

    private static final String SWITCH_PRACTICE = "switch_practice";
    private String kanji, mean, hanviet, kun, on, exampleKun, exampleOn;
    private int kanjiId, level, count, counterPageScroll, position;
    private final FragmentManager fragmentManagerPracticeKanji = getSupportFragmentManager();
    private TextView tvPosition, tvRight, tvWrong, tvContinue;
    private ProgressBar progressBar;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentlistsPractice;
    private WriteKanjiAdapter practiceKanjiAdapter;
    private DatabaseJanki databaseJanki;
    private DetailKanji detailKanji;
    private boolean isLastPageSwiped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pratice_kanji);
        // The "id" extra must be a numeric string; Integer.parseInt throws on null or non-numeric
        // text.
        kanjiId = Integer.parseInt(getIntent().getStringExtra("id"));

        // Lấy dữ liều từ detail kanji đưa vào biến
        getData();

        // Tìm kiếm các view theo id
        init();

        // Tạo ra các fragment chứa đề thi
        setupFragment();

        trackerScreen("Practice Kanji Screen");
    }

    /**
     * Quiz2 and Quiz3 are always added, Quiz1 only when hanviet exists, and a Quiz4 and Quiz5 pair
     * for each example present. That gives between 2 and 7 pages; for example, hanviet and both
     * examples give 7.
     */
    private void setupFragment() {
        fragmentlistsPractice = new ArrayList<>();

        // Add các fragment vào list fragmentlistsPratice

        if (hanviet != null) {
            fragmentlistsPractice.add(PracticeQuiz1Fragment.newInstance(kanji, hanviet, mean, kun, on, level, count));
        }
        fragmentlistsPractice.add(PracticeQuiz2Fragment.newInstance(kanji, mean, hanviet, kun, on, level, count));
        fragmentlistsPractice.add(PracticeQuiz3Fragment.newInstance(kanji, hanviet, mean, kun, on, level, count));

        // Nếu không có dữ liệu thì sẽ không Add
        if (exampleOn != null) {
            fragmentlistsPractice.add(PracticeQuiz4Fragment.newInstance(exampleOn, kanji, level, count));
            fragmentlistsPractice.add(PracticeQuiz5Fragment.newInstance(exampleOn, kun, on, level, count, kanji));
        }
        if (exampleKun != null) {
            fragmentlistsPractice.add(PracticeQuiz4Fragment.newInstance(exampleKun, kanji, level, count));
            fragmentlistsPractice.add(PracticeQuiz5Fragment.newInstance(exampleKun, kun, on, level, count, kanji));
        }
        // Xáo trộn vị trí các fragment
        Collections.shuffle(fragmentlistsPractice);

        practiceKanjiAdapter = new WriteKanjiAdapter(fragmentManagerPracticeKanji, fragmentlistsPractice);

        // Setting the limit to the page count keeps every quiz page alive, so answered pages keep
        // their state when paged back to.
        viewPager.setOffscreenPageLimit(fragmentlistsPractice.size());
        viewPager.setAdapter(practiceKanjiAdapter);

        // For example, with 5 pages on index 4, position becomes 5 and ViewPager clamps the move
        // to the last page. Position then equals the size, so the result dialog opens.
        tvContinue.setOnClickListener(view -> {
            position = viewPager.getCurrentItem();
            if (position < fragmentlistsPractice.size()) {
                viewPager.setCurrentItem(++position);
            }
            // Kiểm tra xem có phải là trang cuối cùng chưa
            if (position == fragmentlistsPractice.size()) {
                showDialog();
            }
        });
        GetAdmodView.getBannerAdmod(this);

    }

    private void init() {
        ImageView imgBack = findViewById(R.id.imgBack);
        ImageView imgNextPage = findViewById(R.id.imgNextPage);
        TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        progressBar = findViewById(R.id.progressBar);
        tvPosition = findViewById(R.id.tvPosition);
        tvRight = findViewById(R.id.tvRight);
        tvWrong = findViewById(R.id.tvWrong);
        tvContinue = findViewById(R.id.tvContinue);
        viewPager = findViewById(R.id.view_pager);

        kanji = detailKanji.getKanji();
        mean = detailKanji.getMean();
        hanviet = detailKanji.getHanViet();
        kun = detailKanji.getKun();
        on = detailKanji.getOn();
        level = detailKanji.getLevel();
        count = detailKanji.getCount();
        exampleKun = detailKanji.getExampleKun();
        exampleOn = detailKanji.getExempleOn();

        tvToolbarTitle.setText(getResources().getString(R.string.practice_word) + kanji);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // count is reused here as the 1-based page number; the fragments already received
                // the database value in setupFragment.
                count = 0;
                count = position + 1;
                tvPosition.setText(String.format(Locale.getDefault(), "%d / %d", count, fragmentlistsPractice.size()));
                progressBar.setProgress(count);
                progressBar.setMax(fragmentlistsPractice.size());

                // Xử lý hiệu ứng vuốt ở trang cuối
                if (position == fragmentlistsPractice.size() - 1 && positionOffset == 0 && !isLastPageSwiped) {
                    if (counterPageScroll != 0) {
                        isLastPageSwiped = true;
                        showDialog();
                    }
                    counterPageScroll++;
                } else {
                    counterPageScroll = 0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        imgBack.setOnClickListener(this);
        imgNextPage.setOnClickListener(this);
    }

    // Lấy dữ liệu bên điểm detailkanji
    private void getData() {
        databaseJanki = new DatabaseJanki(this);
        detailKanji = databaseJanki.getDetailKanji(kanjiId);
    }

    /**
     * The counter TextView must hold an integer, because its text is parsed, increased by plus and
     * written back. The auto-advance happens 700 ms later, and lastItem opens the dialog if this
     * is already the last page.
     */
    public void right(int plus) {
        int right = Integer.parseInt(tvRight.getText().toString().trim()) + plus;
        tvRight.setText(String.valueOf(right));
        position = viewPager.getCurrentItem();
        // Nếu trang tiếp theo là true thì chuyển qua trang tiếp theo
        if (preferenceHelper.isAutoNextExcess(SWITCH_PRACTICE)) {
            new Handler().postDelayed(this::nextSlide, 700);
        }
        lastItem();
    }

    /**
     * Same flow as right, but adds minus to the wrong counter.
     */
    public void wrong(int minus) {
        int wrong = Integer.parseInt(tvWrong.getText().toString().trim()) + minus;
        tvWrong.setText(String.valueOf(wrong));
        position = viewPager.getCurrentItem();
        // Nếu trang tiếp theo là true thì sẽ chuyển qua trang tiếp theo
        if (preferenceHelper.isAutoNextExcess(SWITCH_PRACTICE)) {
            new Handler().postDelayed(this::nextSlide, 700);
        }
        lastItem();
    }

    // Chuyển qua trang tiếp theo
    private void nextSlide() {
        position = viewPager.getCurrentItem();
        if (position < fragmentlistsPractice.size()) {
            viewPager.setCurrentItem(++position, true);
        }
    }

    // Kiểm tra xem đã tới trang cuối cùng chưa
    private void lastItem() {
        // The result dialog is posted after 700 ms, so the answer feedback on the last page can
        // still be seen first.
        int slide = practiceKanjiAdapter.getCount() - 1;
        if (viewPager.getCurrentItem() == slide) {
            new Handler().postDelayed(this::showDialog, 700);
        }
    }

    // Show diglog kết quả và đáp số
    private void showDialog() {
        // Reads the final counters from the TextViews and passes them, together with kanjiId, to
        // the result dialog.
        String right = tvRight.getText().toString().trim();
        String wrong = tvWrong.getText().toString().trim();
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogResultFragment dialogResultFragment = DialogResultFragment.newInstance(right, wrong, kanjiId);
        dialogResultFragment.show(fragmentManager, "dialogResultFragment");
    }

    // Các sự kiện click khi bấm nút back và tự động chuyển trang tiếp theo
    @Override
    public void onClick(View view) {
        // The action runs only after the 0.96 scale animation. The next-page icon opens the
        // auto-slide setting stored under SWITCH_PRACTICE, which right and wrong read.
        AnimationHelper.ScaleAnimation(view, () -> {
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    AnimationHelper.backActivity(this);
                    break;
                case R.id.imgNextPage:
                    GlobalHelper.showDialogAutoSlide(this, preferenceHelper, isFinishing(), SWITCH_PRACTICE);
                    break;
            }
        }, 0.96f);
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before getData, for example when parsing
        // the id failed.
        if (databaseJanki != null) {
            databaseJanki.closeDatabase();
        }
        super.onDestroy();
    }
}
