/*
 * Renders one kanji's detail page as a fixed list of eight sections in a RecyclerView, and each
 * position has its own layout and holder type. Binding takes text from the DetailKanji model, the
 * favourite state from FavDB, the user's note from preferences and memory tips from the ikanji
 * lines. The on and kun example JSON is parsed while positions 4 and 5 are bound and kept in
 * fields, and positions 6 and 7 read those fields again, so those sections depend on the earlier
 * ones having been bound first. Sections without data are hidden or collapsed to zero height
 * instead of being removed from the count.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.ExampleAllWordActivity;
import com.belmevex.janki.activity.NoteActivity;
import com.belmevex.janki.asynctask.ProgressTaskPratice;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.fragment.bottom_sheet.SvgDrawFragment;
import com.belmevex.janki.fragment.bottom_sheet.SvgTutorialFragment;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.helper.PreferenceHelper;
import com.belmevex.janki.helper.StringHelper;
import com.belmevex.janki.listener.ReportKanjiCallback;
import com.belmevex.janki.model.DetailKanji;
import com.belmevex.janki.model.kun.ExpKunJSONObject;
import com.belmevex.janki.model.kun.KunyomiExample;
import com.belmevex.janki.model.kun.KunyomiObject;
import com.belmevex.janki.model.on.ExpOnJSONObject;
import com.belmevex.janki.model.on.OnyomiExample;
import com.belmevex.janki.model.on.OnyomiObject;
import com.belmevex.janki.multi_language.LocaleManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailKanjiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity context;
    private final DetailKanji detailKanji;
    /**
     * Passed unchanged into the on/kun reading objects and as the "id" extra of
     * ExampleAllWordActivity; the favourite, note, practice and report paths use
     * detailKanji.getId() instead.
     */
    private final int id;
    /**
     * Memory-tip lines scanned only in the Vietnamese section; a matching line is read as kanji
     * first, then an image name up to the second ';', then tip text after the last ';'.
     */
    private final String[] ikanji;
    private final TextToSpeech textToSpeech;
    private final PreferenceHelper preferenceHelper;
    private final ReportKanjiCallback reportKanjiListener;
    private final int id_user;
    /**
     * Example JSON parsed while binding positions 4 and 5 and read again by positions 6 and 7;
     * null means the data is absent, unparsable or not yet bound.
     */
    private JSONObject jsonObjectOn, jsonObjectKun;
    /**
     * Created anew in every onCreateViewHolder call, so readCursorData and likeClick work against
     * the most recently created instance and need at least one holder to exist first.
     */
    private FavDB favDB;
    
    
    public DetailKanjiAdapter(Activity context, DetailKanji detailKanji, int id,
                              String[] ikanji, TextToSpeech textToSpeech, ReportKanjiCallback report, int id_user) {
        this.context = context;
        this.detailKanji = detailKanji;
        this.id = id;
        this.ikanji = ikanji;
        this.textToSpeech = textToSpeech;
        this.reportKanjiListener = report;
        this.id_user = id_user;
        
        // Notes are read from a preference store named "note", keyed by the kanji id as a string
        // (used at position 3).
        preferenceHelper = new PreferenceHelper(context, "note");
    }
    
    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 7 map one-to-one onto view types 1 to 8; getItemCount returns 8, so the
        // -1 default is not reached through normal binding.
        switch (position) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            default:
                return -1;
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshes the shared favDB field before inflating, so the favourite code always uses the
        // database object of the last holder created.
        favDB = new FavDB(context);
        switch (viewType) {
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_1, parent, false);
                return new DetailViewHolder1(view1);
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_2, parent, false);
                return new DetailViewHolder2(view2);
            case 3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_3, parent, false);
                return new DetailViewHolder3(view3);
            case 4:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_4, parent, false);
                return new DetailViewHolder4(view4);
            case 5:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_5, parent, false);
                return new DetailViewHolder5(view5);
            case 6:
                View view6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_6, parent, false);
                return new DetailViewHolder6(view6);
            case 7:
                View view7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_7, parent, false);
                return new DetailViewHolder7(view7);
            case 8:
                View view8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_kanji_8, parent, false);
                return new DetailViewHolder8(view8);
            // Only types 1 to 8 come from getItemViewType, so this null branch is reached only for
            // a type outside that range.
            default:
                return null;
        }
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                DetailViewHolder1 detailViewHolder1 = (DetailViewHolder1) holder;

                // Loads the stored favourite status into detailKanji before any click, because
                // likeClick switches on that status.
                readCursorData(detailKanji, detailViewHolder1);
                String strokes = detailKanji.getStroke();
                // The buttons and stroke canvas are wired only when stroke data exists; with null
                // or empty strokes the favourite button gets no listener at all.
                if (strokes != null && !strokes.isEmpty()) {
                    detailViewHolder1.lnStroke.setVisibility(View.VISIBLE);
                    detailViewHolder1.btn_fav.setOnClickListener(v -> likeClick(detailKanji, detailViewHolder1.imgFav));
                    detailViewHolder1.btn_play.setOnClickListener(v -> {
                        SvgTutorialFragment svgTutorialFragment = SvgTutorialFragment.newInstance(strokes);
                        svgTutorialFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "svgTutorialFragment");
                    });
                    detailViewHolder1.btn_draw.setOnClickListener(v -> {
                        SvgDrawFragment svgDrawFragment = SvgDrawFragment.newInstance(strokes);
                        svgDrawFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "svgDrawFragment");
                    });
                    // Runs ProgressTaskPratice with the model's id, not the adapter's id field.
                    detailViewHolder1.btn_practice.setOnClickListener(v -> new ProgressTaskPratice(context, detailKanji.getId()).execute());
                    detailViewHolder1.detailKanjiStokesTv.init(strokes);
                    detailViewHolder1.btn_report_kanji.setOnClickListener(v -> {
                        // Report type 0 marks a report on the kanji itself; the reading sections
                        // pass 1 and the example sections pass 2 to their holders.
                        GlobalHelper.showDialogReportKanji(
                                context,
                                detailKanji.getKanji(),
                                detailKanji.getId(),
                                id_user,
                                0,
                                reportKanjiListener
                        );
                    });
                } else {
                    detailViewHolder1.lnStroke.setVisibility(View.GONE);

                    // Hiding the child views alone would leave the item's space; forcing the
                    // item's layout height to 0 removes the gap from the list.
                    ViewGroup.LayoutParams params = detailViewHolder1.itemView.getLayoutParams();
                    params.height = 0;
                    detailViewHolder1.itemView.setLayoutParams(params);

                    detailViewHolder1.detailKanjiStokesTv.setVisibility(View.GONE);
                }
                
                break;
            case 2:
                DetailViewHolder2 detailViewHolder2 = (DetailViewHolder2) holder;
                
                // A null meaning leaves the text view as inflated; otherwise the first letter is
                // upper-cased by StringHelper.
                String strMean = detailKanji.getMean();
                if (strMean != null) {
                    String nghia = StringHelper.upperCaseFirstLetter(strMean);
                    detailViewHolder2.detailKanjiMeanTv.setText(nghia);
                }
                
                detailViewHolder2.detailKanjiRadicals.setText(detailKanji.getRadical());
                detailViewHolder2.detailKanjiJlpt.setText(String.valueOf(detailKanji.getLevel()));
                detailViewHolder2.detailKanjiStokes.setText(String.valueOf(detailKanji.getStroke_count()));

                String romOn = detailKanji.getOn();
                String romKun = detailKanji.getKun();
                String romHanViet = detailKanji.getHanViet();
                
                // Kun readings are split on single spaces and at most the first three fill the
                // prepared views; "a b c d" shows a, b and c, and an empty string still yields one
                // blank entry.
                if (romKun != null) {
                    String[] listROM = romKun.trim().split(" ");
                    
                    for (int i = 0; i < Math.min(listROM.length, 3); i++) {
                        detailViewHolder2.tvLessonKunArr[i].setText(listROM[i]);
                        detailViewHolder2.tvLessonKunArr[i].setVisibility(View.VISIBLE);
                    }
                } else {
                    detailViewHolder2.tvKun.setVisibility(View.GONE);
                }
                // On readings are capped at two views, so "x y z" shows x and y only.
                if (romOn != null) {
                    String[] listROM = romOn.trim().split(" ");
                    for (int i = 0; i < Math.min(listROM.length, 2); i++) {
                        detailViewHolder2.tvLessonOnArr[i].setText(listROM[i]);
                        detailViewHolder2.tvLessonOnArr[i].setVisibility(View.VISIBLE);
                    }
                } else {
                    detailViewHolder2.tvOn.setVisibility(View.GONE);
                }
                if (romHanViet != null) {
                    detailViewHolder2.detailKanjiHanvietTv.setText(detailKanji.getHanViet());
                } else {
                    detailViewHolder2.linearHanviet.setVisibility(View.GONE);
                }
                
                // Entries separated by "##" become bullet lines: "a##b" is shown as "• a",
                // newline, "• b".
                String explain1 = detailKanji.getExplain();
                if (explain1 != null) {
                    explain1 = explain1.replace("##", "\n• ");

                    detailViewHolder2.detailKanjiExplain.setText("• " + explain1);
                    detailViewHolder2.detailKanjiNghiaTv.setText(R.string.explain);
                    detailViewHolder2.detailKanjiExpanImg.setVisibility(View.VISIBLE);

                    // The arrow toggles the explanation block with an AutoTransition on the card
                    // and flips its icon; ScaleAnimation runs the toggle at a 0.96 scale.
                    detailViewHolder2.detailKanjiExpanImg.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                        if (detailViewHolder2.linearLayout.getVisibility() == View.GONE) {
                            TransitionManager.beginDelayedTransition(detailViewHolder2.cardView, new AutoTransition());
                            detailViewHolder2.linearLayout.setVisibility(View.VISIBLE);
                            detailViewHolder2.detailKanjiExpanImg.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black);
                        } else {
                            TransitionManager.beginDelayedTransition(detailViewHolder2.cardView, new AutoTransition());
                            detailViewHolder2.linearLayout.setVisibility(View.GONE);
                            detailViewHolder2.detailKanjiExpanImg.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black);
                        }
                    }, .96f));
                }
                break;
            case 3:
                DetailViewHolder3 detailViewHolder3 = (DetailViewHolder3) holder;
                // Memory tips are shown only when the language preference is "vi"; in other
                // locales the section keeps its inflated state.
                if (LocaleManager.getLanguagePref(context).equals("vi")) {
                    detailViewHolder3.detailKanjiMeoGhiNhoTv.setText(context.getResources().getString(R.string.remember_image));

                    String kanji = detailKanji.getKanji();
                    boolean status;

                    // The pattern accepts any line containing the kanji anywhere, and the k_first
                    // check below narrows it to lines that start with it; the loop scans every
                    // line, so a later match overwrites an earlier one.
                    final Pattern pattern = Pattern.compile(".*" + kanji + ".*", Pattern.CASE_INSENSITIVE);
                    for (String line : ikanji) {
                        Matcher matcher = pattern.matcher(line);
                        status = matcher.matches();
                        if (status) {
                            // For a line "K;Cat;a <b>hint</b>": k_first is "K", tips is "a
                            // <b>hint</b>" and img_tips below becomes "cat", giving the asset
                            // "ikanji/cat.jpg".
                            String k_first = Character.toString(line.charAt(0));
                            String tips = line.substring(line.lastIndexOf(";") + 1);

                            if (kanji.equals(k_first)) {

                                /*Hiển thị mẹo*/
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (!tips.isEmpty()) {
                                        detailViewHolder3.detailKanjiGhiNhoTv.setText(Html.fromHtml("\" " + tips + " \"", Html.FROM_HTML_MODE_COMPACT));
                                    }
                                } else {
                                    if (!tips.isEmpty()) {
                                        detailViewHolder3.detailKanjiGhiNhoTv.setText(Html.fromHtml(tips));
                                    }
                                }

                                // Takes the text between the first and second ';' and lower-cases
                                // it, so a matched line must contain at least two ';'.
                                String img_tips = line.substring(line.indexOf(";") + 1);
                                img_tips = img_tips.substring(0, img_tips.indexOf(";")).toLowerCase();

                                //Hiển thị hình ảnh ghi nhớ
                                AssetManager assetManager = context.getAssets();
                                InputStream inputStream;
                                // The image views become visible only once a drawable has been
                                // decoded; a missing asset is logged and the section stays as
                                // inflated.
                                try {
                                    inputStream = assetManager.open("ikanji/" + img_tips + ".jpg");
                                    Drawable d = Drawable.createFromStream(inputStream, null);
                                    if (d != null) {
                                        detailViewHolder3.detailKanjiGhiNhoImg.setImageDrawable(d);
                                        detailViewHolder3.linearRemember.setVisibility(View.VISIBLE);
                                        detailViewHolder3.cardRemember.setVisibility(View.VISIBLE);
                                        detailViewHolder3.detailKanjiMeoGhiNhoTv.setVisibility(View.VISIBLE);
                                    }
                                } catch (IOException e) {
                                    Log.e("Remember Image", "" + e.getMessage());
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                DetailViewHolder4 detailViewHolder4 = (DetailViewHolder4) holder;

                // The current note text is passed to NoteActivity so the user can edit it rather
                // than start from blank.
                detailViewHolder4.imgNote.setOnClickListener(v -> {
                    Intent intent = new Intent(context, NoteActivity.class);
                    intent.putExtra("id", String.valueOf(detailKanji.getId()));
                    intent.putExtra("note", detailViewHolder4.tvGhiChu.getText().toString().trim());
                    context.startActivity(intent);
                    AnimationHelper.openActivity(context);
                });
                String note = preferenceHelper.getNote(String.valueOf(detailKanji.getId()));
                detailViewHolder4.tvGhiChu.setText(note);
                // An empty or whitespace-only note hides the card and shows an add icon; otherwise
                // the card is shown with an edit icon.
                if (detailViewHolder4.tvGhiChu.getText().toString().trim().isEmpty()) {
                    detailViewHolder4.cardRemember.setVisibility(View.GONE);
                    detailViewHolder4.imgNote.setImageResource(R.drawable.ic_add_circle_outline);
                } else {
                    detailViewHolder4.cardRemember.setVisibility(View.VISIBLE);
                    detailViewHolder4.imgNote.setImageResource(R.drawable.ic_edit);
                }
                break;
            case 5:
                DetailViewHolder5 detailViewHolder5 = (DetailViewHolder5) holder;

                String exempleOn = detailKanji.getExempleOn();
                // A null example string collapses the item to zero height; malformed JSON only
                // clears the field, so the item keeps its inflated height but receives no data.
                try {
                    if (exempleOn != null) {
                        jsonObjectOn = new JSONObject(exempleOn);
                    } else {
                        detailViewHolder5.linearOnyomi.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = detailViewHolder5.itemView.getLayoutParams();
                        params.height = 0;
                        detailViewHolder5.itemView.setLayoutParams(params);
                    }
                } catch (JSONException err) {
                    jsonObjectOn = null;
                }
                // The return leaves onBindViewHolder entirely, and the null field also makes
                // position 6 hide its example block.
                if (jsonObjectOn == null) return;

                List<OnyomiObject> listOnyomiObject = new ArrayList<>();
                // Each top-level key is treated as one reading; its value is re-serialized with
                // Gson and decoded into ExpOnJSONObject, and keys whose value cannot be read,
                // decoded or has no values list are skipped silently.
                for (Iterator<String> it = jsonObjectOn.keys(); it.hasNext(); ) {
                    String k = it.next();
                    String jsonData = null;

                    try {
                        jsonData = new Gson().toJson(jsonObjectOn.get(k));
                    } catch (JSONException ignored) { }

                    if (jsonData != null) {
                        ExpOnJSONObject expOnJSONObject = null;
                        try {
                            expOnJSONObject = new Gson().fromJson(jsonData, ExpOnJSONObject.class);
                        } catch (JsonSyntaxException ignored) { }

                        if (expOnJSONObject != null) {
                            if (expOnJSONObject.getValues() != null) {
                                List<ExpOnJSONObject.Value> values = expOnJSONObject.getValues();
                                listOnyomiObject.add(new OnyomiObject(k, detailKanji.getKanji(), id, values));
                            }
                        }
                    }
                }
                // Empty results skip setData, so the holder keeps whatever it showed from its
                // inflated layout.
                if (!listOnyomiObject.isEmpty())
                    detailViewHolder5.setData(context, listOnyomiObject, textToSpeech, id_user, 1, reportKanjiListener);
                break;
            case 6:
                DetailViewHolder6 detailViewHolder6 = (DetailViewHolder6) holder;

                // Mirrors the on section: null collapses the item, and bad JSON clears
                // jsonObjectKun so position 7 also receives nothing.
                String exempleKun = detailKanji.getExampleKun();
                try {
                    if (exempleKun != null) {
                        jsonObjectKun = new JSONObject(exempleKun);
                    } else {
                        detailViewHolder6.linearKunyomi.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = detailViewHolder6.itemView.getLayoutParams();
                        params.height = 0;
                        detailViewHolder6.itemView.setLayoutParams(params);
                    }
                } catch (JSONException err) {
                    jsonObjectKun = null;
                }
                if (jsonObjectKun == null) return;

                List<KunyomiObject> listKunyomiObject = new ArrayList<>();

                for (Iterator<String> it = jsonObjectKun.keys(); it.hasNext(); ) {
                    String k = it.next();
                    String jsonData = null;

                    try {
                        jsonData = new Gson().toJson(jsonObjectKun.get(k));
                    } catch (JSONException ignored) { }

                    if (jsonData != null) {
                        ExpKunJSONObject expKunJSONObject = null;
                        try {
                            expKunJSONObject = new Gson().fromJson(jsonData, ExpKunJSONObject.class);
                        } catch (JsonSyntaxException ignored) { }

                        if (expKunJSONObject != null) {
                            if (expKunJSONObject.getValues() != null) {
                                List<ExpKunJSONObject.Value> values = expKunJSONObject.getValues();
                                // KunyomiObject takes its arguments in a different order from
                                // OnyomiObject: key, values, adapter id, kanji.
                                listKunyomiObject.add(new KunyomiObject(k, values, id, detailKanji.getKanji()));
                            }
                        }
                    }
                }
                if (!listKunyomiObject.isEmpty())
                    detailViewHolder6.setData(context, listKunyomiObject, textToSpeech, id_user, 1, reportKanjiListener);
                break;
            case 7:
                DetailViewHolder7 detailViewHolder7 = (DetailViewHolder7) holder;

                String exampleOn = detailKanji.getExempleOn();
                String exampleKun = detailKanji.getExampleKun();

                // The listener is set before the null check below and passes the raw example
                // strings, so ExampleAllWordActivity receives both readings even when this block
                // is hidden.
                detailViewHolder7.detailKanjiMoreTv.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                    Intent intent = new Intent(context, ExampleAllWordActivity.class);
                    intent.putExtra("on", exampleOn);
                    intent.putExtra("kun", exampleKun);
                    intent.putExtra("kanji", detailKanji.getKanji());
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    AnimationHelper.openActivity(context);
                }, .96f));

                // Depends on jsonObjectOn having been set while position 4 was bound; if it is
                // still null the whole example block is hidden.
                if (jsonObjectOn == null) {
                    detailViewHolder7.layout_example.setVisibility(View.GONE);
                    return;
                }

                List<OnyomiExample> listOnyomiExample = new ArrayList<>();

                for (Iterator<String> it = jsonObjectOn.keys(); it.hasNext(); ) {
                    String k = it.next();
                    String jsonData = null;

                    try {
                        jsonData = new Gson().toJson(jsonObjectOn.get(k));
                    } catch (JSONException ignored) { }

                    if (jsonData != null) {
                        ExpOnJSONObject expOnJSONObject = null;
                        try {
                            expOnJSONObject = new Gson().fromJson(jsonData, ExpOnJSONObject.class);
                        } catch (JsonSyntaxException ignored) { }

                        if (expOnJSONObject != null) {
                            if (expOnJSONObject.getValues() != null) {
                                List<ExpOnJSONObject.Value> values = expOnJSONObject.getValues();
                                listOnyomiExample.add(new OnyomiExample(values, detailKanji.getKanji()));
                            }
                        }
                    }
                }
                // Example sections report with type 2 and pass the model's id, unlike the reading
                // sections above, which use the adapter's id.
                if (!listOnyomiExample.isEmpty())
                    detailViewHolder7.setData(context, listOnyomiExample, textToSpeech, id_user, 2, reportKanjiListener, detailKanji.getId());

                Log.d("dddd", "1111 - " + listOnyomiExample.size());
                // The "more" link is hidden when there are fewer than two on readings; with one
                // reading only, the list already shows everything.
                if (listOnyomiExample.size() < 2)
                    detailViewHolder7.detailKanjiMoreTv.setVisibility(View.GONE);

                break;
            case 8:
                DetailViewHolder8 detailViewHolder8 = (DetailViewHolder8) holder;

                // Uses jsonObjectKun from position 5's binding; if it is null the item stays as
                // inflated with no data, and this section has no "more" link.
                if (jsonObjectKun == null) return;

                List<KunyomiExample> listKunyomiExample = new ArrayList<>();
                for (Iterator<String> it = jsonObjectKun.keys(); it.hasNext(); ) {
                    String k = it.next();
                    String jsonData = null;

                    try {
                        jsonData = new Gson().toJson(jsonObjectKun.get(k));
                    } catch (JSONException ignored) { }

                    if (jsonData != null) {
                        ExpKunJSONObject expKunJSONObject = null;
                        try {
                            expKunJSONObject = new Gson().fromJson(jsonData, ExpKunJSONObject.class);
                        } catch (JsonSyntaxException ignored) { }

                        if (expKunJSONObject != null) {
                            if (expKunJSONObject.getValues() != null) {
                                List<ExpKunJSONObject.Value> values = expKunJSONObject.getValues();
                                listKunyomiExample.add(new KunyomiExample(values, detailKanji.getKanji()));
                            }
                        }
                    }
                }
                if (!listKunyomiExample.isEmpty())
                    detailViewHolder8.setData(context, listKunyomiExample, textToSpeech, id_user, 2, reportKanjiListener, detailKanji.getId());
                break;
        }
    }
    
    /**
     * Visits every favourite row for this id and copies its status into the model; if there are
     * several rows the last one wins, and a status other than "0" or "1" is stored but leaves the
     * icon as inflated.
     */
    private void readCursorData(DetailKanji detailKanji, DetailViewHolder1 detailViewHolder1) {
        
        Cursor cursor = favDB.read_all_data(String.valueOf(detailKanji.getId()));
        SQLiteDatabase db = favDB.getReadableDatabase();
        try {
            while (cursor.moveToNext()) {
                String item_fav_status = cursor.getString(cursor.getColumnIndex(FavDB.FAVORITE_STATUS));
                detailKanji.setFavStatus(item_fav_status);
                if (item_fav_status != null && item_fav_status.equals("1")) {
                    detailViewHolder1.imgFav.setImageResource(R.drawable.heart);
                } else if (item_fav_status != null && item_fav_status.equals("0")) {
                    detailViewHolder1.imgFav.setImageResource(R.drawable.heart_border);
                }
            }
            
        } finally {
            // The cursor and the readable database are both closed in finally, so they are
            // released even if reading a column throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }
    }
    
    /**
     * Toggles the favourite: "0" stores "1" in the model first, so the inserted row carries status
     * "1", then fills the heart; "1" deletes the row and empties the heart; any other status
     * changes nothing.
     */
    private void likeClick(DetailKanji detailKanji, ImageView imgFav) {
        switch (detailKanji.getFavStatus()) {
            case "0":
                detailKanji.setFavStatus("1");
                favDB.insertIntoTheDatabase(String.valueOf(detailKanji.getId()), detailKanji.getKanji(), detailKanji.getKun(), detailKanji.getOn(),
                        detailKanji.getHanViet(), detailKanji.getMean(), String.valueOf(detailKanji.getLevel()),
                        String.valueOf(detailKanji.getCount()), detailKanji.getFavStatus());
                imgFav.setImageResource(R.drawable.heart);
                imgFav.setSelected(true);
                break;
            case "1":
                detailKanji.setFavStatus("0");
                favDB.remove_fav(String.valueOf(detailKanji.getId()));
                imgFav.setImageResource(R.drawable.heart_border);
                imgFav.setSelected(false);
                break;
        }
    }
    
    @Override
    public int getItemCount() {
        return 8;
    }
}
