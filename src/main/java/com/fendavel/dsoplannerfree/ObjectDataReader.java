package com.fendavel.dsoplannerfree;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/*
 * class ObjectDataReader - DataSource that reads data from external files
 */

public class ObjectDataReader implements ChartSource
{

    /**
     * The filter flags below are read once when the reader is built, so later setting changes
     * apply only to a new reader. open() must run before query(), and refresh() closes both files.
     */
    RandomAccessFile objectFile;    // fetches magnitude, type, etc.
    RandomAccessFile stringFile;    // fetches name

    // Properties saved from filter settings, while they don't change
    boolean showGalaxies = AppSettings.isGraphGx();
    boolean showOpenClusters = AppSettings.isGraphOc();
    boolean showGlobularClusters = AppSettings.isGraphGc();
    boolean showNebulae = AppSettings.isGraphNeb();
    boolean showPlanetaryNebulae = AppSettings.isGraphPn();
    boolean showDarkNebulae = AppSettings.isGraphDn();
    boolean showSupernovaRemnants = AppSettings.isGraphSnr();
    boolean showGalaxyClusters = AppSettings.isGraphCg();
    boolean showStars = AppSettings.isGraphStar();
    boolean showMilkyWay = AppSettings.isGraphHii();
    boolean showAsterisms = AppSettings.isGraphAst();
    boolean showOther = AppSettings.isGraphOcneb();
    boolean showCustom = AppSettings.isGraphGxycld();
    boolean includeUnmeasured = AppSettings.isGraphZeroMag();

    boolean fovNarrow = CelestialPoint.getFov() < AppSettings.getGraphZeroMagFov();
        // zero magnitude objects are kept only if fovNarrow and includeUnmeasured are true
    boolean layerVisible = AppSettings.isLayerVisible();
    double layerThreshold = AppSettings.getLayerThreshold();

    /*
     * public void open() throws FileNotFoundException;
     * open the required resources
     */

    @Override
    public void open() throws FileNotFoundException
    {
        objectFile = new RandomAccessFile(AppState.firstDataFile, "r");
        stringFile = new RandomAccessFile(AppState.secondDataFile, "r");
    }

    /*
     * public List query(int starCat, double maxMag) throws IOException
     * query for a range of objects
     */

    @Override
    public List query(int starCat, double maxMag) throws IOException
    {
        List<CatalogObject> result;    // the objects of the range that pass the filter settings

        result = new ArrayList<CatalogObject>();
        // Catalog starCat spans entries from its offset up to the next catalog's offset, so the
        // offsets list needs an entry at starCat + 1.
        int first = (Integer) AppState.firstOffsets.get(starCat);
        int length = (Integer) AppState.firstOffsets.get(starCat + 1) - first;
        // With the layer hidden and maxMag 0 nothing is read and the list comes back empty.
        if (maxMag != 0.0 || layerVisible)
        {
            for (int id = 0; id < length; ++id)
            {
                CatalogObject object;          // a sky object entry
                double ra;                      // right ascension
                double dec;                     // declination
                double magnitude;               // magnitude of this object
                double majorSize;               // size, one axis
                double minorSize;               // size, other axis
                byte type;                      // type code
                int idIndex;                    // id index code
                int newId;                      // id code
                int constNumber;                // index of constellation
                int boundaryCleared;            // reference value stored with the object
                int ywIndex;                    // index into strings file, to get the name
                String name;                    // object's name

                // Each entry is 33 bytes long
                objectFile.seek((id + first) * 33);
                // Record layout, read in this order: five floats (20 bytes), three bytes, a short
                // (2) and two ints (8), 33 bytes in all.
                ra = objectFile.readFloat();
                dec = objectFile.readFloat();
                magnitude = objectFile.readFloat();
                majorSize = objectFile.readFloat();
                minorSize = objectFile.readFloat();
                type = objectFile.readByte();
                idIndex = objectFile.readByte();
                // The id index is stored unsigned: a read of -1 becomes 255, giving 0 to 255.
                if (idIndex < 0)
                {
                    idIndex += 256;
                }
                // A signed byte plus 10000 gives ids 9872 to 10127.
                newId = objectFile.readByte() + 10000;
                constNumber = objectFile.readShort();
                boundaryCleared = objectFile.readInt();
                ywIndex = objectFile.readInt();
                // ywIndex is a byte offset into the name file, where readUTF reads a
                // length-prefixed modified UTF-8 string.
                stringFile.seek(ywIndex);
                name = stringFile.readUTF();
                if (name == null)
                {
                    name = "";
                }

                // Ignore filtered objects
                if (layerVisible)
                {
                    // In layer mode maxMag is ignored; a visible object with a magnitude, or an
                    // unmeasured one when allowed, must still pass isInLayer, with an unknown
                    // magnitude passed as NaN.
                    if ((magnitude != 0.0 || (includeUnmeasured && fovNarrow))
                            && isTypeVisible(type))
                    {
                        if (!StringDecoder.matchesFilter(majorSize, minorSize,
                                magnitude == 0.0 ? Double.NaN : magnitude, layerThreshold, 0, type))
                            continue;
                    }
                    else
                    {
                        continue;
                    }
                }
                else
                {
                    // Otherwise magnitude must not exceed maxMag; zero-magnitude objects pass that
                    // test but are kept only when includeUnmeasured and the field is narrow.
                    if (magnitude <= maxMag && isTypeVisible(type))
                        ;
                    else
                        continue;
                    if (magnitude != 0.0 || (includeUnmeasured && fovNarrow))
                        ;
                    else
                        continue;
                }

                // Add the object; zero values mean unknown
                {
                    object = new CatalogObject(newId, (short) constNumber, ra, dec,
                            StringDecoder.computeConstellation(ra, dec), type, "",
                            majorSize == 0.0 ? Double.NaN : majorSize,
                            minorSize == 0.0 ? Double.NaN : minorSize,
                            magnitude == 0.0 ? Double.NaN : magnitude,
                            idIndex, name, name, "");
                    object.resolveType();           // transform type code to something more generic
                    object.reference = boundaryCleared;
                    result.add(object);
                }
            }
        }
        return result;
    }

    /*
     * private boolean isTypeVisible(int type)
     */

    private boolean isTypeVisible(int type)
    {
        // Only these type codes can be shown; any other code, such as 10 or 11, is always filtered
        // out.
        return ((type == 1 && showGalaxies)
                || (type == 2
                && showOpenClusters)
                || (type == 3
                && showGlobularClusters)
                || (type == 4
                && showNebulae)
                || (type == 5
                && showPlanetaryNebulae)
                || (type == 7
                && showSupernovaRemnants)
                || (type == 8
                && showGalaxyClusters)
                || (type == 9
                && showStars)
                || (type == 6
                && showDarkNebulae)
                || (type == 18
                && showMilkyWay)
                || (type == 16
                && showAsterisms)
                || (type == 17
                && showOther)
                || (type == 12
                && showCustom));
    }

    /*
     * public void refresh() throws IOException
     * close the files
     */

    @Override
    public void refresh() throws IOException
    {
        // After closing, open() must be called again before another query.
        objectFile.close();
        stringFile.close();
    }

}
