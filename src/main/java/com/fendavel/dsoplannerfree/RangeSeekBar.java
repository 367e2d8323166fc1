package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A slider with two thumbs over a fixed absolute range. The selection is stored as normalized
 * fractions from 0 to 1 and turned back into values only when it is read.
 */
public class RangeSeekBar extends ImageView {

    /**
     * Keys for the saved-state Bundle. These three must stay distinct, or one saved entry
     * overwrites another.
     */
    private static final String superStateKey = StringDecoder.decode("(/?$3", 69);
    private static final String minKey = StringDecoder.decode("2EU", 26);
    private static final String maxKey = StringDecoder.decode("3<S", 52);
    static final String MSG_UNEXPECTED_TYPE_SUFFIX = StringDecoder.decode("R}.RrRXpLsMnR.sIM:}", 22);
    static final String MSG_UNSUPPORTED_TYPE = StringDecoder.decode("d)@+e_dQ@Er!e_", 1);
    static final String MSG_UNSUPPORTED_TYPE_SUFFIX = StringDecoder.decode("l,j>,#/d,>k55/2d]r", 47);
    static final String MSG_UNEXPECTED_TYPE = StringDecoder.decode("laA;W{DRu9$$Dv", 52);
    /**
     * Opaque colour for the selected part of the track in day mode.
     */
    public static final int defaultColor = Color.argb(255,51,181,229);
    
    /**
     * @param minValue The minimum value of the selectable range.
     * @param maxValue The maximum value of the selectable range.
     * @param context
     */
    public RangeSeekBar(Number minValue, Number maxValue, Context context) {
        // If minValue equals maxValue, the value setters pin the thumbs to the ends instead of
        // dividing by a zero span.
        super(context);
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;

        absoluteMinDouble = minValue.doubleValue();
        absoluteMaxDouble = maxValue.doubleValue();

        // The converter is taken from minValue alone, so its Number type decides what the
        // selected-value getters return.
        valueConverter = NumberType.fromNumber(minValue);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initTouchSlop();
    }
    
    // for determining dragging or clicking interrupted by scroll
    private int touchSlop;
    
    /**
     * Measures the scaled touch slop and saves it in a field for later use.
     */
    private final void initTouchSlop() {
        // The slop is in pixels already scaled for screen density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    public void show() {
        setVisibility(VISIBLE);
    }
    
