package com.fendavel.dsoplannerfree;

/**
 * The chart layers and overlays that SkyView.loadDisplayOptions switches on or off.
 */
enum DisplayOption {
    CON_BOUNDARY, DSS_CONTOURS, GRID_TYPE, GRID_LABEL, UHOR, DSS, CONSTELLATION, OTHER_LABELS, HORIZON,
    EYEPIECES, TELRAD, NIGHT_MODE, ANGLE_MEASURE, FULLSCREEN, EYEPIECES_LABELS
}
