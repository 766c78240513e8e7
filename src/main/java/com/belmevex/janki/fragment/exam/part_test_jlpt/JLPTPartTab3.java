/*
 * Shows the third part of a JLPT test, the part at index 2 of the test's part list, as a swipeable
 * pager of question pages, and keeps score while the user answers. The fragment reads the test
 * JSON from QuestionDB. It builds parallel per-sub-question tables of chosen and correct answers
 * and can restore saved choices, either from a resumed test or from a stored answer sheet. Then it
 * fills a ViewPager with one JLPTPartQuestionFragment per question. Answer callbacks from those
 * pages update the tables and the score, report to ResultJLPT, and can advance the page. Callers
 * must set setResultJLPT, and setReplacePage before answering ends, because those callbacks are
 * used without null checks.
 */
package com.belmevex.janki.fragment.exam.part_test_jlpt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.exam.PagerJLPTAdapter;
import com.belmevex.janki.database.QuestionDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.exam.JLPTPartQuestionFragment;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.listener.VoidCallback;
import com.belmevex.janki.listener.exam.AnswerChooseListener;
import com.belmevex.janki.listener.exam.DownloadJLPTFileListener;
import com.belmevex.janki.listener.exam.GrammarAnalysCallback;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.listener.exam.OnLoad;
import com.belmevex.janki.listener.exam.ReplacePage;
import com.belmevex.janki.listener.exam.ResultJLPT;
import com.belmevex.janki.listener.exam.WordReviewListener;
import com.belmevex.janki.model.exam.General;
import com.belmevex.janki.model.exam.JLPTNewStateObject;
import com.belmevex.janki.model.exam.ObjectJLPT;
import com.belmevex.janki.model.exam.PartContent;
import com.belmevex.janki.model.exam.PartNew;
import com.belmevex.janki.model.exam.Question;
import com.belmevex.janki.model.exam.QuestionContent;
import com.belmevex.janki.model.word.WordJSONObject;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads its settings from fragment arguments and its listeners from newInstance. The host activity
 * must implement OnLoad.
 */
public class JLPTPartTab3 extends BaseFragment {

    @BindView(R.id.layout_content)
    FrameLayout layout_content;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;

    @BindColor(R.color.colorPrimary)
    int colorGreen;
    @BindColor(R.color.colorGray_2)
    int colorGray;
    @BindColor(R.color.colorTextBlack)
    int colorTextBlack;
    @BindColor(R.color.colorWhite)
    int colorWhite;

    @BindString(R.string.correct_answer)
    String correct_answer;
    @BindString(R.string.question)
    String questionText;
    @BindString(R.string.explain_2)
    String explainText;
    @BindString(R.string.language)
    String language;
    @BindString(R.string.complete)
    String complete;
    @BindString(R.string.next)
    String next;
    @BindString(R.string.question_number)
    String question_number;

    /**
     * Host activity callback, set in onAttach and cleared in onDetach. It is told when content
     * loading ends.
     */
    private OnLoad onLoad;
    private ReplacePage replacePage;
    private ResultJLPT resultJLPT;
    private PagerJLPTAdapter mPageAdapter;
    /**
     * All parts of the test. Index 2 is this tab's part, used for its name, max score and min
     * score.
     */
    private List<PartNew> listPartNew = new ArrayList<>();

    private int level;
    private String number_sentence;
    private String id;
    private String accessToken;
    private String email;
    private Custom2ViewPager viewPager;

    private int pos;
    private int tabPosStart;
    /**
     * Index of the page currently selected in the pager, or -1 before any page has been selected.
     * It is used to hide or show the explanation of that page.
     */
    private int posQuestion = -1;
    private String kindTest;
    private boolean isContinue;
    private  boolean isShowAnswer;

    /**
     * Outer index is the question and inner index is the sub-question. Each slot holds the chosen
     * answer as a 1-based number, or 50 while unanswered.
     */
    private final ArrayList<ArrayList<Integer>> listChooseAnswer3 = new ArrayList<>();
    /**
     * The correct answer for each sub-question, shifted to 1-based so it can be compared directly
     * with the chosen answer.
     */
    private final ArrayList<ArrayList<Integer>> listResultAnswer3 = new ArrayList<>();
    private List<Question> listQuestion = new ArrayList<>();

