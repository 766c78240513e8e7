/*
 * Shows the exercise home screen for the JLPT level stored in preferences. onViewCreated binds the
 * views, loads that level's lessons from the database into a vertical list, fills the toolbar,
 * word total and test buttons, and fills the sale banner from JSON kept in preferences. onResume
 * then chooses between the online layout and an offline placeholder; the online path paints a
 * random banner theme and rebuilds the recent-history title strip and pager from RecentHistoryDB.
 * The fields level, exercisesList and the two history lists are shared state, so init and loadData
 * must run before the adapter, setLesson, setupViewPager and addListFragment use them.
 */
package com.belmevex.janki.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.MainActivity;
import com.belmevex.janki.adapter.DepthPageTransformer;
import com.belmevex.janki.adapter.ExerciseHistoryAdapter;
import com.belmevex.janki.adapter.HistoryPagerAdapter;
import com.belmevex.janki.adapter.exerciese.ExerciseAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.database.RecentHistoryDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.HistoryExerciseFragment;
import com.belmevex.janki.fragment.bottom_sheet.BottomSheetJlptDialog;
import com.belmevex.janki.fragment.dialog.ChooseLevelDialogFragment;
import com.belmevex.janki.helper.NetworkHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.ChooseLevelCallback2;
import com.belmevex.janki.listener.OnHistoryTitleClickListener;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.Exercises;
import com.belmevex.janki.model.SaleOff;
import com.belmevex.janki.model.recent_history.ItemExerciseHistoryTitle;
import com.belmevex.janki.model.recent_history.RecentHistory;
import com.belmevex.janki.view.appbar.HandleProfileViewBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Serves as its own history-title click listener, which moves the pager, and as the level dialog's
 * callback, which only writes the chosen level to preferences.
 */
public class ExerciseFragment extends BaseFragment implements OnHistoryTitleClickListener, ChooseLevelCallback2 {
    private TextView btnKanji;
    private TextView btnRadical;
    private RecyclerView rvExercise;
    private TextView toolbarTitle;
    private ProgressBar mainProgress;
    private ImageView btnSetting;
    private ImageView btnPremium;
    private RelativeLayout toolbarTitleRL;
    private TextView levelTitle;
    private TextView wordCount;
    private RelativeLayout buttonTest1;
    private RelativeLayout buttonTest2;
    private ImageView imageTest1;
    private ImageView imageTest2;
    private TextView textTest1;
    private TextView textTest2;
    private TextView tvSale;

    private TextView bodyContent;
    private TextView bottomContent;
    private Button btnBuy;
    private ViewPager viewPager;
    private RecyclerView recyclerView;

    /**
     * Null until loadData runs; onViewCreated and setLesson read its size, so they depend on
     * loadData having run first.
     */
    private List<Exercises> exercisesList;

    private AppBarLayout appbar;
    private Toolbar toolbar;
    private ConstraintLayout placeHolder;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout linearBanner;
    private CardView bgBanner;
    private LinearLayout rlHistory;

    private HistoryPagerAdapter historyPagerAdapter;
    private MainActivity mainActivity;
    private RecentHistoryDB recentHistoryDB;
    private String levelTitleText;
    /**
     * Read from preferences in loadData and used both for the lesson query and for filtering
     * recent history; a value of 0 makes setLesson show the n0 string instead of the stored title.
     */
    private int level;
    private DatabaseJanki databaseJanki;

    /**
     * Created empty in init and cleared and refilled by addListFragment on each online onResume;
     * this list is the one handed to HistoryPagerAdapter in setupViewPager.
     */
    private List<HistoryExerciseFragment> historyExerciseFragmentList;
    private List<ItemExerciseHistoryTitle> exerciseHistoryTitleList;
    private OnItemClickListener feedbackCallback;

    private boolean isAttached;

