/*
 * Runner that, when executed, calls startSetup on the object its SetupHandler owner holds.
 */
package com.fendavel.dsoplannerfree;

class StartSetupRunner implements Runner {
    final SetupHandler owner;

    StartSetupRunner(SetupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        owner.owner.startSetup();
    }
}
