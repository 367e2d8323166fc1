/*
 * Handles a choice from an observation filter. The choice is parsed into an option index. Options
 * 6 and 7 are forwarded as menu actions. Otherwise the store is asked for names of objects
 * observed in a time window, and entries in a cached list whose object names match are flagged.
 */
package com.fendavel.dsoplannerfree;

import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

class ObservationFilterListener implements ValueListener
{
	final ObservationListActivity	host;
	
	ObservationFilterListener( ObservationListActivity host )
	{
		this.host = host;
	}
	
	
	@Override
	public void onValue( String name )
	{
		final int optAll = 1000, optAllSelected = -1, optUnvisible = -2;

		int id = AppSettings.parseClamped( name, optAllSelected, optUnvisible, optAll );
		
		// -1 ends handling with nothing changed.
		if( id != -1 )
		{
			int		period = 0;
			boolean	showAll = false;
			
			// Options 0 to 4 set a period in days and 5 means all time. Any other value keeps
			// period 0, which makes the window run from now to now.
			switch( id )
			{
				case 0 : period = 1; break;
				case 1 : period = 7; break;
				case 2 : period = 30; break;
				case 3 : period = 30*6; break;
				case 4 : period = 365; break;
				case 5 : showAll = true; break;
				case 6 : host.handleMenuItem( R.id.deselectall_obs ); return;
				case 7 : host.handleMenuItem( R.id.showhide_obs ); return;
				default :
			}
			
			Calendar now = Calendar.getInstance();
			ObjectStore store = new ObjectStore( host );
			ErrorLog error = new ErrorLog();
			store.open( error );
			
			if( error.hasErrors() ) {
				error.showErrorDialog( host );
			}
			else
			{
				Set<String>	names;
				
				if( showAll ) {
					names = store.getNamesInRange( 0, Long.MAX_VALUE );
				}
				else {
					long before = now.getTimeInMillis();
					// Example: a period of 7 gives 7*3600*24 = 604800, times 1000l = 604,800,000
					// ms. The long literal makes that last multiplication long.
					long after = before - period*3600*24*1000l;
					names = store.getNamesInRange( after, before );
				}
				// The store is closed before the list walk, which only uses the copied name set.
				store.close();
				
				// List 20 is used when no list id has been saved.
				int limit = AppSettings.getPreferences( host ).getInt( AppConstants.PREF_LIST_ID, 20 );
				ListRegistry	subResults = ListRegistry.getInstance();
				
				// mark every entry whose object was observed in the chosen period
				for( SelectableEntry subResult : (Iterable<SelectableEntry>)subResults.get( limit ) ) {
					SkyObject ds = (SkyObject)subResult.first;
					// Names are upper-cased in the US locale, so only upper-case names in the set
					// can match.
					if( names.contains( ds.getName().toUpperCase( Locale.US ) ) ) {
						// Entries are only ever set true here, so marks from earlier runs stay in
						// place.
						subResult.second = true;
					}
				}
				
				host.unregisterLocalReceiver();
			}
		}
	}
}
