/*
 * Base for event sources: subclasses implement handleEvent, and results go to registered Android
 * Handlers through sendMessage, which sends one Message per handler unless paused is set.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

abstract 
class EventDispatcher {
	  protected boolean paused = false;
	  private final List listeners;
	  
	  public EventDispatcher()
	  {  		
	      this.listeners = new ArrayList();
	  }
	  
	  
	  public abstract boolean handleEvent(int i, Object obj);	 
	 
	  public void onReset()
	  {
	  }
	  
	  public boolean dispatchEvent(int what){
		  return handleEvent(what,null);
	  }
	  
	  	  
	  public final void addListener(Handler ml)
	  {	    
		  listeners.add(ml);	    
	  }
	  
	  /**
	   * Builds each message with Message.obtain(handler, what, arg1, arg2, obj), so a handler
	   * added twice gets two messages. Nothing is sent while paused is true.
	   */
	  protected final void sendMessage(int i, int j, int k, Object obj)
	  {
	    if((!paused && !listeners.isEmpty()))
	    {
	      for (Handler ml : (List<Handler>) listeners)
	      {
	    	  Message message = Message.obtain(ml, i, j, k, obj);
	    	  if (message != null)
	    		  message.sendToTarget();
	      }
	    }
	    
	  }

	}
