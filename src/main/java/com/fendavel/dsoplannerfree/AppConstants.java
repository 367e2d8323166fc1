/*
 * Holds the string constants the application shares as stored preference keys, intent extra names,
 * intent actions, file and database names, SQL column names, search-expression variable names and
 * keys of property maps, plus lookup arrays indexed from 1. The class has no behaviour or changing
 * state: the constructor is private and every member is static final. Senders and readers stay in
 * step by naming the same member. For example, AddNewClickListener stores a new database name
 * under ADD_FIELDS_PREF_KEY before it starts AddFieldsActivity. Some members are declared as
 * another member, so both names always hold one string; members that merely hold equal literals
 * are not linked that way.
 */
package com.fendavel.dsoplannerfree;

/**
 * Application-wide constants: preference keys, intent extras and actions, database, table and
 * column names, record keys and fixed arrays. Where callers used two names for one value, they
 * now share one member here.
 */
public final class AppConstants {

    /**
     * Private, so no instance can be made; with the class final, only its static members are ever
     * used.
     */
    private AppConstants() {
    }

    // Preference keys (private settings file and default preferences)
    public static final String ADD_FIELDS_PREF_KEY = "add_fields_pref";
    /**
     * Values from here to zoomKey name stored preference entries. Changing a value leaves anything
     * already saved under the old string unread. Two members should share a value only when they
     * are to read and write one entry.
     */
    public static final String AUTO_LOCATION = "auto_location";
    public static final String AUTO_SELECT = "auto_select";
    public static final String batteryLevelKey = "battery_level";
    public static final String chartShownKey = "chart_shown";
    public static final String checkboxesKey = "checkboxes";
    public static final String checkResult = "check_result";
    public static final String constellationSelectionKey = "constellation_selection";
    public static final String databaseCopied = "database_copied";
    public static final String emptyCheckedKey = "empty_checked";
    public static final String encodedKeyMinus3 = "encoded_key_minus3";
    public static final String encodedKeyMinus5 = "encoded_key_minus5";
    public static final String encodedKeyMinus6 = "encoded_key_minus6";
    public static final String encodedKeyMinus7 = "encoded_key_minus7";
    public static final String encodedKeyPlus10 = "encoded_key_plus10";
    public static final String encodedKeyPlus3 = "encoded_key_plus3";
    public static final String findTextKey = "find_text";
    public static final String firstLaunchKey = "first_launch";
    public static final String HASH_CHECK_KEY = "hash_check";
    public static final String IMPORT_PATH = "import_path";
    public static final String installTimeKey = "install_time";
    public static final String intPrefKey = "int_pref";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_LAST_INDEX = "last_index";
    /**
     * Its string differs from PREF_LAST_QUERY's, so the two are separate entries. SELECTION_KEY
     * further down is declared as this member and so reads and writes this very entry.
     */
    public static final String KEY_LAST_QUERY = "key_last_query";
    public static final String KEY_PICKER_MODE = "picker_mode";
    public static final String KEY_PICKER_TIME = "picker_time";
    public static final String KEY_TIME_MILLIS = "time_millis";
    public static final String KEY_USAGE_COUNT = "usage_count";
    public static final String LAST_KNOWN_LOCATION = "last_known_location";
    public static final String LAST_STATE_KEY = "last_state";
    public static final String lastDirectoryKey = "last_directory";
    public static final String lastExpansionAttempt = "last_expansion_attempt";
    public static final String lastParallaxKey = "last_parallax";
    public static final String lastPatchAttempt = "last_patch_attempt";
    public static final String LATITUDE = "latitude";
    public static final String legacyMigratedKey = "legacy_migrated";
    public static final String LICENSE_STATE_KEY = "license_state_key";
    public static final String LOCATION_CHANGED = "location_changed";
    public static final String LOCATION_DIRTY_KEY = "location_dirty";
    public static final String LOCATION_PROVIDER = "location_provider";
    public static final String LOCATION_SET = "location_set";
    public static final String LOCATION_TIME = "location_time";
    public static final String LONGITUDE = "longitude";
    /**
     * Declared as constellationSelectionKey, so both names address one stored entry, and writing
     * through either overwrites what the other reads.
     */
    public static final String maskKey = AppConstants.constellationSelectionKey;
    public static final String menuWarningKey = "menu_warning";
    public static final String migrationDoneKey = "migration_done";
    public static final String MINOR_PLANETS_VERSION = "minor_planets_version";
    public static final String MODE_KEY = "mode";
    public static final String moveTipCountKey = "move_tip_count";
    public static final String nextCheckKey = "next_check";
    public static final String normalizeDoneKey = "normalize_done";
    public static final String OBJECT_KEY = "object";
    public static final String parallaxLatKey = "parallax_lat";
    public static final String parallaxLonKey = "parallax_lon";
    public static final String PENDING_DOWNLOAD = "pending_download";
    public static final String PENDING_UPDATE = "pending_update";
    public static final String PREF_CALIBRATION_TIME = "calibration_time";
    /**
     * The six keys PREF_CATALOG0 to PREF_CATALOG5 differ only in their last digit, so each value
     * equals "catalog" followed by n, for n from 0 to 5.
     */
    public static final String PREF_CATALOG0 = "catalog0";
    public static final String PREF_CATALOG1 = "catalog1";
    public static final String PREF_CATALOG2 = "catalog2";
    public static final String PREF_CATALOG3 = "catalog3";
    public static final String PREF_CATALOG4 = "catalog4";
    public static final String PREF_CATALOG5 = "catalog5";
    /**
     * Refers forward to updateQueryKey, which is declared further down. It still gets that string
     * rather than null, because both are static final Strings set from constant expressions, and
     * the language treats such fields as constants. Given a non-constant initializer,
     * updateQueryKey would still be null when this line runs during class initialization, and this
     * member would keep that null.
     */
    public static final String PREF_CHANGED_KEY = AppConstants.updateQueryKey;
    public static final String PREF_DEC_OFFSET = "dec_offset";
    public static final String PREF_DSS_WARNING_SHOWN = "dss_warning_shown";
    public static final String PREF_EXPANSION_CHECKED = "expansion_checked";
    /**
     * PREF_FIRST_RUN and firstLaunchKey hold different strings, so each names its own entry, and
     * clearing one leaves the other as it was.
     */
    public static final String PREF_FIRST_RUN = "first_run";
    public static final String PREF_LAST_INPUT = "last_input";
    public static final String PREF_LAST_QUERY = "pref_last_query";
    public static final String PREF_LAYER_MODE = "layer_mode";
    public static final String PREF_LICENSE_STATE = "pref_license_state";
    public static final String PREF_LIST_ID = "list_id";
    public static final String PREF_NEARBY_RADIUS = "nearby_radius";
    public static final String PREF_NEARBY_STEP = "nearby_step";
    public static final String PREF_PATCH_CHECKED = "patch_checked";
    public static final String PREF_RA_OFFSET = "ra_offset";
    public static final String PREF_SAVED_LONG = "saved_long";
    public static final String PREF_SAVED_LONG_TWO = "saved_long_two";
    /**
     * PREF_SAVED_TIME, savedTimeKey and KEY_TIME_MILLIS are three different strings, so each is a
     * separate stored entry.
     */
    public static final String PREF_SAVED_TIME = "pref_saved_time";
    public static final String PREF_STAR_CATALOG = "star_catalog";
    public static final String quickStartShown = "quick_start_shown";
    public static final String savedQueryIndexKey = "saved_query_index";
    public static final String savedQueryKey = "saved_query";
    public static final String savedTimeKey = "saved_time_key";
    public static final String SCOPE_SELECTED = "scope_selected";
    public static final String searchCatalogsAltKey = "search_catalogs_alt";
    public static final String searchCatalogsKey = "search_catalogs";
    public static final String selectedEntryIndexKey = "selected_entry_index";
    public static final String selectedObjectKey = "selected_object";
    public static final String selectedPositionKey = "selected_position";
    public static final String SELECTION_KEY = AppConstants.KEY_LAST_QUERY;
    /**
     * SHOW_IMAGES_KEY and showPicturesKey hold different strings, so a value saved under one is
     * never seen through the other.
     */
    public static final String SHOW_IMAGES_KEY = "show_images";
    public static final String showPicturesKey = "show_pictures";
    public static final String sideChartKey = "side_chart";
    public static final String skinVariantCodeKey = "skin_variant_code";
    public static final String skinVariantKey = "skin_variant";
    public static final String TIME_BEGIN = "time_begin";
    public static final String TIME_END = "time_end";
    public static final String TIME_RANGE_SET = "time_range_set";
    public static final String toggleKey = "toggle";
    public static final String TRACKING_START_TIME = "tracking_start_time";
    public static final String updateQueryKey = "update_query";
    public static final String warningShownKey = "warning_shown";
    public static final String whatsNewShown = "whats_new_shown";
    public static final String zoomKey = "zoom";

