package com.altavia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout panel that toggle() opens (shown) and closes (gone); isExpanded/setExpanded keep
 * the open flag.
 */
public class ExpandaleLayoutLinear extends LinearLayout {
    private boolean expanded;

    public ExpandaleLayoutLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The open flag starts from the visibility given in the layout.
        expanded = getVisibility() == VISIBLE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        // Changes only the flag; visibility stays as it is.
        this.expanded = expanded;
    }

    public void toggle() {
        // toggle reads the real visibility, not the flag, so INVISIBLE counts as closed and opens.
        expanded = getVisibility() != VISIBLE;
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
