/*
 * Builds a square FloatingMenuButton 60 dp on a side and adds it to the activity's content view
 * with the chosen gravity, margins, colour and icon. Setters return the builder so calls can be
 * chained, and build must come last because it applies the stored gravity to the layout params and
 * attaches the button.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FabBuilder {
    private final Activity activity;
    Drawable icon;
    /**
     * 85 equals Gravity.BOTTOM | Gravity.RIGHT, so by default the button sits in the bottom right
     * corner.
     */
    int gravity = 85;
    int color = -1;
    int size = 0;
    float density = 0;
    private FrameLayout.LayoutParams params;

    public FabBuilder(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
        // Example: at density 2.0 the button is 120 px wide and tall.
        size = dpToPx(60, density);
        params = new FrameLayout.LayoutParams(size, size);
        // Gravity is copied again in build, so a later setGravity call still takes effect.
        params.gravity = gravity;
        this.activity = activity;
    }

    public FabBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FabBuilder setMargins(int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        return this;
    }

    public FabBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public FabBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public FloatingMenuButton build() {
        FloatingMenuButton button = new FloatingMenuButton(this.activity);
        button.setFloatingActionButtonColor(this.color);
        button.setFloatingActionButtonDrawable(this.icon);
        this.params.gravity = this.gravity;
        ((ViewGroup) this.activity.findViewById(android.R.id.content)).addView(button, this.params);
        return button;
    }

    private int dpToPx(int dp, float scale) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 60 dp at 1.33 gives 79.8 + 0.5
        // = 80.3, which becomes 80.
        return (int) ((((float) dp) * scale) + 0.5f);
    }
}
