/*
 * Acts on a menu choice for the point held by a DataSource2 owner on the sky screen, received as a
 * string and parsed with AppSettings.parseClamped. Choice 1 shows an unnamed point in the sky view
 * or deletes a named one, choice 0 shows the point's coordinates in a timed dialog, and any other
 * value does nothing.
 */
package com.fendavel.dsoplannerfree;

import android.app.Dialog;

class MenuActionCallback implements ValueListener {
    final SkyActivity activity;
    final DataSource2 owner;

    MenuActionCallback(SkyActivity activity, DataSource2 owner) {
        this.activity = activity;
        this.owner = owner;
    }

    @Override
    public void onValue(String s) {
        switch (AppSettings.parseClamped(s, -1, -2, 1000)) {
            case 1:
                if (owner.isUnnamed()) {
                    // Above 140 site files an upgrade message dialog is shown instead of the view.
                    if (AppSettings.countSiteFiles() > 140) {

                        String msg = activity.getString(R.string.sorry_but_you_have_reached_the_free_version_limit_would_you_like_to_open_google_play_to_purchase_dso_planner_pro_version_);
                        Dialog upgradeDialog = StringDecoder.buildMessageDialog(activity, msg);
                        activity.trackDialog(upgradeDialog).show();

                    } else {
                        // Showing needs the bound service; when it is not bound, the choice does
                        // nothing.
                        if (activity.serviceBound)
                            SkyCache.getInstance().show(
                                    new CelestialPoint(owner.toFile().
                                            latitude, owner.toFile().
                                            longitude),
                                    activity.skyView, activity.skyService);
                    }

                } else {
                    // Invalidating after the delete makes the sky view redraw.
                    owner.delete();
                    activity.skyView.invalidate();
                }

                break;
            case 0:
                NamedLocation to = owner.toFile();
                // The location's latitude and longitude are formatted as the RA and dec lines of
                // the message.
                String ra = ObjectDetailActivity.formatDegrees(to.latitude, 'h', 'm');
                String dec = ObjectDetailActivity.formatDegrees(to.longitude, '°', '\'');
                // An empty name adds no name line.
                String name = "".equals(to.name) ? "" : SkyActivity.NAME_PREFIX + to.name;
                String msg = SkyActivity.RA_PREFIX + ra +
                        "\ndec " + dec + "\nsize 30'\n" + name;
                activity.trackDialog((Dialog) InputDialog.createTimedDialog(activity, msg, 0)).show();
                break;
        }
    }
}
