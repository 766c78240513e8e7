/*
 * Shows one part of a JLPT test as a swipeable pager with one page per question, and keeps the
 * score and the result text for that part. Loading reads the stored test JSON from QuestionDB,
 * builds the question list (fresh, or restored from saved state when continuing), and fills two
 * parallel tables of chosen and correct answers. Then, on the UI thread, it builds the ViewPager
 * and its JLPTPartQuestionFragment pages. Answer callbacks from those pages update the score and
 * the unanswered count, then report through ResultJLPT and ReplacePage. The host activity must
 * implement OnLoad, and setResultJLPT must be called before content loads, because the loading
 * path uses resultJLPT without a null check.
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

public class JLPTPartTab1 extends BaseFragment {
    @BindView(R.id.layout_content)
    FrameLayout layout_content;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;

    @BindColor(R.color.colorGray_2)
    int colorGray;
    @BindColor(R.color.colorWhite)
    int colorWhite;
    @BindColor(R.color.colorTextBlack)
    int colorTextBlack;
    @BindColor(R.color.colorPrimary)
    int colorGreen;

    @BindString(R.string.complete)
    String complete;
    @BindString(R.string.correct_answer)
    String correct_answer;
    @BindString(R.string.explain_2)
    String explainText;
    @BindString(R.string.question)
    String questionText;
    @BindString(R.string.next)
    String next;
    @BindString(R.string.question_number)
    String question_number;
    @BindString(R.string.language)
    String language;

    private OnLoad onLoad;
    private PagerJLPTAdapter mPageAdapter;
    private String kindTest, id, accessToken, email, number_sentence;
    private boolean isShowAnswer, isContinue;
    private int tabPosStart, pos, size, posQuestion = -1, level;
    private final ArrayList<ArrayList<Integer>> listChooseAnswer1 = new ArrayList<>();
    private final ArrayList<ArrayList<Integer>> listResultAnswer1 = new ArrayList<>();
    private List<Question> listQuestion = new ArrayList<>();
    private List<PartNew> listPartNew = new ArrayList<>();
    private Custom2ViewPager viewPager;
    /**
     * Plain values travel in the argument bundle, but the six listeners are only stored in fields
     * through setListener. A fragment that the system rebuilds from its arguments alone therefore
     * starts with none of them.
     */
    public static JLPTPartTab1 newInstance(int pos, boolean isContinue, String kindTest, int level, String id,
                                           boolean isShowAnswer, String number_sentence, NumberAnswerListener explainListener,
                                           int tabPosStart, DownloadJLPTFileListener downloadFileListener,
                                           WordReviewListener detailWordListener, StringCallback speakerListener,
                                           StringCallback clickDetailListener, GrammarAnalysCallback grammarCallback) {
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putInt("tabPosStart", tabPosStart);
        args.putString("kindTest", kindTest);
        args.putBoolean("isContinue", isContinue);
        args.putInt("LEVEL", level);
        args.putString("id", id);
        args.putBoolean("SHOW_ANSWER", isShowAnswer);
        args.putString("NUMBER_SENTENCE", number_sentence);
        JLPTPartTab1 fragment = new JLPTPartTab1();
        fragment.setArguments(args);
        fragment.setListener(explainListener, downloadFileListener, detailWordListener, speakerListener,
                clickDetailListener, grammarCallback);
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
            // The target sentence is read only in show-answer mode, since getQuestions uses it
            // only there.
            if (isShowAnswer) {
                number_sentence = getArguments().getString("NUMBER_SENTENCE");
            }
        }
        checkSigInAndGetAccessToken();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jlptpart1, container, false);
        ButterKnife.bind(this, view);
        // The first tab, or a fragment with no activity, loads at once. Other tabs wait 500 ms on
        // a Handler before loadContentWeb runs.
        if (getActivity() == null || tabPosStart == 0) {
            loadContentWeb();
        } else {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> new Handler().postDelayed(this::loadContentWeb, 500));
        }
        return view;
    }

    /**
     * If the stored JSON fails to parse, nothing loads and onLoad is not told. Questions are built
     * only when the first part's trimmed name equals kindTest, but onLoad.finished(pos) is called
     * whenever parsing succeeds.
     */
    private void loadContentWeb() {
        String data = QuestionDB.loadDataType("test_object");
        ObjectJLPT objectJLPT = null;
        try {
            objectJLPT = new Gson().fromJson(data, ObjectJLPT.class);
        } catch (JsonSyntaxException e) {
            // invalid data leaves objectJLPT null
        }
        if (objectJLPT != null) {
            listPartNew = objectJLPT.getQuestions().getPartNews();
            PartNew partNew = listPartNew.get(pos);
            List<PartContent> part = partNew.getContent();
            if (listPartNew.get(0).getName().trim().equals(kindTest))
                getQuestions(part);

            if (onLoad != null)
                onLoad.finished(pos);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not an OnLoad throws at once.
        if (context instanceof OnLoad) {
            onLoad = (OnLoad) context;
        } else {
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
     * Needs listPartNew and resultJLPT already set. The local size shadows the field size, which
     * setDataPager assigns later.
     */
    private void getQuestions(List<PartContent> part){
        if (!isContinue)
            for (PartContent partContent: part) {
                listQuestion.addAll(partContent.getQuestions());
            }
        else{
            // Saved state is keyed by level and id, e.g. level 3 and id "12" give "JLPT_N3_12".
            // Its question list is held as a JSON string and parsed back into a List<Question>.
            String data = QuestionDB.loadDataType("JLPT_N" + level + "_" + id);
            JLPTNewStateObject stateObject = new Gson().fromJson(data, JLPTNewStateObject.class);
            Type listType = new TypeToken<List<Question>>(){}.getType();
            listQuestion = new Gson().fromJson(stateObject.getListQuestion1(), listType);
        }
        int size = listQuestion.size();
        // Builds one row per question and one cell per sub-question. For correct indexes 0, 2 and
        // 1 the rows are [50,50,50] and [1,3,2]. 50 marks "unanswered", and correct answers are
        // stored 1-based to match chosen values.
        for (int i = 0; i < listQuestion.size(); i++) {
            ArrayList<Integer> listChoose = new ArrayList<>(0);
            ArrayList<Integer> listResult = new ArrayList<>();
            List<QuestionContent> listQuestionContent = listQuestion.get(i).getContent();
            for(int j = 0; j < listQuestionContent.size(); j++) {
                listChoose.add(50);
                listResult.add(listQuestionContent.get(j).getCorrectAnswer() + 1);
            }
            listChooseAnswer1.add(listChoose);
            listResultAnswer1.add(listResult);
        }
        String strContent = "", strData = "";
        String[] arrayData = null, arrayContent = null;
        if (isShowAnswer) {
            String textResult = QuestionDB.loadDataType("answer_tab_1");
            if (textResult != null && !textResult.isEmpty()) {
                // The stored text has the getResultListTab1 format. Section 0 holds the title
                // entries split on "TITLE", and section 1 holds the content entries split on
                // "CONTENT".
                String[] arrayAll = textResult.split("STRING");
                strData = arrayAll[0];
                strContent = arrayAll[1];
                arrayData = strData.split("TITLE");
                arrayContent = strContent.split("CONTENT");
            }
            if (number_sentence != null && !number_sentence.isEmpty()) {
                // number_sentence is "question.sub". For example, "3.2" with at least 3 questions
                // sets posQuesCurrent to 2, so the pager opens on the third question. Values of 0
                // or past size are ignored.
                String[] arrays = number_sentence.split("\\.");
                if (arrays.length == 2) {
                    int posTemp = 0;
                    try {
                        posTemp = Integer.parseInt(arrays[0].trim());
                    } catch (NumberFormatException e) {
                        // keep 0
                    }
                    if (posTemp != 0 && posTemp <= size)
                        posQuesCurrent = posTemp - 1;
                }
            }
        }
        int numberAnswer = 0;
        for (int i = 0; i < size; i++) {
            Question dt = listQuestion.get(i);
            if (dt.getCorrectAnswers().size() > numberAnswer)
                numberAnswer = dt.getCorrectAnswers().size();
            // numberComplete starts as the total number of correct-answer entries, and each
            // answered sub-question lowers it by one. When continuing, every already answered
            // sub-question is counted off and, if correct, scored (its scores entry, or 1 without
            // one), so the resumed score matches earlier play.
            numberComplete = numberComplete + dt.getCorrectAnswers().size();
            if (isContinue) {
                List<QuestionContent> content = dt.getContent();
                for (int j = 0; j < content.size(); j++) {
                    QuestionContent questionContent = content.get(j);
                    int chooseAnswer = questionContent.getChooseAnswer();
                    if (chooseAnswer > 0) {
                        numberComplete --;
                        if (chooseAnswer == listResultAnswer1.get(i).get(j)) {
                            List<Integer> scores = dt.getScores();
                            if (scores != null && scores.size() > j)
                                score += scores.get(j);
                            else score ++;
                            resultJLPT.resultPart1(score + "/" + listPartNew.get(0).getMaxScore(),  null);
                        }
                        resultJLPT.getDetailPart1(getResultListTab1(),-1, -1);
                        listChooseAnswer1.get(i).set(j, chooseAnswer);
                    }
                }
            } else {
                // A fresh start reports each question once, with its ID and the size of its scores
                // list.
                int numberCorrect = dt.getScores() != null ? dt.getScores().size() : 0;
                resultJLPT.getDetailPart1(getResultListTab1(), numberCorrect, dt.getID());
            }
        }
        // restore the chosen answers from the stored result text
        if (isShowAnswer) {
            if (arrayData != null) {
                int cnt = -1;
                // cnt advances for every title entry, empty ones included, so arrayContent[cnt] is
                // the content entry for the same sub-question. Both lists are written in the same
                // order.
                for (String textResult: arrayData) {
                    cnt ++;
                    if (!textResult.trim().isEmpty()){
                        String text = textResult.replaceAll("<div class='number-question'> ", "");
                        // After the prefix is removed, the entry begins with the "q.s " label.
                        // With "1.2 " as the label, the rest is the bold choice markup, if any.
                        String position = text.substring(0, 4);
                        String result = text.replaceAll(position, "").trim();

                        String text2 = arrayContent[cnt];
                        // The correct answer sits between "(/a)" and "(//a)" as "2 - text". The
                        // digits before the first "-" give rightResult 2.
                        String temp = text2.substring(text2.indexOf("(/a)") + 4, text2.indexOf("(//a)")).trim();
                        int rightResult = 0, chooseResult = 0;

                        try {
                            rightResult = Integer.parseInt(temp.substring(0, temp.indexOf("-")).trim());
                        } catch (NumberFormatException e) {
                            // keep 0
                        }

                        // Only answered entries carry a colour style. Stripping the tags from "<b
                        // style=...>3-text</b>" leaves "3-text", so chooseResult is 3.
                        if (result.contains("color")) {
                            String temp2 = result.replaceAll("<.*?>", "").trim();
                            try {
                                chooseResult = Integer.parseInt(temp2.substring(0, temp2.indexOf("-")));
                            } catch (NumberFormatException e) {
                                // keep 0
                            }

                        }
                        String[] arrays = position.trim().split("\\.");
                        if (arrays.length == 2) {
                            int posQuestion = 0, posAnswer = 0;
                            try {
                                posQuestion = Integer.parseInt(arrays[0].trim());
                                posAnswer = Integer.parseInt(arrays[1].trim());
                            } catch (NumberFormatException e) {
                                posQuestion = 0;
                                posAnswer = 0;
                            }
                            // Writes the chosen answer into both listQuestion and the choice
                            // table. An unanswered sub-question gets the correct answer instead,
                            // so show-answer mode marks every sub-question. Score and
                            // numberComplete are not touched here.
                            if (posQuestion != 0 && posAnswer != 0 && posQuestion <= size && posAnswer <= listQuestion.get(posQuestion - 1).getContent().size()) {
                                listQuestion.get(posQuestion - 1).getContent().get(posAnswer - 1)
                                        .setChooseAnswer(chooseResult != 0 ? chooseResult : rightResult);
                                listChooseAnswer1.get(posQuestion - 1).set(posAnswer - 1, chooseResult != 0 ? chooseResult : rightResult);
                            }
                        }
                    }
                }
            }
        }
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> setDataPager(listQuestion));
    }

    /**
     * Ignored until setDataPager has built the pager, or when pos is not below the page count.
     */
    public void pagePos(int pos) {
        if (viewPager != null && size > pos)
            viewPager.setCurrentItem(pos);
    }

    /**
     * Builds the pager in code and gives it a fixed id, which ViewPager needs for its adapter to
     * manage child fragments. Null questions get no page but still count in size.
     */
    private void setDataPager(List<Question> listQuestion) {

        if (getContext() == null) return;

        viewPager = new Custom2ViewPager(getContext());
        viewPager.setId(R.id.view_pager);
        List<JLPTPartQuestionFragment> listFragment = new ArrayList<>();
        int cnt = 0, total = 0;
        String kind = "";
        size = listQuestion.size();
        for (Question question: listQuestion) {
            if (question == null) continue;

            Gson gson = new Gson();
            String szQues = gson.toJson(question);
            boolean isKind = false;
            // isKind flags the first question of each run of one kind, compared trimmed and
            // case-insensitively, and total counts the runs. Kinds "A", "a", "B" give isKind true,
            // false, true and total 1, 1, 2.
            if (question.getKind() != null && !question.getKind().isEmpty() && !question.getKind().toLowerCase().trim().equals(kind)) {
                kind = question.getKind().toLowerCase().trim();
                isKind = true;
                total++;
            }

            listFragment.add(JLPTPartQuestionFragment.newInstance(cnt, szQues,
                    size, chooseCallback, resetChooseListener, isShowAnswer,
                    explainListener, 0, total, isKind, loadFinishCallback, downloadFileListener,
                    detailWordJLPTListener, speakerListener, clickDetailListener, grammarJLPTCallback));
            cnt += 1;
        }

        mPageAdapter = new PagerJLPTAdapter(getChildFragmentManager(), listFragment);
        viewPager.setAdapter(mPageAdapter);

        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                viewPager.setLayoutParams(params);
                layout_content.addView(viewPager);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (mPageAdapter != null) {
                            mPageAdapter.setPosSelected(position);
                            if (posQuestion != -1)
                                mPageAdapter.hideExplain(posQuestion);
                        }
                        posQuestion = position;

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                setTabPosStart();
            });
    }

    /**
     * Polls every 100 ms until the adapter exists. A target past the first question is jumped to
     * without animation, which fires onPageSelected. Page 0 is marked by hand, because setting the
     * current item to the item already shown fires no selection event.
     */
    private void setTabPosStart() {
        if (mPageAdapter == null) new Handler().postDelayed(this::setTabPosStart, 100);
        else {
            if (posQuesCurrent > 0)
                viewPager.setCurrentItem(posQuesCurrent, false);
            else {
                mPageAdapter.setPosSelected(0);
                posQuestion = 0;
            }
        }
    }
    /**
     * Count of sub-questions still unanswered; 0 means the whole part is answered.
     */
    private int numberComplete = 0;
    /**
     * Handles a chosen answer. The count and choice tables update at once, while scoring,
     * reporting and paging run 200 ms later. Only a pick on a still unanswered sub-question lowers
     * numberComplete.
     */
    private final AnswerChooseListener chooseCallback = new AnswerChooseListener() {
        @Override
        public void execute(int pos, int posContent, int chooseAnswer, boolean isNext) {
            if (listChooseAnswer1.get(pos).get(posContent) == 50)
                numberComplete--;
            listQuestion.get(pos).getContent().get(posContent).setChooseAnswer(chooseAnswer);
            listChooseAnswer1.get(pos).set(posContent, chooseAnswer);
            // The comparison reads the table when the delayed runnable runs, not when the pick was
            // made. The report string is "ID/sub/choice", e.g. "57/1/3", and the score text is
            // "score/max", e.g. "12/60".
            new Handler().postDelayed(() -> {

                if (listChooseAnswer1.get(pos).get(posContent).equals(listResultAnswer1.get(pos).get(posContent))) {
                    List<Integer> scores = listQuestion.get(pos).getScores();
                    if (scores != null && scores.size() > posContent)
                        score += scores.get(posContent);
                    else score ++;
                    resultJLPT.resultPart1(score + "/" + listPartNew.get(0).getMaxScore(), listQuestion.get(pos).getID() + "/" + posContent + "/" + chooseAnswer);
                } else {
                    resultJLPT.resultPart1(null, listQuestion.get(pos).getID() + "/" + posContent + "/" + chooseAnswer);
                }
                resultJLPT.getDetailPart1(getResultListTab1(), -1, -1);
                if (isNext) {
                    int size = listQuestion.size();
                    // Answering the last question with nothing left open calls replacePage(0).
                    // Otherwise the pager moves one page on, and stays put on the last page.
                    if (numberComplete == 0 && pos == listQuestion.size() - 1) {
                        replacePage.replacePage(0);
                    } else {
                        if (pos < size - 1)
                            viewPager.setCurrentItem(pos + 1, true);
                    }
                }
            }, 200);

        }
    };
    /**
     * Takes back the amount that chooseCallback adds (the scores entry, or 1) when the stored
     * choice for that sub-question is currently correct. A wrong or unanswered choice changes
     * nothing.
     */
    private final AnswerChooseListener resetChooseListener = new AnswerChooseListener() {
        @Override
        public void execute(int pos, int posContent, int chooseAnswer, boolean isNext) {
            if (listChooseAnswer1.get(pos).get(posContent).equals(listResultAnswer1.get(pos).get(posContent))) {
                List<Integer> scores = listQuestion.get(pos).getScores();
                if (scores != null && scores.size() > posContent)
                    score -= scores.get(posContent);
                else score--;
                resultJLPT.resultPart1(score + "/" + listPartNew.get(0).getMaxScore(), null);
            }
        }
    };
    private final WordReviewListener detailWordJLPTListener = new WordReviewListener() {
        @Override
        public void execute(String name, int kindAction, boolean isYoutube) {

            // kindAction is scaled by 100 before forwarding, so 2 arrives as 200.
            // grammarJLPTCallback scales view the same way.
            if(detailWordListener != null)
                detailWordListener.execute(name, kindAction * 100, isYoutube);

        }
    };
    private final VoidCallback loadFinishCallback = new VoidCallback() {
        @Override
        public void execute() {
            // Hides the progress bar on the first page that reports loaded, and ignores later
            // reports.
            if (!loadFinish) {
                loadFinish = true;
                pb_loading.setVisibility(View.GONE);
            }
        }
    };
    private final GrammarAnalysCallback grammarJLPTCallback = new GrammarAnalysCallback() {
        @Override
        public void execute(int view, int pos, String name) {
            if (grammarCallback != null)
                grammarCallback.execute(view * 100, pos, name);
        }
    };

    private void checkSigInAndGetAccessToken() {
        // When no user is logged in, accessToken and email stay null.
        if (prefUser.isLogin()) {
            accessToken = prefUser.getUserToken();
            email = prefUser.getUserEmail();
        }
    }
    private ReplacePage replacePage;
    public void setReplacePage(ReplacePage replacePage) {
        this.replacePage = replacePage;
    }
    private boolean loadFinish;
    /**
     * posQuesCurrent is the question index to open first, where 0 means the default first page.
     * The running score includes per-sub-question weights from scores.
     */
    private int score = 0, posQuesCurrent = 0;
    private ResultJLPT resultJLPT;


    private NumberAnswerListener explainListener;
    private DownloadJLPTFileListener downloadFileListener;
    private WordReviewListener detailWordListener;
    private StringCallback speakerListener, clickDetailListener;
    private GrammarAnalysCallback grammarCallback;

    /**
     * Joins the title, content and explanation sections with "STRING". getQuestions reads back the
     * first two sections in this order.
     */
    private String getResultListTab1() {
        String titleResult = getResultTitleList(),
                contentResult = getResultContentList(),
                explainResult = getResultExplainList();
        return (titleResult + "STRING" + contentResult + "STRING" + explainResult);
    }

    private String getResultTitleList() {
        StringBuilder content = new StringBuilder();
        int i = 0;
        for (Question question: listQuestion) {
            int j = 0;
            for (QuestionContent questionContent: question.getContent()) {
                j++;
                // One entry per sub-question, labelled "question.sub" from 1, e.g. "2.1". An
                // answered one adds "choice-answerText" in bold, green if it equals correctAnswer
                // + 1 and red-orange otherwise. Choices are 1-based, hence get(chooseResult - 1).
                String str = "<div class='number-question'> " + (i + 1) + "." + j + " </div>";
                int chooseResult = questionContent.getChooseAnswer();
                if (chooseResult > 0) {
                    String color = chooseResult == questionContent.getCorrectAnswer() + 1 ? "style='color:rgba(64,192,0)'" : "style='color:rgba(240,73,0)'";
                    str += "<b " + color + ">" + chooseResult + "-" + questionContent.getAnswers().get(chooseResult - 1) + "</b>";
                }
                content.append(str).append("TITLE");
            }
            i++;
        }
        return content.toString();
    }

    private String getResultContentList() {
        StringBuilder content = new StringBuilder();
        int i = 0;
        for (Question question: listQuestion){
            int j = 0;
            for (QuestionContent questionContent: question.getContent()){
                // Every entry but the first starts with an extra "<br>". The marker pairs
                // "(/a)…(//a)" around "n - text" are what getQuestions parses back into the
                // correct answer.
                content.append(i == 0 && j == 0 ? "" : "<br>").append("<br>")
                        .append(questionText).append(":").append("(/) ")
                        .append(questionContent.getQuestion()).append("(//)</br>");
                int correctAnswer = questionContent.getCorrectAnswer();
                content.append(correct_answer).append(":").append("(/a) ")
                        .append(correctAnswer + 1).append(" - ").append(questionContent.getAnswers().get(correctAnswer)).append("(//a)");
                if (questionContent.getImage() != null && !questionContent.getImage().isEmpty()) {
                    content.append("</br>image:").append("(/image) ")
                            .append(questionContent.getImage().trim())
                            .append("(//image)");
                }
                // The question-level audio, image and reading text are repeated in every
                // sub-question entry of that question.
                General general = question.getGeneral();
                if (general != null){
                    String audio = general.getAudio();
                    if (audio != null && !audio.isEmpty()) {
                        content.append("</br>general_audio:").append("(/au_ge) ")
                                .append(audio.trim())
                                .append("(//au_ge)");
                    }
                    String image = general.getImage();
                    if (image != null && !image.isEmpty()) {
                        content.append("</br>general_image:").append("(/im_ge) ")
                                .append(image.trim())
                                .append("(//im_ge)");
                    }
                    String read = general.getTxtRead();
                    if (read != null && !read.isEmpty()) {
                        content.append("</br>general_read:").append("(/re_ge) ")
                                .append(read.trim())
                                .append("(//re_ge)");
                    }
                }
                content.append("CONTENT");
                j++;
            }
            i++;
        }
        return content.toString();
    }

    private String getResultExplainList() {
        StringBuilder content = new StringBuilder();
        for (Question question: listQuestion){
            for (QuestionContent questionContent: question.getContent()){
                String explain = GlobalHelper.getExplain(questionContent.getExplainAll(), language);
                // GlobalHelper.getExplain is compared with the literal string "null" to detect a
                // missing explanation, which is written as " NULL ". Every entry ends with "
                // EXPLAIN ", and plain-text explanations get a closing "</br>".
                if (!explain.equals("null")) {
                    boolean isHTML = explain.contains("<p>") || explain.contains("<br>");
                    content.append("<br>").append(explainText).append(":(/e) ").append(explain).append("(//e)").append(isHTML ? "" : "</br>");
                } else content.append(" NULL ");
                content.append(" EXPLAIN ");
            }
        }
        return content.toString();
    }

    /**
     * Serializes the current questions, including every chosen answer set on their content.
     */
    public String getListQuestion() {
        Gson gson = new Gson();
        return gson.toJson(listQuestion);
    }

    public long getMinScore() {
        // Min score comes from the first part of the loaded test.
        return listPartNew.get(0).getMinScore();
    }

    /**
     * This and the delegating methods below do nothing until setDataPager has created the adapter.
     */
    public void replaceFragment(){
        if (mPageAdapter != null)
            mPageAdapter.replaceFragment();
    }
    public void setDownloaded(int partNumber, String path) {
        if (mPageAdapter != null)
            mPageAdapter.setDownloaded(partNumber, path);
    }

    public void setDownloadedError(int partNumber) {
        if (mPageAdapter != null)
            mPageAdapter.setDownloadedError(partNumber);
    }
    /**
     * Shows the explanation on the page last recorded by onPageSelected or setTabPosStart, and
     * does nothing before any page is recorded.
     */
    public void showExplain() {
        if (posQuestion != -1 && mPageAdapter != null)
            mPageAdapter.showExplain(posQuestion);
    }
    public void setDetailVocabs(int kindAction, String vocabs, WordJSONObject dataObject) {
        if (mPageAdapter != null)
            mPageAdapter.setDetailVocabs(kindAction, vocabs, dataObject);
    }

    public void setGrammarAnalyzer(int kindAction, String sentence) {
        if (mPageAdapter != null)
            mPageAdapter.setGrammarAnalyzer(kindAction, sentence);
    }
    private void setListener(NumberAnswerListener explainListener, DownloadJLPTFileListener downloadFileListener,
                             WordReviewListener detailWordListener, StringCallback speakerListener,
                             StringCallback clickDetailListener, GrammarAnalysCallback grammarCallback) {
        this.explainListener = explainListener;
        this.downloadFileListener = downloadFileListener;
        this.detailWordListener = detailWordListener;
        this.speakerListener = speakerListener;
        this.clickDetailListener = clickDetailListener;
        this.grammarCallback = grammarCallback;
    }

    public void setResultJLPT(ResultJLPT resultJLPT) {
        this.resultJLPT = resultJLPT;
    }

}
