package com.fendavel.dsoplannerfree;

class SkyRefreshTask implements Runnable
{

	final SkyActivity owner;
	
	SkyRefreshTask(SkyActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{		
		// Reschedules itself only while orientation is active and auto refresh is on. The delay is
		// 1000 ms per unit of the auto GoTo period setting, so 2.5 gives 2500 ms.
		if(owner.sensorsRegistered && AppSettings.isStarChartAutoUpdate(owner.getApplicationContext()))
		{
			owner.mainHandler.postDelayed(this, (int) (1000.0 * AppSettings.getAutoScopeGoTimePeriod(owner.getApplicationContext())));
			if(ScopeController.getInstance().isConnected())
      {
        ScopeController.getInstance().sendBusyWarning();
      }
		}
	}
}
