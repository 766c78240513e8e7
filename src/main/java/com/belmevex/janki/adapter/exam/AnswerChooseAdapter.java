/*
 * Shows the answers of an exam as a list that mixes section header rows with numbered question
 * rows, each question row having four option labels. The row type comes from the item's number
 * text: "kind" marks a header and anything else a question. With an empty result string, question
 * rows show the user's pick against the answer and taps report with true. Otherwise result is read
 * as JSON, the stored choice of each question is highlighted, and taps report with false.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.exam.NumberAnswerListener;
import com.belmevex.janki.model.exam.NumberAnswerObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<NumberAnswerObject> answerObjects;
    /**
     * Empty means the live answer display; otherwise a JSON object keyed by question id, whose
     * value is read as text and parsed as a list of zero-based chosen options, with -1 for no
     * choice.
     */
    private final String result;
    private final NumberAnswerListener answerCallback;
    private final boolean isNightMode;
    private final Context context;

    public AnswerChooseAdapter(Context context, List<NumberAnswerObject> answerObjects, NumberAnswerListener answerCallback, boolean isNightMode, String result) {
        this.context = context;
        this.answerObjects = answerObjects;
        this.answerCallback = answerCallback;
        this.isNightMode = isNightMode;
        this.result = result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for question rows; every other type, including 0 for headers,
        // gets the header layout.
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_choose, parent, false);
            return new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kind, parent, false);
            return new ViewHolder_Kind(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Keeps the list lookup in range; an out-of-range position leaves the holder as it was.
        if(position < getItemCount()){
            final NumberAnswerObject answerObject = answerObjects.get(position);

            switch (holder.getItemViewType()){
                case 0:{
                    final ViewHolder_Kind viewHolder = (ViewHolder_Kind) holder;
                    viewHolder.tv_kind.setText(GlobalHelper.getKind(context, answerObject.getKind()));
                    break;
                }
                case 1: {
                    final ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.tv_number.setText(String.format(viewHolder.question_number, answerObject.getNumber()));
                    // Live mode: paint the selection state and let a tap report the question with
                    // true as the last argument.
                    if(result.equals("")){
                        viewHolder.setAnswer(answerObject.isSelected(), answerObject.getCorrect(), answerObject.isCorrect(), answerObject.getAnswer());
                        viewHolder.item_content.setOnClickListener(view -> {
                            if (answerCallback != null) answerCallback.execute(answerObject.getNumber(), answerObject.getPosPart(), true);
                        });
                    }else{
                        // The option slot is the part of the number after the first dot, made
                        // zero-based: "2.3" gives index 2. A number with no dot, or with a
                        // non-numeric part there, throws here, outside the try.
                        int pos = Integer.parseInt(answerObject.getNumber().split("\\.")[1]) - 1;
                        try {
                            JSONObject dataResult = new JSONObject(result);
                            // The id becomes the string key; a missing key throws JSONException
                            // and skips the highlight.
                            String answerStr = dataResult.getString("" + answerObject.getId());
                            Type listType = new TypeToken<List<Integer>>() {}.getType();
                            // Gson parses the text into integers; the TypeToken keeps the
                            // List<Integer> element type that erasure would otherwise lose.
                            List<Integer> answerList = new Gson().fromJson(answerStr, listType);

                            // -1 means no choice; any other value is shifted from zero-based to
                            // the 1..4 option numbering. Example: list [-1, 2] with number "5.2"
                            // gives pos 1, so showAnswer(true, 3) marks tv_3 yellow.
                            viewHolder.showAnswer(answerList.get(pos)!= -1, answerList.get(pos)+1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Attached even when parsing failed, so the row stays tappable; false
                        // tells the listener this tap is not from the live mode.
                        viewHolder.item_content.setOnClickListener(view -> {
                            if (answerCallback != null) answerCallback.execute(answerObject.getNumber(), answerObject.getPosPart(), false);
                        });
                    }

                    // Hides the divider only under the last row.
                    viewHolder.view_line.setVisibility(position == getItemCount()-1 ? View.GONE : View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position < getItemCount()){
            // Header rows are marked by the literal number "kind".
            return !answerObjects.get(position).getNumber().equals("kind") ? 1 : 0;
        }
        // Reached only for out-of-range positions; the base adapter returns 0 there, which selects
        // the header layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return answerObjects.size();
    }

    /**
     * Not static because setAnswer reads the adapter's isNightMode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindColor(R.color.colorBlack)
        int colorTextBlack;
        @BindColor(R.color.colorWhite)
        int colorWhite;

        @BindView(R.id.item_content)
        LinearLayout item_content;

        @BindView(R.id.tv_number)
        TextView tv_number;

        @BindView(R.id.tv_1)
        TextView tv_1;

        @BindView(R.id.tv_2)
        TextView tv_2;

        @BindView(R.id.tv_3)
        TextView tv_3;

        @BindView(R.id.tv_4)
        TextView tv_4;

        @BindDrawable(R.drawable.ic_ticked)
        Drawable ic_ticked;
        @BindDrawable(R.drawable.ic_wrong_2)
        Drawable ic_wrong;
        @BindDrawable(R.drawable.ic_warning)
        Drawable ic_warning;

        @BindDrawable(R.drawable.bg_button_green_2)
        Drawable bg_button_green_2;
        @BindDrawable(R.drawable.bg_button_red)
        Drawable bg_button_red;
        @BindDrawable(R.drawable.bg_button_white_3)
        Drawable bg_button_white_2;
        @BindDrawable(R.drawable.bg_button_yellow)
        Drawable bg_button_yellow;
        @BindDrawable(R.drawable.bg_button_white_3)
        Drawable bg_button_white_3;

        @BindView(R.id.view_line)
        View view_line;

        @BindString(R.string.question_number_2)
        String question_number;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * For each option n from 1 to 4: if isSelected and correct equals n, it gets green when
         * isCorrect and red otherwise; else green when answer equals n; else white. Example:
         * isSelected, correct 2, isCorrect false, answer 3 gives tv_2 red, tv_3 green, and tv_1
         * and tv_4 white. The number label gets a tick, a cross or a warning icon from isSelected
         * and isCorrect.
         */
        void setAnswer(boolean isSelected, int correct, boolean isCorrect, int answer) {
            tv_1.setBackground(isSelected && correct == 1 ? isCorrect ? bg_button_green_2 : bg_button_red : answer == 1 ? bg_button_green_2 : bg_button_white_2);
            tv_2.setBackground(isSelected && correct == 2 ? isCorrect ? bg_button_green_2 : bg_button_red : answer == 2 ? bg_button_green_2 : bg_button_white_2);
            tv_3.setBackground(isSelected && correct == 3 ? isCorrect ? bg_button_green_2 : bg_button_red : answer == 3 ? bg_button_green_2 : bg_button_white_2);
            tv_4.setBackground(isSelected && correct == 4 ? isCorrect ? bg_button_green_2 : bg_button_red : answer == 4 ? bg_button_green_2 : bg_button_white_2);
            // In day mode only highlighted options get white text; in night mode all four are
            // white whatever their state.
            if(!isNightMode){
                tv_1.setTextColor(isSelected && correct == 1 || answer == 1 ? colorWhite : colorTextBlack);
                tv_2.setTextColor(isSelected && correct == 2 || answer == 2 ? colorWhite : colorTextBlack);
                tv_3.setTextColor(isSelected && correct == 3 || answer == 3 ? colorWhite : colorTextBlack);
                tv_4.setTextColor(isSelected && correct == 4 || answer == 4 ? colorWhite : colorTextBlack);
            }else{
                tv_1.setTextColor(colorWhite);
                tv_2.setTextColor(colorWhite);
                tv_3.setTextColor(colorWhite);
                tv_4.setTextColor(colorWhite);
            }
            tv_number.setCompoundDrawablesWithIntrinsicBounds(isSelected ? isCorrect ? ic_ticked : ic_wrong : ic_warning , null, null, null);
        }
        /**
         * Only the option equal to answer turns yellow, and only when isSelected is true; all
         * other options, or all four when nothing was chosen, get the plain white background.
         */
        void showAnswer(boolean isSelected, int answer) {
            tv_1.setBackground(!isSelected || answer!=1 ? bg_button_white_3 : bg_button_yellow);
            tv_2.setBackground(!isSelected || answer!=2 ? bg_button_white_3 : bg_button_yellow);
            tv_3.setBackground(!isSelected || answer!=3 ? bg_button_white_3 : bg_button_yellow);
            tv_4.setBackground(!isSelected || answer!=4 ? bg_button_white_3 : bg_button_yellow);
        }
    }

    /**
     * Static, since it uses nothing from the adapter and only holds the bound header label.
     */
    public static class ViewHolder_Kind extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_kind)
        TextView tv_kind;

        public ViewHolder_Kind(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
