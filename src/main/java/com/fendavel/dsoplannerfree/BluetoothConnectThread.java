/*
 * Opens a Bluetooth socket on its own thread and then hands the socket to a reader thread stored
 * in the controller. Discovery is cancelled first, then the thread waits 500 ms and calls connect.
 * On success the controller is marked connected and sent MSG_CONNECTED. On an I/O failure it is
 * marked disconnected, a failure broadcast goes out and the socket is closed. A null socket makes
 * run do nothing beyond cancelling discovery.
 */
package com.fendavel.dsoplannerfree;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

class BluetoothConnectThread extends Thread {
	/**
	 * The bluetooth socket.
	 */
	private BluetoothSocket socket;
	ScopeController controller;

	BluetoothConnectThread(ScopeController controller, BluetoothSocket socket) {
		this.controller = controller;
		this.socket = socket;
	}

	@Override
	public void run() {
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		// An ongoing Bluetooth discovery slows down a connection attempt, so it is stopped before
		// connect.
		ba.cancelDiscovery();
		if (socket != null) {
			try {
				sleep(500);
				socket.connect();
			} catch (IOException e) {
				/**
				 * Send a connection failed broadcast.
				 */
				controller.setConnected(false);
				ScopeController.broadcastMessage(ScopeController.MSG_CONNECTION_FAILED);
				try {
					socket.close();
				} catch (IOException ie) {
				}
				return;
			} catch (InterruptedException ex) {
				controller.setConnected(false);
				try {
					socket.close();
				} catch (IOException e) {
				}
				ex.printStackTrace();
				return;
			}
			/**
			 * Socket is ready at this point and the receiver thread can
			 * start reading it
			 */
			controller.setConnected(true);
			controller.sendMessage(ScopeController.MSG_CONNECTED);
			// The reader starts only after connect returned, and it reads from this same socket.
			controller.listener = new BluetoothReaderThread(controller, socket);
			controller.listener.start();
		}
	}
}
