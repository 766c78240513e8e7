/*
 * Shows every on-reading and kun-reading example for one kanji in two lists and lets the user
 * report an entry to a server. onCreate reads the kanji, its id and two JSON strings from the
 * intent and starts text-to-speech. setData then parses each JSON object key by key into reading
 * objects and gives each non-empty list its own adapter. Both adapters share the speech engine,
 * one view pool and the report callback. reportKanji posts form parameters on a thread pool, and
 * onPostExecute turns the reply into a toast; onDestroy releases the speech engine.
 */
package com.belmevex.janki.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.adapter.detail_example_kanji.ExampleAllKunAdapter;
import com.belmevex.janki.adapter.detail_example_kanji.ExampleAllOnAdapter;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PostDataHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.model.ReportKanji;
import com.belmevex.janki.model.kun.ExpKunJSONObject;
import com.belmevex.janki.model.kun.KunyomiObject;
import com.belmevex.janki.model.on.ExpOnJSONObject;
import com.belmevex.janki.model.on.OnyomiObject;
import com.belmevex.janki.view.appbar.HandleProfileViewBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExampleAllWordActivity extends BaseActivity {
  private RecyclerView rcvExampleOn;
  private RecyclerView rcvExampleKun;
  private String kanji;
  private String jsonDataOn;
  private String jsonDataKun;
  private JSONObject jsonObjectOn;
  private JSONObject jsonObjectKun;
  /**
   * One pool shared by both lists, so row views scrolled out of one list can be reused by the
   * other when their view types match.
   */
  private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
  private TextToSpeech textToSpeech;
  private int id;

  /**
   * Handed to both adapters, which call it with the kanji id, user id, report-type index and the
   * reported key and value.
   */
  private final ReportKanjiCallback reportKanjiListener = this::reportKanji;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_example_all_word);

    rcvExampleOn = findViewById(R.id.rcv_example_on);
    rcvExampleKun = findViewById(R.id.rcv_example_kun);

    TextView title = findViewById(R.id.tvTitle);
    Toolbar toolbar = findViewById(R.id.toolbar);
    TextView tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
    ImageView imgBack = findViewById(R.id.imgBack);

    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    new HandleProfileViewBehavior(findViewById(R.id.activity_example));

    Intent intent = getIntent();
    jsonDataOn = intent.getStringExtra("on");
    jsonDataKun = intent.getStringExtra("kun");
    kanji = intent.getStringExtra("kanji");
    // Becomes -1 when the caller sends no id, and is passed on unchanged to the reading objects
    // and adapters.
    id = intent.getIntExtra("id", -1);

    // Copies the layout's title text, trimmed, into the toolbar title view.
    tvToolbarTitle.setText(title.getText().toString().trim());

    // The init listener runs asynchronously, so the adapters built in setData may receive the
    // engine before the Japanese locale is applied.
    textToSpeech = new TextToSpeech(this, status -> {
      if (status == TextToSpeech.SUCCESS) {
        int result = textToSpeech.setLanguage(Locale.JAPAN);
        if (result == TextToSpeech.LANG_MISSING_DATA
            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
          Log.e("TTS", "Language not supported");
        }
      }
      else {
        Log.e("TTS", "Initialization failed");
      }
    });

    // Runs after textToSpeech is assigned, because the adapters built here take that field.
    setData();

    imgBack.setOnClickListener(v -> {
      finish();
      AnimationHelper.backActivity(this);
    });

    this.trackerScreen("Example All Word Screen");
  }

  /**
   * Each top-level key of the on JSON becomes one OnyomiObject, and each key of the kun JSON one
   * KunyomiObject, in the keys' iteration order. For example, an on object with keys "a" and "b",
   * whose values both map to ExpOnJSONObject with non-null values, yields a list of two. A key
   * whose value can't be read or has null values is skipped. A null intent string leaves its
   * section unparsed.
   */
  private void setData() {
    try {
      if (jsonDataOn != null) {
        jsonObjectOn = new JSONObject(jsonDataOn);
      }
      if (jsonDataKun != null) {
        jsonObjectKun = new JSONObject(jsonDataKun);
      }
    } catch (JSONException e) {
      jsonObjectOn = null;
    }
    if (jsonObjectOn != null) {
      List<OnyomiObject> onObjectList = new ArrayList<>();
      List<ExpOnJSONObject.Value> valueObject;
      Iterator<String> keys = jsonObjectOn.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        try {
          // jsonDataOn is reused as scratch space here and no longer holds the intent string. Gson
          // serializes the org.json value reflectively, and ExpOnJSONObject is mapped from that
          // text.
          jsonDataOn = new Gson().toJson(jsonObjectOn.get(key));
        } catch (JSONException e) {
          jsonDataOn = null;
        }
        if (jsonDataOn != null) {
          ExpOnJSONObject expOnJSONObject = null;
          try {
            expOnJSONObject = new Gson().fromJson(jsonDataOn, ExpOnJSONObject.class);
          } catch (JsonSyntaxException ignored) { }
          if (expOnJSONObject != null && expOnJSONObject.getValues() != null) {
            valueObject = expOnJSONObject.getValues();
            onObjectList.add(new OnyomiObject(key, kanji, id, valueObject));
          }
        }
      }
      // An empty list leaves rcvExampleOn with no adapter, so that section shows no rows.
      if (!onObjectList.isEmpty()) {
        setDataOn(onObjectList);
      }
    }
    if (jsonObjectKun != null) {
      List<KunyomiObject> kunObjectList = new ArrayList<>();
      List<ExpKunJSONObject.Value> valueObject;
      Iterator<String> keys = jsonObjectKun.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        try {
          // Same re-serialization as the on branch; jsonDataKun becomes per-key scratch text.
          jsonDataKun = new Gson().toJson(jsonObjectKun.get(key));
        } catch (JSONException e) {
          jsonDataKun = null;
        }
        if (jsonDataKun != null) {
          ExpKunJSONObject expKunJSONObject = null;
          try {
            expKunJSONObject = new Gson().fromJson(jsonDataKun, ExpKunJSONObject.class);
          } catch (JsonSyntaxException ignored) { }
          if (expKunJSONObject != null && expKunJSONObject.getValues() != null) {
            valueObject = expKunJSONObject.getValues();
            // The kun object receives the kanji string, as the on object does.
            kunObjectList.add(new KunyomiObject(key, valueObject, id, kanji));
          }
        }
      }
      if (!kunObjectList.isEmpty()) {
        setDataKun(kunObjectList);
      }
    }
  }

  /**
   * The list uses a vertical linear layout, and nested scrolling is off so the enclosing scrolling
   * parent scrolls instead of the list itself. The adapter gets the user id from prefUser, so
   * reports made from its rows carry that user.
   */
  private void setDataKun(List<KunyomiObject> kunObjectList) {
    rcvExampleKun.setLayoutManager(new LinearLayoutManager(this));
    // Tells RecyclerView that adapter content changes don't change the list's own size, so it can
    // skip a full relayout.
    rcvExampleKun.setHasFixedSize(true);
    rcvExampleKun.setNestedScrollingEnabled(false);
    rcvExampleKun.setAdapter(new ExampleAllKunAdapter(this, kunObjectList, textToSpeech, kanji, reportKanjiListener, prefUser.getUserID(), id));
    rcvExampleKun.setRecycledViewPool(viewPool);
  }

  private void setDataOn(List<OnyomiObject> onyomiObjectList) {
    rcvExampleOn.setLayoutManager(new LinearLayoutManager(this));
    rcvExampleOn.setHasFixedSize(true);
    rcvExampleOn.setNestedScrollingEnabled(false);
    rcvExampleOn.setAdapter(new ExampleAllOnAdapter(this, onyomiObjectList, textToSpeech, kanji, reportKanjiListener, prefUser.getUserID(), id));
    rcvExampleOn.setRecycledViewPool(viewPool);
  }

  /**
   * index picks the report type from the type_report_kanji array and must be within its bounds.
   * With idKanji 12, idUser 5 and index 0, params starts "id_kanji=12&id_user=5&type=" followed by
   * the array's first entry, then the content and description pairs.
   */
  private void reportKanji(int idKanji, int idUser, int index, String key, String value) {
    String[] typeReportKanji = getResources().getStringArray(R.array.type_report_kanji);
    String params = "id_kanji=" + idKanji + "&id_user=" + idUser + "&type=" + typeReportKanji[index] + "&content=" + key + "&description=" + value;
    PostDataHelper postDataHelper = new PostDataHelper("https://reports.example/jankiapi/reports/reportKanji", onPostExecute);
    // THREAD_POOL_EXECUTOR lets this request run alongside other AsyncTasks instead of waiting on
    // the default serial executor.
    postDataHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

  /**
   * Success needs a parseable reply with no err and a report status code of 200. A null reply,
   * unparseable text, an err value or any other code all show the loading-error toast.
   */
  private final StringCallback onPostExecute = s -> {
    if (s == null) {
      Toast.makeText(this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
      return;
    }
    ReportKanji reportKanji;
    try {
      reportKanji = new Gson().fromJson(s, ReportKanji.class);
    } catch (JsonSyntaxException e) {
      Toast.makeText(getApplicationContext(), getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
      return;
    }

    if (reportKanji.getErr() == null) {
      if (reportKanji.getReport().getStatusCode() == 200) {
        Toast.makeText(this, getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
      }
      else {
        Toast.makeText(this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
      }
    }
    else {
      Toast.makeText(this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
    }
  };

  @Override
  public void onDestroy() {
    // Stops any speech in progress and releases the engine when the activity goes away.
    if (textToSpeech != null) {
      textToSpeech.stop();
      textToSpeech.shutdown();
    }
    super.onDestroy();
  }

}