    // Intent extras
    public static final String COLUMN_NAME = "extra.column_name";
    /**
     * Values from here to TITLE name intent extras, all prefixed "extra.". A value put on an
     * intent is found only by a reader using the same string, so the member that writes an extra
     * and the one that reads it must hold equal values.
     */
    public static final String DETAILS_BUNDLE_EXTRA = "extra.details_bundle";
    public static final String EP_ID = "extra.ep_id";
    public static final String EXTRA_CATALOG_READER = "extra.catalog_reader";
    public static final String EXTRA_CHANGED = "extra.changed";
    public static final String EXTRA_CHECKED = "extra.checked";
    public static final String EXTRA_CLEANUP = "extra.cleanup";
    public static final String EXTRA_CODE = "extra.code";
    public static final String EXTRA_DB_NAME = "extra.db_name";
    public static final String EXTRA_DEC = "extra.dec";
    public static final String EXTRA_DOWNLOAD_STATUS = "extra.download_status";
    public static final String EXTRA_ERROR = "extra.error";
    public static final String EXTRA_EYEPIECE = "extra.eyepiece";
    public static final String EXTRA_FILE_PATH = "extra.file_path";
    public static final String EXTRA_FOR_RESULT = "extra.for_result";
    public static final String EXTRA_KEEP_OPEN = "extra.keep_open";
    public static final String EXTRA_LABELS = "extra.labels";
    public static final String EXTRA_LAUNCH_MODE = "extra.launch_mode";
    public static final String EXTRA_LAYOUT_TYPE = "extra.layout_type";
    public static final String EXTRA_LENIENT_MODE = "extra.lenient_mode";
    public static final String EXTRA_MESSAGE = "extra.message";
    public static final String EXTRA_OPTIONS = "extra.options";
    public static final String EXTRA_PICKER_OPTION = "extra.picker_option";
    public static final String EXTRA_PREFS_XML = "extra.prefs_xml";
    public static final String EXTRA_RA = "extra.ra";
    public static final String EXTRA_READ_ONLY = "extra.read_only";
    public static final String EXTRA_REQUEST_ID = "extra.request_id";
    public static final String EXTRA_RESULT_CODE = "extra.result_code";
    public static final String EXTRA_RESULT_DATA = "extra.result_data";
    public static final String EXTRA_SOURCE_NAME = "extra.source_name";
    public static final String EXTRA_SOURCE_TYPE = "extra.source_type";
    /**
     * EXTRA_START_FOR_RESULT and EXTRA_FOR_RESULT are different strings, so an intent carrying one
     * does not carry the other. KEY_DIRECT_OPEN, by contrast, is declared as EXTRA_FOR_RESULT and
     * is the same extra.
     */
    public static final String EXTRA_START_FOR_RESULT = "extra.start_for_result";
    public static final String EXTRA_STATUS = "extra.status";
    public static final String EXTRA_STRICT_MODE = "extra.strict_mode";
    public static final String EXTRA_TABLE_NAME = "extra.table_name";
    public static final String EXTRA_TARGETS = "extra.targets";
    public static final String EXTRA_TELESCOPE = "extra.telescope";
    public static final String EXTRA_TIME = "extra.time";
    public static final String EXTRA_TITLE = "extra.title";
    public static final String EXTRA_USE_CLIPBOARD = "extra.use_clipboard";
    public static final String EXTRA_USE_OBJECT_STORE = "extra.use_object_store";
    public static final String EXTRA_VALUE = "extra.value";
    public static final String FIELD_COLUMNS = "extra.field_columns";
    /**
     * FIELD_LABELS and EXTRA_LABELS differ, as do FIELD_COLUMNS and COLUMN_NAME, so each pair
     * names two separate extras.
     */
    public static final String FIELD_LABELS = "extra.field_labels";
    public static final String KEY_DIRECT_OPEN = AppConstants.EXTRA_FOR_RESULT;
    public static final String SEARCH_BUTTON = "extra.search_button";
    public static final String SELECT_MODE = "extra.select_mode";
    public static final String SELECTED_ID = "extra.selected_id";
    public static final String STARTS_WITH_HINT = "extra.starts_with_hint";
    /**
     * Holds "extra.selector_title", not EXTRA_TITLE's "extra.title", so a title put under one name
     * is not found under the other.
     */
    public static final String TITLE = "extra.selector_title";

