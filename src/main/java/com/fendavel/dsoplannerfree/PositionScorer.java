/*
 * For one object, formats its current altitude and azimuth as text and, if the object is visible,
 * scans the catalog entries for the index with the highest score. The results stay in fields for
 * the caller to read after updatePosition.
 */
package com.fendavel.dsoplannerfree;

class PositionScorer
{
	final ObservationListActivity context;
	SkyObject scoring;
	String altitudeText;
	String azimuthText;
	double bestScore;
	int bestIndex;
	
	public PositionScorer(ObservationListActivity listForm, SkyObject obj)
	{
		this.context = listForm;
		this.bestScore = 0;
		this.bestIndex = 0;
		this.scoring = obj;
	}	
	
	public void updatePosition()
	{
		CelestialPoint copy = scoring.getPositionAt(StringDecoder.currentCalendar(context));
		double dso_alt = StringDecoder.computeAltitude(context.startTime, context.savedValue, copy.rightAscension, copy.declination);
		double dso_az = StringDecoder.computeAzimuth(context.startTime, context.savedValue, copy.rightAscension, copy.declination);
		altitudeText = ObjectDetailActivity.formatDegrees(dso_alt, '\u00B0', '\'');
		azimuthText = ObjectDetailActivity.formatDegrees(dso_az, '\u00B0', '\'');
		
		if (scoring.isVisible())
		{
			// Reset before each scan; strict greater-than keeps the earliest index on ties, and if
			// no score exceeds 0 the index stays 0.
			bestScore = 0;
			bestIndex = 0;
			for (int i = 0; i < AppSettings.getCatalogEntryCount(); i++)
			{
				double fct = AppSettings.getPlanetDistance(i);
				if (AppSettings.isLargeFov(fct))
					continue;
				
				// ratio is the current item height over the entry's value; for example, 60 over 2
				// gives 30.
				double ratio = AppSettings.getCurrentItemHeight()/fct;
				double score = StringDecoder.computeScore(scoring.getMajorArcmin(), scoring.getMinorArcmin(), scoring.getMagnitude(), ratio, scoring.getType());
				if (score > bestScore)
				{
					bestScore = score;
					bestIndex = i;
				}
			}
		}		
	}
}
