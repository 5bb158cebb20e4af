/*
 * Carries a horizontal and a vertical scale factor, fixed at construction, with no getters in this
 * class.
 */
package com.dorvalia.dailyhome.model.entity;

/**
 * @描述: 弹窗打开、关闭时页面缩放的比例
 */
public class ScaleAnimationEvent {
    private float scaleX;
    private float scaleY;

    public ScaleAnimationEvent(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
