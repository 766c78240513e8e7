/*
 * Renders a list of kunyomi readings, one row per KunyomiObject, each with a nested list of its
 * meanings. onBindViewHolder flattens every value of a reading into ItemKanjiExampleObject rows
 * and passes them to the row holder, which shows them through a new KunyomiItemAdapter. A tap on a
 * row's "more" view opens ExampleWordActivity for that reading. The activity, speech engine, user
 * id, type and report callback given to the constructor are shared by every row and passed down
 * unchanged.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.ExampleWordActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.ItemKanjiExampleObject;
import com.belmevex.janki.model.kun.ExpKunJSONObject;
import com.belmevex.janki.model.kun.KunyomiObject;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class KunyomiAdapter extends RecyclerView.Adapter<KunyomiAdapter.ViewHolder> {

    /**
     * Used both to start ExampleWordActivity and as the context for the nested adapters and the
     * language check.
     */
    private final Activity context;
    private final List<KunyomiObject> kunyomiObjects;
    private final TextToSpeech textToSpeech;
    private final int id_user;
    private final int type;
    private final ReportKanjiCallback reportKanjiListener;

    public KunyomiAdapter(Activity context, List<KunyomiObject> kunyomiObjects, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener) {
        this.context = context;
        this.kunyomiObjects = kunyomiObjects;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
    }

    @Override
    public KunyomiAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new KunyomiAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_kunyomi_onyomi, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(KunyomiAdapter.ViewHolder viewHolder, final int i) {
        // getItemCount is the size of kunyomiObjects, so this guard holds for any position
        // RecyclerView binds and skips the bind otherwise.
        if (i < getItemCount()) {
            KunyomiObject kunyomiObject = kunyomiObjects.get(i);
            viewHolder.tv_word.setText(kunyomiObject.getWord());
            // The key sent is read back from the row's text view, trimmed, and the id comes from
            // the captured kunyomiObject. Since a new listener is set on every bind, a recycled
            // row always opens the reading it currently shows.
            viewHolder.detailKanjiMoreTv.setOnClickListener(v -> {
                String key_kun = viewHolder.tv_word.getText().toString().trim();
                Intent mIntent = new Intent(context, ExampleWordActivity.class);
                mIntent.putExtra("key_kun", key_kun);
                mIntent.putExtra("id", kunyomiObject.getId());
                context.startActivity(mIntent);
                // Called after startActivity, so the transition it applies follows the launch.
                AnimationHelper.openActivity(context);
            });

            // One entry per value of the reading. For example, a reading with three values yields
            // three rows in the nested list.
            List<ItemKanjiExampleObject> example = new ArrayList<>();
            for (int j = 0; j < kunyomiObjects.get(i).getValues().size(); j++) {
                String hanviet = kunyomiObject.getValues().get(j).getNameValuePairs().getH();
                // Only the first meaning, get(0), of each value is used, so every value must have
                // at least one meaning or this line throws.
                String mValue = kunyomiObject.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean();
                String w = kunyomiObject.getValues().get(j).getNameValuePairs().getW();
                String p = kunyomiObject.getValues().get(j).getNameValuePairs().getP();
                ExpKunJSONObject.Examples examples = kunyomiObject.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples();
                // The hanviet reading is kept only when the language preference is "vi"; for every
                // other language it is replaced by an empty string.
                if (LocaleManager.getLanguagePref(context).equals("vi")) {
                    // The test is on the examples object itself. When it is present, its values
                    // list is serialized by Gson into a JSON string, which travels with the row
                    // and is decoded further down the chain. When it is absent, an empty string is
                    // stored instead.
                    if (examples != null) {
                        List<ExpKunJSONObject.Value__> value__List = kunyomiObject.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues();
                        String listJson = new Gson().toJson(value__List);
                        example.add(new ItemKanjiExampleObject(w, p, hanviet, mValue, listJson));
                    } else {
                        example.add(new ItemKanjiExampleObject(w, p, hanviet, mValue, ""));
                    }
                } else {
                    // Same two branches as above, but the hanviet slot is filled with an empty
                    // string. With language "en", a value with w, p and examples becomes
                    // ItemKanjiExampleObject(w, p, "", mean, json).
                    if (examples != null) {
                        List<ExpKunJSONObject.Value__> value__List = kunyomiObject.getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues();
                        String listJson = new Gson().toJson(value__List);
                        example.add(new ItemKanjiExampleObject(w, p, "", mValue, listJson));
                    } else {
                        example.add(new ItemKanjiExampleObject(w, p, "", mValue, ""));
                    }
                }
            }

            // Passes the kanji, word and id of this reading along with the rows, so the nested
            // adapter knows which reading every entry belongs to.
            viewHolder.setData(context, example, kunyomiObject.getKanji(), kunyomiObject.getWord(), textToSpeech, id_user, type, reportKanjiListener, kunyomiObject.getId());
        }
    }

    @Override
    public int getItemCount() {
        return kunyomiObjects.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final RecyclerView rvItemKunyomi;
        private final TextView tv_word;
        private final TextView detailKanjiMoreTv;
        /**
         * One pool per row holder, reused by that row's nested list across rebinds.
         */
        private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

        public ViewHolder(View itemView) {
            super(itemView);
            tv_word = itemView.findViewById(R.id.tv_word);
            rvItemKunyomi = itemView.findViewById(R.id.rv_item_kunyomi_onyomi);
            detailKanjiMoreTv = itemView.findViewById(R.id.detail_kanji_more_tv);
        }

        /**
         * Builds a new KunyomiItemAdapter and vertical layout manager on each bind, so the nested
         * list is rebuilt from the given example rows every time.
         */
        public void setData(Activity context, List<ItemKanjiExampleObject> example, String kanji, String word, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener, int id) {
            KunyomiItemAdapter viewItemAdapter = new KunyomiItemAdapter(example, kanji, word, context, textToSpeech, id_user, type, reportKanjiListener, id);
            rvItemKunyomi.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            rvItemKunyomi.setHasFixedSize(true);
            rvItemKunyomi.setAdapter(viewItemAdapter);
            rvItemKunyomi.setRecycledViewPool(viewPool);
        }
    }
}
