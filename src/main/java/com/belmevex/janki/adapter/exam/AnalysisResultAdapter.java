/*
 * Shows exam analysis as a two-level list. Each outer row sums the correct and total counts of one
 * lesson type's results into a percentage, which feeds a circular bar and a label, and it hosts an
 * inner list built from the same results. The inner adapter is an inner class so it can use the
 * outer context; it shows one row per result type, with a horizontal bar whose drawables depend on
 * the score band. Tapping an outer row's detail button plays a scale animation and then reports
 * the row position to the listener given at construction.
 */
package com.belmevex.janki.adapter.exam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.belmevex.janki.R;
import com.belmevex.janki.helper.AnimationHelper;
import com.belmevex.janki.helper.GlobalHelper;
import com.belmevex.janki.listener.OnItemClickListener;
import com.belmevex.janki.model.exam.AnalysisResultObject;
import com.belmevex.janki.view.CircularProgressBar2;

import java.util.List;
import java.util.Locale;

public class AnalysisResultAdapter extends RecyclerView.Adapter<AnalysisResultAdapter.ViewHolder> {

    private final Context context;
    private final List<AnalysisResultObject> analysisResultList;
    /**
     * May be null; the click handler checks it before calling, so rows still render without a
     * listener.
     */
    private final OnItemClickListener tabKindClickListener;

    public AnalysisResultAdapter(Context context, List<AnalysisResultObject> analysisResultList, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.analysisResultList = analysisResultList;
        this.tabKindClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_analysis_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards against a position beyond the current list size, leaving the row untouched in
        // that case.
        if (position < getItemCount()) {

            AnalysisResultObject analysisResultObject = analysisResultList.get(position);
            holder.tv_kind.setText(analysisResultObject.getTypeLesson());
            int total = 0;
            int correct = 0;
            // Totals are summed over every result of this lesson type; for example, results 3/5
            // and 4/5 give correct 7 and total 10.
            for (AnalysisResultObject.ResultObject resultObject : analysisResultObject.getResultList()) {
                correct += resultObject.getCorrect();
                total += resultObject.getTotal();
            }
            // Integer division truncates: 7 of 10 gives 70 and 2 of 3 gives 66, while a zero total
            // gives 0 instead of dividing by zero.
            int percent = total == 0 ? 0 : correct * 100 / total;
            holder.pb_result.setProgress(percent);
            holder.tv_result.setText(String.format(Locale.getDefault(), "%d%%", percent));
            holder.tv_correct.setText(String.format(Locale.getDefault(), "%s: %d/%d", holder.correct, correct, total));
            // A new inner adapter is set on each bind, so a recycled row never keeps the previous
            // row's results.
            holder.rv_detail.setAdapter(new ResultAdapter(analysisResultObject.getResultList()));
            // The listener fires only from the animation's callback, and it receives the position
            // captured at bind time rather than one read at tap time.
            holder.btn_detail.setOnClickListener(view -> AnimationHelper.ScaleAnimation(view, () -> {
                if (tabKindClickListener != null) tabKindClickListener.onItemClick(position);
            }, 0.96f));
        }
    }

    @Override
    public int getItemCount() {
        return analysisResultList.size();
    }

    /**
     * Non-static so the constructor can use the adapter's context for the nested list's layout
     * manager.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_detail)
        TextView btn_detail;
        @BindView(R.id.tv_correct)
        TextView tv_correct;
        @BindView(R.id.rv_detail)
        RecyclerView rv_detail;
        @BindView(R.id.pb_result)
        CircularProgressBar2 pb_result;
        @BindView(R.id.tv_result)
        TextView tv_result;
        @BindView(R.id.tv_kind)
        TextView tv_kind;

        @BindColor(R.color.colorRed)
        int colorRed;
        @BindColor(R.color.colorYellow)
        int colorYellow;
        @BindColor(R.color.colorGreen)
        int colorGreen;

        @BindString(R.string.correct)
        String correct;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, because the lines after it use the bar, the colours and the
            // nested list that it assigns.
            ButterKnife.bind(this, itemView);
            pb_result.setProgressWidth(12);
            pb_result.setProgressColor(colorRed, colorYellow, colorGreen);
            rv_detail.setLayoutManager(new LinearLayoutManager(context));
            rv_detail.setHasFixedSize(true);
        }
    }

    /**
     * Non-static so it can pass the outer adapter's context to GlobalHelper.getKind when labelling
     * each type.
     */
    public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

        private final List<AnalysisResultObject.ResultObject> resultList;

        public ResultAdapter(List<AnalysisResultObject.ResultObject> resultList) {
            this.resultList = resultList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_jlpt, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < getItemCount()) {

                AnalysisResultObject.ResultObject resultObject = resultList.get(position);
                holder.tv_kind.setText(GlobalHelper.getKind(context, resultObject.getType()));
                holder.tv_result.setText(String.format(Locale.getDefault(), "%d/%d", resultObject.getCorrect(), resultObject.getTotal()));

                // Same truncating percentage as the outer row, computed per result type, with 0
                // for a zero total.
                int percent = resultObject.getTotal() == 0 ? 0 : resultObject.getCorrect() * 100 / resultObject.getTotal();

                // Bands are 80 and above green, 50 to 79 yellow, and below 50 red; for example, 80
                // is green, 79 yellow and 49 red. Background and bar drawable are set on every
                // bind, so a recycled row loses its previous band.
                if (percent > 79) {
                    holder.layout_progress.setBackground(holder.bg_progress_bar_2);
                    holder.pb_progress.setProgressDrawable(holder.progress_bar_horizontal_green);
                } else if (percent > 49) {
                    holder.layout_progress.setBackground(holder.bg_progress_bar_4);
                    holder.pb_progress.setProgressDrawable(holder.progress_bar_horizontal_yellow);
                } else {
                    holder.layout_progress.setBackground(holder.bg_progress_bar_5);
                    holder.pb_progress.setProgressDrawable(holder.progress_bar_horizontal_red);
                }

                holder.pb_progress.setProgress(percent);
                holder.tv_percent.setText(String.format(Locale.getDefault(), "%d%%", percent));
            }
        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_kind)
            TextView tv_kind;
            @BindView(R.id.layout_progress)
            FrameLayout layout_progress;
            @BindView(R.id.pb_progress)
            ProgressBar pb_progress;
            @BindView(R.id.tv_percent)
            TextView tv_percent;
            @BindView(R.id.tv_result)
            TextView tv_result;

            @BindDrawable(R.drawable.bg_progress_bar_2)
            Drawable bg_progress_bar_2;
            @BindDrawable(R.drawable.bg_progress_bar_4)
            Drawable bg_progress_bar_4;
            @BindDrawable(R.drawable.bg_progress_bar_5)
            Drawable bg_progress_bar_5;

            @BindDrawable(R.drawable.progress_bar_horizontal_green)
            Drawable progress_bar_horizontal_green;
            @BindDrawable(R.drawable.progress_bar_horizontal_yellow)
            Drawable progress_bar_horizontal_yellow;
            @BindDrawable(R.drawable.progress_bar_horizontal_red)
            Drawable progress_bar_horizontal_red;

            /**
             * Binding fills the views and drawables before onBindViewHolder reads them; one holder
             * is created per inflated row.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
