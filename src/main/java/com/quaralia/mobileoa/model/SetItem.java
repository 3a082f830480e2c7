/*
 * The constructor just stores its three arguments in public fields, which callers may still change
 * afterwards.
 */
package com.quaralia.mobileoa.model;

/**
 * 设置页的一行：标题、右侧提示文字（可为 null）与点击时执行的动作。
 */
public class SetItem {
    public String title;
    public String tips;
    public SetItemClickListener listener;

    public SetItem(String title, String tips, SetItemClickListener listener) {
        this.title = title;
        this.tips = tips;
        this.listener = listener;
    }

    /**
     * 行被点击时执行
     */
    public interface SetItemClickListener {
        /**
         * Takes no arguments and returns nothing, so the action must capture whatever it needs
         * itself.
         */
        void click();
    }
}
