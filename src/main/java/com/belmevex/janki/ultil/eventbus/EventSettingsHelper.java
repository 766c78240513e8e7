/*
 * Pairs a StateChange constant with an optional String message. The one-argument constructor
 * leaves mes null, so getMes returns null for those instances and callers must allow for that. The
 * enum lists every kind of change the object can carry, from settings toggles to quick-search
 * panel actions.
 */
package com.belmevex.janki.ultil.eventbus;

public class EventSettingsHelper {
    private StateChange state;
    private String mes;

    public EventSettingsHelper(StateChange change, String mes) {
        this.state = change;
        this.mes = mes;
    }

    public EventSettingsHelper(StateChange change) {
        this.state = change;
    }

    public String getMes() {
        return mes;
    }

    public StateChange getStateChange() {
        return state;
    }

    public enum StateChange {
        FURIGANA, QUICK_SUGGEST, SHOW_JA_JA_DICT, NIGHT_MODE, CHANGE_LANGUAGE, AUTO_TRANSLATE_COPIED, UPGRADE_PREMIUM,
        RESTORE_PURCHASE, TRANSLATE, CHANGED_LANGUAGE, FONT_SIZE, UNDERLINE_HIGHLIGHT, SPEED_AUDIO, TRANSLATE_TEXT_CHANGE,
        CHANGE_DICT, CHANGE_DICT_SUCCESS, SHOW_SETTING, COLLAPSE_QUICK_SEARCH, EXPAND_QUICK_SEARCH, STOP_SERVICE, CLOSE_QUICK_SEARCH, BACK_QUICK_SEARCH, ON_BACK_QUICK_SEARCH
    }
}
