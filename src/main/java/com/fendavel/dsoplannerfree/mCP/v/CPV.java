/*
 * Custom view that draws a preview panel: a border-colored rectangle over the padded area, a black
 * rectangle one pixel inside it, two rotated ellipses and twenty white dots at random spots, a
 * centred crosshair and a thick slanted line. onSizeChanged builds outerRect and insetRect, so it
 * must run before onDraw, which reads them. The setters store a color and invalidate. Each redraw
 * uses a fresh unseeded Random, so the marks land in different places every time.
 */
package com.fendavel.dsoplannerfree.mCP.v;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fendavel.dsoplannerfree.AppSettings;

import java.util.Random;

public class CPV extends View {
   /**
    * This field is static, so every instance shares the density read by the most recently
    * constructed view.
    */
   private static float density = 1.0F;
   private int color;
   private int borderColor;
   private RectF insetRect;
   private RectF outerRect;
   private Paint backgroundPaint;
   private Paint strokePaint;
   private PanelDrawable ringDrawable;

   public CPV(Context context) {
      this(context, (AttributeSet)null);
   }

   public CPV(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CPV(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.borderColor = -9539986;
      this.color = -16777216;
      this.initPaints();
   }

   private void initPaints() {
      this.backgroundPaint = new Paint();
      this.strokePaint = new Paint();
      density = this.getContext().getResources().getDisplayMetrics().density;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      RectF cRect = this.insetRect;
      this.backgroundPaint.setColor(this.borderColor);
      canvas.drawRect(this.outerRect, this.backgroundPaint);
      this.strokePaint.setColor(this.color);
      this.strokePaint.setAntiAlias(true);
      // The copies inherit color and anti-aliasing from strokePaint, so setColor affects the
      // crosshair, the slanted line and the ellipses, while the black and dot paints override it.
      Paint linePaint = new Paint(this.strokePaint);
      linePaint.setStyle(Paint.Style.STROKE);
      Paint ellipsePaint = new Paint(this.strokePaint);
      ellipsePaint.setStyle(Paint.Style.STROKE);
      ellipsePaint.setStrokeWidth(2.0F);
      Paint blackPaint = new Paint(this.strokePaint);
      blackPaint.setColor(-16777216);
      canvas.drawRect(cRect, blackPaint);
      Paint dotPaint = new Paint(this.strokePaint);
      dotPaint.setColor(-1);
      Random random = new Random();

      // the first two marks are rotated ellipses, the rest random dots
      for(int i = 0; i < 22; ++i) {
         // nextInt(100) yields 0 to 99, so a centre can lie anywhere from the left edge to 99% of
         // the width: a width of 200 at left 10 gives 10 to 208.
         float cx = cRect.left + (cRect.right - cRect.left) * (float)random.nextInt(100) / 100.0F;
         float cy = cRect.top + (cRect.bottom - cRect.top) * (float)random.nextInt(100) / 100.0F;
         if(i < 2) {
            Path arc = new Path();
            // With scale 1 the oval is 24 by 12 pixels before it is rotated 45 degrees about its
            // own centre.
            float size = 12.0F * AppSettings.getSearchScale();
            RectF rectF = new RectF(cx - size, cy - size / 2.0F, cx + size, cy + size / 2.0F);
            arc.addOval(rectF, Path.Direction.CW);
            Matrix matrix = new Matrix();
            matrix.setRotate(45.0F, cx, cy);
            arc.transform(matrix);
            canvas.drawPath(arc, ellipsePaint);
         } else {
            // The radius ranges from 0 to (int)(7*density)-1, for example 0 to 13 at density 2,
            // and nextInt needs that bound to be at least 1.
            canvas.drawCircle(cx, cy, (float)random.nextInt((int)(7.0F * density)), dotPaint);
         }
      }

      canvas.drawLine(cRect.left, cRect.top + (cRect.bottom - cRect.top) / 2.0F, cRect.right, cRect.top + (cRect.bottom - cRect.top) / 2.0F, linePaint);
      canvas.drawLine(cRect.left + (cRect.right - cRect.left) / 2.0F, cRect.top, cRect.left + (cRect.right - cRect.left) / 2.0F, cRect.bottom, linePaint);
      linePaint.setStrokeWidth(4.0F);
      // The line runs from one sixth of the width at the top to one third at the bottom: for a
      // width of 120 that is left+20 down to left+40.
      canvas.drawLine(cRect.left + (cRect.right - cRect.left) / 6.0F, cRect.top, cRect.left + (cRect.right - cRect.left) / 3.0F, cRect.bottom, linePaint);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Ignores the spec mode and takes the offered sizes as they are, so the view fills whatever
      // space its parent gives.
      int parentW = MeasureSpec.getSize(widthMeasureSpec);
      int paramW = parentW;
      int parentH = MeasureSpec.getSize(heightMeasureSpec);
      int paramH = parentH;
      this.setMeasuredDimension(paramW, paramH);
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      this.outerRect = new RectF();
      this.outerRect.left = (float)this.getPaddingLeft();
      this.outerRect.right = (float)(w - this.getPaddingRight());
      this.outerRect.top = (float)this.getPaddingTop();
      this.outerRect.bottom = (float)(h - this.getPaddingBottom());
      this.updateRects();
   }

   private void updateRects() {
      RectF r = this.outerRect;
      float l = r.left;
      float t = r.top;
      float b = r.bottom;
      float rt = r.right;
      this.insetRect = new RectF(l + 1.0F, t + 1.0F, rt - 1.0F, b - 1.0F);
      int inset = (int)(5.0F * density);
      // The inset is five density-scaled pixels truncated to int, 10 at density 2, and the bounds
      // are insetRect rounded to whole pixels.
      this.ringDrawable = new PanelDrawable(inset);
      this.ringDrawable.setBounds(Math.round(this.insetRect.left), Math.round(this.insetRect.top), Math.round(this.insetRect.right), Math.round(this.insetRect.bottom));
   }

   public void setColor(int color) {
      this.color = color;
      this.invalidate();
   }

   public int getColor() {
      return this.color;
   }

   public void setBorderColor(int borderColor) {
      this.borderColor = borderColor;
      this.invalidate();
   }

   public int getBorderColor() {
      return this.borderColor;
   }
}
