/*
 * Declares data access for sky objects. Lookups by id, catalog, tag, type, name and sky position
 * return raw Lists or a single object; queryAll returns a Cursor that fromCursor converts to a
 * SkyObject; insert, update, deleteById, clearAll, commit and rebuildIndex change the store.
 */
package com.fendavel.dsoplannerfree;

import android.database.Cursor;

import java.util.List;

public interface ObjectDao
{

	void close();

	void deleteById(int id);

	SkyObject getById(int id);

	SkyObject fromCursor(Cursor cursor);

	List getAll();

	Cursor queryAll();

	void open();

	List findNearby(CelestialPoint center, double longitude, double latitude);

	List findByCatalog(String catalog);

	List findByTag(String tag);

	List findByType(String type);

	List searchByName(String name);

	List findNearbyByType(String type, RecordFilter altExpr, double longitude, double latitude);

	void update(ErrorLog catalogObject);

	void rebuildIndex();

	void commit();

	void clearAll();

	long insert(SkyObject object, ErrorLog catalogObject);
}
