/*
 * Deletes the given record from the database, removes it from cached list 4 at the stored index,
 * then sends message 0 to the activity's refresh handler.
 */
package com.fendavel.dsoplannerfree;

class RecordSaveCallback implements ValueListener
{
	final TelescopeActivity	owner;
	final ItemRecord			callback;
	final int					index;

	
	RecordSaveCallback( TelescopeActivity owner, ItemRecord callback, int index )
	{
		this.owner = owner;
		this.callback = callback;
		this.index = index;
	}
	

	@Override
	public void onValue( String result )
	{
		// get data store
		DsoDatabase store = new DsoDatabase();
		store.open();
		store.delete( callback );
		// index must still point at this record in list 4, since each removal shifts later entries
		// down.
		store.close();

		// remove from cache
		ListRegistry.getInstance().get( 4 ).remove( index );

		// update display
		owner.refreshHandler.sendEmptyMessage( 0 );
	}
}