    private NumberAnswerListener explainListener;
    private DownloadJLPTFileListener downloadFileListener;
    private WordReviewListener detailWordListener;
    private StringCallback speakerListener;
    private StringCallback clickDetailListener;
    private GrammarAnalysCallback grammarCallback;

    private int numberComplete = 0; // unanswered count; reaching 0 on the last question moves to the next tab
    /**
     * Running points for this part: the per-sub-question score from Question.getScores, or 1 point
     * when no score is listed.
     */
    private int score = 0;
    /**
     * Page to open first in show-answer mode, taken from the question number in number_sentence.
     */
    private int posQuesCurrent = 0;
    private boolean addFragment = false;

    /**
     * Puts the plain values into the argument Bundle, so they come back in onCreate. The listeners
     * are stored in fields directly, because a Bundle cannot carry them.
     */
    public static JLPTPartTab3 newInstance(int pos, boolean isContinue, String kindTest, int level, String id, boolean isShowAnswer, String number_sentence, NumberAnswerListener explainListener, int tabPosStart, DownloadJLPTFileListener downloadFileListener, WordReviewListener detailWordListener, StringCallback speakerListener, StringCallback clickDetailListener, GrammarAnalysCallback grammarCallback) {
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putInt("tabPosStart", tabPosStart);
        args.putString("kindTest", kindTest);
        args.putBoolean("isContinue", isContinue);
        args.putInt("LEVEL", level);
        args.putString("id", id);
        args.putBoolean("SHOW_ANSWER", isShowAnswer);
        args.putString("NUMBER_SENTENCE", number_sentence);
        JLPTPartTab3 fragment = new JLPTPartTab3();
        fragment.setArguments(args);
        fragment.setListener(explainListener, downloadFileListener, detailWordListener, speakerListener, clickDetailListener, grammarCallback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("pos")) {
            pos = getArguments().getInt("pos");
            tabPosStart = getArguments().getInt("tabPosStart");
            kindTest = getArguments().getString("kindTest");
            isContinue = getArguments().getBoolean("isContinue");
            level = getArguments().getInt("LEVEL", 0);
            id = getArguments().getString("id");
            isShowAnswer = getArguments().getBoolean("SHOW_ANSWER");
            // number_sentence is only read in show-answer mode, because only that mode uses it to
            // pick the starting page.
            if(isShowAnswer){
                number_sentence = getArguments().getString("NUMBER_SENTENCE");
            }
        }
        checkSigInAndGetAccessToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_jlptpart1, container, false);
        ButterKnife.bind(this, root);

        // When this part is not the starting tab, loading waits one second on the UI thread. When
        // it is the starting tab, loading runs at once.
        if (getActivity() != null && tabPosStart != 2) {
            getActivity().runOnUiThread(() -> {
                new Handler().postDelayed(this::loadContentWeb, 1000);
            });
        } else loadContentWeb();

