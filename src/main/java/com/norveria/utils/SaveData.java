/*
 * Named app settings stored through BasePreferences, so BasePreferences.init must have run before
 * any call. Each getter supplies its own default when its key has never been written. The three
 * trim getters read the autoSave flag: while it is off they ignore any stored trim and return the
 * midpoint of the matching fine-tuning range, although the setters still store values.
 */
package com.norveria.utils;

public class SaveData  extends  BasePreferences{
    public static int getSpeed(){
        // Returns 30 until setSpeed has stored a value.
        return getValue("speed", 30);
    }
    public static void setAutoSave(boolean save){
        setValue("autoSave", save);
    }

    public static void setRing(boolean ring){
        setValue("ring", ring);
    }

    public static void setView720p(boolean view720p){
        setValue("view720p", view720p);
    }

    public static  void setRightHand(boolean right){
        setValue("rightHand", right);
    }

    public static boolean getAutoSave() {
        return getValue("autoSave", true);
    }

    /**
     * getModel and setMode share the key "model".
     */
    public static int getModel() {
        return getValue("model", 1);
    }
    public static  void setMode(int model){
        setValue("model",model);
    }

    public static boolean getHL() {
        return  getValue("hl",false);
    }
    public static void setHL(boolean hl) {
        setValue("hl",hl);
    }

    public static boolean getRing() {
        return getValue("ring", true);
    }

    public static boolean getView720p() {
        return  getValue("view720p", true);
    }
    public static boolean getRightHand() {
        return  getValue("rightHand", false);
    }

    public static void  setSpeed(int speed){
        setValue("speed",speed);
    }

    public static void setTrimLeftRight(int trim) {
        setValue("csbhLR", trim);
    }

    /**
     * With the left-right fine-tuning range 0..63, (63-0)/2f is 31.5, which Math.round turns into
     * 32. A stored value is returned as it is, without being checked against that range.
     */
    public static int getTrimLeftRight() {
        if (getAutoSave())
            return  getValue("csbhLR", Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT.MAX-ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN)/2f));
        else return  Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT.MAX-ControlUtil.FINE_TUNING_LEFT_RIGHT.MIN)/2f);
    }
    public static void setTrimBeforeAfter(int trim) {
        setValue("csbhUD", trim);
    }

    /**
     * Same rule as getTrimLeftRight, using the before-after range and the key "csbhUD".
     */
    public static int getTrimBeforeAfter() {
        if (getAutoSave())
            return  getValue("csbhUD", Math.round((ControlUtil.FINE_TUNING_BEFORE_AFTER.MAX-ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN)/2f));
        else return Math.round((ControlUtil.FINE_TUNING_BEFORE_AFTER.MAX-ControlUtil.FINE_TUNING_BEFORE_AFTER.MIN)/2f);
    }

    public  static void setTrimLeftRightTurn(int trim) {
        setValue("csbhSP", trim);
    }

    public static void setRev(boolean rev) {
        setValue("rev", rev);
    }

    public static boolean getRev() {
        return getValue("rev", false);
    }

    /**
     * Same rule again, using the turn trim range and the key "csbhSP".
     */
    public static int getTrimLeftRightTurn(){
        if (getAutoSave())
            return getValue("csbhSP", Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX-ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN)/2f));
        else return Math.round((ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MAX-ControlUtil.FINE_TUNING_LEFT_RIGHT_TURN.MIN)/2f);
    }
}
