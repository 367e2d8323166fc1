/*
 * Applies a loaded bitmap to the image view held by an ImageLoadTask. The view is only touched
 * when its tag still equals the task's item, so a view recycled for another item keeps its own
 * picture.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.view.View;

class ApplyBitmapRunnable implements Runnable {
    final ImageLoadTask holder;
    final Bitmap bitmap;
    
    ApplyBitmapRunnable(ImageLoadTask holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        // only apply the bitmap if the view still shows this item
        if((holder.view != null) && (holder.view != null)) {
            Object tag = holder.view.getTag();
            if((tag != null) && holder.item.equals(tag)) {
                holder.view.setImageBitmap(bitmap);
                if(AppSettings.isNightMode()) {
                    // The filter multiplies each pixel by 0xFFFF0000, which keeps red and zeroes
                    // green and blue, then adds 1 to blue; outside night mode any earlier filter
                    // is cleared.
                    LightingColorFilter cf = new LightingColorFilter(0xFFFF0000, 1);
                    holder.view.setColorFilter(cf);
                }else {
                    holder.view.setColorFilter(null);
                }
                holder.view.setVisibility(View.VISIBLE);
            }
        }
    }
}