        return root;
    }

    /**
     * Parses the stored test object. A missing or malformed object ends loading without calling
     * onLoad. Questions are built only when part 2's trimmed name equals kindTest. onLoad is told
     * the tab position either way.
     */
    private void loadContentWeb() {
        String jsonData = QuestionDB.loadDataType("test_object");

        ObjectJLPT objectJLPT = null;
        try {
            objectJLPT = new Gson().fromJson(jsonData, ObjectJLPT.class);
        } catch (JsonSyntaxException ignored) {
        }

        if (objectJLPT == null)
            return;

        listPartNew = objectJLPT.getQuestions().getPartNews();
        // The content list is taken from the part at pos, while the name check below uses the part
        // at index 2.
        List<PartContent> partContentList = objectJLPT.getQuestions().getPartNews().get(pos).getContent();

        if (listPartNew.get(2).getName().trim().equals(kindTest)) {
            getQuestions(partContentList);
        }

        if (onLoad != null)
            onLoad.finished(pos);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnLoad) {
            onLoad = (OnLoad) context;
        } else {
            // Fails fast so that a host without the OnLoad callback is caught when attached, not
            // at the first load.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onLoad = null;
    }

    /**
     * Fills listQuestion and the answer tables, restores saved state, and then builds the pager on
     * the UI thread. A fresh test flattens every PartContent's questions in order. A resumed test
     * reads the saved question list from the key "JLPT_N" + level + "_" + id, for example
     * "JLPT_N3_12".
     */
    private void getQuestions(List<PartContent> partContents) {

        if (!isContinue) {
            for (PartContent data : partContents) {

                listQuestion.addAll(data.getQuestions());
            }
        } else {
            String jsonData = QuestionDB.loadDataType("JLPT_N" + level + "_" + id);
            JLPTNewStateObject stateObject = new Gson().fromJson(jsonData, JLPTNewStateObject.class);
            Type type = new TypeToken<List<Question>>() {
            }.getType();
            listQuestion = new Gson().fromJson(stateObject.getListQuestion3(), type);
        }

        int maxIndex = 0;

        int size = listQuestion.size();

        for (int i = 0; i < listQuestion.size(); i++) {

            // Each sub-question starts at 50, the unanswered mark that chooseCallback checks
            // before counting a first answer.
            ArrayList<Integer> listCA = new ArrayList<>(0);
            ArrayList<Integer> listRA = new ArrayList<>();

            List<QuestionContent> contentList = listQuestion.get(i).getContent();

            for (int j = 0; j < contentList.size(); j++) {
                listCA.add(50);
                // The stored correct answer is 0-based, so 0 becomes 1 here. This matches the
                // 1-based numbers stored as choices.
                listRA.add(contentList.get(j).getCorrectAnswer() + 1);
            }

            listChooseAnswer3.add(listCA);
            listResultAnswer3.add(listRA);
        }

        String[] listTitles = null;
        String[] listContents = null;

        // The saved answer sheet uses the same layout that getResultListTab3 writes: titles,
        // contents and explanations joined by "STRING". Within titles each entry ends with
        // "TITLE", and within contents with "CONTENT".
        if(isShowAnswer) {

            String jsonTab3 = QuestionDB.loadDataType("answer_tab_3");
            if (jsonTab3 != null && !jsonTab3.isEmpty()) {
                String[] listString = jsonTab3.split("STRING");
                listTitles = listString[0].split("TITLE");
                listContents = listString[1].split("CONTENT");
            }

            if (number_sentence != null && !number_sentence.isEmpty()) {
                // number_sentence has the form "question.sub". For example "4.2" splits into two
                // parts, so posQuesCurrent becomes 3, as long as 4 is at most the question count.
                // A zero, an unparsable number or an out-of-range number leaves page 0.
                String[] numbers = number_sentence.split("\\.");
                if (numbers.length == 2) {
                    int num = 0;
                    try {
                        num = Integer.parseInt(numbers[0].trim());
                    } catch (NumberFormatException ignored) {
                    }
                    if (num != 0 && num <= size) {
                        posQuesCurrent = num - 1;
                    }
                }
            }
        }

        for(int i = 0; i < size; i++){
            Question question = listQuestion.get(i);
            int size2 = question.getCorrectAnswers().size();
            if(size2 > maxIndex)
                maxIndex = size2;

            // Every sub-question starts counted as open. Each saved choice in a resumed test takes
            // one off, so numberComplete ends as the number still unanswered.
            numberComplete += size2;

            if(isContinue){

                List<QuestionContent> contentList = question.getContent();

                for(int j = 0; j < contentList.size(); j++){
                    QuestionContent data = contentList.get(j);
                    // Saved choices above 0 count as answered. A choice that matches the 1-based
                    // correct answer adds its points again and re-sends the running score.
                    if(data.getChooseAnswer() > 0){
                        numberComplete--;
                        if(data.getChooseAnswer() == listResultAnswer3.get(i).get(j)){

                            List<Integer> listScore = question.getScores();

                            if (listScore != null && listScore.size() > j)
                                score += listScore.get(j);
                            else
                                score++;
                            resultJLPT.resultPart3(score + "/" + listPartNew.get(2).getMaxScore(), null);
                        }
                        resultJLPT.getDetailPart3(getResultListTab3(), -1, -1);
                        listChooseAnswer3.get(i).set(j, data.getChooseAnswer());
                    }
                }
            }
            else{
                // For a fresh test, the detail string is sent once per question along with that
                // question's score count and ID.
                resultJLPT.getDetailPart3( getResultListTab3(), question.getScores().size(), question.getID());
            }
        }

        // restore the saved answers of every sub question
        int posCurrent = -1;
        // Rebuilds choices from the answer sheet titles. A title such as "<div
        // class='number-question'> 1.2 </div><b style='color:...'>3-word</b>" loses its div
        // prefix. Its first 4 characters, "1.2 ", give question 1 and sub-question 2. With the
        // tags stripped, the rest gives the chosen answer 3.
        if (isShowAnswer && listTitles != null) {
            for (String titleItem : listTitles) {
                posCurrent++;

                String title = titleItem;

                if (!title.trim().isEmpty()) {

                    title = title.replaceAll("<div class='number-question'> ", "");

                    String numberQuestion = title.substring(0, 4);

                    title = title.replaceAll(numberQuestion, "").trim();
                    // Content entries line up one-to-one with title entries, because both are
                    // written in the same question and sub-question order.
                    String contentHtml = listContents[posCurrent];

                    //get correct answer
                    String content = contentHtml.substring(contentHtml.indexOf("(/a)") + 4, contentHtml.indexOf("(//a)")).trim();
                    int correctAnswer = 0;
                    try {
                        correctAnswer = Integer.parseInt(content.substring(0, content.indexOf("-")).trim());
                    } catch (NumberFormatException ignored) {
                    }

                    int choosedAnswer = 0;
                    // Only answered titles carry a coloured <b> tag, so a title without "color"
                    // leaves the chosen answer at 0.
                    if (title.contains("color")) {

                        title = title.replaceAll("<.*?>", "").trim();

                        try {
                            choosedAnswer = Integer.parseInt(title.substring(0, title.indexOf("-")));
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    String[] numberSp = numberQuestion.trim().split("\\.");

                    if (numberSp.length == 2) {
                        int num1 = 0;
                        int num2 = 0;
                        try {
                            num1 = Integer.parseInt(numberSp[0].trim());
                            num2 = Integer.parseInt(numberSp[1].trim());
                        } catch (NumberFormatException ignored) {
                        }

                        // The numbers are 1-based. A zero from a failed parse, or a position
                        // outside the lists, skips the entry.
                        if (num1 != 0 && num2 != 0) {
                            if (num1 <= listQuestion.size() && num2 <= listQuestion.get(num1 - 1).getContent().size()) {
                                // An unanswered sub-question shows its correct answer in
                                // show-answer mode, so every slot is filled.
                                listQuestion.get(num1 - 1).getContent().get(num2 - 1).setChooseAnswer(choosedAnswer != 0 ? choosedAnswer : correctAnswer);
                                listChooseAnswer3.get(num1 - 1).set(num2 - 1, choosedAnswer != 0 ? choosedAnswer : correctAnswer);
                            }
                        }
                    }
                }
            }
        }


        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                setDataPager(listQuestion);
            });
        }
    }

    /**
     * Moves the pager from outside. It does nothing before the pager exists or when the index is
     * past the question count.
     */
    public void pagePos(int currentItem) {
        if (viewPager == null || size <= currentItem)
            return;
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * Number of questions in the pager, set in setDataPager and used as the bound in pagePos.
     */
    private int size;

    /**
     * Builds the pager in code, with one page per non-null question. posItem counts only added
     * pages, so page indexes skip null entries. posTitle goes up each time the trimmed,
     * lower-cased kind changes. Only the first page of each kind gets isCheckTitle, so a kind
     * heading shows once per run of the same kind.
     */
    private void setDataPager(List<Question> listQuestion) {
        if (getContext() == null)
            return;

        viewPager = new Custom2ViewPager(getContext());
        // A fixed view ID lets the child FragmentManager find the pager that holds its pages.
        viewPager.setId(R.id.view_pager);

        List<JLPTPartQuestionFragment> fragments = new ArrayList<>();

        size = listQuestion.size();

        String kind = "";
        int posTitle = 0;
        int posItem = 0;
        boolean isCheckTitle;
        for (int i = 0; i < listQuestion.size(); i++) {

            Question question = listQuestion.get(i);

            if (question != null) {

                isCheckTitle = false;
                if (question.getKind() != null && !question.getKind().isEmpty() && !question.getKind().toLowerCase().trim().equals(kind)) {
                    isCheckTitle = true;
                    kind = question.getKind().toLowerCase().trim();
                    posTitle++;
                }

                // The constant 2 tells each page that it belongs to the third part. The question
                // is passed as JSON, so the page gets its own copy.
                fragments.add(JLPTPartQuestionFragment.newInstance(posItem, new Gson().toJson(question), listQuestion.size(), chooseCallback, resetChooseListener, isShowAnswer, explainListener, 2, posTitle, isCheckTitle, loadFinishCallback, downloadFileListener, detailWordJLPTListener, speakerListener, clickDetailListener, grammarJLPTCallback));
                posItem++;
            }
        }

        mPageAdapter = new PagerJLPTAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mPageAdapter);
        addFragment = false;

        int pageSize = fragments.size();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                viewPager.setLayoutParams(params);
                layout_content.addView(viewPager);

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        if (mPageAdapter != null) {
                            mPageAdapter.setPosSelected(position);
                            mPageAdapter.clearAudio(position);

                            if (posQuestion != -1) {
                                mPageAdapter.hideExplain(posQuestion);
                            }
                        }
                        posQuestion = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // Runs after the pager is attached to the layout, so setCurrentItem takes effect
                // on a visible pager.
                setTabPosStart(pageSize);
            });
        }
    }

