package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import com.fendavel.dsoplannerfree.scope.MountStandIn;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mount connection: connect over Bluetooth, GoTo, and the position poll that the chart shows. */
@RunWith(RobolectricTestRunner.class)
public class TelescopeTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void connectGoToAndPollThePosition() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppState.setContext(app);
        // the manager is a process singleton whose handler holds the main looper of the test that made it
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Robolectric hands every RFCOMM request the same socket: wire the mount to its streams
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // each command comes from a new worker thread: a Java pipe reports "Write end dead" once the
        // last writer ended, where a socket would just wait for the next command
        InputStream commands = new FilterInputStream(shadowOf(socket).getOutputStreamSink()) {
            @Override
            public int read() throws IOException {
                while (true) {
                    try {
                        return super.read();
                    } catch (IOException e) {
                        if (!"Write end dead".equals(e.getMessage()) && !"Pipe broken".equals(e.getMessage()))
                            throw e;
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException stop) {
                            throw e;
                        }
                    }
                }
            }
        };
        MountStandIn mount = new MountStandIn(commands, shadowOf(socket).getInputStreamFeeder(), false);
        Thread mountThread = new Thread(mount);
        mountThread.setDaemon(true);
        mountThread.start();
        double[] polled = new double[2];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                polled[0] = intent.getDoubleExtra(AppConstants.EXTRA_RA, -1);
                polled[1] = intent.getDoubleExtra(AppConstants.EXTRA_DEC, -1);
            }
        }, new IntentFilter(AppConstants.ACTION_SLEW));

        ScopeController scope = ScopeController.getInstance();
        scope.connect(device, 0); // Celestron, 16-bit
        // the driver gets the socket's stream when the reader is made, just after the connected flag is set
        waitFor(() -> scope.isConnected() && scope.listener != null);

        // GoTo M42 (J2000): the mount gets the place of date
        scope.slewTo(5.588, -5.39);
        DoublePair ofDate = StringDecoder.toCurrentEpoch(5.588, -5.39, Calendar.getInstance());
        waitFor(() -> Math.abs(mount.ra - ofDate.ra) < 0.001);
        assertEquals(ofDate.dec, mount.dec, 0.01);

        // the poll reads the mount and broadcasts its J2000 place
        waitFor(() -> {
            scope.sendBusyWarning();
            return polled[0] > 0;
        });
        assertEquals(5.588, polled[0], 0.001);
        assertEquals(-5.39, polled[1], 0.01);

        // disconnect closes the socket; the reader then ends on the dropped link and clears the state
        scope.disconnect();
        assertFalse(socket.isConnected());
        shadowOf(socket).getInputStreamFeeder().close();
        waitFor(() -> !scope.isConnected());
    }
}
