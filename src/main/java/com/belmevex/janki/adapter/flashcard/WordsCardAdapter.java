/*
 * Binds a list of Lesson records to flip-card items in a RecyclerView. Each card gets readings,
 * meanings, a stroke drawing, an example image, a randomly chosen example word shown as coloured
 * furigana HTML in a WebView, and a favourite toggle. onBindViewHolder opens a FavDB and lets
 * readCursorData copy the stored favourite status into the Lesson and the bookmark icon. It then
 * parses the lesson's on and kun example JSON through Gson models and builds the highlighted HTML.
 * Much per-bind scratch lives in instance fields, so binds run one after another and each
 * overwrites what the last one left; likeClick later toggles the status readCursorData loaded.
 */
package com.belmevex.janki.adapter.flashcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.model.Lesson;
import com.belmevex.janki.model.kun.KunJSONObject;
import com.belmevex.janki.model.kun.KunRespone;
import com.belmevex.janki.model.on.OnJSONObject;
import com.belmevex.janki.model.on.OnRespone;
import com.belmevex.janki.view.WanaKanaJava;
import com.belmevex.janki.view.furiganaview.MyFuriganaView;
import com.belmevex.janki.view.svgview.SVGCanvasView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item count is the lesson list size, or zero for a null list. Each bound holder is also
 * recorded by position, so callers can reach it through getViewHolderAtPosition.
 */
public class WordsCardAdapter extends RecyclerView.Adapter<WordsCardAdapter.ViewHolder> {

    private final Context context;
    private final List<Lesson> lessons;
    private final TextToSpeech textToSpeech;
    /**
     * Holds the last holder bound for each adapter position. RecyclerView reuses holders, so one
     * holder can sit under several keys, and an entry may point at a holder now showing another
     * position.
     */
    private final HashMap<Integer, ViewHolder> mapHolder;
    /**
     * The HTML font fragment written by the kun highlighting branches, kept across binds; the next
     * kun bind tests it against its own keysKun to set isMatch.
     */
    private String kunP;
    /**
     * Holds the characters of keysKun, one string each, rebuilt every bind and used when only the
     * first one or two characters are highlighted.
     */
    private final List<String> strings;
    /**
     * The last key visited in the on example object. It is not reset per bind, so for a lesson
     * with no on example it keeps the previous lesson's key.
     */
    private String keysOn;
    private JSONObject jsonObjectOn;
    private JSONObject jsonObjectKun;
    /**
     * Replaced with a new FavDB on every bind; likeClick, which runs on a later click, uses
     * whichever instance the latest bind created.
     */
    private FavDB favDB;
    /**
     * The example word and phonetic chosen for the kun reading, reset to null at the start of each
     * bind.
     */
    private String wKun, pKun;
    private String mKun;
    private String pOn, wOn;
    /**
     * keysKun, like keysOn, is the last key of its example object and survives binds where the
     * lesson has no kun example.
     */
    private String mOn, keysKun;
    /**
     * The result of the kun regex test. It is only reassigned when both keysKun and kunP are
     * non-null; otherwise the value from an earlier bind is reused.
     */
    private boolean isMatch;

    public WordsCardAdapter(Context context, List<Lesson> lessons, TextToSpeech textToSpeech) {
        this.context = context;
        this.lessons = lessons;
        this.textToSpeech = textToSpeech;
        mapHolder = new HashMap<>();
        strings = new ArrayList<>();
    }

    @NonNull
    @Override
    public WordsCardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_flashcard without attaching it to the parent, because RecyclerView
        // attaches item views itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flashcard, parent, false));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < getItemCount()) {
            // A fresh FavDB is made for each bind; readCursorData closes the readable database it
            // opens from it.
            favDB = new FavDB(context);
            // Shows child 0 again, so a recycled holder that was flipped to the other side starts
            // on the first side.
            holder.viewAnimator.setDisplayedChild(0);
            Lesson lesson = lessons.get(position % lessons.size());
            readCursorData(lesson, holder);

