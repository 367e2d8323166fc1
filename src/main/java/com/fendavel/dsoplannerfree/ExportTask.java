/*
 * Writes list 7 from ListRegistry to a file named by the last dialog input under
 * AppState.exportDirPath, then reports success or failure in a dialog.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.FileOutputStream;

class ExportTask implements Runnable
{    	
    final LocationsListActivity activity;

    ExportTask(LocationsListActivity locationsListActivity)
    {
        activity = locationsListActivity;
    }

    public void run()
    {
        
    	SortableList s = ListRegistry.getInstance().getList(7);

    	String message = "";
        boolean writen = true;
        
      

        	try {
        		
        		
        		boolean externalOk = StringDecoder.hasPermission(1);
        		// Without storage permission 1 it only asks for the permission and returns, so no
        		// dialog appears and the user has to export again.
        		if (!externalOk) {
        			StringDecoder.requestPermission(1, activity);
        			return;
        		}
        		
        	// The path is the export directory string and the last input joined as they are, with
        	// nothing added between them.
        	FileOutputStream fis
        				= new FileOutputStream(AppState.exportDirPath + InputDialog.getLastInput()); 
        		
                    QueryStreamWriter querystreamwriter = new QueryStreamWriter(fis);
                    writen = s.save(querystreamwriter);
                    
                    
                    
                
            } catch (Throwable e) {
                // Any Throwable counts as a failed export, including one from opening the file.
                writen = false;
            }
        	
        	

            if(!writen){
            	
            	message = activity.getString(R.string.export_error);;
            	
                
            }
            else{
            	
            	message =  activity.getString(R.string.export_successfull_);
            
            }
            InputDialog.createDialog((Context) activity, message).show();

        }
    	
    
}
