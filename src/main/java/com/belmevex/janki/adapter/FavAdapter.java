/*
 * Lists favourite kanji with their hanviet text, their meaning and up to two kun and two on
 * readings, and lets each row be removed from favourites. Tapping the favourite icon reports 1 to
 * the GetNumberComplete listener and deletes the entry from FavDB by id. It then drops the entry
 * from the list with a remove animation and posts the new count as a SizeFav event on the default
 * EventBus. Tapping elsewhere on the row forwards its position to the OnItemClickListener.
 * setNewData swaps in a whole new list and redraws.
 */
package com.belmevex.janki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.Log;
import com.belmevex.janki.R;
import com.belmevex.janki.database.FavDB;
import com.belmevex.janki.listener.GetNumberComplete;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.fav.FavItemList;
import com.belmevex.janki.ultil.eventbus.SizeFav;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    private List<FavItemList> favItemList;
    private GetNumberComplete getNumberComplete;
    private final Context context;
    private FavDB favDB;
    /**
     * Handed to each holder when it is created, so setOnItemClickListener has to be called before
     * rows are inflated; holders made earlier keep the listener they were built with.
     */
    private OnItemClickListener mListener;


    public FavAdapter(Context context, List<FavItemList> favItemList) {
        this.context = context;
        this.favItemList = favItemList;
    }

    @NonNull
    @Override
    public FavAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav, parent, false);
        // Assigned here, before any holder exists, so the remove handler in ViewHolder always
        // finds a database helper set; each new holder replaces it with a fresh FavDB.
        favDB = new FavDB(context);
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FavAdapter.ViewHolder holder, int position) {
        FavItemList favItem = favItemList.get(position);
        holder.favHanvietTv.setText(favItem.getHanviet());
        holder.favKanjiTv.setText(favItem.getKanji());
        holder.favMeanTv.setText(favItem.getMean());
        Log.d("dddd", "123 - " + favItem.getKanji());

        String kun = favItem.getKun(), on = favItem.getOn();
        // All four reading cards are hidden first, so a recycled row keeps none from its old item.
        // For example, an on value with one reading then shows only the first on card.
        for (int i = 0; i < 2; i++) {
            holder.cardKun[i].setVisibility(View.GONE);
            holder.cardOn[i].setVisibility(View.GONE);
        }
        if (kun != null) {
            // Tokens past the second are ignored, and a null reading leaves both of its cards
            // hidden.
            String[] tempKun = kun.trim().split(" ");
            for (int i = 0; i < Math.min(tempKun.length, 2); i++) {
                holder.tvFavKunArr[i].setText(tempKun[i]);
                holder.cardKun[i].setVisibility(View.VISIBLE);
            }
        }

        if (on != null) {
            String[] tempOn = on.trim().split(" ");
            for (int i = 0; i < Math.min(tempOn.length, 2); i++) {
                holder.tvFavOnArr[i].setText(tempOn[i]);
                holder.cardOn[i].setVisibility(View.VISIBLE);
            }
        }

    }

    public void setNewData(List<FavItemList> favItemList) {
        this.favItemList = favItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return favItemList.size();
    }

    private void removeItem(int position) {
        favItemList.remove(position);
        // notifyItemRemoved animates the removal, and the range change makes the rows after it
        // rebind with their shifted positions.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, favItemList.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView[] tvFavKunArr = new TextView[2];
        private final TextView[] tvFavOnArr = new TextView[2];
        private final CardView[] cardOn = new CardView[2];
        private final CardView[] cardKun = new CardView[2];
        private final TextView favKanjiTv;
        private final TextView favHanvietTv;
        private final TextView favMeanTv;

        public ViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            favKanjiTv = itemView.findViewById(R.id.fav_kanji_tv);
            tvFavOnArr[0] = itemView.findViewById(R.id.fav_on_tv1);
            tvFavOnArr[1] = itemView.findViewById(R.id.fav_on_tv2);
            tvFavKunArr[0] = itemView.findViewById(R.id.fav_kun_tv1);
            tvFavKunArr[1] = itemView.findViewById(R.id.fav_kun_tv2);

            favHanvietTv = itemView.findViewById(R.id.fav_hanviet_tv);
            ImageView imgFav = itemView.findViewById(R.id.img_fav);
            favMeanTv = itemView.findViewById(R.id.fav_mean_tv);
            cardOn[0] = itemView.findViewById(R.id.card1);
            cardOn[1] = itemView.findViewById(R.id.card2);
            cardKun[0] = itemView.findViewById(R.id.card3);
            cardKun[1] = itemView.findViewById(R.id.card4);

            itemView.setOnClickListener(v -> {
                if(listener != null) {
                    // getAdapterPosition is read at click time, so the position stays correct
                    // after earlier removals. NO_POSITION means the row is not currently bound to
                    // a position, and the tap is ignored.
                    int position = getAdapterPosition();
                    if(position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                        notifyDataSetChanged();
                    }
                }
            });

            imgFav.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The item is looked up before removeItem drops it from the list, and the event
                // carries the size after removal; for example, 5 favourites become a SizeFav of 4.
                getNumberComplete.getNumberComplete(1);
                FavItemList favItem = favItemList.get(position);
                favDB.remove_fav(String.valueOf(favItem.getId()));
                removeItem(position);
                EventBus.getDefault().post(new SizeFav(favItemList.size()));
            });
        }
    }

    public void setGetNumberComplete(GetNumberComplete getNumberComplete) {
        this.getNumberComplete = getNumberComplete;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