//  ----------------- question listener --------------------
    private final AnswerChooseListener chooseCallback = new AnswerChooseListener() {
        @Override
        public void execute(int position, int posAdapter, int pos3, boolean isNext) {
            if (listChooseAnswer3.get(position).get(posAdapter) == 50)
                numberComplete--;
            listQuestion.get(position).getContent().get(posAdapter).setChooseAnswer(pos3);
            listChooseAnswer3.get(position).set(posAdapter, pos3);

            // Scoring runs 200 ms later. The comparison then reads the slot as it is at that
            // moment, not necessarily the pos3 passed in.
            new Handler().postDelayed(() -> {

                if(listChooseAnswer3.get(position).get(posAdapter).equals(listResultAnswer3.get(position).get(posAdapter))){

                    List<Integer> listScore = listQuestion.get(position).getScores();
                    if (listScore != null && listScore.size() > posAdapter)
                        score += listScore.get(posAdapter);
                    else
                        score++;
                    // The second value names the answer as "ID/sub/choice". For example, question
                    // ID 57 with sub-question 1 and choice 3 gives "57/1/3".
                    resultJLPT.resultPart3(score + "/" + listPartNew.get(2).getMaxScore(), listQuestion.get(position).getID() + "/" + posAdapter + "/" + pos3);
                }
                else{
                    resultJLPT.resultPart3(null, listQuestion.get(position).getID() + "/" + posAdapter + "/" + pos3);
                }

                resultJLPT.getDetailPart3(getResultListTab3(), -1, -1);

                // auto scroll to next question
                if(isNext){
                    int length = listQuestion.size();
                    // Leaves the tab only when nothing is unanswered and this is the last
                    // question. Any earlier question moves to the next page.
                    if(numberComplete == 0 && position == listQuestion.size() - 1){
                        replacePage.replacePage(2);
                    }else if (position < length - 1) {
                        viewPager.setCurrentItem(position + 1, true);
                    }
                }
            }, 200);
        }
    };

    /**
     * Takes back the points of a sub-question whose stored choice is correct, using the same score
     * rule as chooseCallback. It changes neither the stored choice nor numberComplete.
     */
    private final AnswerChooseListener resetChooseListener = new AnswerChooseListener() {
        @Override
        public void execute(int pos, int pos2, int pos3, boolean isLast) {

            if(listChooseAnswer3.get(pos).get(pos2).equals(listResultAnswer3.get(pos).get(pos2))) {

                List<Integer> listScore = listQuestion.get(pos).getScores();

                if (listScore != null && listScore.size() > pos2)
                    score -= listScore.get(pos2);
                else
                    score--;
                resultJLPT.resultPart3(score + "/" + listPartNew.get(2).getMaxScore(), null);
            }
        }
    };

    private final WordReviewListener detailWordJLPTListener = new WordReviewListener() {
        @Override
        public void execute(String word, int position, boolean isStart) {
            if (detailWordListener == null)
                return;
            // Multiplies the page position by 100 and adds the tab index 2. For example, page 3
            // becomes 302, so the receiver gets both values in one int.
            detailWordListener.execute(word, position * 100 + 2, isStart);
        }
    };

    private final GrammarAnalysCallback grammarJLPTCallback = new GrammarAnalysCallback() {
        @Override
        public void execute(int pos, int i, String s) {
            if(grammarCallback == null)
                return;
            // Uses the same position * 100 + 2 packing as the word listener.
            grammarCallback.execute((pos * 100) + 2, i, s);
        }
    };

