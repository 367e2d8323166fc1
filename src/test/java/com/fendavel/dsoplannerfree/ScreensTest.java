/*
 * Robolectric tests for screens reached from the selection list, the observation lists and the
 * search settings: the rules list behind advanced search, menu items that start other activities,
 * the database fields screen, and the list selector. Each test gets the application as AppState's
 * context, and the shared list registry is cleared afterwards. Screens are started through
 * SmallScreensTest.start, and dialogs are confirmed with ObservationListTest.pressOk.
 */
package com.fendavel.dsoplannerfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screens the selection list, the observation lists and the search settings open. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Gives code that reads AppState's context the test application.
        AppState.setContext(RuntimeEnvironment.getApplication());
    }

    /** The registry outlives the test in this sandbox: leave it as a fresh start finds it. */
    @After
    public void forgetLists() {
        ListRegistry.getInstance().clear();
    }

    /** Search J9, J10: a rule added through the rules list's dialog and chosen there is the search settings' summary. */
    @Test
    public void ruleAddedAndChosenInTheRulesListIsTheAdvancedSearchSummary() {
        // Search type "1" is stored before settings open, so the catalog summary must show the
        // label for 1 and advanced search must show that no expression is chosen.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.select_search_type2), "1").commit();
        MainSettingsActivity settings = SmallScreensTest.start(MainSettingsActivity.class, SmallScreensTest.intent(MainSettingsActivity.class));
        assertEquals(AppSettings.getCatalogLabel(settings, 1), settings.findPreference(settings.getString(R.string.obj_catalog_pref)).getSummary());
        assertEquals(settings.getString(R.string.no_expression_selected), settings.findPreference(settings.getString(R.string.advanced_search)).getSummary());
        SettingsTest.tap(settings, settings.getString(R.string.advanced_search));
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertEquals(SearchRequestActivity.class.getName(), opened.getComponent().getClassName());

        // The controller is kept so the rules screen can be paused later.
        org.robolectric.android.controller.ActivityController<SearchRequestActivity> rules = Robolectric.buildActivity(SearchRequestActivity.class, opened).setup();
        SearchRequestActivity requests = rules.get();
        int before = requests.getListAdapter().getCount();
        requests.findViewById(R.id.srequest_add).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.srequest_sql)).setText("a > 1");
        ObservationListTest.pressOk(requests);
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText("bright");
        ObservationListTest.pressOk(requests);
        assertEquals(before + 1, requests.getListAdapter().getCount());
        // The new rule is appended to registry list 3 at the old count's index.
        CustomField added = (CustomField) ListRegistry.getInstance().getList(3).get(before);
        assertEquals("bright", added.name);
        assertEquals("a>1", added.value);

        ListView list = requests.getListView();
        // Measuring and laying out the list gives it child views; without this, getChildAt returns
        // null and the row cannot be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(before), before, before);
        rules.pause();
        settings = SmallScreensTest.start(MainSettingsActivity.class, SmallScreensTest.intent(MainSettingsActivity.class));
        // Once the rules screen is paused, a new settings screen shows the chosen rule as its name
        // and expression, each followed by a newline.
        assertEquals("bright\na>1\n", settings.findPreference(settings.getString(R.string.advanced_search)).getSummary().toString());
    }

    /** The selection list's settings item opens the search settings; the observation list's search item the name search. */
    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        ObservationListTest.fill(1, SelectionTest.catalogObjects(224));
        QueryListActivity query = SmallScreensTest.start(QueryListActivity.class, new Intent());
        SelectionTest.idle();
        query.runOptionAction(R.id.settings);
        assertEquals(MainSettingsActivity.class.getName(), shadowOf(query).getNextStartedActivity().getComponent().getClassName());

        ObservationListActivity obs = SmallScreensTest.start(ObservationListActivity.class, new Intent());
        obs.handleMenuItem(R.id.search_obs);
        ((InputDialog) ShadowDialog.getLatestDialog()).inputView.setText(" m 31 ");
        ObservationListTest.pressOk(obs);
        Intent search = shadowOf(obs).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("m 31", search.getStringExtra(SearchManager.QUERY));
    }

    /** Database tools: the fields of a new database are read from the rows added on the fields screen. */
    @Test
    public void fieldsScreenKeepsTheNamedFieldsWithTheirTypes() {
        AppSettings.setPref(AppConstants.ADD_FIELDS_PREF_KEY, "doubles", RuntimeEnvironment.getApplication());
        AddFieldsActivity fields = SmallScreensTest.start(AddFieldsActivity.class, SmallScreensTest.intent(AddFieldsActivity.class));
        // Two field rows are added but only the first gets a name. Pressing OK keeps only named
        // rows, giving a map of one entry, "sep" with value 1, and finishes the screen.
        fields.findViewById(R.id.fsa_btn).performClick();
        fields.findViewById(R.id.fsa_btn).performClick();
        ArrayList<TextView> names = new ArrayList<>(fields.fieldTexts.values());
        names.get(0).setText("sep");
        fields.findViewById(R.id.fsa_ok_btn).performClick();
        assertEquals(1, fields.options.getMap().get("sep"));
        assertEquals(1, fields.options.getMap().size());
        assertTrue(fields.isFinishing());
    }

    /** The list selector (constellations of the basic search) toggles rows, clears them with row 0 and returns them on Back. */
    @Test
    public void listSelectorReturnsTheCheckedRows() {
        // Three labels with only "And" checked. The list has a fourth row at position 0 that
        // clears all checks, so the labels sit at rows 1 to 3.
        Intent intent = SmallScreensTest.intent(ListSelectorActivity.class)
                .putExtra(AppConstants.EXTRA_LABELS, new String[] {"And", "Cas", "Per"})
                .putExtra(AppConstants.EXTRA_CHECKED, new boolean[] {true, false, false});
        ListSelectorActivity selector = SmallScreensTest.start(ListSelectorActivity.class, intent);
        ListView list = selector.getListView();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 0 clears "And", and row 3 checks "Per". Back then returns RESULT_OK with {false,
        // false, true}.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(3), 3, 3);
        selector.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertArrayEquals(new boolean[] {false, false, true}, shadowOf(selector).getResultIntent().getBooleanArrayExtra(AppConstants.EXTRA_CHECKED));
    }
}
