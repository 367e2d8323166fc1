/*
 * Binder that handles transaction code 1: it checks the interface token, reads an int and two
 * strings, and stores a license state preference on the view's context based on them. Every call
 * returns true, including calls with unknown codes.
 */
package com.fendavel.dsoplannerfree;

import android.os.Binder;
import android.os.Parcel;

class ServiceBinder extends Binder {
    final SkyView view;

    ServiceBinder(SkyView skyView) {
        view = skyView;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // The descriptor comes from the view's decodeAction; enforceInterface throws
        // SecurityException if the parcel's token does not match it.
        String buffer = view.decodeAction(AppConstants.DESCRIPTOR_PREFIX + AppConstants.DESCRIPTOR_SUFFIX);
        // only transaction code 1 is handled
        if (code == 1) {
            data.enforceInterface(buffer);
            int type = data.readInt();
            String key = data.readString();
            String valueStr = data.readString();
            // type + 5 == 6 means type 1, so types 1 and 3 store 1354, type 0 stores 12172, and
            // any other type leaves the preference as it was.
            if (type + 5 == 6 || type == 3) {
                AppSettings.setPref(AppConstants.PREF_LICENSE_STATE, Integer.valueOf(1354), view.getContext());
            } else if (type + 11 == 11) {
                AppSettings.setPref(AppConstants.PREF_LICENSE_STATE, Integer.valueOf(12172), view.getContext());
            }
            Object value = StringDecoder.resolveValue(key, valueStr);
            // A resolved Boolean false stores 1354, after the type branch and regardless of its
            // result.
            if (value != null && (value instanceof Boolean) && !((Boolean) value).booleanValue()) {
                AppSettings.setPref(AppConstants.PREF_LICENSE_STATE, Integer.valueOf(1354), view.getContext());
            }
        }
        return true;
    }
}
