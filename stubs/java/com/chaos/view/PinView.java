// Stand-in for the PinView library's PinView: no registry serves it. The app only sets and reads
// its text, so a plain edit field stands in for the row of PIN boxes.
package com.chaos.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PinView extends AppCompatEditText {

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