//  ------------ end question listener ---------------------

    private void setTabPosStart(int pageSize) {
        if (mPageAdapter != null) {
            if (posQuesCurrent > 0) {
                viewPager.setCurrentItem(posQuesCurrent, false);
            } else {
                mPageAdapter.setPosSelected(0);
                posQuestion = 0;
            }
        } else {
            new Handler().postDelayed(() -> {
                setTabPosStart(pageSize);
            }, 100);
        }
    }

    /**
     * Makes sure the loading view is swapped for the pager only once, even though every page calls
     * loadFinishCallback.
     */
    private boolean loadFinish = false;

    private final VoidCallback loadFinishCallback = () -> {
        if (!loadFinish) {
            loadFinish = true;

            pb_loading.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    };

    /**
     * prefUser comes from BaseFragment. Without a login, the token and email stay null.
     */
    private void checkSigInAndGetAccessToken() {

        if (prefUser.isLogin()) {
            accessToken = prefUser.getUserToken();
            email = prefUser.getUserEmail();
        }
    }

    /**
     * Joins titles, contents and explanations with "STRING". This is the layout that getQuestions
     * splits when it restores an answer sheet.
     */
    private String getResultListTab3() {

        return getResultTitleList() + "STRING" +
                getResultContentList() + "STRING" +
                getResultExplainList();
    }

    /**
     * Writes one title per sub-question, numbered "question.sub" from 1, for example "2.3".
     * Answered slots get a green answer in bold when correct and orange when wrong. A choice past
     * the end of the answer list shows no answer.
     */
    private String getResultTitleList() {

        StringBuilder stringBuilder = new StringBuilder();

        int pos = 0;
        for (Question question : listQuestion) {
            List<QuestionContent> contentList = question.getContent();
            int pos2 = 0;
            for (QuestionContent content : contentList) {

                pos2++;
                String title = "<div class='number-question'> " + (pos + 1) + "." + pos2 + " </div>";

                int answer = content.getChooseAnswer();

                if (answer > 0 && content.getAnswers().size() > answer - 1) {
                    String style = answer == content.getCorrectAnswer() + 1 ? "style='color:rgba(64,192,0)'" : "style='color:rgba(240,73,0)'";
                    title = title + "<b " + style + ">" + answer + "-" + content.getAnswers().get(answer - 1) + "</b>";
                }

                stringBuilder.append(title);
                stringBuilder.append("TITLE");
            }

            pos++;
        }

        return stringBuilder.toString();
    }

    private String getResultContentList() {

        StringBuilder stringBuilder = new StringBuilder();

        int pos = 0;
        int pos2;

        for (Question question : listQuestion) {
            List<QuestionContent> contentList = question.getContent();
            pos2 = 0;
            for (QuestionContent content : contentList) {

                // Every entry after the first starts with an extra "<br>", so the first entry has
                // no leading gap.
                stringBuilder.append(pos == 0 && pos2 == 0 ? "" : "<br>");
                stringBuilder.append("<br>");

                // get question
                stringBuilder.append(questionText).append(":(/) ").append(content.getQuestion()).append("(//)</br>");

                // get correct answer
                int correctAnswer = content.getCorrectAnswer();
                // The correct answer is written 1-based between the "(/a)" and "(//a)" markers
                // that getQuestions parses.
                stringBuilder.append(correct_answer).append(":(/a) ").append(correctAnswer + 1).append(" - ").append(content.getAnswers().get(correctAnswer)).append("(//a)");

                // get image
                if(content.getImage() != null && !content.getImage().isEmpty()){
                    stringBuilder.append("</br>image:(/image) ").append(content.getImage().trim()).append("(//image)");
                }

                // get general
                General general = question.getGeneral();
                if(general != null){

                    String generalAudio = general.getAudio();
                    if(generalAudio != null && !generalAudio.isEmpty()){
                        stringBuilder.append("</br>general_audio:(/au_ge) ").append(generalAudio.trim()).append("(//au_ge)");
                    }
                    String generalImage = general.getImage();
                    if(generalImage != null && !generalImage.isEmpty()){
                        stringBuilder.append("</br>general_image:(/im_ge) ").append(generalImage.trim()).append("(//im_ge)");
                    }
                    String generalTxtRead = general.getTxtRead();
                    if(generalTxtRead != null && !generalTxtRead.isEmpty()){
                        stringBuilder.append("</br>general_read:(/re_ge) ").append(generalTxtRead.trim()).append("(//re_ge)");
                    }
                }

                stringBuilder.append("CONTENT");

                pos2++;
            }
            pos++;
        }

        return stringBuilder.toString();
    }

    /**
     * Writes one explanation per sub-question in the language from the string resource. A "null"
     * result from GlobalHelper is written as " NULL ", so the entries stay aligned with the titles
     * and contents.
     */
    private String getResultExplainList() {

        StringBuilder stringBuilder = new StringBuilder();

        for (Question question : listQuestion) {
            List<QuestionContent> contentList = question.getContent();
            for (QuestionContent content : contentList) {

                String explain = GlobalHelper.getExplain(content.getExplainAll(), language);

                boolean isHtml = false;
                if (!explain.equals("null")) {
                    // HTML explanations bring their own breaks, so a closing "</br>" is added only
                    // for plain text.
                    if (explain.contains("<p>") || explain.contains("<br>")) {
                        isHtml = true;
                    }

                    stringBuilder.append("<br>");
                    stringBuilder.append(explainText).append(":(/e) ").append(explain).append("(//e)");
                    if (!isHtml)
                        stringBuilder.append("</br>");
                } else {
                    stringBuilder.append(" NULL ");
                }

                stringBuilder.append(" EXPLAIN ");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Serializes the current questions with their chosen answers, in the form a resumed test reads
     * back through getListQuestion3.
     */
    public String getListQuestion(){
        return new Gson().toJson(listQuestion);
    }

    /**
     * Minimum score of the third part, read from the loaded test. It needs loadContentWeb to have
     * filled listPartNew.
     */
    public long getMinScore() {
        return listPartNew.get(2).getMinScore();
    }

    public void replaceFragment() {
        if (mPageAdapter != null)
            mPageAdapter.replaceFragment();
    }

    /**
     * The next five methods pass calls to the adapter and do nothing until the pager has been
     * built.
     */
    public void setDownloaded(int pos, String filePath) {
        if (mPageAdapter != null) {
            mPageAdapter.setDownloaded(pos, filePath);
        }
    }

    public void setDownloadedError(int pos) {
        if (mPageAdapter != null) {
            mPageAdapter.setDownloadedError(pos);
        }
    }

    /**
     * Shows the explanation of the selected page. It does nothing until a page has been selected.
     */
    public void showExplain() {
        if (posQuestion != -1 && mPageAdapter != null) {
            mPageAdapter.showExplain(posQuestion);
        }
    }

    public void setDetailVocabs(int pos, String word, WordJSONObject wordJSONObject){
        if(mPageAdapter != null){
            mPageAdapter.setDetailVocabs(pos, word, wordJSONObject);
        }
    }

    public void setGrammarAnalyzer(int pos, String s){
        if(mPageAdapter != null){
            mPageAdapter.setGrammarAnalyzer(pos, s);
        }
    }

    private void setListener(NumberAnswerListener explainListener, DownloadJLPTFileListener downloadFileListener, WordReviewListener detailWordListener, StringCallback speakerListener, StringCallback clickDetailListener, GrammarAnalysCallback grammarCallback) {
        this.explainListener = explainListener;
        this.downloadFileListener = downloadFileListener;
        this.detailWordListener = detailWordListener;
        this.speakerListener = speakerListener;
        this.clickDetailListener = clickDetailListener;
        this.grammarCallback = grammarCallback;
    }

    /**
     * Needed before the last answer is given, because chooseCallback calls it without a null
     * check.
     */
    public void setReplacePage(ReplacePage callback) {
        this.replacePage = callback;
    }

    /**
     * Needed before loading, because getQuestions and the answer callbacks report through it
     * without a null check.
     */
    public void setResultJLPT(ResultJLPT resultJLPT) {
        this.resultJLPT = resultJLPT;
    }

}
