/*
 * Read-only object store over one SQLite table (AppConstants.TABLE_NAME). update opens the
 * database through DbOpenHelper, and the query methods then read that handle, so update must run
 * first. Each query turns rows into DeepSkyObject instances with fromCursor. It then narrows them
 * in Java using AppSettings values: selection clauses, angular distance from a centre, visibility,
 * size and magnitude filters, RecordFilter expressions and passesFilter. With duplicate search on,
 * getAll and findNearbyByType regroup results through sortAndMerge, findNearby switches to a raw
 * query, and the write methods return -1 or throw UnsupportedOperationException.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DsoDatabase2 implements ObjectDao
{
	Context context;
	/**
	 * Set only by update; it stays null until an open succeeds, and every query method except
	 * findByTag calls methods on it.
	 */
	SQLiteDatabase database;

	/**
	 * Created in the constructor with this store and the context; close releases it.
	 */
	DbOpenHelper dbHelper;
	
	private static final String rawQueryTail = StringDecoder.decode("97,3R7WzE7}p73#11a", 51);
	
	private static final String rawQueryMiddle = StringDecoder.decode("!RrcCRnMJR^'Rc.}RcpSSRGn.pYRs[RnMJRpc^.cR'MSM:}RuRJn.LRcG:^:Rx_MnMRA", 22);
	
	private static final String rawQueryHead = StringDecoder.decode(".FhF<w#^#?5Ln#1A<T<#S|F5F#{", 87);
	
	private static final String DEC_COLUMN = StringDecoder.decode("C7", 65);
	
	private static final String MV_COLUMN = StringDecoder.decode("O|", 80);
	
	private static final String PGC_COLUMN = StringDecoder.decode("a_=9a", 88);
	
	private static final String UGC_COLUMN = StringDecoder.decode("WT_'WD", 69);
	
	private static final String SPARE_KEY = StringDecoder.decode("P3hP", 49);
	
	private static final String LIKE_OP = StringDecoder.decode("4ab&w4", 21);
	
	private static final String ORDER_CLAUSE = StringDecoder.decode("WT(c", 69);
	
	private static final String SPARE_TOKEN = StringDecoder.decode("MR", 52);
	
	private static final String NAME__COLUMN = StringDecoder.decode("z}8", 28);
	
	private static final String STORE_NAME = StringDecoder.decode("lcRMRF9z9;9$W", 52);
	
	private static final String OPEN_ERROR = StringDecoder.decode("g}} }= 0;~s~+=ktutAt/;", 20);
	
	private static final String SPARE_MESSAGE = StringDecoder.decode("_dk8@KXItf@AJ@f#A,K,@", 41);
	
	private static final String SPARE_WORD = StringDecoder.decode("PfMyfXH", 49);
	
	private static final String SPARE_NAME = StringDecoder.decode("QC9K06Z", 73);
	
	private static final String SPARE_LABEL = StringDecoder.decode("BhM)A,A;c", 15);
	
	private static final String SPARE_SENTENCE = StringDecoder.decode("R0X-F>F&Rh&0q/&gRmFgR/o-]0XB&FqFX-WR", 22);
	
	private static final String SPARE_PHRASE = StringDecoder.decode("F@^N_^!_NjH^!", 19);
	
	/**
	 * Holds the same value as AppConstants.TABLE_NAME, which the queries below use directly.
	 */
	static final String SHARED_TABLE_NAME = AppConstants.TABLE_NAME;
	
	public DsoDatabase2(Context context) {
		this.context = context;
		dbHelper = new DbOpenHelper(this, this.context);
	}
	
	/**
	 * Takes its context from AppState, so that context must be set before this constructor
	 * runs.
	 */
	public DsoDatabase2() {
		this(AppState.getContext());
	}

	@Override
	public void update(ErrorLog log) {
		try {
			// A failed open is not rethrown: an error with code 4 and OPEN_ERROR goes to log, and
			// database keeps its earlier value, which is null on a first call.
			database = dbHelper.getReadableDatabase();
		} catch(Exception e) {
			log.addError(new StoreError(4, OPEN_ERROR));
		}
	}

	@Override
	public void close() {
		try {
			// Any exception from closing is swallowed, so close can be called even when update
			// never opened the database.
			dbHelper.close();
		} catch (Exception e) {}
	}

	@Override
	public String toString() {
		return STORE_NAME;
	}
	
	@Override
	public SkyObject fromCursor(Cursor cursor) {
		// Columns are read by position, so the table and the raw query in findNearby must keep
		// this order: 0 id, 1 DSS number, 2 right ascension in hours, 3 declination in degrees, 4
		// magnitude, 5 and 6 major and minor size, 7 type, 8 subtype, 9 position angle, 10 to 12
		// PGC, UGC and UPA numbers, 14 constellation, 15 common name, 16 parent id; column 13 is
		// not read.
		int objectId = cursor.getInt(0);
		int dssNumber = cursor.getInt(1);
		double right_ascension = cursor.getFloat(2);
		double declination = cursor.getFloat(3);
		double major_arcmin = Double.NaN;
        try {
            // getString is checked first because getFloat on an SQL NULL yields 0, which would
            // look like a real value; NULL becomes NaN instead, and a read error also leaves NaN.
            major_arcmin = cursor.getString(5) != null ? cursor.getFloat(5) : Double.NaN;
        } catch (Exception e) {}
		double minor_arcmin = Double.NaN;
        try {
            minor_arcmin = cursor.getString(6) != null ? cursor.getFloat(6) : Double.NaN;
        } catch (Exception e) {}
        double magnitude = Double.NaN;
        try {
            magnitude = cursor.getString(4) != null ? cursor.getFloat(4) : Double.NaN;
        } catch (Exception e) {}
        int type = cursor.getInt(7);
		int subtype = cursor.getInt(8);
		double pos_angle = Double.NaN;
        try {
            pos_angle = cursor.getString(9) != null ? cursor.getFloat(9) : Double.NaN;
        } catch (Exception e) {}
		// Each optional column falls back to 0 or "" when reading it throws, so cursors with fewer
		// columns still map.
		int pgc_number = 0;
        try {
            pgc_number = cursor.getInt(10);
        } catch (Exception e) {}
		int ugc_number = 0;
        try {
            ugc_number = cursor.getInt(11);
        } catch (Exception e) {}
		int upa = 0;
        try {
            upa = cursor.getInt(12);
        } catch (Exception e) {}
		String constellation = "";
        try {
            constellation = cursor.getString(14);
        } catch (Exception e) {}
		String commname = "";
        try {
            commname = cursor.getString(15);
        } catch (Exception e) {}
		
		// Arguments are passed in DeepSkyObject's order, which differs from the column order
		// above.
		SkyObject object = new DeepSkyObject(right_ascension, declination, type, subtype, objectId, major_arcmin, minor_arcmin, magnitude, dssNumber, pgc_number, ugc_number, upa,  pos_angle, constellation, commname);

		int parentObjid = 0;
        try {
            parentObjid = cursor.getInt(16);
        } catch (Exception e) {}
        // A non-zero parent id marks the object as referring to another one; sortAndMerge sends
        // such objects through ItemGrouper.
        if(parentObjid != 0) {
			object.reference = parentObjid;
		}
		return object;
	}
	
	@Override
	public SkyObject getById(int objid) {
		SkyObject object = null;
		Cursor cursor = null;
		try {
			// Only the first matching row is mapped; a query error or no match gives null.
			cursor = database.query(AppConstants.TABLE_NAME, null, "_id=" + objid, null, null, null, null);
		} catch (SQLiteException e) {
			return object;
		}
		while(cursor.moveToNext()) {
			object = fromCursor(cursor);
			break;
		}
		cursor.close();
		return object;
	}
	
	@Override
	public Cursor queryAll() {
        Cursor cursor = null;
        try {
            // Rows are sorted by AppConstants.ORDER_BY followed by ORDER_CLAUSE.
            cursor = database.query(AppConstants.TABLE_NAME, null, null, null, null, null, AppConstants.ORDER_BY + ORDER_CLAUSE);
        } catch(SQLiteException e) {
            return cursor;
        }
        // Once getValuePlus10 exceeds 41234 the cursor is replaced by null, so callers must handle
        // a null result.
        if(AppSettings.getValuePlus10() > 41234L) {
            cursor = null;
        }
        return cursor;
    }
	
	/**
	 * Rejects everything once getExpiryDay() is above 40657. Below that, debug builds accept all
	 * objects and other builds need a SkyObjectSymbol that is in view.
	 */
	private boolean passesFilter(SkyObject object) {
        boolean acceptable = false;
        if(AppSettings.getValuePlus10() <= 40657L) {
            if(!StringDecoder.showAllObjects()) {
                if(object instanceof SkyObjectSymbol && ((SkyObjectSymbol)object).isInView() == true) {
                    acceptable = true;
                }
            } else {
                acceptable = true;
            }
        }
        return acceptable;
    }
	
	@Override
	public List getAll()
	{
		List objects = new ArrayList();
        // Builds the base selection from CatalogQuery. When NGC/IC is not selected, the selection
        // is narrowed with buildFilterClause(1), and an empty clause means nothing can match, so
        // the empty list is returned. Example: selection X with UPA enabled becomes "(X) and  (" +
        // UPA_COLUMN + ">0)".
        String selection = CatalogQuery.buildFullFilterQuery(context, false, true, false);

        if(!AppSettings.isNgcicSelected()) {
            String uptphase = buildFilterClause(1);
            if("".equals(uptphase)) {
                return objects;
            }
            selection = (new StringBuilder(20)).append("(").append(selection).append(") and ").append(uptphase).toString();
        }

        boolean dupSearch = AppSettings.isDuplicatesSearch();
        Cursor cursor = null;
		try {
			cursor = database.query(AppConstants.TABLE_NAME, null, selection, null, null, null, null);
		} catch (SQLiteException e) {
			return objects;
		}
		int filterMode = AppSettings.getFilterType();
		// The centre-distance test runs only when registerActionReceiver is true, getMaxMagnitude
		// is non-zero and a current point exists; the limit is in arcminutes.
		boolean hasCenter = AppSettings.registerActionReceiver();
		CelestialPoint batteryPosition = AppSettings.getCurrentPoint();
		double distanceBound = AppSettings.getMaxMagnitude();
		if(distanceBound == 0.0) {
			hasCenter = false;
		}
		double battery_declination;
        double battery_ascension;
		if(batteryPosition == null) {
			battery_ascension = 0.0;
            battery_declination = 0.0;
			hasCenter = false;
		} else {
			battery_ascension = batteryPosition.getRightAscension();
            battery_declination = batteryPosition.getDeclination();
		}
		
		int orderWay = AppSettings.getSiteValue();
		
		SavedValues param = new SavedValues();
		double filterLimit = AppSettings.getFilterMaxValue();
		
		// Each row goes through the cancel check, centre distance, isVisible, the size filter when
		// filterMode is 0, and passesFilter, in that order. Only rows that clear the column checks
		// are mapped by fromCursor.
		while(cursor.moveToNext()) {
			if(QueryListActivity.isCancelled()) break;
			double ascension = cursor.getFloat(2);
			double declination = cursor.getFloat(3);
			double magnitude = Double.NaN;
            try {
                magnitude = cursor.getString(4) != null ? cursor.getFloat(4) : Double.NaN;
            } catch (Exception e) {}
            double major_arcmin = Double.NaN;
            try {
                major_arcmin = cursor.getString(5) != null ? cursor.getFloat(5) : Double.NaN;
            } catch (Exception e) {}
            double minor_arcmin = Double.NaN;
            try {
                minor_arcmin = cursor.getString(6) != null ? cursor.getFloat(6) : Double.NaN;
            } catch (Exception e) {}
            int type = cursor.getInt(7);
			cursor.getInt(1);
			// skip objects whose angular distance from the center reaches the limit (arcminutes)
			boolean offView = false;
			// The right side is the cosine of the angular separation by the spherical law of
			// cosines, with right ascension in hours turned into radians by pi/12. Example: a 60
			// arcminute limit is 1 degree, cosine about 0.99985; an object 2 degrees away gives
			// about 0.99939, which is not larger, so it is skipped.
			if(hasCenter && Math.cos(distanceBound / 60.0 * 3.141592653589793 / 180.0) >=
                    Math.sin(3.141592653589793 * declination / 180.0) * Math.sin(3.141592653589793 * battery_declination / 180.0) +
                    Math.cos(3.141592653589793 * declination/ 180.0) * Math.cos(3.141592653589793 * battery_declination / 180.0) *
                            Math.cos((ascension - battery_ascension) * 3.141592653589793 / 12.0)) {
				offView = true;
			}
			if(offView) continue;

			if(StringDecoder.isVisible(ascension, declination, param)) {
				boolean matchFilter = false;
				switch (filterMode) {
					case 0:
						// matchesFilter gets the row's sizes, magnitude and type, plus filterLimit
						// from getFilterMaxValue and orderWay from getSiteValue.
						matchFilter = StringDecoder.matchesFilter(major_arcmin, minor_arcmin, magnitude, filterLimit, orderWay, type);
					break;

					default:
						matchFilter = true;
					break;

				}
				if(matchFilter) {
					SkyObject object = fromCursor(cursor);
					if(passesFilter(object)) {
						objects.add(object);
					}
				}
			}
		}
		cursor.close();

        if(dupSearch) {
            // Regrouping runs after the cursor is closed, over the whole filtered list.
            objects = sortAndMerge(objects);
        }
        return objects;
    }

    /**
     * Sorts input in place with ValueComparator. Objects without a reference go straight to
     * output, while referenced ones are fed to ItemGrouper, whose addObject may return an object
     * to emit. After the loop, pickPrimary emits whatever the grouper still holds, so referenced
     * objects reach output only through the grouper.
     */
    private List sortAndMerge(List input) {
        List output = new ArrayList();
        ValueComparator comparator = new ValueComparator(this);
        ItemGrouper grouper = new ItemGrouper(this);

        Collections.sort(input, comparator);
        Iterator iterator = input.iterator();

        while(iterator.hasNext()) {
            SkyObject object = (SkyObject)iterator.next();
            if(object.reference == 0) {
                output.add(object);
            } else {
                SkyObject zulu = grouper.addObject(object);
                if(zulu != null) {
                    output.add(zulu);
                }
            }
        }

        SkyObject delta = grouper.pickPrimary();
        if(delta != null) {
            output.add(delta);
        }
        return output;
    }
	
	@Override
	public List findByType(String type) {
		List objects = new ArrayList();
		Cursor cursor = null;
		try {
			// type is used unchanged as the WHERE clause, so callers pass a full SQL condition
			// rather than a type value.
			cursor = database.query(AppConstants.TABLE_NAME, null, type, null, null, null, AppConstants.ORDER_BY + ORDER_CLAUSE);
		} catch (SQLiteException e) {
			return objects;
		}
		while(cursor.moveToNext()) {
			objects.add(fromCursor(cursor));
		}
		cursor.close();
		return objects;
	}
	
	@Override
	public List findByCatalog(String pattern) {
		List objects = new ArrayList();
		
		// Doubling single quotes keeps the pattern a single SQL string literal, so O'Neil becomes
		// 'O''Neil'; it is compared with name1 using LIKE_OP.
		String search = pattern.replace("'", "''");
		String query = "name1" + LIKE_OP + "'" + search + "'";
		
		Cursor cursor = null;
		
		try {
			cursor = database.query(AppConstants.TABLE_NAME, null, query, null, null, null, AppConstants.ORDER_BY + ORDER_CLAUSE);
		} catch (SQLiteException e) {
			return objects;
		}
		
		while(cursor.moveToNext()) {
			objects.add(fromCursor(cursor));
		}
		cursor.close();
		return objects;
	}
	
	@Override
	public List searchByName(String name)
	{
        // Name searches use the same name1 match as findByCatalog.
        return findByCatalog(name);
	}

    @Override
    public List findByTag(String name) {
        // No tag lookup is done here; the result is always a new empty list.
        return new ArrayList();
    }
	
	/**
	 * Mode 1 uses isHershellSelected and mode 2 isHershellSelected2; any other mode, or a disabled setting,
	 * yields "". Example: mode 1 enabled gives " (" + UPA_COLUMN + ">0)".
	 */
	public static String buildFilterClause(int mode) {
		List list = new ArrayList();
		
		if(mode == 1) {
			if(AppSettings.isHershellSelected())
			{
				list.add(AppConstants.UPA_COLUMN);
			}
		} else if(mode == 2) {
			if(AppSettings.isHershellSelected2()) {
				list.add(AppConstants.UPA_COLUMN);
			}
		}

		String output = "";

        if(list.size() == 0) {
			output = "";
		} else {
			output += " (";
			
			for(int i = 0; i < list.size(); i++) {
				output += (String)list.get(i) + ">0";
				
				// Items are joined with " or ", and the last one closes the parenthesis; two items
				// a and b would give " (a>0 or b>0)".
				if(i != list.size() - 1) {
					output += " or ";
				} else {
					output += ")";
				}
			}
		}
		return output;
	}
	
	@Override
	public List findNearbyByType(String base_query, RecordFilter filter, double hoursStart, double hoursEnd) {
		List objects = new ArrayList();
		// base_query is the selection and, as in getAll, is narrowed or short-circuited by
		// buildFilterClause(1) when NGC/IC is not selected.
		String selection = base_query;
		
		if(!AppSettings.isNgcicSelected()) {
			String uptphase = buildFilterClause(1);
			
			if("".equals(uptphase))
				return objects;

			selection = (new StringBuilder(20)).append("(").append(selection).append(") and ").append(uptphase).toString();
		}

        boolean dupSearch = AppSettings.isDuplicatesSearch();
		Cursor cursor = null;
		try {
			cursor = database.query(AppConstants.TABLE_NAME, null, selection, null, null, null, AppConstants.ORDER_BY + ORDER_CLAUSE);
		} catch (SQLiteException e) {
			return objects;
		}

		// With no filter the instruction set stays empty, so both modes are off and every object
		// that passes passesFilter is kept.
		Set instructions = new HashSet();

		if(filter != null) {
			instructions = filter.getInstructions();
		}

        // Keys are matched in upper case; each enabled mode feeds one variable into the filter per
        // object.
        boolean px_mode = instructions.contains(AppConstants.PX_KEY.toUpperCase());
		boolean kog_mode = instructions.contains(AppConstants.KOG_KEY.toUpperCase());

		Calendar cal = Calendar.getInstance();
		// The latitude setting is passed to computeAltitude with each time and position.
		double stepSize = AppSettings.getLatitude();
		
		while(cursor.moveToNext()) {
			if(QueryListActivity.isCancelled())
				break;
			SkyObject object = fromCursor(cursor);

            if(!passesFilter(object))
                continue;
			
			if(kog_mode) {
				// Set before the PX loop or hasResult runs, so the filter sees this object's
				// value.
				double kognition_value = StringDecoder.computeMagnitude(object.getMajorArcmin(), object.getMinorArcmin(), object.getMagnitude(), object.getType());
				filter.setVariable(AppConstants.KOG_KEY, kognition_value);
			}
			
			if(px_mode) {
				boolean exitCondition = false;
				double hoursLimit = hoursEnd;
				// A window that crosses midnight is unwrapped: start 22 and end 2 give a limit of
				// 26.
				if(hoursEnd < hoursStart) {
					hoursLimit = 24.0 + hoursEnd;
				}
				
				try {
                    double ra_hours = object.getRightAscension();
                    double dec_degrees = object.getDeclination();
                    double time_hours = hoursStart;
                    // step through the time window in half hours until the filter matches
                    do
                    {
                        double elevationValue = StringDecoder.computeAltitude(time_hours, stepSize, ra_hours, dec_degrees);
						filter.setVariable(AppConstants.PX_KEY, elevationValue);
						exitCondition = filter.hasResult();
                        time_hours += 0.5;
                        // The loop stops at the first match or once time reaches the limit. For 22
                        // to 26 the filter is tried at 22, 22.5 and so on up to 25.5, eight times,
                        // and at least once at the start time.
                        boolean timeRemainsCheck = time_hours < hoursLimit;
                        if(exitCondition) {
                            timeRemainsCheck = false;
                        }
                        if(!timeRemainsCheck)
                            break;

					} while(true);
				} catch(Exception ignored) {
                    // An exception while computing or evaluating drops this object and moves on to
                    // the next row.
                    continue;
                }
				
				if(exitCondition) objects.add(object);
				
			} else {
				try {
					if(filter == null) {
						objects.add(object);
					} else if(filter.hasResult()) {
						objects.add(object);
					}
				} catch(Exception ignored) {
				}
			}
		}

		cursor.close();

        if(dupSearch) {
            objects = sortAndMerge(objects);
        }
        return objects;
	}
	
	@Override
	public long insert(SkyObject skyobject, ErrorLog errorlog) {
		// Nothing is written or logged; -1 is returned for every insert.
		return -1L;
	}

	@Override
	public void deleteById(int id) {
		// Deleting is unsupported here, as are clearAll, commit, rebuildIndex and open; the
		// database is opened through update instead.
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public List findNearby(CelestialPoint point, double distance, double range) {
		List objects = new ArrayList();

		// Uses the second NGC/IC setting with buildFilterClause(2), returning an empty list when
		// that clause is empty.
		String selection = CatalogQuery.buildFilterQuery(context);
		if(!AppSettings.isNgcicSelected2()) {
			String filterClause = buildFilterClause(2);
			
			if("".equals(filterClause))
				return objects;

			selection = (new StringBuilder(20)).append("(").append(selection).append(") and ").append(filterClause).toString();
		}

		boolean dupSearch = AppSettings.isDuplicatesSearch();
		Cursor cursor = null;
		try {
			if(!dupSearch) {
				cursor = database.query(AppConstants.TABLE_NAME, null, selection, null, null, null, null);
			} else {
				// With duplicate search, the selection appears twice inside a raw query built from
				// the head, middle and tail strings; its rows must still follow the column order
				// fromCursor reads.
				String rawQuery = rawQueryHead + selection + rawQueryMiddle + selection + rawQueryTail;
				cursor = database.rawQuery(rawQuery, null);
			}
		} catch (SQLiteException e) {
			return objects;
		}

		// distance is a full width in arcminutes, so half of it is the radius: distance 120 keeps
		// objects within 60 arcminutes, 1 degree, of point.
		double degrees_limit = distance / 2D;
		double rightAscension = point.getRightAscension();
		double declination = point.getDeclination();
		// The size and magnitude filter uses range as its limit; a negative range turns it off.
		int orderWay = AppSettings.getSiteValue();
		while(cursor.moveToNext()) {
			SkyObject object = fromCursor(cursor);
			// keep objects within half the given distance (arcminutes) that pass the size filter, if one is set
			if(Math.cos(degrees_limit / 60D * 3.141592653589793D / 180D) < (Math.sin(object.getDeclination() * 3.141592653589793D / 180D) * Math.sin(declination * 3.141592653589793D / 180D) + (Math.cos(object.getDeclination() * 3.141592653589793D / 180D) * Math.cos(declination * 3.141592653589793D / 180D)) * Math.cos(((object.getRightAscension() - rightAscension) * 3.141592653589793D) / 12D))
					&& (range < 0.0D || StringDecoder.matchesFilter(object.getMajorArcmin(), object.getMinorArcmin(), object.getMagnitude(), range, orderWay, object.getType()))) {
				objects.add(object);
			}
		}
		cursor.close();
		return objects;
	}

	@Override
	public void commit() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void rebuildIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void open() {
		throw new UnsupportedOperationException();
	}
	
}
