/*
 * Draws an interactive sky chart on an Android ImageView and turns touch gestures into panning,
 * pinch zoom, screen-brightness changes and object picking. Projection state (field of view, pan,
 * roll, screen size, date) lives in static fields of CelestialPoint; this view sets it, and each
 * point it draws reads it through update and updatePixelPosition before drawing. Catalog layers
 * are searched on background QueryThread workers started from startWorkers. refreshSky prunes
 * those layer lists by magnitude limits derived from the field of view and invalidates cached
 * positions after a time or view change. onDraw builds its paints and labels on the first frame,
 * restarts searches after large drags, and then paints grid, images, objects, overlays and corner
 * text from back to front. restoreState and saveState move zoom, pointing, time and target between
 * the view and ScopeSettings.
 */
package com.fendavel.dsoplannerfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Sky chart view.
 */
public class SkyView extends ImageView {

    /**
     * Static, so other classes can read the size of the top-right corner text; drawTopRightText
     * sets it to the text height plus its top offset, or to 0 when that corner is empty.
     */
    static float topRightTextHeight;

    /**
     * Width of the top-right text including its left padding; drawTopRightText right-aligns the
     * text by subtracting this value from the chart width.
     */
    static float topRightTextWidth;

    /**
     * Set by drawTopLeftText on each frame and then raised by drawAngleMeasure with Math.max, so
     * it ends up covering both top-left lines.
     */
    static float topLeftTextHeight;

    /**
     * Same pattern as the height: the field-of-view text sets it first, then the angle-measure
     * line can only widen it.
     */
    static float topLeftTextWidth;

    /** Prefixes of ConicPlotter.toString. */
    static String circleLabel = "Circle ";
    static String defaultTitle = "Line ";

    private static final String storedKey = StringDecoder.decode("0a6a@#h!LNahg)7Nh@7N;7!a!#0", 71);

    private static final String storedTag = StringDecoder.decode("t?3F9ef", 46);

    /**
     * These eight labels are given by initCompassLabels to horizon points at azimuth 90
     * (eastLabel), 270, 0, 180 and the four 45-degree diagonals; their text comes only from
     * StringDecoder.decode when the class loads.
     */
    private static final String eastLabel = StringDecoder.decode("n", 50);

    private static final String westLabel = StringDecoder.decode(":", 15);

    private static final String northLabel = StringDecoder.decode("p", 34);

    private static final String southLabel = StringDecoder.decode("o", 66);

    private static final String northwestLabel = StringDecoder.decode(" m", 68);

    private static final String southwestLabel = StringDecoder.decode("P=", 43);

    private static final String southeastLabel = StringDecoder.decode("~&", 54);

    private static final String northeastLabel = StringDecoder.decode("{u", 46);

    static final String sharedKey = StringDecoder.decode(") J+5", 13);

    static final String sharedTag = StringDecoder.decode("O$8OI)o", 72);

    /**
     * Set as the explicit package of the bind intent in checkServiceBinding, so the bind can only
     * resolve inside that package.
     */
    private static final String servicePackage = StringDecoder.decode(" g(G?{_9ge_G!,{_e{n", 30);

    private static boolean enabledFlag = true;

    static final Random random = new Random();

    /**
     * Window brightness fraction shared by all instances; ACTION_UP reloads it from AppSettings,
     * treats -1 as unset, then falls back to the window value and the system setting, and clamps
     * the result to 0.04..1.
     */
    private static float screenBrightness = 0.5F;

    /**
     * Each QueryThread field holds the worker for one search kind (this one kind 4); startWorkers
     * queues new requests on a live worker and replaces one that has finished.
     */
    QueryThread galaxyWorker;

    private Paint gridPaint;

    /**
     * Holds the zenith and nadir labels built by initHorizonLabels; drawHorizonLabels reprojects
     * them on each frame.
     */
    private List horizonLabels;

    GestureDetector gestureDetector;

    /**
     * Copies of the size given to onSizeChanged; the projection itself reads its size from
     * CelestialPoint, which is set in the same call.
     */
    int viewWidth;

    private Paint crossMarkerPaint;

    /**
     * Selected constellation band; non-null only after setBoundaryMode with a non-zero index. When
     * set, refreshSky recycles its items and onDraw draws it last, above the rest of the chart.
     */
    SkyBand dsoBoundary;

    /**
     * Becomes true once a drag leaves the dead zone or a pinch registers; an ACTION_UP while it is
     * still false counts as a tap and selects an object.
     */
    private boolean hasMoved;

    private Paint objectPaint;

    /**
     * Total vertical drag since the finger went down while the touch stays in the left brightness
     * strip; it is applied to the window brightness only on ACTION_UP and then reset.
     */
    private float brightnessDelta;

    /**
     * Default shared preferences, read on each frame for colours and display flags.
     */
    SharedPreferences p;

    private Paint labelPaint;

    private Paint smallLabelPaint;

    private Paint starPaint;

    private Paint boundaryPaint;

    QueryThread planetWorker;

    int viewHeight;

    /**
     * Horizon-frame point at -90 degrees labelled with the nadir string; it is created together
     * with zenithPoint by initHorizonLabels.
     */
    CelestialPoint nadirPoint;

    /**
     * Created anew by each initPaints call; onDraw refreshes it after far drags and draws it only
     * below a 91-degree field of view.
     */
    SkyObjectLayer dssContours;

    /**
     * Eight horizon points built once by initCompassLabels and reprojected on each frame that
     * shows labels.
     */
    private List compassPoints;

    private Paint eyepieceTextPaint;

    QueryThread moonWorker;

    QueryThread starWorker;

    private Paint borderPaint;

    private Paint eyepiecePaint;

    private Paint planetPaint;

    /**
     * Object restored from preferences in restoreState; collectVisibleObjects places it first in
     * visibleObjects, and refreshSky moves it to the current time.
     */
    SkyObject selectedBody;

    /**
     * Time of first launch in milliseconds; initPreferences stores the current time under
     * firstLaunchKey when none is stored yet.
     */
    private long installTime;

    QueryThread satelliteWorker;

    /**
     * Index into SkyActivity.fovValues; restoreState loads it from ScopeSettings.mode, pinch zoom
     * steps it when the host is not a SkyActivity, and saveState writes it back.
     */
    private int zoomIndex;

    /**
     * Created in checkServiceBinding and passed to unbindService by unbindDataService.
     */
    ServiceConnection serviceConnection;

    QueryThread cometWorker;

    Paint infoPaint;

    private Paint dssPaint;

    private Paint epLabelPaint;

    int refreshCounter;

    QueryThread meteorWorker;

    private Paint telradPaint;

    private Paint milkyWayPaint;

    /**
     * Finger spacing at the last zoom step; during a pinch, a change of more than 20 px from this
     * value triggers the next step.
     */
    private float pinchStartDistance;

    private Paint userHorizonPaint;

    private Paint horizonPaint;

    CelestialPoint zenithPoint;

    private Paint constellationPaint;

    /**
     * Cleared by the first onDraw after paints and labels are built, so later frames skip that
     * setup.
     */
    private boolean needsInit = true;

    /**
     * The layer lists below are replaced with new ArrayList instances by refreshSky and the clear
     * methods instead of being emptied, so code holding an old reference keeps the old contents.
     */
    List pinnedObjects = new ArrayList<>();

    public List visibleObjects = new ArrayList<>();

    public List brightStars = new ArrayList<>();

    List moonObjects = new ArrayList<>();

    private List satelliteObjects = new ArrayList<>();

    public List cometObjects = new ArrayList<>();

    public List asteroids = new ArrayList<>();

    public List minorPlanets = new ArrayList<>();

    public List constellations = new ArrayList<>();

    public List milkyWayPoints = new ArrayList<>();

    private List labelCache = null;

    /**
     * ConnectedLine objects invalidated by updatePixelTargets and drawn by drawConstellationLines
     * when the constellation option is on.
     */
    List userLines = new ArrayList<>();

    /**
     * Start point of the current drag step; after each processed move it is advanced to the
     * current point, so later deltas count only the new movement.
     */
    private float touchStartX = 0.0F;

    private float touchX = 0.0F;

    private float touchStartY = 0.0F;

    private float touchY = 0.0F;

    /**
     * Drag distance summed since the last search restart; onDraw compares it with a fraction of
     * the view width and resets it to 0 when it restarts the workers.
     */
    float dragDeltaX = 0.0F;

    float dragDeltaY = 0.0F;

    /**
     * Pixel shift of the previous view centre's sky point, summed over alt-az drag steps.
     */
    private float accumulatedAzimuth = 0.0F;

    private float accumulatedAltitude = 0.0F;

    private boolean pendingRedraw = false;

    /**
     * pi/180 as a float, so radToDeg is about 57.2958.
     */
    float degToRad = 0.017453292F;

    float radToDeg = 1.0F / degToRad;

    boolean fullScreenMode = false;

    /**
     * Reticle that marks the picked object; selectObjectAt replaces it on each successful tap, and
     * refreshSky moves it to its target's current coordinates.
     */
    private Reticle viewTarget = new Reticle(0.0F, 0.0F);

    /**
     * Midpoint between the two fingers, recorded when a pinch starts.
     */
    private PointF midPoint = new PointF();

    private int touchState = 0; // 0 no touch, 1 two-finger pinch, 2 pinch step done

    /**
     * Thread that runs VisibilityUpdateTask; startWorkers starts a new one only when this field is
     * null or the last thread has finished.
     */
    Thread computeThread = null;

    /**
     * Holds the latest PointRequest for the visibility task; startWorkers decides whether a new
     * request may replace the stored one.
     */
    ValueHolder objectSelector = new ValueHolder(this);

    ListenerRegistry2 listenerRegistry = new ListenerRegistry2(this);

    /**
     * One eighth of the view width, set by onSizeChanged, with 40 used until the first size
     * arrives; a drag that starts and stays left of it changes the brightness.
     */
    private int eighthWidth = 40;

    /**
     * One eighth of the view height; ACTION_UP divides the brightness drag by it, so the same
     * gesture has the same effect on different screen heights.
     */
    private int eighthHeight = 40;

    private final float zoomStep = 0.1F;

    int renderMode = 0;

    TextLinesDrawer overlayRenderer = new TextLinesDrawer(this);

    /**
     * Handler given to the QueryThread workers, to SkyCache image requests and to the delayed
     * unbind.
     */
    Handler handler = new ChartMessageHandler(this);

    boolean redrawRequested = false;

    boolean sizeChanged = false;

    int gestureState = 0;

    /**
     * Snapshot of the display flags built by loadDisplayOptions; isDisplayEnabled reads a missing
     * key as false, so optional overlays stay hidden until loadDisplayOptions has run.
     */
    private Map displayOptions = new HashMap<>();

    /**
     * Points at second coordinate +90 and -90, the same coordinates initHorizonLabels gives zenith
     * and nadir; the alt-az drag code tests whether either one is on screen.
     */
    CelestialPoint northPole = new CustomPoint(0.0, 90.0, "");

    CelestialPoint southPole = new CustomPoint(0.0, -90.0, "");

    /**
     * Target of the reticle before the last tap; drawAngleMeasure shows the angular distance
     * between it and the current target.
     */
    private CelestialPoint previousObject = null;

    /**
     * Name and info text kept for drawBottomLeftText when the host context is not a SkyActivity,
     * which otherwise shows them itself.
     */
    String selectedName = null;

    String selectedInfo = null;

    boolean pendingUpdate = false;

    /**
     * Passed to CelestialPoint.setDisplayMode in initPaints, so a change through setCallType takes
     * effect at the next paint rebuild.
     */
    private int callType = 2;

    /**
     * Stays false until enableGestures creates the detector, so onTouchEvent never feeds events to
     * a null detector.
     */
    private boolean gestureEnabled = false;

    /**
     * While true, onDraw returns at once and draws nothing over the background.
     */
    private boolean paused = false;

    public SkyView(final Context context) {
        super(context);

        // The three constructors share this setup, so a view inflated from XML and one built in
        // code get the same preferences and scale values.
        initPreferences(context);
    }

