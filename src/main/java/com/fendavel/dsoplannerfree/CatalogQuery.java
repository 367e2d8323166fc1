/*
 * Groups numeric type codes with small predicates, classifies object names, and builds
 * parenthesised condition strings from AppSettings filter toggles, limits, mask, name text and
 * nearby position. findObjects, queryObjects and createSource look up a FileEntry through
 * DatabaseImporter and open the matching ObjectDao. They refresh it with update and query it only
 * when update recorded no errors. Every member is static, and the filter builders read settings
 * afresh on each call.
 */
package com.fendavel.dsoplannerfree;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogQuery
{
  private static final String separatorTwo = StringDecoder.decode("0vb'Dv]jb3>X^", 81);
  private static final String separatorOne = StringDecoder.decode("(0T?P0qCy&T-T.2p?VS", 78);
  private static final String nearbyClausePrefix = StringDecoder.decode("K!dHKS+nv!@!MgydbV", 23);
  private static final String textFilterExtraPrefix = StringDecoder.decode("_Q!_@)Xr|_bY:r_+", 1);
  private static final String textFilterPrefix = StringDecoder.decode("}E5O[E}#$bO?'x$Oh", 42);
  private static final String caseThreeOp = StringDecoder.decode("m6h$ Em pZhC+rqqqqqqony", 75);
  private static final String caseTwoOp = StringDecoder.decode("T:%a'!T'#<%R$8^WG", 12);
  private static final String caseZeroSuffix = StringDecoder.decode("8{t8VH%8bA8}jTT#", 90);
  private static final String caseOneOp = StringDecoder.decode("OCs>e", 89);
  private static final String maskClauseOpen = StringDecoder.decode("LdB}LU", 67);
  private static final String maskItemPrefix = StringDecoder.decode("Ky@KCyd+Mnss!MgydV", 23);
  private static final String caseThreeColumn = StringDecoder.decode("n/;J@T]/TnJF VVVVVV>!b", 57);
  private static final String caseTwoColumn = StringDecoder.decode("rABf!DOADrfE4G)6", 35);
  private static final String modeZeroSuffix = StringDecoder.decode("/sm/K/*j/LdwwN", 27);
  private static final String prefix3 = StringDecoder.decode("9l", 54);
  private static final String prefix64 = StringDecoder.decode("<n_", 8);
  private static final String prefix31 = StringDecoder.decode("&/Q", 67);
  private static final String prefix62 = StringDecoder.decode("1jQ", 41);
  private static final String prefix61 = StringDecoder.decode(".Fi]]", 89);
  private static final String prefix63 = StringDecoder.decode("7[", 2);
  private static final String prefix65 = StringDecoder.decode("s#|", 1);
  private static final String prefix33 = StringDecoder.decode("Q4+", 6);
  private static final String type30Pattern = StringDecoder.decode("se{anIRHS", 84);
  private static final String prefix34 = StringDecoder.decode("Z5b", 53);
  private static final String prefix32 = StringDecoder.decode("~Oy", 10);
  private static final String prefixB = StringDecoder.decode("R7", 58);
  private static final String prefixA = StringDecoder.decode("Gn_", 8);
  
  /**
   * Both builders put this before every enabled type clause, then cut four leading characters from
   * the joined text.
   */
  public static final String clauseSeparator = StringDecoder.decode("Jy(J", 53);
  
  private static final String clauseJoiner = StringDecoder.decode("H3rXH", 86);
  private static final String conditionPrefix = StringDecoder.decode("D<lFD1", 52);
  
  /**
   * True for fourteen codes: 1, then 30 to 34 except 31, then 60 to 70 except 68 and 69.
   */
  public static boolean isDeepSky(int type) {
    return (type == 1 || type == 33 || type == 30 || type == 32 || type == 34 || type == 60 || type == 61 || type == 62 || type == 64 || type == 63 || type == 65 || type == 66 || type == 67 || type == 70);
  }
  
  /**
   * Adds 9, 10, 31, 69 and 71 to every isDeepSky code.
   */
  public static boolean isPlanetary(int type) {
    return (type == 10 || type == 9 || type == 31 || type == 69 || type == 71 || isDeepSky(type));
  }
  
  /**
   * True for codes outside the isPlanetary set, and also for 9 and 10. For example, 7 gives true,
   * 1 gives false through isDeepSky, and 9 gives true although it is in the set.
   */
  public static boolean isNotSolarSystem(int type) {
    return (!isPlanetary(type) || type == 10 || type == 9);
  }
  
  public static boolean isSun(int type) {
    return (type == 7);
  }
  
  /**
   * Same condition as isNotSolarSystem with the operands reordered, so both return the same value
   * for every code.
   */
  public static boolean isSolarSystemOrNotDeepSky(int type) {
    return (type == 10 || type == 9 || !isPlanetary(type));
  }
  
  /**
   * Maps a type code to an int array and is filled once by the static block below. Seven codes get
   * one-element arrays, 34 and 30 both get {17}, and five codes get longer lists.
   */
  private static Map typeCodes = new HashMap();
  
  static {
    
    int[] x = { 2 };
    int[] y = { 5 };
    int[] z = { 17 };
    int[] z2 = { 17 };
    int[] z3 = { 14 };
    int[] z4 = { 11 };
    int[] x2 = { 13 };
    typeCodes.put(Integer.valueOf(100), new int[] { 1, 2, 5, 6, 7, 8 });
    typeCodes.put(Integer.valueOf(101), new int[] { 1, 2, 5, 6, 7, 8, 9 });
    typeCodes.put(Integer.valueOf(102), new int[] { 1, 2, 5, 6, 7, 8 });
    typeCodes.put(Integer.valueOf(1), new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 });
    typeCodes.put(Integer.valueOf(60), new int[] { 1, 2, 3, 5, 6, 7, 8, 9, 10, 12 });
    typeCodes.put(Integer.valueOf(32), x);
    typeCodes.put(Integer.valueOf(33), y);
    typeCodes.put(Integer.valueOf(34), z);
    typeCodes.put(Integer.valueOf(30), z2);
    typeCodes.put(Integer.valueOf(9), z3);
    typeCodes.put(Integer.valueOf(10), z4);
    typeCodes.put(Integer.valueOf(31), x2);
  }
  
  /**
   * Upper-cases the name and returns the code of the first test that matches, in the order
   * written. An earlier test therefore wins over a later one that would also match, and a name
   * that matches nothing gives -1.
   */
  public static int typeFromName(String objectName) {
    String s = objectName.toUpperCase();
    if (s.startsWith(prefixA) || s.startsWith(prefixB))
      return 1; 
    if (s.startsWith(prefix32))
      return 32; 
    if (s.startsWith(prefix34))
      return 34; 
    // Unlike the prefix tests, matches needs the whole upper-cased name to fit the pattern.
    if (s.matches(type30Pattern))
      return 30; 
    if (s.startsWith(prefix33))
      return 33; 
    if (s.startsWith(prefix65))
      return 65; 
    if (s.startsWith(prefix63))
      return 63; 
    if (s.startsWith(prefix61))
      return 61; 
    if (s.startsWith(prefix62))
      return 62; 
    if (s.startsWith(prefix31))
      return 31; 
    if (s.startsWith(prefix64))
      return 64; 
    // The one-letter M and C tests come after every longer prefix, so a name like "M42" reaches
    // them only when no earlier test matched.
    if (s.startsWith("M"))
      return 66; 
    if (s.startsWith("C"))
      return 67; 
    if (s.startsWith(prefix3))
      return 3; 
    // Digits, a plus or minus sign, then digits, such as "1234+56", also give 31, but only after
    // every earlier test failed.
    if (s.matches("[0-9]+[\\+\\-][0-9]+"))
      return 31; 
    return -1;
  }
  
  /**
   * Returns true only when the name, upper-cased with spaces removed, fits none of the designation
   * patterns. For example, "ngc 224" becomes "NGC224" and gives false.
   */
  public static boolean isNotNamedObject(String objectName) {
    objectName = objectName.toUpperCase().replace(" ", "");
    // The M, C and HR patterns allow only digits after the letters, while NGC, IC and the other
    // prefixed patterns accept any suffix.
    return (!objectName.matches("NGC[0-9]+.*") && 
      !objectName.matches("IC[0-9]+.*") && 
      !objectName.matches("UGC[0-9]+.*") && 
      !objectName.matches("LDN[0-9]+.*") && 
      !objectName.matches(type30Pattern) && 
      !objectName.matches("LBN[0-9]+.*") && 
      !objectName.matches("SH2-[0-9]+.*") && 
      !objectName.matches("ABELL[0-9]+.*") && 
      !objectName.matches("HCG[0-9]+.*") && 
      !objectName.matches("WDS[0-9]+.*") && 
      !objectName.matches("PGC[0-9]+.*") && 
      !objectName.matches("M[0-9]+") && 
      !objectName.matches("C[0-9]+") && 
      !objectName.matches("HR[0-9]+") && 
      !objectName.matches("[0-9]+[\\+\\-][0-9]+"));
  }
  
  /**
   * Builds the type clause from each type toggle checked at level 2, adding one typeColumn
   * equality per enabled type. For example, with only isGcEnabled and isGxyEnabled true, the
   * result is typeColumn=1 and typeColumn=2 joined by clauseSeparator inside parentheses.
   */
  public static String buildFilterQuery(Context context) {
    AppSettings.getFilterType();
    String s = "";
    if (AppSettings.isAstEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=18"; 
    if (AppSettings.isCgEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=16"; 
    if (AppSettings.isCometEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=14"; 
    if (AppSettings.isDnEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=17"; 
    if (AppSettings.isGcEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=1"; 
    if (AppSettings.isGxyEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=2"; 
    if (AppSettings.isGxycldEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=3"; 
    if (AppSettings.isHiirgnEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=4"; 
    if (AppSettings.isPlanetEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=11"; 
    if (AppSettings.isNebEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=5"; 
    if (AppSettings.isOcEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=6"; 
    if (AppSettings.isOcnebEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=7"; 
    if (AppSettings.isPnEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=8"; 
    if (AppSettings.isSnrEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=9"; 
    if (AppSettings.isStarEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=12"; 
    if (AppSettings.isDsEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=13"; 
    if (AppSettings.isCustomEnabled(context, 2))
      s = s + clauseSeparator + AppConstants.typeColumn + "=10"; 
    // strip the leading separator
    if (s.length() != 0) {
      s = "(" + s.substring(4, s.length()) + ")";
    } else {
      // With no type enabled, the condition becomes typeColumn=0, so callers still get a
      // parenthesised clause instead of empty text.
      s = "(" + AppConstants.typeColumn + "=0)";
    } 
    return s;
  }
  
  /**
   * Builds the same type clause with toggles checked at level 1, then appends further clauses in a
   * fixed order. The order is: the limit by filter mode, the mask items, the maximum magnitude
   * (unless fromFovSearch), the name text when set, and the nearby position when nearbyQuery is
   * true.
   */
  public static String buildFullFilterQuery(Context context, boolean fromFovSearch, boolean skipTagExclude, boolean nearbyQuery) {
    int mode = AppSettings.getFilterType();
    String s = "";
    if (AppSettings.isAstEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=18"; 
    if (AppSettings.isCgEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=16"; 
    if (AppSettings.isCometEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=14"; 
    if (AppSettings.isDnEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=17"; 
    if (AppSettings.isGcEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=1"; 
    if (AppSettings.isGxyEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=2"; 
    if (AppSettings.isGxycldEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=3"; 
    if (AppSettings.isHiirgnEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=4"; 
    if (AppSettings.isPlanetEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=11"; 
    if (AppSettings.isNebEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=5"; 
    if (AppSettings.isOcEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=6"; 
    if (AppSettings.isOcnebEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=7"; 
    if (AppSettings.isPnEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=8"; 
    if (AppSettings.isSnrEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=9"; 
    if (AppSettings.isStarEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=12"; 
    if (AppSettings.isDsEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=13"; 
    if (AppSettings.isCustomEnabled(context, 1))
      s = s + clauseSeparator + AppConstants.typeColumn + "=10"; 
    // strip the leading separator
    if (s.length() != 0) {
      s = "(" + s.substring(4, s.length()) + ")";
    } else {
      s = "(" + AppConstants.typeColumn + "=0)";
    } 
    // Modes 0 to 3 each append a limit clause, with the limit printed as Java prints a double, so
    // 12 becomes "12.0". Any other mode adds nothing.
    double limit = AppSettings.getFilterMinValue();
    switch (mode) {
      case 0:
        s = s + clauseJoiner + "(" + AppConstants.limitColumn + ">=" + limit + modeZeroSuffix;
        break;
      case 1:
        s = s + clauseJoiner + "(" + AppConstants.limitColumn + ">=" + limit + ")";
        break;
      case 2:
        s = s + clauseJoiner + caseTwoColumn + limit + ")";
        break;
      case 3:
        s = s + clauseJoiner + caseThreeColumn + limit + ")";
        break;
    } 
    // The saved mask is a bit string, and an empty setting or one with no set bits adds no clause.
    String rawMask = AppSettings.loadSettingString(context, AppConstants.maskKey, "");
    if (!"".equals(rawMask)) {
      boolean[] mask = AppSettings.bitStringToBooleans(rawMask);
      String result = "";
      for (int i = 0; i < mask.length; i++) {
        if (mask[i])
          result = result + maskItemPrefix + (i + 1); 
      } 
      if (!"".equals(result)) {
        // Drops the first four characters, which sit at the front of the first item, before
        // wrapping the items in maskClauseOpen and a closing parenthesis.
        result = result.substring(4);
        s = s + maskClauseOpen + result + ") ";
      } 
    } 
    // Added only when the caller is not itself a field-of-view search and the maximum magnitude
    // filter mode is 1.
    if (!fromFovSearch && AppSettings.getFilterType() == 1) {
      // The operator text is chosen by the mode value read at the start, and the magnitude is
      // printed the same way as the limit.
      double maxMagnitude = AppSettings.getFilterMaxMagnitude();
      switch (mode) {
        case 0:
          s = s + conditionPrefix + caseOneOp + maxMagnitude + caseZeroSuffix;
          break;
        case 1:
          s = s + conditionPrefix + caseOneOp + maxMagnitude + ")";
          break;
        case 2:
          s = s + conditionPrefix + caseTwoOp + maxMagnitude + ")";
          break;
        case 3:
          s = s + conditionPrefix + caseThreeOp + maxMagnitude + ")";
          break;
      } 
    } 
    String tagInclude = AppSettings.getSearchNameStart(context);
    if (!"".equals(tagInclude)) {
      // Doubling each single quote keeps a quote in the text inside the quoted literal, so O'Brien
      // becomes O''Brien.
      tagInclude = tagInclude.replace("'", "''");
      String tagExclude = "";
      // With skipTagExclude true, only the first text condition is written. Otherwise the same
      // text is added a second time after textFilterExtraPrefix.
      if (!skipTagExclude)
        tagExclude = textFilterExtraPrefix + tagInclude + "%'"; 
      s = s + textFilterPrefix + tagInclude + "%'" + tagExclude + ")";
    } 
    if (nearbyQuery) {
      // Right ascension, declination and radius come from settings and are joined by the two
      // separator strings into one closing clause.
      double rac = AppSettings.getNearbyRa(context);
      double decdegWithArcmin = AppSettings.getNearbyDec(context);
      double neareastRadius = AppSettings.getNearbyRadius(context);
      s = s + nearbyClausePrefix + rac + separatorOne + decdegWithArcmin + separatorTwo + neareastRadius + ")";
    } 
    return s;
  }
  
  /**
   * Returns matching objects for a name. dbType 3 looks the designation up directly, and -1 or an
   * unknown entry gives an empty list. Any other type opens a source, updates it and searches it
   * with findByCatalog.
   */
  public static List findObjects(int dbType, String objectName, Context context) {
    List<SkyObject> results = new ArrayList();
    if (dbType == 3) {
      HrStar d = StringDecoder.findByDesignation(objectName);
      // A found star is copied into a new HrStar before it is added, and a miss leaves the list
      // empty.
      if (d != null)
        results.add(new HrStar(d)); 
    } else if (dbType == -1) {
      results = new ArrayList();
    } else {
      FileEntry entry = DatabaseImporter.findEntry(dbType);
      if (entry == null) {
        results = new ArrayList();
      } else {
        ObjectDao source = createSourceFor(entry, context);
        if (source == null) {
          results = new ArrayList();
        } else {
          ErrorLog ignored = new ErrorLog();
          source.update(ignored);
          // If update recorded errors, the search is skipped and the empty list made at the start
          // is returned; close still runs in that case.
          if (!ignored.hasErrors()) {
            results = source.findByCatalog(objectName);
          } 
          source.close();
        } 
      } 
    } 
    return results;
  }
  
  /**
   * Same lookup path as findObjects, but it searches by object type and has no dbType 3 case. A
   * missing entry, a missing source or an update error each give an empty list.
   */
  public static List queryObjects(int dbType, String objectType, Context context) {
    List results;
    if (dbType == -1) {
      results = new ArrayList();
    } else {
      FileEntry entry = DatabaseImporter.findEntry(dbType);
      if (entry == null) {
        results = new ArrayList();
      } else {
        ObjectDao source = createSourceFor(entry, context);
        if (source == null) {
          results = new ArrayList();
        } else {
          ErrorLog ignored = new ErrorLog();
          source.update(ignored);
          if (!ignored.hasErrors()) {
            results = source.findByType(objectType);
          } else {
            results = new ArrayList();
          } 
          source.close();
        } 
      } 
    } 
    return results;
  }
  
  public static ObjectDao createSource(int dbType, Context context) {
    FileEntry entry = DatabaseImporter.findEntry(dbType);
    if (entry == null)
      return null; 
    return createSourceFor(entry, context);
  }
  
  /**
   * Chooses the ObjectDao by entry.flags: 1 opens DsoDatabase2, and 9 or 10 open EphemerisQuery
   * with that flag. Any other flag opens ObjectDatabase on entry.body, or AdvancedQuery when
   * entry.payload is not empty. Every branch constructs a source, so this method itself never
   * returns null.
   */
  public static ObjectDao createSourceFor(FileEntry entry, Context context) {
    ObjectDao source;
    switch (entry.flags) {
      case 1:
        source = new DsoDatabase2(context);
        break;
      case 9:
        source = new EphemerisQuery(context, 9);
        break;
      case 10:
        source = new EphemerisQuery(context, 10);
        break;
      default:
        if (entry.payload.isEmpty()) {
          source = new ObjectDatabase(context, entry.body, entry.flags);
        } else {
          source = new AdvancedQuery(context, entry.body, entry.flags, entry.payload);
        } 
        break;
    } 
    return source;
  }
}
