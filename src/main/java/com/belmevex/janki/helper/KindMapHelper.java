/*
 * Looks codes up in a fixed table built once in the static initializer and resolves the matching
 * string resource against the given Context on every call, so the label comes from that Context's
 * resources.
 */
package com.belmevex.janki.helper;

import android.content.Context;

import com.belmevex.janki.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a dictionary part-of-speech code (n, v5, adj-i ...) into its label in the app's
 * language. An unknown code is returned as it is.
 */
public class KindMapHelper {

    /**
     * Keys are exact, case-sensitive codes; values are string resource ids, not text.
     */
    private static final Map<String, Integer> KINDS = new HashMap<>();

    static {
        KINDS.put("n", R.string.kind_n);
        KINDS.put("pn", R.string.kind_pn);
        KINDS.put("ctr", R.string.kind_ctr);
        KINDS.put("num", R.string.kind_num);
        KINDS.put("adj-i", R.string.kind_adj_i);
        KINDS.put("adj-na", R.string.kind_adj_na);
        KINDS.put("adj-no", R.string.kind_adj_no);
        KINDS.put("adv", R.string.kind_adv);
        KINDS.put("v1", R.string.kind_v1);
        KINDS.put("v5", R.string.kind_v5);
        KINDS.put("vk", R.string.kind_vk);
        KINDS.put("vs", R.string.kind_vs);
        KINDS.put("vi", R.string.kind_vi);
        KINDS.put("vt", R.string.kind_vt);
        KINDS.put("prt", R.string.kind_prt);
        KINDS.put("conj", R.string.kind_conj);
        KINDS.put("int", R.string.kind_int);
        KINDS.put("exp", R.string.kind_exp);
        KINDS.put("pref", R.string.kind_pref);
        KINDS.put("suf", R.string.kind_suf);
    }

    public static String getKind(String kindCode, Context context) {
        // A null code or null Context returns the code unchanged, which may itself be null.
        if (kindCode == null || context == null) return kindCode;
        Integer id = KINDS.get(kindCode);
        // godan verbs come with their ending: v5u, v5k, v5r ...
        if (id == null && kindCode.startsWith("v5")) id = R.string.kind_v5;
        return id == null ? kindCode : context.getString(id);
    }
}