            String stroke = lesson.getStroke();
            // A null or empty stroke string hides both SVG views instead of initialising them.
            if (stroke != null && !stroke.isEmpty()) {
                holder.svgView.setVisibility(View.VISIBLE);
                holder.svgViewBack.setVisibility(View.VISIBLE);
                holder.svgView.init(stroke);
                holder.svgViewBack.init(stroke);
            } else {
                holder.svgView.setVisibility(View.GONE);
                holder.svgViewBack.setVisibility(View.GONE);
            }
            // The play button runs init again on both SVG views, using the stroke data captured
            // for this lesson.
            holder.itemImgPlay.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                holder.svgView.init(stroke);
                holder.svgViewBack.init(stroke);
            }, 0.96f));
            holder.itemImgInfor.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> {
                Intent intent = new Intent(context, DetailKanjiActivity.class);
                // id and position are put as String extras, not ints, together with the kanji
                // text.
                intent.putExtra("id", String.valueOf(lesson.getId()));
                intent.putExtra("kanji", lesson.getKanji());
                intent.putExtra("position", String.valueOf(position));
                context.startActivity(intent);
            }, 0.96f));
            holder.itemWordsCardHanvietBack.setText(lesson.getHanViet());

            String kun = lesson.getKun();
            String on = lesson.getOn();
            Random random = new Random();

            // Both pairs of reading views are hidden first, so a recycled holder shows no readings
            // left over from another lesson.
            for (int i = 0; i < 2; i++) {
                holder.itemWordsCardKunBackArr[i].setVisibility(View.GONE);
                holder.itemWordsCardOnBackArr[i].setVisibility(View.GONE);
            }
            if (kun != null) {
                String[] sKun = kun.trim().split(" ");
                // At most two readings are shown, because each side has only two TextViews, and
                // readings are split on single spaces. Views without a reading stay hidden from
                // the loop above.
                for (int i = 0; i < Math.min(sKun.length, 2); i++) {
                    holder.itemWordsCardKunBackArr[i].setText(sKun[i]);
                    holder.itemWordsCardKunBackArr[i].setVisibility(View.VISIBLE);
                }
            }
            if (on != null) {
                String[] sOn = on.trim().split(" ");
                for (int i = 0; i < Math.min(sOn.length, 2); i++) {
                    holder.itemWordsCardOnBackArr[i].setText(sOn[i]);
                    holder.itemWordsCardOnBackArr[i].setVisibility(View.VISIBLE);
                }
            }
            // The image path is built from the kanji text: for kanji 日 it loads
            // <filesDir>/flashcard_image/日.png.
            Glide.with(context).load(context.getFilesDir() + "/flashcard_image/" + lesson.getKanji() + ".png").into(holder.itemImgExample);
            int ran = new Random().nextInt(2 - 1) + 0;
            holder.itemWordsMeanBack.setText(lesson.getMean());
            // The click lambda captures this bind's lesson and bookmark view, so the toggle writes
            // the lesson this card was bound to.
            holder.itemImgBookmark.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> likeClick(lesson, holder.itemImgBookmark), 0.96f));
            String example_kanji_on = lesson.getExampleOn();
            String example_kanji_kun = lesson.getExampleKun();

            // Cleared so that a lesson without examples cannot show another card's word, phonetic
            // or meaning.
            jsonObjectOn = null;
            jsonObjectKun = null;
            mOn = wOn = pOn = null;
            mKun = wKun = pKun = null;
            // Both examples are parsed inside one try, so a JSONException in the kun string also
            // drops an on object that had parsed correctly.
            try {
                if (example_kanji_on != null) {
                    jsonObjectOn = new JSONObject(example_kanji_on);
                }
                if (example_kanji_kun != null) {
                    jsonObjectKun = new JSONObject(example_kanji_kun);
                }
            } catch (JSONException e) {
                jsonObjectOn = null;
                jsonObjectKun = null;
            }
            //on
            if (jsonObjectOn != null) {
                // Every key is visited, and each successful pass overwrites mOn, wOn and pOn. The
                // values shown therefore come from the last key whose entry parsed without a
                // JSONException.
                Iterator<String> iterator = jsonObjectOn.keys();
                while (iterator.hasNext()) {
                    keysOn = iterator.next();
                    try {
                        // Gson turns the org.json value back into JSON text and reads it into the
                        // OnRespone model. The model reaches the examples through
                        // getNameValuePairs and the meanings through getM().getValues().
                        String string = new Gson().toJson(jsonObjectOn.get(keysOn));
                        OnRespone onRespone = new Gson().fromJson(string, OnRespone.class);
                        List<OnJSONObject> onjsonObjectList = onRespone.getOnJSONObjects();
                        // Picks one example at random, then one of its meanings. nextInt needs a
                        // positive bound, so an empty list raises IllegalArgumentException, which
                        // is not a JSONException and is not caught here.
                        int exampleIndex = random.nextInt(onjsonObjectList.size());
                        int meanIndex = random.nextInt(onjsonObjectList.get(exampleIndex).getNameValuePairs().getM().getValues().size());
                        mOn = onjsonObjectList.get(exampleIndex).getNameValuePairs().getM().getValues().get(meanIndex).getNameValuePairs().getMean();
                        wOn = onjsonObjectList.get(exampleIndex).getNameValuePairs().getW();
                        pOn = onjsonObjectList.get(exampleIndex).getNameValuePairs().getP();
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }
            }

            //kun
            if (jsonObjectKun != null) {
                // The kun pass mirrors the on pass, leaving keysKun, mKun, wKun and pKun from the
                // last key that parsed.
                Iterator<String> iterator = jsonObjectKun.keys();
                while (iterator.hasNext()) {
                    keysKun = iterator.next();
                    try {
                        String string = new Gson().toJson(jsonObjectKun.get(keysKun));
                        KunRespone kunRespone = new Gson().fromJson(string, KunRespone.class);
                        List<KunJSONObject> kunjsonObjectList = kunRespone.getKunJSONObjects();
                        int exampleIndex = random.nextInt(kunjsonObjectList.size());
                        int meanIndex = random.nextInt(kunjsonObjectList.get(exampleIndex).getNameValuePairs().getM().getValues().size());
                        mKun = kunjsonObjectList.get(exampleIndex).getNameValuePairs().getM().getValues().get(meanIndex).getNameValuePairs().getMean();
                        wKun = kunjsonObjectList.get(exampleIndex).getNameValuePairs().getW();
                        pKun = kunjsonObjectList.get(exampleIndex).getNameValuePairs().getP();
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }
            }

            // The characters of keysKun are appended to strings, one entry per character. The list
            // belongs to the adapter and is emptied at the start of each bind.
            strings.clear();
            if (keysKun != null) {
                for (char c : keysKun.toCharArray()) {
                    strings.add(String.valueOf(c));
                }
            }

            // With ran at 0 the on example is preferred and the kun example is the fallback; the
            // else branch reverses that order.
            if (ran == 0) {
                if (example_kanji_on != null) {
                    // stringToFurigana combines the word with its phonetic. The kanji is then
                    // wrapped in a blue font tag and the on key, converted to hiragana, in a
                    // yellow one, and the page is loaded into the WebView at 24px.
                    String f_w = MyFuriganaView.stringToFurigana(wOn, pOn);
                    String color_text = "<font color='#1487d8'>" + lesson.getKanji() + "</font>";
                    String color = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keysOn) + "</font>";
                    String rf = f_w.replace(lesson.getKanji(), color_text).replace(new WanaKanaJava(false).toHiragana(keysOn), color);
                    MyFuriganaView.setDataWebViewCenter(holder.itemWordsCardFuriganaBack, "<p style=\"font-size:24px;\">" + rf + "</p>", context);
                    holder.itemWordsCardMeanBack.setText(mOn);
                    // The audio button is shown only when there is an example word; it speaks the
                    // trimmed text of tvDemo, which holds that word.
                    if (wOn != null) {
                        holder.imgAudio.setVisibility(View.VISIBLE);
                        holder.tvDemo.setText(wOn);
                        holder.imgAudio.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> speak(holder.tvDemo.getText().toString().trim()), 0.96f));
                    } else {
                        holder.imgAudio.setVisibility(View.GONE);
                    }
                } else if (example_kanji_kun != null) {
                    String f_w = MyFuriganaView.stringToFurigana(wKun, pKun);
                    String color_text = "<font color='#1487d8'>" + lesson.getKanji() + "</font>";
                    String rf = f_w.replace(lesson.getKanji(), color_text);
                    // The kun highlight takes one of three forms. With isMatch it colours keysKun
                    // as stored; otherwise, if the on key in hiragana differs from keysKun, it
                    // colours keysKun converted to hiragana. Failing both, it colours the first
                    // one or two characters of keysKun. Each form is also saved into kunP for the
                    // next bind.
                    if (keysKun != null && kunP != null) {
                        // keysKun is used as a regular expression, so kunP matches when it
                        // contains that text anywhere; kunP "<font color='#ccc222'>ひと</font>" with
                        // keysKun "ひと" gives true.
                        isMatch = kunP.matches("(.*)" + keysKun + "(.*)");
                    }
                    if (isMatch) {
                        String color = kunP = "<font color='#ccc222'>" + keysKun + "</font>";
                        rf = rf.replace(keysKun, color);
                    } else if (!new WanaKanaJava(false).toHiragana(keysOn).equals(keysKun)) {
                        String color = kunP = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keysKun) + "</font>";
                        rf = rf.replace(new WanaKanaJava(false).toHiragana(keysKun), color);
                    } else {
                        // A one-character key colours only that character, and a longer key
                        // colours its first two: keysKun "たべる" gives strings [た, べ, る] and
                        // highlights "たべ".
                        if (strings.size() < 2) {
                            String color = kunP = "<font color='#ccc222'>" + strings.get(0) + "</font>";
                            rf = rf.replace(strings.get(0), color);
                        } else {
                            String color = kunP = "<font color='#ccc222'>" + strings.get(0) + strings.get(1) + "</font>";
                            rf = rf.replace(strings.get(0) + strings.get(1), color);
                        }
                    }
                    MyFuriganaView.setDataWebViewCenter(holder.itemWordsCardFuriganaBack, "<p style=\"font-size:24px;\">" + rf + "</p>", context);
                    holder.itemWordsCardMeanBack.setText(mKun);
                    if (wKun != null) {
                        holder.imgAudio.setVisibility(View.VISIBLE);
                        holder.tvDemo.setText(wKun);
                        holder.imgAudio.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> speak(holder.tvDemo.getText().toString().trim()), 0.96f));
                    } else {
                        holder.imgAudio.setVisibility(View.GONE);
                    }
                }
            } else {
                // Builds the card the same way as the branches above, but with the kun example
                // preferred and the on example as the fallback.
                if (example_kanji_kun != null) {
                    String f_w = MyFuriganaView.stringToFurigana(wKun, pKun);
                    String color_text = "<font color='#1487d8'>" + lesson.getKanji() + "</font>";
                    String rf = f_w.replace(lesson.getKanji(), color_text);
                    if (keysKun != null && kunP != null) {
                        isMatch = kunP.matches("(.*)" + keysKun + "(.*)");
                    }
                    if (isMatch) {
                        String color = kunP = "<font color='#ccc222'>" + keysKun + "</font>";
                        rf = rf.replace(keysKun, color);
                    } else if (!new WanaKanaJava(false).toHiragana(keysOn).equals(keysKun)) {
                        String color = kunP = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keysKun) + "</font>";
                        rf = rf.replace(new WanaKanaJava(false).toHiragana(keysKun), color);
                    } else {
                        if (strings.size() < 2) {
                            String color = kunP = "<font color='#ccc222'>" + strings.get(0) + "</font>";
                            rf = rf.replace(strings.get(0), color);
                        } else {
                            String color = kunP = "<font color='#ccc222'>" + strings.get(0) + strings.get(1) + "</font>";
                            rf = rf.replace(strings.get(0) + strings.get(1), color);
                        }
                    }
                    MyFuriganaView.setDataWebViewCenter(holder.itemWordsCardFuriganaBack, "<p style=\"font-size:24px;\">" + rf + "</p>", context);
                    holder.itemWordsCardMeanBack.setText(mKun);
                    // Here the listener is set before the button is made visible, the reverse of
                    // the earlier branches; the result is the same.
                    if (wKun != null) {
                        holder.tvDemo.setText(wKun);
                        holder.imgAudio.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> speak(holder.tvDemo.getText().toString().trim()), 0.96f));
                        holder.imgAudio.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgAudio.setVisibility(View.GONE);
                    }
                } else if (example_kanji_on != null) {
                    String f_w = MyFuriganaView.stringToFurigana(wOn, pOn);
                    String color_text = "<font color='#1487d8'>" + lesson.getKanji() + "</font>";
                    String color = "<font color='#ccc222'>" + new WanaKanaJava(false).toHiragana(keysOn) + "</font>";
                    String rf = f_w.replace(lesson.getKanji(), color_text).replace(new WanaKanaJava(false).toHiragana(keysOn), color);
                    MyFuriganaView.setDataWebViewCenter(holder.itemWordsCardFuriganaBack, "<p style=\"font-size:24px;\">" + rf + "</p>", context);
                    holder.itemWordsCardMeanBack.setText(mOn);
                    if (wOn != null) {
                        holder.tvDemo.setText(wOn);
                        holder.imgAudio.setOnClickListener(v -> AnimationHelper.ScaleAnimation(v, () -> speak(holder.tvDemo.getText().toString().trim()), 0.96f));
                        holder.imgAudio.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgAudio.setVisibility(View.GONE);
                    }
                }
            }
            // The subtitle joins both words as "wOn, wKun", so "A" and "B" give "A, B". With one
            // of them null it shows the other alone.
            if (wOn != null && wKun != null) {
                holder.itemWordsCardSubname.setText(String.format("%s, %s", wOn, wKun));
            } else {
                if (wOn == null) {
                    holder.itemWordsCardSubname.setText(wKun);
                } else {
                    holder.itemWordsCardSubname.setText(wOn);
                }
            }

            // Stored after all views are filled, so getViewHolderAtPosition returns a fully bound
            // holder.
            mapHolder.put(position, holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no items are bound.
        if (lessons != null) {
            return lessons.size();
        }
        return 0;
    }

    private void speak(String s) {
        // QUEUE_FLUSH drops any speech still queued or playing, so tapping a new word interrupts
        // the previous one.
        textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Returns null for a position that was never bound; see mapHolder about reused holders.
     */
    public ViewHolder getViewHolderAtPosition(int position) {
        return mapHolder.get(position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ViewFlipper viewAnimator;
        private final ImageView itemImgPlay;
        private final ImageView itemImgInfor;
        private final ImageView itemImgExample;
        private final ImageView itemImgBookmark;

        private final TextView itemWordsCardSubname;
        private final TextView itemWordsCardHanvietBack;
        /**
         * Exactly two views per reading type, which matches the limit of two readings applied in
         * onBindViewHolder.
         */
        private final TextView[] itemWordsCardOnBackArr = new TextView[2];
        private final TextView[] itemWordsCardKunBackArr = new TextView[2];
        private final WebView itemWordsCardFuriganaBack;
        private final TextView itemWordsCardMeanBack;
        private final TextView itemWordsMeanBack;
        private final ConstraintLayout constraintFront;
        private final ImageView imgAudio;
        private final TextView tvDemo;
        private final SVGCanvasView svgViewBack;
        private final SVGCanvasView svgView;
        private final SVGCanvasView svgViewGone;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            viewAnimator = itemView.findViewById(R.id.viewFlipper);

            itemWordsCardHanvietBack = itemView.findViewById(R.id.item_words_card_hanviet_back);
            itemWordsCardOnBackArr[0] = itemView.findViewById(R.id.item_words_card_on_back_1);
            itemWordsCardOnBackArr[1] = itemView.findViewById(R.id.item_words_card_on_back_2);
            itemWordsCardKunBackArr[0] = itemView.findViewById(R.id.item_words_card_kun_back_1);
            itemWordsCardKunBackArr[1] = itemView.findViewById(R.id.item_words_card_kun_back_2);

            itemWordsCardFuriganaBack = itemView.findViewById(R.id.item_words_card_furigana_back);
            itemWordsCardMeanBack = itemView.findViewById(R.id.item_words_card_mean_back);
            svgView = itemView.findViewById(R.id.svg_view);
            itemImgExample = itemView.findViewById(R.id.item_img_example);
            itemWordsCardSubname = itemView.findViewById(R.id.item_words_card_subname);
            itemImgBookmark = itemView.findViewById(R.id.item_img_bookmark);
            itemImgInfor = itemView.findViewById(R.id.item_img_infor);
            itemImgPlay = itemView.findViewById(R.id.item_img_play);
            itemWordsMeanBack = itemView.findViewById(R.id.item_words_mean_back);
            imgAudio = itemView.findViewById(R.id.imgAudio);
            svgViewBack = itemView.findViewById(R.id.svg_view_back);
            svgViewGone = itemView.findViewById(R.id.svg_view_gone);
            constraintFront = itemView.findViewById(R.id.constraint_front);
            tvDemo = itemView.findViewById(R.id.tvDemo);
            RelativeLayout relativeFront = itemView.findViewById(R.id.relative_card_front);
            RelativeLayout relativeBack = itemView.findViewById(R.id.relative_card_back);

            // Each side flips only while it is the displayed child: 0 for the front layout and 1
            // for the back. A tap on the hidden side's layout does nothing.
            relativeFront.setOnClickListener(v -> {
                if (viewAnimator.getDisplayedChild() == 0) {
                    flipCard();
                }
            });
            relativeBack.setOnClickListener(v -> {
                if (viewAnimator.getDisplayedChild() == 1) {
                    flipCard();
                }
            });
        }

        private void flipCard() {
            // Switches between the flipper's children with a left-to-right flip lasting 300 ms.
            AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT, 300L);
        }
    }

    private void readCursorData(Lesson lesson, ViewHolder holder) {
        // Reads this lesson's favourite rows by id. The icon is reset to the outline first, so a
        // recycled holder does not keep another lesson's filled icon.
        Cursor cursor = favDB.read_all_data(String.valueOf(lesson.getId()));
        SQLiteDatabase sqLiteDatabase = favDB.getReadableDatabase();
        holder.itemImgBookmark.setImageResource(R.drawable.ic_baseline_favorite_border);
        try {
            while (cursor.moveToNext()) {
                String item_fav = cursor.getString(cursor.getColumnIndex(FavDB.FAVORITE_STATUS));
                // Each row overwrites the lesson's status, so with several rows the last one wins.
                // With no rows the Lesson keeps the status it already had.
                lesson.setFavStatus(item_fav);
                // Only "1" and "0" change the icon; any other stored value, or no row at all,
                // leaves the not-favourite icon set before the loop.
                if (item_fav != null && item_fav.equals("1")) {
                    holder.itemImgBookmark.setImageResource(R.drawable.ic_baseline_favorite);
                } else if (item_fav != null && item_fav.equals("0")) {
                    holder.itemImgBookmark.setImageResource(R.drawable.ic_baseline_favorite_border);
                }
            }
        } finally {
            // The cursor and the database opened here are closed even when reading throws, so each
            // bind leaves neither open.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            sqLiteDatabase.close();
        }
    }

    private void likeClick(Lesson lesson, ImageView imgBookMark) {
        // getFavStatus must not be null here. "0" becomes "1" and the whole lesson is inserted
        // into FavDB; "1" becomes "0" and the row is removed by id. Any other value leaves the
        // status, the database and the icon unchanged.
        if (lesson.getFavStatus().equals("0")) {
            lesson.setFavStatus("1");
            favDB.insertIntoTheDatabase(String.valueOf(lesson.getId()), lesson.getKanji(), lesson.getKun(),
                    lesson.getOn(), lesson.getHanViet(), lesson.getMean(), String.valueOf(lesson.getLevel()),
                    String.valueOf(lesson.getCount()), lesson.getFavStatus());
            imgBookMark.setImageResource(R.drawable.ic_baseline_favorite);
            // setSelected mirrors the favourite state on the view along with the icon.
            imgBookMark.setSelected(true);
        } else if (lesson.getFavStatus().equals("1")) {
            lesson.setFavStatus("0");
            favDB.remove_fav(String.valueOf(lesson.getId()));
            imgBookMark.setImageResource(R.drawable.ic_baseline_favorite_border);
            imgBookMark.setSelected(false);
        }
    }
}
