/*
 * Holds the views of the first detail section, namely the stroke-order canvas, the favourite icon,
 * the action buttons and their container, looked up once from the item layout.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.view.svgview.SVGCanvasView;

public class DetailViewHolder1 extends RecyclerView.ViewHolder {
    /**
     * Receives the raw stroke string through init when the adapter binds.
     */
    public SVGCanvasView detailKanjiStokesTv;
    public CardView btn_fav, btn_play, btn_draw, btn_practice, btn_report_kanji;
    public ImageView imgFav;
    /**
     * Container the adapter hides when the kanji has no stroke data.
     */
    public LinearLayout lnStroke;

    public DetailViewHolder1(View itemView) {
        super(itemView);
        detailKanjiStokesTv = itemView.findViewById(R.id.detail_kanji_stokes_tv);
        imgFav = itemView.findViewById(R.id.img_fav);
        btn_fav = itemView.findViewById(R.id.btn_fav);
        btn_play = itemView.findViewById(R.id.btn_play);
        btn_draw = itemView.findViewById(R.id.btn_draw);
        btn_practice = itemView.findViewById(R.id.btn_practice);
        btn_report_kanji = itemView.findViewById(R.id.btn_report_kanji);
        lnStroke = itemView.findViewById(R.id.lnStroke);
    }
}
