package com.fendavel.dsoplannerfree;

class UiUpdater implements Runnable
{
    final DataExporter      exporter;
    final Object            target;


    UiUpdater(DataExporter exporter, Object target)
    {
        this.exporter = exporter;
        this.target = target;
    }


    /**
     * target must be an ObjectDao, or run throws ClassCastException.
     */
    @Override
    public void run()
    {
        exporter.updateUi((ObjectDao) target);
    }
}
