// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves; holds only
// the members the app calls and what its index bar and decoration need.
package com.mcxtzhang.indexlib.IndexBar.bean;

import android.os.Build;

import java.util.Locale;

/**
 * An item of an indexed list. getTarget() is the text it is grouped and sorted by; its index tag
 * is the first letter of that text's pinyin (A-Z), or "#" when it starts with no letter.
 */
public abstract class BaseIndexPinyinBean {

    private String baseIndexTag;

    /** The text (usually a Chinese name) this item is indexed by. */
    public abstract String getTarget();

    /** "A".."Z" or "#", worked out from getTarget() the first time it is asked for. */
    public String getBaseIndexTag() {
        if (baseIndexTag == null) baseIndexTag = tagOf(getTarget());
        return baseIndexTag;
    }

    static String tagOf(String text) {
        if (text == null || text.trim().isEmpty()) return "#";
        String trimmed = text.trim();
        char first = Character.toUpperCase(trimmed.charAt(0));
        if (first >= 'A' && first <= 'Z') return String.valueOf(first);
        if (Build.VERSION.SDK_INT >= 24) {
            android.icu.text.AlphabeticIndex.ImmutableIndex<String> index = Holder.INDEX;
            android.icu.text.AlphabeticIndex.Bucket<String> bucket = index.getBucket(index.getBucketIndex(trimmed));
            if (bucket.getLabelType() == android.icu.text.AlphabeticIndex.Bucket.LabelType.NORMAL) {
                String label = bucket.getLabel().toUpperCase(Locale.ROOT);
                if (label.length() == 1 && label.charAt(0) >= 'A' && label.charAt(0) <= 'Z') return label;
            }
        }
        return "#";
    }

    /** The pinyin buckets (A-Z) of Chinese text, built once. */
    private static final class Holder {
        static final android.icu.text.AlphabeticIndex.ImmutableIndex<String> INDEX =
                new android.icu.text.AlphabeticIndex<String>(Locale.CHINESE).buildImmutableIndex();
    }
}
