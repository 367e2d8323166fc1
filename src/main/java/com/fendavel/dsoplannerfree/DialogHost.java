package com.fendavel.dsoplannerfree;

/**
 * Holds the settings screen whose dialog a DialogClickListener shows.
 */
class DialogHost {
    final SettingsActivity owner;

    DialogHost(SettingsActivity owner) {
        this.owner = owner;
    }
}
