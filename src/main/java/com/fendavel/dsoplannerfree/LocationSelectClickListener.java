/*
 * Sets the slider's range from the level-table entry whose first number equals the current level's
 * valueA, then refreshes the activity and the slider.
 */
package com.fendavel.dsoplannerfree;

import android.view.View;

class LocationSelectClickListener implements android.view.View.OnClickListener
{
    final FovSlider slider;

    LocationSelectClickListener(FovSlider o)
    {
        slider = o;
    }

    @Override
    public void onClick(View view)
    {
        String s = FovSlider.buildLevelsString();
        String fields[] = s.split(";");
        String entries[] = fields;
        int count = entries.length;
                
        // each entry is "level min max"
        for(int index = 0; index < count; index++)
        {
            String field = entries[index];            
            fields = field.split(" ");
            try
            {
                // The match is an exact float comparison. Entries with bad numbers or fewer than
                // three fields throw and are skipped. Example: "1 0.5 2;2 1 4" with valueA 2 gives
                // the range 1 to 4. With no match the range is left as it was.
                float f = Float.parseFloat(fields[0]);
                if(f == FovSlider.currentLevel.valueA)
                {
                    float minv = Float.parseFloat(fields[1]);
                    float maxv = Float.parseFloat(fields[2]);
                    slider.setRange(minv, maxv);
                    break;
                }
            }
            catch(Exception e) { }
        }

        slider.invalidateActivity();
        slider.updateSliderValues();
    }
}
