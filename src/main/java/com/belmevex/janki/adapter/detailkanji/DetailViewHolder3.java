/*
 * Holds the views of a row made of a card, a layout, an image and two text views. They are looked
 * up once when the holder is built, so bind code can set them directly.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;

public class DetailViewHolder3 extends RecyclerView.ViewHolder {

    public TextView detailKanjiMeoGhiNhoTv;
    public ImageView detailKanjiGhiNhoImg;
    public TextView detailKanjiGhiNhoTv;
    public CardView cardRemember;
    public LinearLayout linearRemember;
    /**
     * Public, unlike the package-private constructors of several sibling holders, so it can also
     * be built outside this package.
     */
    public DetailViewHolder3(View itemView) {
        super(itemView);

        detailKanjiMeoGhiNhoTv = itemView.findViewById(R.id.detail_kanji_meo_ghi_nho_tv);
        detailKanjiGhiNhoImg = itemView.findViewById(R.id.detail_kanji_ghi_nho_img);
        detailKanjiGhiNhoTv = itemView.findViewById(R.id.detail_kanji_ghi_nho_tv);
        cardRemember = itemView.findViewById(R.id.card_remember);
        linearRemember = itemView.findViewById(R.id.linear_remember);
    }
}
