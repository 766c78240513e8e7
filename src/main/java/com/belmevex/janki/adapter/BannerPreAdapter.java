/*
 * Binds a list of BannerPre items to rows that show an image, a title and a content text. Each
 * holder looks up its three views once when it is created. onBindViewHolder then copies the item
 * at the row's position into them, and getItemCount reports the list's current size.
 */
package com.belmevex.janki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevex.janki.R;
import com.belmevex.janki.model.BannerPre;

import java.util.List;

public class BannerPreAdapter extends RecyclerView.Adapter<BannerPreAdapter.BannerViewHolder> {

    private List<BannerPre> bannerPres;
    private Context context;

    public BannerPreAdapter(List<BannerPre> bannerPres, Context context) {
        this.bannerPres = bannerPres;
        this.context = context;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the constructor's context rather than the parent's means the rows take
        // that context's theme.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_pre, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        BannerPre bannerItem =  bannerPres.get(position);
        holder.bannerTitleTv.setText(bannerItem.getTittle());
        holder.bannerContentTv.setText(bannerItem.getContent());
        // getImg is passed as a drawable resource id, not as a path or bitmap.
        holder.imgBanner.setImageResource(bannerItem.getImg());
    }

    @Override
    public int getItemCount() {
        return this.bannerPres.size();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgBanner;
        private TextView bannerTitleTv;
        private TextView bannerContentTv;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imgBanner = itemView.findViewById(R.id.imgBanner);
            bannerTitleTv = itemView.findViewById(R.id.banner_title_tv);
            bannerContentTv = itemView.findViewById(R.id.banner_content_tv);
        }
    }
}
