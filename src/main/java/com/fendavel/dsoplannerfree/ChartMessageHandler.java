/*
 * Applies chart loading messages to a SkyView. msg.arg1 picks the action: some codes only redraw
 * or track loading state, others carry object lists in a Pair's first element, which are filtered
 * by a magnitude limit computed from the current field of view before being stored on the view.
 * Most branches end in invalidate so the new data is drawn.
 */
package com.fendavel.dsoplannerfree;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class ChartMessageHandler extends Handler {
    final SkyView view;

    ChartMessageHandler(SkyView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 22, 20 and 21 are tested before redrawRequested, so they still work while a redraw
        // is pending; in that state every other message is dropped and clearObjectLists runs
        // instead.
        if (msg.arg1 == 22) {
            view.invalidate();

        } else if (msg.arg1 == 20) {
            // renderMode counts pending loads: two 20 messages followed by one 21 leave it at 1,
            // so the loading line stays until the count returns to 0.
            view.renderMode++;
            view.overlayRenderer
                    .setLine(
                            view.getContext().getString(
                                    R.string.loading),
                            0);

        } else if (msg.arg1 == 21) {

            view.renderMode--;

            if (view.renderMode == 0) {
                view.overlayRenderer.setLine("",
                        0);

            }
        } else if (view.redrawRequested) {

            view.clearObjectLists();

        } else if (msg.arg1 == 1) {

            Pair result = (Pair) msg.obj;
            // Bright stars and moon objects exclude each other: code 1 empties moonObjects and
            // code 5 empties brightStars.
            double minBright = new DefaultScaleFunction().forward(CelestialPoint.getFov());
            view.brightStars = SkyView
                    .filterByMagnitudeStrict(
                            (List) result.first, minBright);

            view.moonObjects = new ArrayList<>();
            // Force redraw
            view.invalidate();
        } else if (msg.arg1 == 8) {
            Pair constellations = (Pair) msg.obj;

            view.constellations = (List) constellations.first;
            // Force redraw
            view.invalidate();
        } else if (msg.arg1 == 9) {
            Pair points = (Pair) msg.obj;
            view.milkyWayPoints = (List) points.first;
            view.invalidate();

        } else if (msg.arg1 == 5) {
            Pair result = (Pair) msg.obj;

            double bright = new ScaleFunction().forward(CelestialPoint.getFov());
            view.moonObjects = SkyView
                    .filterByMagnitudeStrict(
                            (List) result.first, bright);
            view.brightStars = new ArrayList<>();
            // Redraw
            view.invalidate();
        } else if (msg.arg1 == 3) {
            Pair result = (Pair) msg.obj;
            // Each object kind has its own mapping from field of view to limit and its own filter
            // variant (strict, plain or loose).
            double bright = new PowerLawMapping().forward(CelestialPoint.getFov());
            view.cometObjects = SkyView
                    .filterByMagnitudeStrict(
                            (List) result.first, bright);

            view.invalidate();
        } else if (msg.arg1 == 4) {
            Pair result = (Pair) msg.obj;
            double bright = new StepRule().forward(CelestialPoint.getFov());
            view.asteroids = SkyView
                    .filterByMagnitude(
                            (List) result.first, bright);

            view.invalidate();
        } else if (msg.arg1 == 7) {
            Pair result = (Pair) msg.obj;
            double bright = new StepFunction().forward(CelestialPoint.getFov());
            view.minorPlanets = SkyView
                    .filterByMagnitudeLoose(
                            (List) result.first, bright);

            view.invalidate();
        } else {
            synchronized (view) {
                // Any other code swaps in the pinned objects and user lines under a lock on the
                // view; if either snapshot is missing nothing changes and no redraw happens. Both
                // are then nulled, so each snapshot is applied only once.
                if (view.listenerRegistry.labelSnapshot == null
                        || view.listenerRegistry.lineSnapshot == null) {
                    return;
                }

                view.pinnedObjects = view.listenerRegistry.labelSnapshot;
                view.userLines = view.listenerRegistry.lineSnapshot;
                view.listenerRegistry.labelSnapshot = null;
                view.listenerRegistry.lineSnapshot = null;

            }
            // Redraw
            view.invalidate();
        }

    }

}
