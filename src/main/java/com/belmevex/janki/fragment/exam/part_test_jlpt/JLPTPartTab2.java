/*
 * Shows one part of a JLPT test as a pager of question pages, and scores the answers given to each
 * sub-question. loadContentWeb reads the stored test JSON. getQuestions then builds the question
 * list, either fresh or from saved state, and fills parallel choice and correct-answer tables. In
 * review mode it also restores choices from saved result markup, then builds the pager on the UI
 * thread. Page fragments call back through chooseCallback and resetChooseListener, which update
 * score and the count of unanswered sub-questions and push a score string and the rebuilt result
 * markup to resultJLPT. The host context must implement OnLoad, and resultJLPT must be set before
 * loading, since getQuestions calls it with no null check.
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

public class JLPTPartTab2 extends BaseFragment {

    /**
     * accessToken and email are filled only when the user is logged in, and stay null otherwise.
     */
    private String accessToken, email, kindTest, number_sentence;
    /**
     * pos indexes the part list from the arguments. size holds the page count and stays 0 until
     * setDataPager runs. posQuesCurrent is the zero-based page to open in review mode. tabPosStart
     * decides whether loading is delayed.
     */
    private int pos, size, level, posQuesCurrent, tabPosStart;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindString(R.string.question)
    String questionText;
    @BindString(R.string.question_number)
    String question_number;
    @BindString(R.string.correct_answer)
    String correct_answer;
    @BindString(R.string.explain_2)
    String explainText;
    @BindString(R.string.complete)
    String complete;
    @BindString(R.string.next)
    String next;
    @BindString(R.string.language)
    String language;
    @BindColor(R.color.colorGray_2)
    int colorGray;
    @BindColor(R.color.colorTextBlack)
    int colorTextBlack;
    @BindColor(R.color.colorPrimary)
    int colorGreen;
    @BindColor(R.color.colorWhite)
    int colorWhite;
    @BindView(R.id.layout_content)
    FrameLayout layout_content;
    /**
     * Created in setDataPager, so it is null until the questions are loaded. Every caller checks
     * it or the adapter first.
     */
    private Custom2ViewPager viewPager;
    private PagerJLPTAdapter mPageAdapter;
    private OnLoad onLoad;
    private String id;
    /**
     * isContinue rebuilds the questions from saved state. isShowAnswer turns on review mode, which
     * reads the saved answer markup and the start sentence.
     */
    private boolean isContinue, isShowAnswer, addFragment;
    private ReplacePage replacePage;
    private ResultJLPT resultJLPT;
    /**
     * Index 1 of this list is treated as this part: its name is matched against kindTest and it
     * supplies the max and min scores.
     */
    private List<PartNew> listPartNew = new ArrayList<>();
    /**
     * Zero-based page currently shown, used to hide or show its explanation. -1 until the first
     * page is selected.
     */
    private int posQuestion = -1;
    /**
     * One row per question and one entry per sub-question, holding the chosen answer number
     * (1-based). 50 marks a sub-question with no answer yet.
     */
    private final ArrayList<ArrayList<Integer>> listChooseAnswer2 = new ArrayList<>();
    /**
     * Same shape as listChooseAnswer2, holding each correct answer as a 1-based number so it can
     * be compared directly with a choice.
     */
    private final ArrayList<ArrayList<Integer>> listResultAnswer2 = new ArrayList<>();
    private List<Question> listQuestion = new ArrayList<>();
    /**
     * numberComplete counts the sub-questions still unanswered. score is the sum of points for
     * correct choices.
     */
    private int numberComplete = 0, score = 0;
    private NumberAnswerListener explainListener;
    private DownloadJLPTFileListener downloadFileListener;
    private WordReviewListener detailWordListener;
    private StringCallback speakerListener, clickDetailListener;
    private GrammarAnalysCallback grammarCallback;

    /**
     * Guards loadFinishCallback so that only the first page to finish loading swaps the progress
     * bar for the pager; later calls do nothing.
     */
    private boolean loadFinish = false;
    private final VoidCallback loadFinishCallback = () -> {
        if(!loadFinish){
            loadFinish = true;
            pb_loading.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    };

    /**
     * numberComplete drops only on a choice for a still unanswered sub-question.
     */
    private final AnswerChooseListener chooseCallback = (pos, posQues, posAnswer, is_fragment) -> {
        // 50 is the unanswered sentinel, so changing an existing answer leaves the count alone.
        if (listChooseAnswer2.get(pos).get(posQues) == 50)
            numberComplete--;
        listQuestion.get(pos).getContent().get(posQues).setChooseAnswer(posAnswer);
        listChooseAnswer2.get(pos).set(posQues, posAnswer);

        // The check runs 200 ms later and re-reads the stored choice. Each correct choice adds the
        // weight from getScores, or 1 when no weight exists; for example, scores [2, 3] with
        // posQues 1 adds 3.
        new Handler().postDelayed(() -> {
            if (listChooseAnswer2.get(pos).get(posQues).equals(listResultAnswer2.get(pos).get(posQues))) {
                List<Integer> scores = listQuestion.get(pos).getScores();
                if (scores != null && scores.size() > posQues) {
                    score = score + scores.get(posQues);
                } else {
                    score++;
                }
                // Sends the score as "score/max" and the choice as "questionID/sub/answer", e.g.
                // "12/1/3". A wrong choice sends the same detail with a null score.
                resultJLPT.resultPart2(score + "/" + listPartNew.get(1).getMaxScore(),
                        listQuestion.get(pos).getID() + "/" + posQues + "/" + posAnswer);
            } else {
                resultJLPT.resultPart2(null,
                        listQuestion.get(pos).getID() + "/" + posQues + "/" + posAnswer);
            }
            // The full result markup is rebuilt from listQuestion after every choice, with -1 for
            // both extra arguments.
            resultJLPT.getDetailPart2(getResultListTab2(),-1,-1);
            // Only choices flagged is_fragment move the pager. When no sub-question is left
            // unanswered and this is the last page, the host is told to replace the page and
            // nothing advances; otherwise the next page is shown unless this is the last one.
            if (is_fragment) {
                int s = listQuestion.size();
                if (numberComplete == 0) {
                    if (pos == listQuestion.size() - 1) {
                        replacePage.replacePage(1);
                        return;
                    }
                }
                if (pos < s - 1) viewPager.setCurrentItem(pos + 1, true);
            }
        }, 200);
    };

    /**
     * Takes back the points of the currently stored choice if it is correct, using the same
     * weights as chooseCallback, and reports only the new score. It does not touch numberComplete
     * or the stored choice.
     */
    private final AnswerChooseListener resetChooseListener = (pos, posQues, posAnswer, is_fragment) -> {
        if (listChooseAnswer2.get(pos).get(posQues).equals(listResultAnswer2.get(pos).get(posQues))) {
            List<Integer> scores = listQuestion.get(pos).getScores();
            if (scores != null && scores.size() > posQues) {
                score = score - scores.get(posQues);
            } else {
                score--;
            }
            resultJLPT.resultPart2(score + "/" + listPartNew.get(1).getMaxScore(), null);
        }
    };

    /**
     * Encodes the part as part*100 + 1 before passing it up; part 2 becomes 201.
     */
    private final WordReviewListener detailWordJLPTListener = (word, part, isAdd) -> {
        if (detailWordListener != null) detailWordListener.execute(word, part*100 + 1, isAdd);
    };

    /**
     * Uses the same part*100 + 1 encoding as detailWordJLPTListener, so part 3 becomes 301.
     */
    private final GrammarAnalysCallback grammarJLPTCallback = (part, pos, req) -> {
        if (grammarCallback != null) grammarCallback.execute(part*100 + 1, pos, req);
    };

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public JLPTPartTab2() {
    }

    /**
     * Plain values go into the arguments Bundle. The listeners are kept only in fields through
     * setListener and are not part of the arguments.
     */
    public static JLPTPartTab2 newInstance(int pos,
                                           boolean isContinue,
                                           String kind,
                                           int level,
                                           String id,
                                           boolean isShowAnswer,
                                           String number_sentence,
                                           NumberAnswerListener explainListener,
                                           int tabPosStart,
                                           DownloadJLPTFileListener downloadFileListener,
                                           WordReviewListener detailWordListener,
                                           StringCallback speakerListener,
                                           StringCallback clickDetailListener,
                                           GrammarAnalysCallback grammarCallback
    ) {
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putInt("tabPosStart", tabPosStart);
        args.putString("kindTest", kind);
        args.putBoolean("isContinue", isContinue);
        args.putInt("LEVEL", level);
        args.putString("id", id);
        args.putBoolean("SHOW_ANSWER", isShowAnswer);
        args.putString("NUMBER_SENTENCE", number_sentence);

        JLPTPartTab2 fragment = new JLPTPartTab2();
        fragment.setArguments(args);
        fragment.setListener(explainListener, downloadFileListener, detailWordListener, speakerListener, clickDetailListener, grammarCallback);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when "pos" is present; otherwise every field keeps its default,
        // such as pos 0 and isContinue false.
        if (getArguments() != null && getArguments().containsKey("pos")) {
            pos = getArguments().getInt("pos");
            tabPosStart = getArguments().getInt("tabPosStart");
            kindTest = getArguments().getString("kindTest");
            isContinue = getArguments().getBoolean("isContinue");
            level = getArguments().getInt("LEVEL", 0);
            id = getArguments().getString("id");
            isShowAnswer = getArguments().getBoolean("SHOW_ANSWER");
            // The start sentence is kept only in review mode, the only place getQuestions reads
            // it.
            if(isShowAnswer) number_sentence = getArguments().getString("NUMBER_SENTENCE");
        }

        checkSigInAndGetAccessToken();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the part 1 layout, which must contain pb_loading and layout_content for the
        // bindings.
        View rootView = inflater.inflate(R.layout.fragment_jlptpart1, container, false);
        ButterKnife.bind(this, rootView);

        // Unless tabPosStart is 1, loading is posted 700 ms later on the UI thread. Tab 1 loads at
        // once, inside onCreateView.
        if (getActivity() != null && tabPosStart != 1) {
            if(getActivity() != null) getActivity().runOnUiThread(() ->
                    new Handler().postDelayed(this::loadContentWeb, 700));
        }
        else {
            loadContentWeb();
        }

        return rootView;
    }

    private void loadContentWeb() {
        ObjectJLPT objectJLPT = null;
        try {
            // A parse failure leaves objectJLPT null, so no questions or pager are built and
            // onLoad is not called.
            objectJLPT = new Gson().fromJson(QuestionDB.loadDataType("test_object"), ObjectJLPT.class);
        } catch (JsonSyntaxException ignored) {}

        if(objectJLPT != null){
            listPartNew = objectJLPT.getQuestions().getPartNews();
            List<PartContent> partContents = objectJLPT.getQuestions().getPartNews().get(pos).getContent();
            // Questions are built only when the trimmed name of part 1 equals kindTest, though
            // their content comes from part pos. onLoad is told this pos finished either way.
            if(listPartNew.get(1).getName().trim().equals(kindTest)) getQuestions(partContents);
            if (onLoad != null) onLoad.finished(pos);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement OnLoad, because loadContentWeb reports to
        // it.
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
        // Dropped so a finished load does not report to a detached host.
        onLoad = null;
    }

    private void getQuestions(List<PartContent> partContentList) {
        // A fresh test flattens the questions of every content group, in order, into one list.
        if (!isContinue) {
            for (PartContent content : partContentList) listQuestion.addAll(content.getQuestions());
        }
        else {
            // Saved state is stored under "JLPT_N" + level + "_" + id; level 3 with id "abc" gives
            // "JLPT_N3_abc". Its question list replaces listQuestion outright.
            JLPTNewStateObject stateObject = new Gson().fromJson(QuestionDB.loadDataType("JLPT_N" + level + "_" + id),
                    JLPTNewStateObject.class);
            Type type = new TypeToken<List<Question>>(){}.getType();
            listQuestion = new Gson().fromJson(stateObject.getListQuestion2(), type);
        }

        // This local copy shadows the size field, which stays unset until setDataPager.
        int size = listQuestion.size();
        for (int i = 0; i < listQuestion.size(); i++) {
            ArrayList<Integer> list_number = new ArrayList<>(0);
            ArrayList<Integer> list_result_number = new ArrayList<>();
            List<QuestionContent> contentList = listQuestion.get(i).getContent();
            for (int j = 0; j < contentList.size(); j++) {
                list_number.add(50);
                // Stored plus one so that a 0-based index 2 compares equal to a chosen answer 3.
                int correct_answer = contentList.get(j).getCorrectAnswer() + 1;
                list_result_number.add(correct_answer);
            }
            listChooseAnswer2.add(list_number);
            listResultAnswer2.add(list_result_number);
        }

        String[] split_title = null;
        String[] split_content = null;
        if (isShowAnswer) {
            // Saved markup uses the getResultListTab2 layout: titles, "STRING", contents,
            // "STRING", explanations, with entries split on "TITLE" and "CONTENT".
            String result_content = QuestionDB.loadDataType("answer_tab_2");
            if (result_content != null && !result_content.isEmpty()) {
                String[] sentenceFirstList = result_content.split("STRING");
                String stringTitle = sentenceFirstList[0];
                String stringContent = sentenceFirstList[1];
                split_title = stringTitle.split("TITLE");
                split_content = stringContent.split("CONTENT");
            }

            if (number_sentence != null && !number_sentence.isEmpty()) {
                // A start sentence such as "3.2" opens question 3, so posQuesCurrent becomes 2.
                // Values that are not numbers, are 0, or exceed the question count are ignored.
                String[] sentenceArray = number_sentence.split("\\.");
                if (sentenceArray.length == 2) {
                    int last = 0;
                    try {
                        last = Integer.parseInt(sentenceArray[0].trim());
                    } catch (NumberFormatException ignored) {
                    }
                    if (last != 0 && last <= size) {
                        posQuesCurrent = last - 1;
                    }
                }
            }
        }

        int max_number_sentence = 0;
        for (int i = 0; i < size; i++) {
            Question item = listQuestion.get(i);
            if (item.getCorrectAnswers().size() > max_number_sentence)
                max_number_sentence = item.getCorrectAnswers().size();
            // The unanswered count starts at the total length of every getCorrectAnswers list and
            // is lowered for each restored choice.
            numberComplete = numberComplete + item.getCorrectAnswers().size();
            if (isContinue) {
                List<QuestionContent> contentList = item.getContent();
                for (int j = 0; j < contentList.size(); j++) {
                    QuestionContent content = contentList.get(j);
                    // A saved choice above 0 counts as answered. If it matches the correct number,
                    // its weight (or 1) is added and the score reported. The choice is also copied
                    // into the choice table.
                    if (content.getChooseAnswer() > 0) {
                        numberComplete--;
                        int _pos = content.getChooseAnswer();
                        if (_pos == listResultAnswer2.get(i).get(j)) {
                            List<Integer> scores = item.getScores();
                            if (scores != null && scores.size() > j) {
                                score = score + scores.get(j);
                            } else {
                                score++;
                            }
                            resultJLPT.resultPart2(score + "/" + listPartNew.get(1).getMaxScore(), null);
                        }

                        // The result markup is reported again after each restored choice, not just
                        // once at the end.
                        resultJLPT.getDetailPart2(getResultListTab2(), -1, -1);
                        listChooseAnswer2.get(i).set(j, content.getChooseAnswer());
                    }
                }
            } else {
                // Missing scores are reported as a size of 0 here, as the other score paths also
                // allow scores to be null.
                resultJLPT.getDetailPart2(getResultListTab2(), item.getScores() != null ? item.getScores().size() : 0, item.getID());
            }
        }

        // Restore the chosen answers from the saved result markup
        if (isShowAnswer && split_title != null) {
            // ii keeps title entries aligned with content entries, so split_content[ii] belongs to
            // the same sub-question.
            int ii = -1;
            for (String s : split_title) {
                ii++;
                if (!s.trim().isEmpty()) {
                    s = s.replaceAll("<div class='number-question'> ", "");
                    // After the prefix is removed, the first four characters hold the number
                    // label; from "<div class='number-question'> 2.1 </div>..." it takes "2.1 ".
                    String qc = s.substring(0, 4);
                    s = s.replaceAll(qc, "").trim();

                    String a = split_content[ii];
                    // The correct answer number is read from the text between "(/a)" and "(//a)",
                    // e.g. " 3 - text" gives 3. It is used when no choice was marked.
                    String c = a.substring(a.indexOf("(/a)") + 4, a.indexOf("(//a)")).trim();
                    int cr = 0;
                    try {
                        cr = Integer.parseInt(c.substring(0,c.indexOf("-")).trim());
                    } catch (NumberFormatException ignored) {
                    }

                    int pos_ans = 0;
                    // A colored bold tag appears only for an answered entry. Stripping the tags
                    // leaves "2-text", so pos_ans becomes 2.
                    if(s.contains("color")){
                        s = s.replaceAll("<.*?>", "").trim();
                        try {
                            pos_ans = Integer.parseInt(s.substring(0,s.indexOf("-")));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    String[] qc_split = qc.trim().split("\\.");
                    if(qc_split.length == 2){
                        int q = 0, c_index = 0;
                        try {
                            q = Integer.parseInt(qc_split[0].trim());
                            c_index = Integer.parseInt(qc_split[1].trim());
                        } catch (NumberFormatException ignored) {
                        }
                        // q and c_index are 1-based and must fall inside the list. An entry
                        // without a marked choice gets the correct answer stored as its choice.
                        if(q != 0 && c_index != 0 && q <= size && c_index <= listQuestion.get(q-1).getContent().size()){
                            listQuestion.get(q-1).getContent().get(c_index-1).setChooseAnswer(pos_ans != 0 ? pos_ans : cr);
                            listChooseAnswer2.get(q-1).set(c_index-1, (pos_ans != 0 ? pos_ans : cr));
                        }
                    }
                }
            }
        }

        // The pager touches views, so it is built on the UI thread.
        if(getActivity() != null) getActivity().runOnUiThread(() -> setDataPager(listQuestion));
    }

    /**
     * Ignored until setDataPager has created the pager and set size.
     */
    public void pagePos(int pos) {
        if (viewPager != null && size > pos) viewPager.setCurrentItem(pos);
    }

    /**
     * Returns early without a context. Each non-null question becomes one page, and count_part
     * numbers only those pages.
     */
    private void setDataPager(List<Question> listQuestion) {
        if(getContext() == null) return;
        viewPager = new Custom2ViewPager(getContext());
        viewPager.setId(R.id.view_pager);
        List<JLPTPartQuestionFragment> fragmentList = new ArrayList<>();
        size = listQuestion.size();

        String kind = "";
        boolean isNew;
        int count_part = 0, part = 0;
        for (Question item : listQuestion) {
            if (item != null) {
                isNew = false;
                if (item.getKind() != null && !item.getKind().isEmpty()) {
                    // A new part starts whenever the trimmed, lower-cased kind changes. Kinds "A",
                    // "a", "B" give parts 1, 1, 2 with isNew true, false, true, and an empty kind
                    // keeps the previous part.
                    if (!item.getKind().toLowerCase().trim().equals(kind)) {
                        kind = item.getKind().toLowerCase().trim();
                        part++;
                        isNew = true;
                    }
                }
                fragmentList.add(JLPTPartQuestionFragment.newInstance(count_part,
                        new Gson().toJson(item), size, chooseCallback, resetChooseListener, isShowAnswer, explainListener, 1, part, isNew, loadFinishCallback,
                        downloadFileListener, detailWordJLPTListener, speakerListener, clickDetailListener, grammarJLPTCallback));
                count_part++;
            }
        }
        mPageAdapter = new PagerJLPTAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(mPageAdapter);
        addFragment = false;
        int finalSize = fragmentList.size();
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        if (getActivity() != null) getActivity().runOnUiThread(() -> {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            viewPager.setLayoutParams(params);
            layout_content.addView(viewPager);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // On each page change, the adapter marks the new page, clears its audio and
                    // hides the explanation of the page being left. Then posQuestion is updated.
                    if (mPageAdapter != null) {
                        mPageAdapter.setPosSelected(i);
                        mPageAdapter.clearAudio(i);
                        if(posQuestion != -1) mPageAdapter.hideExplain(posQuestion);
                    }
                    posQuestion = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Called after the listener is added, so moving to posQuesCurrent runs onPageSelected
            // and updates posQuestion.
            setTabPosStart(finalSize);
        });
    }

    /**
     * Retries every 100 ms until the adapter exists. Page 0 is already current and raises no
     * selection event, so it is marked by hand.
     */
    private void setTabPosStart(int finalSize) {
        if (mPageAdapter != null) {
            if (posQuesCurrent > 0) {
                viewPager.setCurrentItem(posQuesCurrent, false);
            } else {
                mPageAdapter.setPosSelected(0);
                posQuestion = 0;
            }
        } else new Handler().postDelayed(() -> setTabPosStart(finalSize), 100);
    }

    private void checkSigInAndGetAccessToken() {
        // prefUser comes from BaseFragment.
        if (prefUser.isLogin()) {
            accessToken = prefUser.getUserToken();
            email = prefUser.getUserEmail();
        }
    }

    /**
     * Produces the layout that getQuestions parses in review mode: titles, contents and
     * explanations joined by "STRING".
     */
    private String getResultListTab2() {
        String resultTitle = getResultTitleList();
        String resultContent = getResultContentList();
        String resultExplain = getResultExplainList();

        return resultTitle + "STRING" + resultContent + "STRING" + resultExplain;
    }

    /**
     * Each sub-question gives "<div class='number-question'> q.s </div>", numbered from 1. If
     * answered, a bold "n-answer" follows, green when n equals correct + 1 and red otherwise.
     * Every entry ends with "TITLE".
     */
    private String getResultTitleList() {
        StringBuilder titles = new StringBuilder();
        int index = 0;
        for (Question item : listQuestion) {
            int index2 = 0;
            List<QuestionContent> content = item.getContent();
            for (QuestionContent content1 : content) {
                index2++;
                String textAnswer = "<div class='number-question'> " + (index + 1) + "." + (index2) + " </div>";
                int result = content1.getChooseAnswer();
                if (result > 0) {
                    String color = result == content1.getCorrectAnswer() + 1 ? "style='color:rgba(64,192,0)'" : "style='color:rgba(240,73,0)'";
                    // The chosen number is 1-based, so the answer text is read at result - 1.
                    textAnswer += "<b " + color + ">" + result + "-" + content1.getAnswers().get(result - 1) + "</b>";
                }
                titles.append(textAnswer);
                titles.append("TITLE");
            }
            index++;
        }

        return titles.toString();
    }

    /**
     * Each entry holds the question between "(/)" and "(//)" and the correct answer "n - text"
     * between "(/a)" and "(//a)". Optional image and general audio, image and reading tags follow,
     * and each entry ends with "CONTENT". Every entry but the first starts with an extra "<br>".
     */
    private String getResultContentList() {
        StringBuilder resultContent = new StringBuilder();
        int index = 0, index2 = 0, answer;
        for (Question item : listQuestion) {
            index2 = 0;
            for (QuestionContent item2 : item.getContent()) {
                resultContent.append(index != 0 || index2 != 0 ? "<br>" : "");
                resultContent.append("<br>");
                resultContent.append(questionText);
                resultContent.append(":(/) ");
                resultContent.append(item2.getQuestion());
                resultContent.append("(//)");

                answer = item2.getCorrectAnswer();
                resultContent.append("</br>");
                resultContent.append(correct_answer);
                resultContent.append(":(/a) ");
                resultContent.append(answer + 1);
                resultContent.append(" - ");
                resultContent.append(item2.getAnswers().get(answer));
                resultContent.append("(//a)");

                if(item2.getImage() != null && !item2.getImage().isEmpty()){
                    resultContent.append("</br>image:(/image) ");
                    resultContent.append(item2.getImage().trim());
                    resultContent.append("(//image)");
                }

                // General data belongs to the whole question, so it is repeated for each of its
                // sub-questions.
                General general = item.getGeneral();
                if(general != null){
                    if(general.getAudio() != null && !general.getAudio().isEmpty()){
                        resultContent.append("</br>general_audio:(/au_ge) ");
                        resultContent.append(general.getAudio().trim());
                        resultContent.append("(//au_ge)");
                    }

                    if(general.getImage() != null && !general.getImage().isEmpty()){
                        resultContent.append("</br>general_image:(/im_ge) ");
                        resultContent.append(general.getImage().trim());
                        resultContent.append("(//im_ge)");
                    }

                    if(general.getTxtRead() != null && !general.getTxtRead().isEmpty()){
                        resultContent.append("</br>general_read:(/re_ge) ");
                        resultContent.append(general.getTxtRead().trim());
                        resultContent.append("(//re_ge)");
                    }
                }

                resultContent.append("CONTENT");
                index2++;
            }
            index++;
        }

        return resultContent.toString();
    }

    private String getResultExplainList() {
        StringBuilder resultExplain = new StringBuilder();
        boolean isHtml = false;
        for (Question item : listQuestion) {
            for (QuestionContent content : item.getContent()) {
                // Picks the explanation for the current language. The string "null" is written as
                // " NULL ", so every sub-question still gets one " EXPLAIN "-terminated entry in
                // line with the titles.
                String explainAnswer = GlobalHelper.getExplain(content.getExplainAll(), language);
                if (!explainAnswer.equals("null")) {
                    isHtml = explainAnswer.contains("<p>") || explainAnswer.contains("<br>");
                    resultExplain.append("<br>");
                    resultExplain.append(explainText);
                    resultExplain.append(":(/e) ");
                    resultExplain.append(explainAnswer);
                    resultExplain.append("(//e)");
                    // A closing break is added only when the text has no "<p>" or "<br>" of its
                    // own.
                    resultExplain.append(isHtml ? "" : "</br>");
                }
                else {
                    resultExplain.append(" NULL ");
                }
                resultExplain.append(" EXPLAIN ");
            }
        }
        return resultExplain.toString();
    }

    /**
     * JSON of the current questions, including every chosen answer set so far.
     */
    public String getListQuestion(){
        return new Gson().toJson(listQuestion);
    }

    /**
     * Reads part 1 of listPartNew, so it works only after loadContentWeb has filled that list.
     */
    public long getMinScore() {
        return listPartNew.get(1).getMinScore();
    }

    /**
     * These adapter calls do nothing until the pager has been built.
     */
    public void replaceFragment() {
        if(mPageAdapter != null) mPageAdapter.replaceFragment();
    }

    public void setDownloaded(int pos, String path) {
        if(mPageAdapter != null) mPageAdapter.setDownloaded(pos, path);
    }

    public void setDownloadedError(int pos){
        if(mPageAdapter != null) mPageAdapter.setDownloadedError(pos);
    }

    /**
     * Shows the explanation of the page tracked by onPageSelected or setTabPosStart.
     */
    public void showExplain() {
        if(posQuestion != -1 && mPageAdapter != null) mPageAdapter.showExplain(posQuestion);
    }

    public void setDetailVocabs(int pos, String name, WordJSONObject req) {
        if(mPageAdapter != null) mPageAdapter.setDetailVocabs(pos, name, req);
    }

    public void setGrammarAnalyzer(int pos, String req) {
        if(mPageAdapter != null) mPageAdapter.setGrammarAnalyzer(pos, req);
    }

    /**
     * These listeners are handed to every page fragment in setDataPager, so they must be in place
     * before loading.
     */
    private void setListener(NumberAnswerListener explainListener, DownloadJLPTFileListener downloadFileListener, WordReviewListener detailWordListener,
                             StringCallback speakerListener, StringCallback clickDetailListener, GrammarAnalysCallback grammarCallback){
        this.explainListener = explainListener;
        this.downloadFileListener = downloadFileListener;
        this.detailWordListener = detailWordListener;
        this.speakerListener = speakerListener;
        this.clickDetailListener = clickDetailListener;
        this.grammarCallback = grammarCallback;
    }

    /**
     * Used by chooseCallback when the last page is answered and nothing is left unanswered.
     */
    public void setReplacePage(ReplacePage replacePage) {
        this.replacePage = replacePage;
    }

    /**
     * Needed before loading, because getQuestions and the answer callbacks call resultJLPT without
     * a null check.
     */
    public void setResultJLPT(ResultJLPT resultJLPT) {
        this.resultJLPT = resultJLPT;
    }
}