    public void hide() {
        setVisibility(GONE);
    }
    

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * These initializers run after super(context) and before the constructor body, so
     * getResources() already works here.
     */
    private final Bitmap thumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
    private final Bitmap thumbNormalReverse = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal_r);
    private final Bitmap thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
    private final Bitmap thumbPressedReverse = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed_r);

    /**
     * The thumb sizes come only from the normal bitmap, so thumbNormal must be declared above
     * these fields.
     */
    private final float thumbWidth = thumbNormal.getWidth();
    private final float halfThumbWidth = 0.5f * thumbWidth;
    
    private final float halfThumbHeight = 0.5f * thumbNormal.getHeight();
    /**
     * The track is 30% of half the thumb height. For example, a 40px thumb gives 20 * 0.3 = 6px.
     */
    private final float trackHeight = 0.3f * halfThumbHeight;

    /**
     * Insetting both ends by half a thumb keeps a thumb at 0 or 1 fully inside the view.
     */
    private final float thumbInset = halfThumbWidth;

    private final Number absoluteMinValue, absoluteMaxValue;
    private final double absoluteMinDouble, absoluteMaxDouble;
        
    private final NumberType valueConverter;

    // Normalized min/max value
    private double normalizedMin = 0d;
    /**
     * The setters keep 0 <= normalizedMin <= normalizedMax <= 1. onRestoreInstanceState writes
     * these fields directly instead.
     */
    private double normalizedMax = 1d;

    // Thumb currently being touched, or null
    private MinMax pressedThumb = null;

    // Should we send change events while dragging?
    private boolean notifyWhileDragging = false;
    
    private boolean nightmode = false;
    
    private ResultCallback4 changeListener;
    private OnResultListener onDraggedListener;

    // For tracking multitouch 
    private int activePointerId = 255;

    // For determining button or drag start
    private float touchDownX;
    /**
     * Set as soon as a thumb is hit on ACTION_DOWN, or once a move passes touchSlop. Cleared on up
     * and cancel.
     */
    private boolean dragging;
    
    /**
     * A hidden min thumb is neither drawn nor hit-tested, but normalizedMin still limits how low
     * the max thumb can go.
     */
    boolean minThumbHidden = false;
    
    /**
     * Sets whether the change listener is also notified while dragging.
     * @param value
     */
    public void setNotifyWhileDragging(boolean value) {
        this.notifyWhileDragging = value;
    }

    /**
     * Hides the min thumb.
     */
    public void hideMinThumb() {
        this.minThumbHidden = true;
    }
    
    /**
     * Returns the absolute minimum value of the range that has been set at construction time.
     * @return The absolute minimum value of the range.
     */
    public Number getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * Returns the absolute maximum value of the range that has been set at construction time.
     * @return The absolute maximum value of the range.
     */
    public Number getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * Returns the currently selected min value.
     * @return The currently selected min value.
     */
    public Number getSelectedMinValue() {
        // The stored fraction is converted to a value on every call.
        return normalizedToValue(normalizedMin);
    }

    /**
     * Sets the currently selected minimum value.
     * @param value The Number value to set the minimum value to.
     * Should be within the absoluteMin..absoluteMax range.
     */
    public void setSelectedMinValue(Number value) {
        //Error may happen when absoluteMax and absoluteMin are equal
        //In this case, the normalized value of value will be set to Nan
        if (0d == (absoluteMaxDouble - absoluteMinDouble)){
            setNormalizedMinValue(0d);
        }else{
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Returns the currently selected max value.
     * @return The currently selected max value.
     */
    public Number getSelectedMaxValue() {
        return normalizedToValue(normalizedMax);
    }

    /**
     * Sets the currently selected maximum value.
     * @param value The Number value to set the maximum value to.
     * Should be within the absoluteMin..absoluteMax range.
     */
    public void setSelectedMaxValue(Number value) {
        //Error may happen when absoluteMax and absoluteMin are equal
        //In this case, the normalized value of value will be set to Nan
        if (0d == (absoluteMaxDouble - absoluteMinDouble)){
            setNormalizedMaxValue(1d);
        }else{
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }
    
        
    public void setOnRangeSeekBarChangeListener(final ResultCallback4 listener) {
        this.changeListener = listener;
    }
    
    public void setOnRangeSeekBarDraggedChangeListener(final OnResultListener listener) {
        this.onDraggedListener = listener;
    }



    /**
     * While enabled, every event is consumed except an ACTION_DOWN that misses both thumbs. While
     * disabled, nothing is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {        
        boolean result = false;
        if (isEnabled()) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                
            case MotionEvent.ACTION_DOWN:
                // Remembers the ID of the pointer, 
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                // Later getX calls look up this ID again, so this works even if pointer indices
                // shift.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                touchDownX = event.getX(pointerIndex);
                // Remember where touch down event occured 
                // and examine touch location to determine which thumb event is associated with
                pressedThumb = getPressedThumb(touchDownX);

                if (pressedThumb == null) {
                    // Didn't hit the thumb...
                    return super.onTouchEvent(event);
                }
                
                // Order matters: the thumb jumps to the finger at once, then ancestors are told
                // not to take over the gesture.
                setPressed(true);
                invalidate();
                startDrag();
                updateThumbFromEvent(event);
                disallowParentIntercept();
                break;
                
            case MotionEvent.ACTION_CANCEL:
                // pressedThumb is kept here and is cleared only on ACTION_UP.
                if (dragging) {
                    stopDrag();
                    setPressed(false);
                }
                invalidate();
                break;
                
            // Every ACTION_UP reaching here reports to the change listener, even if nothing moved.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateThumbFromEvent(event);
                    stopDrag();
                    setPressed(false);
                }
                else {
                    // Touch up when we never crossed the touch slop threshold
                    startDrag();
                    // When no thumb is pressed, this update changes nothing.
                    updateThumbFromEvent(event);
                    stopDrag();
                }
                pressedThumb = null;
                invalidate();
                if (changeListener != null) {
                    changeListener.accept(this, getSelectedMinValue(), getSelectedMaxValue());
                }
                break;
                
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    if (dragging) {
                        updateThumbFromEvent(event);
                    }
                    else {
                        // Check if we started the drag
                        final int p = event.findPointerIndex(activePointerId);
                        float x = event.getX(p);
                        // The slop branch runs only when a thumb is pressed but no drag is active,
                        // for example after ACTION_CANCEL.
                        if (Math.abs(x - touchDownX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDrag();
                            updateThumbFromEvent(event);
                            disallowParentIntercept();
                        }
                    }
                    
                    // The dragged listener fires on every move with a pressed thumb. The change
                    // listener fires only when notifyWhileDragging is set.
                    if (onDraggedListener != null) {
                        onDraggedListener.onResult(this, getSelectedMinValue(), getSelectedMaxValue());
                    }

                    if (notifyWhileDragging && changeListener != null) {
                        changeListener.accept(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;
                
            // The newest pointer becomes the active one, and its x becomes the new reference point
            // for the slop check.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                touchDownX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                updateActivePointer(event);
                invalidate();
                break;
            }
            result = true;
        }
        return result;
    }
    
    
    /**
     * Called when a secondary pointer goes up. If it was the active pointer,
     * the other of the first two pointers becomes the active one.
     * @param event
     */
    private final void updateActivePointer(MotionEvent event) {
        // This extracts the index of the pointer that went up from the packed action bits.
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        if (event.getPointerId(pointerIndex) == activePointerId) {
            
            // switch to pointer 1 if pointer 0 went up, else to pointer 0
            pointerIndex = (pointerIndex == 0 ? 1 : 0);
            // The reference x is reset so the slop check measures from the new pointer.
            touchDownX = event.getX(pointerIndex);
            activePointerId = event.getPointerId(pointerIndex);
        }
    }

    /**
     * Updates the pressed thumb's normalized value from the active pointer's x-coordinate.
     * @param event
     */
    private final void updateThumbFromEvent(MotionEvent event) {
        final float x = event.getX(event.findPointerIndex(activePointerId));

        // The constant is written first so a null pressedThumb simply compares false.
        if (MinMax.MIN.equals(pressedThumb)) {
            // The setter clamps the value, so the min thumb stops at the max thumb instead of
            // passing it.
            setNormalizedMinValue(pixelToNormalized(x));
        }
        else if (MinMax.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(pixelToNormalized(x));
        }
    }

    /**
     * Tries to claim the user's drag motion, and requests disallowing any ancestors from stealing events in the drag.
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);

        }
    }
    
    void startDrag() {
        dragging = true;
    }
    
    void stopDrag() {
        dragging = false;
    }

    /**
     * Nightmode color
     */
    public void setNightmode(boolean mode) {
        nightmode = mode;
    }


    

    /**
     * The width falls back to 200 only when unspecified. The height never exceeds the thumb
     * height: a 48px thumb under a 30px limit measures 30.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
              
        int width = 200;
        
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        
        int height = thumbNormal.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The rail is trackHeight tall, centred vertically, and inset by half a thumb at each end.
        RectF r = new RectF(
                thumbInset, 
                getHeight() * 0.5f - trackHeight * 0.5f,
                getWidth() - thumbInset, 
                getHeight() * 0.5f + 0.5f * trackHeight 
        );
        
        paint.setStyle(Paint.Style.FILL);

        // rail
        if (nightmode) {
            paint.setColor(0xFF6F0000);
        }
        else {
            paint.setColor(0xFF888888);
        }
        paint.setAntiAlias(true);       
        canvas.drawRect(r, paint); 

        // track
        r.left = normalizedToPixel(normalizedMin);
        r.right = normalizedToPixel(normalizedMax);

        if (nightmode) {
            paint.setColor(0xFFDF0000);        
        }
        else {
            paint.setColor(defaultColor);
        }
        
        // This reuses the rail rect with its left and right moved to the thumb positions, so it
        // marks the selected span.
        canvas.drawRect(r, paint);

        // The selected span still starts at normalizedMin when the min thumb is hidden.
        if (!minThumbHidden) {
            drawThumb(normalizedToPixel(normalizedMin), MinMax.MIN.equals(pressedThumb), canvas);
        }
        // The max thumb is drawn last, so it sits on top when the thumbs overlap.
        drawThumb(normalizedToPixel(normalizedMax), MinMax.MAX.equals(pressedThumb), canvas);
        
    }

    /**
     * Only the normalized fractions are saved. On restore they map onto the absolute range of the
     * new instance.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(superStateKey, super.onSaveInstanceState());
        bundle.putDouble(minKey, normalizedMin);
        bundle.putDouble(maxKey, normalizedMax);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // The cast expects the Bundle produced above. Restoring skips the clamping setters and
        // invalidate().
        Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable(superStateKey));
        normalizedMin = bundle.getDouble(minKey);
        normalizedMax = bundle.getDouble(maxKey);
    }

    /**
     * Draws the "normal" resp. "pressed" thumb image on specified x-coordinate.
     * 
     * @param screenCoord The x-coordinate in screen space where to draw the image.
     * @param pressed Is the thumb currently "pressed" or not.
     * @param canvas The canvas to draw upon.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas) {
        if (nightmode) {
            // Offsets by half the bitmap size so the thumb is centred on screenCoord and on the
            // view's vertical middle.
            canvas.drawBitmap(pressed ? thumbPressedReverse : thumbNormalReverse, screenCoord - halfThumbWidth, ((float) getHeight() * 0.5f - halfThumbHeight), paint);
        }
        else {
            canvas.drawBitmap(pressed ? thumbPressed : thumbNormal, screenCoord - halfThumbWidth, ((float) getHeight() * 0.5f - halfThumbHeight), paint);
        }
    }

    /**
     * Decides which (if any) thumb is touched by the given x-coordinate.
     * 
     * @param touchX The x-coordinate of a touch event in screen space.
     * @return The pressed thumb or null if none has been touched.
     */
    private MinMax getPressedThumb(float touchX) {
        // A hidden min thumb can never be picked.
        boolean minThumbPressed = minThumbHidden ? false : isInThumbRange(touchX, normalizedMin);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMax);
        
        // Example: width 400 and touch at 250 give 0.625 > 0.5, so MIN is picked and can move
        // left.
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other), choose the one with more room to drag. this avoids "stalling" the thumbs in a corner, not being able to drag them apart anymore.
            return (touchX / getWidth()) > 0.5f ? MinMax.MIN : MinMax.MAX;
        }
        return minThumbPressed ? MinMax.MIN : maxThumbPressed ? MinMax.MAX : null;
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     * 
     * @param touchX The x-coordinate in screen space to check.
     * @param normalizedThumbValue The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        // The hit zone is one thumb wide. A 32px thumb reacts within 16px of its centre.
        return Math.abs(touchX - normalizedToPixel(normalizedThumbValue)) <= halfThumbWidth;
    }



    /**
     * Sets normalized min value to value so that 0 <= value <= normalized max value <= 1.
     * The View will get invalidated when calling this method.
     * 
     * @param value The new normalized min value to set
     */
    public void setNormalizedMinValue(double value) {
        // Example: with max at 0.6, a value of 0.8 becomes 0.6, and -0.2 becomes 0.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Sets normalized max value to value so that 0 <= normalized min value <= value <= 1.
     * The View will get invalidated when calling this method.
     * 
     * @param value The new normalized max value to set.
     */
    public void setNormalizedMaxValue(double value) {
        // Example: with min at 0.3, a value of 0.1 becomes 0.3, and 1.4 becomes 1.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    /**
     * Converts a normalized value to a Number object in the value space between absolute minimum and maximum.
     * 
     * @param normalized
     * @return
     */
    private Number normalizedToValue(double normalized) {

        // Example: range 10..20 and fraction 0.25 give 12.5 before the converter turns it into the
        // constructor's Number type.
        double v = absoluteMinDouble + normalized * (absoluteMaxDouble - absoluteMinDouble);
        return valueConverter.convert(v);
    }

    /**
     * Converts the given Number value to a normalized double.
     * 
     * @param value The Number value to normalize.
     * @return The normalized double.
     */
    private double valueToNormalized(Number value) {
        if (0d == absoluteMaxDouble - absoluteMinDouble) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // The result is not clamped. Range 10..20 and value 25 give 1.5, which the setters then
        // cut to 1.
        return (value.doubleValue() - absoluteMinDouble) / (absoluteMaxDouble - absoluteMinDouble);
    }

    /**
     * Converts a normalized value into screen space.
     * 
     * @param normalizedCoord The normalized value to convert.
     * @return The converted value in screen space.
     */
    private float normalizedToPixel(double normalizedCoord) {
        return (float) (thumbInset + normalizedCoord * (getWidth() - 2f * thumbInset));
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     * 
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double pixelToNormalized(float screenCoord) {
        // Before layout, getWidth() is 0, so this guard also covers that case.
        int width = getWidth();
        if (width <= 2 * thumbInset) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // Example: width 400, inset 16 and x 200 give 184 / 368 = 0.5. An x of 5 clamps to 0.
        return Math.min(1d, Math.max(0d, (screenCoord - thumbInset) / (width - 2 * thumbInset)));
    }
    
}
