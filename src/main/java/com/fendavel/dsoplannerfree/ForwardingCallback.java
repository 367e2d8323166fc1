/*
 * Relays each received string to the StatusListener as a status and then signals completion; with
 * a null owner the value is dropped.
 */
package com.fendavel.dsoplannerfree;

final class ForwardingCallback implements ValueListener {
    final StatusListener owner;

    ForwardingCallback(StatusListener owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(String s) {
        if (owner != null) {
            owner.onStatus(s);
            owner.onComplete();
        }
    }
}
