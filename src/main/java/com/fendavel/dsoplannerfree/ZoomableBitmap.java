/*
 * Places a bitmap inside a view. offsetX and offsetY are the bitmap's centre in view pixels and
 * scale is its size factor. fitToView must run after the view size is set, since it picks the fit
 * mode and base scale from viewWidth and viewHeight. Pan and zoom then move that centre, and draw
 * maps the bitmap onto the rectangle around it.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

class ZoomableBitmap {

	/**
	 * 1 when the bitmap is relatively wider than the view and is fitted to its width, 2 when it is
	 * fitted to its height.
	 */
	int fitMode;
	/**
	 * The scale at which the whole bitmap just fits the view. zoom factors are relative to it.
	 */
	float baseScale;
	float scale;

	int viewWidth;
	int viewHeight;

	int bitmapWidth;
	int bitmapHeight;

	float offsetX;
	float offsetY;

	final ZoomImageView view;
	Bitmap bitmap;

	boolean pending;

	public ZoomableBitmap(ZoomImageView view, Bitmap mapBitmap) {
		this.view = view;
		pending = false;
		this.bitmap = mapBitmap;
	}
	
	
	public void setViewWidth(int val) {
		viewWidth = val;
	}
	
	public void setViewHeight(int val) {
		viewHeight = val;
	}
	
	
	public void fitToView() {
		this.bitmapWidth = bitmap.getWidth();
		this.bitmapHeight = bitmap.getHeight();
		// For a 2000x1000 bitmap in an 800x600 view, 2 > 1.33, so mode is 1 and baseScale is 0.4.
		// The bitmap is drawn 800x400, centred.
		if (bitmapWidth/(float)bitmapHeight > viewWidth/ (float)viewHeight) {
			fitMode = 1;
			baseScale = viewWidth/ (float)bitmapWidth;
			scale = baseScale;
		}
		else {
			fitMode = 2;
			baseScale = viewHeight / (float)bitmapHeight;
			scale = baseScale;
		}
    // Integer division, so an odd view size centres half a pixel off.
    offsetX = viewWidth / 2;
    offsetY = viewHeight / 2;	  
	}
	
	
	public void panX(float dx) {
		// The bitmap fills the width here, so clamping keeps its left edge at or below 0 and its
		// right edge at or beyond viewWidth. At base scale it cannot move.
		if (this.fitMode == 1) {
      if (dx > 0) {
      	offsetX += dx;

      	if (offsetX - scale *  bitmapWidth/2 > 0) {
      		offsetX = scale * bitmapWidth/2;
      	}
      }
     
      if (dx < 0) {
      	offsetX += dx;

      	if (offsetX + scale * bitmapWidth/2 < viewWidth) {
      		offsetX = viewWidth - scale * bitmapWidth /2;
      	}
      }	      
		}
		else {
			// Along the letterboxed axis, a move is refused whole, not clamped, if it would carry
			// an edge past both its centred position and the view border.
			float newOffsetX = offsetX + dx;
      float newRightEdge = newOffsetX + scale * bitmapWidth/2;
      float newLeftEdge = newOffsetX - scale * bitmapWidth/2;

      float previousRightEdge = viewWidth/2.0F + scale * bitmapWidth/2;
      float previousLeftEdge = viewWidth/2.0F - scale * bitmapWidth/2;
		
			if (!((dx > 0) && (newLeftEdge > previousLeftEdge) &&
          (newLeftEdge > 0)) &&
      ! ((dx < 0) && (newRightEdge < previousRightEdge) &&
        (newRightEdge < viewWidth))) {
        offsetX += dx;
     
			}

		}
	}  
	
	public boolean isAtBaseScale() {
		// Within 1%, so 0.404 against 0.4 still counts.
		return Math.abs(scale/baseScale - 1) < .01;
	}
	
	public void panY(float dy) {
		if (this.fitMode == 1) {
      // Same rule as the letterboxed case of panX, applied to height.
      float newOffsetY = offsetY + dy;
      float newBottomEdge = newOffsetY + scale * bitmapHeight/2;
      float newTopEdge = newOffsetY - scale * bitmapHeight/2;
      
      float previousBottomEdge = viewHeight/2.0F + scale * bitmapHeight/2;
      float previousTopEdge = viewHeight/2.0F - scale * bitmapHeight/2;	      

      if (!((dy > 0) && (newTopEdge > previousTopEdge) &&
        (newTopEdge > 0)) &&
        !((dy < 0) && (newBottomEdge < previousBottomEdge) && 
        (newBottomEdge < viewHeight))) {
        offsetY += dy;
     
      }
		}
		else {
  		// The bitmap fills the height in this mode, so clamping keeps its top edge at or above 0
  		// and its bottom edge at or below viewHeight.
  		if (dy > 0) {
	      	offsetY += dy;
		
	      	if (offsetY - scale *  bitmapHeight/2 > 0) {
	      		offsetY = scale * bitmapHeight/2;
	      	}
	      }
	     
	      if (dy < 0) {
	      	offsetY += dy;
		
	      	if (offsetY + scale * bitmapHeight/2 < viewHeight) {
	      		offsetY = viewHeight - scale * bitmapHeight /2;
	      	}
	      }	
		}
	}
	
	
	public void zoomAt(float fs, PointF point) {
		float px = point.x;
		float py = point.y;
		// fs is the zoom factor relative to the base scale
		float prevdx = (offsetX - px) / (scale / baseScale);
		// The centre's distance from the point is first reduced to base scale, then multiplied by
		// fs, so the point stays fixed. With baseScale 0.4, scale 0.8, offsetX 500, px 400 and fs
		// 3, prevdx is 50 and offsetX becomes 550.
		offsetX = px + (prevdx + px-px) * fs;
		float prevdy = (offsetY - py) / (scale / baseScale);
		offsetY = py + (prevdy + py-py) * fs;
			
		// Only the fitted axis is corrected, by shifting the bitmap so that no gap opens at either
		// side.
		if (this.fitMode == 1) {
		  float leftEdge = offsetX - baseScale * fs * 
		  		bitmapWidth/2;
		  float rightEdge = offsetX + baseScale * fs * 
		  	bitmapWidth/2;
		  if (leftEdge > 0) {
		    offsetX -= leftEdge;
		  }
		  else if (rightEdge < viewWidth ){
		    offsetX += viewWidth - rightEdge;
		  }
		}
		else {
	    float topEdge = offsetY - baseScale * fs * 
        bitmapHeight/2;
		  float bottomEdge = offsetY + 
		  	baseScale * fs * bitmapHeight/2;
		  if (topEdge > 0) {
		    offsetY -= topEdge;
		  }
		  else if (bottomEdge < viewHeight) {
		    offsetY += viewHeight - bottomEdge;
		  }
		}

 		// Set last because the steps above use the old scale.
 		scale = baseScale * fs;
	}
	
	public void draw(Canvas canvas) {
		RectF r = new RectF();
      
    r.left = offsetX - scale * bitmapWidth/2;
    r.top = offsetY - scale *bitmapHeight/2;
    r.right = offsetX + scale * bitmapWidth/2;
    r.bottom = offsetY + scale * bitmapHeight/2;

    // A null source rectangle draws the whole bitmap scaled into r.
    canvas.drawBitmap(bitmap, null, r, view.paint);		
	}
}
