/*
 * Unlike the library's IExpandable, this interface declares no getLevel method.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * Small stand-in written for this project; replaces BaseRecyclerViewAdapterHelper 2.x's
 * IExpandable: an item whose sub-items the adapter shows right below it while it is expanded.
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