    /**
     * The listener is stored in a field, not in the arguments Bundle, and is later passed to
     * ExerciseAdapter as its feedback callback.
     */
    public static ExerciseFragment newInstance(OnItemClickListener onItemClickListener) {
        ExerciseFragment fragment = new ExerciseFragment();
        fragment.setListener(onItemClickListener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exercise, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created once per fragment instance, so it is kept when only the view is rebuilt, as
        // happens on the detach and attach in placeHolderView.
        if (recentHistoryDB == null) {
            recentHistoryDB = new RecentHistoryDB(getContext());
        }

        // Runs first because it binds every view, sets mainActivity and creates the history lists
        // that the later steps use.
        init(view);

        // The flag is set before the sheet is shown, so the level sheet appears only on the first
        // launch that reaches this point.
        if (!preferenceHelper.getFirstChooseLevel()){
            preferenceHelper.setFirstChooseLevel(true);
            BottomSheetJlptDialog bottomSheetJlptDialog = new BottomSheetJlptDialog();
            bottomSheetJlptDialog.show(mainActivity.getSupportFragmentManager(), "bottomSheetJlptDialog");
        }

        // loadData fills level and exercisesList, which the adapter below and setLesson need;
        // setupViewPager needs the views and history list created by init.
        loadData();
        setUpClick();
        setupViewPager();

        ExerciseAdapter exerciseAdapter = new ExerciseAdapter(exercisesList,getContext(), level, preferenceHelper, feedbackCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvExercise.setLayoutManager(layoutManager);
        // The cache size equals the lesson count, so each row view is kept once created instead of
        // being rebound while scrolling.
        rvExercise.setItemViewCacheSize(exercisesList.size());
        rvExercise.setAdapter(exerciseAdapter);
        rvExercise.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Hides the progress bar that init made visible, now that the list adapter is set.
        mainProgress.setVisibility(View.GONE);
        setLesson();
        banner();
    }

    /**
     * Fills the header from preferences and exercisesList. The word total sums every lesson's
     * count: lessons of 10, 12 and 8 words show 30. Test buttons: level 5 shows one unlocked
     * button, 4 or 2 show two locked buttons (level 4 gives "N4" and "N5, N4"), 3 or 1 show one
     * locked button, and any other value leaves the layout's defaults.
     */
    private void setLesson() {
        //toolbar
        if (level == 0) {
            toolbarTitle.setText(getResources().getString(R.string.n0));

        } else {
            toolbarTitle.setText(levelTitleText);
        }
        levelTitle.setText(getString(R.string.txt_level_title) + preferenceHelper.getLevelJLPT());
        levelTitle.setTypeface(null, Typeface.BOLD);
        int wordTotal = 0;
        for (int i = 0; i < exercisesList.size(); i++) {
            wordTotal += exercisesList.get(i).getWord_count();
        }
        wordCount.setText(String.valueOf(wordTotal));

        int jlpt =  preferenceHelper.getLevelJLPT();
        if (jlpt == 5){
            buttonTest1.setVisibility(View.VISIBLE);
            buttonTest2.setVisibility(View.GONE);
            imageTest1.setVisibility(View.GONE);
            buttonTest1.setBackgroundResource(R.drawable.bg_button_unlock);
            textTest1.setText("Test for kanji " +"N5");
        }else if (jlpt == 4 || jlpt == 2) {
            buttonTest1.setVisibility(View.VISIBLE);
            buttonTest2.setVisibility(View.VISIBLE);
            buttonTest1.setBackgroundResource(R.drawable.bg_button_lock);
            buttonTest2.setBackgroundResource(R.drawable.bg_button_lock);
            textTest1.setText("Test for kanji " +"N"+jlpt);
            textTest2.setText("Test for kanji " +"N"+(jlpt+1)+", N"+jlpt);

        }else if (jlpt == 3 || jlpt == 1){
            buttonTest1.setVisibility(View.VISIBLE);
            buttonTest2.setVisibility(View.GONE);
            buttonTest1.setBackgroundResource(R.drawable.bg_button_lock);
            textTest1.setText("Test for kanji " +"N"+jlpt);
        }
    }

    /**
     * The Kanji and Radical buttons only swap looks: the tapped one gets white text and
     * bg_btn_kanji, and the other gets the textKanjiRadical color and bg_btn_radical. Nothing else
     * on the screen changes here.
     */
    private void setUpClick() {
        toolbarTitleRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogChooseLevel();
            }
        });

