/*
 * CheckBox subclass that only adds a package-visible int field, value, starting at zero, while
 * each constructor forwards to the matching CheckBox constructor.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class ChB extends CheckBox {
    int value = 0;
    public ChB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public ChB(Context context) {
        super(context);
    }
    
    public ChB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
