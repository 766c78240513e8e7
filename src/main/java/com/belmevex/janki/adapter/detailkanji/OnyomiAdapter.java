/*
 * Lists each onyomi reading of a kanji as a row holding the reading, a nested list of vocabulary
 * entries and a "more" link. On every bind, the reading's values are flattened into
 * ItemKanjiExampleObject entries. Each entry takes hanviet, word, reading and only the first
 * meaning, with that meaning's examples serialised to a JSON string with Gson. The ViewHolder then
 * builds a fresh OnyomiItemAdapter for the nested RecyclerView, passing along the shared
 * TextToSpeech and the report details. The "more" link opens ExampleWordActivity with the reading
 * and its id.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.ExampleWordActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.ItemKanjiExampleObject;
import com.belmevex.janki.model.on.OnyomiObject;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OnyomiAdapter extends RecyclerView.Adapter<OnyomiAdapter.ViewHolder> {
    private final List<OnyomiObject> objectList;
    private final Activity context;
    private final TextToSpeech textToSpeech;
    private final int id_user;
    private final int type;
    private final ReportKanjiCallback reportKanjiListener;

    /**
     * id_user, type and the callback are not used here; they are only forwarded to each row's
     * nested adapter.
     */
    public OnyomiAdapter(List<OnyomiObject> onyomiObjects, Activity context, TextToSpeech textToSpeech, int id_user, int type, ReportKanjiCallback reportKanjiListener) {
        this.objectList = onyomiObjects;
        this.context = context;
        this.textToSpeech = textToSpeech;
        this.id_user = id_user;
        this.type = type;
        this.reportKanjiListener = reportKanjiListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kunyomi_onyomi, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < getItemCount()) {
            OnyomiObject object = objectList.get(position);
            holder.tv_word.setText(object.getWord());
            // key_on is read from the text view at click time and trimmed, giving the word bound
            // to this holder without surrounding whitespace.
            holder.detailKanjiMoreTv.setOnClickListener(v -> {
                String key_on = holder.tv_word.getText().toString().trim();
                Intent intent = new Intent(context, ExampleWordActivity.class);
                intent.putExtra("key_on", key_on);
                intent.putExtra("id", object.getId());
                context.startActivity(intent);
                AnimationHelper.openActivity(context);
            });
            // The list is rebuilt on every bind, so scrolling a row back into view repeats the
            // flattening and the Gson serialisation.
            List<ItemKanjiExampleObject> itemObjectList = new ArrayList<>();
            for (int j = 0; j < objectList.get(position).getValues().size(); j++) {
                String hanviet = (objectList.get(position).getValues().get(j).getNameValuePairs().getH());
                // Only the first entry of M is read, so any other meanings of the same word are
                // ignored.
                String mean = (objectList.get(position).getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getMean());
                String w = objectList.get(position).getValues().get(j).getNameValuePairs().getW();
                String p = objectList.get(position).getValues().get(j).getNameValuePairs().getP();
                // In Vietnamese the Sino-Vietnamese reading hanviet is kept and entries missing any
                // of hanviet, p, w or mean are skipped; other languages keep every entry with
                // hanviet set to "" even when fields are null.
                if (LocaleManager.getLanguagePref(context).equals("vi")) {

                    if (hanviet != null && p != null && w != null && mean != null) {
                        if (objectList.get(position).getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
                            // Examples are passed on as a JSON string of their values list, not as
                            // objects; when there are none the string is empty.
                            String exampleStr = new Gson().toJson(objectList.get(position).getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues());
                            itemObjectList.add(new ItemKanjiExampleObject(w, p, hanviet, mean, exampleStr));
                        } else {
                            itemObjectList.add(new ItemKanjiExampleObject(w, p, hanviet, mean, ""));
                        }
                    }
                } else {
                    if (objectList.get(position).getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples() != null) {
                        String exampleStr = new Gson().toJson(objectList.get(position).getValues().get(j).getNameValuePairs().getM().getValues().get(0).getNameValuePairs().getExamples().getValues());
                        itemObjectList.add(new ItemKanjiExampleObject(w, p, "", mean, exampleStr));
                    } else {
                        itemObjectList.add(new ItemKanjiExampleObject(w, p, "", mean, ""));
                    }

                }

            }
            // The reading word goes in as the nested adapter's key and the row's id as idKanji.
            holder.setData(context, itemObjectList, object.getKanji(), object.getWord(), textToSpeech,id_user,type,reportKanjiListener,object.getId());

        }

    }

    @Override
    public int getItemCount() {
        // Every reading gets a row; unlike the kunyomi adapters there is no cap of three.
        return objectList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_word;
        private final RecyclerView rvItemOnyomi;
        /**
         * Each holder owns its pool, so nested rows are recycled only within this holder's list
         * and never across onyomi rows.
         */
        private final RecyclerView.RecycledViewPool viewPool
                = new RecyclerView.RecycledViewPool();
        private final TextView detailKanjiMoreTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_word = itemView.findViewById(R.id.tv_word);
            rvItemOnyomi = itemView.findViewById(R.id.rv_item_kunyomi_onyomi);
            detailKanjiMoreTv = itemView.findViewById(R.id.detail_kanji_more_tv);

        }

        /**
         * Creates a new nested adapter on every call. The "more" link is made visible first, then
         * hidden when the nested adapter's click callback reports a position of 3 or less.
         */
        public void setData(Activity context, List<ItemKanjiExampleObject> list, String kanji, String key, TextToSpeech textToSpeech,
                            int id_user, int type, ReportKanjiCallback reportKanjiCallback, int idKanji) {
            OnyomiItemAdapter adapter = new OnyomiItemAdapter(list, context, kanji, key, textToSpeech, id_user, type, reportKanjiCallback, idKanji);
            detailKanjiMoreTv.setVisibility(View.VISIBLE);
            adapter.setOnItemClick(position -> {
                if (position <= 3){
                    detailKanjiMoreTv.setVisibility(View.GONE);
                }
            });
            // A new vertical LinearLayoutManager is set each time. setHasFixedSize tells the
            // RecyclerView that adapter changes do not alter its size.
            rvItemOnyomi.setLayoutManager(new LinearLayoutManager(context));
            rvItemOnyomi.setHasFixedSize(true);
            rvItemOnyomi.setAdapter(adapter);
            rvItemOnyomi.setRecycledViewPool(viewPool);
        }
    }
}
