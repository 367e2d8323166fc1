/*
 * Singleton that owns the Bluetooth serial link to a telescope mount and runs its commands on one
 * worker thread at a time. connect() tears down any old link, creates a driver and an RFCOMM
 * socket, and leaves the actual connecting to BluetoothConnectThread; results come back through
 * setConnected and local broadcasts. slewTo and sendBusyWarning start a new NamedWorkerThread only
 * after the previous one has ended, and otherwise show a busy notice at most once per second.
 * broadcastManager is set only in connect(), so sendMessage and setConnected depend on connect()
 * having run first.
 */
package com.fendavel.dsoplannerfree;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fendavel.dsoplannerfree.scope.ScopeDriver;

import java.io.IOException;
import java.util.Calendar;
import java.util.UUID;

/**
 * Controls the telescope connection and sends it commands on a worker thread.
 */
public class ScopeController
{  

  static final String PREFIX_TAG = StringDecoder.decode("$V:3iE|y4=!M4Vyj4(9yg2(q=", 3);
  
  private static final String ACTION_TAG = StringDecoder.decode("____UU_U!____!U___!5___!__5_Z/d+*u/+", 15);
  
  private static final String BUSY_MESSAGE = StringDecoder.decode("+/296rZ*29169x:67U9+|79G&]2|", 48);
  
  private static final String HEADER_TAG = StringDecoder.decode("vtPZMPGPoZetPGetzP9FF9w", 32);
  
  private static final String ABORT_TAG = StringDecoder.decode("7=oJDttDBuG4VJlD", 36);

  static final String SLEW_TAG = StringDecoder.decode(")l&&4|=4L", 4);

  static final String SCOPE_TAG = StringDecoder.decode("x.>1j88j)rY8pp1YjA8pr1uu8u", 18);

  private static final String BUSY_TAG = StringDecoder.decode("U!hD7BB7*1AB((DA7RB(1A!BODS", 35);

  static final String NAME_TAG = StringDecoder.decode("e0}!rTTrQ.]TOO!]rvTO.0T^r", 2);

  static final String MSG_CONNECTED = "Connected to the scope";
  static final String MSG_CONNECTION_FAILED = "Cannot connect to the scope";
  static final String MSG_CONNECT_FAILED = "Cannot open the scope connection";
  static final String MSG_READ_FAILED = "The scope connection was lost";
  static final String MSG_NO_POSITION = "The scope sent no position";

  /** Serial port profile, the usual service of Bluetooth serial adapters on mounts. */
  private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  /**
   * getInstance() returns this object, and the private constructor stops other code from creating
   * more.
   */
  static ScopeController INSTANCE = new ScopeController();

  private BluetoothConnectThread btConnection = null;

  private BluetoothSocket btSocket = null;

  /**
   * Reader thread for the open socket; disconnect() closes it and clears this reference.
   */
  BluetoothReaderThread listener = null;
  
  LocalBroadcastManager broadcastManager;
    
  private NamedWorkerThread worker = null;
  
  ScopeDriver scope;
  
  private boolean connected = false;
  
  /**
   * Time of the last busy notice in epoch milliseconds. slewTo and sendBusyWarning share it to
   * limit notices to one per second.
   */
  long lastToastMillis = 0;
    
  private ScopeController()
  {    
  }

  static ScopeController getInstance()
  {
    return INSTANCE;
  }

  /**
   * Drops any connection, then connects to the device on a new thread with a driver for the scope
   * type (0..4); the outcome comes as a message and an ACTION_SCOPE_STATE broadcast.
   */
  public void connect(BluetoothDevice device, int type)
  {
    // Disconnecting first ensures a repeated connect() never leaves an old socket or reader open.
    disconnect();
    broadcastManager = LocalBroadcastManager.getInstance(AppState.getContext());
    scope = new ScopeDriver(type);
    try
    {
      // This only creates the socket; BluetoothConnectThread opens the connection.
      btSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
      btConnection = new BluetoothConnectThread(this, btSocket);
      btConnection.start();
    }
    catch (IOException | SecurityException e)
    {
      // A failure to create the socket is reported only as a message; the connected flag stays
      // unchanged and no state broadcast is sent.
      broadcastMessage(MSG_CONNECTION_FAILED);
    }
  }

  public void disconnect()
  {
    // Each reference is cleared after it is closed, so calling disconnect() again does nothing
    // further.
    if (listener != null)
    {
      listener.close();
      listener = null;
    }
    if (btSocket != null)
    {
      try
      {
        btSocket.close();
      }
      catch (IOException e)
      {
      }
      btSocket = null;
    }
    btConnection = null;
  }
    
  /**
   * Looks up the broadcast manager from the application context on each call, so it works even
   * before connect() has set broadcastManager.
   */
  public static void broadcastMessage(String text)
  {
    Intent spawn = new Intent(AppConstants.ACTION_SHOW_MESSAGE);
    spawn.putExtra(AppConstants.EXTRA_MESSAGE, text);
    LocalBroadcastManager.getInstance(AppState.getContext()).sendBroadcast(spawn);
  }
  
  public void sendMessage(String text)
  {
    Intent spawn = new Intent(AppConstants.ACTION_SHOW_MESSAGE);
    spawn.putExtra(AppConstants.EXTRA_MESSAGE, text);
    broadcastManager.sendBroadcast(spawn);
  }
  
  public void slewTo(double ra, double dec)
  {
    if(isConnected())
    {
      DoublePair coords = new DoublePair(ra, dec);
      // In epoch mode 1 the coordinates are converted to the current epoch at the present time
      // before they are sent.
      if(scope.getEpochMode() == 1)
      {
        coords = StringDecoder.toCurrentEpoch(ra, dec, Calendar.getInstance());
      }
      // A slew requested while a worker is still alive is dropped, not queued. If the last toast
      // was at 5000 ms, a request at 5600 ms shows no toast and one at 6100 ms shows another.
      if(worker != null && worker.isAlive())
      {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if(currentTime - lastToastMillis > 1000)
        {          
          InputDialog.makeToast(AppState.getContext().getString(R.string.the_scope_is_busy_try_later), AppState.getContext()).show();
          lastToastMillis = currentTime;
        }
      }
      else
      {
        worker = null;
        SlewRunnable task = new SlewRunnable(this, coords);
        worker = new NamedWorkerThread(this, task);
        worker.start();
      }     
    }
  }
    
  /**
   * Synchronized, so a connected flag set on a worker thread is seen by other threads.
   */
  public synchronized boolean isConnected()
  {
    return connected;
  }
  
  /**
   * Every call broadcasts ACTION_SCOPE_STATE, even when the value does not change, so listeners
   * re-read isConnected().
   */
  synchronized void setConnected(boolean yes)
  {
    connected = yes;
    notifyStateChanged();
  }
  
  private void notifyStateChanged()
  {
    Intent note = new Intent(AppConstants.ACTION_SCOPE_STATE);
    broadcastManager.sendBroadcast(note);
  }
 
  public void sendBusyWarning()
  {
    if(isConnected())
    {
      // This uses the same one-per-second throttle as slewTo, but sends the notice as a broadcast
      // message instead of a toast.
      if(worker != null && worker.isAlive())
      {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if(currentTime - lastToastMillis > 1000)
        {
          sendMessage(BUSY_MESSAGE);
          lastToastMillis = currentTime;
        }
      }
      else
      {
        worker = null;
        ShareIntentTask task = new ShareIntentTask(this);
        worker = new NamedWorkerThread(this, task);
        worker.start();
      }      
    }
  }
}
