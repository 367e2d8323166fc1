/*
 * Runnable that looks up an object's image paths and decodes the first one, then posts the outcome
 * to a Handler. With no paths it posts a ClearImageRunnable. When decoding yields a bitmap it
 * posts an ApplyBitmapRunnable; when decoding fails it posts nothing.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.util.List;

final class ImageLoadTask
implements Runnable {
    final Context context;
    final SkyObject item;
    final Handler handler;
    final ImageView view;
    final boolean flag;

    ImageLoadTask(Context context, SkyObject item, Handler handler, ImageView imageView, boolean bl) {
        this.context = context;
        this.item = item;
        this.handler = handler;
        this.view = imageView;
        this.flag = bl;
    }

    @Override
    public void run() {
        List list = ObjectDetailActivity.findAliases(this.context, this.item);
        if (list.size() == 0) {
            this.handler.post(new ClearImageRunnable(this));
            return;
        }
        // BitmapFactory.decodeFile returns null for a file it cannot read or decode, and that case
        // posts nothing.
        Bitmap bitmap = BitmapFactory.decodeFile((String)list.get(0));
        if (bitmap != null) {
            this.handler.post(new ApplyBitmapRunnable(this, bitmap));
        }
    }
}
