/*
 * Builds the whole query list screen when a message arrives; the message content is not read. It
 * reads the checkbox and empty-filter preferences, sets the layout, wires a listener to each
 * column header, starts a SessionController whose events reach the activity, attaches the list
 * adapter, and finally chooses between popup menus and a context menu before updating the chart.
 * Each listener is constructed with this handler and reaches the activity through its activity
 * field.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class InitHandler extends Handler
{

    InitHandler(QueryListActivity outer2)
    {
        activity = outer2;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg)
    {
        Context appContext = activity.getApplicationContext();
        SharedPreferences prefs = AppSettings.getPreferences(appContext);
        // Read before setContentView because the value is passed to access$500 right after the
        // layout is set; the flag defaults to false when the preference is absent.
        activity.checkboxesEnabled = prefs.getBoolean(AppConstants.checkboxesKey, false);
        // The layout has to be in place before any findViewById call below, or those calls would
        // not find the views.
        activity.setContentView(R.layout.mquery);

        QueryListActivity.access$500(activity, activity.checkboxesEnabled);
        QueryListActivity.clearCancel();

        activity.darkTheme = AppSettings.isNightMode();
        activity.countView = (TextView)activity.findViewById(R.id.textSelect);
        QueryListActivity.access$2500(activity, false);

        View closeButton = activity.findViewById(R.id.qbtnstop);
        // Every header listener receives this handler, not the activity, so all of them share the
        // same activity reference.
        closeButton.setOnClickListener(new HideViewClickListener(this));

        TextView headerTextView = (TextView)activity.findViewById(R.id.mq_name);
        headerTextView.setOnClickListener(new ButtonClickListener(this));

        headerTextView = (TextView)activity.findViewById(R.id.mq_con);
        headerTextView.setOnClickListener(new ActionClickListener(this));

        headerTextView = (TextView)activity.findViewById(R.id.mq_type);
        headerTextView.setOnClickListener(new SelectModeListener(this));

        headerTextView = (TextView)activity.findViewById(R.id.mq_dim);
        headerTextView.setOnClickListener(new ButtonClickListener2(this));

        headerTextView = (TextView)activity.findViewById(R.id.mq_mag);
        headerTextView.setOnClickListener(new ModeClickListener(this));


        QueryListActivity.access$400(activity, QueryListActivity.sortColumn);

        ChB chkBox = (ChB)activity.findViewById(R.id.mq_empty);
        // The checkbox starts from the stored emptyChecked preference, which defaults to
        // unchecked.
        chkBox.setChecked(AppSettings.getPreferences(activity.getApplicationContext()).getBoolean(AppConstants.emptyCheckedKey, false));
        chkBox.setOnClickListener(new SelectAllClickListener(this));
        activity.spinnerLabels[0] = activity.getString(R.string.all);
        activity.worker = new SessionController(activity);

        // The activity is passed as the handler's Callback, so messages the worker sends to this
        // handler are handled by the activity.
        Handler handler = new Handler(activity);
        activity.worker.addListener(handler);
        // The listener is added before handleEvent so that messages produced while the intent is
        // processed already reach the activity.
        activity.worker.handleEvent(1, activity.getIntent());

        activity.listAdapter = new DsoSelectionAdapter(activity);
        activity.setListAdapter(activity.listAdapter);

        activity.spinnerView = (Button)activity.findViewById(R.id.spinner);
        activity.spinnerView.setOnClickListener(new ConstellationClickListener(this));

        activity.updateButton = (Button)activity.findViewById(R.id.qbtnfilter);
        activity.updateUpdateButton();
        activity.updateButton.setOnClickListener(new UpdateOrSettingsClickListener(this));
        // With popup menus the top and item popups are built. Otherwise the list gets a context menu.
        if (AppState.usePopupMenus)
        {
            activity.buildTopMenu();
            activity.buildItemMenu();
        }
        else
        {
            activity.registerForContextMenu(activity.getListView());
        }

        View chartView = activity.findViewById(R.id.sky_view);
        // The layout may not contain a sky view; in that case the chartView field is left as it
        // was.
        if (chartView != null)
        {
            activity.chartView = (SkyView)chartView;
        }

        activity.updateChart();
    }

    final QueryListActivity activity;
}
