/*
 * Callback that FlowTagLayout invokes after a tag is tapped in single-select mode.
 */
package com.dorvalia.dailyhome.ui.view.library;

import java.util.List;

/**
 * 标签选中变化的回调，selectedList为选中标签的位置
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
