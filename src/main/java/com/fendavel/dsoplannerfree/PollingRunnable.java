package com.fendavel.dsoplannerfree;

/**
 * Wait until the view is ready. Then compute a new view.
 */
class PollingRunnable implements Runnable {
  final SkyView view;
  final boolean newFov;

  PollingRunnable(SkyView view, boolean newFov) {
    this.view = view;
    this.newFov = newFov;
  }

  @Override
  public void run() {
    // A size change marks the view as ready for a new view state.
    if (view.sizeChanged) {
      // Work on a fresh PointRequest object
      PointRequest newViewState = SkyView.captureViewState();
      newViewState.raiseNewPointFlag = true;
      newViewState.newFov = newFov;
      view.startWorkers(newViewState, false, -1);
      // DSS images are requested only within the FOV limit and when they are shown.
      if (CelestialPoint.getFov() <= AppSettings.getMaxFov() && AppSettings.isDssKeyEnabled()) {
        SkyCache.getInstance().request(newViewState, view, view.handler);
      }
    } else {
      // Not ready yet. Check again in 20 ms, giving up after 30 tries.
      view.gestureState++;
      // gestureState doubles as the retry counter; 30 tries of 20 ms poll for about 600 ms before
      // it is reset to 0.
      if (view.gestureState > 30) {view.gestureState = 0;}
      else view.handler.postDelayed(this, 20);
    }
  }
}
