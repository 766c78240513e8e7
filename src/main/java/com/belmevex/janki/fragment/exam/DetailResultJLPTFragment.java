/*
 * Builds a read-only review of a finished JLPT test, split into tabs by lesson kind. On view
 * creation it loads the stored test object and numbers and resets each question content part by
 * part. It restores chosen answers from that part's saved answer-sheet markup, then groups
 * questions by kind label into DetailResultObject tabs. A pager adapter creates one
 * JLPTDetailAnswer per tab from its group serialised to JSON, and caches it in partList. The
 * page-change listener and switchTabListener walk partList to pause, resume and sync pages. When a
 * result JSON string is supplied, the shown choices come from it instead of the restored markup.
 */
package com.belmevex.janki.fragment.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.database.QuestionDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.fragment.exam.detail.JLPTDetailAnswer;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.exam.IntegerDoubleListener;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.model.exam.DetailResultObject;
import com.belmevex.janki.model.exam.NumberAnswerObject;
import com.belmevex.janki.model.exam.ObjectJLPT;
import com.belmevex.janki.model.exam.PartContent;
import com.belmevex.janki.model.exam.PartNew;
import com.belmevex.janki.model.exam.Question;
import com.belmevex.janki.model.exam.QuestionContent;
import com.belmevex.janki.view.viewpager.Custom2ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResultJLPTFragment extends BaseFragment {
    @BindView(R.id.viewpager)
    Custom2ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;

    @BindColor(R.color.colorAccent)
    int colorAccent;
    @BindColor(R.color.colorAccentNight)
    int colorAccentNight;
    @BindColor(android.R.color.white)
    int colorWhite;

    /**
     * Held on the instance only and handed to each page the adapter creates; it is not stored in
     * the arguments.
     */
    private NumberAnswerListener answerClickListener;
    /**
     * One slot per tab, filled lazily by the adapter's getItem; the page and tab-switch listeners
     * skip null slots. It is sized in analysisData, so it stays null if the test object fails to
     * load.
     */
    private JLPTDetailAnswer[] partList;

    /**
     * Tab to open first, taken from the POS argument; 0 when absent.
     */
    private int tabPos = 0;
    /**
     * Result JSON from the RESULT argument; the empty string means choices come from the restored
     * answer-sheet markup.
     */
    private String result = "";

    public DetailResultJLPTFragment() {
    }

    /**
     * Only the position and result text go into the arguments; the listener is set straight on the
     * new instance.
     */
    public static DetailResultJLPTFragment newInstance(int position, NumberAnswerListener answerClickListener, String result) {
        Bundle args = new Bundle();
        args.putInt("POS", position);
        args.putString("RESULT", result);

        DetailResultJLPTFragment fragment = new DetailResultJLPTFragment();
        fragment.setArguments(args);
        fragment.setListener(answerClickListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            tabPos = getArguments().getInt("POS", 0);
            result = getArguments().getString("RESULT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_result_jlpt, container, false);
        ButterKnife.bind(this, view);

        // The test object is stored as JSON text; malformed text is caught and treated as no data,
        // leaving the pager without an adapter.
        String object = QuestionDB.loadDataType("test_object");
        ObjectJLPT objectJLPT = null;
        try {
            objectJLPT = new Gson().fromJson(object, ObjectJLPT.class);
        } catch (JsonSyntaxException ex) {
            objectJLPT = null;
        }
        if (objectJLPT != null && objectJLPT.getQuestions() != null)
            analysisData(objectJLPT.getQuestions().getPartNews());

        return view;
    }

    /**
     * Runs in three stages: per part, number and reset each content and restore choices from
     * markup; then group all questions by kind label; finally size partList and set up the pager.
     * Numbering restarts at 1 in each part, so a number like 3.2 is only unique within its part.
     */
    private void analysisData(List<PartNew> parts) {
        List<Question> questions = new ArrayList<>();

        int posP = 0;
        for (PartNew partNew : parts) {
            List<Question> qList = new ArrayList<>();
            List<PartContent> contentList = partNew.getContent();
            // Counts questions across all contents of the part, so the third question of the part
            // is number 3 even when it belongs to a later content.
            int qNumber = 1;
            for (PartContent content : contentList) {
                List<Question> qs = content.getQuestions();
                for (Question question : qs) {
                    // Sub-number within a question; a question with two contents gives 3.1 and
                    // 3.2.
                    int cNumber = 1;
                    List<QuestionContent> qcs = question.getContent();
                    for (QuestionContent qc : qcs) {
                        // 0 means no answer chosen; choices are 1-based and are filled in from the
                        // markup below.
                        qc.setChooseAnswer(0);
                        qc.setExplainAll(null);
                        qc.setNumber(qNumber + "." + cNumber);
                        // posP is the part's index in the list, starting at 0.
                        qc.setPosPart(posP);
                        qc.setKind(question.getKind());
                        cNumber++;
                    }
                    qNumber++;
                }
                qList.addAll(qs);
            }

            int sizeQ = qList.size();

            String strTab = "";
            // Part index 1 and 2 read the second and third saved sheets; index 0 and any index
            // above 2 read the first.
            switch (posP) {
                case 1: {
                    strTab = QuestionDB.loadDataType("answer_tab_2");
                    break;
                }
                case 2: {
                    strTab = QuestionDB.loadDataType("answer_tab_3");
                    break;
                }
                default: {
                    strTab = QuestionDB.loadDataType("answer_tab_1");
                    break;
                }
            }

            // Restore the chosen answers from the saved answer sheet markup
            String[] strDiv = null;
            // Only the text before the first STRING marker is used, and it is cut into one chunk
            // per question at each TITLE marker.
            if (strTab != null && !strTab.isEmpty()) {
                strDiv = strTab.split("STRING");
                strDiv = strDiv[0].split("TITLE");
            }
            if (strDiv != null) {
                for (String s : strDiv) {
                    if (!s.trim().isEmpty()) {
                        s = s.replaceAll("<div class='number-question'> ", "");
                        // The first four characters are taken as the number label, for example
                        // "3.2 ", and removed from the rest of the chunk.
                        String strQ = s.substring(0, 4);
                        s = s.replaceAll(strQ, "");
                        s = s.trim();

                        int posAnswer = 0;
                        // A chunk carrying a color attribute marks a chosen answer: after the tags
                        // are stripped, the digits before the first hyphen are the choice, so
                        // "2-..." gives 2. Chunks without it keep 0.
                        if (s.contains("color")) {
                            s = s.replaceAll("<.*?>", "");
                            s = s.trim();
                            try {
                                posAnswer = Integer.parseInt(s.substring(0, s.indexOf("-")));
                            } catch (NumberFormatException nfe) {
                                posAnswer = 0;
                            }
                        }
                        strQ = strQ.trim();
                        // Example: "3.2" gives pQ 3 and pC 2, which after the bounds checks set
                        // the choice on qList index 2, content index 1. Labels that don't parse,
                        // or that point past the part's questions or contents, are ignored.
                        String[] strPos = strQ.split("\\.");
                        if (strPos.length == 2) {
                            int pQ = 0;
                            int pC = 0;
                            try {
                                pQ = Integer.parseInt(strPos[0].trim());
                                pC = Integer.parseInt(strPos[1].trim());
                            } catch (NumberFormatException nfe) {
                                pQ = 0;
                                pC = 0;
                            }
                            if (pQ != 0 && pC != 0) {
                                if (pQ <= sizeQ) {
                                    pQ -= 1;
                                    if (pC <= qList.get(pQ).getContent().size()) {
                                        pC -= 1;
                                        qList.get(pQ).getContent().get(pC).setChooseAnswer(posAnswer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Parts are appended in order, so questions keeps part order; posP advances only after
            // this part's sheet has been read.
            questions.addAll(qList);
            posP++;
        }

        // One DetailResultObject per distinct kind label, in order of first appearance; each
        // becomes a tab titled with the label.
        List<DetailResultObject> rObjects = new ArrayList<>();
        for (Question q : questions) {
            DetailResultObject rObject = null;
            // Questions are grouped by the localised label, not the raw kind, so two kinds mapping
            // to the same label share a tab.
            String type = GlobalHelper.getKindLesson(getContext(), q.getKind());
            boolean isTypeExist = false;
            for (DetailResultObject rf : rObjects) {
                if (rf.getTypeLesson().equals(type)) {
                    rObject = rf;
                    isTypeExist = true;
                    break;
                }
            }
            if (!isTypeExist) {
                rObject = new DetailResultObject();
                rObject.setTypeLesson(type);
                rObjects.add(rObject);
            }
            // A new group starts a fresh answer list; an existing group gets this question's
            // entries appended in the else branch, built the same way.
            if (rObject.getAnswerList() == null || rObject.getAnswerList().isEmpty()) {
                List<NumberAnswerObject> noList = new ArrayList<>();
                for (QuestionContent qc : q.getContent()) {
                    NumberAnswerObject nao;
                    // Without result JSON, answered means a nonzero choice, and correct means the
                    // 1-based choice equals the stored correct answer plus one, since the correct
                    // answer is kept 0-based.
                    if (result.equals(""))
                        nao = new NumberAnswerObject(qc.getNumber(), qc.getChooseAnswer() != 0, qc.getChooseAnswer(),
                                qc.getChooseAnswer() == qc.getCorrectAnswer() + 1, qc.getCorrectAnswer() + 1, q.getID());
                    else {
                        // The content's sub-number picks the slot in the question's result list,
                        // so 3.2 reads index 1.
                        int i = Integer.parseInt(qc.getNumber().split("\\.")[1]) - 1;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The result JSON maps each question ID to an integer array read as
                            // text; -1 in a slot means that content was not answered. A
                            // JSONException, such as a missing ID, falls back to the restored
                            // choice.
                            String str = jsonObject.getString("" + q.getID());
                            List<Integer> list = new Gson().fromJson(str, new TypeToken<List<Integer>>(){}.getType());
                            nao = new NumberAnswerObject(qc.getNumber(), list.get(i) != -1,
                                list.get(i), qc.getChooseAnswer() == qc.getCorrectAnswer() + 1, qc.getCorrectAnswer() + 1, q.getID());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nao = new NumberAnswerObject(qc.getNumber(), qc.getChooseAnswer() != 0, qc.getChooseAnswer(),
                                    qc.getChooseAnswer() == qc.getCorrectAnswer() + 1, qc.getCorrectAnswer() + 1, q.getID());
                        }
                    }
                    // Part index and kind are copied so each entry keeps its origin after
                    // questions from several parts are grouped together.
                    nao.setPosPart(qc.getPosPart());
                    nao.setKind(qc.getKind());
                    noList.add(nao);
                }
                rObject.setAnswerList(noList);
            } else {
                List<NumberAnswerObject> noList = rObject.getAnswerList();
                for (QuestionContent qc : q.getContent()) {
                    NumberAnswerObject nao;
                    if (result.equals(""))
                        nao = new NumberAnswerObject(qc.getNumber(), qc.getChooseAnswer() != 0, qc.getChooseAnswer(),
                                qc.getChooseAnswer() == qc.getCorrectAnswer() + 1, qc.getCorrectAnswer() + 1, q.getID());
                    else {
                        int i = Integer.parseInt(qc.getNumber().split("\\.")[1]) - 1;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String str = jsonObject.getString("" + q.getID());
                            List<Integer> list = new Gson().fromJson(str, new TypeToken<List<Integer>>(){}.getType());
                            nao = new NumberAnswerObject(qc.getNumber(), list.get(i) != -1,
                                list.get(i), qc.getChooseAnswer() == qc.getCorrectAnswer() + 1, qc.getCorrectAnswer() + 1, q.getID());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nao = new NumberAnswerObject(qc.getNumber(), qc.getChooseAnswer() != 0, qc.getChooseAnswer(),
                                    qc.getChooseAnswer() == qc.getCorrectAnswer() + 1, qc.getCorrectAnswer() + 1, q.getID());
                        }
                    }
                    nao.setPosPart(qc.getPosPart());
                    nao.setKind(qc.getKind());
                    noList.add(nao);
                }
            }
        }
        // Created before the adapter so getItem has a slot per tab to cache in.
        partList = new JLPTDetailAnswer[rObjects.size()];
        setupViewPager(rObjects);
    }

    private void setupViewPager(List<DetailResultObject> resultObjects) {
        PartFragmentPagerAdapter partFragmentPagerAdapter = new PartFragmentPagerAdapter(getChildFragmentManager(), resultObjects);

        viewPager.setAdapter(partFragmentPagerAdapter);
        // Keeping every page within the offscreen limit keeps the fragments cached in partList
        // attached instead of being destroyed off screen.
        viewPager.setOffscreenPageLimit(resultObjects.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resumes the page at the selected index and pauses every other cached page by
                // calling their lifecycle methods directly; pages not yet created are skipped.
                int i = -1;
                for (JLPTDetailAnswer detailAnswer : partList) {
                    i++;
                    if (detailAnswer != null) {
                        if (position == i) {
                            detailAnswer.onResume();
                        } else {
                            detailAnswer.onPause();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tab titles come from getPageTitle, so each tab shows its lesson label; the saved tab is
        // selected afterwards.
        tab_layout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(tabPos);
    }

    private void setListener(NumberAnswerListener answerClickListener) {
        this.answerClickListener = answerClickListener;
    }

    /**
     * Passed to each page; when page pos1 switches to inner tab pos2, every other created page is
     * told to switch to pos2 too, keeping the pages in step.
     */
    private final IntegerDoubleListener switchTabListener = new IntegerDoubleListener() {
        @Override
        public void execute(int pos1, int pos2) {
            int i = -1;
            for (JLPTDetailAnswer detailAnswer : partList) {
                i++;
                if (detailAnswer != null) {
                    if (pos1 != i) {
                        detailAnswer.switchTab(pos2);
                    }
                }
            }
        }
    };

    private class PartFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private final List<DetailResultObject> detailResultList;

        PartFragmentPagerAdapter(FragmentManager supportFragmentManager, List<DetailResultObject> resultObjects) {
            // Only the visible page reaches the resumed state; onPageSelected also drives onResume
            // and onPause by hand.
            super(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.detailResultList = resultObjects;
        }

        @Override
        public int getCount() {
            return detailResultList.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (position < getCount()) {
                // A page is built once and reused from partList, receiving its group as JSON along
                // with the shared listeners and result text. Positions past the count return null.
                if (partList[position] == null) {
                    partList[position] = JLPTDetailAnswer.newInstance(position, new Gson().toJson(detailResultList.get(position)),
                            switchTabListener, answerClickListener, result);
                }
                return partList[position];
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return detailResultList.get(position).getTypeLesson();
        }
    }
}
