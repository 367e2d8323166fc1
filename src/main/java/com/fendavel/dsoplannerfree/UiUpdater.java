/*
 * Runnable that passes its stored target, cast to ObjectDao, to the SearchController's runExport.
 * A target of any other type throws ClassCastException when run.
 */
package com.fendavel.dsoplannerfree;

class UiUpdater implements Runnable
{
    final SearchController      exporter;
    final Object            target;


    UiUpdater(SearchController exporter, Object target)
    {
        this.exporter = exporter;
        this.target = target;
    }


    @Override
    public void run()
    {
        exporter.runExport((ObjectDao) target);
    }
}
