package com.fendavel.dsoplannerfree;

import com.fendavel.dsoplannerfree.sky.ExpansionFile;
import com.fendavel.dsoplannerfree.sky.SkyFrame;

/**
 * The SkyFrame must exist before the ExpansionFile, which receives it; both are stored on the
 * owner.
 */
class InitRunnable implements Runnable {
    final ExpansionPatchTask owner;

    InitRunnable(ExpansionPatchTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.skyFrame = new SkyFrame();

        this.owner.expansionFile = new ExpansionFile(1.0, this.owner.filePath, this.owner.skyFrame,
                MainActivity.encodedConfig);

        // Completion is reported through an ExpansionPatchCallback bound to the same owner.
        this.owner.expansionFile.start(new ExpansionPatchCallback(this.owner));
    }
}
