/*
 * Runs queued FileDownloader tasks in order, each on its own thread. enqueue starts a task at once
 * when no thread is alive. Otherwise the task waits until the running one sends its done message,
 * which ServiceHandler answers by calling startNext.
 */
package com.fendavel.dsoplannerfree.d;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class DownloadService extends Service {
	
	private List queue;
	private Thread thread;
	private Handler handler;
	private final IBinder binder=new DownloadBinder(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		queue=new ArrayList();
		handler=new ServiceHandler(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}
	
	public void enqueue(FileDownloader task) {
		queue.add(task);
		if (thread==null || !thread.isAlive())
			startNext();
	}
	
	final void startNext() {
		if (queue.size()>0) {
			// Context and handler are attached before start because run posts notifications and
			// messages through both.
			thread=new Thread((Runnable)queue.get(0));
			attachTask((FileDownloader)queue.get(0));
			queue.remove(0);
			thread.start();
		}
	}
	
	private void attachTask(FileDownloader task) {
		task.setContext(this);
		task.setHandler(handler);
	}
}
