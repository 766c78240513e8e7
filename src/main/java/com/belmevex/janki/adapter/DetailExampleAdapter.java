/*
 * Shows example entries as rows with the word, its hanViet text, its meaning and up to two kun and
 * two on readings, and opens the kanji detail screen for an entry when its row is tapped. An
 * optional GetStringKanji listener, set through setOnStringKanji, is handed the kanji of each row
 * as it is bound. The context given to the constructor is used for inflating, for starting the
 * activity and for the open animation.
 */
package com.belmevex.janki.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.activity.DetailKanjiActivity;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.listener.GetStringKanji;
import com.belmevex.janki.model.DetailKanji;

import java.util.List;

public class DetailExampleAdapter extends RecyclerView.Adapter<DetailExampleAdapter.DetailExampleHolder> {
    /**
     * Must be an Activity, because the row click casts it to Activity for the transition
     * animation.
     */
    private Context context;
    private List<DetailKanji> detailKanjis;
    private GetStringKanji getStringKanji;

    public void setOnStringKanji(GetStringKanji getStringKanji) {
        this.getStringKanji = getStringKanji;
    }

    public DetailExampleAdapter(List<DetailKanji> detailKanjis, Context context) {
        this.detailKanjis = detailKanjis;
        this.context = context;
    }

    @NonNull
    @Override
    public DetailExampleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_example, parent, false);
        return new DetailExampleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailExampleHolder holder, int position) {
        DetailKanji detailKanjiItem = detailKanjis.get(position);
        holder.detailExampleKanjiTv.setText(detailKanjiItem.getKanji());
        holder.detailExampleHanvietTv.setText(detailKanjiItem.getHanViet());
        holder.detailExampleMeanTv.setText(detailKanjiItem.getMean());

        // Called on every bind, not once per item, so the listener may get the same kanji again
        // each time a row is rebound while scrolling.
        if (getStringKanji != null)
            getStringKanji.getStringKanji(detailKanjiItem.getKanji());

        // Each holder has exactly two kun and two on views. Hiding all four first keeps a recycled
        // row from showing the readings of the item it held before.
        for (int i = 0; i < 2; i++) {
            holder.tvExampleKunArr[i].setVisibility(View.GONE);
            holder.tvExampleOnArr[i].setVisibility(View.GONE);
        }

        String kun = detailKanjiItem.getKun(), on = detailKanjiItem.getOn();
        if (kun != null) {
            // Readings are separated by spaces. For example "a b c" splits into three tokens, but
            // only the first two get a view, and a single reading leaves the second view hidden.
            String[] tempKun = kun.trim().split(" ");
            for (int i = 0; i < Math.min(tempKun.length, 2); i++) {
                // All reading views are hidden above, so only this item's readings are shown here.
                holder.tvExampleKunArr[i].setText(tempKun[i]);
                holder.tvExampleKunArr[i].setVisibility(View.VISIBLE);
            }
        }

        if (on != null) {
            String[] tempOn = on.trim().split(" ");
            for (int i = 0; i < Math.min(tempOn.length, 2); i++) {
                holder.tvExampleOnArr[i].setText(tempOn[i]);
                holder.tvExampleOnArr[i].setVisibility(View.VISIBLE);
            }
        }

        // The divider under the row is dropped for the last item, so the list ends without a
        // trailing line.
        if(position == detailKanjis.size() - 1) holder.viewLineBottom.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailKanjiActivity.class);
            // The id travels as a String extra, together with the kanji text, to
            // DetailKanjiActivity.
            intent.putExtra("id", String.valueOf(detailKanjiItem.getId()));
            intent.putExtra("kanji", detailKanjiItem.getKanji());
            context.startActivity(intent);
            AnimationHelper.openActivity((Activity) context);
        });
    }

    @Override
    public int getItemCount() {
        return detailKanjis.size();
    }

    static class DetailExampleHolder extends RecyclerView.ViewHolder {
        private ImageView imgFav;
        private TextView[] tvExampleKunArr = new TextView[2];
        private TextView[] tvExampleOnArr = new TextView[2];
        private TextView detailExampleKanjiTv, detailExampleHanvietTv, detailExampleMeanTv;
        private View viewLineBottom;



        public DetailExampleHolder(View itemView) {
            super(itemView);
            detailExampleKanjiTv = itemView.findViewById(R.id.detail_example_kanji_tv);
            tvExampleOnArr[0] = itemView.findViewById(R.id.detail_example_on_tv1);
            tvExampleOnArr[1] = itemView.findViewById(R.id.detail_example_on_tv2);
            tvExampleKunArr[0] = itemView.findViewById(R.id.detail_example_kun_tv1);
            tvExampleKunArr[1] = itemView.findViewById(R.id.detail_example_kun_tv2);

            detailExampleHanvietTv = itemView.findViewById(R.id.detail_example_hanviet_tv);
            detailExampleMeanTv = itemView.findViewById(R.id.detail_example_mean_tv);
            viewLineBottom = itemView.findViewById(R.id.viewLineBottom);
        }
    }
}
