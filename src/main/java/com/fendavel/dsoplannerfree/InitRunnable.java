/*
 * When run, creates a SkyFrame and an ExpansionFile for the owning ExpansionPatchTask, stores both
 * on the owner, and starts the file's work.
 */
package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.licensing.ExpansionFile;
import com.fendavel.dsoplannerfree.licensing.SkyFrame;

class InitRunnable implements Runnable {
    final ExpansionPatchTask owner;

    InitRunnable(ExpansionPatchTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The SkyFrame has to exist before the ExpansionFile, which receives it in its
        // constructor.
        this.owner.skyFrame = new SkyFrame();

        this.owner.expansionFile = new ExpansionFile(1.0, this.owner.context, this.owner.skyFrame,
                MainActivity.decodedLongText);

        // Completion is reported through a PatchLicenseCallback bound to the same owner.
        this.owner.expansionFile.start(new PatchLicenseCallback(this.owner));
    }
}