    public SkyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initPreferences(context);
    }

    public SkyView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initPreferences(context);
    }

    public void requestRedraw() {
        redrawRequested = true;
    }

    /**
     * Fresh lists and a new listener registry replace the old ones. Setting the star, planet,
     * galaxy, comet and compute thread fields to null makes the next startWorkers call create new
     * threads for those kinds, because it only queues requests on a non-null live thread.
     */
    public void clearObjectLists() {
        pinnedObjects = new ArrayList<>();
        visibleObjects = new ArrayList<>();
        asteroids = new ArrayList<>();
        minorPlanets = new ArrayList<>();
        brightStars = new ArrayList<>();
        moonObjects = new ArrayList<>();
        cometObjects = new ArrayList<>();
        listenerRegistry = new ListenerRegistry2(this);
        computeThread = null;
        cometWorker = null;
        galaxyWorker = null;
        planetWorker = null;
        starWorker = null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // CelestialPoint keeps the projection size in static fields, so after this call every
        // point projected uses the new width and height, not only the points of this view.
        CelestialPoint.setHeight(h);
        CelestialPoint.setWidth(w);
        viewWidth = w;
        viewHeight = h;

        super.onSizeChanged(w, h, oldw, oldh);
        sizeChanged = true;
        // Integer division, so a 1080 x 1920 view gives strips of 135 and 240 px.
        eighthWidth = w / 8;
        eighthHeight = h / 8;
    }

    public void initPreferences(final Context context) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        p = PreferenceManager.getDefaultSharedPreferences(context);

        // The sleep_disable preference keeps the screen on while this view is shown; it is read
        // only once, at construction.
        this.setKeepScreenOn(p.getBoolean(context.getString(R.string.sleep_disable), false));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // displayScale takes the raw dpi (for example 480), while pixelScale turns the graph_scale
        // dimension back into dp and divides it by 100: a 150 px dimension at density 3.0 gives
        // 0.5.
        CelestialPoint.displayScale = metrics.densityDpi;
        CelestialPoint.pixelScale = getResources().getDimension(R.dimen.graph_scale) / metrics.density / 100.0F;

        installTime = AppSettings.getPrefs(getContext()).getLong(AppConstants.firstLaunchKey, 0L);

        // 0 means no first-launch time is stored, so the current time is saved;
        // checkServiceBinding later measures its ten-day window from this value.
        if (installTime == 0L) {
            installTime = Calendar.getInstance().getTimeInMillis();
            AppSettings.setPref(AppConstants.firstLaunchKey, Long.valueOf(installTime), getContext());
        }
    }

    public void clearBrightStars() {
        brightStars = new ArrayList<>();
    }

    public void clearMoonObjects() {
        moonObjects = new ArrayList<>();
    }

    public void clearSatellites() {
        satelliteObjects = new ArrayList<>();
    }

    public void clearCometObjects() {
        cometObjects = new ArrayList<>();
    }

    public void clearAsteroids() {
        asteroids = new ArrayList<>();
    }

    public void clearMinorPlanets() {
        minorPlanets = new ArrayList<>();
    }

    public void clearConstellations() {
        constellations = new ArrayList<>();
    }

    public void clearMilkyWayPoints() {
        milkyWayPoints = new ArrayList<>();
    }

    public void refreshSky(boolean all) {
        // With all set, the host SkyActivity is told first, and the layer lists are then pruned to
        // the limits of the current field of view.
        if (all) {
            Context context = getContext();

            if (context != null && context instanceof SkyActivity) {
                ((SkyActivity) context).onSkyRefresh();
            }
        }

        SkyGrid.getInstance().clear();

        // tableTrig (TrigFunctions, Math.sin/cos) is used below the larger of 10.1 degrees and the
        // DSO field limit, preciseTrig (CelestialPoint.PreciseTrigFunctions, interpolated tables)
        // otherwise. Example: a limit of 5 still switches at 10.1; a limit of 20
        // switches at 20.
        if (CelestialPoint.getFov() < Math.max(10.1, AppSettings.getMaxFov())) {
            CelestialPoint.activeTrig = CelestialPoint.tableTrig;
        } else {
            CelestialPoint.activeTrig = CelestialPoint.preciseTrig;
        }

        // Each layer has a field-of-view window outside which its list is emptied; inside it,
        // objects fainter than the layer's mapping of the field are dropped. At 20 degrees, for
        // example, moon objects are filtered by ScaleFunction(20), bright stars and comets are
        // emptied (limits 10.1 and 5.1), and asteroids are filtered by StepRule(20).
        if (all) {
            if (CelestialPoint.getFov() > 90.1 || CelestialPoint.getFov() < 10.1) {
                // The moon layer is emptied on both sides of its window, above 90.1 and below 10.1
                // degrees.
                moonObjects = new ArrayList<>();
            } else {
                double moonLimit = new ScaleFunction().forward(CelestialPoint.getFov());
                moonObjects = filterByMagnitudeStrict(moonObjects, moonLimit);
            }

            if (CelestialPoint.getFov() > 10.1) {
                brightStars = new ArrayList<>();
            } else {
                brightStars = filterByMagnitudeStrict(brightStars, new DefaultScaleFunction().forward(CelestialPoint.getFov()));
            }

            if (CelestialPoint.getFov() > 5.1) {
                cometObjects = new ArrayList<>();
            } else {
                cometObjects = filterByMagnitudeStrict(cometObjects, new PowerLawMapping().forward(CelestialPoint.getFov()));
            }

            if (CelestialPoint.getFov() > 30.1) {
                asteroids = new ArrayList<>();
            } else {
                asteroids = filterByMagnitude(asteroids, new StepRule().forward(CelestialPoint.getFov()));
            }

            // Minor planets have no field-of-view cut-off here; the loose filter keeps them all
            // when AppSettings.isCustomFlag is set.
            minorPlanets = filterByMagnitudeLoose(minorPlanets, new StepFunction().forward(CelestialPoint.getFov()));
        }

        // run() is called directly, so PollingRunnable finishes on the calling thread before the
        // date below is set.
        new PollingRunnable(this, all).run();

        // A single calendar is read once and passed to each onTimeChanged call below, so all
        // objects move to the same instant.
        Calendar time = StringDecoder.currentCalendar(getContext());

        CelestialPoint.setDate(time);

        if (dssContours != null && AppSettings.isDssFlag()) {
            dssContours.refreshObjects();
        }

        if (selectedBody != null) {
            selectedBody.invalidate();
            selectedBody.onTimeChanged(time);
        }

        Context context = getContext();

        if (context instanceof SkyActivity) {
            SkyObject obj = ((SkyActivity) context).selObject;
            if (obj != null) {
                obj.invalidate();
            }
        }

        // Registry list at the depth stored under PREF_LIST_ID (default 20); entries that are
        // SelectableEntry carry their SkyObject in first.
        int depth = AppSettings.getPrefs(getContext()).getInt(AppConstants.PREF_LIST_ID, 20);

        for (Object objectNumber : ListRegistry.getInstance().getList(depth)) {
            if (objectNumber instanceof SelectableEntry) {
                SelectableEntry wrapper = (SelectableEntry) objectNumber;
                ((SkyObject) wrapper.first).invalidate();
                ((SkyObject) wrapper.first).onTimeChanged(time);
            }
        }

        for (SkyObject obj : (List<SkyObject>) brightStars) {
            obj.invalidate();
        }

        for (SkyObject obj : (List<SkyObject>) moonObjects) {
            obj.invalidate();
        }

        for (SkyObject obj : (List<SkyObject>) cometObjects) {
            obj.invalidate();
        }

        for (SkyObject obj : (List<SkyObject>) asteroids) {
            obj.invalidate();
        }

        for (SkyObject obj : (List<SkyObject>) minorPlanets) {
            obj.invalidate();
        }

        for (CelestialPoint point : (List<CelestialPoint>) constellations) {
            point.invalidate();
        }

        // Catalog star positions are cached per point, so each one is invalidated to be recomputed
        // for the new time.
        LabelPoint[] stars = StarCatalog.starPositions;

        for (LabelPoint star : stars) {
            star.invalidate();
        }

        // Entries of registry list 8 are treated as CelestialPoint and only invalidated, without a
        // time update.
        for (CelestialPoint point : (Iterable<CelestialPoint>) ListRegistry.getInstance().getList(8)) {
            point.invalidate();
        }

        for (PlanetSymbol planet : (List<PlanetSymbol>) AppState.planetList) {
            planet.invalidate();
            planet.onTimeChanged(time);
        }

        if (context instanceof SkyActivity) {
            for (CelestialPoint point : (List<CelestialPoint>) ((SkyActivity) context).objectList) {
                point.invalidate();
                point.onTimeChanged(time);
            }
        }

        // When the reticle has no target the method returns here, so updatePixelTargets, the
        // pinned objects, updateSelectedInfo and the boundary recycling run only when a target
        // exists.
        if (viewTarget != null) {
            viewTarget.invalidate();
            CelestialPoint target = viewTarget.getTarget();

            if (target == null) {
                return;
            }

            target.invalidate();
            target.onTimeChanged(time);
            // The reticle is moved to the target's coordinates for the new time, which keeps it on
            // a moving object such as a planet.
            viewTarget.setPosition((double) target.rightAscension, (double) target.declination);
        }

        updatePixelTargets();

        for (CelestialPoint star : (List<CelestialPoint>) pinnedObjects) {
            star.invalidate();
        }

        updateSelectedInfo();

        if (dsoBoundary != null) {
            dsoBoundary.recycleItems();
        }
    }

    /**
     * Invalidates each user line so it is reprojected at its next draw.
     */
    public void updatePixelTargets() {
        for (ConnectedLine line : (List<ConnectedLine>) userLines) {
            line.invalidate();
        }
    }

    /**
     * Besides a full refresh, the static candidate list held by Reticle is cleared and its index
     * rewound to 0.
     */
    public void resetView() {
        refreshSky(true);
        Reticle.candidates = new ArrayList<>();
        Reticle.candidateIndex = 0;
    }

    public Reticle getReticle() {
        return viewTarget;
    }

    public void setViewTarget(Reticle reticle) {
        viewTarget = reticle;
    }

    /**
     * Rebuilds visibleObjects from the selected body and the registry list at the stored depth; it
     * is replaced with a new list, not cleared.
     */
    public void collectVisibleObjects() {
        visibleObjects = new ArrayList<>();

        if (selectedBody != null) {
            visibleObjects.add(selectedBody);
        }

        // With selobj set, only entries whose second flag is false are kept; without it, each
        // wrapped object is kept. Entries (A,false) and (B,true) give [A] with the preference and
        // [A,B] without it.
        boolean onlySelected = p.getBoolean(getContext().getString(R.string.selobj), false);
        int depth = AppSettings.getPrefs(getContext()).getInt(AppConstants.PREF_LIST_ID, 20);

        for (Object objectNumber : ListRegistry.getInstance().getList(depth)) {
            if (objectNumber instanceof SelectableEntry) {
                SelectableEntry wrapper = (SelectableEntry) objectNumber;
                if (onlySelected) {
                    if (!(Boolean) wrapper.second) {
                        visibleObjects.add(wrapper.first);
                    }
                    continue;
                }
                visibleObjects.add(wrapper.first);
            }
        }
    }

    /**
     * The map is rebuilt from current settings each time, so onDraw sees new preferences only
     * after this runs again (restoreState calls it).
     */
    public void loadDisplayOptions() {
        displayOptions = new HashMap<>();
        Context context = getContext();

        displayOptions.put(DisplayOption.CON_BOUNDARY, AppSettings.isConBoundaries(context));
        displayOptions.put(DisplayOption.DSS_CONTOURS, AppSettings.isDssFlag());

        // GRID_TYPE is true only for grid mode 0; onDraw reads the grid mode directly from
        // AppSettings, not from this flag.
        if (AppSettings.getGridMode() == 0) {
            displayOptions.put(DisplayOption.GRID_TYPE, true);
        } else {
            displayOptions.put(DisplayOption.GRID_TYPE, false);
        }

        displayOptions.put(DisplayOption.GRID_LABEL, AppSettings.isGridLabelEnabled());
        displayOptions.put(DisplayOption.UHOR, p.getBoolean(context.getString(R.string.userhorizonon), false));
        displayOptions.put(DisplayOption.DSS, AppSettings.isDssKeyEnabled());
        displayOptions.put(DisplayOption.CONSTELLATION, p.getBoolean(context.getString(R.string.conston), true));
        displayOptions.put(DisplayOption.OTHER_LABELS, AppSettings.isOtherLabelEnabled());
        displayOptions.put(DisplayOption.HORIZON, p.getBoolean(context.getString(R.string.horizon), true));
        displayOptions.put(DisplayOption.EYEPIECES, AppSettings.isEpsonEnabled(context));
        displayOptions.put(DisplayOption.TELRAD, p.getBoolean(context.getString(R.string.telradon), false));
        displayOptions.put(DisplayOption.NIGHT_MODE, AppSettings.isNightMode());
        displayOptions.put(DisplayOption.ANGLE_MEASURE, p.getBoolean(context.getString(R.string.angle_measurement), true));
        displayOptions.put(DisplayOption.FULLSCREEN, AppSettings.isFullscreenEnabled());
        displayOptions.put(DisplayOption.EYEPIECES_LABELS, AppSettings.isEpLabelsInfo(getContext()));
    }

    /**
     * A missing key or a null value counts as disabled.
     */
    private boolean isDisplayEnabled(DisplayOption option) {
        Boolean b = (Boolean) displayOptions.get(option);

        return b == null ? false : b.booleanValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A paused view leaves the canvas with its background only; resumeRendering clears the
        // flag.
        if (paused) {
            return;
        }

        // The sky grid cell size and contents are recomputed on each frame while either flag is
        // set.
        if (AppSettings.isExtendedFlag() || AppSettings.isBrightStarLabel()) {
            SkyGrid.getInstance().updateCellSize();
            SkyGrid.getInstance().rebuild();
        }

        StringDecoder.tickClock();

        // initPaints reads getWidth and getHeight, which are known once the view is laid out, so
        // paints and labels are built on the first draw instead of in the constructor.
        if (needsInit) {
            initPaints();
            initCompassLabels();
            initHorizonLabels();
            needsInit = false;
        }

        // restart the catalog searches once the view has been dragged far enough for the current field of view
        if (CelestialPoint.getFov() > 149.0) {
            // The restart distance shrinks as the field widens: above 149 degrees a drag of
            // width/32 is enough (33 px for a width of 1080, integer division), then /16 above
            // 45.1, /8 above 30.1, /4 above 15, and /2 otherwise.
            if (Math.abs(dragDeltaX) > this.getWidth() / 32 || Math.abs(dragDeltaY) > this.getWidth() / 32) {
                dragDeltaX = 0.0F;
                dragDeltaY = 0.0F;
                startWorkers(captureViewState(), false, -1);

                if (isDisplayEnabled(DisplayOption.DSS_CONTOURS)) {
                    dssContours.refreshObjects();
                }
            }
        } else if (CelestialPoint.getFov() > 45.1) {
            if (Math.abs(dragDeltaX) > this.getWidth() / 16 || Math.abs(dragDeltaY) > this.getWidth() / 16) {
                dragDeltaX = 0.0F;
                dragDeltaY = 0.0F;
                startWorkers(captureViewState(), false, -1);

                if (isDisplayEnabled(DisplayOption.DSS_CONTOURS)) {
                    dssContours.refreshObjects();
                }
            }
        } else if (CelestialPoint.getFov() > 30.1) {
            if (Math.abs(dragDeltaX) > this.getWidth() / 8 || Math.abs(dragDeltaY) > this.getWidth() / 8) {
                dragDeltaX = 0.0F;
                dragDeltaY = 0.0F;
                startWorkers(captureViewState(), false, -1);

                if (isDisplayEnabled(DisplayOption.DSS_CONTOURS)) {
                    dssContours.refreshObjects();
                }
            }
        } else if (CelestialPoint.getFov() > 15.0) {
            if (Math.abs(dragDeltaX) > this.getWidth() / 4 || Math.abs(dragDeltaY) > this.getWidth() / 4) {
                dragDeltaX = 0.0F;
                dragDeltaY = 0.0F;
                startWorkers(captureViewState(), false, -1);

                if (isDisplayEnabled(DisplayOption.DSS_CONTOURS)) {
                    dssContours.refreshObjects();
                }
            }
        } else if (Math.abs(dragDeltaX) > this.getWidth() / 2 || Math.abs(dragDeltaY) > this.getWidth() / 2) {
            dragDeltaX = 0.0F;
            dragDeltaY = 0.0F;
            // Only in the narrowest band are image tiles requested from SkyCache and the service
            // check run; the tiles are requested only below the maximum DSS field and with the DSS
            // key enabled.
            PointRequest request = captureViewState();
            startWorkers(request, false, -1);

            if (CelestialPoint.getFov() < AppSettings.getMaxFov() && AppSettings.isDssKeyEnabled()) {
                SkyCache.getInstance().request(request, this, handler);
            }

            if (isDisplayEnabled(DisplayOption.DSS_CONTOURS)) {
                dssContours.refreshObjects();
            }

            // checkServiceBinding itself limits the bind to once per day.
            checkServiceBinding(getContext());
        }

        // Mode 0 draws the default grid, mode 1 the grid in equatorial mode, and other values draw
        // no grid.
        int gridType = AppSettings.getGridMode();
        boolean drawLabels = isDisplayEnabled(DisplayOption.GRID_LABEL);

        switch (gridType) {
            case 0:
                new SkyGridRenderer(this, canvas, gridPaint, drawLabels).drawGrid();
                break;
            case 1: {
                SkyGridRenderer altAzGrid = new SkyGridRenderer(this, canvas, gridPaint, drawLabels);
                altAzGrid.enableEquatorialMode();
                altAzGrid.drawGrid();
                break;
            }
            default:
                break;
        }

        if (isDisplayEnabled(DisplayOption.UHOR)) {
            // The stroke width is set on each frame, so a change to the user horizon width shows
            // without rebuilding the paints.
            userHorizonPaint.setStrokeWidth(AppSettings.getUhorWidth());
            drawOverlayPaths(canvas, userHorizonPaint);
        }

        // The cache is walked with startIteration and next until next returns null; each pair
        // holds the bitmap in first and its sky point in second.
        if (CelestialPoint.getFov() <= AppSettings.getMaxFov() && isDisplayEnabled(DisplayOption.DSS)) {
            SkyCache.getInstance().startIteration();

            for (Pair pair = SkyCache.getInstance().next(); pair != null; pair = SkyCache.getInstance().next()) {
                drawStarBitmap(canvas, starPaint, (CelestialPoint) pair.second, (Bitmap) pair.first);
            }
        }

        if (isDisplayEnabled(DisplayOption.CONSTELLATION)) {
            // The constellation option draws the userLines list.
            drawConstellationLines(canvas, constellationPaint);
        }

        // Order sets stacking: layer objects, then planets, then the main objects, so later layers
        // paint over earlier ones.
        drawObjectLayers(canvas, starPaint);
        drawPlanets(canvas, planetPaint);
        drawMainObjects(canvas, objectPaint);

        // Contours are drawn only below a 91-degree field of view.
        if (isDisplayEnabled(DisplayOption.DSS_CONTOURS) && CelestialPoint.getFov() < 91.0) {
            dssContours.draw(canvas, dssPaint);
        }

        if (isDisplayEnabled(DisplayOption.OTHER_LABELS)) {
            drawCompassLabels(canvas, labelPaint);
            drawHorizonLabels(canvas, smallLabelPaint);
        }

        if (isDisplayEnabled(DisplayOption.HORIZON)) {
            drawAzimuthRing(canvas, horizonPaint);
        }

        if (viewTarget != null) {
            // The reticle is reprojected before drawing because the pan or time may have changed
            // since the last frame.
            viewTarget.update();
            viewTarget.updatePixelPosition();
            viewTarget.draw(canvas, crossMarkerPaint);
        }

        Context context = getContext();

        if (context instanceof SkyActivity) {
            SkyObject obj = ((SkyActivity) context).selObject;
            if (obj != null) {
                obj.update();
                obj.updatePixelPosition();
                obj.draw(canvas, gridPaint);
            }
        }

        if (isDisplayEnabled(DisplayOption.EYEPIECES)) {
            drawEyepieces(canvas, eyepiecePaint);
        }

        if (isDisplayEnabled(DisplayOption.TELRAD)) {
            drawTelrad(canvas, telradPaint);
        }

        // A stored level of 0 is treated as no reading, so no warning is shown.
        int batteryLevel = AppSettings.getPrefs(getContext()).getInt(AppConstants.batteryLevelKey, 0);
        boolean fullScreen = isDisplayEnabled(DisplayOption.FULLSCREEN);

        if (batteryLevel != 0 && batteryLevel < AppSettings.getBatteryWarningLevel() && fullScreen) {
            overlayRenderer.setLine(getContext().getString(R.string._battery_low_) + batteryLevel + "% ", 2);
        }

        overlayRenderer.drawLines(canvas);

        // The field-of-view text must come before the angle measure, because drawAngleMeasure only
        // widens the top-left size values that this call resets.
        drawTopLeftText(canvas, labelPaint);
        drawTopRightText(canvas, labelPaint);

        if (isDisplayEnabled(DisplayOption.ANGLE_MEASURE)) {
            drawAngleMeasure(canvas, labelPaint);
        }

        drawViewTarget(canvas);
        drawBottomLeftText(canvas, labelPaint);

        // The selected band is drawn last so it stays above the other layers.
        if (dsoBoundary != null) {
            dsoBoundary.draw(canvas, boundaryPaint);
        }
    }

    /**
     * Draws the user horizon as one stroked path, or, in fill mode, as filled clip paths; a null
     * result draws nothing.
     */
    private void drawOverlayPaths(final Canvas canvas, final Paint paint) {
        if (!AppSettings.isUhorFill()) {
            Path mainPath = HorizonPathBuilder.buildPath();

            if (mainPath != null) {
                canvas.drawPath(mainPath, paint);
            }
        } else {
            List overlayPaths = HorizonPathBuilder.buildClipPaths();

            if (overlayPaths != null) {
                // A copy carries the FILL style so the shared userHorizonPaint stays a stroke
                // paint for later frames.
                Paint fillPaint = new Paint(paint);
                fillPaint.setStyle(Paint.Style.FILL);

                for (Path overlayPath : (List<Path>) overlayPaths) {
                    canvas.drawPath(overlayPath, fillPaint);
                }
            }
        }
    }

    /**
     * Only SkyObjectSymbol targets are redrawn on top of the chart, using planetPaint for
     * PlanetSymbol targets and objectPaint otherwise.
     */
    private void drawViewTarget(Canvas canvas) {
        CelestialPoint target = getReticle().getTarget();
        boolean planet = target instanceof PlanetSymbol;

        if (target != null && target instanceof SkyObjectSymbol) {
            target.update();
            target.updatePixelPosition();
            target.draw(canvas, planet ? planetPaint : objectPaint);

            target.draw(canvas, planet ? planetPaint : objectPaint);
        }
    }

    private void drawStarBitmap(Canvas canvas, Paint paint, CelestialPoint source, Bitmap dss) {
        // Works on a copy so the cached source point keeps its own projected position.
        CelestialPoint star = new CelestialPoint(source);
        star.update();
        star.updatePixelPosition();

        // The pixel distance of 0.25 degrees at the view centre becomes the half-size of the
        // square the image is drawn into: if 0.25 degrees spans 60 px, the image fills a 120 x 120
        // px square.
        CelestialPoint star1 = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle(), "");
        CelestialPoint star2 = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle() + 0.25, "");

        star2.update();
        star2.updatePixelPosition();
        star1.update();
        star1.updatePixelPosition();

        int width = (int) star1.distanceTo(star2);

        // A point 0.1 degrees north of the image centre gives the on-screen north direction. atan2
        // plus 90 turns the image so its top faces north: with north straight up, atan2(-1, 0) is
        // -90 degrees, so the rotation is 0.
        CelestialPoint p2 = new CelestialPoint(star.rightAscension, star.declination + 0.1);
        p2.update();
        p2.updatePixelPosition();

        float angle = (float) (Math.atan2(p2.getPixelY() - star.pixelY, p2.getPixelX() - star.pixelX) * radToDeg) + 90.0F;

        new Matrix().setRotate(angle, star.getPixelX(), star.getPixelY());

        RectF rectF = new RectF(star.pixelX - width, star.pixelY - width, star.pixelX + width, width + star.pixelY);

        // save and restore wrap the rotation so it does not carry over to later drawing on the
        // shared canvas.
        canvas.save();

        float[] negative = new float[]{ // color matrix for image negative
                -1.0F, 0.0F, 0.0F, 1.0F, 1.0F,
                0.0F, -1.0F, 0.0F, 1.0F, 1.0F,
                0.0F, 0.0F, -1.0F, 1.0F, 1.0F,
                0.0F, 0.0F, 0.0F, 1.0F, 0.0F
        };

        Paint bitmapPaint;

        if (AppSettings.isNightMode()) {
            // level * 65536 - 0x1000000 builds an opaque red colour: level 128 gives 0xFF800000.
            // Used as the LightingColorFilter multiplier, it keeps only the red channel, scaled to
            // that level.
            int brightness = 65536 * AppSettings.getScreenBrightnessLevel() - 16777216;
            bitmapPaint = new Paint(brightness);
            bitmapPaint.setColorFilter(new LightingColorFilter(brightness, 1));
        } else if (AppSettings.isSkinDayMode()) {
            // The matrix inverts each colour channel using the alpha term (R' = A - R + 1,
            // clamped), so an opaque white pixel becomes black on the day skin.
            ColorMatrix cm = new ColorMatrix(negative);
            bitmapPaint = new Paint();
            bitmapPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        } else {
            // -1 is opaque white, which as a lighting multiplier leaves the image unchanged; a
            // preference stored with another type throws, and the white default is kept.
            int dssColor = -1;

            try {
                dssColor = p.getInt(getContext().getString(R.string.color_dss_image), -1);
            } catch (Exception e) {
            }

            bitmapPaint = new Paint(dssColor);
            bitmapPaint.setColorFilter(new LightingColorFilter(dssColor, 1));
        }

        // A negative direction means a mirrored chart, so the bitmap is flipped horizontally to
        // match before it is rotated.
        if (CelestialPoint.direction < 0) {
            Matrix m2 = new Matrix();
            m2.preScale(-1.0F, 1.0F);
            dss = Bitmap.createBitmap(dss, 0, 0, dss.getWidth(), dss.getHeight(), m2, false);
        }

        canvas.rotate(angle, star.getPixelX(), star.getPixelY());
        canvas.drawBitmap(dss, null, rectF, bitmapPaint);
        canvas.restore();
    }

    /**
     * Draws the eyepiece overlays: large-field entries as rotated rectangles, the others as
     * circles with optional names, then optional guide lines and compass letters.
     */
    private void drawEyepieces(Canvas canvas, Paint paint) {
        double largestFov = 0.0;
        int count = AppSettings.getCatalogEntryCount();
        // w is pixels per degree, for example 1080 / 2 = 540 for a 2-degree field on a 1080 px
        // wide view.
        double w = CelestialPoint.getWidth() / CelestialPoint.getFov();
        double largestFovFitting = 0.0;
        double ratio = (double) CelestialPoint.getHeight() / CelestialPoint.getWidth();
        double fov = CelestialPoint.getFov();
        // A height/width ratio below 1 means a landscape view, so v becomes the field across the
        // shorter side; otherwise it stays the full field.
        double v = ratio < 1.0 ? CelestialPoint.getFov() * ratio : fov;
        double halfDiagonal = 1.0 / Math.sqrt(2.0);

        for (int i = 0; i < count; i++) {
            // Entries flagged by isLargeFov go to the rectangle branch; the rest are treated as
            // circular fields.
            if (AppSettings.isLargeFov(AppSettings.getPlanetDistance(i))) {
                DsoEntry entry = AppSettings.getDsoEntry(i);

                if (entry != null) {
                    double centerDec = CelestialPoint.computeAltitude(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
                    double centerRa = CelestialPoint.computeAzimuth(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
                    double frameWidth = entry.frameWidth - 2000.0;
                    double frameHeight = entry.frameHeight - 2000.0;

                    double scale = AppSettings.getCurrentItemHeight();
                    // atan(size / scale) turns each frame side into degrees, like a sensor side
                    // over a focal length.
                    double dx = Math.atan(frameWidth / scale) * radToDeg;
                    double dy = Math.atan(frameHeight / scale) * radToDeg;

                    // Frames are drawn only when both sides are between 0 and 1000 degrees and the
                    // larger one spans more than 20 px: 0.05 degrees at 540 px/deg is 27 px, so it
                    // is drawn.
                    if (dx > 0.0 && dx < 1000.0 && dy > 0.0 && dy < 1000.0 && Math.max(dx, dy) * w > 20.0) {
                        canvas.drawPath(buildRectPath(centerRa, centerDec, dx, dy), paint);
                    }
                }
            } else {
                double eyepieceFov = AppSettings.getPlanetScale(i);

                // Two maxima are kept: the largest field that fits across the shorter side, used
                // for the compass letters, and the largest overall, used for the guide lines.
                if (eyepieceFov > largestFovFitting && eyepieceFov <= v) {
                    largestFovFitting = eyepieceFov;
                }

                if (eyepieceFov > largestFov) {
                    largestFov = eyepieceFov;
                }

                // eyepieceFov * w is the circle's diameter in pixels, so only circles wider than
                // 20 px are drawn.
                if (eyepieceFov > 0.0 && eyepieceFov < 1000.0 && eyepieceFov * w > 20.0) {
                    PathEntry pathEntry = createCircleShape(eyepieceFov);
                    canvas.drawPath(pathEntry.path, paint);

                    String name = AppSettings.getDsoEntry(i).getName();

                    // Names are cut to 50 characters before being measured.
                    if (name.length() > 50) {
                        name = name.substring(0, 50);
                    }

                    if (isDisplayEnabled(DisplayOption.EYEPIECES_LABELS)) {
                        Paint localPaint = new Paint(eyepieceTextPaint);

                        // A name is drawn only when it is narrower than the circle's diameter
                        // (scale is the radius); it is centred under the circle's bottom edge.
                        if (localPaint.measureText(name) < pathEntry.scale * 2.0F) {
                            float radius = pathEntry.scale;
                            drawRotatedLabel(name, canvas, localPaint, pathEntry.originX, pathEntry.originY + radius, -1.0F, 1.5F);
                        }
                    }
                }
            }
        }

        // Guide lines cross the largest circle and need the eps_guide_lines_on preference plus the
        // same size tests as a circle.
        if (p.getBoolean(getContext().getString(R.string.eps_guide_lines_on), false) && largestFov > 0.0
                && largestFov < 1000.0 && largestFov * w > 20.0) {
            Pair pair = buildGuideLines(largestFov, canvas, paint);
            canvas.drawPath((Path) pair.first, paint);
            canvas.drawPath((Path) pair.second, paint);
        }

        // Compass letters need the fitting circle to be more than 100 px across.
        if (p.getBoolean(getContext().getString(R.string.ep_labels), true) && largestFovFitting * w > 100.0) {
            drawCardinalLabels(largestFovFitting, canvas, epLabelPaint);
        }
    }

    /**
     * The radius is the pixel distance from the view centre to a point fovSize/2 degrees higher in
     * roll: a 1-degree field at 540 px/deg gives a radius of about 270 px.
     */
    private PathEntry createCircleShape(double fovSize) {
        CelestialPoint star1 = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle(), "");
        CelestialPoint star2 = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle() + fovSize / 2.0, "");

        star2.update();
        star2.updatePixelPosition();
        star1.update();
        star1.updatePixelPosition();

        float scale = (float) star1.distanceTo(star2);

        Path shapePath = new Path();
        shapePath.addCircle(star1.getPixelX(), star1.getPixelY(), scale, Path.Direction.CW);

        return new PathEntry(this, shapePath, star1.getPixelX(), star1.getPixelY(), scale);
    }

    private Path buildRectPath(double centerRa, double centerDec, double width, double height) {
        // Half the pixels per degree, so the rectangle's half-extents equal half the frame size:
        // 1080 / 2 / 2 = 270, and a 0.5-degree frame spans 270 px.
        double scale = CelestialPoint.getWidth() / CelestialPoint.getFov() / 2.0;
        Path framePath = new Path();

        CelestialPoint marker1 = new CelestialPoint(centerRa, 0.1 + centerDec);
        marker1.update();
        marker1.updatePixelPosition();

        CelestialPoint marker2 = new CelestialPoint(centerRa, centerDec);
        marker2.update();
        marker2.updatePixelPosition();

        // The angle from the centre to a point 0.1 degrees north gives the on-screen north
        // direction, and the rectangle is rotated by it around the centre.
        double rotationAngle = Math.atan2(marker1.getPixelY() - marker2.getPixelY(), marker1.getPixelX() - marker2.getPixelX());

        float angleDegrees = CelestialPoint.direction == 1 ? (float) (rotationAngle * 180.0 / Math.PI)
                : (float) (rotationAngle * 180.0 / Math.PI);

        double left = marker2.getPixelX() - scale * width;
        double right = marker2.getPixelX() + scale * width;
        double top = marker2.getPixelY() - scale * height;
        double bottom = scale * height + marker2.getPixelY();

        framePath.addRect(new RectF((float) left, (float) top, (float) right, (float) bottom), Path.Direction.CW);

        Matrix matrix = new Matrix();
        matrix.setRotate(angleDegrees, marker2.getPixelX(), marker2.getPixelY());

        framePath.transform(matrix);

        return framePath;
    }

    /**
     * The paint passed in is changed (style and size), which is why callers pass a copy.
     */
    private void drawRotatedLabel(String text, Canvas canvas, Paint labelPaint, float x, float y, float widthFactor, float heightFactor) {
        labelPaint.setStyle(Paint.Style.FILL);
        // Text size is scaled by computeStarSize, so the label grows with the same factor as the
        // star symbols.
        float textSize = labelPaint.getTextSize() * CelestialPoint.computeStarSize();
        float padding = 7.0F * CelestialPoint.computeStarSize();

        labelPaint.setTextSize(textSize);
        float width = labelPaint.measureText(text);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();

        float height = metrics.descent - metrics.ascent;

        if (CelestialPoint.getScreenRotation() == 0.0) {
            // widthFactor and heightFactor shift the text by halves of its size: -1 centres it
            // horizontally on x, and 1.5 moves the baseline 0.75 line heights below y.
            canvas.drawText(text, width * widthFactor / 2.0F + x, height * heightFactor / 2.0F + y, labelPaint);
        } else {
            // With screen rotation the text follows a path from StringDecoder.createTextPath at
            // (x, y), and the two factors are not applied.
            canvas.drawTextOnPath(text, StringDecoder.createTextPath(x, y), 0.0F, 0.0F, labelPaint);
        }
    }

    private void drawCardinalLabels(double fov, Canvas canvas, Paint labelPaint) {
        CelestialPoint center = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle(), "");
        CelestialPoint edge = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle() + fov / 2.0, "");

        edge.update();
        edge.updatePixelPosition();
        center.update();
        center.updatePixelPosition();

        float labelSize = labelPaint.getTextSize() * CelestialPoint.computeStarSize();
        // One text size is added to the circle's radius so the letters sit just outside the
        // eyepiece circle.
        float radius = (float) center.distanceTo(edge) + labelSize;

        double centerDec = CelestialPoint.computeAltitude(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
        double centerRa = CelestialPoint.computeAzimuth(CelestialPoint.getPan(), CelestialPoint.getRollAngle());

        CelestialPoint northMarker = new CelestialPoint(centerRa, 0.1 + centerDec);
        northMarker.update();
        northMarker.updatePixelPosition();

        CelestialPoint centerMarker = new CelestialPoint(centerRa, centerDec);
        centerMarker.update();
        centerMarker.updatePixelPosition();

        double angle = Math.atan2(northMarker.getPixelY() - centerMarker.getPixelY(),
                northMarker.getPixelX() - centerMarker.getPixelX());

        Paint localPaint = new Paint(labelPaint);

        // N goes along the north direction, S opposite it, and the side letters at right angles.
        // With north straight up (angle -90 degrees) deltaX is 0 and deltaY is -r, so N lands at
        // (cx, cy - r) and the first side label at (cx + r, cy).
        double deltaX = radius * Math.cos(angle);
        double deltaY = radius * Math.sin(angle);

        drawRotatedLabel("N", canvas, localPaint,
                (float) (center.getPixelX() + deltaX),
                (float) (center.getPixelY() + deltaY), -1.0F, 0.5F);

        drawRotatedLabel("S", canvas, new Paint(labelPaint),
                (float) (center.getPixelX() - deltaX),
                (float) (center.getPixelY() - deltaY), -1.0F, 0.5F);

        Paint westPaint = new Paint(labelPaint);

        // On a mirrored chart (direction not 1) the side letters swap, so each stays on the side
        // where that direction now appears.
        drawRotatedLabel(CelestialPoint.direction == 1 ? "W" : "E", canvas, westPaint,
                (float) (center.getPixelX() - deltaY),
                (float) (center.getPixelY() + deltaX), -1.0F, 0.5F);

        Paint eastPaint = new Paint(labelPaint);

        drawRotatedLabel(CelestialPoint.direction == 1 ? "E" : "W", canvas, eastPaint,
                (float) (center.getPixelX() + deltaY),
                (float) (center.getPixelY() - deltaX), -1.0F, 0.5F);
    }

    /**
     * Builds two segments of twice the circle's radius through the centre: one rotated by the
     * north angle and one by that angle plus 90 degrees, giving lines along and across north.
     */
    private Pair buildGuideLines(double fov, Canvas canvas, Paint paint) {
        CelestialPoint star1 = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle(), "");
        CelestialPoint star3 = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle() + fov / 2.0, "");

        star3.update();
        star3.updatePixelPosition();
        star1.update();
        star1.updatePixelPosition();

        float scale = (float) star1.distanceTo(star3);

        Path verticalPath = new Path();
        verticalPath.moveTo(star1.getPixelX(), star1.getPixelY() - scale);
        verticalPath.lineTo(star1.getPixelX(), star1.getPixelY() + scale);

        Path horizontalPath = new Path(verticalPath);

        double centerDec = CelestialPoint.computeAltitude(CelestialPoint.getPan(), CelestialPoint.getRollAngle());
        double centerRa = CelestialPoint.computeAzimuth(CelestialPoint.getPan(), CelestialPoint.getRollAngle());

        CelestialPoint star5 = new CelestialPoint(centerRa, 0.1 + centerDec);
        star5.update();
        star5.updatePixelPosition();

        CelestialPoint star6 = new CelestialPoint(centerRa, centerDec);
        star6.update();
        star6.updatePixelPosition();

        double angle = Math.atan2(star5.getPixelY() - star6.getPixelY(),
                star5.getPixelX() - star6.getPixelX());

        float angleF = (float) (radToDeg * angle) + 90.0F;

        Matrix path1Matrix = new Matrix();
        path1Matrix.setRotate((float) (angle * radToDeg), star6.getPixelX(), star6.getPixelY());

        Matrix path2Matrix = new Matrix();
        path2Matrix.setRotate(angleF, star6.getPixelX(), star6.getPixelY());

        verticalPath.transform(path1Matrix);
        horizontalPath.transform(path2Matrix);

        return new Pair(verticalPath, horizontalPath);
    }

    /**
     * Draws three concentric rings with radii taken from getColorStop values 0 to 2, each halved
     * and added to the roll, plus four ticks from the outer ring to the middle ring along the
     * axes.
     */
    private void drawTelrad(Canvas canvas, Paint paint) {
        float pan = (float) CelestialPoint.getPan();
        float roll = (float) CelestialPoint.getRollAngle();
        CelestialPoint center = new CustomPoint(pan, roll, "");
        // Values 0.5, 2 and 4 give ring radii of 0.25, 1 and 2 degrees.
        CelestialPoint ring1 = new CustomPoint(pan, AppSettings.getColorStop(0) / 2.0F + roll, "");
        CelestialPoint ring2 = new CustomPoint(pan, AppSettings.getColorStop(1) / 2.0F + roll, "");
        CelestialPoint ring3 = new CustomPoint(pan, AppSettings.getColorStop(2) / 2.0F + roll, "");

        center.update();
        center.updatePixelPosition();

        float centerX = center.getPixelX();
        float centerY = center.getPixelY();

        ring1.update();
        ring1.updatePixelPosition();

        ring2.update();
        ring2.updatePixelPosition();

        ring3.update();
        ring3.updatePixelPosition();

        float radius1 = (float) ring1.distanceTo(center);
        float radius2 = (float) ring2.distanceTo(center);
        float radius3 = (float) ring3.distanceTo(center);

        Path telradPath = new Path();
        telradPath.addCircle(centerX, centerY, radius1, Path.Direction.CW);
        telradPath.addCircle(centerX, centerY, radius2, Path.Direction.CW);
        telradPath.addCircle(centerX, centerY, radius3, Path.Direction.CW);

        telradPath.moveTo(centerX, centerY + radius3);
        telradPath.lineTo(centerX, centerY + radius2);

        telradPath.moveTo(centerX, centerY - radius3);
        telradPath.lineTo(centerX, centerY - radius2);

        telradPath.moveTo(centerX - radius3, centerY);
        telradPath.lineTo(centerX - radius2, centerY);

        telradPath.moveTo(radius3 + centerX, centerY);
        telradPath.lineTo(centerX + radius2, centerY);

        float rotationAngle = 0.0F;

        // With the lock flag set, the rings are turned by the screen angle of a point 0.1 degrees
        // above the centre, using the same atan2-plus-90 rule as the image rotation.
        if (AppSettings.isLockFlag()) {
            CelestialPoint base = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle(), "");
            base.update();
            base.updatePixelPosition();

            CelestialPoint above = new CustomPoint(CelestialPoint.getPan(), CelestialPoint.getRollAngle() + 0.1, "");
            above.update();
            above.updatePixelPosition();

            rotationAngle = (float) (Math.atan2(above.getPixelY() - base.pixelY, above.getPixelX() - base.pixelX) * 180.0
                    / Math.PI) + 90.0F;
        }

        canvas.save();
        // getColorStop(3) subtracts an extra rotation, and getColorStop(4) sets the stroke width
        // on each draw.
        canvas.rotate(rotationAngle - AppSettings.getColorStop(3), centerX, centerY);
        paint.setStrokeWidth(AppSettings.getColorStop(4));
        canvas.drawPath(telradPath, paint);
        canvas.restore();
    }

    /**
     * Puts the parsed preference value in the alpha byte over pure red 0xFF0000, so a value of 144
     * gives 0x90FF0000.
     */
    public int getColorPref(int resId, int defaultAlpha) {
        return AppSettings.parseClamped(p.getString(getContext().getString(resId), String.valueOf(defaultAlpha)), 122, 0, 255) << 24
                | 0xff0000;
    }

    private float getLabelScale() {
        return AppSettings.getScaleLabels();
    }

    /**
     * Rebuilds each paint and reloads search, layer and label settings; it runs on the first frame
     * through needsInit.
     */
    public void initPaints() {
        CelestialPoint.setHeight(getHeight());
        CelestialPoint.setWidth(getWidth());

        // The display mode must be set before any point is projected with the new paints.
        CelestialPoint.setDisplayMode(callType);

        AppSettings.loadSearchSettings();
        AppSettings.loadLayerVisibility();

        AppSettings.loadLabelFlags();
        fullScreenMode = AppSettings.isFullscreenEnabled();

        float labelScale = getLabelScale();

        starPaint = new Paint();
        starPaint.setStyle(Paint.Style.FILL);
        starPaint.setAntiAlias(AppState.antiAlias);
        starPaint.setTextSize(CelestialPoint.computeStarSize() * 20.0F * labelScale);

        // HrStar takes its shared star drawable from the resources here, before any star is drawn.
        HrStar.loadSharedResources(getResources(), R.drawable.star16x16);

        objectPaint = null;
        objectPaint = new Paint();
        objectPaint.setStrokeWidth(2.0F);
        objectPaint.setStyle(Paint.Style.STROKE);
        objectPaint.setTextSize(20.0F * labelScale);
        objectPaint.setAntiAlias(AppState.antiAlias);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0F);
        gridPaint.setAntiAlias(AppState.antiAlias);
        gridPaint.setTextSize(CelestialPoint.computeStarSize() * 20.0F);

        horizonPaint = new Paint();
        horizonPaint.setStyle(Paint.Style.STROKE);
        horizonPaint.setStrokeWidth(5.0F);
        horizonPaint.setAntiAlias(AppState.antiAlias);

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(1.0F);
        labelPaint.setTextSize(35.0F);
        labelPaint.setAntiAlias(AppState.antiAlias);

        smallLabelPaint = new Paint();
        smallLabelPaint.setStyle(Paint.Style.FILL);
        smallLabelPaint.setStrokeWidth(1.0F);
        smallLabelPaint.setTextSize(20.0F);
        smallLabelPaint.setAntiAlias(AppState.antiAlias);

        eyepiecePaint = new Paint();
        eyepiecePaint.setStyle(Paint.Style.STROKE);
        eyepiecePaint.setStrokeWidth(2.0F);

        // Dashes of 5 px on and 5 px off.
        DashPathEffect dashPath = new DashPathEffect(new float[]{5.0F, 5.0F}, 1.0F);
        eyepiecePaint.setPathEffect(dashPath);
        eyepiecePaint.setAntiAlias(AppState.antiAlias);

        eyepieceTextPaint = new Paint();
        eyepieceTextPaint.setStyle(Paint.Style.FILL);
        eyepieceTextPaint.setStrokeWidth(1.0F);
        eyepieceTextPaint.setTextSize(22.0F);
        eyepieceTextPaint.setAntiAlias(AppState.antiAlias);

        epLabelPaint = new Paint();
        epLabelPaint.setStyle(Paint.Style.FILL);
        epLabelPaint.setTextSize(25.0F);
        epLabelPaint.setAntiAlias(AppState.antiAlias);

        crossMarkerPaint = new Paint();
        crossMarkerPaint.setStyle(Paint.Style.STROKE);
        crossMarkerPaint.setAntiAlias(AppState.antiAlias);

        dssPaint = new Paint();
        dssPaint.setStyle(Paint.Style.STROKE);
        dssPaint.setAntiAlias(AppState.antiAlias);

        constellationPaint = new Paint();
        constellationPaint.setStyle(Paint.Style.STROKE);
        constellationPaint.setStrokeWidth(1.0F);
        constellationPaint.setAntiAlias(AppState.antiAlias);

        telradPaint = new Paint();
        telradPaint.setStyle(Paint.Style.STROKE);
        telradPaint.setStrokeWidth(AppSettings.getColorStop(4));
        telradPaint.setAntiAlias(AppState.antiAlias);

        userHorizonPaint = new Paint();
        userHorizonPaint.setStyle(Paint.Style.STROKE);
        userHorizonPaint.setStrokeWidth(AppSettings.getUhorWidth());
        userHorizonPaint.setAntiAlias(AppState.antiAlias);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.0F);
        borderPaint.setAntiAlias(AppState.antiAlias);

        infoPaint = new Paint();
        infoPaint.setStyle(Paint.Style.FILL);
        infoPaint.setStrokeWidth(1.0F);
        infoPaint.setTextSize(17.0F);
        infoPaint.setAntiAlias(AppState.antiAlias);

        boundaryPaint = new Paint();
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setStrokeWidth(1.0F);
        boundaryPaint.setAntiAlias(AppState.antiAlias);
        boundaryPaint.setTextSize(35.0F);

        milkyWayPaint = new Paint();
        milkyWayPaint.setStyle(Paint.Style.STROKE);
        milkyWayPaint.setStrokeWidth(1.0F);
        milkyWayPaint.setAntiAlias(AppState.antiAlias);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2.0F, 4.0F}, 1.0F);
        // Night and day skins use a denser 2-on, 2-off dash for the Milky Way; the normal skin
        // uses 2 on and 4 off.
        DashPathEffect milkyWayEffect = AppSettings.isSkinDayMode() || AppSettings.isNightMode()
                ? new DashPathEffect(new float[]{2.0F, 2.0F}, 1.0F)
                : dashPathEffect;

        milkyWayPaint.setPathEffect(milkyWayEffect);

        planetPaint = new Paint();
        planetPaint.setStyle(Paint.Style.STROKE);
        planetPaint.setStrokeWidth(2.0F);
        planetPaint.setAntiAlias(AppState.antiAlias);
        planetPaint.setTextSize(labelScale * (CelestialPoint.computeStarSize() * 20.0F));

        // Night mode gives most paints a red colour whose alpha comes from a preference through
        // getColorPref; the others use fixed colour values.
        if (AppSettings.isNightMode()) {
            starPaint.setColor(getColorPref(R.string.ncolor_star, 144));
            objectPaint.setColor(getColorPref(R.string.ncolor_object, 176));
            dssPaint.setColor(-1593901056);
            gridPaint.setColor(getColorPref(R.string.ncolor_grid, 80));
            horizonPaint.setColor(getColorPref(R.string.ncolor_horizon, 128));
            labelPaint.setColor(getColorPref(R.string.ncolor_labels, 144));
            smallLabelPaint.setColor(1358888960);
            eyepiecePaint.setColor(getColorPref(R.string.ncolor_eyepieces, 112));
            epLabelPaint.setColor(-1862336512);
            crossMarkerPaint.setColor(getColorPref(R.string.ncolor_crossmarker, 144));
            constellationPaint.setColor(getColorPref(R.string.ncolor_constellations, 112));
            telradPaint.setColor(getColorPref(R.string.ncolor_telrad, 80));
            userHorizonPaint.setColor(getColorPref(R.string.ncolor_user_horizon, 128));
            borderPaint.setColor(-1604386816);
            infoPaint.setColor(-1862336512);
            boundaryPaint.setColor(getColorPref(R.string.ncolor_con_boundary, 96));
            milkyWayPaint.setColor(getColorPref(R.string.ncolor_milky_way, 176));
            eyepieceTextPaint.setColor(getColorPref(R.string.ncolor_eyepieces, 112));
            planetPaint.setColor(getColorPref(R.string.ncolor_planet, 144));
        } else if (AppSettings.isSkinDayMode()) {
            // Day skin reads its colours from the AppSettings colour keys; its boundary and Milky
            // Way keys are the normal keys with an "i" prefix.
            starPaint.setColor(-16777216);
            objectPaint.setColor(p.getInt(getContext().getString(R.string.icolor_object), -788594433));
            dssPaint.setColor(p.getInt(getContext().getString(R.string.icolor_object), -788594433));
            gridPaint.setColor(p.getInt(AppSettings.skyBlueColorKey, -1070347009));
            horizonPaint.setColor(p.getInt(AppSettings.blueColorKey, -1073741569));
            labelPaint.setColor(p.getInt(AppSettings.goldColorKey, -789528576));
            smallLabelPaint.setColor(p.getInt(AppSettings.goldColorKey, -789528576));
            eyepiecePaint.setColor(p.getInt(AppSettings.crimsonColorKey, -790691840));
            eyepieceTextPaint.setColor(p.getInt(AppSettings.crimsonColorKey, -790691840));
            epLabelPaint.setColor(p.getInt(AppSettings.goldColorKey, -789528576));
            crossMarkerPaint.setColor(p.getInt(AppSettings.rubyColorKey, -788594688));
            constellationPaint.setColor(p.getInt(AppSettings.darkGreenColorKey, -805269760));
            telradPaint.setColor(p.getInt(AppSettings.amberColorKey, -788549632));
            userHorizonPaint.setColor(p.getInt(AppSettings.azureColorKey, -1073704705));
            borderPaint.setColor(p.getInt(AppSettings.pinkColorKey, -788594433));
            infoPaint.setColor(p.getInt(AppSettings.scarletColorKey, -788594688));
            boundaryPaint.setColor(p.getInt("i" + getContext().getString(R.string.color_con_boundary), AppSettings.nightConBoundaryColor));
            milkyWayPaint.setColor(p.getInt("i" + getContext().getString(R.string.color_milky_way), AppSettings.nightMilkyWayColor));
            planetPaint.setColor(-1862336512);
        } else {
            // The normal skin reads colours from the per-item colour preferences, with fixed
            // fallbacks.
            starPaint.setColor(-1593835521);
            objectPaint.setColor(p.getInt(getContext().getString(R.string.color_object), -1342111813));
            dssPaint.setColor(p.getInt(getContext().getString(R.string.color_object), -1326386945));
            gridPaint.setColor(p.getInt(getContext().getString(R.string.color_grid), 1073807359));
            horizonPaint.setColor(p.getInt(getContext().getString(R.string.color_horizon), -2147418113));
            labelPaint.setColor(p.getInt(getContext().getString(R.string.color_labels), -2147418113));
            smallLabelPaint.setColor(p.getInt(getContext().getString(R.string.color_labels), -2147418113));
            eyepiecePaint.setColor(p.getInt(getContext().getString(R.string.color_eyepieces), 1627324416));
            eyepieceTextPaint.setColor(p.getInt(getContext().getString(R.string.color_eyepieces), 1627324416));
            epLabelPaint.setColor(p.getInt(getContext().getString(R.string.color_labels), -2147418113));
            crossMarkerPaint.setColor(p.getInt(getContext().getString(R.string.color_crossmarker), -1862336512));
            constellationPaint.setColor(p.getInt(getContext().getString(R.string.color_constellations), 1879113472));
            telradPaint.setColor(p.getInt(getContext().getString(R.string.color_telrad), 1090470144));
            userHorizonPaint.setColor(p.getInt(getContext().getString(R.string.color_user_horizon), -2147418113));
            borderPaint.setColor(p.getInt(AppSettings.limeColorKey, -805241088));
            infoPaint.setColor(p.getInt(AppSettings.greyColorKey, -2130706433));
            boundaryPaint.setColor(p.getInt(getContext().getString(R.string.color_con_boundary), AppSettings.conBoundaryColor));
            milkyWayPaint.setColor(p.getInt(getContext().getString(R.string.color_milky_way), AppSettings.milkyWayColor));
            planetPaint.setColor(-1862336512);
        }

        // Clearing the lock lets a tap select objects again after a rebuild.
        AppState.selectionLocked = false;

        dssContours = new SkyObjectLayer(this);

        if (AppSettings.isDssFlag()) {
            dssContours.refreshObjects();
        }
    }

    /**
     * Eight horizon points at altitude 0, spaced 45 degrees apart in azimuth.
     */
    private void initCompassLabels() {
        compassPoints = new ArrayList<>();
        CustomPoint point = new CustomPoint(180.0, 0.0, southLabel);
        compassPoints.add(point);
        point = new CustomPoint(0.0, 0.0, northLabel);
        compassPoints.add(point);
        point = new CustomPoint(270.0, 0.0, westLabel);
        compassPoints.add(point);
        point = new CustomPoint(90.0, 0.0, eastLabel);
        compassPoints.add(point);

        compassPoints.add(new CustomPoint(45.0, 0.0, northeastLabel));
        compassPoints.add(new CustomPoint(135.0, 0.0, southeastLabel));
        compassPoints.add(new CustomPoint(225.0, 0.0, southwestLabel));
        compassPoints.add(new CustomPoint(315.0, 0.0, northwestLabel));
    }

    private void initHorizonLabels() {
        horizonLabels = new ArrayList<>();
        // The zenith and nadir labels take their text from string resources, so they follow the
        // app language.
        zenithPoint = new CustomPoint(0.0, 90.0, getContext().getString(R.string.zenith));
        nadirPoint = new CustomPoint(0.0, -90.0, getContext().getString(R.string.nadir));
        horizonLabels.add(zenithPoint);
        horizonLabels.add(nadirPoint);
    }

    /**
     * Each label is reprojected before drawing because pan and rotation change between frames.
     */
    private void drawCompassLabels(Canvas canvas, Paint paint) {
        for (CelestialPoint point : (List<CelestialPoint>) compassPoints) {
            point.update();
            point.updatePixelPosition();
            point.draw(canvas, paint);
        }
    }

    private void drawHorizonLabels(Canvas canvas, Paint paint) {
        for (CelestialPoint point : (List<CelestialPoint>) horizonLabels) {
            point.update();
            point.updatePixelPosition();
            point.draw(canvas, paint);
        }
    }

    /**
     * Vibrates for the duration returned by getVibStrength, if the device has a vibrator service.
     */
    final void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        if (vibrator != null) {
            vibrator.vibrate(AppSettings.getVibStrength(getContext()));
        }
    }

    /**
     * Distance between the first two pointers: (100,100) and (400,500) give 500. With a single
     * pointer getX(1) throws, and the result stays 0, which callers reject through their 10 px
     * check.
     */
    private float pinchDistance(MotionEvent motionEvent) {
        float distance = 0.0F;

        try {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            distance = (float) Math.sqrt(x * x + y * y);
        } catch (Exception e) {
        }

        return distance;
    }

    private void computeMidpoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0F, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0F);
    }

    /**
     * Merges the layers into one candidate list and lets a new Reticle at the tap point pick the
     * nearest object; if nothing is picked, the current selection stays.
     */
    private void selectObjectAt(float x, float y) {
        Reticle viewfinder = new Reticle(x, y);
        List allObjects = new ArrayList<>(pinnedObjects);
        allObjects.addAll(brightStars);
        allObjects.addAll(moonObjects);
        allObjects.addAll(satelliteObjects);
        allObjects.addAll(cometObjects);
        allObjects.addAll(minorPlanets);
        allObjects.addAll(asteroids);
        allObjects.addAll(visibleObjects);
        allObjects.addAll(AppState.planetList);

        Context context = getContext();

        if (context instanceof SkyActivity) {
            allObjects.addAll(((SkyActivity) context).objectList);
            SkyObject selectedObject = ((SkyActivity) context).selObject;

            if (selectedObject != null) {
                allObjects.add(selectedObject);
            }
        }

        CelestialPoint target = viewfinder.pickNearest(allObjects);

        if (target != null) {
            Reticle.loadPreferences(p);
            viewfinder.setPosition(target.getRightAscension(), target.getDeclination());
            // The old target is kept before the reticle is replaced, so the angle measure can show
            // the distance between the two picks.
            previousObject = viewTarget.getTarget();
            viewTarget = viewfinder;
            viewTarget.setTarget(target);
            updateSelectedInfo();
            this.invalidate();
            vibrateDevice();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The menu key opens the activity's popup menu only when popup menus are enabled and the
        // host is a SkyActivity; other keys go to the default handler.
        if (AppState.usePopupMenus) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MENU:
                    Context context = getContext();

                    if (context instanceof SkyActivity) {
                        ((SkyActivity) context).doMenu(this);
                        return true;
                    }
                    break;
            }
        }

        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (gestureEnabled) {
            gestureDetector.onTouchEvent(motionEvent);
        }

        // b is hours of right ascension per pixel: a 60-degree field on a 1080 px view gives
        // 0.0556 deg/px, or 0.0037 h/px. Dividing by the cosine of the centre declination (or of
        // the roll in alt-az mode) makes horizontal drags cover more hours near the poles.
        float b = (float) (CelestialPoint.getFov() / CelestialPoint.getWidth() * 24.0 / 360.0);
        double cos;

        if (!CelestialPoint.altAzMode) {
            cos = Math.cos(CelestialPoint.getCenterDeclination() * degToRad);
        } else {
            cos = Math.cos(CelestialPoint.getRollAngle() * degToRad);
        }

        // The division is skipped when the cosine is about 0, at a pole, to avoid dividing by
        // zero.
        if (Math.abs(cos) > 0.0001) {
            b = (float) (b / cos);
        }

        // c is degrees per pixel, used for declination and altitude steps.
        float c = (float) (CelestialPoint.getFov() / CelestialPoint.getWidth());
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts from a clean state: no movement and no pending brightness
                // change.
                touchX = x;
                touchY = y;
                touchStartX = touchX;
                touchStartY = touchY;
                hasMoved = false;
                brightnessDelta = 0.0F;
                break;

            case MotionEvent.ACTION_UP:
                // A touch that never left the dead zone is a tap, which selects the nearest object
                // unless selection is locked.
                if (!hasMoved) {
                    if (!AppState.selectionLocked) {
                        selectObjectAt(x, y);
                    }
                } else if (brightnessDelta != 0.0F && AppSettings.isBrightnessGestureEnabled()) {
                    // Brightness source order: the stored value, then the window's value, then the
                    // system setting divided by 255, then 0.5 if the setting is missing; -1 at
                    // each step means unset.
                    SystemSettingsActivity.settingsChanged = true;
                    screenBrightness = AppSettings.getStoredBrightness();

                    Context context = getContext();

                    if (context instanceof SkyActivity) {
                        Activity activity = (SkyActivity) context;
                        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();

                        if (screenBrightness == -1.0F) {
                            screenBrightness = layout.screenBrightness;

                            if (screenBrightness == -1.0F) {
                                try {
                                    screenBrightness = Settings.System.getInt(activity.getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS) / 255.0F;
                                } catch (Settings.SettingNotFoundException e) {
                                    screenBrightness = 0.5F;
                                }
                            }
                        }

                        // The change is proportional to the current brightness: at 0.5, a 135 px
                        // downward drag with eighthHeight 135 gives 0.5 - 0.05 = 0.45; an upward
                        // drag (negative delta) brightens.
                        screenBrightness -= screenBrightness * brightnessDelta / eighthHeight / 10.0F;

                        // Limits of 0.04 and 1 are enforced, each with a short dialog saying the
                        // minimum or maximum was reached.
                        if (screenBrightness < 0.04F) {
                            screenBrightness = 0.04F;
                            InputDialog.createTimedDialogFromRes(getContext(), R.string.min, 750).show();
                        } else if (screenBrightness > 1.0F) {
                            screenBrightness = 1.0F;
                            InputDialog.createTimedDialogFromRes(getContext(), R.string.max, 750).show();
                        }

                        AppSettings.setScreenBrightnessValue(screenBrightness);
                        layout.screenBrightness = screenBrightness;
                        activity.getWindow().setAttributes(layout);
                        brightnessDelta = 0.0F;
                    }
                }

                hasMoved = false;
                // Lifting the last finger ends any pinch, so the next two-finger touch must pass
                // ACTION_POINTER_DOWN again.
                touchState = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // While a pinch is active, one-finger drag handling is skipped; state 2 means a
                // zoom step has been done, and no further steps happen until a new pinch starts.
                if (touchState > 0) {
                    if (touchState == 1) {
                        final float newDist = pinchDistance(motionEvent);
                        if (newDist > 10.0F) {
                            // A zoom step needs the spacing to change by more than 20 px since the
                            // last step; spreading the fingers zooms in, pinching zooms out.
                            if (Math.abs(newDist - pinchStartDistance) > 20.0F) {
                                Context context = getContext();
                                if (context instanceof SkyActivity) {
                                    // In SkyActivity the step counts only if stepFov accepts it;
                                    // otherwise the start distance stays and a larger pinch is
                                    // needed.
                                    if (((SkyActivity) context).stepFov(newDist - pinchStartDistance > 0.0F)) {
                                        pinchStartDistance = newDist;
                                        touchState = 2;
                                    }
                                } else {
                                    if (newDist - pinchStartDistance > 0.0F) {
                                        zoomIn();
                                    } else {
                                        zoomOut();
                                    }
                                    pinchStartDistance = newDist;
                                    touchState = 2;
                                }
                            }
                            hasMoved = true;
                        }
                    }
                } else {
                    touchX = x;
                    touchY = y;

                    final float dx = touchX - touchStartX;
                    final float dy = touchY - touchStartY;

                    // Moves under 10 px horizontally and 7 px vertically (squares below 100 and
                    // 49) are ignored. The start point is not advanced then, so small moves add up
                    // until one crosses the dead zone.
                    if (dx * dx < 100.0F && dy * dy < 49.0F) {
                        break;
                    }

                    hasMoved = true;

                    // Both the current point and the start point must lie in the left strip;
                    // brightnessDelta then holds the total vertical distance from the touch-down
                    // point, because the start point is not advanced on this path.
                    if (touchX < eighthWidth && touchStartX < eighthWidth) { // brightness control
                        brightnessDelta = dy;
                        break;
                    }

                    if (!CelestialPoint.altAzMode) {
                        // In equatorial mode, right ascension moves by b hours per pixel and
                        // declination by c degrees per pixel, clamped to ±89.5 so the centre never
                        // sits on a pole.
                        double deltaX = b * (touchX - touchStartX);
                        double finalX = CelestialPoint.getCenterRightAscension() + deltaX;
                        double finalY = (touchY - touchStartY) * c + CelestialPoint.getCenterDeclination();

                        if (finalY > 89.5) {
                            finalY = 89.5;
                        }

                        CelestialPoint.setCenter(finalX, finalY < -89.5 ? -89.5 : finalY);
                    } else {
                        // A view rotated by 180 degrees flips both drag directions, and a mirrored
                        // chart (direction -1) flips the azimuth direction again.
                        int azKff = 1;
                        int altKff = 1;

                        if (CelestialPoint.orientation == 180) {
                            azKff = -1;
                            altKff = -1;
                        }

                        if (CelestialPoint.direction == -1) {
                            azKff = -azKff;
                        }

                        // The drag vector is rotated by the screen rotation, so drags follow the
                        // chart's axes rather than the screen's.
                        double dxRot = dx * CelestialPoint.activeTrig.cos(CelestialPoint.screenRotation)
                                + dy * CelestialPoint.activeTrig.sin(CelestialPoint.screenRotation);
                        double dyRot = -dx * CelestialPoint.activeTrig.sin(CelestialPoint.screenRotation)
                                + dy * CelestialPoint.activeTrig.cos(CelestialPoint.screenRotation);

                        northPole.update();
                        northPole.updatePixelPosition();

                        southPole.update();
                        southPole.updatePixelPosition();

                        final boolean northVisible = CelestialPoint.isInBounds(northPole.getPixelX(), northPole.getPixelY());
                        final boolean southVisible = CelestialPoint.isInBounds(southPole.getPixelX(), southPole.getPixelY());

                        double finalX;

                        if (!northVisible && !southVisible) {
                            // With no pole on screen, the azimuth change is b hours per pixel
                            // times 15: b = 0.0037 and a 100 px drag to the right reduce the pan
                            // by about 5.6 degrees.
                            finalX = -azKff * dxRot * b / 12.0 * 180.0 + CelestialPoint.getPan();
                        } else {
                            // a pole is on the screen: pan relative to it
                            CelestialPoint neededPole = null;

                            if (northVisible) {
                                neededPole = northPole;
                            }

                            // When both poles are visible, the south pole is used because it is
                            // checked last.
                            if (southVisible) {
                                neededPole = southPole;
                            }

                            double poleX = neededPole.getPixelX();
                            double poleY = neededPole.getPixelY();

                            final double dpx = touchX - neededPole.getPixelX();
                            final double dpy = touchY - neededPole.getPixelY();
                            final double dist = Math.sqrt(dpx * dpx + dpy * dpy);
                            // deltaAlt is the pixel distance from the pole converted to degrees;
                            // within one tenth of the field (6 degrees in a 60-degree view) the
                            // pan is held still.
                            final double deltaAlt = c * dist;

                            if (deltaAlt > CelestialPoint.getFov() / 10.0) {
                                double altRadians = (deltaAlt > 90.0 ? 90.0 : deltaAlt) * degToRad;
                                // Dividing by the sine of the distance from the pole makes drags
                                // far from the pole turn the azimuth less; the distance is capped
                                // at 90 degrees.
                                double pixelToDeg = CelestialPoint.getFov() / CelestialPoint.getWidth() * 24.0 / 360.0 / Math.sin(altRadians);

                                if (CelestialPoint.screenRotation == 0.0) {
                                    double length = Math.sqrt(dxRot * dxRot + dyRot * dyRot);
                                    // With no screen rotation, dxRot becomes the part of the drag
                                    // tangential to the circle around the pole, so moving the
                                    // finger around the pole turns the azimuth. The sign flips for
                                    // the south pole, and flips back when the north pole is also
                                    // shown above the touch point.
                                    dxRot = length * (dxRot / length * ((touchY - poleY) / dist)
                                            - (poleX - touchX) / dist * (-dyRot / length));

                                    if (southVisible) {
                                        dxRot = -dxRot;

                                        if (northVisible && northPole.getPixelY() > touchY) {
                                            dxRot = -dxRot;
                                        }
                                    }
                                }

                                finalX = -azKff * dxRot * pixelToDeg / 12.0 * 180.0 + CelestialPoint.getPan();
                            } else {
                                finalX = CelestialPoint.getPan();
                            }
                        }

                        // Altitude moves by c degrees per rotated vertical pixel and is clamped to
                        // ±90.
                        double finalY = altKff * dyRot * c + CelestialPoint.getRollAngle();

                        if (finalY > 90.0 - 0.0) {
                            finalY = 90.0 - 0.0;
                        }

                        double clampedY = finalY < -90.0 + 0.0 ? -90.0 + 0.0 : finalY;

                        double pan = CelestialPoint.getPan();
                        double roll = CelestialPoint.getRollAngle();
                        // The sky point under the old centre is projected before and after the
                        // move; the difference in its pixel position is added to the accumulated
                        // shift.
                        double raBefore = CelestialPoint.computeAzimuth(pan, roll);
                        double decBefore = CelestialPoint.computeAltitude(pan, roll);

                        CelestialPoint point1 = new CelestialPoint(raBefore, decBefore);
                        point1.update();
                        point1.updatePixelPosition();

                        float x1 = point1.getPixelX();
                        float y1 = point1.getPixelY();

                        CelestialPoint.setPanAndRoll(finalX, clampedY);

                        CelestialPoint point2 = new CelestialPoint(raBefore, decBefore);
                        point2.update();
                        point2.updatePixelPosition();

                        accumulatedAzimuth += point2.getPixelX() - x1;
                        accumulatedAltitude = point2.getPixelY() - y1 + accumulatedAltitude;

                        Context context = getContext();

                        if (context instanceof SkyActivity) {
                            ((SkyActivity) context).updateCoordinates();
                        }
                    }

                    // The search-restart counters in onDraw add up each step, and the start point
                    // is advanced so the next move counts only new movement.
                    dragDeltaX += touchX - touchStartX;
                    dragDeltaY += touchY - touchStartY;

                    touchStartX = touchX;
                    touchStartY = touchY;
                }

                // Each move event redraws, including pinch moves that changed nothing.
                this.invalidate();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch is armed only when the two fingers are more than 10 px apart;
                // pinchDistance returns 0 when it fails, so a failed read never arms one.
                pinchStartDistance = pinchDistance(motionEvent);

                if (pinchStartDistance > 10.0F) {
                    computeMidpoint(midPoint, motionEvent);
                    touchState = 1;
                }
                break;

            default:
                break;
        }

        // The view consumes every event so it keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Builds the status line from the reticle's current altitude and azimuth and the target's
     * magnitude, then shows it through SkyActivity or stores it for drawBottomLeftText.
     */
    private void updateSelectedInfo() {
        if (this.viewTarget != null) {
            CelestialPoint target = this.viewTarget;

            if (!(this.viewTarget.getTarget() instanceof PlanetSymbol)) {
                // Targets other than planets are moved to their position for the current time
                // first; for a planet the reticle's own coordinates are used.
                target = StringDecoder.computeCurrentPosition(target, StringDecoder.currentCalendar(getContext()));
            }

            double latitude = AppSettings.getLatitude();
            Pair polarCoordinates = StringDecoder.computeAltAz(CelestialPoint.getLocalSiderealTime(), latitude,
                    target.rightAscension, target.declination);

            boolean parallax;

            // Parallax correction applies only with the extra option on and a parallax stored less
            // than one day ago; the altitude loses the stored latitude offset, and the azimuth is
            // offset one way or the other according to the side flag, then normalized.
            if (AppSettings.isExtraOption()) {
                long lastParallax = AppSettings.getPrefs(getContext()).getLong(AppConstants.lastParallaxKey, -1L);
                long now = Calendar.getInstance().getTimeInMillis();

                if (lastParallax != -1L && now - lastParallax < DateUtils.DAY_IN_MILLIS) {
                    float parallaxAngleY = AppSettings.getPrefs(getContext()).getFloat(AppConstants.parallaxLatKey, 0.0F);
                    float parallaxAngleX = AppSettings.getPrefs(getContext()).getFloat(AppConstants.parallaxLonKey, 0.0F);
                    boolean parallaxSide = AppSettings.getPrefs(getContext()).getBoolean(SkyActivity.ORIENTATION_KEY, false);

                    polarCoordinates.second = (Double) polarCoordinates.second - parallaxAngleY;

                    if (parallaxSide) {
                        polarCoordinates.first = StringDecoder.normalizeDegrees(((Double) polarCoordinates.first).doubleValue() - parallaxAngleX);
                    } else {
                        polarCoordinates.first = StringDecoder.normalizeDegrees(parallaxAngleX - ((Double) polarCoordinates.first).doubleValue());
                    }

                    parallax = true;
                } else {
                    parallax = false;
                }
            } else {
                parallax = false;
            }

            double mag = 0.0;

            if (this.viewTarget.getTarget() instanceof SkyObject) {
                mag = ((SkyObject) this.viewTarget.getTarget()).getMagnitude();
            }

            String text;

            // "%04.1f" pads the azimuth to four characters and "%+05.1f" signs the altitude:
            // magnitude 5.2, azimuth 3.4 and altitude 5.6 give "5.2m 03.4+05.6". With parallax,
            // "m%%" prints as "m%", marking a corrected value.
            if (!Double.isNaN(mag)) {
                String par = parallax ? "m%%" : "m ";
                text = String.format(Locale.US, "%.1f" + par + "%04.1f%+05.1f", Double.valueOf(mag),
                        polarCoordinates.first, polarCoordinates.second);
            } else {
                // A NaN magnitude drops the magnitude part, leaving only the azimuth and altitude.
                String par = parallax ? "%%" : "";
                text = String.format(Locale.US, par + "%04.1f%+05.1f", polarCoordinates.first, polarCoordinates.second);
            }

            Context context = getContext();

            if (context instanceof SkyActivity) {
                ((SkyActivity) context).setStatusText(text);
                ((SkyActivity) context).updateObjectName();
            } else {
                selectedName = getSelectedObjectName();
                selectedInfo = text;
            }
        }
    }

    /**
     * Returns the no_data2 text unless the reticle's target is a DescriptiveObject, in which case
     * its designation is returned.
     */
    public String getSelectedObjectName() {
        String nameString = getContext().getString(R.string.no_data2);

        if (getReticle() != null) {
            CelestialPoint target = getReticle().getTarget();
            boolean showObserverName = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean(getContext().getString(R.string.obs_colon), false);

            if (target instanceof DescriptiveObject) {
                boolean inVisibleList = false;
                CelestialPoint named = target;

                if (target instanceof SkyObject) {
                    SkyObject object = (SkyObject) target;

                    // With the obs_colon preference, a colon is appended when visibleObjects holds
                    // an object with the same subtype and number.
                    if (showObserverName) {
                        for (SkyObject obj : (List<SkyObject>) visibleObjects) {
                            inVisibleList = obj.getSubtype() == object.getSubtype()
                                    && obj.getNumber() == object.getNumber() ? true : inVisibleList;
                        }
                    }

                    // Subtypes above 10000 point to a catalog object loaded with subtype - 10000
                    // (10003 loads from 3), whose designation is used when the load succeeds.
                    if (object.getSubtype() > 10000) {
                        CelestialPoint loaded = SkyActivity.loadDsoObject(object.getSubtype() - 10000,
                                object.getNumber(), getContext());
                        if (loaded != null) {
                            named = loaded;
                        }
                    }
                }

                nameString = ((DescriptiveObject) named).getDesignation() + (inVisibleList ? ":" : "");
            }
        }

        return nameString;
    }

    /**
     * Copies the static projection state into a new request with all flags false; it is static
     * because it reads only CelestialPoint.
     */
    public static PointRequest captureViewState() {
        PointRequest request = new PointRequest();

        request.azCenter = CelestialPoint.getPan();
        request.altCenter = CelestialPoint.getRollAngle();
        request.raCenter = CelestialPoint.computeAzimuth(request.azCenter, request.altCenter);
        request.decCenter = CelestialPoint.computeAltitude(request.azCenter, request.altCenter);

        request.fov = CelestialPoint.getFov();
        request.height = CelestialPoint.getHeight();
        request.width = CelestialPoint.getWidth();
        request.raiseNewPointFlag = false;
        request.newFov = false;
        request.clearCache = false;

        return request;
    }

    /**
     * Keeps objects with a magnitude at or below the limit. NaN magnitudes survive only when the
     * limit is exactly FilterPanel.limitLow. With unlimited magnitude every object is kept.
     */
    public static List filterByMagnitude(List s, double magnitudeLimit) {
        List objectsList = new ArrayList<>();

        for (SkyObject obj : (List<SkyObject>) s) {
            double mags = obj.getMagnitude();

            if (AppSettings.isCustomFlag()) {
                objectsList.add(obj);
                continue;
            }

            if (mags <= magnitudeLimit || (Double.isNaN(mags) && magnitudeLimit == FilterPanel.limitLow)) {
                objectsList.add(obj);
            }
        }

        return objectsList;
    }

    /**
     * Same test as filterByMagnitude without the isCustomFlag bypass: with limit 8, magnitudes 7.9
     * and 8.0 are kept, 8.1 is dropped, and NaN is dropped unless the limit equals
     * FilterPanel.limitLow.
     */
    public static List filterByMagnitudeStrict(List s, double magnitudeLimit) {
        List objectsList = new ArrayList<>();

        for (SkyObject obj : (List<SkyObject>) s) {
            double mags = obj.getMagnitude();

            if (mags <= magnitudeLimit || (Double.isNaN(mags) && magnitudeLimit == FilterPanel.limitLow)) {
                objectsList.add(obj);
            }
        }

        return objectsList;
    }

    /**
     * Keeps magnitudes at or under the limit; NaN magnitudes are kept only when isGraphZeroMag is
     * set, and the custom flag keeps everything. With limit 12, 13.0 is dropped.
     */
    public static List filterByMagnitudeLoose(List s, double magnitudeLimit) {
        List objectsList = new ArrayList<>();

        for (SkyObject obj : (List<SkyObject>) s) {
            double mags = obj.getMagnitude();

            if (AppSettings.isCustomFlag()) {
                objectsList.add(obj);
                continue;
            }

            if (!(Double.isNaN(mags) && !AppSettings.isGraphZeroMag())
                    && (mags <= magnitudeLimit || Double.isNaN(mags))) {
                objectsList.add(obj);
            }
        }

        return objectsList;
    }

    /**
     * Starts or feeds the background catalog searches for a view. kind -1 restarts every enabled
     * search; each of the listed kinds restarts only its own search. A live worker gets the
     * request queued, and a finished or missing worker is replaced by a new QueryThread that
     * starts with this request. With firstRun set, a search runs even when the magnitude limit for
     * the field is 0.
     */
    public void startWorkers(PointRequest request, boolean firstRun, int kind) {
        // a listed kind restricts the restart to its own worker
        boolean restricted = kind == 5 || kind == 1 || kind == 3 || kind == 4 || kind == 6 || kind == 7 || kind == 8 || kind == 9;
        // A kind that is not listed, such as -1 or 2, restricts nothing, so each enabled search
        // may run.
        boolean moonAllowed = !restricted || kind == 5;

        // At a field of exactly 10 degrees with a kind-1 limit below 9.5, the kind-5 worker runs
        // in place of the kind-1 worker.
        boolean starsAtMoonScale = request.fov == 10.0 && FilterPanel.getValueFor(1, request.fov) < 9.5;

        // The kind-5 search covers fields from 10.1 to 90.1 degrees, plus that special case at 10;
        // a limit of 0 for the field skips it unless firstRun is set.
        if (moonAllowed && AppSettings.isFeatureFlagEnabled() && request.fov < 90.1
                && (request.fov > 10.1 || starsAtMoonScale)
                && (firstRun || FilterPanel.getValueFor(1, request.fov) != 0.0)) {
            // A live worker just gets the request queued; otherwise a new thread is built with its
            // data source, magnitude mapping and quadrant table, and started.
            if (moonWorker != null && moonWorker.isAlive()) {
                if (moonWorker != null) {
                    moonWorker.enqueue(request);
                }
            } else {
                moonWorker = new QueryThread(handler, 5, new FileDataSource(), new ScaleFunction(),
                        Quadrant.standardQuadrants, firstRun);
                moonWorker.enqueue(request);
                moonWorker.start();
            }
        }

        // The kind-1 search runs only under 10.1 degrees and never in the special 10-degree case
        // handled above.
        if (!starsAtMoonScale && (!restricted || kind == 1) && AppSettings.isFeatureFlagEnabled() && request.fov < 10.1
                && (firstRun || FilterPanel.getValueFor(1, request.fov) != 0.0)) {
            if (starWorker != null && starWorker.isAlive()) {
                if (starWorker != null) {
                    starWorker.enqueue(request);
                }
            } else {
                starWorker = new QueryThread(handler, 1, new RecordFileSource(), new DefaultScaleFunction(),
                        Quadrant.coarseQuadrants, firstRun);
                starWorker.enqueue(request);
                starWorker.start();
            }
        }

        // The kind-3 search runs only under 5.1 degrees.
        if ((!restricted || kind == 3) && AppSettings.isDisplayFlagEnabled() && request.fov < 5.1
                && (firstRun || FilterPanel.getValueFor(2, request.fov) != 0.0)) {
            if (planetWorker != null && planetWorker.isAlive()) {
                if (planetWorker != null) {
                    planetWorker.enqueue(request);
                }
            } else {
                planetWorker = new QueryThread(handler, 3, new IndexedFileSource(), new PowerLawMapping(),
                        Quadrant.fineQuadrants, firstRun);
                planetWorker.enqueue(request);
                planetWorker.start();
            }
        }

        // The kind-4 search runs only under 30.1 degrees.
        if ((!restricted || kind == 4) && AppSettings.isPgclayerEnabled() && request.fov < 30.1
                && (firstRun || FilterPanel.getValueFor(5, request.fov) != 0.0)) {
            if (galaxyWorker != null && galaxyWorker.isAlive()) {
                if (galaxyWorker != null) {
                    galaxyWorker.enqueue(request);
                }
            } else {
                galaxyWorker = new QueryThread(handler, 4, new FileRecordSource(), new StepRule(),
                        Quadrant.coarseQuadrants, firstRun);
                galaxyWorker.enqueue(request);
                galaxyWorker.start();
            }
        }

        // Kind 7 has no field-of-view limit, only the aux flag and a non-zero limit for the field.
        if ((!restricted || kind == 7) && AppSettings.isAuxFlagEnabled()
                && (firstRun || FilterPanel.getValueFor(3, request.fov) != 0.0)) {
            if (cometWorker != null && cometWorker.isAlive()) {
                if (cometWorker != null) {
                    cometWorker.enqueue(request);
                }
            } else {
                cometWorker = new QueryThread(handler, 7, new ObjectDataReader(), new StepFunction(),
                        Quadrant.standardQuadrants, firstRun);
                cometWorker.enqueue(request);
                cometWorker.start();
            }
        }

        // Kinds 8 and 9 depend only on their display flags and use a fixed projection instead of a
        // magnitude limit.
        if ((!restricted || kind == 8) && AppSettings.isConBoundaries(getContext())) {
            if (satelliteWorker != null && satelliteWorker.isAlive()) {
                if (satelliteWorker != null) {
                    satelliteWorker.enqueue(request);
                }
            } else {
                satelliteWorker = new QueryThread(handler, 8, new SkyLineFileSource(), new FixedValueProjection(),
                        Quadrant.standardQuadrants, firstRun);
                satelliteWorker.enqueue(request);
                satelliteWorker.start();
            }
        }

        if ((!restricted || kind == 9) && AppSettings.isMilkyWay(getContext())) {
            if (meteorWorker != null && meteorWorker.isAlive()) {
                if (meteorWorker != null) {
                    meteorWorker.enqueue(request);
                }
            } else {
                meteorWorker = new QueryThread(handler, 9, new FileSource(), new FixedValueProjection(),
                        Quadrant.standardQuadrants, firstRun);
                meteorWorker.enqueue(request);
                meteorWorker.start();
            }
        }

        if (!restricted || kind == 6) {
            PointRequest previousRequest = objectSelector.getValue();

            // A request flagged raiseNewPointFlag is not replaced by a later unflagged one until
            // the visibility task has handled it.
            if (request.raiseNewPointFlag || previousRequest == null || !previousRequest.raiseNewPointFlag) {
                objectSelector.setValue(request);

                if (computeThread == null || !computeThread.isAlive()) {
                    // A new compute thread starts only when none is running; on the first run the
                    // label map is reset before it starts.
                    if (firstRun) {
                        listenerRegistry.setLabelsByKey(new HashMap<>());
                    }

                    computeThread = new Thread(new VisibilityUpdateTask(this));
                    computeThread.start();
                }
            }
        }
    }

    private void drawConstellationLines(Canvas canvas, Paint paint) {
        for (ConnectedLine line : (List<ConnectedLine>) userLines) {
            line.draw(canvas, paint);
        }
    }

    /**
     * Centres title in the box from (minX, minY) to (maxX, maxY) and restores the paint's style
     * and size afterwards, so a shared paint is left unchanged.
     */
    void drawCenteredLabel(Canvas canvas, Paint paint, String title, float minX,
                                   float maxX, float minY, float maxY) {
        Paint.Style style = paint.getStyle();
        float size = paint.getTextSize();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(paint.getTextSize() * CelestialPoint.computeStarSize());

        float width = paint.measureText(title);
        float textX = (minX + maxX) / 2.0F;
        float textY = (minY + maxY) / 2.0F;
        double angle = CelestialPoint.getScreenRotation();

        if (angle == 0.0) {
            // Unrotated text starts half its width left of the centre: a box from 100 to 300 with
            // 80 px text starts at 160.
            canvas.drawText(title, textX - width / 2.0F, textY, paint);
        } else {
            // With rotation, the start point moves back along the rotated baseline by half the
            // text width.
            canvas.drawTextOnPath(title,
                    StringDecoder.createTextPath(textX - (float) (width / 2.0F * Math.cos(CelestialPoint.degToRad * angle)),
                            textY - (float) (Math.sin(angle * CelestialPoint.degToRad) * (width / 2.0F))), 0.0F, 0.0F, paint);
        }

        paint.setStyle(style);
        paint.setTextSize(size);
    }

    /**
     * Draws each boundary point and collects a pixel bounding box per line type, then labels each
     * type at the centre of its box.
     */
    private void drawBoundaries(Canvas canvas) {
        Map minX = new HashMap<>();
        Map maxX = new HashMap<>();
        Map minY = new HashMap<>();
        Map maxY = new HashMap<>();

        for (CelestialPoint point : (List<CelestialPoint>) constellations) {
            point.update();
            point.updatePixelPosition();
            point.draw(canvas, boundaryPaint);
            SkyLine line = (SkyLine) point;

            // Points reporting isDone are drawn but left out of the bounding boxes.
            if (line.isDone()) {
                continue;
            }

            int lineType = line.getLineType();
            float pixelX = line.getPixelX();
            float pixelY = line.getPixelY();

            // Each map keeps one extreme per line type: type-5 points at x 100, 250 and 180 give
            // minX 100 and maxX 250.
            Float m = (Float) minX.get(lineType);
            if (m != null) {
                if (pixelX < m) {
                    minX.put(lineType, pixelX);
                }
            } else {
                minX.put(lineType, pixelX);
            }

            m = (Float) maxX.get(lineType);
            if (m != null) {
                if (pixelX > m) {
                    maxX.put(lineType, pixelX);
                }
            } else {
                maxX.put(lineType, pixelX);
            }

            m = (Float) minY.get(lineType);
            if (m != null) {
                if (pixelY < m) {
                    minY.put(lineType, pixelY);
                }
            } else {
                minY.put(lineType, pixelY);
            }

            m = (Float) maxY.get(lineType);
            if (m != null) {
                if (pixelY > m) {
                    maxY.put(lineType, pixelY);
                }
            } else {
                maxY.put(lineType, pixelY);
            }
        }

        int size = AppConstants.CONSTELLATION_NAMES.length;
        int selectedBoundary = dsoBoundary != null ? dsoBoundary.getBandIndex() : -1;

        // Index 0 is skipped; a name is drawn only when all four extremes exist for its type.
        for (int i = 1; i < size; i++) {
            Float a = (Float) minX.get(i);
            Float b = (Float) minY.get(i);
            Float c = (Float) maxX.get(i);
            Float d = (Float) maxY.get(i);

            if (a != null && c != null && b != null && d != null) {
                drawCenteredLabel(canvas, boundaryPaint, AppConstants.CONSTELLATION_NAMES[i], a.floatValue(), c.floatValue(),
                        b.floatValue(), d.floatValue());
                if (i == selectedBoundary) {
                    drawCenteredLabel(canvas, boundaryPaint, AppConstants.CONSTELLATION_NAMES[i], a.floatValue(), c.floatValue(),
                            b.floatValue(), d.floatValue());
                }
            }
        }
    }

    /**
     * Index 0 keeps the current band; with center set, the view is panned to the band's centre
     * angle and average value.
     */
    public void setBoundaryMode(int index, boolean center) {
        if (index != 0) {
            dsoBoundary = new SkyBand(this, index);
        }

        if (center) {
            CelestialPoint.setPanAndRoll(dsoBoundary.computeCenterAngle(), dsoBoundary.averageValue());
        }
    }

    /**
     * Returns 0 when no band has been selected.
     */
    public int getSelectedConBoundary() {
        return dsoBoundary == null ? 0 : dsoBoundary.getBandIndex();
    }

    /**
     * Planets come from the shared AppState list and are reprojected on each frame.
     */
    private void drawPlanets(Canvas canvas, Paint paint) {
        for (SkyObject planet : (List<SkyObject>) AppState.planetList) {
            planet.update();
            planet.updatePixelPosition();
            planet.draw(canvas, paint);
        }
    }

    /**
     * Draws the pinned, bright-star, moon, satellite and comet layers with the given paint, then
     * boundaries, Milky Way points, minor planets and asteroids.
     */
    private void drawObjectLayers(Canvas canvas, Paint paint) {
        if (pinnedObjects != null) {
            for (CelestialPoint point : (List<CelestialPoint>) pinnedObjects) {
                point.update();
                point.updatePixelPosition();
                point.draw(canvas, paint);
            }

            for (SkyObject star : (List<SkyObject>) brightStars) {
                star.update();
                star.updatePixelPosition();
                star.draw(canvas, paint);
            }

            for (SkyObject moonObject : (List<SkyObject>) moonObjects) {
                moonObject.update();
                moonObject.updatePixelPosition();
                moonObject.draw(canvas, paint);
            }

            for (SkyObject satellite : (List<SkyObject>) satelliteObjects) {
                satellite.update();
                satellite.updatePixelPosition();
                satellite.draw(canvas, paint);
            }

            for (SkyObject cometObject : (List<SkyObject>) cometObjects) {
                cometObject.update();
                cometObject.updatePixelPosition();
                cometObject.draw(canvas, paint);
            }

            // With dim_layer_objects set, minor planets and asteroids are drawn with a copy of
            // objectPaint at alpha 128, about half opacity.
            boolean dimLayer = p.getBoolean(getContext().getString(R.string.dim_layer_objects), false);
            Paint liteObjectPaint = new Paint(objectPaint);

            if (dimLayer) {
                liteObjectPaint.setAlpha(128);
            }

            if (AppSettings.getValueMinus6() <= 51247L) {
                drawBoundaries(canvas);

                for (CelestialPoint point : (List<CelestialPoint>) milkyWayPoints) {
                    point.update();
                    point.updatePixelPosition();
                    point.draw(canvas, milkyWayPaint);
                }

                for (SkyObject minorPlanet : (List<SkyObject>) minorPlanets) {
                    minorPlanet.update();
                    minorPlanet.updatePixelPosition();
                    minorPlanet.draw(canvas, liteObjectPaint);
                }

                for (SkyObject asteroid : (List<SkyObject>) asteroids) {
                    asteroid.update();
                    asteroid.updatePixelPosition();
                    asteroid.draw(canvas, liteObjectPaint);
                }
            }
        }
    }

    /**
     * Draws visibleObjects with a paint chosen by subtype, then the host activity's object list.
     */
    private void drawMainObjects(Canvas canvas, Paint paint) {
        if (AppSettings.getValueMinus6() <= 44818L) {
            for (SkyObject obj : (List<SkyObject>) visibleObjects) {
                obj.update();
                obj.updatePixelPosition();
                int subtype = obj.getSubtype();

                // Subtype 2 uses planetPaint; subtypes 3, 4 and 6 use the class-specific drawing
                // of HrStar and TychoObject when the object is one of them.
                if (subtype != 3 && subtype != 4 && subtype != 6) {
                    if (obj.getSubtype() == 2) {
                        obj.draw(canvas, planetPaint);
                        continue;
                    }
                    obj.draw(canvas, paint);
                    continue;
                }

                if (obj instanceof HrStar) {
                    ((HrStar) obj).drawMarkerWithLabel(canvas, paint);
                    continue;
                }

                if (obj instanceof TychoObject) {
                    ((TychoObject) obj).drawIfVisible(canvas, paint, false);
                    continue;
                }

                obj.draw(canvas, paint);
            }

            Context context = getContext();

            if (context != null && context instanceof SkyActivity) {
                for (CelestialPoint point : (List<CelestialPoint>) ((SkyActivity) context).objectList) {
                    point.update();
                    point.updatePixelPosition();
                    point.draw(canvas, paint);
                }
            }
        }
    }

    /**
     * Draws the field-of-view text at (10, 25) times the star-size factor and stores its size for
     * later callers; it resets the top-left values on each frame.
     */
    private void drawTopLeftText(Canvas canvas, Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(27.0F * CelestialPoint.computeStarSize());
        float x = 10.0F * CelestialPoint.computeStarSize();
        float y = 25.0F * CelestialPoint.computeStarSize();
        String text = CelestialPoint.getFovDescription();
        topLeftTextWidth = textPaint.measureText(text) + x;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        topLeftTextHeight = fontMetrics.descent - fontMetrics.ascent + y;
        canvas.drawText(text, x, y, textPaint);
    }

    private void drawTopRightText(Canvas canvas, Paint paint) {
        // Normal orientation without mirroring shows nothing top-right and zeroes its size values.
        if (CelestialPoint.direction == 1 && CelestialPoint.orientation == 0) {
            topRightTextWidth = 0.0F;
            topRightTextHeight = 0.0F;
        } else {
            Paint textPaint = new Paint(paint);
            textPaint.setTextSize(27.0F * CelestialPoint.computeStarSize());
            float x = CelestialPoint.computeStarSize() * 10.0F;
            float y = CelestialPoint.computeStarSize() * 25.0F;
            String text = "";

            if (CelestialPoint.direction == -1) {
                text = "" + getContext().getString(R.string.mirror_);
            }

            // The label combines the mirror text with the rotated text for a non-zero orientation,
            // trimmed.
            String label = (CelestialPoint.orientation != 0 ? text + getContext().getString(R.string.rotated) : text).trim();
            int width = CelestialPoint.getWidth();
            topRightTextWidth = x + textPaint.measureText(label);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            topRightTextHeight = fontMetrics.descent - fontMetrics.ascent + y;
            // topRightTextWidth includes the x padding, so the text ends x pixels from the right
            // edge.
            canvas.drawText(label, width - topRightTextWidth, y, textPaint);
        }
    }

    /**
     * Draws the name on the second-to-last text line and the info on the last; both are set only
     * when the host is not a SkyActivity.
     */
    private void drawBottomLeftText(Canvas canvas, Paint paint) {
        if (selectedName != null && selectedInfo != null) {
            Paint textPaint = new Paint(paint);
            textPaint.setTextSize(27.0F * CelestialPoint.computeStarSize());
            float x = 10.0F * CelestialPoint.computeStarSize();
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float lineHeight = fontMetrics.descent - fontMetrics.ascent;
            canvas.drawText(selectedName, x, getHeight() - 2.0F * lineHeight, textPaint);
            canvas.drawText(selectedInfo, x, getHeight() - lineHeight, textPaint);
        }
    }

    /**
     * Shows the angular distance between the current and previous targets below the field-of-view
     * text.
     */
    private void drawAngleMeasure(Canvas canvas, Paint paint) {
        Paint textPaint = new Paint(paint);
        textPaint.setTextSize(25.0F * CelestialPoint.computeStarSize());
        float x = 10.0F * CelestialPoint.computeStarSize();
        float y = 60.0F * CelestialPoint.computeStarSize();
        String text = null;
        CelestialPoint target = viewTarget.getTarget();
        CelestialPoint previous = this.previousObject;

        if (target != null && previous != null) {
            double distance = StringDecoder.angularDistance(target.getRightAscension(), target.getDeclination(),
                    previous.getRightAscension(), previous.getDeclination());

            // Over 1 degree the distance is formatted in degrees and minutes; over 1/60 degree in
            // arcminutes (0.5 gives "30.0'"); otherwise in arcseconds (0.001 gives "3.6''").
            if (distance > 1.0) {
                text = ObjectDetailActivity.formatDegrees(distance, '\u00b0', '\'');
            } else if (distance > 0.01666666753590107) {
                text = String.format(Locale.US, "%.1f", Double.valueOf(distance * 60.0)) + "'";
            } else {
                text = String.format(Locale.US, "%.1f", Double.valueOf(distance * 3600.0)) + "''";
            }
        }

        if (text != null) {
            topLeftTextWidth = Math.max(textPaint.measureText(text) + x, topLeftTextWidth);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            topLeftTextHeight = Math.max(topLeftTextHeight, fontMetrics.descent - fontMetrics.ascent + y);
            canvas.drawText(text, x, y, textPaint);
        }
    }

    private void checkServiceBinding(Context context) {
        long lastCheck = AppSettings.getMarkTime();
        long now = Calendar.getInstance().getTimeInMillis();

        // Runs at most once per 24 hours (86400000 ms); the mark time is updated before the
        // ten-day test, so a check outside the window still uses up the day.
        if (Math.abs(now - lastCheck) >= 86400000L) {
            AppSettings.setMarkTime(now);

            // The bind happens only within 10 days (864000000 ms) of first launch; a missing
            // first-launch time defaults to now and passes.
            if (Math.abs(now - AppSettings.getPrefs(getContext()).getLong(AppConstants.firstLaunchKey, now)) <= 864000000L) {
                String action = decodeAction(AppConstants.serviceActionPrefix + AppConstants.serviceActionSuffix);
                serviceConnection = new ServiceConnectionHandler(this, action);
                Intent intent = new Intent(action);
                intent.setPackage(servicePackage);
                // Flag 1 is Context.BIND_AUTO_CREATE.
                context.bindService(intent, serviceConnection, 1);
            }
        }
    }

    /**
     * Lowers each character's code by 8 ('k', 107, becomes 'c', 99); the cast through byte makes
     * codes above 127 negative before the subtraction.
     */
    String decodeAction(String s) {
        String result = "";

        for (int i = 0; i < s.length(); i++) {
            result = result + (char) ((byte) s.charAt(i) - 8);
        }

        return result;
    }

    /**
     * Posts UnbindRunnable on the view's handler 11 s later.
     */
    final void scheduleUnbind() {
        UnbindRunnable timeout = new UnbindRunnable(this);
        handler.postDelayed(timeout, 11000L);
    }

    final void unbindDataService() {
        try {
            // unbindService throws IllegalArgumentException when the connection is not bound; the
            // exception is caught and ignored.
            getContext().unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }

    /**
     * Public entry for callers outside the view to release the connection.
     */
    public void releaseService() {
        unbindDataService();
    }

    /**
     * Draws the horizon as a curve through three horizon points, or as a filled region below it
     * when fill is enabled and the field is under 149 degrees.
     */
    private void drawAzimuthRing(Canvas canvas, Paint paint) {
        final boolean drawHorizonRegion = AppSettings.isHorizFillEnabled();
        double pan = CelestialPoint.getPan();
        SkyGridRenderer renderer = new SkyGridRenderer(this, canvas, paint, false);

        // three horizon points define the horizon circle on screen
        CustomPoint hazPole1 = new CustomPoint(pan, 0.0, "");
        hazPole1.update();
        hazPole1.updatePixelPosition();
        CustomPoint hazPole2 = new CustomPoint(90.0 + pan, 0.0, "");
        hazPole2.update();
        hazPole2.updatePixelPosition();
        CustomPoint hazPole3 = new CustomPoint(190.0 + pan, 0.0, "");
        hazPole3.update();
        hazPole3.updatePixelPosition();

        ConicPlotter conic = renderer.circleThroughPoints(hazPole1, hazPole2, hazPole3);

        if (drawHorizonRegion && CelestialPoint.getFov() < 149.0) {
            drawHorizonRegion(canvas, paint);
        } else {
            renderer.drawCurveWithLabels(0.0, conic, null, null, null, null);
        }
    }

    /**
     * Closed rectangle covering the whole chart, filled when the view centre is below the horizon
     * and the horizon does not cross the screen.
     */
    private Path getWholeScreen() {
        Path result = new Path();
        result.moveTo(0.0F, 0.0F);
        result.lineTo(CelestialPoint.getWidth(), 0.0F);
        result.lineTo(CelestialPoint.getWidth(), CelestialPoint.getHeight());
        result.lineTo(0.0F, CelestialPoint.getHeight());
        result.lineTo(0.0F, 0.0F);

        return result;
    }

    private void drawHorizonRegion(Canvas canvas, Paint paint) {
        double pan = CelestialPoint.getPan();
        SkyGridRenderer renderer = new SkyGridRenderer(this, canvas, paint, false);
        CustomPoint hazPole1 = new CustomPoint(pan, 0.0, "");
        hazPole1.update();
        hazPole1.updatePixelPosition();
        CustomPoint hazPole2 = new CustomPoint(90.0 + pan, 0.0, "");
        hazPole2.update();
        hazPole2.updatePixelPosition();
        CustomPoint hazPole3 = new CustomPoint(190.0 + pan, 0.0, "");
        hazPole3.update();
        hazPole3.updatePixelPosition();
        ConicPlotter conic = renderer.circleThroughPoints(hazPole1, hazPole2, hazPole3);
        // Intersections of the horizon curve with the screen edges decide which filling case
        // applies.
        ArrayList intersections = renderer.findIntersections(conic);
        Paint fillPaint = new Paint(paint);
        fillPaint.setStyle(Paint.Style.FILL);

        if (AppSettings.isNightMode()) {
            // Night mode uses a fixed fill colour instead of the horizon paint's colour.
            fillPaint.setColor(1348403200);
        }

        // With more than two crossings, only the two farthest apart are kept to bound the region.
        if (intersections.size() > 2) {
            intersections = farthestPair(intersections);
        }

        if (intersections.size() == 2) {
            CoordPair first = (CoordPair) intersections.get(0);
            CoordPair second = (CoordPair) intersections.get(1);
            // The crossings are inserted into a polygon of the screen corners, so the walk can go
            // from one crossing to the other through the corners.
            PolygonVertex square = PolygonVertex.createSquare();
            PolygonVertex vertex1 = square.insertVertex(new PolygonVertex(first.first, first.second));
            PolygonVertex vertex2 = square.insertVertex(new PolygonVertex(second.first, second.second));

            Pair arc = renderer.buildArcPath(conic, first, second);
            Path arcPath = (Path) arc.first;
            PolygonVertex current;
            PolygonVertex end;

            // The arc's direction flag decides from which crossing the corner walk starts, so the
            // walk continues where the arc path ends.
            if (!(Boolean) arc.second) {
                current = vertex1;
                end = vertex2;
            } else {
                current = vertex2;
                end = vertex1;
            }

            // walk the screen corners on the side below the horizon
            PolygonVertex next = current.next;
            // If the next corner is below the horizon (negative second coordinate), the walk goes
            // forward; otherwise it goes backward.
            boolean below = CustomPoint.toScreen(next.x, next.y).second < 0.0;
            int counter = 0;

            if (below) {
                // The counter caps the walk at 20 steps in case the end vertex is never reached.
                while (!current.next.equals(end) && counter < 20) {
                    arcPath.lineTo((float) current.next.x, (float) current.next.y);
                    current = current.next;
                    counter++;
                }
            } else {
                while (!current.previous.equals(end) && counter < 20) {
                    arcPath.lineTo((float) current.previous.x, (float) current.previous.y);
                    current = current.previous;
                    counter++;
                }
            }

            arcPath.close();
            canvas.drawPath(arcPath, fillPaint);
        } else if (CelestialPoint.getRollAngle() < 0.0) {
            // No usable crossing pair: the whole screen is filled only when the centre's roll is
            // below 0, that is, looking below the horizon.
            canvas.drawPath(getWholeScreen(), fillPaint);
        }
    }

    /**
     * Lists of 0 to 2 points come back as the same instance. Longer lists are searched pairwise
     * for the largest squared distance: (0,0), (3,4), (1,1) give [(3,4), (0,0)] with 25. If all
     * points coincide, point 0 is returned twice.
     */
    public static ArrayList farthestPair(ArrayList points) {
        ArrayList result = new ArrayList<>();

        if (points.size() != 0 && points.size() != 1 && points.size() != 2) {
            double maxDistance = 0.0;
            int firstIndex = 0;
            int secondIndex = 0;

            for (int i = 0; i < points.size(); i++) {
                for (int j = 0; j < points.size(); j++) {
                    CoordPair a = (CoordPair) points.get(i);
                    CoordPair b = (CoordPair) points.get(j);
                    double dx2 = (a.first - b.first) * (a.first - b.first);
                    double dy = a.second - b.second;
                    double distance = (a.second - b.second) * dy + dx2;

                    if (distance > maxDistance) {
                        firstIndex = j;
                        secondIndex = i;
                        maxDistance = distance;
                    }
                }
            }

            result.add(points.get(firstIndex));
            result.add(points.get(secondIndex));
            points = result;
        }

        return points;
    }

    /**
     * Stored only; initPaints passes it on to CelestialPoint.
     */
    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Moves to the next entry of fovValues, syncs the slider and does a full reset; at the last
     * entry nothing changes.
     */
    private void zoomIn() {
        if (zoomIndex < SkyActivity.fovValues.length - 1) {
            double fov = Double.parseDouble(SkyActivity.fovValues[++zoomIndex]);
            CelestialPoint.setFov(fov);
            FovSlider.setFovOther(fov);
            resetView();
        }
    }

    /**
     * Moves to the previous entry; at index 0 nothing changes.
     */
    private void zoomOut() {
        if (zoomIndex > 0) {
            double fov = Double.parseDouble(SkyActivity.fovValues[--zoomIndex]);
            CelestialPoint.setFov(fov);
            FovSlider.setFovOther(fov);
            resetView();
        }
    }

    /**
     * Rebuilds the visible list, then refreshes without pruning the layer lists.
     */
    public void refreshObjects() {
        collectVisibleObjects();
        refreshSky(false);
    }

    public void enableGestures() {
        gestureEnabled = true;
        // Until this runs, onTouchEvent skips the gesture detector.
        gestureDetector = new GestureDetector(new SkyGestureListener(this));
    }

    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
    }

    /**
     * Empties the lists of each disabled layer; one feature flag covers both bright stars and moon
     * objects.
     */
    public void clearDisabledLayers() {
        if (!AppSettings.isFeatureFlagEnabled()) {
            clearBrightStars();
            clearMoonObjects();
        }

        if (!AppSettings.isOptionFlagEnabled()) {
            clearSatellites();
        }

        if (!AppSettings.isDisplayFlagEnabled()) {
            clearCometObjects();
        }

        if (!AppSettings.isPgclayerEnabled()) {
            clearAsteroids();
        }

        if (!AppSettings.isAuxFlagEnabled()) {
            clearMinorPlanets();
        }

        if (!AppSettings.isConBoundaries(getContext())) {
            clearConstellations();
        }

        if (!AppSettings.isMilkyWay(getContext())) {
            clearMilkyWayPoints();
        }
    }

    public void restoreState(ScopeSettings settings) {
        double azimuth = 0.0;
        // Display options and reticle preferences are reloaded first, so the first frame after a
        // restore uses current settings.
        loadDisplayOptions();
        Reticle.loadPreferences(PreferenceManager.getDefaultSharedPreferences(getContext()));

        // A white background only for the day skin without night mode; black otherwise.
        if (AppSettings.isSkinDayMode() && !AppSettings.isNightMode()) {
            setBackgroundColor(-1);
        } else {
            setBackgroundColor(-16777216);
        }

        visibleObjects = new ArrayList<>();

        selectedBody = AppSettings.findSkyObject(AppConstants.selectedObjectKey, getContext());
        collectVisibleObjects();
        clearDisabledLayers();

        AppSettings.loadMaxFov();
        CelestialPoint.setObserverLatitude(AppSettings.getLatitude());

        // With null settings only options, lists, limits and latitude are reloaded; zoom, time and
        // pointing stay as they were.
        if (settings != null) {
            zoomIndex = settings.mode;
            // The stored mode indexes fovValues directly, so it must be a valid index into that
            // array.
            CelestialPoint.setFov(Double.parseDouble(SkyActivity.fovValues[settings.mode]));

            FovSlider.reloadLevels(CelestialPoint.getFov());

            // Applies the saved time before planets and the selected body are moved, so they use
            // the restored date.
            StringDecoder.applyCalendar(settings.calendar, getContext());

            if (selectedBody != null) {
                selectedBody.invalidate();
            }

            for (PlanetSymbol planet : (List<PlanetSymbol>) AppState.planetList) {
                planet.invalidate();
                planet.onTimeChanged(settings.calendar);
            }

            Reticle reticle = new Reticle(0.0F, 0.0F);
            CelestialPoint viewingObject = settings.celestialPoint;

            if (viewingObject == null) {
                viewingObject = selectedBody;
            }

            // the stored registry entries decide whether the saved target may be restored
            SortableList entries = ListRegistry.getInstance().getList(9);
            boolean entriesValid;

            if (entries != null) {
                entriesValid = true;

                // After subtracting 15, entries 1 and 2 must not be multiples of 103 and the
                // others must be: [118, 20, 30] gives 103, 5 and 15, which is valid. A null list
                // also counts as valid.
                for (int i = 0; i < entries.size(); i++) {
                    int value = (Integer) entries.get(i);

                    if (i != 0 && i < 3) {
                        value -= 15;
                        entriesValid = entriesValid && value % 103 != 0;
                    } else {
                        value -= 15;
                        entriesValid = entriesValid && value % 103 == 0;
                    }
                }
            } else {
                entriesValid = true;
            }

            boolean entriesInvalid = !entriesValid;
            boolean inView;

            // With invalid entries, a SkyObjectSymbol target is restored only if isInView reports
            // it in view.
            if (entriesInvalid && settings.celestialPoint instanceof SkyObjectSymbol) {
                inView = ((SkyObjectSymbol) settings.celestialPoint).isInView();
            } else {
                inView = true;
            }

            if (viewingObject != null && inView) {
                reticle.setPosition(viewingObject.getRightAscension(), viewingObject.getDeclination());
                reticle.setTarget(viewingObject);
            }

            setViewTarget(reticle);
            CelestialPoint.setLocalSiderealTime(StringDecoder.computeSiderealTime(settings.calendar));
            CelestialPoint.setDate(settings.calendar);

            // Azimuth comes from settings.rollAngle and altitude from settings.fieldOfView; when
            // the target is rejected, altitude becomes 0 and azimuth stays 0.
            double panAngle = settings.rollAngle;
            double altitude = settings.fieldOfView;

            if (entriesInvalid && !inView) {
                altitude = 0.0;
            } else {
                azimuth = panAngle;
            }

            // With no saved target but a selected body, the view points at that body's current
            // azimuth and altitude.
            if (settings.celestialPoint == null && selectedBody != null) {
                azimuth = selectedBody.getAzimuth();
                altitude = selectedBody.currentAltitude();
            }

            CelestialPoint.setPanAndRoll(azimuth, altitude);
            // Catalog stars are refreshed before the full sky refresh, so the pruning and
            // invalidation run on current data.
            StarCatalog.refreshAll();
            refreshSky(true);
        }
    }

    /**
     * Saves zoom index, pan, roll, current time, reticle target, orientation and direction into
     * ScopeSettings, in that argument order.
     */
    public void saveState() {
        int zoomIndex = this.zoomIndex;
        new ScopeSettings(zoomIndex,
                CelestialPoint.getPan(),
                CelestialPoint.getRollAngle(),
                StringDecoder.currentCalendar(getContext()),
                getReticle().getTarget(),
                CelestialPoint.orientation,
                CelestialPoint.direction)
                .save(getContext());
    }

    public int getZoom() {
        return zoomIndex;
    }
}
