/*
 * A horizontal row with a spinner, a text and a cancel button, built in code rather than from a
 * layout. Callers set the text, the cancel action and whether the cancel button shows.
 */
package com.dormeria.lib.ui.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import text.ErrorMessage;

/**
 * A spinner with a text beside it and a cancel button, shown while something runs in the
 * background.
 */
public class ProgressView extends LinearLayout {
    private final TextView textView;
    private final Button cancelButton;
    /**
     * Starts as ErrorMessage.EMPTY, so getText has a value before the first setText call.
     */
    private ErrorMessage text = ErrorMessage.EMPTY;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        // Width 0 with weight 1 lets the text take all the space the spinner and button leave,
        // which keeps the button at the row's end.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        addView(cancelButton);
    }

    public void setText(ErrorMessage text) {
        this.text = text;
        textView.setText(text.toText(getContext()));
    }

    /** The text last set. */
    public ErrorMessage getText() {
        return text;
    }

    public void setOnCancelClicked(Function0<Unit> onCancel) {
        // Each call replaces the earlier click listener, so only the last callback given runs.
        cancelButton.setOnClickListener(v -> onCancel.invoke());
    }

    public void setCancelVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the weighted text widens into the space the button
        // leaves.
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
