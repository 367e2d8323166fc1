/*
 * Shows the detail screen for one sky object and supplies static lookup and formatting helpers
 * that other screens can call. populateViews takes currentObject at a single calendar instant, may
 * reload it from a catalog database, and writes name, magnitude, size, coordinates, rise, transit
 * and set into the layout's text views. addDetailRows and addInfoRows inflate extra label/value
 * rows into details_ll, and hideEmptyRows later drops fixed rows whose value stayed blank, using
 * rowLayoutMap. The pendingTasks set drives the indeterminate progress indicator that onCreate
 * enables. onResume registers the local update receiver and onPause unregisters it, so the
 * receiver is live only while the screen is in front.
 */
package com.fendavel.dsoplannerfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.util.Linkify;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class ObjectDetailActivity extends PlannerActivity implements GestureDetector.OnGestureListener 
{
    /**
     * Text constants here are built by StringDecoder.decode at class initialization;
     * queryDatabaseNames appends an object's reference number straight after queryPrefix to form
     * its SQL.
     */
    private static final String queryPrefix
        = StringDecoder.decode("E $ m3(KhZ (*_6Z(KCmcm(H> _ (_ *y", 75);
    /**
     * Removed from getDetail() in hasDetails and findAliases before the remainder is parsed as a
     * star number.
     */
    private static final String stripPrefix
        = StringDecoder.decode("S*L", 74);
    private static final String notesKey
        = StringDecoder.decode("Dc11s+S", 82);
    /**
     * Stripped from a name before it is passed to findByCatalog, but only for source 31 in
     * resolveNames.
     */
    static final String removedMarker
        = StringDecoder.decode("^:}", 32);
    static final String altNameKey
        = StringDecoder.decode("1mFm8&ZzNQmdZ$X%QZz}8B8ZMsmXmZ'B39", 28);
    /**
     * Placeholder shown for NaN magnitudes, angles and sizes, and returned by formatDate and
     * formatDateTime for a null calendar.
     */
    private static final String emptyText
        = StringDecoder.decode("bb", 73);
    /**
     * Flag key that populateViews sets to 1 in the options passed to AdvancedQuery for subtype 32
     * objects.
     */
    private static final String numberKey
        = StringDecoder.decode("2i3gg", 3);
    static final String sourceKey
        = StringDecoder.decode("aS2S7Av7qj,v=sqjv7qj,q'S'Aav ~SsSv'bjS^r", 81);
    static final String separatorKey
        = StringDecoder.decode("Sj;8t~lO", 12);
    static final String nameSeparator
        = StringDecoder.decode(";,=x,B:BkT", 67);
    /**
     * Shown in the visibility row when computeScore returns StringDecoder.invalidValue, as
     * distinct from NaN, which gets emptyText.
     */
    private static final String noValueText
        = StringDecoder.decode("s~^s/", 20);
    private static final String subtitleKey
        = StringDecoder.decode("UA", 79);
    /**
     * Second prefix tried by findObject's default branch; a number parsed after it is shifted up
     * by 10000.
     */
    private static final String offsetIndexPrefix
        = StringDecoder.decode("29", 78);
    /**
     * First prefix tried by findObject's default branch; a number parsed after it is used as the
     * index unchanged.
     */
    private static final String indexPrefix
        = StringDecoder.decode("R:&", 74);
    private static final String tempKey
        = StringDecoder.decode("wMe", 17);
    static final String catalogKey
        = StringDecoder.decode("6Pb6", 55);
    static final String lookupKey
        = StringDecoder.decode("_sF!", 19);
    static final String secondaryLabel
        = StringDecoder.decode(";W_m", 35);
    /**
     * Scheme passed to Linkify in addInfoRows, so a linked text extra becomes this scheme followed
     * by the matched value.
     */
    private static final String linkScheme
        = StringDecoder.decode("Qrr~H''", 2);
    /**
     * Same string as notesKey, so the notes row that addInfoRows adds is the one whose label is
     * hidden.
     */
    private static final String notesLabel = notesKey;
    /**
     * Written to the rise or set date view when that event is missing and the transit altitude is
     * zero or below.
     */
    private static final String noEventText
        = StringDecoder.decode("cPn", 22);
    /**
     * Written to the rise or set date view when that event is missing and the transit altitude is
     * above zero.
     */
    private static final String alwaysUpText
        = StringDecoder.decode("/*H", 79);
    private static final String extraLabel
        = StringDecoder.decode("/$G$A-", 79);
    static final String detailLabelText
        = StringDecoder.decode("$iV:kN$yKysGWiD2*/", 7);
    static final String detailMessageText
        = StringDecoder.decode(";,*, X+ g(ag{,{X;b;,a?9?Xeg{b(?nb(?nyba?bx,?9bfe_+q9g(+ |;Xg(_BB+@^,9,+{?(,2U$", 30);
    static final String detailNoticeText
        = StringDecoder.decode(";,*, X+a,9eg_b?de;be{ *bg(,n?2ba,9eXb,bg(,n?y+q9g(+,*,(,{X;+@^,9,+@_;e_U", 30);
    static final String detailHintText
        = StringDecoder.decode("hv9vjY]j&e+&FvFYh]yE&e]j%hY&e1PP](VvEv]271:", 64);
    static final String detailInfoText
        = StringDecoder.decode("VJ=JSDuStv.uL>tvuStv.tlJlDVu,BJ>JulGvJI2+p", 36);
    static final String extraKey
        = StringDecoder.decode("o%w]EjUt", 78);
    // Queries and pattern of the cross-reference and double-star tasks; the callers append the
    // value and the closing quote.
    static final String NAME_QUERY_PREFIX = "select title from groups where name = '";
    static final String nameQueryPrefix
        = "select component, separation, mag1, mag2, pa, year, orbit from doubles where name = '";
    /**
     * The _id is appended without quotes, so it must be numeric text.
     */
    static final String designationQueryPrefix = "select designation from objects where _id = ";
    /**
     * For use with String.matches, which must match the whole string: "HR1234" matches, but "HR"
     * and "HR12a" do not.
     */
    static final String hrNumberPattern = "HR[0-9]+";
    /**
     * The caller appends the HR value and the closing quote.
     */
    static final String neptuneKey = "select designation from stars where hr = '";
    /**
     * The id is appended without quotes and with no closing character.
     */
    static final String saturnKey
        = "select period, a, i, node, epoch, e, omega from orbits where id = ";
    /**
     * Keys are ids of value TextViews and values are ids of their enclosing rows in details_ll;
     * the map is filled once in the static block and only read in hideEmptyRows.
     */
    private static final Map rowLayoutMap = new HashMap();
    boolean scrolled;
    List planetNames;
    /**
     * The object shown on screen; populateViews may replace it with a freshly loaded copy from a
     * database.
     */
    SkyObject currentObject = null;
    SkyObject relatedObject = null;
    boolean hasSecondary = false;
    /**
     * Objects that addDetailRows turns into clickable name rows, in list order.
     */
    List detailItems = new ArrayList();
    /**
     * When set, the next onPause saves the current list and clears the flag, so each setting
     * causes one save.
     */
    boolean dismissed = false;
    boolean isResumed = false;
    Handler messageHandler;
    BroadcastReceiver updateReceiver2;
    Handler refreshHandler;
    /**
     * Tokens of running background work; a Set, so adding the same token twice counts once and one
     * removal clears it.
     */
    private Set pendingTasks;
    boolean gestureEnabled = false;
    GestureDetector gestureDetector;
    
    {
        // The handlers and the receiver are built with this activity, so they can reach its fields
        // once it is running.
        messageHandler = new DelayedResetHandler(this);
        updateReceiver2 = new ObjectDetailReceiver(this);
        refreshHandler = new DetailsHandler(this);
        pendingTasks = new HashSet();
        // Uses this activity as its listener, so onTouchEvent feeds touches into onDown and
        // onFling below.
        gestureDetector = new GestureDetector(this);
    }
    
    // Value views mapped to the rows that hold them; empty rows are removed
    static 
    {
        ObjectDetailActivity.rowLayoutMap.put(R.id.dim_text, R.id.dim_rel_layout);
        ObjectDetailActivity.rowLayoutMap.put(R.id.vis_text, R.id.vis_rel_layout);
        ObjectDetailActivity.rowLayoutMap.put(R.id.comment_text, R.id.comment_rel_layout);
        ObjectDetailActivity.rowLayoutMap.put(R.id.mag_text, R.id.mag_rel_layout);
        ObjectDetailActivity.rowLayoutMap.put(R.id.pa_text, R.id.pa_rel_layout);
    }
    
    /**
     * Registers with LocalBroadcastManager for AppConstants.ACTION_UPDATE only, so broadcasts stay
     * in-process; it is paired with unregisterReceiver2 in onResume and onPause.
     */
    private void registerUpdateReceiver() {
        final IntentFilter intentFilter = new IntentFilter(AppConstants.ACTION_UPDATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.updateReceiver2, intentFilter);
    }
    
    private void unregisterReceiver2() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateReceiver2);
    }
    
    /**
     * Saves the list before the receiver is dropped whenever dismissed is set; the list id comes
     * from preferences, with 20 when none is stored.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.dismissed) {
            final int int1 = AppSettings.getPreferences(this).getInt(AppConstants.PREF_LIST_ID, 20);
            new DatabaseInitializer(this).saveList(int1);
            this.dismissed = false;
        }
        this.unregisterReceiver2();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Registration here is balanced by onPause. populateViews runs from here only while the
     * first-run preference is true (missing counts as true), and the preference is set to false
     * before populating, so this path fills the views once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.registerUpdateReceiver();
        if (AppSettings.getPreferences(this).getBoolean(AppConstants.PREF_FIRST_RUN, true)) {
            AppSettings.setPref(AppConstants.PREF_FIRST_RUN, false, this);
            this.populateViews();
        }
        this.applyDisplaySettings();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }
    
    /**
     * populateViews passes tabletLayout and uses the result as text colour on section dividers;
     * true gives a red, false gives white whatever the AMOLED setting.
     */
    public static int getHighlightColor(final boolean b) {
        int n;
        if (b) {
            n = Color.argb(255, 175, 0, 0);
        }
        else if (AppSettings.isAmoledMode()) {
            n = Color.argb(255, 255, 255, 255);
        }
        else {
            n = Color.argb(255, 255, 255, 255);
        }
        return n;
    }
    
    /**
     * Background partner of getHighlightColor: true gives a darker red (79), and false gives gray
     * 49 in AMOLED mode or gray 158 otherwise.
     */
    public static int getDimmedColor(final boolean b) {
        int n;
        if (b) {
            n = Color.argb(255, 79, 0, 0);
        }
        else if (AppSettings.isAmoledMode()) {
            n = Color.argb(255, 49, 49, 49);
        }
        else {
            n = Color.argb(255, 158, 158, 158);
        }
        return n;
    }
    
    /**
     * Also sets visibility to VISIBLE (0), so the name line appears only after some caller
     * supplies text.
     */
    private void setNameText(final String text) {
        final TextView textView = (TextView)this.findViewById(R.id.common_name);
        textView.setText((CharSequence)text);
        textView.setVisibility(0);
    }
    
    /**
     * Requires currentObject to be set beforehand. Every time-dependent field uses the single
     * calendar taken at the start, so position, rise/set and visibility all refer to the same
     * instant.
     */
    final void populateViews() {
        final Calendar currentCalendar = StringDecoder.currentCalendar((Context)this);
        this.currentObject.setDate(currentCalendar);
        if (this.currentObject instanceof DeepSkyObject) {
            final DeepSkyObject deepSkyObject = (DeepSkyObject)this.currentObject;
            // A deep-sky object with neither note loaded is reloaded by number from DsoDatabase2;
            // on an update error the dialog is shown and the existing object is kept.
            if (deepSkyObject.firstNote == null && deepSkyObject.secondNote == null) {
                final DsoDatabase2 dsoDatabase2 = new DsoDatabase2(this);
                final ErrorLog errorLog = new ErrorLog();
                dsoDatabase2.update(errorLog);
                if (errorLog.hasErrors()) {
                    errorLog.showErrorDialog(this);
                }
                else {
                    this.currentObject = dsoDatabase2.getById(this.currentObject.getNumber());
                    dsoDatabase2.close();
                }
            }
            // deepSkyObject still points at the object from before any reload, so the catalog
            // number used here is the one the screen was opened with; when that format returns
            // null, getDisplayName on the current object is tried instead.
            final String displayName = StringDecoder.formatCatalogNumber(deepSkyObject.catalogNumber);
            if (displayName != null) {
                this.setNameText(displayName);
            }
            else {
                final String displayName2 = StringDecoder.getDisplayName(this.currentObject);
                if (displayName2 != null) {
                    this.setNameText(displayName2);
                }
            }
        }
        else if (this.currentObject.reference != 0) {
            final String displayName = StringDecoder.getDisplayName(this.currentObject);
            if (displayName != null) {
                this.setNameText(displayName);
            }
        }
        // Subtype 32 objects are reloaded through an AdvancedQuery opened on the database path for
        // subtype 32; on errors the dialog is shown and the old object stays.
        if (this.currentObject.getSubtype() == 32) {
            final DefaultOptions flagMap = new DefaultOptions();
            flagMap.put(ObjectDetailActivity.numberKey, 1);
            final AdvancedQuery advancedQuery = new AdvancedQuery(this, DatabaseImporter.getDatabasePath(32), 32, flagMap);
            final ErrorLog errorLog2 = new ErrorLog();
            advancedQuery.update(errorLog2);
            if (errorLog2.hasErrors()) {
                errorLog2.showErrorDialog(this);
            }
            else {
                this.currentObject = advancedQuery.getById(this.currentObject.getNumber());
                advancedQuery.close();
            }
        }
        // The same pair of colours is applied to all eight section dividers listed below.
        final int dimmedColor = getDimmedColor(this.tabletLayout);
        final int highlightColor = getHighlightColor(this.tabletLayout);
        ((TextView)this.findViewById(R.id.description)).setText((CharSequence)describeObject(this.currentObject));
        TextView textView = (TextView)this.findViewById(R.id.type_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        textView = (TextView)this.findViewById(R.id.double_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        textView = (TextView)this.findViewById(R.id.cross_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        textView = (TextView)this.findViewById(R.id.riseset_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        textView = (TextView)this.findViewById(R.id.loctime_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        textView = (TextView)this.findViewById(R.id.pos_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        textView = (TextView)this.findViewById(R.id.objp_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        textView = (TextView)this.findViewById(R.id.other_div);
        textView.setBackgroundColor(dimmedColor);
        textView.setTextColor(highlightColor);
        ((TextView)this.findViewById(R.id.typed)).setText((CharSequence)this.currentObject.getLocalizedTypeName());
        // mag_text may be missing from the layout, hence the null checks. For the Moon it shows
        // illumination instead: a value of 0.456 becomes "45.6%", and the label switches to
        // moon_phase.
        TextView textView2 = (TextView)this.findViewById(R.id.mag_text);
        if (this.currentObject.equals(AppState.moonPlanet)) {
            if (textView2 != null) {
                final double moonIllumination = StringDecoder.moonIllumination(currentCalendar);
                textView2.setText((CharSequence)(String.format(Locale.US, "%.1f", 100.0 * moonIllumination) + "%"));
                ((TextView)this.findViewById(R.id.mag_label)).setText(R.string.moon_phase);
            }
        }
        else if (this.currentObject.getSubtype() != 8 && !this.currentObject.equals(AppState.sunPlanet) && !this.currentObject.equals(AppState.moonPlanet) && textView2 != null) {
            String text;
            // Reached for objects that are not subtype 8 and not the Sun, and only when mag_text
            // exists; NaN magnitudes show emptyText.
            if (Double.isNaN(this.currentObject.getMagnitude())) {
                text = ObjectDetailActivity.emptyText;
            }
            else {
                text = String.format(Locale.US, "%.1f", this.currentObject.getMagnitude());
            }
            textView2.setText((CharSequence)text);
        }
        // The position angle is written only for SkyObjectSymbol objects that are not
        // PlanetPosition; other objects leave pa_text untouched.
        textView2 = (TextView)this.findViewById(R.id.pa_text);
        if (this.currentObject instanceof SkyObjectSymbol && !(this.currentObject instanceof PlanetPosition)) {
            final SkyObjectSymbol filterableItem = (SkyObjectSymbol)this.currentObject;
            if (textView2 != null) {
                String text2;
                if (Double.isNaN(filterableItem.positionAngle)) {
                    text2 = ObjectDetailActivity.emptyText;
                }
                else {
                    text2 = String.format(Locale.US, "%.1f", filterableItem.positionAngle);
                }
                textView2.setText((CharSequence)text2);
            }
        }
        // Sizes are in arcminutes: a major of 8.5 and a minor of 4.2 give "8.5x4.2'". One NaN puts
        // emptyText on that side only, and both NaN collapse the whole text to emptyText.
        if (this.currentObject.hasDimensions()) {
            final double majorArcmin = this.currentObject.getMajorArcmin();
            final double minorArcmin = this.currentObject.getMinorArcmin();
            final boolean nan = Double.isNaN(majorArcmin);
            final boolean nan2 = Double.isNaN(minorArcmin);
            final TextView textView3 = (TextView)this.findViewById(R.id.dim_text);
            String text4 = (nan ? ObjectDetailActivity.emptyText : String.format(Locale.US, "%.1f", this.currentObject.getMajorArcmin())) + "x" + (nan2 ? ObjectDetailActivity.emptyText : String.format(Locale.US, "%.1f", this.currentObject.getMinorArcmin())) + "'";
            if (nan && nan2) {
                text4 = ObjectDetailActivity.emptyText;
            }
            if (textView3 != null) {
                textView3.setText((CharSequence)text4);
            }
        }
        ((TextView)this.findViewById(R.id.con)).setText((CharSequence)AppConstants.CONSTELLATION_NAMES[StringDecoder.computeConstellation(StringDecoder.normalizeHours(this.currentObject.getRightAscension()), this.currentObject.getDeclination())]);
        ((TextView)this.findViewById(R.id.date_text)).setText((CharSequence)formatDate(currentCalendar, true));
        ((TextView)this.findViewById(R.id.time_text)).setText((CharSequence)formatTime(currentCalendar, true));
        // Observer latitude and longitude come from AppSettings, and the same pair is handed to
        // CoordinateLookupTask, which runs asynchronously and may update the screen later.
        final TextView textView4 = (TextView)this.findViewById(R.id.lat_text);
        final TextView textView5 = (TextView)this.findViewById(R.id.lon_text);
        final double latitude = AppSettings.getLatitude();
        final double longitude = AppSettings.getLongitude();
        textView4.setText((CharSequence)LocationSettingsActivity.formatLatitude(latitude));
        textView5.setText((CharSequence)LocationSettingsActivity.formatLongitude(longitude));
        new CoordinateLookupTask(this).execute(new Double[] { latitude, longitude });
        final String notes = this.currentObject.getNotes();
        final TextView textView6 = (TextView)this.findViewById(R.id.comment_text);
        if (textView6 != null) {
            textView6.setText((CharSequence)notes);
        }
        final TextView textView7 = (TextView)this.findViewById(R.id.ra_text);
        // ra_text and dec_text show the position computed for the calendar instant, while
        // ra2000_text and dec2000_text show the object's stored coordinates; the hours are
        // normalized before formatting.
        final CelestialPoint positionAt = this.currentObject.getPositionAt(currentCalendar);
        final double rightAscension = positionAt.getRightAscension();
        final double declination = positionAt.getDeclination();
        textView7.setText((CharSequence)formatDegrees(StringDecoder.normalizeHours(rightAscension), 'h', 'm'));
        ((TextView)this.findViewById(R.id.dec_text)).setText((CharSequence)formatDegrees(declination, '\u00b0', '\''));
        final TextView textView8 = (TextView)this.findViewById(R.id.ra2000_text);
        final double rightAscension2 = this.currentObject.getRightAscension();
        final double declination2 = this.currentObject.getDeclination();
        textView8.setText((CharSequence)formatDegrees(StringDecoder.normalizeHours(rightAscension2), 'h', 'm'));
        ((TextView)this.findViewById(R.id.dec2000_text)).setText((CharSequence)formatDegrees(declination2, '\u00b0', '\''));
        // The value from computeSiderealTime for the current calendar, together with latitude,
        // turns the computed position into azimuth and altitude.
        final double julianDate = StringDecoder.computeSiderealTime(currentCalendar);
        final double latitude2 = AppSettings.getLatitude();
        ((TextView)this.findViewById(R.id.az_text)).setText((CharSequence)formatDegrees(StringDecoder.computeAzimuth(julianDate, latitude2, positionAt.rightAscension, positionAt.declination), '\u00b0', '\''));
        ((TextView)this.findViewById(R.id.alt_text)).setText((CharSequence)formatDegrees(StringDecoder.computeAltitude(julianDate, latitude2, positionAt.rightAscension, positionAt.declination), '\u00b0', '\''));
        final TextView transitTimeView = (TextView)this.findViewById(R.id.transittime_text);
        // Horizon altitude in degrees used for rise and set; the Sun and Moon use a lower one
        double horizonAltitude;
        if (this.currentObject instanceof PlanetSymbol) {
            final PlanetSymbol planetPosition = (PlanetSymbol)this.currentObject;
            if (planetPosition.getBody() == Planet.Sun) {
                horizonAltitude = -0.8333;
            }
            else if (planetPosition.getBody() == Planet.Moon) {
                horizonAltitude = -0.8333;
            }
            else {
                horizonAltitude = -0.5667;
            }
        }
        else {
            horizonAltitude = -0.5667;
        }
        // Rise, transit and set are filled in only for CelestialPoint objects. computeRiseSet's
        // endTime feeds the transit views, startTime the rise views and referenceTime the set
        // views.
        if (this.currentObject instanceof CelestialPoint) {
            final CelestialPoint celestialPoint = this.currentObject;
            final TimeRange computeRiseSet = StringDecoder.computeRiseSet(celestialPoint, currentCalendar, horizonAltitude);
            ((TextView)this.findViewById(R.id.transittime_text)).setText((CharSequence)formatTime(computeRiseSet.endTime, false));
            ((TextView)this.findViewById(R.id.transitdate_text)).setText((CharSequence)formatDate(computeRiseSet.endTime, false));
            final TextView textView9 = (TextView)this.findViewById(R.id.transitalt_text);
            // The transit altitude uses the object's stored coordinates, not positionAt.
            // On a day without a transit, the altitude now decides between alwaysUpText and noEventText.
            final double altitudeOf = StringDecoder.computeAltitude(StringDecoder.computeSiderealTime(computeRiseSet.endTime != null ? computeRiseSet.endTime : currentCalendar), AppSettings.getLatitude(), celestialPoint.rightAscension, celestialPoint.declination);
            textView9.setText((CharSequence)(computeRiseSet.endTime == null ? "" : formatDegrees(altitudeOf, '\u00b0', '\'')));
            // With no start time the rise time is blanked and the date shows alwaysUpText or
            // noEventText depending on altitudeOf: 12.3 gives alwaysUpText, and -4.0 or 0.0 gives
            // noEventText.
            if (computeRiseSet.startTime != null) {
                ((TextView)this.findViewById(R.id.risetime_text)).setText((CharSequence)formatTime(computeRiseSet.startTime, false));
                ((TextView)this.findViewById(R.id.risedate_text)).setText((CharSequence)formatDate(computeRiseSet.startTime, false));
            }
            else {
                ((TextView)this.findViewById(R.id.risetime_text)).setText((CharSequence)"");
                final TextView textView10 = (TextView)this.findViewById(R.id.risedate_text);
                if (altitudeOf > 0.0) {
                    textView10.setText((CharSequence)ObjectDetailActivity.alwaysUpText);
                }
                else {
                    textView10.setText((CharSequence)ObjectDetailActivity.noEventText);
                }
            }
            // Same rule as for rise: a missing referenceTime blanks the set time and picks the
            // date text from the sign of altitudeOf.
            if (computeRiseSet.referenceTime != null) {
                ((TextView)this.findViewById(R.id.settime_text)).setText((CharSequence)formatTime(computeRiseSet.referenceTime, false));
                ((TextView)this.findViewById(R.id.setdate_text)).setText((CharSequence)formatDate(computeRiseSet.referenceTime, false));
            }
            else {
                ((TextView)this.findViewById(R.id.settime_text)).setText((CharSequence)"");
                final TextView textView11 = (TextView)this.findViewById(R.id.setdate_text);
                if (altitudeOf > 0.0) {
                    textView11.setText((CharSequence)ObjectDetailActivity.alwaysUpText);
                }
                else {
                    textView11.setText((CharSequence)ObjectDetailActivity.noEventText);
                }
            }
        }
        // The empty-registry check keeps repeated populateViews calls from registering more than
        // one ResultVerifier.
        if (ListenerRegistry.count() == 0) {
            ListenerRegistry.register(new ResultVerifier());
        }
        // The visibility row is filled only for visible objects with a magnitude other than
        // exactly 0.0; otherwise vis_text keeps whatever the layout gave it.
        if (this.currentObject.isVisible() && this.currentObject.getMagnitude() != 0.0) {
            final TextView textView12 = (TextView)this.findViewById(R.id.vis_text);
            if (textView12 != null) {
                textView12.setText((CharSequence)"");
                String text5 = "";
                // One score is built per catalog entry whose planet distance is not a large field
                // of view, and entries that fail isLargeFov's test contribute nothing.
                for (int i = 0; i < AppSettings.getCatalogEntryCount(); ++i) {
                    final double rowScale = AppSettings.getPlanetDistance(i);
                    if (!AppSettings.isLargeFov(rowScale)) {
                        // For example, an item height of 1000 and a row scale of 50 give 20, which
                        // computeScore receives together with size, magnitude and type.
                        final double scaledValue = AppSettings.getCurrentItemHeight() / rowScale;
                        final double computeApparentSize = StringDecoder.computeScore(this.currentObject.getMajorArcmin(), this.currentObject.getMinorArcmin(), this.currentObject.getMagnitude(), scaledValue, this.currentObject.getType());
                        String str;
                        if (Double.isNaN(computeApparentSize)) {
                            str = ObjectDetailActivity.emptyText;
                        }
                        else if (computeApparentSize == StringDecoder.invalidValue) {
                            str = ObjectDetailActivity.noValueText;
                        }
                        else {
                            str = String.format(Locale.US, "%.1f", computeApparentSize);
                        }
                        // Each score gets a trailing slash. Scores 1.2 and 3.4 build "1.2/3.4/",
                        // and the substring below trims it to "1.2/3.4"; if every entry was
                        // skipped the view stays blank.
                        text5 = text5 + str + "/";
                    }
                }
                if (text5.length() > 0) {
                    textView12.setText((CharSequence)text5.substring(0, text5.length() - 1));
                }
            }
        }
    }
    
    /**
     * Returns false for subtypes 2, 4, 6, 7 and 8 and true for every other subtype.
     */
    boolean isDisplayable(final SkyObject skyObject) {
        return skyObject.getSubtype() != 7 && skyObject.getSubtype() != 4 && skyObject.getSubtype() != 6 && skyObject.getSubtype() != 2 && skyObject.getSubtype() != 8;
    }
    
    /**
     * Synchronized with removePendingTask, so the empty-to-non-empty check and the add happen
     * together. Only that first transition posts ProgressRunnable to the UI thread, so adding
     * while work is already pending posts nothing more.
     */
    synchronized void addPendingTask(final Object o) {
        final boolean b = this.pendingTasks.size() == 0;
        this.pendingTasks.add(o);
        if (b) {
            this.runOnUiThread((Runnable)new ProgressRunnable(this));
        }
    }
    
    /**
     * Removing a token that is not present changes nothing, but if the set is then empty the
     * indicator is still turned off.
     */
    synchronized void removePendingTask(final Object o) {
        this.pendingTasks.remove(o);
        if (this.pendingTasks.size() == 0) {
            this.setProgressBarIndeterminateVisibility(false);
        }
    }
    
    /**
     * requestWindowFeature(5) is Window.FEATURE_INDETERMINATE_PROGRESS and must come before any
     * content is set, so it runs first here. This is what lets the pending-task methods toggle the
     * progress indicator.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(5);
        // The handler's handleMessage is called directly on this thread with a null message
        // instead of being posted, so its work finishes before onCreate returns.
        this.refreshHandler.handleMessage(null);
    }
    
    /**
     * A row is removed from details_ll when the text of its value view is null or the empty
     * string; rows holding a placeholder such as emptyText stay.
     */
    final void hideEmptyRows() {
        for (final Map.Entry entry : (Set<Map.Entry>)ObjectDetailActivity.rowLayoutMap.entrySet()) {
            final CharSequence text = ((TextView)this.findViewById((Integer)entry.getKey())).getText();
            if (text == null || "".equals(text.toString())) {
                ((LinearLayout)this.findViewById(R.id.details_ll)).removeView(this.findViewById((Integer)entry.getValue()));
            }
        }
    }
    
    /**
     * Subtypes 66 and 67 also show getName() after the detail, separated by a space.
     */
    private String describeObject(final SkyObject skyObject) {
        String string;
        if (skyObject.getSubtype() != 66 && skyObject.getSubtype() != 67) {
            string = skyObject.subtypeName() + ": " + skyObject.getDetail();
        }
        else {
            string = skyObject.subtypeName() + ": " + skyObject.getDetail() + " " + skyObject.getName();
        }
        return string;
    }
    
    /**
     * Each item gets a name row that opens it through ObjectClickListener. CatalogObject items
     * also get their notes and extras from addInfoRows, with no row callback, so those rows follow
     * directly after the name row in details_ll.
     */
    final void addDetailRows() {
        final LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService("layout_inflater");
        final LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.details_ll);
        for (final SkyObject skyObject : (List<SkyObject>)this.detailItems) {
            final View inflate = layoutInflater.inflate(R.layout.details_name_text, null);
            final TextView textView = (TextView)inflate.findViewById(R.id.f_label);
            textView.setText((CharSequence)this.describeObject(skyObject));
            textView.setOnClickListener((View.OnClickListener)new ObjectClickListener(this, skyObject));
            linearLayout.addView(inflate);
            if (skyObject instanceof CatalogObject) {
                this.addInfoRows((CatalogObject)skyObject, null, true);
            }
        }
    }
    
    /**
     * Returns true when the notes (if requested by b) or any extra have non-empty text, even
     * though empty-valued entries get no row. A non-null callback makes each added row clickable
     * through DetailRowClickListener.
     */
    boolean addInfoRows(final CatalogObject catalogObject, final AbstractCallback abstractCallback, final boolean b) {
        final LayoutInflater layoutInflater = (LayoutInflater)this.getSystemService("layout_inflater");
        // The TreeMap sorts rows by label in String order. An extra whose key equals the notes
        // label replaces the notes value, because putAll runs after it.
        final Map treeMap = new TreeMap();
        boolean b2 = false;
        if (b) {
            final String notes = catalogObject.getNotes();
            treeMap.put(ObjectDetailActivity.notesLabel, notes);
            if (!"".equals(notes)) {
                b2 = true;
            }
        }
        Map groupAKeys = null;
        Map groupBKeys = null;
        if (catalogObject instanceof ExtendedObjectRecord) {
            final ExtendedObjectRecord extendedObjectRecord = (ExtendedObjectRecord)catalogObject;
            treeMap.putAll(extendedObjectRecord.getExtras().toMap());
            groupBKeys = extendedObjectRecord.getExtras().getTextExtras();
            groupAKeys = extendedObjectRecord.getExtras().getTextRefs();
        }
        final List list = new ArrayList();
        for (final Map.Entry entry : (Set<Map.Entry>)treeMap.entrySet()) {
            if (!"".equals(entry.getValue())) {
                b2 = true;
                final View inflate = layoutInflater.inflate(R.layout.details_relative_layout, null);
                if (abstractCallback != null) {
                    inflate.setOnClickListener((View.OnClickListener)new DetailRowClickListener(this, abstractCallback));
                }
                final TextView textView = (TextView)inflate.findViewById(R.id.f_label);
                final TextView textView2 = (TextView)inflate.findViewById(R.id.f_text);
                // The notes row keeps its value but its label is set to GONE (8), so only the text
                // shows.
                if (((String)entry.getKey()).equals(ObjectDetailActivity.notesKey)) {
                    textView.setVisibility(8);
                }
                textView.setText((CharSequence)entry.getKey());
                textView2.setText((CharSequence)entry.getValue());
                if (groupBKeys != null && groupBKeys.containsKey(entry.getKey())) {
                    // The whole value, quoted so that regex characters match literally, becomes
                    // one link whose target is linkScheme followed by that value.
                    Linkify.addLinks(textView2, Pattern.compile(Pattern.quote((String)entry.getValue())), ObjectDetailActivity.linkScheme);
                }
                if (groupAKeys != null && groupAKeys.containsKey(entry.getKey())) {
                    // Values under a group A key open through OpenFileClickListener with the value
                    // itself.
                    textView2.setOnClickListener((View.OnClickListener)new OpenFileClickListener(this, (String)entry.getValue()));
                }
                list.add(inflate);
            }
        }
        final LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.details_ll);
        // Subtypes 9 and 10 put the epoch year, month and day rows first.
        final List rows = (catalogObject.getSubtype() == 9 || catalogObject.getSubtype() == 10) ? this.sortByOrder(list) : list;
        // Rows are appended after any rows already in details_ll, so repeated calls stack their
        // rows in call order.
        for (final Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
            linearLayout.addView((View)iterator.next());
        }
        return b2;
    }
    
    private void swap(final Object[] array, final int n, final int n2) {
        final Object o = array[n];
        array[n] = array[n2];
        array[n2] = o;
    }
    
    // Moves rows whose label is one of the listed keys to that key's position
    private List sortByOrder(final List list) {
        // The three epoch labels map to target positions 0, 1 and 2 in this order.
        final String[] array = { PlanetPosition.KEY_EPOCH_YEAR, PlanetPosition.KEY_EPOCH_MONTH, PlanetPosition.KEY_EPOCH_DAY };
        final Map map = new HashMap();
        final View[] array2 = new View[list.size()];
        for (int i = 0; i < array.length; ++i) {
            map.put(array[i], i);
        }
        for (int j = 0; j < array2.length; ++j) {
            array2[j] = (View)list.get(j);
        }
        final int length = array2.length;
        // One pass of swaps: labels [Day, X, Year] become [Year, X, Day] at k =
        // 0 and stay that way. A row swapped into index k is not checked again there.
        for (int k = 0; k < length; ++k) {
            final Integer n2 = (Integer)map.get(((TextView)array2[k].findViewById(R.id.f_label)).getText().toString());
            if (n2 != null && k != n2) {
                this.swap(array2, k, n2);
            }
        }
        // Arrays.asList returns a fixed-size list backed by the array; addInfoRows only iterates
        // over it.
        return Arrays.asList(array2);
    }
    
    /**
     * Turns name strings into loaded objects; a null list gives an empty result. Each name's
     * matches are appended in input order, and a source whose update reports errors is skipped
     * without stopping the others.
     */
    List resolveNames(final List list) {
        final List list2 = new ArrayList();
        if (list != null) {
            final Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                final String s = iterator.next();
                final HashSet<Integer> set = new HashSet<Integer>();
                final int typeFromName = CatalogQuery.typeFromName(s);
                // An unrecognized name is searched in both sources 60 and 71; the order of their
                // results follows HashSet iteration.
                if (typeFromName == -1) {
                    set.add(60);
                    set.add(71);
                }
                else {
                    // Type 3 names skip the database sources: the star found by designation is
                    // wrapped in a new HrStar, and a name with no match adds nothing.
                    if (typeFromName == 3) {
                        final HrStar starRecord = StringDecoder.findByDesignation(s);
                        if (starRecord != null) {
                            list2.add(new HrStar(starRecord));
                        }
                        continue;
                    }
                    set.add(typeFromName);
                }
                for (final int intValue : set) {
                    final ObjectDao dao = CatalogQuery.createSource(intValue, this.getApplicationContext());
                    if (dao != null) {
                        final ErrorLog errorLog = new ErrorLog();
                        dao.update(errorLog);
                        if (errorLog.hasErrors()) {
                            continue;
                        }
                        // For source 31 the name is searched with every removedMarker occurrence
                        // removed, while the other sources receive it unchanged.
                        if (intValue == 31) {
                            list2.addAll(dao.findByCatalog(s.replace(ObjectDetailActivity.removedMarker, "")));
                        }
                        else {
                            list2.addAll(dao.findByCatalog(s));
                        }
                        dao.close();
                    }
                }
            }
        }
        return list2;
    }
    
    /**
     * Gathers search hits under each of the object's names into one NoteEntrySet, removes the
     * entry built from obj, and returns the rest as a list.
     */
    final Collection getSearchNames(final SkyObject obj) {
        final NoteEntrySet collector = new NoteEntrySet();
        List toList;
        if (obj instanceof DeepSkyObject) {
            final DeepSkyObject deepSkyObject = (DeepSkyObject)obj;
            // For deep-sky objects the catalog name is always searched, while parts A and B are
            // searched only when they are non-empty.
            collector.addWrapped(SearchActivity.searchAll(deepSkyObject.getCatalogName(), this));
            if (!"".equals(deepSkyObject.getPartA())) {
                collector.addWrapped(SearchActivity.searchAll(deepSkyObject.getPartA(), this));
            }
            if (!"".equals(deepSkyObject.getPartB())) {
                collector.addWrapped(SearchActivity.searchAll(deepSkyObject.getPartB(), this));
            }
            collector.remove(new NoteEntryHolder(obj));
            toList = collector.toList();
        }
        else {
            collector.addWrapped(SearchActivity.searchAll(obj.getName(), this));
            collector.addWrapped(SearchActivity.searchAll(obj.getDetail(), this));
            collector.remove(new NoteEntryHolder(obj));
            toList = collector.toList();
        }
        return toList;
    }
    
    /**
     * Returns true on the first source that yields something, in the same order findAliases uses:
     * a star name for a deep-sky catalog number, a star name parsed from the detail, names from
     * the database, then an existing file.
     */
    public static boolean hasDetails(final Context context, final Object o) {
        boolean b;
        if (o != null && o instanceof DeepSkyObject && StringDecoder.findStarName(((DeepSkyObject)o).catalogNumber) != null) {
            b = true;
        }
        else {
            if (o instanceof SkyObject) {
                final SkyObject skyObject = (SkyObject)o;
                int number;
                // Only subtypes 66, 67 and 60 parse their detail as a number; the others use 0,
                // which skips the star-name lookup.
                if (skyObject.getSubtype() != 66 && skyObject.getSubtype() != 67 && skyObject.getSubtype() != 60) {
                    number = 0;
                }
                else {
                    // stripPrefix is removed from the detail before parsing, with bounds 0 to
                    // 100000; a 0 result skips the lookup below.
                    number = AppSettings.parseClamped(skyObject.getDetail().replace(ObjectDetailActivity.stripPrefix, ""), 0, 0, 100000);
                }
                if (number != 0 && StringDecoder.findStarName(number) != null) {
                    return true;
                }
                if (queryDatabaseNames(context, skyObject).size() > 0) {
                    return true;
                }
            }
            // Reached for non-SkyObject input and for SkyObjects that matched nothing; null input
            // gives false.
            b = (o != null && o instanceof ExtendedObjectRecord && ((ExtendedObjectRecord)o).hasExistingFile());
        }
        return b;
    }
    
    /**
     * Returns the first non-empty result, in this order: a single star name for the catalog
     * number, a single star name parsed from the detail, database names, then existing file names.
     * Null input, or input matching nothing, gives an empty list.
     */
    public static List findAliases(final Context context, final Object o) {
        List<String> list = new ArrayList<String>();
        if (o != null) {
            if (o instanceof DeepSkyObject) {
                final String starName = StringDecoder.findStarName(((DeepSkyObject)o).catalogNumber);
                if (starName != null) {
                    list.add(starName);
                    return list;
                }
            }
            if (o instanceof SkyObject) {
                final SkyObject skyObject = (SkyObject)o;
                int number;
                if (skyObject.getSubtype() != 66 && skyObject.getSubtype() != 67 && skyObject.getSubtype() != 60) {
                    number = 0;
                }
                else {
                    number = AppSettings.parseClamped(skyObject.getDetail().replace(ObjectDetailActivity.stripPrefix, ""), 0, 0, 100000);
                }
                if (number != 0) {
                    final String starName2 = StringDecoder.findStarName(number);
                    if (starName2 != null) {
                        list.add(starName2);
                        return list;
                    }
                }
                // When the database gives nothing, the empty list it returned becomes the result
                // unless the object is also an ExtendedObjectRecord.
                list = (List<String>)queryDatabaseNames(context, skyObject);
                if (list.size() > 0) {
                    return list;
                }
            }
            if (o instanceof ExtendedObjectRecord) {
                return ((ExtendedObjectRecord)o).listExistingFiles();
            }
        }
        return list;
    }
    
    /**
     * A reference of 0 means there is no row to query. The id is appended to queryPrefix as text.
     * At most one name is returned: the first row whose value is below 10000 and has a star name.
     * Any exception ends the scan and the names found so far are returned; close failures are
     * ignored.
     */
    private static List queryDatabaseNames(final Context context, final SkyObject skyObject) {
        final ArrayList<String> list = new ArrayList<String>();
        if (skyObject.reference != 0) {
            final DatabaseManager databaseManager = new DatabaseManager(context, AppConstants.DATABASE_NAME);
            Cursor query = null;
            try {
                databaseManager.open();
                query = databaseManager.query(ObjectDetailActivity.queryPrefix + skyObject.reference);
                while (query.moveToNext()) {
                    final int int1 = query.getInt(0);
                    // Values of 10000 and above are skipped without a lookup, and the loop keeps
                    // reading rows until a star name turns up.
                    if (int1 < 10000) {
                        final String starName = StringDecoder.findStarName(int1);
                        if (starName != null) {
                            list.add(starName);
                            break;
                        }
                    }
                }
            }
            catch (Exception ex) {
            }
            finally {
                try {
                    if (query != null) {
                        query.close();
                    }
                    databaseManager.close();
                }
                catch (Exception ex2) {}
            }
        }
        return list;
    }
    
    /**
     * Formats as month.day with two digits each, for example "03.05". When b is true the year is
     * prepended, giving year.03.05.
     */
    public static String formatDate(final Calendar calendar, final boolean b) {
        if (calendar != null) {
            final int value = calendar.get(1);
            // Calendar months count from 0, so 1 is added.
            final int n = calendar.get(2) + 1;
            final int value2 = calendar.get(5);
            calendar.get(11);
            calendar.get(12);
            String s = padTwo(n) + "." + padTwo(value2);
            if (b) {
                s = value + "." + s;
            }
            return s;
        }
        return ObjectDetailActivity.emptyText;
    }
    
    /**
     * Formats the time of calendar and marks it against the day of calendar2, whose bounds run
     * from 00:00:00.000 to 23:59:59.999. Times before that day get "<" and times after it get ">".
     * A null calendar gives "---", while calendar2 must not be null.
     */
    public static String formatRelativeTime(final Calendar calendar, final Calendar calendar2, final boolean b) {
        if (calendar == null) {
            return "---";
        }
        // Copies of calendar2 are made and then set to midnight and to the last millisecond of the
        // day, so the caller's calendar2 is not modified.
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(calendar2.getTimeInMillis());
        boolean b2 = false;
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        final Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(calendar2.getTimeInMillis());
        instance2.set(11, 23);
        instance2.set(12, 59);
        instance2.set(13, 59);
        instance2.set(14, 999);
        boolean b3 = false;
        if (calendar.getTimeInMillis() < instance.getTimeInMillis()) {
            b2 = true;
        }
        else if (calendar.getTimeInMillis() > instance2.getTimeInMillis()) {
            b3 = true;
        }
        final int value = calendar.get(11);
        final int value2 = calendar.get(12);
        final int value3 = calendar.get(13);
        // b adds seconds: 7:05:09 gives "07:05:09" with b true and "07:05" with b false.
        final String s = b ? (padTwo(value) + ":" + padTwo(value2) + ":" + padTwo(value3)) : (padTwo(value) + ":" + padTwo(value2));
        String string;
        if (b2) {
            string = "<" + s;
        }
        else if (b3) {
            string = ">" + s;
        }
        else {
            string = s;
        }
        return string;
    }
    
    /**
     * Hours and minutes with two digits each, plus seconds when b is true; a null calendar gives
     * "---".
     */
    public static String formatTime(final Calendar calendar, final boolean b) {
        if (calendar != null) {
            calendar.get(1);
            final int n = calendar.get(2) + 1;
            calendar.get(5);
            final int value3 = calendar.get(11);
            final int value4 = calendar.get(12);
            final int value5 = calendar.get(13);
            return b ? (padTwo(value3) + ":" + padTwo(value4) + ":" + padTwo(value5)) : (padTwo(value3) + ":" + padTwo(value4));
        }
        return "---";
    }
    
    /**
     * Year with four digits, then month, day, hour and minute with two digits each, for example
     * "0987.03.05 07:04"; a null calendar gives emptyText.
     */
    public static String formatDateTime(final Calendar calendar) {
        if (calendar != null) {
            return String.format(Locale.US, "%04d.%02d.%02d %02d:%02d", calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12));
        }
        return ObjectDetailActivity.emptyText;
    }
    
    /**
     * Adds a leading zero below 10, so 7 gives "07" and 12 gives "12".
     */
    private static String padTwo(final int n) {
        String s = String.valueOf(n);
        if (n < 10) {
            s = "0" + s;
        }
        return s;
    }
    
    /**
     * Splits a value into whole units and decimal minutes, with unit mark c and minute mark c2.
     * For example, 12.5 with 'h','m' gives "12h30.0m", and -5.05 with degree and quote marks gives
     * "-05°03.0'". The sign is taken from n, so -0.5 gives "-00°30.0'".
     */
    public static String formatDegrees(final double n, final char c, final char c2) {
        int n2;
        if (n < 0.0) {
            n2 = -1;
        }
        else {
            n2 = 1;
        }
        final double abs = Math.abs(n);
        final int n3 = (int)abs;
        final double n4 = (abs - n3) * 60.0;
        String string = padTwo(n3) + c;
        final String format = String.format(Locale.US, "%.1f", n4);
        // Minutes below 10 get a leading zero, but not when rounding lifts them to "10.0" (for
        // example 9.97), which would otherwise print "010.0".
        if (n4 < 10.0 && !format.matches("10.*")) {
            string = string + "0" + format + c2;
        }
        else {
            string = string + String.format(Locale.US, "%.1f", n4) + c2;
        }
        String string2;
        if (n2 < 0) {
            string2 = "-" + string;
        }
        else {
            string2 = string;
        }
        return string2;
    }
    
    /**
     * Matches prefix s at the start of s2 case-insensitively; s2 must be longer than the prefix.
     * It returns -1 when it doesn't match, and otherwise returns what AppSettings.parseClamped
     * makes of the rest.
     */
    private static int parseSuffixNumber(final String s, final String s2) {
        final String str = s2.toUpperCase();
        if (str.length() > s.length() && str.startsWith(s.toUpperCase())) {
            return AppSettings.parseClamped(str.substring(s.length()), -1, -2, 1000000);
        }
        return -1;
    }
    
    /**
     * Resolves typed text to an object. A planet name returns the shared AppState instance.
     * Otherwise a leading C, H or M selects Caldwell, HR star or Messier, and other text is tried
     * as an index number. Null, empty or unparsable text, and database errors, give null.
     */
    static CelestialPoint findObject(final String s, final Context context) {
        SkyObject skyObject = null;
        final String[] array = { "_id", AppConstants.COLUMN_INDEX, AppConstants.COLUMN_CONSTELLATION, AppConstants.COLUMN_RA_HOURS, AppConstants.COLUMN_MESSIER, AppConstants.COLUMN_CALDWELL, AppConstants.COLUMN_NGC, AppConstants.COLUMN_TYPE, AppConstants.COLUMN_DEC, AppConstants.COLUMN_SIZE, AppConstants.COLUMN_BRIGHT, AppConstants.COLUMN_MAGNITUDE, AppConstants.COLUMN_DESCRIPTION };
        if (s != null && s.compareTo("") != 0) {
            final String upperCase = s.toUpperCase();
            // Each planet resource string is compared exactly with the uppercased input, so a
            // match needs the resource text to equal that uppercase form.
            if (upperCase.compareTo(context.getString(R.string.venus)) == 0) {
                skyObject = AppState.venusPlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.mars)) == 0) {
                skyObject = AppState.marsPlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.moon)) == 0) {
                skyObject = AppState.moonPlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.jupiter)) == 0) {
                skyObject = AppState.jupiterPlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.sun)) == 0) {
                skyObject = AppState.sunPlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.saturn)) == 0) {
                skyObject = AppState.saturnPlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.uranus)) == 0) {
                skyObject = AppState.uranusPlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.neptune)) == 0) {
                skyObject = AppState.neptunePlanet;
            }
            else if (upperCase.compareTo(context.getString(R.string.mercury)) == 0) {
                skyObject = AppState.mercuryPlanet;
            }
            else {
                // Only the first character selects the catalogue, so "M31" and "m31" both parse
                // 31. Text starting with C, H or M never reaches the prefix checks, and "M" alone
                // throws on the empty rest and gives null.
                final char upperCase2 = Character.toUpperCase(s.charAt(0));
                int indexNumber;
                int caldwellNumber;
                int messierNumber;
                int starNumber;
                try {
                    switch (upperCase2) {
                        case 'C': {
                            caldwellNumber = Integer.parseInt(s.substring(1));
                            indexNumber = 0;
                            messierNumber = 0;
                            starNumber = 0;
                            break;
                        }
                        case 'H': {
                            starNumber = Integer.parseInt(s.substring(1));
                            indexNumber = 0;
                            caldwellNumber = 0;
                            messierNumber = 0;
                            break;
                        }
                        case 'M': {
                            messierNumber = Integer.parseInt(s.substring(1));
                            indexNumber = 0;
                            caldwellNumber = 0;
                            starNumber = 0;
                            break;
                        }
                        // The prefixes are tried in order: indexPrefix unchanged, then
                        // offsetIndexPrefix and "i" each shifted by 10000 (for example "i5" gives
                        // 10005), and finally the whole text as a plain number.
                        default: {
                            indexNumber = parseSuffixNumber(ObjectDetailActivity.indexPrefix, s);
                            if (indexNumber != -1) {
                                caldwellNumber = 0;
                                messierNumber = 0;
                                starNumber = 0;
                                break;
                            }
                            indexNumber = parseSuffixNumber(ObjectDetailActivity.offsetIndexPrefix, s);
                            if (indexNumber != -1) {
                                indexNumber += 10000;
                                caldwellNumber = 0;
                                messierNumber = 0;
                                starNumber = 0;
                                break;
                            }
                            indexNumber = parseSuffixNumber("i", s);
                            if (indexNumber != -1) {
                                indexNumber += 10000;
                                caldwellNumber = 0;
                                messierNumber = 0;
                                starNumber = 0;
                                break;
                            }
                            indexNumber = Integer.parseInt(s);
                            caldwellNumber = 0;
                            messierNumber = 0;
                            starNumber = 0;
                            break;
                        }
                    }
                }
                catch (NumberFormatException ex) {
                    return skyObject;
                }
                // A Messier or Caldwell number of 0 or less falls through to the index clause with
                // index 0; for example "M0" queries index 0.
                String s2;
                if (messierNumber > 0) {
                    s2 = AppConstants.COLUMN_MESSIER + "=" + String.valueOf(messierNumber);
                }
                else if (caldwellNumber > 0) {
                    s2 = AppConstants.COLUMN_CALDWELL + "=" + String.valueOf(caldwellNumber);
                }
                else {
                    if (starNumber > 0) {
                        // Star numbers above 9095 are not looked up. The id check confirms that
                        // the slot from unadjustedIndex holds this exact star; on a mismatch null is
                        // returned.
                        if (starNumber <= 9095) {
                            // HrData.unadjustedIndex maps the star number to a slot in
                            // AppState.brightStars, and the HrStar copy is built from that slot.
                            final HrStar starRecord = new HrStar(AppState.brightStars[HrData.unadjustedIndex(starNumber)]);
                            if (starRecord.getId() == starNumber) {
                                return (CelestialPoint)starRecord;
                            }
                        }
                        return skyObject;
                    }
                    s2 = AppConstants.COLUMN_INDEX + "=" + String.valueOf(indexNumber);
                }
                // The query is a where clause of the form column=number, and only the first
                // matching row is returned.
                final DsoDatabase2 dsoDatabase2 = new DsoDatabase2(context);
                final ErrorLog errorLog = new ErrorLog();
                dsoDatabase2.update(errorLog);
                if (!errorLog.hasErrors()) {
                    final List byType = dsoDatabase2.findByType(s2);
                    dsoDatabase2.close();
                    skyObject = byType.size() > 0 ? (SkyObject)byType.get(0) : null;
                }
            }
        }
        return skyObject;
    }
    
    /**
     * Same as the three-argument form with a fixed default seed.
     */
    public static long hash64(final byte[] array, final int n) {
        return hash64(array, n, -510978971);
    }
    
    // 64-bit multiplicative hash over the first n bytes
    public static long hash64(final byte[] array, final int n, final int n2) {
        // n bytes are processed as n/8 full 8-byte words plus n%8 trailing bytes; the array must
        // hold at least n bytes. For n = 11 that is one word (bytes 0 to 7) and a tail of bytes 8
        // to 10.
        final int n3 = n / 8;
        // The seed is treated as unsigned 32 bits and mixed with the length, so equal bytes hashed
        // with different n or seed give different starting states.
        long n4 = (long)n2 & 0xFFFFFFFFL ^ n * -4132994306676758123L;
        for (int i = 0; i < n3; ++i) {
            final int n5 = i * 8;
            // Bytes are assembled little-endian, so array[n5] is the lowest byte of the word.
            final long n6 = (array[n5 + 0] & 0xFFL) + ((array[n5 + 1] & 0xFFL) << 8) + ((array[n5 + 2] & 0xFFL) << 16) + ((array[n5 + 3] & 0xFFL) << 24) + ((array[n5 + 4] & 0xFFL) << 32) + ((array[n5 + 5] & 0xFFL) << 40) + ((array[n5 + 6] & 0xFFL) << 48);
            final long n7 = (((array[n5 + 7] & 0xFFL) << 56) + n6) * -4132994306676758123L;
            // Each word is scrambled by multiply, xor with itself shifted right 47, and multiply
            // again before being folded into the running value.
            n4 = -4132994306676758123L * (n4 ^ (n7 ^ n7 >>> 47) * -4132994306676758123L);
        }
        // Remaining bytes; the cases fall through
        switch (n % 8) {
            case 7: {
                n4 ^= (long)(array[(n & 0xFFFFFFF8) + 6] & 0xFF) << 48;
            }
            case 6: {
                n4 ^= (long)(array[(n & 0xFFFFFFF8) + 5] & 0xFF) << 40;
            }
            case 5: {
                n4 ^= (long)(array[(n & 0xFFFFFFF8) + 4] & 0xFF) << 32;
            }
            case 4: {
                n4 ^= (long)(array[(n & 0xFFFFFFF8) + 3] & 0xFF) << 24;
            }
            case 3: {
                n4 ^= (long)(array[(n & 0xFFFFFFF8) + 2] & 0xFF) << 16;
            }
            case 2: {
                n4 ^= (long)(array[(n & 0xFFFFFFF8) + 1] & 0xFF) << 8;
            }
            case 1: {
                // n & 0xFFFFFFF8 is the start of the tail. For n = 11, case 3 xors byte 10 shifted
                // by 16 and byte 9 by 8, and then byte 8 here before the single multiply.
                n4 = ((n4 ^ (long)(array[n & 0xFFFFFFF8] & 0xFF)) * -4132994306676758123L);
                break;
            }
            default: {
                break;
            }
        }
        // The final xor-shift and multiply spread high bits into low bits; with n = 0 only the
        // seed and this mixing decide the result.
        final long n10 = (n4 ^ n4 >>> 47) * -4132994306676758123L;
        return n10 ^ n10 >>> 47;
    }
    
    // The menu key is consumed; the back key closes the screen
    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        boolean onKeyDown = true;
        // Key 82 returns true without reaching super, and key 4 calls finish and also returns
        // true; every other key goes to the superclass.
        if (n != 82) {
            if (n == 4) {
                this.finish();
            }
            else {
                onKeyDown = super.onKeyDown(n, keyEvent);
            }
        }
        return onKeyDown;
    }
    
    @Override
    public boolean onSearchRequested() {
        return StringDecoder.showSearchDialog(this);
    }
    
    /**
     * Claiming the down event lets the detector keep tracking the gesture, which onFling depends
     * on.
     */
    @Override
    public boolean onDown(final MotionEvent motionEvent) {
        return true;
    }
    
    // An upward swipe acts as the menu key, a leftward swipe as the back key
    @Override
    public boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        // Returns false when either event is missing or neither distance exceeds
        // AppState.flingThreshold.
        boolean b = true;
        if (motionEvent != null && motionEvent2 != null) {
            // Start minus end, so the values are positive for upward and leftward movement: for
            // example a start Y of 800 and an end Y of 500 give 300. The vertical test runs first
            // and wins when both distances pass the threshold.
            final float n3 = motionEvent.getRawY() - motionEvent2.getRawY();
            final float n4 = motionEvent.getRawX() - motionEvent2.getRawX();
            if (n3 > AppState.flingThreshold) {
                // A down and an up event for the key are sent through dispatchKeyEvent, which
                // delivers the down event to this activity's onKeyDown.
                super.dispatchKeyEvent(new KeyEvent(0, 82));
                super.dispatchKeyEvent(new KeyEvent(1, 82));
            }
            else if (n4 > AppState.flingThreshold) {
                super.dispatchKeyEvent(new KeyEvent(0, 4));
                super.dispatchKeyEvent(new KeyEvent(1, 4));
            }
            else {
                b = false;
            }
        }
        else {
            b = false;
        }
        return b;
    }
    
    @Override
    public void onLongPress(final MotionEvent motionEvent) {
    }
    
    @Override
    public boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        return false;
    }
    
    @Override
    public void onShowPress(final MotionEvent motionEvent) {
    }
    
    @Override
    public boolean onSingleTapUp(final MotionEvent motionEvent) {
        return false;
    }
    
    /**
     * All touches on the activity go through the detector, and its result is returned as the
     * handled flag.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }
}
