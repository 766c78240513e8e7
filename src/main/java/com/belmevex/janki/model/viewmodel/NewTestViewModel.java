/*
 * Keeps one exam, parsed as ObjectJLPT, in a MutableLiveData shared by the screens that observe
 * it. getObjectJLPT fetches by id through loadTestNewContent. If the fetch yields null, it falls
 * back to a downloaded local file for premium users, and it reports each outcome to the listener
 * as a code from 1 to 5. The question getters read from whatever value is current and return null
 * until one is set. loadContentTest installs an object directly, and loadLastContentTest swaps in
 * the saved state from NewsOfflineDB using the same shared id.
 */
package com.belmevex.janki.model.viewmodel;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belmevex.janki.asynctask.exam.loadTestNewContent;
import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.ObjectJLPT;
import com.belmevex.janki.model.exam.PartContent;
import com.belmevex.janki.model.exam.PartNew;
import com.belmevex.janki.model.exam.Questions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class NewTestViewModel extends ViewModel {
    /**
     * Starts empty, which forces a load on the first getObjectJLPT call; loadLastContentTest also
     * uses it as the database key.
     */
    private String id = "";

    /**
     * A reload replaces this with a new instance, so observers of an earlier instance stop
     * receiving updates and must observe the newly returned one.
     */
    private MutableLiveData<ObjectJLPT> testObject;

    public MutableLiveData<ObjectJLPT> getObjectJLPT(String id, Activity activity, int level, OnItemClickListener onItemClickListener) {
        // Reuses the cached data only when the same non-empty id already has a non-null value. For
        // example, a second call with id "12" after a successful load returns at once, but a retry
        // after a failed load (value null) fetches again.
        if (testObject == null || testObject.getValue() == null || this.id.isEmpty() || !this.id.equals(id)) {
            testObject = new MutableLiveData<>();
            this.id = id;
            // Runs on the thread pool with GlobalHelper.MYTEST_JLPT_CONTENT_QUESTION plus id as
            // the request. A null result takes the local-file path; any other result is parsed as
            // JSON.
            new loadTestNewContent(null, result -> {
                if (result == null) {
                    PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "com.belmevex.janki");
                    // For level 3, the downloaded-exam list must contain "(JLPT_N3)", and the file
                    // read is "Mytest_JLPT_N3/test_<id>.json".
                    if (preferenceHelper.isPremium() && preferenceHelper.getDownloadExam().contains("(JLPT_N" + level + ")")) {
                        // premium with downloaded exam => read from local file
                        String json = GlobalHelper.readData(activity, "Mytest_JLPT_N" + level + "/" + "test_" + id + ".json");
                        try {
                            //Convert JSONstringObject -> DataObject
                            ObjectJLPT objectJLPT = new Gson().fromJson(json, ObjectJLPT.class);
                            // Code 1 means the local file parsed.
                            testObject.setValue(objectJLPT);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(1);
                            }//read success
                        } catch (JsonSyntaxException e) {
                            // Code 2 means the local file was not valid ObjectJLPT JSON; the value
                            // is cleared so the next call reloads.
                            e.printStackTrace();
                            testObject.setValue(null);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(2);
                            }//read fail
                        }
                    } else {
                        // Code 3 covers a user who is not premium or has not downloaded this
                        // level; there is no data to show.
                        testObject.setValue(null);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(3);
                        }//read fail
                    }
                } else {
                    // Code 4 means the fetched JSON parsed, and code 5 means it did not.
                    try {
                        //convert json to object
                        ObjectJLPT objectJLPT = new Gson().fromJson(result, ObjectJLPT.class);
                        testObject.setValue(objectJLPT);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(4);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        testObject.setValue(null);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(5);
                        }
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, GlobalHelper.MYTEST_JLPT_CONTENT_QUESTION.concat(id));
        }
        // Returns the LiveData at once; when a load is started, its value arrives later through
        // setValue.
        return testObject;
    }

    //get list question
    public Questions getNewQuestion() {
        // Returns null both before any load and after a failed one.
        if (testObject != null && testObject.getValue() != null) {
            return testObject.getValue().getQuestions();
        } else {
            return null;
        }
    }

    public List<PartNew> getNewParts() {
        if (testObject != null && testObject.getValue() != null) {
            // Assumes getQuestions() on a loaded value is non-null.
            return testObject.getValue().getQuestions().getPartNews();
        } else {
            return null;
        }
    }

    public List<PartContent> getContentQuestion(int part) {
        if (testObject != null && testObject.getValue() != null) {
            // part is a zero-based index into the parts list; an out-of-range index throws
            // IndexOutOfBoundsException.
            return testObject.getValue().getQuestions().getPartNews().get(part).getContent();
        } else {
            return null;
        }
    }

    public void loadLastContentTest() {
        // testObject must already exist, from getObjectJLPT or loadContentTest, before this is
        // called, because the result is written into it. The id is read when the background task
        // runs.
        new loadLastContentTest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Installs an already-built object without fetching. setValue must run on the main thread. A
     * later getObjectJLPT call with the same key reuses this object if it is non-null.
     */
    public void loadContentTest(String key, ObjectJLPT objectJLPT) {
        testObject = new MutableLiveData<>();
        id = key;
        testObject.setValue(objectJLPT);
    }

    private class loadLastContentTest extends AsyncTask<Void, Void, JlptDB> {

        @Override
        protected JlptDB doInBackground(Void... voids) {
            // Runs off the main thread and looks up the saved row by the current id.
            return NewsOfflineDB.getDataTest(id);
        }

        @Override
        protected void onPostExecute(JlptDB jlptDB) {
            super.onPostExecute(jlptDB);
            // save_state holds ObjectJLPT JSON; a missing row, a null state or bad JSON all set
            // the value to null.
            if (jlptDB != null && jlptDB.getSave_state() != null) {
                try {
                    ObjectJLPT objectJLPT = new Gson().fromJson(jlptDB.getSave_state(), ObjectJLPT.class);
                    testObject.setValue(objectJLPT);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    testObject.setValue(null);
                }
            } else {
                testObject.setValue(null);
            }

        }
    }

}
