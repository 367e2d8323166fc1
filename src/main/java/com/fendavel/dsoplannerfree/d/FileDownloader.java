/*
 * Base download task: run fetches url into outputFile, reports through a DownloadNotifier and
 * through messages on the handler, then sends a done message. setContext and setHandler must be
 * called before run, as DownloadService.attachTask does. notifier must be set before download is
 * called, because download and showNotification use it. Subclasses override run, showNotification
 * and updateProgress to change the reporting around the shared download loop.
 */
package com.fendavel.dsoplannerfree.d;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fendavel.dsoplannerfree.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.Adler32;

public class FileDownloader implements Runnable {
    private static final String cancelMessage = StringDecoder.decode("?Xb*UXc;|J*Ek::gGEk;", 66);
    private static final String failureMessage = StringDecoder.decode("r}WSO}>'p(ll}l", 58);
    private static final String downloadErrorMessage = StringDecoder.decode("*OO-ON#-1]%-=#w]j", 24);
    private static final String progressText = StringDecoder.decode("7hgM(h#c30M3<eh^etSS", 91);
    private static final String notificationSuffix = StringDecoder.decode("3chgM(h#c", 91);
    private static final String notificationPrefix = StringDecoder.decode("KW5d.U,Yd", 63);
    private static final String notificationTitle = StringDecoder.decode("KGd uG9KM cDFp.DkMuW", 52);
    private static final String doneMessage = StringDecoder.decode("yK>k/KM*V5Ka^/~$~", 43);

    private Handler handler;
    protected Context context;
    protected String url;
    protected File outputFile;
    /**
     * Set by download when the thread is interrupted mid-transfer, and reset at the start of every
     * download call.
     */
    protected boolean cancelled = false;
    protected DownloadNotifier notifier;
    private boolean computeChecksum = false;
    private long checksum;

    protected FileDownloader() {
    }

    public void run() {
        notifier = new DownloadNotifier(context);
        if (download()) {
            postText(doneMessage);
            notifier.showComplete();
        }
        sendDone();
    }

    protected void setHandler(Handler handler) {
        this.handler = handler;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    protected void postText(String text) {
        Message message = new Message();
        // ServiceHandler shows obj as a toast for arg1 1 and calls startNext for arg1 2.
        message.arg1 = 1;
        message.obj = text;
        handler.sendMessage(message);
    }

    protected void sendDone() {
        Message message = new Message();
        message.arg1 = 2;
        handler.sendMessage(message);
    }

    protected boolean download() {
        InputStream input = null;
        cancelled = false;
        Adler32 checksum = new Adler32();
        FileOutputStream output = null;
        try {
            showNotification();
            // A missing network jumps straight to the catch below, which deletes outputFile and
            // shows the failure notification.
            if (!StringDecoder.isNetworkAvailable())
                throw new Exception();
            URL downloadUrl = new URL(url);
            URLConnection connection = downloadUrl.openConnection();
            // Both the connect and each read give up after 60 s and throw, which is handled like
            // any other failure.
            connection.setReadTimeout(60000);
            connection.setConnectTimeout(60000);
            connection.connect();
            input = connection.getInputStream();
            long contentLength = connection.getContentLength();
            output = new FileOutputStream(outputFile);
            byte data[] = new byte[1024];
            long total = 0;
            int progress;
            int oldProgress = 0;
            int count;
            // read returns -1 at end of stream, and a 0 also ends the loop. Interruption is
            // checked once per chunk of up to 1024 bytes.
            while ((count = input.read(data)) > 0) {
                if (Thread.currentThread().isInterrupted()) {
                    cancelled = true;
                    notifier.showInterrupted();
                    break;
                }
                if (computeChecksum)
                    checksum.update(data, 0, count);
                total += count;
                output.write(data, 0, count);
                // Example: 51200 of 102400 bytes gives 50. total is a long, so total*100 does not
                // overflow for large files.
                progress = (int) (total * 100 / contentLength);
                // report progress only in steps of 10 percent
                if (progress - oldProgress >= 10 || progress == 100) {
                    updateProgress(progress);
                    oldProgress = progress;
                }
            }
            output.flush();
        } catch (Exception exc) {
            // Removes the partial file so no truncated download is left behind.
            outputFile.delete();
            postText(downloadErrorMessage);
            notifier.showError(failureMessage);
            return false;
        } finally {
            try {
                input.close();
                output.close();
            } catch (Exception exc2) {
            }
        }
        // A cancelled transfer leaves the loop normally, so its cleanup happens here rather than
        // in the catch.
        if (cancelled) {
            postText(cancelMessage);
            notifier.showInterrupted();
            outputFile.delete();
            return false;
        }
        // The Adler32 value is stored only on success. It stays at its initial value of 1 unless
        // computeChecksum is set.
        this.checksum = checksum.getValue();
        return true;
    }

    protected void showNotification() {
        notifier.showDetailed(notificationTitle, notificationPrefix + outputFile.getName() + notificationSuffix, progressText);
    }

    protected void updateProgress(int progress) {
        notifier.setProgress(progress);
    }

}
