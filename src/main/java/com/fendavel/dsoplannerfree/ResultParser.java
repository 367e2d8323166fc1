/*
 * Rebuilds sky objects from two sources. readObject dispatches on a numeric tag to stream
 * constructors. parseResultWithListener normalizes a string map and then tries builders, a custom
 * field, database lookups by id and by code, typed catalog or planet lookups, and finally star
 * construction from coordinates. The first step that yields a non-null object wins. Both public
 * parsing methods are synchronized on the one shared instance.
 */
package com.fendavel.dsoplannerfree;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ResultParser {
   private static final String KEY_A = StringDecoder.decode("PWxTQ*)*+6*$5*~)ZWB)5z*)Zl*Q~)", 89);
   private static final String KEY_B = StringDecoder.decode("_bJ>,>6;>{y>sJ>%;ze6;Jt>;zN>4%;", 37);
   private static final String KEY_C = StringDecoder.decode("/z+8~Uv;Lj4U", 50);
   private static final String KEY_D = StringDecoder.decode("29^", 16);
   private static final String KEY_E = StringDecoder.decode("5Ki/*VkK$Vq~5KJk+U~V$R~VTKqaM$", 43);
   private static final String FALLBACK_CODE_KEY = StringDecoder.decode("nK", 53);
   /**
    * The code is read from the primary key and, only when that entry is absent, from the fallback
    * key.
    */
   private static final String PRIMARY_CODE_KEY = StringDecoder.decode("Ui", 86);
   private static final String ID_KEY = StringDecoder.decode("3s~", 67);
   private static ResultParser instance = new ResultParser();
   /**
    * Maps constellation names to their index in AppConstants.constellationNames; the static block
    * fills it.
    */
   private static Map typeIds = new HashMap();

   private ResultParser() {
   }

   public static synchronized ResultParser getInstance() {
      return instance;
   }

   /**
    * Unknown tags, tag 16, and any IOException all return null, so a null result does not
    * tell them apart.
    */
   public synchronized Object readObject(int objectType, DataInputStream istream) {
      try {
         switch (objectType) {
            case 1:
               return new DeepSkyObject(istream);
            case 2:
               SelectableEntry  takeCat = new SelectableEntry(istream);
               // A SelectableEntry whose object is null is treated as absent.
               if (takeCat.first == null) {
                  takeCat = null;
               }

               return takeCat;
            case 3:
               return new CatalogObject(istream);
            case 4:
               // The stream supplies only a number. The shared PlanetSymbol in AppState.planetList
               // whose body ordinal equals that number is returned instead of the new object, or
               // null when none matches.
               SkyObject takeCat2 = new PlanetSymbol(istream);
               Iterator iterator = AppState.planetList.iterator();

               PlanetSymbol ps;
               do {
                  if(!iterator.hasNext()) {
                     return null;
                  }

                  ps = (PlanetSymbol)iterator.next();
               } while(ps.getBody().ordinal() != takeCat2.getNumber());

               return ps;
            case 5:
               return new HrStar(istream);
            case 7:
               return new FileEntry(istream);
            case 8:
               return new CustomField(istream);
            case 11:
               return new ExtendedObjectRecord(istream);
            case 12:
               return new ItemRecord(istream);
            case 13:
               return new ShotRecord(istream);
            case 14:
               return new PolylineLayer(istream);
            case 16:
               return null;
            case 17:
               return new ShItem(istream);
            case 18:
               return new NgcPicListItem(istream);
            case 19:
               return new NamedDsoObject(istream);
            case 20:
               return new TychoObject(istream);
            case 21:
               return new Ucac4Star(istream);
         }
      } catch (IOException e) {
      }

      return null;
   }

   /**
    * Copies a DeepSkyObject's position, constellation, type, size, magnitude, angle and notes into
    * a new CatalogObject. The full label fills both label arguments, and the first two arguments
    * are fixed at 20 and 0.
    */
   public static CatalogObject toCatalogObject(DeepSkyObject dso) {
      return new CatalogObject(20, 0, dso.getRightAscension(), dso.getDeclination(), dso.getConstellationIndex(), dso.getType(), "", dso.getMajorArcmin(), dso.getMinorArcmin(), dso.getMagnitude(), dso.getPositionAngle(), dso.getFullLabel(), dso.getFullLabel(), dso.getNotes());
   }

   public synchronized Object parseResult(Map result, StoreError cursor, boolean strict, boolean fold) {
      return this.parseResultWithListener(result, cursor, (DefaultOptions)null, strict, fold);
   }

   public synchronized Object parseResultWithListener(Map ur, StoreError cursor, DefaultOptions flags, boolean strict, boolean fold) {
      Map m = this.normalizeParams(ur, flags);
      Object result;
      RecordBuilder cat;
      // Each builder runs only when one of its trigger keys is present. A builder that returns
      // null lets the chain fall through to the next stage.
      if(m.get(AppConstants.RECORD_FIELD) != null || m.get(AppConstants.RECORD_LIST_FIELD) != null || m.get(AppConstants.RECORD_ENTRY_FIELD) != null || m.get(AppConstants.RECORD_ITEM_FIELD) != null || m.get(AppConstants.RECORD_GROUP_FIELD) != null) {
         cat = new RecordBuilder(this, m);
         result = cat.buildRecord(strict, fold);
         if(result != null) {
            return result;
         }
      }

      CelestialTargetBuilder targetBuilder;
      if(m.get(ShotRecord.rightAscensionKey) != null || m.get(ShotRecord.declinationKey) != null) {
         targetBuilder = new CelestialTargetBuilder(this, m);
         result = targetBuilder.build();
         if(result != null) {
            return result;
         }
      }

      ConfigBuilder configBuilder;
      if(m.get(ItemRecord.WIDTH_KEY) != null) {
         configBuilder = new ConfigBuilder(this, m);
         result = configBuilder.build();
         if(result != null) {
            return result;
         }
      }

      if(m.get(UserObject.KEY_RA) != null) {
         ParamsBuilder paramsBuilder = new ParamsBuilder(this, m);
         result = paramsBuilder.build();
         if(result != null) {
            return result;
         }
      }

      SearchResultBuilder searchBuilder;
      if(m.get(ComparableRecord.KEY_TYPE) != null) {
         searchBuilder = new SearchResultBuilder(this, m);
         result = searchBuilder.build();
         if(result != null) {
            return result;
         }
      }

      // Any map with the name key ends the chain here; a missing prefix or value becomes an empty
      // string.
      if(m.get(AppConstants.NAME_FIELD) != null) {
         String prefix = (String)m.get(AppConstants.PREFIX_FIELD);
         if(prefix == null) {
            prefix = "";
         }

         String name = (String)m.get(AppConstants.NAME_FIELD);
         if(name == null) {
            name = "";
         }

         String value = (String)m.get(AppConstants.VALUE_FIELD);
         if(value == null) {
            value = "";
         }

         return new CustomField(prefix, name, value);
      }

      // Unlike the other lookups, this match ignores case. If several keys match, the last visited
      // wins, and HashMap order is unspecified.
      String idText = "";
      for (Map.Entry entry : (Set<Map.Entry>) m.entrySet()) {
         String key = (String)entry.getKey();
         if(key != null && key.toUpperCase().equals(ID_KEY)) {
            idText = (String)entry.getValue();
         }
      }

      boolean parseFailed = false;
      int id = 0;
      try {
         // A missing id leaves idText empty, so parsing fails and the lookup is skipped. For
         // example, " 42\n" becomes 42.
         id = Integer.parseInt(idText.replace("\n", "").trim());
      } catch (Exception e) {
         parseFailed = true;
      }

      if(!parseFailed) {
         // A new DsoDatabase2 is opened per lookup, and update must log no errors before
         // findByType runs. The finally block closes it on every path, including the early return.
         ObjectDao dao = new DsoDatabase2();
         try {
            ErrorLog errLog = new ErrorLog();
            dao.update(errLog);
            if(!errLog.hasErrors()) {
               List list = dao.findByType(AppConstants.PREFIX_FIELD + "=" + id);
               if(list.size() > 0) {
                  return fold?toCatalogObject((DeepSkyObject)list.get(0)):list.get(0);
               }
            }
         } finally {
            dao.close();
         }
      }

      String codeText = (String)m.get(PRIMARY_CODE_KEY);
      if(codeText == null) {
         codeText = (String)m.get(FALLBACK_CODE_KEY);
      }

      parseFailed = true;
      int code;
      try {
         // A null codeText throws inside the try, so a missing code is handled like unparsable
         // text. A code of 7 is then queried as 10007.
         code = Integer.parseInt(codeText.replace("\n", "").trim());
         parseFailed = false;
      } catch (Exception e) {
         code = 0;
      }

      if(!parseFailed) {
         int codeId = code + 10000;
         ObjectDao dao = new DsoDatabase2();
         try {
            ErrorLog errLog = new ErrorLog();
            dao.update(errLog);
            if(!errLog.hasErrors()) {
               List list = dao.findByType(AppConstants.PREFIX_FIELD + "=" + codeId);
               if(list.size() > 0) {
                  return fold?toCatalogObject((DeepSkyObject)list.get(0)):list.get(0);
               }
            }
         } finally {
            dao.close();
         }
      }

      String typeText = (String)m.get(AppConstants.TYPE_FIELD);
      String subtypeText = (String)m.get(AppConstants.SUBTYPE_FIELD);
      String wrapText = (String)m.get(AppConstants.WRAP_FIELD);
      Boolean wrap = null;

      // A missing wrap key leaves wrap null. Later branches test wrapText, not wrap, to decide
      // whether to return a SelectableEntry.
      try {
         wrap = Boolean.parseBoolean(wrapText.replace("\n", "").trim());
      } catch (Exception e) {
      }

      int type = -1;
      int subtype;
      boolean typeFailed;

      // Both type and subtype must parse. If only subtype fails, type keeps its parsed value, the
      // typed lookups are skipped, and type still decides star construction below.
      try {
         type = Integer.parseInt(typeText.replace("\n", "").trim());
         subtype = Integer.parseInt(subtypeText.replace("\n", "").trim());
         typeFailed = false;
      } catch (Exception e) {
         subtype = -1;
         typeFailed = true;
      }

      if(!typeFailed) {
         SkyObject found;
         // Types 9 and 10 are queried only when both fold and strict are false; other planetary
         // types only need fold to be false.
         if(!fold && CatalogQuery.isPlanetary(type) && type != 9 && type != 10) {
            List list = CatalogQuery.queryObjects(type, "_id=" + subtype, AppState.getContext());
            if(list.size() > 0) {
               found = (SkyObject)list.get(0);
               return wrapText != null?new SelectableEntry(found, wrap):found;
            }
         }

         if(!fold && !strict && (type == 10 || type == 9)) {
            List list = CatalogQuery.queryObjects(type, "_id=" + subtype, AppState.getContext());
            if(list.size() > 0) {
               found = (SkyObject)list.get(0);
               return wrapText != null?new SelectableEntry(found, wrap):found;
            }
         }

         // Type 2 scans the shared planet list for a body ordinal equal to subtype, and the last
         // match wins. Without a match, control falls through to the coordinate stage.
         switch(type) {
         case 2:
            PlanetSymbol planet = null;
            Iterator iterator = AppState.planetList.iterator();

            while(iterator.hasNext()) {
               PlanetSymbol p = (PlanetSymbol)iterator.next();
               if(p.getBody().ordinal() == subtype) {
                  planet = p;
               }
            }

            if(planet != null) {
               return wrapText != null?new SelectableEntry(planet, wrap):planet;
            }
            break;
         default:
            break;
         }
      }

      double ra = 0.0D;
      String raText = (String)m.get(AppConstants.RA_FIELD);
      String decText = (String)m.get(AppConstants.DEC_FIELD);
      double dec = 0.0D;

      // If RA fails, both RA and Dec stay 0; if only Dec fails, RA keeps its value. No error is
      // recorded either way.
      try {
         ra = Double.parseDouble(raText.trim());
         dec = Double.parseDouble(decText.trim());
      } catch (Exception e) {
      }

      double distance = 0.0D;
      String distanceText = (String)m.get(AppConstants.DISTANCE_FIELD);

      try {
         distance = Double.parseDouble(distanceText.replace("\n", "").trim());
      } catch (Exception e) {
      }

      int constellation = 0;
      String constellationText = (String)m.get(AppConstants.CONSTELLATION_FIELD);
      if(constellationText != null) {
         // Newlines are removed but spaces are kept. An unknown or missing name leaves 0, which
         // triggers computing the constellation from RA and Dec.
         Integer typeId = (Integer)typeIds.get(constellationText.replace("\n", ""));
         if(typeId != null) {
            constellation = typeId.intValue();
         }
      }

      if(constellation == 0) {
         constellation = StringDecoder.computeConstellation(ra, dec);
      }

      // Only types 3 to 6 build a star; any other type, including -1 after a failed parse, yields
      // null.
      if(type != 3 && type != 4 && type != 5 && type != 6) {
         result = null;
      } else {
         int spanA = 0;
         int spanB = 0;
         int spanC = 0;

         // The spans parse in order, so a failure keeps the earlier values and leaves the later
         // ones at 0.
         try {
            spanA = Integer.parseInt(((String)m.get(AppConstants.SPAN_A_FIELD)).replace("\n", "").trim());
            spanB = Integer.parseInt(((String)m.get(AppConstants.SPAN_B_FIELD)).replace("\n", "").trim());
            spanC = Integer.parseInt(((String)m.get(AppConstants.SPAN_C_FIELD)).replace("\n", "").trim());
         } catch (Exception e) {
         }

         int zone = 0;
         int star;

         try {
            zone = Integer.parseInt(((String)m.get(Ucac4Star.ZONE_KEY)).replace("\n", "").trim());
            star = Integer.parseInt(((String)m.get(Ucac4Star.STAR_KEY)).replace("\n", "").trim());
         } catch (Exception e) {
            star = 0;
         }

         int classNumber = 0;

         try {
            classNumber = Integer.parseInt(((String)m.get(AppConstants.KEY_NUMBER)).replace("\n", "").trim());
            // The results of these three parses are discarded. A failure here leaves classNumber
            // as already parsed.
            Integer.parseInt(((String)m.get(AppConstants.SUBCLASS_FIELD)).replace("\n", "").trim());
            Integer.parseInt(((String)m.get(AppConstants.CLASS_GROUP_FIELD)).replace("\n", "").trim());
            Integer.parseInt(((String)m.get(AppConstants.CLASS_INDEX_FIELD)).replace("\n", "").trim());
         } catch (Exception e) {
         }

         SkyObject object;
         // A UCAC4 star is built when zone and star are both nonzero, otherwise a Tycho object
         // when all three spans are nonzero. Otherwise the HR star is used, for example "HR0" when
         // classNumber is 0. A failed HR lookup returns null even when the wrap key is present.
         if(zone != 0 && star != 0) {
            object = new Ucac4Star(ra, dec, distance, constellation, zone, star);
         } else if(spanA != 0 && spanB != 0 && spanC != 0) {
            object = new TychoObject(ra, dec, distance, constellation, spanA, spanB, spanC);
         } else {
            HrStar labeled = StringDecoder.findByDesignation("HR" + classNumber);
            if(labeled == null) {
               return null;
            }

            object = new HrStar(labeled);
         }

         if(wrapText != null) {
            result = new SelectableEntry(object, wrap);
         } else {
            result = object;
         }
      }

      return result;
   }

   /**
    * Returns a new map whose keys have every space removed and whose values are trimmed. Keys that
    * differ only by spaces collapse into one entry, and the later-visited value wins. Every key
    * and value must be a non-null String.
    */
   private Map normalizeParams(Map ur, DefaultOptions flags) {
      Map m = new HashMap();
      new HashSet();
      if(flags != null) {
         flags.getGroupBKeys();
      }

      for (Map.Entry entry : (Set<Map.Entry>) ur.entrySet()) {
         m.put(((String)entry.getKey()).replace(" ", ""), ((String)entry.getValue()).trim());
      }

      return m;
   }

   static {
      // Index 0 is skipped, so no name maps to 0, which parseResultWithListener treats as
      // unresolved.
      for(int i = 1; i < AppConstants.constellationNames.length; ++i) {
         typeIds.put(AppConstants.constellationNames[i], i);
      }
   }
}