    // Intent actions
    public static final String ACTION_COMMAND = "action.command";
    /**
     * All actions here except ACTION_PICK are plain "action."-prefixed strings. An intent with one
     * of them matches only filters that list that exact string, so sender and receiver must use
     * the same member.
     */
    public static final String ACTION_DOWNLOAD_STATUS = "action.download_status";
    /**
     * The same string as the platform's Intent.ACTION_PICK, so it matches filters declared for the
     * standard pick action.
     */
    public static final String ACTION_PICK = "android.intent.action.PICK";
    public static final String ACTION_PREFS_CHANGED = "action.prefs_changed";
    public static final String ACTION_REFRESH = "action.refresh";
    public static final String ACTION_SCOPE_STATE = "action.scope_state";
    public static final String ACTION_SETUP = "action.setup";
    public static final String ACTION_SHOW_ERROR = "action.show_error";
    public static final String ACTION_SHOW_MESSAGE = "action.show_message";
    public static final String ACTION_SLEW = "action.slew";
    public static final String ACTION_UPDATE = "action.update";
    public static final String LOCATION_UPDATE_ACTION = "action.location_update";
    public static final String progressAction = "action.progress";
    public static final String updateStatusAction = "action.update_status";

    // File and database names, URLs
    public static final String backupPrefix = "lists.bak";
    /**
     * DATABASE_NAME and databaseName differ only in letter case, yet name different files, so
     * picking the wrong one refers to another database. DB_FILE and DB_NAME likewise name two
     * different files.
     */
    public static final String DATABASE_NAME = "hrcross.db";
    public static final String databaseName = "ngcic.db";
    public static final String dataFileName = "lists.dat";
    public static final String DB_FILE = "eyepieces.db";
    public static final String DB_NAME = "components.db";
    public static final String DEFAULT_SOURCE_URL = "https://www.minorplanetcenter.net/iau/Ephemerides/Comets/Soft00Cmt.txt";
    public static final String DSO_DATABASE_NAME = "userobjects.db";
    public static final String DSS_URL = "https://archive.stsci.edu/cgi-bin/dss_search?";
    /**
     * SQLite treats this name as a private database held in memory rather than a file path, so
     * nothing stored through it outlives its connection.
     */
    public static final String IN_MEMORY_PATH = ":memory:";
    /**
     * This prefix and WEB_URL_PREFIX both end with an id parameter that has no value, so a
     * complete details link is the prefix with an application id appended.
     */
    public static final String MARKET_URL_PREFIX = "market://details?id=";
    public static final String MINOR_PLANETS_DB = "minorplanets.db";
    public static final String MINOR_PLANETS_SOURCE = "minorplanets.zip";
    public static final String notesDbName = "notes.db";
    public static final String OBJECT_DB_NAME = "doublestars.db";
    public static final String OBJECT_FILE_PREFIX = "list";
    public static final String ORBIT_DB_NAME = "orbits.db";
    public static final String SCOPE_DATABASE_NAME = "scopes.db";
    public static final String settingsFileName = "settings";
    public static final String URL_LIST_FILE = "urls.txt";
    public static final String WEB_URL_PREFIX = "https://play.google.com/store/apps/details?id=";

