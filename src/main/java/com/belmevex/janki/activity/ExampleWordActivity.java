/*
 * Shows the examples for a single on or kun reading of a kanji and lets the user report an entry.
 * init wires the toolbar and the speech engine and reads key_on, key_kun and id from the intent.
 * getData then loads the kanji's DetailKanji row from DatabaseJanki by id and sets the title.
 * getJson picks the selected reading's entry out of the stored JSON and sets one adapter on the
 * list. Reports are posted and answered with toasts as in the report callback below, and onDestroy
 * shuts down the speech engine and closes the database.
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
import com.belmevex.janki.adapter.detail_example_kanji.ExampleWordKunAdapter;
import com.belmevex.janki.adapter.detail_example_kanji.ExampleWordOnAdapter;
import com.belmevex.janki.database.DatabaseJanki;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.PostDataHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.listener.StringCallback;
import com.belmevex.janki.model.DetailKanji;
import com.belmevex.janki.model.ReportKanji;
import com.belmevex.janki.model.kun.KunJSONObject;
import com.belmevex.janki.model.kun.KunRespone;
import com.belmevex.janki.model.on.OnJSONObject;
import com.belmevex.janki.model.on.OnRespone;
import com.belmevex.janki.view.GetAdmodView;
import com.belmevex.janki.view.appbar.HandleProfileViewBehavior;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ExampleWordActivity extends BaseActivity {
  private TextView tvTitle, tvToolbarTitle;
  private RecyclerView exampleWordRv;

  private String key_on;
  private String key_kun;
  private DatabaseJanki databaseJanki;
  private JSONObject jsonObjectOn;
  private JSONObject jsonObjectKun;
  private TextToSpeech textToSpeech;
  private int id;
  private DetailKanji detailKanji;

  private final ReportKanjiCallback reportKanjiListener = this::reportKanji;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_example_word);

    // The instance is discarded; only what its constructor does with this context and key takes
    // effect here.
    new PreferenceHelper(this, "id_admod");
    init();
    GetAdmodView.getBannerAdmod(this);
    this.trackerScreen("Example Word Screen");
  }

  private void init() {
    tvTitle = findViewById(R.id.tvTitle);
    exampleWordRv = findViewById(R.id.example_word_rv);

    Toolbar toolbar = findViewById(R.id.toolbar);
    tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
    ImageView imgBack = findViewById(R.id.imgBack);

    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    new HandleProfileViewBehavior(findViewById(R.id.activity_example));

    Intent intent = getIntent();
    key_on = intent.getStringExtra("key_on");
    id = intent.getIntExtra("id", -1);
    key_kun = intent.getStringExtra("key_kun");
    // The init listener runs asynchronously, so the adapter built in getJson may receive the
    // engine before the Japanese locale is applied.
    textToSpeech = new TextToSpeech(this, status -> {
      if (status == TextToSpeech.SUCCESS) {
        int result = textToSpeech.setLanguage(Locale.JAPAN);
        if (result == TextToSpeech.LANG_MISSING_DATA
            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
          Log.e("TTS", "Language not supported");
        }
        else {
          Log.e("TTS", "Somthing wrong");
        }
      }
      else {
        Log.e("TTS", "Initialization failed");
      }
    });

    imgBack.setOnClickListener(v -> {
      finish();
      AnimationHelper.backActivity(this);
    });

    // getData must run before getJson, because getJson reads detailKanji, which getData loads.
    getData();
    getJson();
  }

  /**
   * key_on wins when both extras are present. Both branches load the same row by id, and only the
   * reading appended to the title differs. If neither extra is set, detailKanji stays null.
   */
  private void getData() {
    databaseJanki = new DatabaseJanki(this);
    if (key_on != null) {
      tvTitle.setText(getResources().getString(R.string.example_detail_word) + key_on);
      tvToolbarTitle.setText(tvTitle.getText().toString().trim());
      detailKanji = databaseJanki.getExampleWord(id);
    }
    else if (key_kun != null) {
      tvTitle.setText(getResources().getString(R.string.example_detail_word) + key_kun);
      tvToolbarTitle.setText(tvTitle.getText().toString().trim());
      detailKanji = databaseJanki.getExampleWord(id);
    }
  }

  /**
   * The on and kun blocks run independently. If both keys were set, both would run, and the kun
   * adapter would replace the on adapter because they share exampleWordRv.
   */
  private void getJson() {
    if (key_on != null) {
      List<OnJSONObject> onJSONObjects;
      String jsonDataOn = detailKanji.getExempleOn();
      if (jsonDataOn != null) {
        try {
          jsonObjectOn = new JSONObject(jsonDataOn);
        } catch (JSONException e) {
          jsonObjectOn = null;
        }
      }
      if(jsonObjectOn != null)
        try {
          // get throws JSONException when key_on is not among the stored keys; that lands in the
          // catch below, and no adapter is set.
          jsonDataOn = new Gson().toJson(jsonObjectOn.get(key_on));
          onJSONObjects = new Gson().fromJson(jsonDataOn, OnRespone.class).getOnJSONObjects();
          String examples;
          // Only the first object's first value is checked for examples. When it has none, an
          // empty string is passed to the adapter instead of JSON text.
          if(onJSONObjects.get(0).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
            // The examples list is serialized back to a JSON string, so the adapter receives it as
            // text.
            examples = new Gson().toJson(onJSONObjects.get(0).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues());
          }
          else
            examples = "";
          // The adapter receives the reading key, the kanji text from the database row, the
          // examples JSON, the report callback, the kanji id and the user id.
          ExampleWordOnAdapter exampleOnWordAdapter = new ExampleWordOnAdapter(this, onJSONObjects, textToSpeech, key_on, detailKanji.getKanji(), examples, reportKanjiListener, id, prefUser.getUserID());
          exampleWordRv.setLayoutManager(new LinearLayoutManager(this));
          exampleWordRv.setAdapter(exampleOnWordAdapter);
        } catch (JSONException e) {
          Log.e("jsonDataOn", "" + e.getMessage());
        }
    }
    if (key_kun != null) {
      List<KunJSONObject> kunJSONObjects;
      String jsonDataKun = detailKanji.getExampleKun();
      if (jsonDataKun != null) {
        try {
          jsonObjectKun = new JSONObject(jsonDataKun);
        } catch (JSONException e) {
          jsonObjectKun = null;
        }
      }
      if(jsonObjectKun != null)
        try {
          // Same lookup as the on branch; a missing key_kun throws JSONException and is logged
          // below.
          jsonDataKun = new Gson().toJson(jsonObjectKun.get(key_kun));
          kunJSONObjects = new Gson().fromJson(jsonDataKun, KunRespone.class).getKunJSONObjects();
          String examples;
          if(kunJSONObjects.get(0).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
            examples = new Gson().toJson(kunJSONObjects.get(0).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues());
          }
          else
            examples = "";
          ExampleWordKunAdapter exampleKunWordAdapter = new ExampleWordKunAdapter(this, kunJSONObjects, textToSpeech, key_kun, detailKanji.getKanji(), examples, reportKanjiListener, id, prefUser.getUserID());
          exampleWordRv.setLayoutManager(new LinearLayoutManager(this));
          exampleWordRv.setAdapter(exampleKunWordAdapter);
        } catch (JSONException e) {
          Log.e("jsonDataKun", "" + e.getMessage());
        }
    }
  }

  /**
   * Builds the same form parameters as the report flow in ExampleAllWordActivity; index must lie
   * within the type_report_kanji array.
   */
  private void reportKanji(int idKanji, int idUser, int index, String key, String value) {
    String[] typeReportKanji = getResources().getStringArray(R.array.type_report_kanji);
    String params = "id_kanji=" + idKanji + "&id_user=" + idUser + "&type=" + typeReportKanji[index] + "&content=" + key + "&description=" + value;
    PostDataHelper postDataHelper = new PostDataHelper("https://reports.example/jankiapi/reports/reportKanji", onPostExecute);
    postDataHelper.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

  /**
   * Only a parseable reply with no err and a report status code of 200 shows the sent toast; every
   * other outcome shows the loading-error toast.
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
    } else {
      Toast.makeText(this, getString(R.string.loadingError), Toast.LENGTH_SHORT).show();
    }
  };

  @Override
  public void onDestroy() {
    if (textToSpeech != null) {
      textToSpeech.stop();
      textToSpeech.shutdown();
    }
    // Closes the database opened in getData; the null check covers the case where getData never
    // ran.
    if (databaseJanki != null) {
      databaseJanki.closeDatabase();
    }
    super.onDestroy();
  }
}
