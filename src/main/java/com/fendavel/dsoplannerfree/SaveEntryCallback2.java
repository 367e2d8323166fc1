/*
 * Saves the eyepiece dialog's fields into the held entry when a value is confirmed. The name, the
 * note and two clamped numbers are written to holder.item and stored through LocationStore, and
 * then the owner list is refreshed. The separately passed item supplies only the constellation.
 */
package com.fendavel.dsoplannerfree;

import android.widget.EditText;

class SaveEntryCallback2 implements ValueListener {
    final EyepieceDialog dialog;
    final UserObject item;
    final ItemHolder holder;
    
    SaveEntryCallback2(EyepieceDialog dialog, UserObject item, ItemHolder holder) {
        this.dialog = dialog;
        this.item = item;
        this.holder = holder;
    }
    
    @Override
    public void onValue(String value) {
        {
            String name = ((EditText)dialog.findViewById(R.id.ep_name)).getText().toString();
            String note = ((EditText)dialog.findViewById(R.id.ep_note)).getText().toString();
            // In mode 1 the upper bounds passed are 100.0 and 200.0, and in other modes 10000.0
            // for both.
            Double f = AppSettings.parseClamped(((EditText)dialog.findViewById(R.id.ep_f)).getText().toString(),
                                                  0.0, 0.0, dialog.mode == 1 ? 100.0 : 10000.0);
            Double fov = AppSettings.parseClamped(((EditText)dialog.findViewById(R.id.ep_afov)).getText().toString(),
                                                     0.0, 0.0, dialog.mode == 1 ? 200.0 : 10000.0);
            String cons = item.constellation;
            
            holder.item.name = name;
            // Outside mode 1, 2000.0 is added, so a parsed 25 is stored in ra as 2025.0.
            holder.item.ra = dialog.mode == 1 ? f : 2000.0 + f;
            holder.item.dec = dialog.mode == 1 ? fov : 2000.0 + fov;
            holder.item.constellation = cons;
            holder.item.comment = note;
            // The list is refreshed once right after the fields change, and again after the store
            // update and the planet terms reload.
            dialog.owner.refresh();
            LocationStore locStore = new LocationStore();
            locStore.open();
            locStore.update(holder.item);
            locStore.close();
            AppSettings.loadPlanetTerms();
            dialog.owner.refresh();
        }
    }
}
