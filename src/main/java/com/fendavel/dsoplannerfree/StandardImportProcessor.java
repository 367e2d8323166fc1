/*
 * load reads a header name, commits the table, then reads objects until the source throws
 * IOException. Each object is cast through castItem and then either inserted or, with
 * mergeDuplicates, used to update rows that share its subtitle. Bad reads are collected in the
 * returned ErrorLog instead of stopping the import; only a failed header read returns early. The
 * end-of-input path closes the source, rebuilds the index and reopens the table. Progress is
 * reported every 100 records, and load is synchronized, so two loads on one instance never
 * interleave.
 */
package com.fendavel.dsoplannerfree;

import java.io.EOFException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Imports objects read from a DataSource into an ObjectDao, optionally merging entries whose
 * catalog subtitle already exists.
 */
class StandardImportProcessor extends ObjectListStore
{
    ObjectDao                               table;
    ImportNotification                          progressListener;
    /**
     * Stays false unless the six-argument constructor sets it.
     */
    private boolean                         mergeDuplicates = false;

    final DatabaseImportService             owner;


    public StandardImportProcessor(DatabaseImportService owner, String name,
                                   Class cls, ObjectDao table,
                                   ImportNotification progressListener)
    {
        super(name, cls);
        this.owner = owner;
        this.table = table;
        this.progressListener = progressListener;
    }

    public StandardImportProcessor(DatabaseImportService owner, String name,
                                   Class cls, ObjectDao table,
                                   ImportNotification progressListener, boolean mergeDuplicates)
    {
        super(name, cls);
        this.owner = owner;
        this.table = table;
        this.progressListener = progressListener;
        this.mergeDuplicates = mergeDuplicates;
    }

    @Override
    public synchronized ErrorLog load(DataSource source)
    {
        try
        {
            // If the header cannot be read, load returns ErrorLog(2, "") before the table is
            // touched.
            this.name = source.readNext();
        }
        catch (IOException e1)
        {
            return new ErrorLog(2, "");
        }

        ErrorLog res = new ErrorLog();
        // The matching table.open happens only in the end-of-input branch, which is the loop's
        // only break.
        table.commit();

        // i is the record number used both in error entries and for progress.
        for (int i = 1; ; i++)
        {
            try
            {
                Object obj;
                // A null read is logged with column i and retried under the same number, so a bad
                // line does not advance i. If record 3's first read returns null, an error for
                // column 3 is logged and the next read is still numbered 3.
                do
                {
                    StoreError line = new StoreError();
                    line.column = i;
                    obj = source.read(line);
                    if (obj != null)
                    {
                        break;
                    }
                    res.addError(line);
                }
                while (true);

                // With itemType null, objects are read and counted but nothing is written.
                if (itemType != null)
                {
                    try
                    {
                        Object item2 = castItem(obj);

                        if (item2 != null)
                        {
                            if (!mergeDuplicates)
                            {
                                table.insert((CatalogObject) item2, res);
                            }
                            else
                            {
                                CatalogObject item3 = (CatalogObject) item2;
                                List found = table.findByCatalog(item3.getSubtitle());

                                // No row with this subtitle exists yet, so the item is inserted as
                                // new.
                                if (found.size() == 0)
                                {
                                    table.insert(item3, res);
                                }
                                else if (table instanceof AdvancedQuery)
                                {
                                    AdvancedQuery table2 = (AdvancedQuery)table;

                                    // Every matching row is overwritten with item3 carrying that
                                    // row's number, so three duplicates produce three updates of
                                    // the same data. If the table is not an AdvancedQuery, the
                                    // record is skipped.
                                    Iterator iter = found.iterator();
                                    while (iter.hasNext())
                                    {
                                        CatalogObject old = (CatalogObject) iter.next();
                                        item3.number = old.number;
                                        table2.update(item3);
                                    }
                                }
                            }
                        }
                    }
                    catch (ClassCastException ex)
                    {
                        // A failed cast is logged as code 3 for record i, and the loop moves on to
                        // the next record.
                        res.addErrorDetailed(3, DatabaseImportService.notificationTag, "", i);
                    }
                }
            }
            catch (IOException ex)
            {
                // EOFException marks the normal end and adds no error; any other IOException is
                // logged as code 2.
                if (!(ex instanceof EOFException))
                {
                    res.addErrorDetailed(2, "", "", i);
                }

                try
                {
                    source.close();
                }
                catch (IOException e)
                {
                    // ignore
                }

                try
                {
                    table.rebuildIndex();
                }
                catch (Exception e)
                {
                    // ignore
                }
                finally
                {
                    // The table is reopened in finally so it comes back even when rebuildIndex
                    // throws.
                    table.open();
                }

                break;
            }

            // With 250 records, progress is reported at 100 and 200, and no call is made for the
            // final count.
            if (i % 100 == 0)
            {
                progressListener.updateProgress(i);
            }
        }

        return res;
    }
}
