/*
 * Thread running the given Runnable while holding a ScopeController reference.
 */
package com.fendavel.dsoplannerfree;

class NamedWorkerThread extends Thread {
    final ScopeController owner;

    public NamedWorkerThread(ScopeController scopeController, Runnable r) {
        super(r);
        owner = scopeController;
    }
}
