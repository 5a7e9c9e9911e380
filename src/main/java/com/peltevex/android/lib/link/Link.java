package com.peltevex.android.lib.link;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.regex.Pattern;

/**
 * Represents link which you want to highlight in the TextView.
 */
public class Link {

    /**
     * Opaque white, since parseColor gives 0xFFFFFFFF. textColor below starts at 0, not at this
     * value.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#ffffff");
    /**
     * Zero alpha leaves the highlight invisible until setHighlightAlpha raises it.
     */
    private static final float DEFAULT_ALPHA = 0.0f;

    private String text;
    private String prependedText;
    private String appendedText;
    private Pattern pattern;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    /**
     * Stays 0 until setTextColor is called; 0 as an ARGB int has zero alpha.
     */
    private int textColor = 0;
    private float highlightAlpha = DEFAULT_ALPHA;
    private boolean underlined = true;
    private boolean bold = false;
    /**
     * Typeface.DEFAULT is a shared platform instance; setTypeface(null) stores null as given.
     */
    private Typeface typeface = Typeface.DEFAULT;

    /**
     * Create a new instance of {@link Link} that copies
     * all properties of the given link.
     *
     * Feel free to change all properties if you need.
     */
    public Link(Link link) {
        // Field-by-field copy: the Pattern, both listeners and the Typeface are the same objects
        // as in the source link.
        text = link.getText();
        prependedText = link.getPrependedText();
        appendedText = link.getAppendedText();
        pattern = link.getPattern();
        clickListener = link.getClickListener();
        longClickListener = link.getLongClickListener();
        textColor = link.getTextColor();
        highlightAlpha = link.getHighlightAlpha();
        underlined = link.isUnderlined();
        bold = link.isBold();
        typeface = link.getTypeface();
    }

    /**
     * Creates a new {@link Link} object with text you want to highlight.
     */
    public Link(String text) {
        // text and pattern exclude each other: both single-value constructors and both setters
        // clear the other one.
        this.text = text;
        pattern = null;
    }

    /**
     * Creates new {@link Link} object with pattern .
     *
     * @param pattern will be applied as Matcher
     */
    public Link(Pattern pattern) {
        this.pattern = pattern;
        text = null;
    }

    /**
     * Setup text for the {@link Link} object.
     * Reset {@link Pattern} to null if it's applied to the {@link Link}.
     *
     * @param text text you want to highlight
     * @return instance of {@link Link} object
     */
    public Link setText(String text) {
        this.text = text;
        pattern = null;
        // Every setter returns this so calls chain, e.g. new
        // Link("x").setBold(true).setUnderlined(false).
        return this;
    }

    /**
     * 在匹配文本前面插入新的文本内容
     */
    public Link setPrependedText(String text) {
        this.prependedText = text;
        return this;
    }

    /**
     * 在匹配文本后面插入新的文本内容
     */
    public Link setAppendedText(String text) {
        this.appendedText = text;
        return this;
    }

    /**
     * Setup pattern for the {@link Link} object.
     * Reset text to null if it's applied to the {@link Link}.
     *
     * @param pattern will be applied as Matcher
     * @return instance of {@link Link} object
     */
    public Link setPattern(Pattern pattern) {
        this.pattern = pattern;
        text = null;
        return this;
    }

    /**
     * Setup {@link OnClickListener} for the {@link Link} object.
     *
     * @param listener {@link OnClickListener}
     * @return instance of {@link Link} object
     * @see OnClickListener
     */
    public Link setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Setup {@link OnLongClickListener} for the {@link Link} object.
     *
     * @param listener {@link OnLongClickListener}
     * @return instance of {@link Link} object
     * @see OnLongClickListener
     */
    public Link setOnLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
        return this;
    }

    /**
     * Setup text color for the {@link Link} object.
     * Links have the color value 0
     * if this parameter is not applied.
     *
     * @param textColor text color
     * @return instance of {@link Link} object
     */
    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * Setup underlined parameter for the {@link Link} object.
     * Links are underlined by default.
     *
     * @param underlined true if you want to underline text
     * @return instance of {@link Link} object
     */
    public Link setUnderlined(boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    /**
     * Setup bold parameter for the {@link Link} object.
     * Links are not bold by default.
     *
     * @param bold true if you want to bold text
     * @return instance of {@link Link} object
     */
    public Link setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    /**
     * 设置文本高亮，并设置透明度。
     * Setup highlightAlpha for the {@link Link} object.
     * Links have default {@link Link#DEFAULT_ALPHA} of highlight color.
     *
     * @param highlightAlpha value
     * @return instance of {@link Link} object
     */
    public Link setHighlightAlpha(float highlightAlpha) {
        // Stored without any clamping or range check.
        this.highlightAlpha = highlightAlpha;
        return this;
    }

    /**
     * Setup {@link Typeface} for the {@link Link} object.
     * If not set, use default value: {@link Typeface#DEFAULT}.
     *
     * @param typeface font applied for the text
     * @return instance of {@link Link} object
     */
    public Link setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getPrependedText() {
        return prependedText;
    }

    public String getAppendedText() {
        return appendedText;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getHighlightAlpha() {
        return highlightAlpha;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public boolean isBold() {
        return bold;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public interface OnClickListener {
        void onClick(String text);
    }

    public interface OnLongClickListener {
        void onLongClick(String text);
    }
}
