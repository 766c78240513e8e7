/*
 * Caches the image, card and text view of a note row. The class and its constructor are
 * package-private, so only code in this package can create it or read its fields.
 */
package com.belmevex.janki.adapter.detailkanji;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;

class DetailViewHolder4 extends RecyclerView.ViewHolder {
    ImageView imgNote;
    CardView cardRemember;
    TextView tvGhiChu;
    DetailViewHolder4(View itemView) {
        super(itemView);

        imgNote = itemView.findViewById(R.id.imgNote);
        cardRemember = itemView.findViewById(R.id.card_remember);
        tvGhiChu = itemView.findViewById(R.id.tv_ghi_chu);
    }
}
