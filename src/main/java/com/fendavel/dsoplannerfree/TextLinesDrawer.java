/*
 * Keeps indexed lines of text for a SkyView and draws only the first non-empty one, centred
 * horizontally near the top of the canvas.
 */
package com.fendavel.dsoplannerfree;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TextLinesDrawer
{
    final SkyView view;

    TextLinesDrawer(SkyView v)
    {
        view = v;
        lines = new ArrayList();
    }

    public void setLine(String s, int x)
    {
        // Pads the list with empty strings up to index x, so setLine("a", 2) on an empty list
        // gives ["", "", "a"]; a negative x makes set throw.
        while (x >= lines.size())
        {
            lines.add("");
        }
        lines.set(x, s);
        // Invalidating the view asks for a redraw, so the new line shows on the next draw.
        view.invalidate();
    }

    public void drawLines(Canvas canvas)
    {
        String s = "";

        for (Iterator i = lines.iterator(); i.hasNext(); )
        {
            String st = (String)i.next();
            if (!st.equals(""))
            {
                s = st;
                break;
            }
        }

        if (!s.equals(""))
        {
            // The baseline is the text size plus 2 pixels, so the whole line sits inside the top
            // edge; x centres the measured text width across the view.
            float f = 2.0f + view.infoPaint.getTextSize();
            float tw = view.infoPaint.measureText(s);
            float x = view.getWidth() / 2 - tw / 2.0f;
            canvas.drawText(s, x, f, view.infoPaint);
        }
    }

    List lines;
}