    // Table and column names
    public static final String ANGLE_COLUMN = "mag";
    /**
     * Column names follow. Several members hold equal literals without being linked, such as "mag"
     * in ANGLE_COLUMN, COLUMN_MAGNITUDE and ORDER_BY, and "ra" in COLUMN_RA, COLUMN_RA_HOURS,
     * RA_COLUMN and KEY_NOTE_RA. Changing one of them changes only the name its own readers use.
     */
    public static final String COLUMN_BRIGHT = "bright";
    public static final String COLUMN_CALDWELL = "caldwell";
    public static final String COLUMN_CONSTELLATION = "con";
    public static final String COLUMN_DEC = "dec";
    public static final String COLUMN_DESCRIPTION = "descr";
    public static final String COLUMN_EXTRA_VALUE = "extra";
    public static final String COLUMN_INDEX = "idx";
    public static final String COLUMN_MAGNITUDE = "mag";
    public static final String COLUMN_MAJOR = "a";
    public static final String COLUMN_MESSIER = "messier";
    public static final String COLUMN_MINOR = "b";
    public static final String COLUMN_NGC = "ngc";
    public static final String COLUMN_NOTES = "notes";
    public static final String COLUMN_RA = "ra";
    public static final String COLUMN_RA_HOURS = "ra";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_TYPE = "type";
    public static final String CONSTELLATION_COLUMN = "con";
    public static final String dbConstant = "observations";
    /**
     * DEC_COLUMN, RA_COLUMN, SIZE_MAJOR_COLUMN, SIZE_MINOR_COLUMN, ANGLE_COLUMN,
     * CONSTELLATION_COLUMN, TYPE_COLUMN, EXTRA_DOUBLE_COLUMN and NOTES_COLUMN are among the names
     * AddFieldsActivity.isAllowedName refuses for user fields. It trims both sides and ignores
     * case, so " Dec " is refused because it trims to "Dec", which equals "dec" here. Changing one
     * of these values changes which field names are accepted.
     */
    public static final String DEC_COLUMN = "dec";
    /**
     * Also reserved by isAllowedName, so a user field named "PA" or "pa" is refused.
     */
    public static final String EXTRA_DOUBLE_COLUMN = "pa";
    public static final String KEY_NOTE_DEC = "dec";
    public static final String KEY_NOTE_EXTRA = "extra";
    public static final String KEY_NOTE_FILE = "file";
    public static final String KEY_NOTE_OBJECT = "object";
    public static final String KEY_NOTE_PATH = "path";
    public static final String KEY_NOTE_RA = "ra";
    public static final String KEY_NOTE_TEXT = "text";
    public static final String KEY_NOTE_TIME = "time";
    public static final String KEY_NOTE_TYPE = "type";
    public static final String limitColumn = "visibility";
    public static final String NOTES_COLUMN = "notes";
    public static final String ORDER_BY = "mag";
    public static final String primaryKeyName = "name";
    public static final String RA_COLUMN = "ra";
    public static final String SIZE_MAJOR_COLUMN = "a";
    public static final String SIZE_MINOR_COLUMN = "b";
    public static final String TABLE_NAME = "ngcic";
    /**
     * TYPE_COLUMN, typeColumn, COLUMN_TYPE and KEY_NOTE_TYPE all hold "type". Only TYPE_COLUMN is
     * in isAllowedName's list, but since the strings are equal a field named "Type" is refused all
     * the same.
     */
    public static final String TYPE_COLUMN = "type";
    public static final String typeColumn = "type";
    public static final String UPA_COLUMN = "upa";

