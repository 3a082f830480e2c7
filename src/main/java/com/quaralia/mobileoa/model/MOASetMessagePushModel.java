/*
 * Four flags, each with its own getter and setter. A new instance has every flag false, which is
 * Java's default for boolean fields, until a setter runs.
 */
package com.quaralia.mobileoa.model;

/**
 * 消息推送设置：通知、声音、震动、微消息后台接收。
 */
public class MOASetMessagePushModel {
    /**
     * The fields are private, so all access goes through the is/set pairs below.
     */
    private boolean NotifhyEnable, SoundEnable, VibaEnable, MicroBackEnable;

    public boolean isNotifhyEnable() { return NotifhyEnable; }
    public void setNotifhyEnable(boolean b) { NotifhyEnable = b; }
    public boolean isSoundEnable() { return SoundEnable; }
    public void setSoundEnable(boolean b) { SoundEnable = b; }
    public boolean isVibaEnable() { return VibaEnable; }
    public void setVibaEnable(boolean b) { VibaEnable = b; }
    public boolean isMicroBackEnable() { return MicroBackEnable; }
    public void setMicroBackEnable(boolean b) { MicroBackEnable = b; }
}
