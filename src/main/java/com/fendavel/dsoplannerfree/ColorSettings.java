/*
 * Plain holder of six ints set once by the constructor: red, green, blue and alpha values plus a
 * width and height, with no range checks.
 */
package com.fendavel.dsoplannerfree;

class ColorSettings
{
    int red;
    int green;
    int blue;
    int alpha;
    int width;
    int height;


    public ColorSettings(int red, int green, int blue, int alpha, int width, int height)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.width = width;
        this.height = height;
    }
}
