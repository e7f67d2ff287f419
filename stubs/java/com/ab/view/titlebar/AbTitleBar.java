/* Stand-in for the com.ab UI library's title bar: a plain horizontal LinearLayout (nothing in the app calls it). */
package com.ab.view.titlebar;

import android.content.Context;
import android.widget.LinearLayout;

public class AbTitleBar extends LinearLayout {

    public AbTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