        btnRadical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnRadical.setTextColor(Color.WHITE);
                btnRadical.setBackgroundResource(R.drawable.bg_btn_kanji);
                btnKanji.setTextColor(getResources().getColor(R.color.textKanjiRadical));
                btnKanji.setBackgroundResource(R.drawable.bg_btn_radical);
            }
        });

        btnKanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnKanji.setTextColor(Color.WHITE);
                btnKanji.setBackgroundResource(R.drawable.bg_btn_kanji);
                btnRadical.setTextColor(getResources().getColor(R.color.textKanjiRadical));
                btnRadical.setBackgroundResource(R.drawable.bg_btn_radical);
            }
        });
    }

    /**
     * Passes the current level and this fragment as the callback, so the choice comes back through
     * onCallback.
     */
    private void showDialogChooseLevel() {
        ChooseLevelDialogFragment chooseLevelDialogFragment = new ChooseLevelDialogFragment(preferenceHelper.getLevelJLPT(), this);
        chooseLevelDialogFragment.show(requireActivity().getSupportFragmentManager(), chooseLevelDialogFragment.getTag());
    }

    /**
     * The banner is refreshed only while the fragment is attached. isAttached is true only between
     * onAttach and onDetach.
     */
    public void contentBanner(){
        if (isAttached){
            banner();
        }
    }

    /**
     * Keeps the banner text unchanged when no sale JSON is stored or the JSON is malformed, since
     * the parse error is swallowed and saleOff stays null.
     */
    private void banner(){
        SaleOff saleOff = null;
        if (preferenceHelper.getSaleOff() != null) {
            try {
                saleOff = new Gson().fromJson(preferenceHelper.getSaleOff(), SaleOff.class);
            } catch (JsonSyntaxException ignored) {
            }
            if (saleOff == null) return;

            bodyContent.setText(saleOff.getSale().getTitleAndroid());
            bottomContent.setText(saleOff.getSale().getDescriptionAndroid());
            btnBuy.setText(saleOff.getSale().getButtonAndroid());
        }
    }

    /**
     * Reads level and title from preferences and queries the lessons for that level; databaseJanki
     * is kept in a field so onDestroy can close it.
     */
    private void loadData(){
        level = preferenceHelper.getLevelJLPT();
        levelTitleText = preferenceHelper.getTitleJLPT();
        level = preferenceHelper.getLevelJLPT();
        databaseJanki = new DatabaseJanki(getContext());
        exercisesList = databaseJanki.getLesson(level);
    }

    private void init(View v) {
        btnKanji = v.findViewById(R.id.btn_kanji);
        btnRadical = v.findViewById(R.id.btn_radical);
        toolbarTitleRL = v.findViewById(R.id.rl_titleToolbar);
        toolbarTitle = v.findViewById(R.id.tvToolbarTitle);
        btnSetting = v.findViewById(R.id.btn_setting);
        btnPremium = v.findViewById(R.id.btn_premium);
        levelTitle = v.findViewById(R.id.tv_title);
        wordCount = v.findViewById(R.id.tv_number);
        buttonTest1 = v.findViewById(R.id.rl_bg_test_1);
        buttonTest2 = v.findViewById(R.id.rl_bg_test_2);
        textTest1 = v.findViewById(R.id.tv_test_1);
        textTest2 = v.findViewById(R.id.tv_test_2);
        imageTest1 = v.findViewById(R.id.img_test_1);
        imageTest2 = v.findViewById(R.id.img_test_2);
        tvSale = v.findViewById(R.id.tvSale);
        bodyContent = v.findViewById(R.id.body_content);
        btnBuy = v.findViewById(R.id.btnBuy);
        bottomContent = v.findViewById(R.id.bottom_content);
        rvExercise = v.findViewById(R.id.rvExercise);
        toolbar = v.findViewById(R.id.toolbar);
        linearBanner = v.findViewById(R.id.linear_banner);
        appbar = v.findViewById(R.id.appbar);
        placeHolder = v.findViewById(R.id.placeHolder);
        swipeRefresh = v.findViewById(R.id.swipeRefresh);
        bgBanner = v.findViewById(R.id.bg_banner);
        rlHistory = v.findViewById(R.id.rlHistory);
        recyclerView = v.findViewById(R.id.rcv_title);
        viewPager = v.findViewById(R.id.viewPager);

        // The host activity must be a MainActivity, or this cast throws a ClassCastException; the
        // toolbar, dialogs and buy button all go through it.
        mainActivity = (MainActivity) getActivity();
        
        //setup toolbar
        toolbar.setTitle("");
        // The empty title set just above keeps the action bar from drawing its own title over the
        // custom title views.
        mainActivity.setSupportActionBar(toolbar);
        rvExercise.setFocusable(false);

        new HandleProfileViewBehavior(v.findViewById(R.id.fragment_exercise));

        mainProgress = v.findViewById(R.id.main_progress);
        mainProgress.setVisibility(View.VISIBLE);

//        background item
        TypedValue typedValue = new TypedValue();
        mainActivity.getTheme().resolveAttribute(R.attr.cardcolor, typedValue, true);

        historyExerciseFragmentList = new ArrayList<>();
        exerciseHistoryTitleList = new ArrayList<>();

        // The buy button hands navigation to the activity rather than opening a screen from this
        // fragment.
        btnBuy.setOnClickListener(view -> {
            mainActivity.goToFremiumFragment();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Premium users always get the online layout without a network check, with the sale banner
        // hidden and the premium icon opening a thank-you dialog. Other users get the online
        // layout only when mobile data or Wi-Fi is reported, and the placeholder otherwise.
        if (prefUser.isPremiumAccount() || preferenceHelper.isPremium()) {
            isHasInternet();
            bgBanner.setVisibility(View.GONE);
            btnPremium.setVisibility(View.VISIBLE);
            btnPremium.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                View view1 = getLayoutInflater().inflate(R.layout.dialog_thank_you, null);
                Button btnYes = view1.findViewById(R.id.btnYes);
                builder.setView(view1);
                final AlertDialog dialog = builder.create();
                // The transparent window background lets the dialog layout's own shape show;
                // requireNonNull throws if the dialog has no window.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                btnYes.setOnClickListener(v1 -> {
                    dialog.dismiss();
                });
            });

        } else {
            if (NetworkHelper.isNetWorkMobile(mainActivity) || NetworkHelper.isNetWorkWifi(mainActivity))
                isHasInternet();
            else
                placeHolderView();
        }
    }

    //have no internet
    private void placeHolderView() {
        // Hides the app bar and shows the offline placeholder with a pull-to-refresh container.
        appbar.setVisibility(View.GONE);
        placeHolder.setVisibility(View.VISIBLE);

        swipeRefresh.setVisibility(View.VISIBLE);
        swipeRefresh.setOnRefreshListener(() -> {
            // Detaching and reattaching rebuilds the fragment's view, so onViewCreated and
            // onResume run again and the network check is repeated.
            getFragmentManager().beginTransaction().detach(ExerciseFragment.this).attach(ExerciseFragment.this).commit();
            swipeRefresh.setRefreshing(false);
        });
    }

    private void setupViewPager() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        historyPagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT,
                historyExerciseFragmentList);
        viewPager.setAdapter(historyPagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so swiping between recent
        // history pages does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
    }

    //have network
    private void isHasInternet() {
        appbar.setVisibility(View.VISIBLE);
        placeHolder.setVisibility(View.GONE);
        swipeRefresh.setVisibility(View.GONE);

        // nextInt(4) + 1 yields 1 to 4, and each value picks one artboard with its matching text
        // color; for example, 3 selects artboard3 and colorTextArt3.
        int random = new Random().nextInt(4) + 1;
        if (random == 1)
            setColorAndBg(R.drawable.artboard1, R.color.colorTextArt1);
        else if (random == 2)
            setColorAndBg(R.drawable.artboard2, R.color.colorTextArt2);
        else if (random == 3)
            setColorAndBg(R.drawable.artboard3, R.color.colorTextArt3);
        else
            setColorAndBg(R.drawable.artboard4, R.color.colorTextArt4);

        addListFragment();
    }

    private void setColorAndBg(int bg, int color) {
        linearBanner.setBackgroundResource(bg);
        tvSale.setTextColor(ContextCompat.getColor(mainActivity, color));
        btnBuy.setTextColor(ContextCompat.getColor(mainActivity, color));
    }

    /**
     * Both lists are cleared first, so repeated onResume calls do not add duplicate entries.
     * recentHistoryList() runs a fresh query on every call in this method.
     */
    private void addListFragment() {
        historyExerciseFragmentList.clear();
        exerciseHistoryTitleList.clear();

        if (!recentHistoryList().isEmpty()) {
            rlHistory.setVisibility(View.VISIBLE);

            // Titles are added newest-first by walking the records backwards. For records A, B, C
            // this gives C, B, A.
            for (int i = recentHistoryList().size() - 1; i >= 0; i--) {
                // Shows the "today" string when the record's formatted date equals today's;
                // otherwise it shows the formatted date itself.
                String subTitle = StringHelper.getFormatCurrentDay(StringHelper.getCurrentDay())
                        .equals(StringHelper.getFormatCurrentDay(recentHistoryList().get(i).getSubTitle())) ? getString(R.string.today) : StringHelper.getFormatCurrentDay(recentHistoryList().get(i).getSubTitle());
                ItemExerciseHistoryTitle historyTitle = new ItemExerciseHistoryTitle(getString(R.string.txt_lesson)
                        + " " + recentHistoryList().get(i).getTitle(), subTitle);
                exerciseHistoryTitleList.add(historyTitle);
            }

            // Each fragment is inserted at position 0 while walking forwards. A, then B, then C
            // gives C, B, A, so page k matches title k, and onClick can use the title position
            // directly.
            for (int i = 0; i < recentHistoryList().size(); i++) {
                viewPager.removeAllViews();
                historyPagerAdapter.addFragmentPosition(0, HistoryExerciseFragment.newInstance(
                        recentHistoryList().get(i).getFlashcard(),
                        recentHistoryList().get(i).getQuiz(),
                        recentHistoryList().get(i).getWriting(),
                        recentHistoryList().get(i).getJlpt(),
                        recentHistoryList().get(i).getId()));
                // The adapter is set again after each insert so the pager rebinds its pages to the
                // grown list.
                viewPager.setAdapter(historyPagerAdapter);
            }

            ExerciseHistoryAdapter adapter = new ExerciseHistoryAdapter(getContext(), exerciseHistoryTitleList, this);
            recyclerView.setAdapter(adapter);

        } else {
            rlHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Filtering by level means the history shown always belongs to the level read in loadData.
     */
    private List<RecentHistory> recentHistoryList() {
        return recentHistoryDB.getAllRecentHistory(level);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This null check covers the case where onDestroy runs without onViewCreated ever having
        // called loadData.
        if(databaseJanki!=null){
            databaseJanki.closeDatabase();
        }
    }
    @Override
    public void onClick(int position) {
        // Receives a position from the title strip, which matches the pager index because of the
        // order used in addListFragment.
        viewPager.setCurrentItem(position, true);
    }


    @Override
    public void onCallback(int level, String titleLevel) {
        preferenceHelper.setLevelJLPT(level);
        preferenceHelper.setTitleJLPT(titleLevel);
    }

    private void setListener(OnItemClickListener feedbackCallback) {
        this.feedbackCallback = feedbackCallback;
    }
}
