/*
 * Abstract base for catalogue sky objects. It adds magnitude, type, subtype, number, constellation
 * index and a reference id to the position held by CelestialPoint. Type numbers 1 to 20 map to a
 * label, a key string and a localized name through parallel tables. The stream constructor and
 * payload share one 34-byte layout in which the reference id is packed into the high bytes of two
 * shorts. Equality and hashing follow the duplicates-search setting, matching by reference when it
 * is on and set, and by subtype and number otherwise. Names flow through overridable getters that
 * end at getSubtitle.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class SkyObject extends CelestialPoint implements CacheSource, DescriptiveObject {
    /**
     * Display and key strings, each decoded once at class load. Several label and alias constants
     * reuse another constant rather than decoding their own.
     */
    private static final String extraSubtype = StringDecoder.decode(") q:J8TjY", 74);
    /**
     * Reverse lookup from a name string to its type number, filled by the static block below.
     */
    public static Map typeIndex = new HashMap<>();
    private static final String quasarType = StringDecoder.decode("v&-B-?", 8);
    private static final String notFoundType = StringDecoder.decode("V31!U36$E", 19);
    private static final String asterismType = StringDecoder.decode("[/u;}s/2", 20);
    private static final String darkNebulaType = StringDecoder.decode("SO];X{dfE+O", 46);
    private static final String clusterType = StringDecoder.decode("$UgQEk:|XA|lcUcsJkQ", 66);
    private static final String planetType = StringDecoder.decode(",TH}B*", 90);
    private static final String cometType = StringDecoder.decode("pmrEv", 65);
    private static final String doubleStarType = StringDecoder.decode("^'Cjx|P62mL", 49);
    private static final String starType = StringDecoder.decode("w4_K", 5);
    private static final String minorPlanetType = StringDecoder.decode("OEV(4yDi3V=!", 3);
    private static final String customType = StringDecoder.decode("hRC.pf0~v&y", 78);
    private static final String snrType = StringDecoder.decode("Oo.J>lt[GupJvlGlD", 36);
    private static final String pnType = StringDecoder.decode("g;P_{WPhIJb{});P", 53);
    private static final String ocNebType = StringDecoder.decode("8*2a9@G:6]2|0o2x:G&", 48);
    private static final String ocType = StringDecoder.decode(")5]#,nfk>d]2", 47);
    private static final String nebType = StringDecoder.decode("Wc+v'@", 45);
    private static final String hiiRgnType = StringDecoder.decode("G..}~69[r0", 38);
    private static final String gxyCldType = StringDecoder.decode("KiLiNHklLd/>", 83);
    private static final String gxyType = StringDecoder.decode("~NFNqf", 28);
    private static final String gcType = StringDecoder.decode("~F%5]FNXZ4F]1&mX", 28);
    private static final String quasarLabel = StringDecoder.decode("<E", 76);
    private static final String darkNebulaLabel = StringDecoder.decode("[)", 65);
    private static final String clusterLabel = StringDecoder.decode("5D", 20);
    private static final String gxySubtype = StringDecoder.decode("3?}E$pP", 42);
    private static final String planetLabel = planetType;
    private static final String planetAlias = StringDecoder.decode("BxdE9n", 58);
    private static final String starSubtype = StringDecoder.decode("*aP", 56);
    private static final String minorPlanetSubtype = StringDecoder.decode(";+85SCJ'CPf", 13);
    private static final String defaultSubtype = StringDecoder.decode("6wf_/,/Bw@", 31);
    private static final String ocNebSubtype = StringDecoder.decode("{J*", 21);
    private static final String ocSubtype = StringDecoder.decode("q-t-G", 11);
    private static final String nebSubtype = StringDecoder.decode("q-t-l", 11);
    private static final String gxyCldSubtype = StringDecoder.decode("H.EK", 6);
    private static final String hiiRgnSubtype = StringDecoder.decode("{3pLz q", 88);
    private static final String gcSubtype = StringDecoder.decode("~XS S", 36);
    private static final String declinationSeparator = StringDecoder.decode("!1vj:", 64);
    private static final String rightAscensionSeparator = StringDecoder.decode("iUZD", 32);
    private static final String constellationSeparator = StringDecoder.decode("q*$gNj", 14);
    private static final String numberSeparator = StringDecoder.decode("nC62x5", 85);
    private static final String subtypeSeparator = StringDecoder.decode("Yx=-J", 33);
    private static final String typeSeparator = StringDecoder.decode("uv7bAb2q3^", 81);
    private static final String toStringPrefix = StringDecoder.decode("WhYE&*PSvjY])YL+v:", 64);
    private static final String cometLabel = SkyObject.cometType;
    private static final String starLabel = SkyObject.starType;
    private static final String minorPlanetLabel = StringDecoder.decode("2W-t~;u", 20);
    private static final String nebLabel = StringDecoder.decode("XMs", 22);
    private static final String hiiRgnLabel = StringDecoder.decode("M^^L6", 45);
    private static final String gxyCldLabel = StringDecoder.decode("vEDOx=", 49);
    private static final String gxyLabel = StringDecoder.decode("T(", 42);
    private static final String cometAlias = StringDecoder.decode("8,&#i", 5);
    private static final String doubleStarLabel = StringDecoder.decode("V)", 83);
    private static final String starAlias = StringDecoder.decode("TUQ8", 68);
    private static final String minorPlanetAlias = StringDecoder.decode("0a*&d'4", 39);
    private static final String customLabel = StringDecoder.decode("Sd!#6D", 13);
    private static final String snrLabel = StringDecoder.decode("s[K", 1);
    private static final String pnLabel = StringDecoder.decode("Ao", 48);
    private static final String ocNebLabel = StringDecoder.decode("VH[", 1);
    private static final String ocLabel = StringDecoder.decode("Dy", 10);
    private static final String nebAlias = StringDecoder.decode("3<E", 67);
    private static final String hiiRgnAlias = StringDecoder.decode("+  pz", 36);
    private static final String gxyCldAlias = StringDecoder.decode("hC/G*3", 39);
    private static final String gxyAlias = StringDecoder.decode("po", 26);
    private static final String gcLabel = StringDecoder.decode("<r", 25);
    private static final String notFoundLabel = StringDecoder.decode("O+", 18);
    private static final String asterismLabel = StringDecoder.decode("{h,", 65);
    /**
     * Indexed by type number, with 21 entries for 0 to 20. Slot 0 is empty, so type 0 yields an
     * empty label.
     */
    private static String[] typeLabels = {"", gcLabel, gxyLabel, gxyCldLabel, hiiRgnLabel, nebLabel, ocLabel, ocNebLabel, pnLabel, snrLabel, customLabel, minorPlanetLabel, starLabel, doubleStarLabel, cometLabel, planetLabel, clusterLabel, darkNebulaLabel, asterismLabel, notFoundLabel, quasarLabel};

    /**
     * Stored as a byte, so type numbers must fit a signed byte. The 1 to 20 range used here does.
     */
    byte type;
    protected short subtype;
    protected int number;
    protected byte constellation;
    protected double magnitude;
    /**
     * 0 means no reference. Only the low 16 bits go through payload.
     */
    protected int reference;

    static {
        typeIndex.put(gcLabel, 1);
        typeIndex.put(gxyAlias, 2);
        typeIndex.put(gxyCldAlias, 3);
        typeIndex.put(hiiRgnAlias, 4);
        typeIndex.put(nebAlias, 5);
        typeIndex.put(ocLabel, 6);
        typeIndex.put(ocNebLabel, 7);
        typeIndex.put(pnLabel, 8);
        typeIndex.put(snrLabel, 9);
        typeIndex.put(customLabel, 10);
        typeIndex.put(minorPlanetAlias, 11);
        typeIndex.put(starAlias, 12);
        typeIndex.put(doubleStarLabel, 13);
        typeIndex.put(cometAlias, 14);
        typeIndex.put(planetAlias, 15);
        typeIndex.put(clusterLabel, 16);
        typeIndex.put(darkNebulaLabel, 17);
        typeIndex.put(asterismLabel, 18);
        typeIndex.put(notFoundLabel, 19);
        typeIndex.put(quasarLabel, 20);
    }

    @Override
    public Map attributes() {
        return toPropertyMap();
    }

    /**
     * Bounds-checked, so any value outside 0 to 20 gives an empty string instead of an exception.
     */
    public static String typeName(int i) {
        return (i < 0 || i >= typeLabels.length) ? "" : typeLabels[i];
    }

    /**
     * Returns the type's key string for 1 to 20 and an empty string for anything else, including
     * 0.
     */
    public static String typeKey(int i) {
        switch (i) {
            case 1:
                return gcType;
            case 2:
                return gxyType;
            case 3:
                return gxyCldType;
            case 4:
                return hiiRgnType;
            case 5:
                return nebType;
            case 6:
                return ocType;
            case 7:
                return ocNebType;
            case 8:
                return pnType;
            case 9:
                return snrType;
            case 10:
                return customType;
            case 11:
                return minorPlanetType;
            case 12:
                return starType;
            case 13:
                return doubleStarType;
            case 14:
                return cometType;
            case 15:
                return planetType;
            case 16:
                return clusterType;
            case 17:
                return darkNebulaType;
            case 18:
                return asterismType;
            case 19:
                return notFoundType;
            case 20:
                return quasarType;
            default:
                return "";
        }
    }

    /**
     * Same numbering as typeKey, but the text comes from the app's string resources, so it follows
     * the device language.
     */
    public static String localizedTypeName(int i, Context context) {
        switch (i) {
            case 1:
                return context.getString(R.string.GC_title);
            case 2:
                return context.getString(R.string.Gxy_title);
            case 3:
                return context.getString(R.string.GxyCld_title);
            case 4:
                return context.getString(R.string.HIIRgn_title);
            case 5:
                return context.getString(R.string.Neb_title);
            case 6:
                return context.getString(R.string.OC_title);
            case 7:
                return context.getString(R.string.OCNeb_title);
            case 8:
                return context.getString(R.string.PN_title);
            case 9:
                return context.getString(R.string.SNR_title);
            case 10:
                return context.getString(R.string.custom_type);
            case 11:
                return context.getString(R.string.minor_planet2);
            case 12:
                return context.getString(R.string.star2);
            case 13:
                return context.getString(R.string.double_star2);
            case 14:
                return context.getString(R.string.comet2);
            case 15:
                return context.getString(R.string.planet);
            case 16:
                return context.getString(R.string.cluster_of_galaxies);
            case 17:
                return context.getString(R.string.dark_nebula);
            case 18:
                return context.getString(R.string.asterism);
            case 19:
                return context.getString(R.string.not_found);
            case 20:
                return context.getString(R.string.quasar);
            default:
                return "";
        }
    }

    /**
     * Argument order is constellation, type, subtype, number. The values are narrowed to byte,
     * byte, short and int, and the reference stays 0.
     */
    public SkyObject(double x, double y, double d, int i, int i2, int i3, int i4) {
        super(x, y);
        this.type = (byte) i2;
        this.subtype = (short) i3;
        this.number = i4;
        this.constellation = (byte) i;
        this.magnitude = d;
    }

    public SkyObject(DataInputStream dataInputStream) throws IOException {
        // Starts from a zero position, then overwrites it with the stream values.
        super(0.0d, 0.0d);
        // Coordinates are stored as doubles but kept as floats, so precision beyond float is lost
        // on read.
        this.rightAscension = (float) dataInputStream.readDouble();
        this.declination = (float) dataInputStream.readDouble();
        this.magnitude = dataInputStream.readDouble();
        int readShort = dataInputStream.readShort();
        int readShort2 = dataInputStream.readShort();
        this.subtype = dataInputStream.readShort();
        this.number = dataInputStream.readInt();
        // The high bytes of the two shorts together hold the reference id
        int i = (readShort >> 8) & 255;
        int i2 = (readShort2 >> 8) & 255;
        // The reference is assigned only when either high byte is nonzero; otherwise it keeps 0,
        // meaning none.
        if (i != 0 || i2 != 0) {
            this.reference = (i << 8) | i2;
        }
        // The low bytes hold the type and the constellation.
        int i3 = readShort2 & 255;
        this.constellation = (byte) (readShort & 255);
        this.type = (byte) i3;
    }

    public String toString() {
        // Prints the raw coordinates and, after each, the same value formatted as degrees with
        // spaces as separators.
        return toStringPrefix + this.type + typeSeparator + ((int) this.subtype) + subtypeSeparator + this.number + numberSeparator + ((int) this.constellation) + constellationSeparator + this.magnitude + rightAscensionSeparator + this.rightAscension + " " + ObjectDetailActivity.formatDegrees(this.rightAscension, ' ', ' ') + declinationSeparator + this.declination + " " + ObjectDetailActivity.formatDegrees(this.declination, ' ', ' ') + " ref=" + this.reference + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SkyObject) {
            SkyObject skyObject = (SkyObject) obj;
            // The setting is read on every call, so changing it changes which objects are equal,
            // including for ones already in hash-based collections.
            boolean isDuplicatesSearch = AppSettings.isDuplicatesSearch();
            // When both references are 0 or duplicate search is off, objects match by subtype and
            // number. Otherwise only the references are compared, so with the setting on,
            // reference 0 against 291 gives false even if subtype and number agree.
            if ((skyObject.reference == 0 && this.reference == 0) || !isDuplicatesSearch) {
                if (skyObject.subtype != this.subtype || skyObject.number != this.number) {
                    return false;
                }
                return true;
            }
            return skyObject.reference == this.reference;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the reference when it is set and duplicate search is on, otherwise subtype * 37 +
        // number. For example, subtype 2 and number 31 give 74 + 31 = 105.
        return (this.reference != 0 && AppSettings.isDuplicatesSearch()) ? this.reference : this.subtype * 37 + this.number;
    }

    public int getType() {
        return this.type;
    }

    public int getSubtype() {
        return this.subtype;
    }

    public String subtypeName() {
        String str;
        // Subtypes 1 to 8, 11, 12, 20 and 71 have fixed names, with 8 and 20 sharing the default.
        // Any other subtype is looked up through DatabaseImporter.findEntry, and the default name
        // is used when no entry is found.
        switch (this.subtype) {
            case 1:
                str = gcSubtype;
                break;
            case 2:
                str = gxySubtype;
                break;
            case 3:
                str = gxyCldSubtype;
                break;
            case 4:
                str = hiiRgnSubtype;
                break;
            case 5:
                str = nebSubtype;
                break;
            case 6:
                str = ocSubtype;
                break;
            case 7:
                str = ocNebSubtype;
                break;
            case 8:
                str = defaultSubtype;
                break;
            case 11:
                str = minorPlanetSubtype;
                break;
            case 12:
                str = starSubtype;
                break;
            case 20:
                str = defaultSubtype;
                break;
            case 71:
                str = extraSubtype;
                break;
            default: {
                FileEntry findFileEntry = DatabaseImporter.findEntry(this.subtype);
                str = findFileEntry == null ? defaultSubtype : findFileEntry.title;
                break;
            }
        }
        return str;
    }

    public int getNumber() {
        return this.number;
    }

    public int getConstellationIndex() {
        return this.constellation;
    }

    public String getConstellation() {
        if (this.constellation != 0) {
            // A nonzero index is used directly. Index 0 means unknown, so the constellation is
            // worked out from the position.
            return AppConstants.constellationNames[this.constellation];
        }
        // Right ascension is normalized to hours before the constellation is computed from it and
        // the declination.
        return AppConstants.constellationNames[StringDecoder.computeConstellation(StringDecoder.normalizeHours(this.rightAscension), this.declination)];
    }

    public double getMagnitude() {
        return this.magnitude;
    }

    public String getTypeLabel() {
        // Indexes typeLabels without a bounds check, so type must be in 0 to 20; typeName is the
        // checked form.
        return typeLabels[this.type];
    }

    public String getLocalizedTypeName() {
        // If no context is available or the lookup throws, the non-localized key string from
        // typeKey is returned instead.
        try {
            return localizedTypeName(this.type, AppState.getContext());
        } catch (Exception e) {
            return typeKey(this.type);
        }
    }

    public CelestialPoint getPositionAt(Calendar calendar) {
        // The position for the given time is computed by StringDecoder from this object.
        return StringDecoder.computeCurrentPosition(this, calendar);
    }

    @Override
    public byte[] payload() {
        // Writes the layout the stream constructor reads: right ascension, declination and
        // magnitude as doubles, then constellation short, type short, subtype short and number
        // int, 34 bytes in all.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(22);
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeDouble(this.rightAscension);
            dataOutputStream.writeDouble(this.declination);
            dataOutputStream.writeDouble(this.magnitude);
            // The reference id is split into the high bytes of the next two shorts
            int i = (this.reference >> 8) & 255;
            int i2 = this.reference & 255;
            // For example, reference 291 has high byte 1 and low byte 35. With constellation 5 and
            // type 2, the shorts are 1*256+5=261 and 35*256+2=8962, and reading them back yields
            // 1<<8|35=291.
            dataOutputStream.writeShort((i << 8) | this.constellation);
            dataOutputStream.writeShort(this.type | (i2 << 8));
            dataOutputStream.writeShort(this.subtype);
            dataOutputStream.writeInt(this.number);
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            // Returns null if writing to the in-memory stream fails.
            return null;
        }
    }

    public HashMap toPropertyMap() {
        HashMap hashMap = new HashMap();
        // Locale.US with six decimals keeps a dot separator on every device, so 10.5 becomes
        // "10.500000".
        hashMap.put(AppConstants.raKey, String.format(Locale.US, "%.6f", Float.valueOf(this.rightAscension)));
        hashMap.put(AppConstants.decKey, String.format(Locale.US, "%.6f", Float.valueOf(this.declination)));
        hashMap.put(AppConstants.magnitudeKey, String.format(Locale.US, "%.6f", Double.valueOf(this.magnitude)));
        hashMap.put(AppConstants.constellationKey, getConstellation());
        // The type is stored as its label, while subtype and number are stored as plain decimal
        // strings.
        hashMap.put(AppConstants.typeKey, getTypeLabel());
        hashMap.put(AppConstants.subtypeKey, String.valueOf((int) this.subtype));
        hashMap.put(AppConstants.numberKey, String.valueOf(this.number));
        return hashMap;
    }

    public String getDetail() {
        return "";
    }

    public String getLabel() {
        // Defaults to the same name as getName; subclasses may give a different label.
        return getName();
    }

    /**
     * The shown name. Classes give it as getDisplayName, getDesignation or getSubtitle; the
     * defaults pass it down that chain.
     */
    public String getName() {
        return getDisplayName();
    }

    public String getDisplayName() {
        return getDesignation();
    }

    public String getDesignation() {
        return getSubtitle();
    }

    /**
     * Defaults to the full name.
     */
    public String getShortLabel() {
        return getName();
    }

    /** The name with its catalogue, as image look-ups need it. */
    public String getFullLabel() {
        return getName();
    }

    /**
     * Empty unless a subclass supplies notes.
     */
    public String getNotes() {
        return "";
    }

    /** True when the object has a known size. */
    public boolean hasDimensions() {
        return false;
    }

    /** The larger axis in arcminutes; a missing (NaN) axis is skipped, so NaN only when both are. */
    public double getLargerAxisArcmin() {
        double major = getMajorArcmin();
        double minor = getMinorArcmin();
        // For example, major 12.0 with a NaN minor gives 12.0, and 12.0 with 7.5 gives 12.0.
        return Double.isNaN(minor) ? major : Double.isNaN(major) ? minor : Math.max(major, minor);
    }

    @Override
    public boolean isVisible() {
        // Every object counts as visible at this level; subclasses may narrow this.
        return true;
    }
}
