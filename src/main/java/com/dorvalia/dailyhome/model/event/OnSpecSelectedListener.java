/*
 * Single no-argument callback; implementers must read the new spec selection themselves.
 */
package com.dorvalia.dailyhome.model.event;

/**
 * @描述: 当商品规格选择有变化的时候，会调用该回调函数
 */
public interface OnSpecSelectedListener {
    void OnSpecChanged();
}
