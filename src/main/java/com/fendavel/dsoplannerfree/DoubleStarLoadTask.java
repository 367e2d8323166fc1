/*
 * Loads the double-star measurements for the object shown in an ObjectDetailActivity and adds them
 * as rows to its detail screen. doInBackground runs queryStars off the UI thread. queryStars reads
 * the catalogued components and, where an orbit is stored, adds a second row with a separation and
 * position angle that computePosition predicts for the current date. onPostExecute passes the list
 * to showResults on the UI thread, which also looks up a designation for the header. The task
 * registers itself with the activity as pending at the start of queryStars and unregisters in the
 * finally block of showResults.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class DoubleStarLoadTask extends AsyncTask {
    final ObjectDetailActivity owner;
    /**
     * Names that showResults reads when the current object has subtype 4; this may be null.
     */
    Collection filterNames = null;

    @Override
    protected Object doInBackground(Object[] objects) {
        // Copies the parameters into a String[] for queryStars, which uses only the first entry.
        String[] stringArray = Arrays.copyOf(objects, objects.length, String[].class);
        List stars = this.queryStars(stringArray);
        return stars;
    }

    @Override
    protected void onPostExecute(Object result) {
        showResults((List) result);
    }

    public DoubleStarLoadTask(ObjectDetailActivity objectDetailActivity, Collection collection) {
        this.owner = objectDetailActivity;
        this.filterNames = collection;
    }

    protected List queryStars(String... namesQuery) {
        this.owner.addPendingTask(this);
        List result = new ArrayList();
        String objName = namesQuery[0].replace(ObjectDetailActivity.removedMarker, "");
        String dbPath = DatabaseImporter.getDatabasePath(31);
        DatabaseManager databaseManager = new DatabaseManager(this.owner.getApplicationContext(), dbPath);
        // The date becomes a decimal year from Calendar fields 1 (YEAR) and 6 (DAY_OF_YEAR), so
        // day 73 of 2024 gives 2024 + 73/365 ≈ 2024.2.
        Calendar cal = StringDecoder.currentCalendar(this.owner.getApplicationContext());
        int initialYear = cal.get(1);
        int initialYearFrac = cal.get(6);
        float year = initialYear + (initialYearFrac / 365.0f);

        Cursor dsCursor = null;
        try {
            double orbit = (double) year;
            databaseManager.open();

            // Single quotes in the name are doubled so that the name stays a single SQL string
            // literal.
            String query = ObjectDetailActivity.nameQueryPrefix + objName.replace("'", "''")
                    + "';";
            dsCursor = databaseManager.query(query);

            // Columns 0 to 5 are read as text, and column 6 is read as the key into the orbit
            // database.
            while (dsCursor.moveToNext()) {
                String component = dsCursor.getString(0);
                String separation = dsCursor.getString(1);
                String magnitude1 = dsCursor.getString(2);
                String magnitude2 = dsCursor.getString(3);
                String positionAngle = dsCursor.getString(4);
                String observedYear = dsCursor.getString(5);

                // This is null when the star has no stored orbit or the lookup throws.
                GeoPoint position = this.computePosition(dsCursor.getInt(6), orbit);

                // Each numeric text is reformatted to one decimal in Locale.US so the decimal
                // point is always a dot. A value that fails to parse throws and ends the loop, but
                // the rows added so far are kept.
                CatalogEntry2 primaryEntry = new CatalogEntry2(this.owner, component.replace(" ", ""),
                        String.format(Locale.US, "%.1f", Double.parseDouble(separation)) + "\"",
                        String.format(Locale.US, "%.1f", Double.parseDouble(magnitude1)) + "m",
                        String.format(Locale.US, "%.1f", Double.parseDouble(magnitude2)) + "m",
                        String.format(Locale.US, "%.1f", Double.parseDouble(positionAngle)) + "\u00b0 (" + observedYear + ")"
                );
                result.add(primaryEntry);

                // The computed row reuses the catalogue magnitudes and is tagged with the current
                // whole year in place of the observation year.
                if (position != null) {
                    CatalogEntry2 secondaryEntry = new CatalogEntry2(this.owner, component.replace(" ", ""),
                            String.format(Locale.US, "%.1f", position.separation) + "\"",
                            String.format(Locale.US, "%.1f", Double.parseDouble(magnitude1)) + "m",
                            String.format(Locale.US, "%.1f", Double.parseDouble(magnitude2)) + "m",
                            String.format(Locale.US, "%.1f", position.positionAngle) + "\u00b0 (" + initialYear + ")"
                    );
                    result.add(secondaryEntry);
                }
            }

        } catch (Exception e) {
            // Ignore exception
        } finally {
            // The cursor and database are closed whether or not the loop finished, and any error
            // while closing is ignored.
            try {
                if (dsCursor != null) {
                    dsCursor.close();
                }
                databaseManager.close();
            } catch (Exception e2) {
                // Ignore exception
            }
        }
        // The list is never null; after a failure it is empty or holds only the rows built before
        // the error.
        return result;
    }

    protected void showResults(List data) {
        try {
            // With no rows the double-star section stays hidden, and only the pending-task removal
            // in finally runs.
            if (data.size() > 0) {
                LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // This view is later cast to TextView for the header text.
                View header = this.owner.findViewById(R.id.double_div);
                header.setVisibility(View.VISIBLE);

                String s = "";

                // Subtypes other than 3 and 4 get a designation only when they are 71 or 31, read
                // by object number from that subtype's own database; any other subtype leaves the
                // header text unchanged.
                if (this.owner.currentObject.getSubtype() != 3 && this.owner.currentObject.getSubtype() != 4) {
                    if (this.owner.currentObject.getSubtype() == 71 || this.owner.currentObject.getSubtype() == 31) {
                        String dbPath = DatabaseImporter.getDatabasePath(this.owner.currentObject.getSubtype());
                        DatabaseManager databaseManager = null;
                        try {
                            databaseManager = new DatabaseManager(this.owner.getApplicationContext(), dbPath);
                            databaseManager.open();

                            Cursor cursor = databaseManager.query(ObjectDetailActivity.designationQueryPrefix
                                    + this.owner.currentObject.getNumber());

                            // If several rows match, the last one wins.
                            while (cursor.moveToNext()) {
                                s = cursor.getString(0);
                            }

                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                databaseManager.close();
                            } catch (Exception e2) {
                                // Ignore exception
                            }
                        }
                    }
                } else {
                    int id = 0;
                    String number = null;
                    DatabaseManager databaseManager = null;

                    // Subtype 3 takes the number from an HrStar object, and subtype 4 scans
                    // filterNames for names matching hrNumberPattern; if neither yields a number,
                    // id stays 0.
                    if (this.owner.currentObject.getSubtype() == 3) {
                        if (this.owner.currentObject instanceof HrStar) {
                            id = ((HrStar) this.owner.currentObject).getNumber();
                        }
                    } else if (this.filterNames != null) {
                        for (Iterator iterator = this.filterNames.iterator(); iterator.hasNext(); ) {
                            number = (String) iterator.next();

                            if (number.matches(ObjectDetailActivity.hrNumberPattern)) {
                                String numberStr = number.replace("HR", "");
                                // The text left after removing "HR" goes through
                                // AppSettings.parseClamped with 0, 0 and 1000000, and a later
                                // matching name overwrites an earlier id.
                                id = AppSettings.parseClamped(numberStr, 0, 0, 1000000);
                            }
                        }
                    }

                    try {
                        databaseManager = new DatabaseManager(this.owner.getApplicationContext(), AppConstants.OBJECT_DB_NAME);
                        databaseManager.open();

                        String query = ObjectDetailActivity.neptuneKey + id + "';";
                        Cursor cursor = databaseManager.query(query);

                        s = "";
                        while (cursor.moveToNext()) {
                            s = cursor.getString(0);
                        }

                        cursor.close();
                    } catch (Exception e) {
                        // Ignore exception
                    } finally {
                        try {
                            databaseManager.close();
                        } catch (Exception e2) {
                            // Ignore exception
                        }
                    }
                }

                // An empty result leaves the header's existing text in place.
                if (!"".equals(s)) {
                    ((TextView) header).setText(this.owner.getString(R.string.double_star_info_) + s.replace(" ", "") + ')');
                }

                LinearLayout layout = (LinearLayout) this.owner.findViewById(R.id.double_ll);
                layout.setVisibility(View.VISIBLE);
                Iterator iterator = data.iterator();
                while (iterator.hasNext()) {

                    CatalogEntry2 dsRow = (CatalogEntry2) iterator.next();

                    // Each entry gets one details_double_star row showing the component, both
                    // magnitudes, and the separation at the position angle.
                    View favMatchHeader = inflater.inflate(R.layout.details_double_star, null);
                    TextView component1 = (TextView) favMatchHeader.findViewById(R.id.ds_1);
                    component1.setText(dsRow.name);
                    TextView mag1 = (TextView) favMatchHeader.findViewById(R.id.ds_2);
                    mag1.setText(dsRow.magnitude);
                    TextView mag2 = (TextView) favMatchHeader.findViewById(R.id.ds_3);
                    mag2.setText(dsRow.magnitude2);
                    TextView time = (TextView) favMatchHeader.findViewById(R.id.ds_4);
                    time.setText(dsRow.separation + " at " + dsRow.positionAngle);
                    layout.addView(favMatchHeader);
                }
            }
        } finally {
            // This runs even if building the views throws, so the pending registration made in
            // queryStars is always removed.
            this.owner.removePendingTask(this);
        }
    }

    /**
     * Looks up the orbital elements for starId and returns the predicted position angle and
     * separation at the decimal year orbit. It returns null when no row exists or anything throws.
     */
    public GeoPoint computePosition(int starId, double orbit) {
        DatabaseManager databaseManager = new DatabaseManager(this.owner.getApplicationContext(), AppConstants.ORBIT_DB_NAME);
        GeoPoint result;
        Cursor cursor = null;

        try {
            databaseManager.open();
            String sql = ObjectDetailActivity.saturnKey + starId;

            cursor = databaseManager.query(sql);

            if (cursor.moveToNext()) {
                // orbital elements
                double period = Double.parseDouble(cursor.getString(0));
                double semiMajorAxis = Double.parseDouble(cursor.getString(1));
                double inclination = Double.parseDouble(cursor.getString(2));
                double node = Double.parseDouble(cursor.getString(3));
                double periastronEpoch = Double.parseDouble(cursor.getString(4));
                double eccentricity = Double.parseDouble(cursor.getString(5));
                double periastronArgument = Double.parseDouble(cursor.getString(6));

                // T is the time since periastron measured in periods, and only its fractional part
                // is kept. Epoch 2000, period 50 and orbit 2025 give T = 0.5 and a mean anomaly of
                // π. Before the epoch the fraction is negative, which the periodic functions below
                // accept.
                double T = (orbit - periastronEpoch) / period;
                double periods = T - ((int) T);

                double meanAnomaly = 2.0d * Math.PI * periods;

                // Kepler's equation solved by fixed-point iteration
                double eccentricAnomaly = meanAnomaly;
                for (int i = 0; i < 100; i++) {
                    // Each pass applies E = M + e·sin E, for a fixed 100 passes with no tolerance
                    // check; with e = 0, E stays equal to M.
                    eccentricAnomaly = Math.sin(eccentricAnomaly) * eccentricity + meanAnomaly;
                }

                // The true anomaly is computed from the eccentric anomaly and converted to degrees
                // by 180/π.
                double trueAnomaly = 2.0d * Math.atan(Math.sqrt((1.0d + eccentricity) / (1.0d - eccentricity)) * Math.tan(eccentricAnomaly / 2.0d)) * 57.29577951308232d;
                // The radius vector r = a(1 − e·cos E) is in the same units as the semi-major
                // axis.
                double radiusVector = (1.0d - Math.cos(eccentricAnomaly) * eccentricity) * semiMajorAxis;

                // The position angle is the orbital argument ν + ω projected through the
                // inclination and shifted by the node; 0.0174… is π/180.
                double positionAngle = StringDecoder.normalizeDegrees(
                        Math.atan2(Math.sin(0.017453292519943295d * (trueAnomaly + periastronArgument)) * Math.cos(0.017453292519943295d * inclination),
                                Math.cos(0.017453292519943295d * (trueAnomaly + periastronArgument))) * 57.29577951308232d + node
                );
                // The separation is the projected radius, r·cos(ν + ω) divided by cos(θ − node).
                double separation = radiusVector * Math.cos((trueAnomaly + periastronArgument) * 0.017453292519943295d)
                        / Math.cos(0.017453292519943295d * (positionAngle - node));
                cursor.close();

                GeoPoint computedPosition = new GeoPoint(this.owner, positionAngle, separation);
                result = computedPosition;
            } else {
                cursor.close();
                result = null;
            }
        } catch (Exception e2) {
            // Ignore exception
            if (cursor != null) {
                // On any failure the cursor is closed and null is returned, and the finally block
                // still closes the database.
                cursor.close();
            }
            return null;
        } finally {
            try {
                databaseManager.close();
            } catch (Exception e3) {
                // Ignore exception
            }
        }
        return result;
    }
}
