/*
 * Applies a choice picked from a list to an item: the chosen index selects a string from choices,
 * which becomes the item's label, and the text view is then refreshed from the item.
 */
package com.fendavel.dsoplannerfree;

class ChoiceCallback implements ValueListener
{
    final EquinoxDialogClickListener owner;
    final String[] choices;

    ChoiceCallback(EquinoxDialogClickListener owner, String[] choices)
    {
        this.owner = owner;
        this.choices = choices;
    }

    @Override
    public void onValue(String which)
    {
        int x = AppSettings.parseClamped(which, 0, 0, 1000);
        owner.outer.item.setLabel(choices[x]);

        // setLabel is followed by isEnabled, so item types that parse and commit their text there,
        // as DoubleValue does, have updated their value before getLabel reads it.
        owner.outer.item.isEnabled();
        owner.textView.setText(owner.outer.item.getLabel());
    }
}
