/*
 * Runs sky-object queries on a background thread and reports each batch to a Handler. Callers
 * enqueue PointRequests, and run opens the data source, then repeatedly takes only the newest
 * request and selects the Quadrant indexes that fall within the view. It builds the results from
 * the cached region map for this type, after evicting regions that are no longer selected, plus
 * fresh queries for regions not yet cached. Each batch is sent with arg1 set to the type; when the
 * queue is empty the thread stops, and on any exit it refreshes the data source.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Background worker thread for sky object queries.
 */

public class QueryThread extends Thread {
	/**
	 * A quadrant's array index is its region id, used as the cache key and as the query argument.
	 */
	Quadrant[] filters;
    static float degToRad = (float) ((float) Math.PI / 180.0F);
    static float radToDeg = 1.0F / degToRad;
    Handler handler;
    /**
     * Guarded by this object's monitor through enqueue and dequeue; dequeue swaps in a new list
     * each time it returns a request.
     */
    private List pendingRequests;
    int type;
    ChartSource dataSource;

    /**
     * Collects one batch and is replaced after each send, so the list handed to the Handler is not
     * changed afterwards.
     */
    ArrayList results;
    UnitProjection geometry;

    public QueryThread(Handler handler,
                       int type,
                       ChartSource dataSource,
                       UnitProjection geometry,
                       Quadrant[] quadrants,
                       boolean flag
    )
    {
        pendingRequests = new ArrayList();
        results = new ArrayList();
        this.handler = handler;
        this.type = type;
        this.dataSource = dataSource;
        this.geometry = geometry;
        filters = quadrants;
    }
/**
 * Каждое новое событие ставится в очередь событий.
 * При выборке берётся только последний запрос,
 * остальные отбрасываются.
 */
    public synchronized void enqueue(PointRequest request)
    {
        pendingRequests.add(request);
    }

