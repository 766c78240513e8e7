/*
 * Shows one lesson as a scrolling list and offers practice modes for it in a bottom sheet.
 * onCreate reads numeric level and count extras, then getData loads that lesson's items and fills
 * the RecyclerView. The list starts with a title string and a header holding the item count,
 * followed by the lessons. onResume copies that title into a field, which the toolbar, the panel
 * toggle and the outgoing intents then reuse. Each practice button opens another screen with the
 * same level and count and records a recent-history entry. onDestroy closes the database opened in
 * getData.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.Log;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.practice.FlashCardActivity;
import com.belmevex.janki.activity.practice.WriteKanjiActivity;
import com.belmevex.janki.adapter.LessonAdapter;
import com.belmevex.janki.asynctask.InsertDataRecentHistory;
import com.belmevex.janki.asynctask.ProgressTask;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.fragment.dialog.HelpFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.model.HeaderLesson;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.view.GetAdmodView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are filled across onCreate and onResume, so most methods assume both have already
 * run.
 */
public class LessonActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView lesson_rv;
    private List<Object> objects;
    private String level, count, title;
    private List<Lesson> lessonList;
    private LessonAdapter lessonAdapter;
    private DatabaseJanki databaseJanki;
    /**
     * actionBarHeight stays 0 if the theme does not resolve actionBarSize. defaultWidth is the
     * panel's collapsed width, captured after the first layout.
     */
    private int levelInt, countInt, actionBarHeight, defaultWidth;
    private TextView tvPanel, tvToolbarTitle;
    private LinearLayoutManager linearLayoutManager;
    private BottomSheetBehavior behavior;
    private ConstraintLayout container, constraintContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras must be numeric strings: a missing or non-numeric extra makes
        // Integer.parseInt throw NumberFormatException, and the screen never opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        Intent intent = getIntent();
        level = intent.getStringExtra("level");
        count = intent.getStringExtra("count");
        levelInt = Integer.parseInt(level);
        countInt = Integer.parseInt(count);

        init();

        // This must run before getData, which sizes the list's bottom padding from
        // actionBarHeight.
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        getData();
        GetAdmodView.getBannerAdmod(this);
        trackerScreen("Lesson Screen");
    }

    /**
     * Builds the adapter rows in a fixed order: index 0 is the title string, index 1 is a
     * HeaderLesson holding the item count as text, and the lesson items follow. onResume reads
     * index 0 as the title.
     */
    private void getData() {
        databaseJanki = new DatabaseJanki(this);
        lessonList = databaseJanki.getPlashCard(levelInt, countInt);
        objects = new ArrayList<>();
        // For level 0 the displayed number wraps the count into 1..129. For example, count 0 gives
        // 1, count 128 gives 129 and count 130 gives 130 % 129 + 1 = 2. Other levels show count
        // unchanged.
        if (levelInt == 0) {
            int lessionNumber= countInt % 129+1;
            objects.add(getString(R.string.lesson) + lessionNumber);
        } else
            objects.add(getString(R.string.lesson) + count);
        objects.add(new HeaderLesson(lessonList.size() + ""));
        objects.addAll(lessonList);
        lessonAdapter = new LessonAdapter(this, objects, level, count);
        linearLayoutManager = new LinearLayoutManager(this);
        lesson_rv.setLayoutManager(linearLayoutManager);
        // Sizing the offscreen cache to the full row count keeps every row's view alive instead of
        // rebinding it on scroll.
        lesson_rv.setItemViewCacheSize(objects.size());
        lesson_rv.setAdapter(lessonAdapter);
        // The bottom padding is 1.2 action-bar heights, truncated, so the last rows can scroll
        // clear of the collapsed sheet. For example, a 56 px bar gives 67 px.
        lesson_rv.setPadding(0, 0, 0, (int) (actionBarHeight * 1.2));
    }

    private void init() {
        lesson_rv = findViewById(R.id.lesson_rv);
        ImageView imgBack = findViewById(R.id.imgBack);
        tvPanel = findViewById(R.id.tvPanel);
        ConstraintLayout constraintSheet = findViewById(R.id.constraintSheet);
        constraintContent = findViewById(R.id.constraintContent);
        LinearLayout lnFlashCard = findViewById(R.id.lnFlashCard);
        LinearLayout lnQuiz = findViewById(R.id.lnQuiz);
        LinearLayout lnWrite = findViewById(R.id.lnWrite);
        LinearLayout lnJlpt = findViewById(R.id.lnJlpt);
        ImageView imgThucHanh = findViewById(R.id.imgThucHanh);
        TextView tvThucHanh = findViewById(R.id.tvThucHanh);
        View view = findViewById(R.id.view3);
        TextView tvHelp = findViewById(R.id.tvHelp);

        lnFlashCard.setOnClickListener(this);
        lnQuiz.setOnClickListener(this);
        lnWrite.setOnClickListener(this);
        lnJlpt.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // The empty title hides the default toolbar text, and tvToolbarTitle shows the lesson
        // title instead.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        container = findViewById(R.id.container);

        tvPanel.setOnClickListener(view1 -> {
            moveUp();
        });
        behavior = BottomSheetBehavior.from(constraintSheet);
        // The sheet cannot be dragged, so it changes state only through moveUp when the panel is
        // tapped.
        behavior.setDraggable(false);
        // Width and height are 0 before layout, so they are read in the first global-layout pass
        // and the listener then removes itself. The peek height is the panel's height plus 1.5
        // times margin_16. For example, a 48 px panel with a 16 px margin gives 72 px.
        tvPanel.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        defaultWidth = tvPanel.getWidth();
                        tvPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        behavior.setPeekHeight((int) (tvPanel.getHeight() + getResources().getDimension(R.dimen.margin_16) * 1.5));
                    }
                });

        // Level 0 hides the JLPT entry and the practice heading and icon. It also hides the view3
        // separator.
        if (levelInt == 0) {
            lnJlpt.setVisibility(View.GONE);
            imgThucHanh.setVisibility(View.INVISIBLE);
            tvThucHanh.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the sheet between expanded and collapsed and restyles the panel to match. Expanded,
     * the panel spans constraintContent's width, sits one action-bar height from the top, points
     * down and reads list_kanji. Collapsed, it returns to defaultWidth with no top margin, points
     * up and reads study_route.
     */
    private void moveUp() {

        ConstraintLayout.LayoutParams tvPanelLayoutParams = (ConstraintLayout.LayoutParams)
                tvPanel.getLayoutParams();
        ConstraintLayout.LayoutParams containerLayoutParams = (ConstraintLayout.LayoutParams)
                container.getLayoutParams();
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            tvPanel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_img_up, 0);
            tvPanel.setCompoundDrawablePadding(24);
            tvPanelLayoutParams.width = defaultWidth;
            tvPanel.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button));
            tvPanel.setText(getString(R.string.study_route));
            tvPanelLayoutParams.setMargins(tvPanelLayoutParams.leftMargin, 0, tvPanelLayoutParams.rightMargin, tvPanelLayoutParams.bottomMargin);
            tvPanel.setLayoutParams(tvPanelLayoutParams);

            containerLayoutParams.setMargins(containerLayoutParams.leftMargin, (int) getResources().getDimension(R.dimen.margin_36),
                    containerLayoutParams.rightMargin, containerLayoutParams.bottomMargin);
        } else {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            tvPanel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_img_down, 0);
            tvPanel.setCompoundDrawablePadding(-24);

            tvPanelLayoutParams.width = constraintContent.getWidth();
            tvPanel.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_button_top));
            tvPanel.setText(getString(R.string.list_kanji));
            tvPanelLayoutParams.setMargins(tvPanelLayoutParams.leftMargin, actionBarHeight, tvPanelLayoutParams.rightMargin, tvPanelLayoutParams.bottomMargin);
            containerLayoutParams.setMargins(containerLayoutParams.leftMargin, 0, containerLayoutParams.rightMargin, containerLayoutParams.bottomMargin);
            // The expanded sheet can cover the list, so the toolbar shows the title here, just as
            // it does once the list is scrolled past row 0.
            tvToolbarTitle.setText(title);
        }
        tvPanel.setLayoutParams(tvPanelLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // title is taken from row 0 built in getData. onClick and moveUp rely on it being set here
        // before any tap.
        title = "" + objects.get(0);
        Rect parent = new Rect();
        lesson_rv.getHitRect(parent);
        lesson_rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The title appears in the toolbar only after the row-0 title has scrolled away,
                // and it clears once that row is first again.
                if (linearLayoutManager.findFirstVisibleItemPosition() != 0)
                    tvToolbarTitle.setText(title);
                else
                    tvToolbarTitle.setText("");
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        lessonAdapter.notifyDataSetChanged();
        lesson_rv.setItemViewCacheSize(objects.size());
    }

    @Override
    protected void onStop() {
        super.onStop();
        lesson_rv.setItemViewCacheSize(objects.size());
    }

    @Override
    public void onClick(View view) {
        // The switch runs inside the callback given to AnimationHelper.ScaleAnimation with 0.96F,
        // so a tap's action follows that animation.
        AnimationHelper.ScaleAnimation(view, () -> {
            Intent intent;
            switch (view.getId()) {
                case R.id.imgBack:
                    finish();
                    AnimationHelper.backActivity(this);
                    break;
                case R.id.lnFlashCard:
                    Log.d("dddd", "11111 - "+GlobalHelper.checkExistsData(this,""));
                    // When the check passes, FlashCardActivity opens directly. Otherwise
                    // DownLoadActivity opens with type 1. Both receive the same level, count and
                    // title extras.
                    if (GlobalHelper.checkExistsData(this,""))
                        intent = new Intent(this, FlashCardActivity.class);
                    else {
                        intent = new Intent(this, DownLoadActivity.class);
                        intent.putExtra("type",1);
                    }

                    intent.putExtra("level", level);
                    intent.putExtra("count", count);
                    intent.putExtra("title", title);
                    startActivity(intent);
                    AnimationHelper.openActivity(this);
                    saveRecentHistory();
                    trackerEvent("Clicked", "FlashCard");
                    break;
                case R.id.lnQuiz:
                    // The quiz starts through ProgressTask, with the item count passed as a string
                    // alongside level, count and title.
                    new ProgressTask(level, count, title, lessonList.size() + "", this).execute();
                    saveRecentHistory();
                    trackerEvent("Clicked", "Quiz");
                    break;
                case R.id.lnWrite:

                    intent = new Intent(this, WriteKanjiActivity.class);
                    intent.putExtra("level", level);
                    intent.putExtra("count", count);
                    intent.putExtra("title", title);
                    intent.putExtra("size", lessonList.size() + "");
                    startActivity(intent);
                    AnimationHelper.openActivity(this);
                    saveRecentHistory();
                    trackerEvent("Clicked", "Writing");
                    break;

                case R.id.lnJlpt:
                    intent = new Intent(this, LoadJlptExamActivity.class);
                    // LoadJlptExamActivity reads level and count with getIntExtra, so they are
                    // parsed to int here, unlike the string extras sent to the other screens.
                    intent.putExtra("level", Integer.parseInt(level));
                    intent.putExtra("count", Integer.parseInt(count));
                    startActivity(intent);
                    AnimationHelper.openActivity(this);
                    saveRecentHistory();
                    trackerEvent("Clicked", "JLPT Exam");
                    break;
                case R.id.tvHelp:
                    FragmentManager fm = getSupportFragmentManager();
                    HelpFragment helpFragment = new HelpFragment();
                    helpFragment.show(fm, "helpFragment");
                    trackerEvent("Clicked", "Help dialog");
                    break;
            }
        }, 0.96F);
    }

    /**
     * Records the current lesson by count and level, with four blank fields, through
     * InsertDataRecentHistory. Each call opens a new RecentHistoryDB.
     */
    private void saveRecentHistory() {
        RecentHistoryDB recentHistoryDB = new RecentHistoryDB(this);
        InsertDataRecentHistory insertDataRecentHistory = new InsertDataRecentHistory(
                recentHistoryDB, count, level, "", "", "", ""
        );
        insertDataRecentHistory.execute();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before getData created the database.
        if (databaseJanki != null)
            databaseJanki.closeDatabase();
        super.onDestroy();
    }
}
