package com.fendavel.dsoplannerfree;

class SavedValues {

	long savedLong = 0;

	long savedLongTwo = 0;

	double savedDouble = 0;

	double savedDoubleTwo = 0;

	public SavedValues() {
		// Both longs default to 0 when they are not saved; AppState's context must already be
		// set.
		savedLong = AppSettings.loadSettings(AppState.getContext()).getLong(AppConstants.PREF_SAVED_LONG, 0);
		savedLongTwo = AppSettings.loadSettings(AppState.getContext()).getLong(AppConstants.PREF_SAVED_LONG_TWO, 0);
		savedDouble = AppSettings.getValueMinus5();
		savedDoubleTwo = AppSettings.getValueMinus3();
	}
}
