// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// written from how this app calls it.
package com.chad.library.adapter.base.entity;

/**
 * An item of a multi-type list; getItemType picks the row layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
