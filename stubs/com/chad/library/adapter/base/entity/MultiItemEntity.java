package com.chad.library.adapter.base.entity;

/**
 * Small stand-in written for this project; replaces BaseRecyclerViewAdapterHelper 2.x's
 * MultiItemEntity: an item that names its own view type.
 */
public interface MultiItemEntity {

    int getItemType();
}