    /**
     * Works in three passes: if any pending request has raiseNewPointFlag, every cached
     * CelestialPoint of this type is invalidated once; if any has newFov or clearCache, the cache
     * entry is reset; then the last request is returned and the rest are dropped. A queue [A with
     * newFov, B] therefore resets the cache and returns B.
     */
    public synchronized PointRequest dequeue()
    {
        Map map = cache.getOrCreate(type);
         Iterator iterator = pendingRequests.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            PointRequest searchrequest1 = (PointRequest)iterator.next();
            if(searchrequest1.raiseNewPointFlag)
            {
                // The map is locked here as it is in run, where regions are evicted and stored.
                synchronized(map)
                {
                    Iterator iterator1 = map.entrySet().iterator();
                    do
                    {
                        if(!iterator1.hasNext())
                            break;
                        Iterator iterator2 = ((List)((Map.Entry)iterator1.next()).getValue()).iterator();
                        do
                        {
                            if(!iterator2.hasNext())
                                break;
                            CelestialPoint celestialpoint = (CelestialPoint)iterator2.next();
                            celestialpoint.invalidate();
                        } while(true);
                    } while(true);
                }
                break;
            }
        } while(true);
        iterator = pendingRequests.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            PointRequest searchrequest2 = (PointRequest)iterator.next();
            if(searchrequest2.newFov ||searchrequest2.clearCache)
            {
            	cache.resetEntry(type);
            	break;
            }
        } while(true);
        if(pendingRequests.size() > 0)
        {
            PointRequest req = (PointRequest)pendingRequests.get(pendingRequests.size() - 1);
            pendingRequests = new ArrayList();
            return req;
        }
        else{
            return null;
        }


    }

    public void run(){
    /**
     * arg1 of the sent messages:
     * 20 - start of initialization
     * 21 - the queue is empty, the thread ends
     * otherwise - the object type of the result
     */

        try{
            // Opening before sending arg1 20 means the start message follows a successful open; a
            // failed open goes to the catch with no message.
            dataSource.open();
	    Message message = Message.obtain();
	    message.arg1 = 20;
	    handler.sendMessage(message);		        
 
        do{
            PointRequest searchRequest = dequeue();
            // Once null ends the loop, requests enqueued later are not handled by this thread.
            if (searchRequest == null) {
                	    Message message1 = Message.obtain();
            			message1.arg1 = 21;
            			handler.sendMessage(message1);
            			
                return;
            }

            Set set = new HashSet();
            double zoom = searchRequest.fov * 12.0 / 180.0 / 2.0 * searchRequest.height / searchRequest.width;
            
            if(Math.abs(1.0) > 0.01)
            {
                double scaled = (float)(zoom / 1.0);
            }
            
            // The side ratio is flipped when below 1, so d4 is half the field of view widened by
            // the longer screen direction.
            double d3 = searchRequest.height / searchRequest.width;
            if(d3 < 1.0D)
                d3 = 1.0D / d3;
            
            double d4 = d3 * (searchRequest.fov / 2.0);
            // qCenter is passed to every data-source query and returned with the results; qEdge
            // widens the selection radius.
            double qCenter = geometry.forward(searchRequest.fov);
            double qEdge = geometry.inverse(searchRequest.fov);
            Map map = cache.getOrCreate(type);
            int idx = 0;
            boolean flag = false;

            Quadrant[] quadrants1 = this.filters;

	        int k = quadrants1.length;

            for(int l = 0; l < k; l++)
            {
                Quadrant quadrant = quadrants1[l];
                double cosDist = quadrant.angularCosine(searchRequest.raCenter, searchRequest.decCenter);
                // Only the first quadrant that contains the view centre is added through this
                // test, which the flag enforces.
                if(!flag && quadrant.contains(searchRequest.raCenter, searchRequest.decCenter))
                {
                	
                    set.add(idx);
                    flag = true;
                }
                // The thresholds are cosines: above 181 every quadrant with cosDist over -1 is
                // taken, and above 149 those over -0.3. Otherwise, for a fov of 60 with d4 = 45
                // and qEdge = 5, the bound is cos(50°), about 0.643.
                if(searchRequest.fov > 181.0)
                {
                    if(cosDist > -1.0)
                        set.add(idx);
                }
                else if(searchRequest.fov > 149.0)
                {
                    if(cosDist > -0.3)
                        set.add(idx);
                }
                else
                {
                    double d6 = Math.cos((d4 + qEdge) * degToRad);
                    if(cosDist > d6)
                        set.add(idx);
                }
                idx++;
            }

            boolean flag1 = false;
          
            if((flag1 &= false) && searchRequest.fov < 0.3D && sumRanges(set) > 20000)
                flag1 = true;
            // For type 3, qCenter becomes estimateCost's result, 0.0, before the queries and the
            // reply.
            if(!flag1 && type == 3)
                qCenter = estimateCost(set, searchRequest.fov);
            // Starts as every selected region; cached keys are removed below, leaving only those
            // to query.
            HashSet uncachedRegions = new HashSet(set);
            
            if(flag1)
            {
                ArrayList newEntries;
                for(Iterator iterator2 = set.iterator(); iterator2.hasNext(); results.addAll(newEntries))
                {
                    int j = ((Integer)iterator2.next()).intValue();
                    newEntries = new ArrayList();
                    List list = ((AreaDataSource)dataSource).loadEntriesInArea(j, qCenter, searchRequest.raCenter, searchRequest.decCenter, searchRequest.fov);
                    newEntries.addAll(list);
                }

            } else{
                synchronized(map)
                {
                    // A snapshot of the cached keys: those no longer selected are evicted, and
                    // every remaining entry goes into results.
                    Set toRemove = new HashSet(map.keySet());
                    uncachedRegions.removeAll(toRemove);
                    if(type == 8)
                    {
                    }
                    Iterator staleIterator = toRemove.iterator();
                    do
                    {
                        if(!staleIterator.hasNext())
                            break;
                        int k1 = ((Integer)staleIterator.next()).intValue();
                        if(!set.contains(Integer.valueOf(k1)))
                            map.remove(Integer.valueOf(k1));

                    } while(true);
                    if(type == 8)
                    {
                    }
                    Collection collection;
                    for(Iterator iterator4 = map.entrySet().iterator(); iterator4.hasNext(); results.addAll(collection))
                    {
                        Map.Entry entry = (Map.Entry)iterator4.next();
                        collection = (Collection)entry.getValue();
                       
                    }

                }
                // These queries run without holding the map lock; their lists are stored together
                // with putAll afterwards.
                Iterator iterator6 = uncachedRegions.iterator();
                HashMap entriesMap = new HashMap();
                do
                {
                    if(!iterator6.hasNext())
                        break;
                    int l1 = ((Integer)iterator6.next()).intValue();
                    List entriesList = new ArrayList();
                    
                    List list = dataSource.query(l1, qCenter);

                        entriesList.addAll(list);
                    results.addAll(entriesList);
                    entriesMap.put(Integer.valueOf(l1), entriesList);
                } while(true);
             	if(type == 8)
                {
                }
                synchronized(map)
                {
                    map.putAll(entriesMap);
                }

                cache.endSession(type);
            }
            Message message1 = Message.obtain();
    	    // When results are disabled, an empty list is sent, still with qCenter.
    	    if(!StringDecoder.isResultsEnabled())
    	    {
    	        message1.obj = new Pair(new ArrayList(), qCenter);
    	    }
    	    else{
    	        message1.obj = new Pair(results, qCenter);
    	    }
    		
    		message1.arg1 = type;
    		handler.sendMessage(message1);
    	    results = new ArrayList();  
        }while(true);
        
        } catch (Exception e) {
            // errors end the thread quietly
        } finally {
            // Runs on both a normal end and an error; a failing refresh is ignored, and clearing
            // handler stops any further messages.
            try {
                dataSource.refresh();
            } catch (Exception _ex) {
            }
            handler = null;
        }

    }

    /**
     * Adds thirdOffsets[i + 1] - thirdOffsets[i] for each selected index: offsets 0, 100 and 250
     * with the set {1} give 150. Every index needs a following offset.
     */
    private int sumRanges(Set set)
    {
        int idx = 0;
        for(Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            int i = ((Integer)iterator.next()).intValue();
            int k = ((Integer)AppState.thirdOffsets.get(i)).intValue();
            int first = ((Integer)AppState.thirdOffsets.get(i + 1)).intValue(); 
            idx += first - k;
        }

        return idx;
    }

    private double estimateCost(Set set, double d)
    {   
        return 0.0;
    }

    /**
     * Static, so all QueryThread instances share the same per-type maps.
     */
    static final IntMapCache cache = new IntMapCache();



}
