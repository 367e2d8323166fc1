/*
 * Worker task that sets the driver's target and then starts a GoTo, holding the driver's lock so
 * no other task locking on it can interleave.
 */
package com.fendavel.dsoplannerfree;

class SlewRunnable implements Runnable
{   
  final ScopeController controller;
  final DoublePair position;
  
  SlewRunnable(ScopeController controller, DoublePair position)
  {
    this.controller = controller;
    this.position = position;
  }
  
  @Override
  public void run()
  {
    synchronized(controller.scope)
    {
      controller.scope.setTarget(position.ra, position.dec);
      controller.scope.gotoTarget();
    }
  }
}
