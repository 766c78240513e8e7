/*
 * Caches the child views of one kanji-detail list row so an adapter can fill them on bind without
 * looking them up again. All lookups happen once, in the constructor.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;

public class DetailViewHolder2 extends RecyclerView.ViewHolder {

    TextView detailKanjiMeanTv;
    TextView detailKanjiHanvietTv;
    /**
     * Fixed-size arrays with two slots for on readings and three for kun readings, filled by index
     * in the constructor. The sizes must match the number of matching views in the layout, and
     * readings beyond these slots have no view to go to.
     */
    TextView[] tvLessonOnArr = new TextView[2];
    TextView[] tvLessonKunArr = new TextView[3];
    TextView detailKanjiStokes;
    TextView detailKanjiJlpt;
    TextView detailKanjiRadicals;
    TextView detailKanjiExplain;
    /**
     * The only public field. The others are package-private and can be reached only by classes in
     * this package, such as its adapters.
     */
    public TextView detailKanjiRadicalsHanvietTv;
    TextView detailKanjiNghiaTv;
    ImageView detailKanjiExpanImg;
    CardView cardView;
    LinearLayout linearLayout;
    LinearLayout tvOn;
    LinearLayout tvKun;
    LinearLayout linearHanviet;

    /**
     * Package-private, so only classes in this package can create this holder. findViewById
     * returns null for any id the inflated row lacks, so the layout passed in must contain every
     * id looked up here.
     */
    DetailViewHolder2(View itemView) {
        super(itemView);

        detailKanjiMeanTv = itemView.findViewById(R.id.detail_kanji_mean_tv);
        detailKanjiHanvietTv = itemView.findViewById(R.id.detail_kanji_hanviet_tv);
        tvLessonOnArr[0] = itemView.findViewById(R.id.detail_kanji_on_tv1);
        tvLessonOnArr[1] = itemView.findViewById(R.id.detail_kanji_on_tv2);
        tvLessonKunArr[0] = itemView.findViewById(R.id.detail_kanji_kun_tv1);
        tvLessonKunArr[1] = itemView.findViewById(R.id.detail_kanji_kun_tv2);
        tvLessonKunArr[2] = itemView.findViewById(R.id.detail_kanji_kun_tv3);
        detailKanjiStokes = itemView.findViewById(R.id.detail_kanji_stokes);
        detailKanjiJlpt = itemView.findViewById(R.id.detail_kanji_jlpt);
        detailKanjiRadicals = itemView.findViewById(R.id.detail_kanji_radicals);
        detailKanjiExplain = itemView.findViewById(R.id.detail_kanji_explain);
        detailKanjiNghiaTv = itemView.findViewById(R.id.detail_kanji_nghia_tv);
        detailKanjiExpanImg = itemView.findViewById(R.id.detail_kanji_expan_img);
        cardView = itemView.findViewById(R.id.cardView);
        linearLayout = itemView.findViewById(R.id.linearLayout);
        tvOn = itemView.findViewById(R.id.tvOn);
        tvKun = itemView.findViewById(R.id.tvKun);
        linearHanviet = itemView.findViewById(R.id.linear_hanviet);
    }
}
