/*
 * Keeps one exam, parsed as TestObj, in a MutableLiveData for observers. getTestObject fetches by
 * id through loadTestContent. When the fetch yields null, it falls back to a downloaded local file
 * for premium users or accounts, and it reports outcome codes 1 to 5 to the listener. getMeta and
 * getParts read the current value. loadContentTest sets an object directly, and
 * loadLastContentTest replaces the value with saved state from NewsOfflineDB keyed by the shared
 * id.
 */
package com.belmevex.janki.model.viewmodel;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belmevex.janki.asynctask.exam.loadTestContent;
import com.belmevex.janki.database.NewsOfflineDB;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.exam.JlptDB;
import com.belmevex.janki.model.exam.Meta;
import com.belmevex.janki.model.exam.Part;
import com.belmevex.janki.model.exam.TestObj;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class TestViewModel extends ViewModel {
    /**
     * Starts empty so the first getTestObject call always loads; loadLastContentTest also uses it
     * as the database key.
     */
    private String id = "";

    /**
     * A reload replaces this with a new instance, so callers must observe the instance each call
     * returns.
     */
    private MutableLiveData<TestObj> testObject;

    public MutableLiveData<TestObj> getTestObject(String id, Activity activity, int level, OnItemClickListener onItemClickListener) {
        // Reuses the cache only when the same non-empty id already holds a non-null value. A retry
        // after a failure, when the value is null, fetches again.
        if (testObject == null || testObject.getValue() == null || this.id.isEmpty() || !this.id.equals(id)) {
            testObject = new MutableLiveData<>();
            this.id = id;
            // Captures the instance created for this request so the callback can tell whether a
            // newer request has replaced it.
            final MutableLiveData<TestObj> requested = testObject;
            // Level 1 requests the full-test endpoint and other levels the regular test endpoint,
            // each with id appended, on the thread pool.
            new loadTestContent(null, result -> {
                // If getTestObject runs for id "7" and then "8" before "7" returns, testObject now
                // belongs to "8", so "7"'s result is dropped instead of overwriting it.
                if (requested != testObject) {
                    return;
                }
                if (result == null) {
                    // Reads two preference stores: the app store holds the premium flag and
                    // downloaded list, and the login store holds the account flag.
                    PreferenceHelper preferenceHelper = new PreferenceHelper(activity, "com.belmevex.janki");
                    PreferenceHelper userHelper = new PreferenceHelper(activity, "user_login");
                    // Either premium flag is enough, but the level must be listed as downloaded;
                    // for example, level 2 needs "(JLPT_N2)".
                    if ((preferenceHelper.isPremium() || userHelper.isPremiumAccount()) && preferenceHelper.getDownloadExam().contains("(JLPT_N" + level + ")")) {
                        // premium with downloaded exam => read from local file
                        String json = GlobalHelper.readData(activity, "Mytest_JLPT_N" + level + "/" + "test_" + id + ".json");
                        try {
                            //Convert JSONstringObject -> DataObject
                            TestObj testObj = new Gson().fromJson(json, TestObj.class);
                            // Code 1 means the local file parsed.
                            testObject.setValue(testObj);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(1);
                            }//read success
                        } catch (JsonSyntaxException e) {
                            // Code 2 means the local file held invalid TestObj JSON; clearing the
                            // value lets the next call reload.
                            e.printStackTrace();
                            testObject.setValue(null);
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(2);
                            }//read fail
                        }
                    } else {
                        // Code 3 covers a user with no premium flag or no download for this level.
                        testObject.setValue(null);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(3);
                        }//read fail
                    }
                } else {
                    // Code 4 means the fetched JSON parsed, and code 5 means it did not.
                    try {
                        //convert json to object
                        TestObj testObj = new Gson().fromJson(result, TestObj.class);
                        testObject.setValue(testObj);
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
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (level == 1 ? "https://jlpt.app.example/api/test-full/" : "https://jlpt.app.example/api/test/").concat(id));
        }
        // Returns at once; when a fetch was started, the value is filled in later.
        return testObject;
    }

    public Meta getMeta() {
        // Returns null before any load and after a failed one.
        if (testObject != null && testObject.getValue() != null) {
            return testObject.getValue().getMeta();
        } else {
            return null;
        }
    }

    public List<Part> getParts() {
        if (testObject != null && testObject.getValue() != null) {
            return testObject.getValue().getParts();
        } else {
            return null;
        }
    }

    public void loadLastContentTest() {
        // testObject must exist first, from getTestObject or loadContentTest, because
        // onPostExecute writes into it.
        new loadLastContentTest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the object without fetching; setValue requires the main thread. A later getTestObject
     * call with the same key reuses this object if it is non-null.
     */
    public void loadContentTest(String key, TestObj testObj) {
        testObject = new MutableLiveData<>();
        id = key;
        testObject.setValue(testObj);
    }

    private class loadLastContentTest extends AsyncTask<Void, Void, JlptDB> {

        @Override
        protected JlptDB doInBackground(Void... voids) {
            // Runs in the background and looks up the saved row by the current id.
            return NewsOfflineDB.getDataTest(id);
        }

        @Override
        protected void onPostExecute(JlptDB jlptDB) {
            super.onPostExecute(jlptDB);
            // save_state holds TestObj JSON; a missing row, a null state or bad JSON all clear the
            // value.
            if (jlptDB != null && jlptDB.getSave_state() != null) {
                try {
                    TestObj testObj = new Gson().fromJson(jlptDB.getSave_state(), TestObj.class);
                    testObject.setValue(testObj);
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
