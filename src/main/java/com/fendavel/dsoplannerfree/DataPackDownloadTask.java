package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.os.Handler;

public class DataPackDownloadTask extends DownloadTask
{
	int	sourceType;

	public DataPackDownloadTask(Context context, Handler handler, int sourceType)
	{
		// The URL (from the settings) and the local path are computed statically because super must
		// be called first. Source types other than 9 and 10 give null for both.
		super(context, handler, resolveDirectory(sourceType, context), "", "", "", resolveLabel(sourceType), 0L, 0L);
		
		this.sourceType = sourceType;
	}

	
	
	
	// source types 9 and 10 select the data pack
	private static String resolveLabel( int type ) {
		String label = null;
		
		switch( type ) {
			case 9: label = CatalogSource.importFile; break;
			case 10: label = AppConstants.MINOR_PLANETS_SOURCE; break;
		}
		
		return label;
	}


	private static String resolveDirectory( int type, Context context ) {
		String directory = null;
		
		switch( type ) {
			case 9: directory = AppSettings.getCometUpdateUrl( context ); break;
			case 10: directory = AppSettings.getMinorPlanetUrl( context ); break;
		}
		
		return directory;
	}

	
	@Override
	public void onFinished()
	{
		// A task id of -1 records nothing. Otherwise source 9 registers download type 3 and source
		// 10 type 4.
		long taskId = start();
		
		if( taskId != -1 )
		{
			switch( sourceType )
			{
				case 9 : DownloadCompleteReceiver.pendingDownloads.put( taskId, 3 ); break;
				case 10 : DownloadCompleteReceiver.pendingDownloads.put( taskId, 4 ); break;
			}
		}
	}	
}