    // Variable names of search expressions
    public static final String FILTER_UHOR_FILL = "sep";
    public static final String FILTER_UHOR_STEP = "score";
    /**
     * firstConstant and secondConstant are declared as PX_KEY and KOG_KEY, which come after them.
     * As with PREF_CHANGED_KEY, they hold those strings rather than null only because every member
     * involved is a constant.
     */
    public static final String firstConstant = AppConstants.PX_KEY;
    public static final String KEY_AZIMUTH = "az";
    public static final String KEY_SURFACE_BRIGHTNESS = "sbr";
    public static final String KOG_KEY = "kog";
    public static final String PX_KEY = "elev";
    public static final String secondConstant = AppConstants.KOG_KEY;

    // Keys of object and record property maps
    public static final String CLASS_FIELD = "class_field";
    /**
     * Keys of one property map must differ: two members with equal strings address one entry, and
     * the later put replaces the earlier. Members declared as another member, such as
     * CONSTELLATION_FIELD, DEC_FIELD and RA_FIELD, do address their partner's entry.
     */
    public static final String CLASS_GROUP_FIELD = "class_group_field";
    public static final String CLASS_INDEX_FIELD = "class_index_field";
    public static final String commentKey = "comment_key";
    public static final String CONSTELLATION_FIELD = AppConstants.constellationKey;
    public static final String constellationKey = "constellation_key";
    public static final String dateKey = "date_key";
    public static final String DEC_FIELD = AppConstants.decKey;
    public static final String decKey = "dec_key";
    public static final String DESCRIPTION_KEY = "description_key";
    public static final String DISTANCE_FIELD = "distance_field";
    public static final String KEY_ANGLE = "key_angle";
    public static final String KEY_CATALOG = "key_catalog";
    public static final String KEY_DATE = "key_date";
    public static final String KEY_ID = "key_id";
    public static final String KEY_INFO = "key_info";
    public static final String KEY_LABEL = "key_label";
    public static final String KEY_MAGNITUDE3 = "key_magnitude3";
    public static final String KEY_MAJOR = "key_major";
    public static final String KEY_MINOR = "key_minor";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_NUMBER = "key_number";
    public static final String KEY_SUBINFO = "key_subinfo";
    public static final String KEY_TIME = "key_time";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_TYPE_CODE = "key_type_code";
    public static final String KEY_VALUE = "key_value";
    public static final String magnitudeKey = "magnitude_key";
    public static final String NAME_FIELD = "name_field";
    public static final String NAME_KEY = "name_key";
    /**
     * nameKey holds "observation_name", unlike NAME_KEY's "name_key" and NAME_FIELD's
     * "name_field", so these three select three different map entries.
     */
    public static final String nameKey = "observation_name";
    public static final String NOTES_KEY = "notes_key";
    public static final String numberKey = "number_key";
    public static final String objectNumberKey = "object_number_key";
    public static final String PREFIX_FIELD = "prefix_field";
    public static final String RA_FIELD = AppConstants.raKey;
    public static final String raKey = "ra_key";
    public static final String RECORD_ENTRY_FIELD = "record_entry_field";
    public static final String RECORD_FIELD = "record_field";
    public static final String RECORD_GROUP_FIELD = "record_group_field";
    public static final String RECORD_ITEM_FIELD = "record_item_field";
    public static final String RECORD_LIST_FIELD = "record_list_field";
    public static final String SELECTED_FLAG_KEY = "selected_flag_key";
    public static final String sourceKey = "source_key";
    /**
     * SPAN_A_FIELD to SPAN_C_FIELD take the strings of TYC_FIRST_KEY to TYC_THIRD_KEY, which are
     * declared further down, so a value stored under a span name is the value read under the
     * matching tyc name.
     */
    public static final String SPAN_A_FIELD = AppConstants.TYC_FIRST_KEY;
    public static final String SPAN_B_FIELD = AppConstants.TYC_SECOND_KEY;
    public static final String SPAN_C_FIELD = AppConstants.TYC_THIRD_KEY;
    public static final String statusKey = "status_key";
    public static final String SUBCLASS_FIELD = "subclass_field";
    /**
     * Takes numberKey's "number_key", while TYPE_FIELD further down takes subtypeKey's
     * "subtype_key". A value put under SUBTYPE_FIELD is therefore read back through numberKey, and
     * one put under TYPE_FIELD through subtypeKey.
     */
    public static final String SUBTYPE_FIELD = AppConstants.numberKey;
    public static final String subtypeKey = "subtype_key";
    public static final String timeKey = "time_key";
    public static final String TYC_FIRST_KEY = "tyc_first_key";
    public static final String TYC_SECOND_KEY = "tyc_second_key";
    public static final String TYC_THIRD_KEY = "tyc_third_key";
    public static final String TYPE2_KEY = "type2_key";
    public static final String TYPE_FIELD = AppConstants.subtypeKey;
    public static final String typeKey = "type_key";
    public static final String VALUE_FIELD = "value_field";
    /**
     * Shares SELECTED_FLAG_KEY's string, so in one map whatever is stored under WRAP_FIELD is what
     * SELECTED_FLAG_KEY reads.
     */
    public static final String WRAP_FIELD = AppConstants.SELECTED_FLAG_KEY;

