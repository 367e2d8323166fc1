/*
 * Wraps one file download through the system DownloadManager, with onFinished left for subclasses
 * to implement. The constructor fixes the remote uri and the local destination fileUri. start
 * checks the network policy against the connected networks, refuses when a matching download is
 * already queued, deletes any old file and enqueues the request. Messages for the user are posted
 * as ToastRunnable objects to the handler given at construction, and they are dropped when that
 * handler is null.
 */
package com.fendavel.dsoplannerfree;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

public abstract class DownloadTask {
    Handler handler;
    Context context;
    String url = "";
    String title = "";
    String fileName = "";
    String filePath = "";
    String description = "";
    long totalSize = 0L;
    long fileTimestamp;
    
    /**
     * Policy 1, the default, requires a connected wifi network and limits the request to wifi.
     * Policy 3 accepts wifi or the other network type, and any other value skips the network
     * check.
     */
    private int networkPolicy = 1;
    
    Uri uri;
    Uri fileUri;
    
    /**
     * wifiTypeName and otherTypeName are compared case-insensitively with
     * NetworkInfo.getTypeName() in hasWifi and hasOtherNetwork.
     */
    private final static String wifiTypeName = StringDecoder.decode("z6w6", 91);
    private final static String otherTypeName = StringDecoder.decode("*eEfO<", 67);
    
    /**
     * Constructs new DownloadTask 
     * @param handler Handler which receives messages sent via postMessage() method
     * @param url File URL
     * @param description File description
     * @param title Title of the downloaded file
     * @param fileName File name of the downloaded file
     * @param filePath File path of the downloaded file
     */
    public DownloadTask(Context context, Handler handler, String url, 
                        String description, String title, 
                        String fileName, String filePath, 
                        long totalSize, long fileTimestamp) {
        this.handler = handler;
        this.context = context;
        this.url = url;
        this.uri = Uri.parse(url);
        this.title = title;
        this.fileName = fileName;
        this.filePath = filePath;
        this.totalSize = totalSize;
        this.fileTimestamp = fileTimestamp;
        // fileUri is derived once from filePath here, so later changes to filePath do not update
        // it.
        File file = new File(this.filePath);                                                                                                  
        this.fileUri = Uri.fromFile(file);
        this.description = description;
    }
    
    public abstract void onFinished();
    
    public boolean fileExists() {
        File file = new File(this.filePath);
        return file.exists();
    }
    
    public long getTotalSize() {
        return totalSize;
    }
    
    public void setNetworkPolicy(int policy) {
        this.networkPolicy = policy;
    }
    
    /**
     * Replaces the source used by start and by isDownloadInProgress, while url keeps its old
     * value.
     */
    public void setUri(String uri) {
        this.uri = Uri.parse(uri);
    }
    
    /**
     * Initiates file download.
     * 
     * @return an ID for the download, unique across the system. This ID is used to make future calls related to this download
     */
    public long start() {
        // -1 is returned whenever nothing is enqueued: a network check fails, the download is
        // already in progress, or the request cannot be built.
        long downloadId = -1;
        boolean hasWifi = hasWifi();
        boolean hasOtherNetwork = hasOtherNetwork();
        switch(networkPolicy) {
        case 1:
            if(!hasWifi) {
                postMessage(context.getString(R.string.this_download_requires_wifi_network_connection_));
                return downloadId;
            }
            break;
        case 3:
            if(!hasWifi && !hasOtherNetwork) {
                postMessage(context.getString(R.string.this_download_requires_network_connection_));
                return downloadId;
            }
            break;
        }
        if(isDownloadInProgress()) {
            postMessage(context.getString(R.string.the_file_is_already_downloading_));
        }else {
            // delete file, if exists
            File file = new File(filePath);                                                                                                  
            if(file.exists()) {
                file.delete();
            }
            DownloadManager.Request request = null;
            try {
                 // DownloadManager.Request accepts only http and https uris, so any other scheme
                 // returns -1 here without a message.
                 request = new DownloadManager.Request(uri);
            }catch(Exception ex) {
                return downloadId;
            }
            request.setDestinationUri(fileUri);
            request.setTitle(title);
            request.setDescription(description);
            // Under policy 3 the request keeps the download manager's default allowed network
            // types.
            if(networkPolicy == 1) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
        }
        return downloadId;
    }
    
    public boolean isDownloadInProgress() {
        DownloadManager downloadManager = 
                (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        // The status flags are OR-ed, so one query returns every running, paused or pending
        // download it can see.
        query.setFilterByStatus(DownloadManager.STATUS_RUNNING |
                                DownloadManager.STATUS_PAUSED |
                                DownloadManager.STATUS_PENDING);
       Cursor downloadCursor = downloadManager.query(query);
       int colId = downloadCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
       int colUrl = downloadCursor.getColumnIndex(DownloadManager.COLUMN_URI);
       boolean result = false;
       downloadCursor.moveToFirst();
       // A row matches when its local uri equals fileUri or, if it has no local uri yet, when its
       // remote uri equals uri. Once result is true it stays true, so one matching row is enough:
       // rows that are no match, match, no match give true.
       while(!downloadCursor.isAfterLast()) {
           String fileName = downloadCursor.getString(colId);
           if(fileName == null) {
               // try downloading url
               fileName = downloadCursor.getString(colUrl);
               if(fileName != null) {
                   if(result || 
                           uri.toString().equals(fileName)) {
                       result = true;
                   }else {
                       result = false;
                   }
               }
           }else {
               if(result || 
                       fileName.toString().equals(fileUri.toString())) {
                   result = true;
               }else {
                   result = false;
               }
           }
           downloadCursor.moveToNext();
       }
       downloadCursor.close();
       return result;
    }
    
    protected void postMessage(String message) {
        if(handler != null) {
            handler.post(new ToastRunnable(this, message));
        }
    }
    
    private boolean hasWifi() {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connManager.getAllNetworkInfo();
        boolean result = false;
        // Any connected network whose type name matches sets the result to true, and the loop does
        // not stop early.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase(wifiTypeName))
               if (ni.isConnected()) {
                   result = true;
               }
        }
        return result;
    }
    
    private boolean hasOtherNetwork() {
        ConnectivityManager connManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connManager.getAllNetworkInfo();
        boolean result = false;
        // Same scan as hasWifi, run against otherTypeName.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase(otherTypeName))
               if (ni.isConnected()) {
                   result = true;
               }
        }
        return result;
    }
}
