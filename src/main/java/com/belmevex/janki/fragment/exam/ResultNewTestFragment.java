/*
 * Shows the score sheet for a finished or past JLPT-style test and, for a fresh attempt, records
 * it in the recent-test history. A test object is loaded either from a saved result file (history
 * tab) or from the "test_object" entry in QuestionDB, and setupResult fills the header.
 * analysisData then runs on a worker thread: it rebuilds each sub-question's chosen answer from
 * the detail1–detail3 HTML strings and groups scores by lesson type. It posts setupData and
 * setupTvScore to the UI thread, and those set kquaTotal, max and isPassed. Only after that does
 * the posted history-save step read those fields, write the result and answer files, and update
 * the history list.
 */
package com.belmevex.janki.fragment.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.exam.JLPTNewFormTestActivity;
import com.belmevex.janki.asynctask.GetBitmapTask;
import com.belmevex.janki.database.QuestionDB;
import com.belmevex.janki.database.TypePracticeDB;
import com.belmevex.janki.fragment.BaseFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.exam.ReplaceDetailJLPT;
import com.belmevex.janki.model.exam.AnalysisResultObject;
import com.belmevex.janki.model.exam.DataJSONObject;
import com.belmevex.janki.model.exam.ObjectJLPT;
import com.belmevex.janki.model.exam.PartContent;
import com.belmevex.janki.model.exam.PartNew;
import com.belmevex.janki.model.exam.Question;
import com.belmevex.janki.model.exam.QuestionContent;
import com.belmevex.janki.model.exam.QuestionItem;
import com.belmevex.janki.model.exam.Questions;
import com.belmevex.janki.model.exam.TypePracticeItem;
import com.belmevex.janki.model.viewmodel.NewTestViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ResultNewTestFragment extends BaseFragment {

	/**
	 * The host context is cast to this listener in onAttach, and the answer button calls
	 * onReplace(true) on it.
	 */
	private ReplaceDetailJLPT replaceDetailJLPT;
	/**
	 * Set only when the host is a JLPTNewFormTestActivity and cleared in onDetach, so worker
	 * threads copy it into a local and check for null before using it.
	 */
	private JLPTNewFormTestActivity activity;

	@BindView(R.id.tv5)
	TextView tvDateEn;
	@BindView(R.id.tv4)
	TextView tvDateJp;
	@BindView(R.id.tvName)
	TextView tvName;
	@BindView(R.id.tvLevel)
	TextView tvLv;
	@BindView(R.id.tvScoreW)
	TextView tvScoreW;
	@BindView(R.id.tvScoreR)
	TextView tvScoreR;
	@BindView(R.id.tvScoreL)
	TextView tvScoreL;
	@BindView(R.id.tvScoreTotal)
	TextView tvScoreTotal;
	@BindView(R.id.tvPassed)
	TextView tvPassed;
	@BindView(R.id.layout_certificate)
	RelativeLayout rlCertificate;
	@BindView(R.id.tvTitleScoreR)
	TextView tvTitleScoreR;
	@BindView(R.id.tvTitleScoreV)
	TextView tvTitleScoreV;
	@BindView(R.id.btnShare)
	CardView btnShare;
	@BindView(R.id.btnAnswer)
	CardView btnAnswer;
	@BindString(R.string.data_mytest)
	String data_mytest;

	@BindString(R.string.read_2)
	String read_2;
	@BindString(R.string.listen_2)
	String listen_2;
	@BindString(R.string.grammar_2)
	String grammar_2;
	@BindString(R.string.vocabulary_2)
	String vocabulary_2;
	@BindString(R.string.result_tb2)
	String result_tb2;
	@BindString(R.string.result_tb2_2)
	String result_tb2_2;

	@BindDrawable(R.drawable.bg_button_blue_intro)
	Drawable bg_button_blue_intro;

	/**
	 * Questions of the loaded test, set by setupResult; the answer button reads its part count and
	 * setupTvScore reads its pass score.
	 */
	private Questions question;
	private int level, titlePos;
	private DataJSONObject.JLPT jlptObject;
	/**
	 * max and kquaTotal are the summed possible and earned scores from setupTvScore, which the
	 * history entry then stores as total and correct.
	 */
	private int max = 0;
	private int kquaTotal = 0;
	/**
	 * Picks which result file under Mytest_recently_jlpt is read when isHistoryTab is set.
	 */
	private int idHistoryNumber;
	private boolean isHistory, isHistoryTab, isPassed;
	/**
	 * Guards the history save so it happens once per attempt; it survives recreation through
	 * onSaveInstanceState.
	 */
	private boolean isHistorySaved;
	private String id = "";
	/**
	 * Raw HTML answer details, one per part; part 0 uses detail1, part 1 detail2, part 2 detail3.
	 */
	private String detail1, detail2, detail3;
	private String title;

	/**
	 * Packs every value into the argument bundle under fixed keys; onCreate reads back the ones it
	 * uses with defaults of 0, false or null.
	 */
	public static ResultNewTestFragment newInstance(String id, int level, String kqua1, String kqua2, String kqua3,
													String detail1, String detail2, String detail3, int titlePos,
													boolean isHistory, boolean isHistoryTab, int idHistory, String title) {
		Bundle args = new Bundle();
		args.putString("ID", id);
		args.putInt("LEVEL", level);
		args.putInt("TITLE", titlePos);
		args.putBoolean("IS_HISTORY_TAB", isHistoryTab);
		args.putBoolean("IS_HISTORY", isHistory);
		args.putInt("ID_HISTORY", idHistory);
		args.putString("KQUA1", kqua1);
		args.putString("KQUA2", kqua2);
		args.putString("KQUA3", kqua3);
		args.putString("DETAIL1", detail1);
		args.putString("DETAIL2", detail2);
		args.putString("DETAIL3", detail3);
		args.putString("TITLE_TEXT", title);
		ResultNewTestFragment fragment = new ResultNewTestFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the saved-history flag first, so a recreated fragment does not add the same
		// attempt to history again.
		if (savedInstanceState != null)
			isHistorySaved = savedInstanceState.getBoolean("IS_HISTORY_SAVED", false);
		if (getArguments() != null) {
			id = getArguments().getString("ID");
			level = getArguments().getInt("LEVEL", 0);
			detail1 = getArguments().getString("DETAIL1");
			detail2 = getArguments().getString("DETAIL2");
			detail3 = getArguments().getString("DETAIL3");
			isHistory = getArguments().getBoolean("IS_HISTORY", false);
			isHistoryTab = getArguments().getBoolean("IS_HISTORY_TAB", false);
			idHistoryNumber = getArguments().getInt("ID_HISTORY", 0);
			titlePos = getArguments().getInt("TITLE", 0);
			title = getArguments().getString("TITLE_TEXT");

			// In history mode the test object comes from the view model, and each non-null
			// emission is stored as JSON under "test_object", inserting or updating depending on
			// whether the key exists. onViewCreated later reads it back from there.
			if (isHistory) {
				// activity is already set here because onAttach runs before onCreate.
				NewTestViewModel jlptViewModel = ViewModelProviders.of(activity).get(NewTestViewModel.class);
				jlptViewModel.getObjectJLPT(id, activity, level, null).observe(this, objectJLPT -> {
					if (objectJLPT == null) return;
					if (QuestionDB.checkExistDataType("test_object")) {
						QuestionDB.updateDataType("test_object", new Gson().toJson(objectJLPT));
					} else {
						QuestionDB.saveDataType(new QuestionItem("test_object", new Gson().toJson(objectJLPT)));
					}
				});
			} else {
				// Tao 1 bai thi
				preferenceHelper.setDidTestNumber(preferenceHelper.getDidTestNumber(1) + 1, 1);
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView
			(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_jlptresult_test, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);

		// The history tab reads a past attempt from result<idHistoryNumber>.json under the app
		// files directory. The other path reads the object cached under "test_object".
		if (isHistoryTab) {
			String result = activity != null ? GlobalHelper.readData(activity, "Mytest_recently_jlpt/" + "result" + idHistoryNumber + ".json") : "";
			ObjectJLPT objectJLPT = new Gson().fromJson(result, ObjectJLPT.class);
			setupResult(objectJLPT);
			new Thread(() -> analysisData(objectJLPT.getQuestions().getPartNews()))
					.start();
		} else {
			String data = QuestionDB.loadDataType("test_object");
			ObjectJLPT object = null;
			// A malformed cached JSON is ignored, leaving object null so nothing is shown or
			// saved.
			try {
				object = new Gson().fromJson(data, ObjectJLPT.class);
			} catch (JsonSyntaxException ignored) {
			}
			if (object != null) {
				setupResult(object);
				ObjectJLPT finalObject = object;
				new Thread(() -> {
					analysisData(finalObject.getQuestions().getPartNews());
					// Both this runnable and the one analysisData posts come from the same worker
					// thread, so they run in order. The save therefore sees the kquaTotal, max and
					// isPassed values set by setupTvScore.
					JLPTNewFormTestActivity currentActivity = activity;
					if (currentActivity != null)
						currentActivity.runOnUiThread(() -> {
							if (!isHistory && !isHistorySaved) {
								isHistorySaved = true;
								Type type = new TypeToken<ArrayList<DataJSONObject.Item>>() {
								}.getType();
								// The entry name is built from level and the 1-based test number,
								// for example level 3 and titlePos 0 give "N3 - Test 1".
								String title = "N" + level + " - Test " + (titlePos + 1);
								DataJSONObject.Item finalItem = new Gson().fromJson("{" +
										"\"name\": \"" + title + "\"," +
										"\"isPass\": " + isPassed + "," +
										"\"isNewTest\": true," +
										"\"correct\": " + kquaTotal + "," +
										"\"id_jlpt\": \"" + id + "\"," +
										"\"level\": " + level + "," +
										"\"title_pos\": " + titlePos + "," +
										"\"total\": " + max +
										"}", DataJSONObject.Item.class);
								// The history string is a run of "(n)" tokens, one per saved
								// attempt. The new id starts at 10 and rises past every id already
								// present, for example "(11)(10)" yields 12.
								String timeHistory = preferenceHelper.getHistory("recently_jlpt", 3);
								List<DataJSONObject.Item> itemList;
								int timeHistoryInt = 10;
								while (timeHistory.contains("(" + timeHistoryInt + ")")) {
									timeHistoryInt++;
								}
								// A missing or empty stored list starts a fresh list and creates
								// the row, so the updateDataType call further down has a row to
								// write into.
								if (!TypePracticeDB.checkExistDataType("recently_jlpt", 3) ||
										TypePracticeDB.loadDataType("recently_jlpt", 3).isEmpty()) {
									itemList = new ArrayList<>();
									TypePracticeDB.saveDataType(new TypePracticeItem("recently_jlpt", ""), 3);
								} else {
									itemList = new Gson().fromJson(TypePracticeDB.loadDataType("recently_jlpt", 3), type);
								}
								List<DataJSONObject.Item> takeItems = new ArrayList<>();
								if (!itemList.isEmpty()) {
									// The list is capped at 20 entries, newest first. With 20 or
									// more stored, only the first 19 are kept before the new item
									// is put at index 0.
									if (itemList.size() >= 20) {
										int i = 0;
										for (DataJSONObject.Item it : itemList) {
											takeItems.add(it);
											if (++i == 19) break;
										}
									} else {
										takeItems.addAll(itemList);
									}
								}
								finalItem.setIdHistory(timeHistoryInt);
								takeItems.add(0, finalItem);

								// The new id is prefixed to the token string, so "(11)(10)"
								// becomes "(12)(11)(10)".
								timeHistory = "(" + timeHistoryInt + ")" + timeHistory;
								preferenceHelper.setHistory(timeHistory, "recently_jlpt", 3);
								TypePracticeDB.updateDataType("recently_jlpt", new Gson().toJson(takeItems), 3);

								//Luu result objectjlpt cho doan lam bai
								//Tạo ra thư mục chính
								File file1 = new File(currentActivity.getFilesDir(), "Mytest_recently_jlpt");
								if (!file1.exists()) {
									file1.mkdirs();
								}
								GlobalHelper.writeToData(currentActivity, "Mytest_recently_jlpt" + "/" + "result" + timeHistoryInt + ".json", new Gson().toJson(finalObject));

								//Luu answer user cho jlpt
								boolean resultAnswer = GlobalHelper.writeToData(currentActivity, "Mytest_recently_jlpt/" + "answer" + timeHistoryInt + ".json",
										QuestionDB.loadDataType("JLPT_N" + level + "_" + id));
								// If writing the answer file fails, it is retried once after 200
								// ms using a Handler created on the UI thread.
								if (!resultAnswer) {
									int finalTimeHistory = timeHistoryInt;
									new Handler().postDelayed(() -> {
										GlobalHelper.writeToData(currentActivity, "Mytest_recently_jlpt" + "/" + "answer" + finalTimeHistory + ".json",
												QuestionDB.loadDataType("JLPT_N" + level + "_" + id));
									}, 200);
								}
							}

						});
				}).start();
			}
		}

		btnAnswer.setBackground(bg_button_blue_intro);
		btnShare.setBackground(bg_button_blue_intro);

	}

	/**
	 * Stores the questions for later use and fills the header text views.
	 */
	private void setupResult(ObjectJLPT objectJLPT) {
		question = objectJLPT.getQuestions();
		//thiet lap tv top
		setupTvTop();
	}

	/**
	 * Thiet lap text view ngay gio
	 */
	private void setupTvTop() {
		// The dates shown are the current device date, not a date stored with the test. Both
		// patterns come from string resources and are formatted with Locale.ENGLISH.
		Calendar calendarDate = Calendar.getInstance();
		String dateJp = new SimpleDateFormat(getString(R.string.result_tv4), Locale.ENGLISH).format(calendarDate.getTime());
		// Appends the Japanese weekday name in parentheses after the formatted date.
		switch (calendarDate.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				dateJp = dateJp.concat(" (日曜日)");
				break;
			case Calendar.MONDAY:
				dateJp = dateJp.concat(" (月曜日)");
				break;
			case Calendar.TUESDAY:
				dateJp = dateJp.concat(" (火曜日)");
				break;
			case Calendar.WEDNESDAY:
				dateJp = dateJp.concat(" (水曜日)");
				break;
			case Calendar.THURSDAY:
				dateJp = dateJp.concat(" (木曜日)");
				break;
			case Calendar.FRIDAY:
				dateJp = dateJp.concat(" (金曜日)");
				break;
			case Calendar.SATURDAY:
				dateJp = dateJp.concat(" (土曜日)");
				break;
		}
		tvDateJp.setText(dateJp);
		String dateEn = new SimpleDateFormat(getString(R.string.result_tv5), Locale.ENGLISH).format(calendarDate.getTime());
		tvDateEn.setText("Test Date ".concat(dateEn));
		tvLv.setText(String.format(Locale.getDefault(), "N%d", level));
		setUserName(prefUser.getUserName());
	}

	/**
	 * A null or empty name falls back to a fixed literal.
	 */
	public void setUserName(String name) {
		if (name != null && !name.isEmpty())
			tvName.setText(name);
		else
			tvName.setText("Migii");
	}

	@OnClick({R.id.btnShare, R.id.btnAnswer})
	void onClick(View view) {
		// The click action runs as the callback of a scale animation to 0.96.
		AnimationHelper.ScaleAnimation(view, () -> {
			switch (view.getId()) {
				case R.id.btnShare:
					shareImageResult();
					break;
				case R.id.btnAnswer:
					// The answer review opens only when every part has its detail string: detail1
					// and detail2 for a two-part test, and all three otherwise. If one is missing,
					// an error toast is shown instead.
					if (question.getPartNews().size() == 2) {
						if (detail1 != null && detail2 != null) {
							replaceDetailJLPT.onReplace(true);
						} else {
							Toast.makeText(activity, getString(R.string.show_error_result_jlpt), Toast.LENGTH_SHORT).show();
						}

					} else {
						if (detail1 != null && detail2 != null && detail3 != null) {
							replaceDetailJLPT.onReplace(true);
						} else {
							Toast.makeText(activity, getString(R.string.show_error_result_jlpt), Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}, 0.96f);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement ReplaceDetailJLPT; otherwise this cast throws
		// ClassCastException.
		replaceDetailJLPT = (ReplaceDetailJLPT) context;
		if (context instanceof JLPTNewFormTestActivity) {
			activity = (JLPTNewFormTestActivity) context;
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("IS_HISTORY_SAVED", isHistorySaved);
	}

	/**
	 * Hands the certificate layout to GetBitmapTask on the shared thread-pool executor and logs a
	 * tracker event.
	 */
	public void shareImageResult() {
		new GetBitmapTask(activity, false).executeOnExecutor
				(AsyncTask.THREAD_POOL_EXECUTOR, rlCertificate);
		trackerEvent("jlpt_prepare", "share_image");
	}

	/**
	 * Runs on a worker thread and touches views only through the final runOnUiThread post.
	 */
	private void analysisData(List<PartNew> lst) {
		List<Question> questions = new ArrayList<>();

		// Xử lý chọn đáp án của thí sinh
		int part = 0;
		// Each part is flattened into one list of questions, so the question numbers in a detail
		// string are 1-based positions across all contents of that part.
		for (PartNew partNew : lst) {
			List<Question> subQuestions = new ArrayList<>();
			for (PartContent partContent : partNew.getContent()) {
				List<Question> questionPart = partContent.getQuestions();
				for (Question q : questionPart) {
					// Every previous choice is reset to 0 and explanations cleared, so unanswered
					// items count as unchosen.
					for (QuestionContent qc : q.getContent()) {
						qc.setChooseAnswer(0);
						qc.setExplainAll(null);
					}
				}
				subQuestions.addAll(questionPart);
			}
			int questionCount = subQuestions.size();
			String detail = null;

			//Phan tach result chi tiet bai lam
			if (part == 1) {
				detail = detail2;
			} else if (part == 2) {
				detail = detail3;
			} else {
				detail = detail1;
			}

			String[] results = null;
			if (detail != null && !detail.isEmpty()) {
				// Only the text before the first "STRING" marker is used, and it is split into one
				// piece per question at each "TITLE".
				String[] words = detail.split("STRING");
				results = words[0].split("TITLE");
			}
			if (results != null) {
				for (String result : results) {
					if (!result.trim().isEmpty()) {
						result = result.replaceAll("<div class='number-question'> ", "");
						// The first four characters after the prefix are the question label, for
						// example "3.2 " for question 3, sub-question 2.
						String question = result.substring(0, 4);
						result = result.replaceAll(question, "").trim();
						int choice = 0;
						//Kiem tra xem cau hoi da dc chon chua
						if (result.contains("color")) {
							result = result.replaceAll("<.*?>", "").trim();
							try {
								choice = Integer.parseInt(result.substring(0, result.indexOf("-")));
							} catch (NumberFormatException e) {
								choice = 0;
							}
						}
						String[] q = question.trim().split("\\.");
						// The label must split into exactly two numbers. A zero or unparsable part
						// skips the piece, as does a number beyond the part's question or
						// sub-question count.
						if (q.length == 2) {
							int questionNumber = 0;
							int subNumber = 0;
							try {
								questionNumber = Integer.parseInt(q[0].trim());
								subNumber = Integer.parseInt(q[1].trim());
							} catch (NumberFormatException e) {
								questionNumber = 0;
							}
							if (questionNumber != 0 && subNumber != 0) {
								//Cap nhat cau tra loi
								if (questionNumber <= questionCount) {
									if (subNumber <= subQuestions.get(questionNumber - 1).getContent().size()) {
										subQuestions.get(questionNumber - 1).getContent().get(subNumber - 1).setChooseAnswer(choice);
									}
								}
							}
						}
					}
				}
			}
			questions.addAll(subQuestions);
			part++;
		}

		//Analysis result
		List<AnalysisResultObject> analysisResultObjectArrayList = new ArrayList<>();

		// Results are grouped by lesson type from GlobalHelper.getKindLesson, and within a group
		// by question kind. Each kind keeps correct and total counts, and the group sums the
		// weighted score and the maximum score.
		for (Question question : questions) {
			List<QuestionContent> questionContentList = question.getContent();
			String typeLesson = GlobalHelper.getKindLesson(getContext(), question.getKind());
			AnalysisResultObject analysisResultObject = null;
			boolean existed = false;
			for (AnalysisResultObject a : analysisResultObjectArrayList) {
				if (a.getTypeLesson().equals(typeLesson)) {
					existed = true;
					analysisResultObject = a;
					break;
				}
			}
			if (!existed) {
				analysisResultObject = new AnalysisResultObject();
				analysisResultObject.setTypeLesson(typeLesson);
				analysisResultObjectArrayList.add(analysisResultObject);
			}
			// The three branches do the same tally: the first for a new group, the second for an
			// existing kind, and the third for a new kind within an existing group.
			if (analysisResultObject.getResultList() == null || analysisResultObject.getResultList().isEmpty()) {
				List<AnalysisResultObject.ResultObject> resultObjectList = new ArrayList<>();

				List<Integer> scores = question.getScores();
				int correct = 0;
				int num = 0;
				for (int ss = 0; ss < questionContentList.size(); ss++) {
					// Each sub-question is weighted by the score at the same index in getScores,
					// defaulting to 1 when the list is null or shorter.
					int score = 1;
					if (scores != null && scores.size() > ss) {
						score = scores.get(ss);
					}
					QuestionContent quesContent = questionContentList.get(ss);
					// Choices are 1-based and correctAnswer is 0-based. correctAnswer 2 matches
					// choose 3, and 0 (unanswered) never counts.
					if (quesContent.getChooseAnswer() > 0 && quesContent.getChooseAnswer() == quesContent.getCorrectAnswer() + 1) {
						correct++;
						analysisResultObject.setScore(analysisResultObject.getScore() + score);
					}
					num++;
					analysisResultObject.setScoreTotal(analysisResultObject.getScoreTotal() + score);
				}
				resultObjectList.add(new AnalysisResultObject.ResultObject(question.getKind(), correct, num));
				analysisResultObject.setResultList(resultObjectList);
			} else {
				boolean existed2 = false;
				List<AnalysisResultObject.ResultObject> resultObjectList = analysisResultObject.getResultList();

				for (AnalysisResultObject.ResultObject r : resultObjectList) {
					if (r.getType().equals(question.getKind())) {
						List<Integer> scores = question.getScores();
						int correct = r.getCorrect();
						int num = r.getTotal();

						for (int ss = 0; ss < questionContentList.size(); ss++) {
							int score = 1;
							if (scores != null && scores.size() > ss) {
								score = scores.get(ss);
							}
							QuestionContent quesContent = questionContentList.get(ss);
							if (quesContent.getChooseAnswer() > 0 && quesContent.getChooseAnswer() ==
									quesContent.getCorrectAnswer() + 1) {
								correct++;
								analysisResultObject.setScore(analysisResultObject.getScore() + score);
							}
							num++;
							analysisResultObject.setScoreTotal(analysisResultObject.getScoreTotal() + score);
						}
						r.setCorrect(correct);
						r.setTotal(num);
						existed2 = true;
						break;
					}
				}
				if (!existed2) {

					List<Integer> scores = question.getScores();
					int correct = 0;
					int num = 0;
					for (int ss = 0; ss < questionContentList.size(); ss++) {
						int score = 1;
						if (scores != null && scores.size() > ss) {
							score = scores.get(ss);
						}
						QuestionContent quesContent = questionContentList.get(ss);
						if (quesContent.getChooseAnswer() > 0 && quesContent.getChooseAnswer() == quesContent.getCorrectAnswer() + 1) {
							correct++;
							analysisResultObject.setScore(analysisResultObject.getScore() + score);
						}
						num++;
						analysisResultObject.setScoreTotal(analysisResultObject.getScoreTotal() + score);
					}
					resultObjectList.add(new AnalysisResultObject.ResultObject(question.getKind(), correct, num));
				}
			}
		}

		// setupData runs before setupTvScore. The history save queued afterward relies on
		// setupTvScore having run.
		JLPTNewFormTestActivity currentActivity = activity;
		if (currentActivity != null)
			currentActivity.runOnUiThread(() -> {
				setupData(analysisResultObjectArrayList);
				setupTvScore(analysisResultObjectArrayList);
			});
	}

	/*
	 * Thiet lap xem pass hay fail
	 * */
	private void setupTvScore(List<AnalysisResultObject> list) {
		// Totals are reset here because this method recomputes kquaTotal and max from scratch.
		kquaTotal = 0;
		max = 0;
		boolean pass;
		// At levels 4 and 5, reading is merged into the first section, so the reading score row is
		// hidden and the first title changes. That section must reach 39 and listening 20.
		if (level == 4 || level == 5) {
			tvScoreR.setVisibility(View.GONE);
			tvTitleScoreR.setVisibility(View.GONE);
			tvTitleScoreV.setText(result_tb2_2);
			int kquaV = 0, maxV = 0;
			int kquaL = 0, maxL = 0;
			for (AnalysisResultObject a : list) {
				if (a.getTypeLesson().equals(vocabulary_2) || a.getTypeLesson().equals(grammar_2)
						|| a.getTypeLesson().equals(read_2)) {
					kquaV += a.getScore();
					maxV += a.getScoreTotal();
				} else if (a.getTypeLesson().equals(listen_2)) {
					kquaL += a.getScore();
					maxL += a.getScoreTotal();
				}
				// Every group counts toward the overall total, including any whose lesson type
				// matches no section.
				kquaTotal += a.getScore();
				max += a.getScoreTotal();
			}
			tvScoreW.setText(String.format(Locale.getDefault(), "%d/%d", kquaV, maxV));
			tvScoreL.setText(String.format(Locale.getDefault(), "%d/%d", kquaL, maxL));
			pass = kquaV >= 39 && kquaL >= 20;
		} else {
			tvTitleScoreV.setText(result_tb2);
			int kquaV = 0, maxV = 0;
			int kquaR = 0, maxR = 0;
			int kquaL = 0, maxL = 0;
			for (AnalysisResultObject a : list) {
				if (a.getTypeLesson().equals(vocabulary_2) || a.getTypeLesson().equals(grammar_2)) {
					kquaV += a.getScore();
					maxV += a.getScoreTotal();
				} else if (a.getTypeLesson().equals(read_2)) {
					kquaR += a.getScore();
					maxR += a.getScoreTotal();
				} else if (a.getTypeLesson().equals(listen_2)) {
					kquaL += a.getScore();
					maxL += a.getScoreTotal();
				}
				kquaTotal += a.getScore();
				max += a.getScoreTotal();
			}
			tvScoreW.setText(String.format(Locale.getDefault(), "%d/%d", kquaV, maxV));
			tvScoreR.setText(String.format(Locale.getDefault(), "%d/%d", kquaR, maxR));
			tvScoreL.setText(String.format(Locale.getDefault(), "%d/%d", kquaL, maxL));
			pass = kquaV >= 20 && kquaR >= 20 && kquaL >= 20;
		}
		tvScoreTotal.setText(String.format(Locale.getDefault(), "%d/%d", kquaTotal, max));
		// Passing also needs the overall score to be strictly above the test's pass score, and
		// isPassed records the outcome for the history entry.
		if (pass && kquaTotal > question.getPassScore()) {
			isPassed = true;
			tvPassed.setText(getString(R.string.result_tb_pass));
		} else {
			isPassed = false;
			tvPassed.setText(getString(R.string.result_tb_notpass));
		}
	}

	private void setupData(List<AnalysisResultObject> list) {
		// The analysis JSON is stored in preferences even when viewing history; only the progress
		// build below is skipped.
		preferenceHelper.setAnalysisResult(new Gson().toJson(list));

		// neu xem lich su thi thoi
		if (isHistory) return;

		String jsonObject = "";
		try {
			// Reads the asset named by the data_mytest string. A read or parse failure leaves
			// dataJSONObject null, and the method returns once jlptObject is null.
			jsonObject = activity != null ? GlobalHelper.getStringFromAsset(activity, data_mytest) : "";
		} catch (IOException ignored) {
		}
		DataJSONObject dataJSONObject = null;
		if (!jsonObject.isEmpty()) {
			try {
				dataJSONObject = new Gson().fromJson(jsonObject, DataJSONObject.class);
			} catch (JsonSyntaxException ignored) {
			}
		}
		if (dataJSONObject != null) {
			// Levels 1–4 pick their own catalog, and any other level uses N5.
			switch (level) {
				case 1:
					jlptObject = dataJSONObject.getN1();
					break;
				case 2:
					jlptObject = dataJSONObject.getN2();
					break;
				case 3:
					jlptObject = dataJSONObject.getN3();
					break;
				case 4:
					jlptObject = dataJSONObject.getN4();
					break;
				default:
					jlptObject = dataJSONObject.getN5();
					break;
			}
		}
		if (jlptObject == null) return;
		List<DataJSONObject.Item> itemProgress = new ArrayList<>();

		for (AnalysisResultObject i : list) {
			for (AnalysisResultObject.ResultObject r : i.getResultList()) {
				// Kinds with no catalog entry are skipped.
				DataJSONObject.Item item = getItem(r.getType());
				if (item == null) continue;
				itemProgress.add(new Gson().fromJson("{" +
						"\"id\": " + item.getId() + "," +
						"\"key\": \"" + r.getType() + "\"," +
						"\"level\": " + level + "," +
						"\"number_ques\": " + item.getNumberQues() + "," +
						"\"progress\": " + r.getCorrect() * 100 / r.getTotal() + "," +
						"\"type\": " + item.getType() + "," +
						"\"correct\": " + r.getCorrect() + "," +
						"\"total\": " + r.getTotal() + "," +
						"\"name\": \"" + item.getName() + "\"" +
						"}", DataJSONObject.Item.class));
			}
		}

		Type type = new TypeToken<ArrayList<DataJSONObject.Item>>() {
		}.getType();

		List<DataJSONObject.Item> clone = new ArrayList<>();
		clone.addAll(itemProgress);

		if (clone.size() > 0) {
			// Sorts the copied progress items in ascending order of progress.
			Collections.sort(clone, (item1, item2) -> Integer.compare(item1.getProgress(), item2.getProgress()));
		}
	}

	/**
	 * Maps a kind to its lesson list and type id: vocabulary 1, grammar 2, reading 3, listening 4.
	 * It then returns the entry whose key matches the kind case-insensitively after trimming, or
	 * null.
	 */
	private DataJSONObject.Item getItem(String type) {
		DataJSONObject.Item item = null;
		List<DataJSONObject.Item> items = null;
		int typeId = 0;
		String lessonType = GlobalHelper.getKindLesson(getContext(), type);
		if (lessonType.equals(vocabulary_2)) {
			items = jlptObject.getVocabulary();
			typeId = 1;
		} else if (lessonType.equals(grammar_2)) {
			items = jlptObject.getGrammar();
			typeId = 2;
		} else if (lessonType.equals(read_2)) {
			items = jlptObject.getRead();
			typeId = 3;
		} else if (lessonType.equals(listen_2)) {
			items = jlptObject.getListen();
			typeId = 4;
		}
		if (items == null) return null;
		for (DataJSONObject.Item i : items) {
			if (i.getKey().toLowerCase().trim().equals(type.trim().toLowerCase())) {
				item = i;
				// The type id is set on the matched catalog entry itself, not on a copy.
				item.setType(typeId);
				break;
			}
		}
		return item;
	}

}
