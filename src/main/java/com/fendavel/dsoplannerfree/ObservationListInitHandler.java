/*
 * Handler whose handleMessage sets up an ObservationListActivity. It records the time values,
 * inflates the obslist layout and selects the list named by the saved list id. It then fills
 * visibilityMap, starts two HandlerThreads with their Handlers, and attaches the adapter, the
 * menus and the search predicate before drawing the chart. Every message repeats the whole setup,
 * including starting two new threads.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class ObservationListInitHandler extends Handler
{
    
    final ObservationListActivity activity;
    
    ObservationListInitHandler(ObservationListActivity qa)
    {
        super();
        activity = qa;
    }
    
    @Override
    public  void handleMessage(Message message)
    {
        
        activity.startTime = activity.computeSiderealTime();
        activity.savedValue = activity.getTimeOffset();
        
        activity.setContentView(R.layout.obslist);
        // menuAnchor and countLabel both refer to the same obs_num_obj view.
        activity.menuAnchor = (TextView) activity.findViewById(R.id.obs_num_obj);
        
        activity.countLabel = (TextView) activity.findViewById(R.id.obs_num_obj);
        
        // PREF_LIST_ID picks which registry list is shown; 20 is used when the preference is
        // unset.
        int limit = AppSettings.getPrefs(activity).getInt(AppConstants.PREF_LIST_ID, 20);
        
        SortableList list = ListRegistry.getInstance().getList(limit);
        
        activity.setTitle(list.getName());
        
        // Keys 1 to 8 and 10 are each set to 1; key 9 is not set here.
        activity.visibilityMap.put(4, 1);
        activity.visibilityMap.put(1, 1);
        activity.visibilityMap.put(2, 1);
        activity.visibilityMap.put(3, 1);
        activity.visibilityMap.put(5, 1);
        activity.visibilityMap.put(6, 1);
        activity.visibilityMap.put(7, 1);
        activity.visibilityMap.put(10, 1);
        activity.visibilityMap.put(8, 1);
        
        activity.imageThread = new HandlerThread("");
        activity.imageThread.start();
        // start must come before getLooper, which waits until the thread's looper exists; work
        // posted to imageHandler then runs on that thread, not the UI thread.
        activity.imageHandler = new Handler(activity.imageThread.getLooper());
        
        activity.listAdapter = new ObservationListAdapter2(activity);
        
        activity.setListAdapter(activity.listAdapter);
        
        boolean nightMode = AppSettings.isNightMode();
        
        activity.getListView().setVerticalFadingEdgeEnabled(!(nightMode));
        
        // With popup menus the activity builds its own list and object menus; otherwise the list
        // view gets a context menu.
        if (AppState.usePopupMenus)
        {
            activity.buildListMenu(nightMode);
            activity.buildObjectMenu();
        }
        else
        {
            activity.registerForContextMenu(activity.getListView());
        }
        
        LocationSearchFilter filter = new LocationSearchFilter(this);
        
        activity.listController.setPredicate(filter);
        
        activity.refreshSessionNames();
        
        // A second background thread and handler, separate from the image one, back updateHandler.
        activity.workerThread = new HandlerThread("");
        activity.workerThread.start();
        activity.updateHandler = new Handler(activity.workerThread.getLooper());
        
        View skyPanelView = activity.findViewById(R.id.sky_view);
        
        // sky_view may be missing from the layout, so skyView is set only when the view is found.
        if (skyPanelView != null)
        {
            activity.skyView = (SkyView) skyPanelView;
        }
        
        // The chart update runs last, after the adapter, the handlers and skyView are in place.
        activity.updateChart();
    }
    
}
