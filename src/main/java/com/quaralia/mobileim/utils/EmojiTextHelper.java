package com.quaralia.mobileim.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Emoji travel in message text as codes such as "[微笑]"; they are shown as the matching emoji
 * characters.
 */
public class EmojiTextHelper {
    public static final String[] CODES = {"[微笑]", "[大笑]", "[偷笑]", "[害羞]", "[眨眼]", "[爱心眼]", "[亲亲]",
            "[得意]", "[吐舌]", "[流汗]", "[难过]", "[大哭]", "[生气]", "[惊讶]",
            "[疑问]", "[睡觉]", "[晕]", "[强]", "[弱]", "[鼓掌]", "[爱心]"};
    public static final String[] FACES = {"\uD83D\uDE42", "\uD83D\uDE03", "\uD83E\uDD2D", "\uD83D\uDE0A",
            "\uD83D\uDE09", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0E", "\uD83D\uDE1B", "\uD83D\uDE13",
            "\uD83D\uDE1E", "\uD83D\uDE2D", "\uD83D\uDE20", "\uD83D\uDE2E", "\uD83E\uDD14", "\uD83D\uDE34",
            "\uD83D\uDE35", "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\u2764\uFE0F"};

    /** The context is not needed to show the faces. */
    public EmojiTextHelper(Context context) {
    }

    public void showEmoji(TextView textView, String text) {
        textView.setText(toFaces(text));
    }

    public static String toFaces(String text) {
        if (text == null || text.indexOf('[') < 0) {
            return text;
        }
        for (int i = 0; i < CODES.length; i++) {
            text = text.replace(CODES[i], FACES[i]);
        }
        return text;
    }
}
