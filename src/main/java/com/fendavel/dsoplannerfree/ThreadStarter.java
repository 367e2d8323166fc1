package com.fendavel.dsoplannerfree;

/*
 * class ThreadStarter - runs a task on a new Thread
 */

class ThreadStarter implements Runnable {

    final DownloadTask owner;
    final Runnable task;

    ThreadStarter(DownloadTask o, Runnable t)
    {
        owner = o;
        task = t;
    }

    /**
     * Each call starts a new thread, so repeated calls can run the task concurrently.
     */
    @Override
    public void run()
    {
        Thread thread = new Thread(task);
        thread.start();
    }

}