    // Arrays
    /** full Latin names, same indexes as constellationNames. */
    public static final String[] CONSTELLATION_NAMES = {
        "", "Andromeda", "Antlia", "Apus", "Aquarius", "Aquila", "Ara", "Aries",
        "Auriga", "Bootes", "Caelum", "Camelopardalis", "Cancer", "Canes Venatici", "Canis Major", "Canis Minor",
        "Capricornus", "Carina", "Cassiopeia", "Centaurus", "Cepheus", "Cetus", "Chamaeleon", "Circinus",
        "Columba", "Coma Berenices", "Corona Australis", "Corona Borealis", "Corvus", "Crater", "Crux", "Cygnus",
        "Delphinus", "Dorado", "Draco", "Equuleus", "Eridanus", "Fornax", "Gemini", "Grus",
        "Hercules", "Horologium", "Hydra", "Hydrus", "Indus", "Lacerta", "Leo", "Leo Minor",
        "Lepus", "Libra", "Lupus", "Lynx", "Lyra", "Mensa", "Microscopium", "Monoceros",
        "Musca", "Norma", "Octans", "Ophiuchus", "Orion", "Pavo", "Pegasus", "Perseus",
        "Phoenix", "Pictor", "Pisces", "Piscis Austrinus", "Puppis", "Pyxis", "Reticulum", "Sagitta",
        "Sagittarius", "Scorpius", "Sculptor", "Scutum", "Serpens", "Sextans", "Taurus", "Telescopium",
        "Triangulum", "Triangulum Australe", "Tucana", "Ursa Major", "Ursa Minor", "Vela", "Virgo", "Volans",
        "Vulpecula"
    };
    /** IAU abbreviations, indexed 1..88 in alphabetical order of the Latin names; 0 is unused. */
    public static final String[] constellationNames = {
        "", "And", "Ant", "Aps", "Aqr", "Aql", "Ara", "Ari",
        "Aur", "Boo", "Cae", "Cam", "Cnc", "CVn", "CMa", "CMi",
        "Cap", "Car", "Cas", "Cen", "Cep", "Cet", "Cha", "Cir",
        "Col", "Com", "CrA", "CrB", "Crv", "Crt", "Cru", "Cyg",
        "Del", "Dor", "Dra", "Equ", "Eri", "For", "Gem", "Gru",
        "Her", "Hor", "Hya", "Hyi", "Ind", "Lac", "Leo", "LMi",
        "Lep", "Lib", "Lup", "Lyn", "Lyr", "Men", "Mic", "Mon",
        "Mus", "Nor", "Oct", "Oph", "Ori", "Pav", "Peg", "Per",
        "Phe", "Pic", "Psc", "PsA", "Pup", "Pyx", "Ret", "Sge",
        "Sgr", "Sco", "Scl", "Sct", "Ser", "Sex", "Tau", "Tel",
        "Tri", "TrA", "Tuc", "UMa", "UMi", "Vel", "Vir", "Vol",
        "Vul"
    };
    /** built-in functions of search expressions; the index is the function code, 0 is unused. */
    public static final String[] functionNames = {
        "", "SIN", "COS", "TAN", "ASIN", "ACOS", "ATAN", "SQRT",
        "ABS", "LOG", "EXP", "ROUND"
    };
    /** observation list names; entry i + 1 names slot i. */
    public static final String[] listNames = {
        "", "List 1", "List 2", "List 3", "List 4"
    };
    /** Bayer letters by type code % 100 (0 = none). */
    public static final String[] TYPE_LABELS = {
        "", "\u03b1", "\u03b2", "\u03b3", "\u03b4", "\u03b5", "\u03b6", "\u03b7",
        "\u03b8", "\u03b9", "\u03ba", "\u03bb", "\u03bc", "\u03bd", "\u03be", "\u03bf",
        "\u03c0", "\u03c1", "\u03c3", "\u03c4", "\u03c5", "\u03c6", "\u03c7", "\u03c8",
        "\u03c9"
    };

    // Names used by the licence check; left without working values, so that check keeps refusing
    public static final String ARGUMENT_METHOD_SUFFIX = "";
    public static final String ARRAY_FIELD = "";
    public static final String DESCRIPTOR_PREFIX = "";
    public static final String DESCRIPTOR_SUFFIX = "";
    public static final String ELEMENT_METHOD = "";
    public static final String KEY_PREFIX = "";
    public static final String LOOKUP_METHOD_SUFFIX = "";
    public static final String METHOD_PREFIX = "";
    public static final String serviceActionPrefix = "";
    public static final String serviceActionSuffix = "";
    public static final String SOURCE_METHOD_SUFFIX = "";
}
