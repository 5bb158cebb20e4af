package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BRVAH's MultiItemEntity: an item that says which view type it is shown with in a
 * BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {

    int getItemType();
}
