package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.os.Handler;

public class DataPackDownloadTask extends DownloadTask
{
	int	sourceType;

	public DataPackDownloadTask(Context context, Handler handler, int sourceType)
	{
		// Directory and label are computed statically because super must be called first. Source
		// types other than 9 and 10 give null for both.
		super(context, handler, resolveDirectory(sourceType, context), "", "", "", resolveLabel(sourceType), 0L, 0L);
		
		this.sourceType = sourceType;
	}

	
	
	
	// source types 9 and 10 select the data pack
	private static String resolveLabel( int type ) {
		String label = null;
		
		switch( type ) {
			case 9: label = CatalogFiles.fullDataPath; break;
			case 10: label = RecordResult.KEY_G; break;
		}
		
		return label;
	}


	private static String resolveDirectory( int type, Context context ) {
		String directory = null;
		
		switch( type ) {
			case 9: directory = AppState.dataDirPath; break;
			case 10: directory = AppState.tempDirPath; break;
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
				case 9 : DownloadCompleteReceiver.downloadTypes.put( taskId, 3 ); break;
				case 10 : DownloadCompleteReceiver.downloadTypes.put( taskId, 4 ); break;
			}
		}
	}	
}
