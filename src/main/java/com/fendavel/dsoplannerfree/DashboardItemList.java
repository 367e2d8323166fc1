/*
 * Fixed six-entry list whose values come from AppSettings on every get. Its mutators, sorting and
 * naming do nothing. save reports success, and load returns a new ErrorLog.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DashboardItemList implements SortableList {
	List items = new ArrayList();

	@Override
	public void addAll(IterableSource source) {
	}

	@Override
	public void clear() {
	}

	@Override
	public Iterator iterator() {
		return items.iterator();
	}

	@Override
	public int size() {
		// Always 6, matching the six cases in get, whatever items holds.
		return 6;
	}

	@Override
	public Object get(int index) {
		switch (index) {
			case 0: {
				return AppSettings.getValuePlus10();
			}

			case 1: {
				return AppSettings.getValuePlus3();
			}

			case 2: {
				return AppSettings.getValueMinus6();
			}

			case 3: {
				return AppSettings.getValueMinus7();
			}

			case 4: {
				return AppSettings.getValueMinus5();
			}

			case 5: {
				return AppSettings.getValueMinus3();
			}
		}

		// Any index outside 0–5, negative ones included, yields Integer 0 instead of throwing.
		return Integer.valueOf(0);
	}

	@Override
	public void remove(int index) {
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public boolean save(ResultWriter writer) {
		return true;
	}

	@Override
	public ErrorLog load(DataSource dataSource) {
		return new ErrorLog();
	}

	@Override
	public void sort(Comparator comparator) {
	}

	@Override
	public void moveItem(int a, int b) {
	}
}
