/*
 * Turns a command string into a number and runs one of five actions on the note edit activity for
 * it: receiver registration, the location, telescope or observatory choice, or tag insertion.
 */
package com.fendavel.dsoplannerfree;

class CommandDispatcher implements ValueListener {
    final NoteEditActivity target;

    CommandDispatcher(NoteEditActivity activity) {
        this.target = activity;
    }

    @Override
    public void onValue(String command) {
        // Any result outside 0 to 4 matches no case, so the call then does nothing.
        switch(AppSettings.parseClamped(command, -1, -2, 1000)) {
            case 0:
                this.target.registerCommandReceiver();
                break;
            case 1:
                this.target.showLocationDialog();
                break;
            case 2:
                this.target.showTelescopeDialog();
                break;
            case 3:
                this.target.openObservatoryPicker();
                break;
            case 4:
                this.target.insertAllTags();
        }

    }
}
