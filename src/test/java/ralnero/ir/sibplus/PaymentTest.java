/*
 * Drives a card payment end to end. Before each test, a ShopServer with user 7 starts on a free
 * port, the app's UrlInfo root points at it, the user id is set to 7 and the start activity is
 * launched; the server is stopped after each test. A test opens the pay dialog, types an amount
 * and confirms. It then takes the intent sent to the bank's payment app, answers it through
 * bankAnswers, and checks toasts, rows in the transactions and log tables, and the payments the
 * server received.
 */
package ralnero.ir.sibplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private ShopServer server;
    private ActivityController<? extends Activity> controller;

    @Before
    public void startServerAndApp() throws Exception {
        // Port 0 lets the system pick a free port, and port() reads the chosen one for the root
        // URL.
        server = new ShopServer(0, List.of("7"));
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the URL and user id are stored before Launcher.start
        // runs.
        app.getSharedPreferences("UrlInfo", Context.MODE_PRIVATE).edit()
                .putString("root", "http://localhost:" + server.port()).commit();
        loginAs("7");
        controller = Launcher.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sets the user id as the app's login does. */
    private static void loginAs(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .edit().putString("userid", userId).commit();
    }

    private AlertDialog openPayDialog(String typed) {
        controller.get().findViewById(R.id.paybutton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.inputAmount)).setText(typed);
        return dialog;
    }

    /**
     * Returns null when confirming started no activity. Otherwise the request is taken off the
     * shadow's queue, so each request is returned once.
     */
    private IntentForResult confirm(String typed) {
        openPayDialog(typed).findViewById(R.id.dopayment).performClick();
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    /** The bank's payment app answers the request with a PaymentResult. */
    private void bankAnswers(IntentForResult request, int resultCode, String amount) {
        String result = "{\"resultCode\":" + resultCode + ",\"transactionAmount\":\"" + amount + "\","
                + "\"referenceID\":\"400000000001\",\"retrievalReferencedNumber\":55,"
                + "\"timeOfTransaction\":\"101112\",\"maskedCardNumber\":\"603799******1234\","
                + "\"terminalID\":\"98765432\"}";
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("PaymentResult", result));
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 seconds in all, and idles the main looper
     * each round so callbacks posted to the main thread run. A timeout does not fail by itself;
     * the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int rows(String table) {
        // Opens a fresh manager on the same database, counts every row of the table, and closes
        // both the cursor and the manager.
        DataBase.MyDataManager data = new DataBase.MyDataManager(RuntimeEnvironment.getApplication());
        data.open();
        Cursor cursor = data.pureQuery("SELECT * FROM " + table);
        int count = cursor.getCount();
        cursor.close();
        data.close();
        return count;
    }

    @Test
    public void paymentIsRequestedStoredReportedAndListed() throws Exception {
        Activity before = controller.get();
        AlertDialog dialog = openPayDialog("1234567");
        // The field is expected to group digits as they are typed, while the PaymentData JSON
        // carries the plain number 1234567 as totalAmount.
        assertEquals("1,234,567", ((EditText) dialog.findViewById(R.id.inputAmount)).getText().toString());
        dialog.findViewById(R.id.dopayment).performClick();
        IntentForResult request = shadowOf(before).getNextStartedActivityForResult();
        assertEquals("com.bpmellat.merchant", request.intent.getAction());
        assertEquals(1003, request.requestCode);
        JsonObject paymentData = JsonParser.parseString(request.intent.getStringExtra("PaymentData")).getAsJsonObject();
        assertEquals(1234567, paymentData.get("totalAmount").getAsLong());
        assertEquals("PURCHASE", paymentData.get("transactionType").getAsString());

        bankAnswers(request, 0, "1234567");

        assertEquals("پرداخت با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("transactions"));
        assertEquals(1, rows("log"));
        // The report to the server is asynchronous, and the activity is replaced after it. Waiting
        // for the new activity avoids reading server.payments() too early, when get(0) would throw
        // IndexOutOfBoundsException.
        waitFor(() -> controller.get() != before);
        Map<String, Object> reported = server.payments().get(0);
        assertEquals("7", reported.get("owner_id"));
        assertEquals("400000000001", reported.get("ref_num"));
        assertEquals("1234567", reported.get("amount"));
        ListView list = controller.get().findViewById(R.id.customer_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("شماره تراکنش: 400000000001", MainScreenTest.text(
                list.getAdapter().getView(0, null, list), R.id.transaction_number_text_view));
    }

    @Test
    public void confirmRefusesEmptyZeroAndSmallAmountsAndCancelCloses() {
        // An empty amount, 0 and 19999 are each refused with their own toast, and no activity is
        // started for them.
        assertNull(confirm(""));
        assertEquals("خطایی در سیستم پرداخت رخ داده است", ShadowToast.getTextOfLatestToast());
        assertNull(confirm("0"));
        assertEquals("مبلغ باید بزرگتر از 2000 تومان باشد", ShadowToast.getTextOfLatestToast());
        assertNull(confirm("19999"));
        assertEquals("حداقل مقدار مجاز برای خرید 20000 ریال می باشد", ShadowToast.getTextOfLatestToast());

        AlertDialog dialog = openPayDialog("50000");
        dialog.findViewById(R.id.cancelpayment).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void refusedOrCancelledPaymentStoresNothing() {
        // A JSON resultCode of 181 shows one toast. A cancelled result with no data is expected to
        // show none, so the toast count stays 1 and nothing is stored or reported.
        bankAnswers(confirm("50000"), 181, "50000");
        assertEquals("خطایی در مرحله پرداخت پیش امده است ", ShadowToast.getTextOfLatestToast());
        IntentForResult request = confirm("60000");
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, rows("transactions"));
        assertEquals(0, rows("log"));
        assertEquals(0, server.payments().size());
    }

    @Test
    public void serverErrorsShowTheirToasts() throws Exception {
        // The user id changes only after launch, and the server has no such user, so the expected
        // error toast shows that the new id reaches the server. Stopping the server then makes the
        // request fail, which gives the connection toast.
        loginAs("unknown");
        bankAnswers(confirm("50000"), 0, "50000");
        waitFor(() -> "کاربری با این مشخصات وجود ندارد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("کاربری با این مشخصات وجود ندارد", ShadowToast.getTextOfLatestToast());

        server.stop();
        bankAnswers(confirm("60000"), 0, "60000");
        waitFor(() -> "وضعیت اینترنت را چک کنید".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("وضعیت اینترنت را چک کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.payments().size());
    }
}
