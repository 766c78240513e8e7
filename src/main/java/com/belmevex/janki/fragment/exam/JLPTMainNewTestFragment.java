/*
 * Hosts one JLPT test as a swipeable pager with a tab strip and a sliding indicator, where each
 * page is a part fragment built from the test's list of parts. Test data comes from a
 * NewTestViewModel scoped to the activity, and its first usable emission builds the pager, whose
 * adapter creates and caches up to three part fragments in fields. The parts call back into
 * listeners held here to report explanations, request audio downloads, speak words and ask for
 * grammar analysis. Results are routed back to the right part by a tab index, or by the last
 * decimal digit of an encoded code. In answer-review mode it also opens the requested tab, tracks
 * the visible tab for explanations, and starts two helper threads for word lookup and grammar
 * analysis, which onDestroy stops.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.exam.JLPTNewFormTestActivity;
import com.belmevex.janki.database.GrammarAnalyzerDB;
import com.belmevex.janki.database.WordJSONDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.exam.part_test_jlpt.JLPTPartTab1;
import com.belmevex.janki.fragment.exam.part_test_jlpt.JLPTPartTab2;
import com.belmevex.janki.fragment.exam.part_test_jlpt.JLPTPartTab3;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.HandlerThreadAnalystGrammar;
import com.belmevex.janki.helper.HandlerThreadSearchHelper;
import com.belmevex.janki.helper.SpeakTextHelper;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.exam.DownloadJLPTFileListener;
import com.belmevex.janki.listener.exam.GrammarAnalysCallback;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.listener.exam.ReplacePage;
import com.belmevex.janki.listener.exam.ResultJLPT;
import com.belmevex.janki.listener.exam.WordReviewListener;
import com.belmevex.janki.model.GrammarAnalyzerItem;
import com.belmevex.janki.model.exam.ObjectJLPT;
import com.belmevex.janki.model.exam.Questions;
import com.belmevex.janki.model.exam.WordJSONItem;
import com.belmevex.janki.model.viewmodel.NewTestViewModel;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.multi_language.LocaleManager;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;

public class JLPTMainNewTestFragment extends BaseFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; the other argument keys are written as
     * literals in both places and must stay identical there.
     */
    private final static String IS_CONTINUE = "is_continue";
    private final static String ID = "ID";

    /*Data*/
    private boolean isContinue;
    private String id = "";
    /**
     * True in answer-review mode, which enables explanation tracking, the initial tab jump and the
     * two helper threads.
     */
    private boolean isShowAnswer;
    /**
     * Index of the part whose explanation is shown; it changes only in answer-review mode, so
     * otherwise it stays 0.
     */
    private int tabCurrent = 0;
    /**
     * Question label to open in review mode; it is handed only to the part whose index equals
     * tabPos, and the others get "".
     */
    private String number_question = "";
    /**
     * Stays null until setupViewPager runs; getCount, getPageTitle and getPassScore dereference
     * it, so none of them may be called earlier.
     */
    private Questions questions;
    private int level;
    /**
     * Latest explanation reported by each part through explainListener, kept so the text can be
     * reshown when its tab is selected again.
     */
    private String explain_tab1, explain_tab2, explain_tab3;
    /**
     * Part index to open on start; it is read from the arguments only in review mode, so otherwise
     * it keeps its default of 0.
     */
    private int tabPos;
    private HandlerThreadSearchHelper handlerThreadSearchHelper;
    private HandlerThreadAnalystGrammar mHandlerAnalystGrammar;

    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindColor(R.color.colorAccentNight)
    int colorAccentNight;
    @BindColor(android.R.color.white)
    int colorWhite;
    @BindString(R.string.language)
    String language;

    /*View*/
    @BindView(R.id.viewpager)
    Custom2ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.indicator)
    View indicator;
    /**
     * Width of one tab slot in pixels; it is 0 until the tab_layout.post block runs, so scroll
     * callbacks before that leave the indicator at margin 0.
     */
    private int indicatorWidth;

    /*Fragment*/
    private JLPTPartTab1 part1;
    private JLPTPartTab2 part2;
    private JLPTPartTab3 part3;

    /*Listener*/
    private ResultJLPT resultJLPT = new ResultJLPT() {
        @Override
        public void getDetailPart1(String s, int i, int i1) {}

        @Override
        public void getDetailPart2(String s, int i, int i1) {}

        @Override
        public void getDetailPart3(String s, int i, int i1) {}

        @Override
        public void resultPart1(String s, String s1) {}

        @Override
        public void resultPart2(String s, String s1) {}

        @Override
        public void resultPart3(String s, String s1) {}
    };
    /**
     * Supplied by newInstance through setListener rather than through the Bundle.
     */
    private StringCallback showExplainListener, clickDetailListener;

    private final ReplacePage replacePage = new ReplacePage() {
        @Override
        public void replacePage(int pos) {
            // Advances only when a next part exists; with three parts and pos 2, size 3 > 3 fails
            // and the pager stays put.
            if (questions != null && questions.getPartNews().size() > pos + 1) {
                viewPager.setCurrentItem(pos + 1);
            }
        }
    };

    /**
     * Builds the part pages; each page reuses the cached fragment field, so one part fragment per
     * index lives for the life of this fragment.
     */
    private class PartFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private final ReplacePage replacePage;
        private final int tabPosStart;

        PartFragmentPagerAdapter(FragmentManager manager, ReplacePage replacePage, int tabPosStart) {
            // With this behavior only the page on screen is moved to the resumed state, and the
            // other pages stop at started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.replacePage = replacePage;
            this.tabPosStart = tabPosStart;
        }

        @Override
        public int getCount() {
            // Uses the full part list size, but getItem builds only three distinct fragments, so
            // any index above 2 falls into the default case.
            return questions.getPartNews().size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    // Created only on the first request; later calls return the same instance and
                    // just re-set the page and result listeners.
                    if (part2 == null)
                        part2 = JLPTPartTab2.newInstance(position, isContinue,
                                questions.getPartNews().get(1).getName(),
                                level,
                                id,
                                isShowAnswer,
                                isShowAnswer && tabPos == 1 ? number_question : "",
                                explainListener,
                                tabPosStart,
                                downloadFileListener,
                                detailWordListener,
                                speakerListener,
                                clickDetailListener,
                                grammarCallback);
                    // Re-applied on every getItem so a cached part always points at the current
                    // replacePage and resultJLPT.
                    part2.setReplacePage(replacePage);
                    part2.setResultJLPT(resultJLPT);
                    return part2;
                case 2:
                    if (part3 == null)
                        part3 = JLPTPartTab3.newInstance(position, isContinue,
                                questions.getPartNews().get(2).getName(),
                                level,
                                id,
                                isShowAnswer,
                                isShowAnswer && tabPos == 2 ? number_question : "",
                                explainListener,
                                tabPosStart,
                                downloadFileListener,
                                detailWordListener,
                                speakerListener,
                                clickDetailListener,
                                grammarCallback);
                    part3.setReplacePage(replacePage);
                    part3.setResultJLPT(resultJLPT);
                    return part3;
                // Covers position 0 and any unexpected index, always building the first part with
                // index 0 and the first part's name.
                default:
                    if (part1 == null)
                        part1 = JLPTPartTab1.newInstance(0, isContinue,
                                questions.getPartNews().get(0).getName(),
                                level,
                                id,
                                isShowAnswer,
                                isShowAnswer && tabPos == 0 ? number_question : "",
                                explainListener,
                                tabPosStart,
                                downloadFileListener,
                                detailWordListener,
                                speakerListener,
                                clickDetailListener,
                                grammarCallback);
                    part1.setReplacePage(replacePage);
                    part1.setResultJLPT(resultJLPT);
                    return part1;
            }
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return questions.getPartNews().get(i).getName();
        }
    }

    /**
     * Stores the explanation under the reporting part's index (indexes outside 0 to 2 are not
     * stored), then pushes whichever explanation belongs to the visible tab. A report from a
     * hidden part therefore does not replace what is shown.
     */
    private final NumberAnswerListener explainListener = (explain, tab, isCorrect) -> {
        switch (tab){
            case 0:
                explain_tab1 = explain;
                break;
            case 1:
                explain_tab2 = explain;
                break;
            case 2:
                explain_tab3 = explain;
                break;
        }
        switch (tabCurrent){
            case 0:
                // An empty string is sent when the visible part has no explanation yet, so the
                // host clears any earlier text.
                if (explain_tab1 != null && !explain_tab1.isEmpty()) showExplainListener.execute(explain_tab1);
                else showExplainListener.execute("");
                break;
            case 1:
                if (explain_tab2 != null && !explain_tab2.isEmpty()) showExplainListener.execute(explain_tab2);
                else showExplainListener.execute("");
                break;
            case 2:
                if (explain_tab3 != null && !explain_tab3.isEmpty()) showExplainListener.execute(explain_tab3);
                else showExplainListener.execute("");
                break;
        }
    };

    private final WordReviewListener detailWordListener = (data, part, isHighlight) -> {

    };

    private final StringCallback speakerListener = word -> SpeakTextHelper.SpeakText(getContext(), word);

    /**
     * Looks up a cached analysis under the id, an underscore and the language string, and delivers
     * it straight to the part. On a miss or an empty cache entry it queues the request on the
     * grammar thread, which exists only in review mode. Otherwise the request is dropped.
     */
    private final GrammarAnalysCallback grammarCallback = (code, id, analyser) -> {
        if (GrammarAnalyzerDB.checkExistAnalyzer(id + "_" + language)) {
            String res = GrammarAnalyzerDB.loadAnalyzer(id + "_" + language);
            if (res != null && !res.isEmpty()) {
                // Code layout: the last digit is the part and code / 100 is the question position,
                // e.g. code 1201 gives part 1 and position 12; the tens digit is ignored.
                int part = code % 10;
                int position = code/100;
                switch (part) {
                    case 0:
                        if (part1 != null) {
                            part1.setGrammarAnalyzer(position, res.trim());
                        }
                        break;
                    case 1:
                        if (part2 != null) {
                            part2.setGrammarAnalyzer(position, res.trim());
                        }
                        break;
                    case 2:
                        if (part3 != null) {
                            part3.setGrammarAnalyzer(position, res.trim());
                        }
                        break;
                }
            } else {
                if (mHandlerAnalystGrammar != null)
                    mHandlerAnalystGrammar.queueAnalystGrammar(code, id, analyser);
            }
        } else {
            if (mHandlerAnalystGrammar != null)
                mHandlerAnalystGrammar.queueAnalystGrammar(code, id, analyser);
        }

    };

    /**
     * Part fragments request audio files through this, and startDownload replies with
     * setDownloaded or setDownloadedError on the same part.
     */
    private final DownloadJLPTFileListener downloadFileListener = this::startDownload;

    /**
     * Both callbacks are stored directly on the instance, while the other values go into the
     * arguments Bundle that onCreate reads back.
     */
    public static JLPTMainNewTestFragment newInstance(String id, boolean isContinue, int level, boolean isShowAnswer, String number_question, int tabPos, StringCallback showExplainListener, StringCallback clickDetailListener) {
        Bundle args = new Bundle();
        args.putBoolean(IS_CONTINUE, isContinue);
        args.putString(ID, id);
        args.putInt("LEVEL", level);
        args.putBoolean("SHOW_ANSWER", isShowAnswer);
        args.putString("NUMBER", number_question);
        args.putInt("TAB_POS", tabPos);
        JLPTMainNewTestFragment fragment = new JLPTMainNewTestFragment();
        fragment.setArguments(args);
        fragment.setListener(showExplainListener, clickDetailListener);
        return fragment;
    }

    private JLPTNewFormTestActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isContinue = getArguments().getBoolean(IS_CONTINUE);
            id = getArguments().getString(ID, "");
            level = getArguments().getInt("LEVEL", 0);
            isShowAnswer = getArguments().getBoolean("SHOW_ANSWER", false);
            // Outside review mode, number_question and tabPos keep their defaults of "" and 0.
            if(isShowAnswer){
                number_question = getArguments().getString("NUMBER");
                tabPos = getArguments().getInt("TAB_POS");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jlptmain_new_test, container, false);
        ButterKnife.bind(this, view);

        // Uses the activity-scoped ViewModel, so activity must already be set by onAttach, which
        // runs before onCreateView.
        ViewModelProviders.of(activity)
                .get(NewTestViewModel.class)
                .getObjectJLPT(id, activity, level, null)
                .observe(this, objectJLPT -> {
                    // The child-count check builds the pager only once, while it is still empty;
                    // later emissions of the same LiveData are ignored.
                    if (objectJLPT != null && objectJLPT.getQuestions().getPartNews() != null && viewPager.getChildCount() <= 0)
                        setupViewPager(objectJLPT);
                });

        return view;
    }

    private void setupViewPager(ObjectJLPT objectJLPT) {
        questions = objectJLPT.getQuestions();
        // The adapter is created only here, after questions is set, which keeps its getCount and
        // getItem from seeing null.
        PartFragmentPagerAdapter partFragmentPagerAdapter = new PartFragmentPagerAdapter(getChildFragmentManager(), replacePage, tabPos);
        viewPager.setAdapter(partFragmentPagerAdapter);
        // A limit of 2 keeps neighbours up to two pages away alive, so all three parts stay built
        // once visited and their fields remain reachable for routing.
        viewPager.setOffscreenPageLimit(2);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
                // The margin follows the swipe continuously, e.g. with indicatorWidth 120,
                // position 1 and offset 0.5 the indicator sits at 180 px.
                lp.leftMargin = (int) (indicatorWidth * (position + positionOffset));
                indicator.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // In review mode, selecting a tab updates tabCurrent and reshows that part's
                // stored explanation, or "" if it has none.
                switch (position) {
                    case 1:
                        if (isShowAnswer){
                            tabCurrent = 1;
                            if (explain_tab2 != null && !explain_tab2.isEmpty()) showExplainListener.execute(explain_tab2);
                            else showExplainListener.execute("");
                        }
                        // The parts' onPause and onResume are called directly so only the selected
                        // part acts as active.
                        if (part1 != null) part1.onPause();
                        if (part2 != null) part2.onResume();
                        if (part3 != null) part3.onPause();
                        break;
                    case 2:
                        if (isShowAnswer){
                            tabCurrent = 2;
                            if (explain_tab3 != null && !explain_tab3.isEmpty()) showExplainListener.execute(explain_tab3);
                            else showExplainListener.execute("");
                        }
                        if (part1 != null) part1.onPause();
                        if (part2 != null) part2.onPause();
                        if (part3 != null) part3.onResume();
                        break;
                    case 0:
                        if (isShowAnswer){
                            tabCurrent = 0;
                            if (explain_tab1 != null && !explain_tab1.isEmpty()) showExplainListener.execute(explain_tab1);
                            else showExplainListener.execute("");
                        }
                        if (part1 != null) part1.onResume();
                        if (part2 != null) part2.onPause();
                        if (part3 != null) part3.onPause();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.post(() -> {
            // Posted so it runs after layout, when the width is known, e.g. 360 px across 3 tabs
            // gives 120 px per slot; tabPos then shifts the indicator to the starting tab.
            indicatorWidth = tab_layout.getWidth() / tab_layout.getTabCount();
            FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            indicatorParams.width = indicatorWidth;
            if(tabPos > 0){
                indicatorParams.leftMargin = indicatorWidth * tabPos;
            }
            indicator.setLayoutParams(indicatorParams);
        });
        // The jump to the requested tab and both helper threads happen only in answer-review mode.
        if(isShowAnswer){
            viewPager.setCurrentItem(tabPos);
            setupHandlerGetWord();
            setupHandlerAnalystGrammar();
        }

    }

    /**
     * Selects the tab when its index is within the tab count, then, for a non-empty label, opens
     * the question inside that part.
     */
    public void goToPage(String question, int tabPos){
        if(tab_layout.getTabCount() > tabPos){
            TabLayout.Tab tab = tab_layout.getTabAt(tabPos);
            if (tab != null) {
                tab.select();
            }
            if(question != null && !question.isEmpty()){
                // The text before the first dot is parsed as a 1-based number, e.g. "12.abc" gives
                // 12 and pagePos(11); a non-numeric prefix throws NumberFormatException.
                int pos_question = Integer.parseInt(question.split("\\.")[0]);
                switch (tabPos){
                    case 1:
                        if(part2 != null){
                            part2.pagePos(pos_question - 1);
                        }
                        break;
                    case 2:
                        if(part3 != null){
                            part3.pagePos(pos_question - 1);
                        }
                        break;
                    default:
                        if(part1 != null){
                            part1.pagePos(pos_question - 1);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Starts the word-lookup thread; the no-argument Handler is bound to the looper of the calling
     * thread.
     */
    private void setupHandlerGetWord(){
        Handler handler = new Handler();
        handlerThreadSearchHelper = new HandlerThreadSearchHelper(handler, getContext());
        handlerThreadSearchHelper.setHandlerListener((key, vocab, result) -> {
            if (result != null && !result.isEmpty()) {
                WordJSONObject wordJSONObject = null;
                int part;
                int position;
                try {
                    // A JSON parse failure leaves wordJSONObject null, so the result is neither
                    // saved nor delivered.
                    wordJSONObject = new Gson().fromJson(result, WordJSONObject.class);
                } catch (JsonSyntaxException ex) {
                }
                if (wordJSONObject != null) {
                    // Saved under the current language preference before routing, so the word data
                    // is stored even if the target part is not built.
                    WordJSONDB.saveDataWord(new WordJSONItem(vocab, result), LocaleManager.getLanguagePref(getContext()));
                    part = key % 10;
                    // Key layout: the last digit is the part and key / 100000 is the position,
                    // e.g. key 300002 gives part 2 and position 3.
                    position = key / 100000;
                    switch (part) {
                        case 0:
                            if (part1 != null) {
                                part1.setDetailVocabs(position, vocab, wordJSONObject);
                            }
                            break;
                        case 1:
                            if (part2 != null) {
                                part2.setDetailVocabs(position, vocab, wordJSONObject);
                            }
                            break;
                        case 2:
                            if (part3 != null) {
                                part3.setDetailVocabs(position, vocab, wordJSONObject);
                            }
                            break;
                    }
                }
            }
        });

        handlerThreadSearchHelper.start();
        handlerThreadSearchHelper.getLooper();
    }

    private void setupHandlerAnalystGrammar(){
        Handler handler = new Handler();
        // Analyses are made for the language string bound from resources, the same one
        // grammarCallback uses in its cache keys.
        mHandlerAnalystGrammar = new HandlerThreadAnalystGrammar(handler, language);

        mHandlerAnalystGrammar.setHandlerListener((code, id, result) -> {
            if (result != null && !result.trim().isEmpty()) {
                // Saved under the same id, underscore and language key that grammarCallback
                // checks, so a later request for this id is answered from the cache.
                GrammarAnalyzerDB.saveAnalyzer(
                        new GrammarAnalyzerItem(id + "_" + language, result.trim())
                );
                // Same decoding as in grammarCallback: the last digit is the part and code / 100
                // is the position.
                int part = code % 10;
                int position = code/100;
                switch (part) {
                    case 0:
                        if (part1 != null) {
                            part1.setGrammarAnalyzer(position, result.trim());
                        }
                        break;
                    case 1:
                        if (part2 != null) {
                            part2.setGrammarAnalyzer(position, result.trim());
                        }
                        break;
                    case 2:
                        if (part3 != null) {
                            part3.setGrammarAnalyzer(position, result.trim());
                        }
                        break;
                }
            }
        });

        mHandlerAnalystGrammar.start();
        mHandlerAnalystGrammar.getLooper();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ResultJLPT, or this cast throws; activity is kept only
        // when the host is a JLPTNewFormTestActivity.
        resultJLPT = (ResultJLPT) context;
        if(context instanceof JLPTNewFormTestActivity){
            activity = ((JLPTNewFormTestActivity) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so startDownload stops, including pending retries, once the fragment leaves its
        // activity.
        activity = null;
    }

    /**
     * Forwards to each part that has been built and skips the rest.
     */
    public void replaceFragment(){
        if (part1 != null) {
            part1.replaceFragment();
        }
        if (part2 != null) {
            part2.replaceFragment();
        }
        if (part3 != null) {
            part3.replaceFragment();
        }
    }

    /**
     * Each getter returns "" for a part that was never built.
     */
    public String getListQuestion1(){
        return part1 != null ? part1.getListQuestion(): "";
    }

    public String getListQuestion2(){
        return part2 != null ? part2.getListQuestion(): "";
    }

    public String getListQuestion3(){
        return part3 != null ? part3.getListQuestion() : "";
    }

    /**
     * Each getter returns 0 for a part that was never built.
     */
    public long getMinScore1(){
        return part1 != null ? part1.getMinScore() : 0;
    }

    public long getMinScore2(){
        return part2 != null ? part2.getMinScore() : 0;
    }

    public long getMinScore3(){
        return part3 != null ? part3.getMinScore() : 0;
    }


    /**
     * Needs questions to be loaded; before setupViewPager runs it is null.
     */
    public long getPassScore(){
        return questions.getPassScore();
    }

    /**
     * Retry budget shared by every download in this fragment; it is only ever decremented, so ten
     * failed attempts in total exhaust it.
     */
    private int count_reconnect = 10;
    /**
     * Files are stored as folder/testId_convertedName under the app files directory. An existing
     * file is reported at once; otherwise it is downloaded to that path and the owning part is
     * told on success or final failure.
     */
    private void startDownload(int position, int tab_pos, String url, String folder, int test_id) {
        if (activity == null) return;
        File file_word = new File(activity.getFilesDir(), folder);
        if (!file_word.exists()) file_word.mkdirs();
        File file_check_word = new File(activity.getFilesDir() + "/" + folder + "/" + test_id + "_" + GlobalHelper.convertName(url));
        // The existence check also serves as the cache hit on each retry, because every retry
        // re-enters this method.
        if (file_check_word.exists()) {
            switch (tab_pos) {
                case 0:
                    if(part1 != null) part1.setDownloaded(position, url);
                    break;
                case 1:
                    if(part2 != null) part2.setDownloaded(position, url);
                    break;
                case 2:
                    if(part3 != null) part3.setDownloaded(position, url);
                    break;
            }
        } else {
            PRDownloader.download(url, activity.getFilesDir() + "/" + folder, test_id + "_" + GlobalHelper.convertName(url))
                    .build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            switch (tab_pos) {
                                case 0:
                                    if(part1 != null) part1.setDownloaded(position, url);
                                    break;
                                case 1:
                                    if(part2 != null) part2.setDownloaded(position, url);
                                    break;
                                case 2:
                                    if(part3 != null) part3.setDownloaded(position, url);
                                    break;
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // Retry a limited number of times before reporting the failure
                            if (count_reconnect > 0) {
                                // The budget is decremented inside the delayed runnable, 500 ms
                                // later, and the retry re-checks activity before doing anything.
                                new Handler().postDelayed(() -> {
                                    count_reconnect--;
                                    startDownload(position, tab_pos, url, folder, test_id);
                                }, 500);
                            } else {
                                // Once the budget is used up, the part marks that position as
                                // failed instead of retrying.
                                switch (tab_pos) {
                                    case 0:
                                        if(part1 != null) part1.setDownloadedError(position);
                                        break;
                                    case 1:
                                        if(part2 != null) part2.setDownloadedError(position);
                                        break;
                                    case 2:
                                        if(part3 != null) part3.setDownloadedError(position);
                                        break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Only works in review mode, and targets the part recorded in tabCurrent.
     */
    public void showExplain(){
        if(isShowAnswer){
            switch (tabCurrent){
                case 0:
                    if(part1 != null) part1.showExplain();
                    break;
                case 1:
                    if(part2 != null) part2.showExplain();
                    break;
                case 2:
                    if(part3 != null) part3.showExplain();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both threads exist only if the pager was set up in review mode, which is why each one is
        // checked for null.
        super.onDestroy();
        // The word-search thread is cleared and stopped here, and the grammar thread is stopped.
        if(handlerThreadSearchHelper != null){
            handlerThreadSearchHelper.clearQueue();
            handlerThreadSearchHelper.quit();
        }
        if(mHandlerAnalystGrammar != null){
            mHandlerAnalystGrammar.quit();
        }
    }

    /**
     * Called only from newInstance, before the fragment is attached.
     */
    private void setListener(StringCallback showExplainListener, StringCallback clickDetailListener){
        this.showExplainListener = showExplainListener;
        this.clickDetailListener = clickDetailListener;
    }
}
