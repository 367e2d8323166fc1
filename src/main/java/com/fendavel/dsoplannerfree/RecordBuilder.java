/*
 * Turns a map of string fields into an ObservationRecord. Unless forceNew is set, buildRecord
 * first tries to return the stored record matching the id field. Otherwise it parses the date into
 * milliseconds, either as "year monthname day hh:mm" or as a dotted date with a separate time
 * field. It then cleans the name, info and subinfo fields, removes those keys and passes the
 * remaining entries to the owning ResultParser. If the parser returns a SkyObject, that object's
 * number, subtype and name fill the record; otherwise 0, 20 and the subinfo text are used.
 */
package com.fendavel.dsoplannerfree;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RecordBuilder
{
    
    final ResultParser owner;
    
    private Map params;
    
    public RecordBuilder(ResultParser bcgbcg1, Map map)
    {
        this.owner = bcgbcg1;
        
        // buildRecord removes keys from this copy, so the caller's map keeps them.
        params = new HashMap(map);
    }
    
    /**
     * Splits on every '.' and keeps empty pieces: "1..2" gives [1, "", 2], "a.b." gives [a, b,
     * ""], ".a" gives ["", a], and "" gives an empty list because the loop never runs.
     */
    private List splitPath(String path)
    {
        List parts = new ArrayList();
        
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < path.length(); i++)
        {
            if (path.charAt(i) != '.')
            {
                current.append(path.charAt(i));
            }
            else
            {
                parts.add(current.toString());
                current = new StringBuilder();
            }
            if (i == path.length() - 1)
            {
                parts.add(current.toString());
            }
            
        }
        
        return parts;
    }
    
    public ObservationRecord buildRecord(boolean forceNew, boolean highlightObservation)
    {
        String idString = ((String) params.get(AppConstants.KEY_ID));
        int idValue = -1;
        try
        {
            // A missing id throws NullPointerException on replace and a non-numeric id fails
            // parseInt; both are caught and leave -1, which skips the store lookup.
            idValue = Integer.parseInt(idString.replace("\n", "").trim());
        }
        catch (Exception e)
        {
        }
        
        ObservationRecord persisted = null;
        if (idValue != -1 && !(forceNew))
        {
            ObjectStore store = new ObjectStore();
            
            ErrorLog errors = new ErrorLog();
            
            store.open(errors);
            
            if (!(errors.hasErrors()))
            {
                persisted = store.findById(idValue);
                
                // The store is closed before the result is checked; an id the store does not hold
                // falls through and a record is built from the fields.
                store.close();
                
                if (persisted != null)
                {
                    return persisted;
                }
                
            }
            
        }
        
        // The date entry must be present, because trim is called on it unconditionally.
        String dateValue = ((String) params.get(AppConstants.KEY_DATE)).trim();
        
        // The current time is the fallback when the first date format fails to parse.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        
        // Format: <year> <month name> <day> <hour>:<minute>
        if (dateValue.matches("[0-9]+[ ]+[a-zA-Z]+[ ]+[0-9]+[ ]+[0-9]+[\\:]+[0-9]+"))
        {
            String[] tokens = dateValue.split(" ");
            
            List list = new ArrayList();
            
            for (String t : tokens)
            {
                // Runs of spaces are allowed by the pattern, and split(" ") turns them into empty
                // tokens, which are dropped here.
                if (!("".equals(t)))
                {
                    list.add(t);
                }
                
            }
            
            String[] months = new String[] { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
            
            int year = 0;
            int month = -1;
            int day = 0;
            int hour = 0;
            int minute = 0;
            
            boolean error = false;
            try
            {
                year = Integer.parseInt((String) list.get(0));
                
                try
                {
                    month = -1;
                    String v = (String) list.get(1);
                    // Month names must match the English name exactly, case included; a lowercase
                    // name leaves -1 and sets error. The index i is already zero-based, as
                    // Calendar.MONTH expects.
                    for (int i = 0; i < months.length; i++)
                    {
                        if (months[i].equals(v))
                        {
                            month = i;
                            break;
                            
                        }
                        
                    }
                    
                }
                catch (Exception e)
                {
                    month = -1;
                }
                
                day = Integer.parseInt((String) list.get(2));
                
                String time = (String) list.get(3);
                
                // The pattern accepts several colons, as in "21::30"; split then gives an empty
                // minute string, parseInt throws, and error keeps the current time.
                String[] parts = time.split(":");
                
                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
                
                if (month == -1)
                {
                    error = true;
                }
                
            }
            catch (Exception e)
            {
                error = true;
            }
            
            if (!(error))
            {
                // Only year through minute are set, so seconds and milliseconds keep their current
                // values. Calendar is lenient by default, so a day of 40 rolls into the next month
                // instead of failing.
                Calendar datetime = Calendar.getInstance();
                datetime.set(Calendar.YEAR, year);
                datetime.set(Calendar.MONTH, month);
                datetime.set(Calendar.DAY_OF_MONTH, day);
                datetime.set(Calendar.HOUR_OF_DAY, hour);
                datetime.set(Calendar.MINUTE, minute);
                
                timeInMillis = datetime.getTimeInMillis();
                
            }
            
        }
        else
        {
            
            Calendar date = Calendar.getInstance();
            
            String dateString = dateValue;
            
            if (dateString != null)
            {
                // Spaces are removed before splitting, so "5 . 3 . 12" becomes [5, 3, 12].
                dateString = dateString.replaceAll(" ", "");
                
                dateString = dateString.replace("\n", "");
                
                List dateParts = splitPath(dateString);
                
                // Any part count other than three leaves today's date in place.
                if (dateParts.size() == 3)
                {
                    
                    String yearString = (String) dateParts.get(0);
                    
                    int year = AppSettings.parseClamped(yearString, 0, 0, 10000);
                    
                    // Values below 100 get 2000 added, so 99 becomes 2099.
                    if (year < 100)
                    {
                        year += 2000;
                        
                    }
                    
                    String monthString = (String) dateParts.get(1);
                    int month = AppSettings.parseClamped(monthString, 1, 1, 12);
                    
                    String dayString = (String) dateParts.get(2);
                    
                    int day = AppSettings.parseClamped(dayString, 1, 1, 31);
                    
                    date.set(Calendar.YEAR, year);
                    // Calendar months are zero-based, so a parsed 3 is stored as 2.
                    date.set(Calendar.MONTH, month - 1);
                    date.set(Calendar.DAY_OF_MONTH, day);
                }
                
            }
            
            String timeString = (String) params.get(AppConstants.KEY_TIME);
            if (timeString != null)
            {
                timeString = timeString.replace("\n", "").trim();
                
                // A time entry that is present needs three colon-separated parts, because parts[2]
                // is read unconditionally; without a time entry, the hour, minute and second stay
                // at their current values.
                String[] parts = timeString.split(":");
                
                int hour = AppSettings.parseClamped(parts[0], 0, 0, 24);
                int minute = AppSettings.parseClamped(parts[1], 0, 0, 60);
                int second = AppSettings.parseClamped(parts[2], 0, 0, 60);
                
                date.set(Calendar.HOUR_OF_DAY, hour);
                date.set(Calendar.MINUTE, minute);
                date.set(Calendar.SECOND, second);
            }
            
            timeInMillis = date.getTimeInMillis();
            
        }
        
        String name = ((String) params.get(AppConstants.KEY_NAME));
        
        // This check runs after the store lookup, so a stored record is still returned when the
        // name entry is missing.
        if (name == null)
        {
            return null;
        }
        
        String logData = (String) params.get(AppConstants.KEY_INFO);
        
        if (logData == null)
        {
            logData = "";
        }
        else
        {
            logData = logData.replace("\n", "").trim();
        }
        
        String subInfo = (String) params.get(AppConstants.KEY_SUBINFO);
        
        if (subInfo == null)
        {
            subInfo = "";
        }
        else
        {
            subInfo = subInfo.replace("\n", "").trim();
        }
        
        // These keys are removed so that the parser receives only the remaining entries.
        params.remove(AppConstants.KEY_INFO);
        params.remove(AppConstants.KEY_NAME);
        params.remove(AppConstants.KEY_TIME);
        params.remove(AppConstants.KEY_DATE);
        params.remove(AppConstants.KEY_ID);
        params.remove(AppConstants.KEY_SUBINFO);
        
        Object result = owner.parseResult(params, new StoreError(), forceNew, highlightObservation);
        
        if (result instanceof SkyObject)
        {
            SkyObject object = (SkyObject) result;
            
            // For a sky object, its name takes the place of the subinfo text.
            return new ObservationRecord(object.getNumber(), object.getSubtype(), 0, 0, timeInMillis, name, logData, object.getName());
        }
        else
        {
            return new ObservationRecord(0, 20, 0, 0, timeInMillis, name, logData, subInfo);
        }
        
    }
    
}
