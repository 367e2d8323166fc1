/*
 * Reads bytes from a Bluetooth socket on its own thread and feeds them into the controller's scope
 * object, waking threads that wait on that object. The constructor hands the socket's output
 * stream to owner.scope for writing. run then loops on blocking reads until a read fails or the
 * stream ends. At that point it broadcasts a read failure, clears the connected flag and closes
 * the scope.
 */
package com.fendavel.dsoplannerfree;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BluetoothReaderThread extends Thread {

    final ScopeController owner;

    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;

    public BluetoothReaderThread(ScopeController controller, BluetoothSocket socket) {
        owner = controller;
        this.socket = socket;

        // If either stream call throws, the failure is broadcast and connected is cleared. Any stream
        // not yet obtained stays null.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            ScopeController.broadcastMessage(ScopeController.MSG_CONNECT_FAILED);
            controller.setConnected(false);
        }

        this.inputStream = inputStream;
        this.outputStream = outputStream;
        // The scope receives the output stream before the thread is started, so writes can begin
        // while no read is running yet.
        controller.scope.setStream(this.outputStream);
    }

    /** Closes the socket, which ends the read loop. */
    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    public void run() {
        // The buffer is reused on every pass, so only its first bytesRead bytes are new each time,
        // which is why the count goes to feed with it.
        byte[] buffer = new byte[1024];
        int bytesRead;
        
        try {
            while (true) {
                // If the input stream is null after a failed constructor, this throws
                // NullPointerException, which the catch below treats as a read failure.
                bytesRead = inputStream.read(buffer);
                // -1: the connection was closed
                if (bytesRead < 0) {
                    throw new IOException();
                }
                // A zero-length read delivers nothing, so the loop reads again without touching
                // the scope.
                if (bytesRead == 0) {
                    continue;
                }

                // notifyAll must be called while holding the scope's monitor, or it throws
                // IllegalMonitorStateException. Feeding under the same lock lets waiters see the
                // new data once they wake.
                synchronized (owner.scope) {                                      
                    owner.scope.feed(buffer, bytesRead);
                    owner.scope.notifyAll();
                }
            }
        } catch (Exception e) {
            // Every exception ends the loop here, including the one thrown for end of stream and
            // the one a closed socket causes.
            ScopeController.broadcastMessage(ScopeController.MSG_READ_FAILED);
            owner.setConnected(false);
            
            if (owner.scope != null) {
                owner.scope.close();
            }
        }
    }
}
