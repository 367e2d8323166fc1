package com.fendavel.dsoplannerfree;

import android.content.Intent;

import java.util.Calendar;

class ShareIntentTask implements Runnable {
    final ScopeController owner;

    ShareIntentTask(ScopeController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DoublePair c;

        // Only the position read is done under the scope lock. The mode check below reads without
        // it.
        synchronized (owner.scope) {
            c = owner.scope.getCurrentPosition();
        }

        // Without a position, a message is sent and no broadcast goes out.
        if (c == null) {
            owner.sendMessage(ScopeController.MSG_NO_POSITION);
            return;
        }

        // Mode 1: the scope gives coordinates of date, precessed back to J2000 for the chart.
        // Other modes pass them through unchanged.
        if (owner.scope.getEpochMode() == 1)
            c = StringDecoder.precess(c.ra, c.dec, Calendar.getInstance());
        else
            c = new DoublePair(c.ra, c.dec);

        Intent intent = new Intent(AppConstants.ACTION_SLEW);
        intent.putExtra(AppConstants.EXTRA_RA, c.ra);
        intent.putExtra(AppConstants.EXTRA_DEC, c.dec);
        owner.broadcastManager.sendBroadcast(intent);
    }
}
