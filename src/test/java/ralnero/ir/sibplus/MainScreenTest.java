/*
 * Checks the main screen's transaction list against rows stored in the transactions table. Most
 * tests call store before Launcher.start, so the activity finds the rows when it is created. The
 * search and logo tests change the data after the start instead, to check that the screen reads it
 * again. list and showsNoRecords read the list view and the empty-state text, and text reads one
 * TextView of an adapter row.
 */
package ralnero.ir.sibplus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Stores a transaction in sib.db through the app's own data layer. */
    static void store(String number, double amount, String time, String card) {
        DataBase.MyDataManager data = new DataBase.MyDataManager(RuntimeEnvironment.getApplication());
        data.open();
        ContentValues row = new ContentValues();
        row.put("transaction_number", number);
        row.put("amount", amount);
        row.put("transaction_time", time);
        row.put("terminal_number", "98765432");
        row.put("card_number", card);
        data.insertData("transactions", row);
        data.close();
    }

    /**
     * The id must name a TextView inside the given view, or findViewById or the cast fails.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.customer_list_view);
    }

    /**
     * The empty state holds only when the text is VISIBLE and the list is GONE at the same time;
     * an INVISIBLE list does not count.
     */
    private static boolean showsNoRecords(Activity activity) {
        return activity.findViewById(R.id.no_records_textview).getVisibility() == View.VISIBLE
                && list(activity).getVisibility() == View.GONE;
    }

    @Test
    public void startShowsNoRecordsTextWhenTheDatabaseIsEmpty() throws Exception {
        Activity activity = Launcher.start().get();
        assertEquals(true, showsNoRecords(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paybutton).getVisibility());
    }

    @Test
    public void listShowsNewestFirstWithFormattedValues() throws Exception {
        // The second row stored is expected first in the adapter, with its amount 1234567 shown
        // with grouping commas as 1,234,567.
        store("100000000001", 25000, "090000", "6037991111111111");
        store("100000000002", 1234567, "140509", "6104332222222222");
        Activity activity = Launcher.start().get();

        ListView list = list(activity);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Passing a null convertView makes getView build a fresh row, so no recycled view affects
        // the texts read.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("شماره تراکنش: 100000000002", text(newest, R.id.transaction_number_text_view));
        assertEquals("قیمت: 1,234,567 ریال", text(newest, R.id.amount_text_view));
        assertEquals("زمان: 14:05:09", text(newest, R.id.time_text_view));
        assertEquals("شماره ترمینال: 98765432", text(newest, R.id.terminal_number_text_view));
        assertEquals("شماره کارت: 6104332222222222", text(newest, R.id.card_number_text_view));
    }

    @Test
    public void searchFiltersByCardOrTransactionNumberAndClears() throws Exception {
        store("100000000001", 25000, "090000", "6037991111111111");
        store("100000000002", 30000, "100000", "6104332222222222");
        store("200000000003", 40000, "110000", "6037993333333333");
        Activity activity = Launcher.start().get();
        EditText search = activity.findViewById(R.id.searchEditText);
        View toggle = activity.findViewById(R.id.printall);

        // The printall view toggles the search field: the first click shows it and the second
        // hides it.
        toggle.performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        // The prefix 603799 matches the first and third cards, giving 2 rows. 00002 occurs only in
        // transaction number 100000000002, giving 1. An empty text restores all three rows.
        search.setText("603799");
        assertEquals(2, list(activity).getAdapter().getCount());
        search.setText("00002");
        assertEquals(1, list(activity).getAdapter().getCount());
        search.setText("no such number");
        assertEquals(true, showsNoRecords(activity));
        search.setText("");
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(3, list(activity).getAdapter().getCount());
        toggle.performClick();
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void searchShowsTheListWhenTheStartWasEmpty() throws Exception {
        Activity activity = Launcher.start().get();
        // This row is stored after the activity was created with an empty list. Finding it means
        // the search must read the stored rows anew, not only those loaded at start.
        store("100000000001", 25000, "090000", "6037991111111111");
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("1111");
        assertEquals(View.VISIBLE, list(activity).getVisibility());
        assertEquals(1, list(activity).getAdapter().getCount());
    }

    @Test
    public void logoTapReloadsTheListAndClearsTheSearch() throws Exception {
        store("100000000001", 25000, "090000", "6037991111111111");
        ActivityController<? extends Activity> controller = Launcher.start();
        ((EditText) controller.get().findViewById(R.id.searchEditText)).setText("no such number");
        store("100000000002", 30000, "100000", "6104332222222222");

        // The tap is expected to replace the activity, and idling the main looper runs the queued
        // work. controller.get() is then read again to reach the new instance, whose search is
        // empty and whose list includes the row stored after the first start.
        controller.get().findViewById(R.id.logoImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Activity recreated = controller.get();
        assertEquals("", ((EditText) recreated.findViewById(R.id.searchEditText)).getText().toString());
        assertEquals(2, list(recreated).getAdapter().getCount());
        View newest = list(recreated).getAdapter().getView(0, null, list(recreated));
        assertEquals("شماره تراکنش: 100000000002", text(newest, R.id.transaction_number_text_view));
    }
}
