package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * Small stand-in written for this project; replaces BaseRecyclerViewAdapterHelper 2.x's
 * BaseQuickAdapter: a RecyclerView adapter over a list (used as given, not copied) that inflates
 * the layout of each view type and hands each row to convert(). expand/collapse insert and remove
 * the sub-items of an IExpandable item right below it. View holders are plain BaseViewHolders, so
 * K must be BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected List<T> mData;

    public BaseQuickAdapter(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void convert(@NonNull K helper, T item);

    /** Layout resource of the given view type. */
    protected abstract int getLayoutId(int viewType);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position));
    }

    /** Shows the sub-items of the collapsed expandable item at position; returns how many. */
    public int expand(int position) {
        // Positions here are plain data indexes; the library's positions also count a header view,
        // which this stub lacks.
        IExpandable<T> item = expandableAt(position);
        if (item == null || item.isExpanded()) return 0;
        item.setExpanded(true);
        List<T> subItems = item.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            // Only the direct sub-items are inserted; the library also inserts the sub-items of
            // sub-items that are already expanded.
            mData.addAll(position + 1, subItems);
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /** Removes the sub-items shown below the expanded item at position; returns how many. */
    public int collapse(int position) {
        IExpandable<T> item = expandableAt(position);
        if (item == null || !item.isExpanded()) return 0;
        item.setExpanded(false);
        List<T> subItems = item.getSubItems();
        // Only the direct sub-items are removed; the library also collapses expanded sub-items and
        // removes their rows.
        int count = subItems == null ? 0 : Math.min(subItems.size(), mData.size() - position - 1);
        if (count > 0) {
            mData.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    @SuppressWarnings("unchecked")
    private IExpandable<T> expandableAt(int position) {
        if (position < 0 || position >= mData.size()) return null;
        Object item = mData.get(position);
        return item instanceof IExpandable ? (IExpandable<T>) item : null;
    }
}
