package com.fendavel.dsoplannerfree;

/**
 * Class to implement StringCallback interface
 * Instances of this class are called with the selected string when the dialog is closed
 *
 */
class ItemSelectCallback implements ValueListener
{

    final SetupHandler owner;

    ItemSelectCallback(SetupHandler owner)
    {
        this.owner = owner;
    }

    /**
     * Called with value of item selected
     * Finds index in field of view labels and sets label fov accordingly
     * @param value selected label
     */
    @Override
    public void onValue(String value)
    {
        int index = -1;
        // search value in list of fov labels
        for(int i = 0; i < owner.owner.fovLabels.length; i++)
        {
            if(owner.owner.fovLabels[i].equals(value))
            {
                index = i;
                break;
            }
        }
        if(index != -1)
            owner.owner.fovSelector.setValue(SkyActivity.fovValues[index]);
    }
}
