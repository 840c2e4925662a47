/*
 * Starts a card purchase by sending a JSON payment request to an external app through an intent,
 * then handles the answer that comes back as an activity result. sendPaymentRequest builds the
 * request. The host activity must forward its onActivityResult to processActivityResult, which
 * parses the result with Gson. On result code 0 it writes a detail record to the local log table,
 * inserts a transactions row and reports the payment to the server with WebRequestTask.
 * WebRequestTask sends a GET whose query depends on the request name in its second parameter; its
 * onPostExecute parses the reply as a JSON array, may store a root URL in the "UrlInfo"
 * preferences that processPaymentResult reads on later payments, and clicks the ImageView
 * registered through setLogoImageView, a static reference shared by every caller.
 */
package ralnero.ir.sibplus;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentHandler {

    /**
     * Static, so one view is shared by all callers and tasks; it stays null until setLogoImageView
     * runs, and simulateButtonClick then only logs an error.
     */
    private static ImageView logoImageView;

    public static void setLogoImageView(ImageView imageView) {
        logoImageView = imageView; // Set the logoImageView reference
    }

    /**
     * Triggers the registered view's click handling from code; WebRequestTask.onPostExecute calls
     * this after each reply that parses as a JSON array.
     */
    public static void simulateButtonClick() {
        if (logoImageView != null) {
            logoImageView.performClick();
        } else {
            Log.e("PaymentHandler", "logoImageView reference is null.");
        }
    }

    /**
     * Rejects amounts under 20000 with a toast and sends no intent, so 19999 stops here while
     * 20000 goes on. Otherwise it serialises the request and starts the external activity for a
     * result; the same requestCode comes back to the caller's onActivityResult, which should pass
     * it on to processActivityResult.
     */
    public static void sendPaymentRequest(Activity activity, long amount, int requestCode) {
        if (amount < 20000) {
            Toast.makeText(activity, "حداقل مقدار مجاز برای خرید 20000 ریال می باشد", Toast.LENGTH_LONG).show();
            return;
        }

        String sessionId = generateSessionId();
        String jsonRepresentationOfPaymentDataObject = createJsonPaymentData(amount, sessionId);
        Log.i("PaymentHandler", "PaymentData JSON: " + jsonRepresentationOfPaymentDataObject);


        // The target activity is found by intent action alone; if no installed app handles this
        // action, startActivityForResult throws ActivityNotFoundException to the caller.
        Intent intent = new Intent("com.bpmellat.merchant");
        intent.putExtra("PaymentData", jsonRepresentationOfPaymentDataObject);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the request body in insertion order; for amount 25000 and session "123" the output is
     * {"versionName":"1.0","sessionId":"123","applicationId":1,"totalAmount":25000,"transactionType":"PURCHASE"}.
     */
    private static String createJsonPaymentData(long amount, String sessionId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("versionName", "1.0");
        jsonObject.addProperty("sessionId", sessionId);
        jsonObject.addProperty("applicationId", 1);
        jsonObject.addProperty("totalAmount", amount);
        jsonObject.addProperty("transactionType", "PURCHASE");
        Gson gson = new Gson();
        return gson.toJson(jsonObject);
    }

    /**
     * The session id is the current epoch milliseconds as a decimal string, so two requests
     * started within the same millisecond share an id.
     */
    private static String generateSessionId() {
        return String.valueOf(System.currentTimeMillis());
    }

    // Define the processActivityResult method
    public static void processActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null "PaymentResult" string extra goes further; a cancelled
        // result or a missing extra ends here without any message. requestCode is not compared,
        // just passed along.
        if (resultCode == Activity.RESULT_OK) {
            // Retrieve the payment result from the intent
            String paymentResultJson = data.getStringExtra("PaymentResult");
            if (paymentResultJson != null) {
                // Convert the payment result JSON to a PaymentResult object
                Gson gson = new Gson();
                // Gson fills fields by matching JSON keys to the field names, so a key like
                // request_propose lands in the field of that exact name; keys absent from the JSON
                // leave object fields null and int fields 0.
                PaymentResult paymentResult = gson.fromJson(paymentResultJson, PaymentResult.class);

                // Process the payment result
                processPaymentResult(activity,paymentResult,requestCode);
            }
        }
    }

    /**
     * Opens a writable database at the start and closes it on both normal paths. Result code 0
     * means accepted: details go to Logcat and the log table, then handleSuccess records and
     * reports the payment; any other code only shows the failure toast.
     */
    private static void processPaymentResult(Activity activity, PaymentResult paymentResult, int requestCode) {

        DataBase.SaminDB dbHelper = new DataBase.SaminDB(activity);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (paymentResult == null) {
            Log.e("PaymentHandler", "PaymentResult is null");
            dbHelper.close();
            return;
        }

        // resultCode is a primitive int, so a reply that lacks this key reads as 0 here and takes
        // the accepted branch.
        int resultCode = paymentResult.getResultCode();

        if (resultCode == 0) {
            // Payment Accepted

            PaymentResultLogger.logPaymentResult(paymentResult);
            // Inside this branch the code is always 0, so the description is always the case-0
            // text from getErrorDescription.
            String resultDescription = getErrorDescription(resultCode);
            // Payment Accepted: Log transaction details
            String versionName = paymentResult.getVersionName();
            String sessionId = paymentResult.getSessionId();
            Integer applicationId = paymentResult.getApplicationId();
            String acquirerDiscountAmount = paymentResult.getAcquirerDiscountAmount();
            String transactionAmount = paymentResult.getTransactionAmount();
            String billID = paymentResult.getBillID();
            String payID = paymentResult.getPayID();
            Integer retrievalReferencedNumber = paymentResult.getRetrievalReferencedNumber();
            String referenceID = paymentResult.getReferenceID();
            String dateOfTransaction = paymentResult.getDateOfTransaction();
            String timeOfTransaction = paymentResult.getTimeOfTransaction();
            String maskedCardNumber = paymentResult.getMaskedCardNumber();
            String BIN = paymentResult.getBIN();
            String terminalID = paymentResult.getTerminalID();
            String acquirerMessage = paymentResult.getAcquirerMessage();
            String[] extras = paymentResult.getExtras();
            // One text block with every field on its own line as "Label: value"; null fields print
            // as "null".
            StringBuilder paymentResultDetails = new StringBuilder();
            paymentResultDetails.append("Version Name: ").append(versionName).append("\n")
                    .append("Session ID: ").append(sessionId).append("\n")
                    .append("Application ID: ").append(applicationId).append("\n")
                    .append("Acquirer Discount Amount: ").append(acquirerDiscountAmount).append("\n")
                    .append("Transaction Amount: ").append(transactionAmount).append("\n")
                    .append("Bill ID: ").append(billID).append("\n")
                    .append("Pay ID: ").append(payID).append("\n")
                    .append("Result Code: ").append(resultCode).append("\n")
                    .append("Result Description: ").append(resultDescription).append("\n")
                    .append("Retrieval Referenced Number: ").append(retrievalReferencedNumber).append("\n")
                    .append("Reference ID: ").append(referenceID).append("\n")
                    .append("Date of Transaction: ").append(dateOfTransaction).append("\n")
                    .append("Time of Transaction: ").append(timeOfTransaction).append("\n")
                    .append("Masked Card Number: ").append(maskedCardNumber).append("\n")
                    .append("BIN: ").append(BIN).append("\n")
                    .append("Terminal ID: ").append(terminalID).append("\n")
                    .append("Acquirer Message: ").append(acquirerMessage);

            // Extras are appended after the fixed fields as "Extra[i]: value"; a null array and an
            // empty one both log the same message and add nothing to the text.
            if (extras != null) {
                if (extras.length > 0) {
                    for (int i = 0; i < extras.length; i++) {
                        paymentResultDetails.append("\nExtra[").append(i).append("]: ").append(extras[i]);
                        Log.i("PaymentHandler", "Extra[" + i + "]: " + extras[i]);
                    }
                } else {
                    Log.i("PaymentHandler", "No extras found in payment result.");
                }
            } else {
                Log.i("PaymentHandler", "No extras found in payment result.");
            }

            // Write the payment details to the log table
            insertLog(db, "INFO", "PaymentResult", paymentResultDetails.toString());

            SharedPreferences usersharedPreferences = activity.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            // An empty string is passed on when no user id has been saved.
            String savedUserId = usersharedPreferences.getString("userid", "");
            // The API address is the stored root from "UrlInfo", or the built-in default root,
            // with the fixed script path appended; WebRequestTask.onPostExecute is what stores a
            // root under this key.
            String serverUrl = activity.getSharedPreferences("UrlInfo", Context.MODE_PRIVATE).getString("root", "https://shop.example") + "/mobile_app/AppAPI.php";
            // String.valueOf turns the int into text, e.g. 987654 becomes "987654", and an absent
            // field becomes "0".
            String resNum = String.valueOf(retrievalReferencedNumber);
            // referenceID becomes refNum and the retrieval number becomes resNum, both for the
            // local transactions row and the server report.
            handleSuccess(activity, paymentResult, db, serverUrl, savedUserId, referenceID, resNum);
        } else {
            // Payment Not Accepted
            handleFailure(activity, paymentResult);
        }
        dbHelper.close();
    }

    /**
     * Shows the success toast, stores a transactions row through its own database helper, then
     * starts an async GET to the server with the request name add_sib_payment. The db parameter is
     * not used in this method.
     */
    private static void handleSuccess(Activity activity, PaymentResult paymentResult, SQLiteDatabase db, String serverUrl, String savedUserId, String refNum, String resNum) {
        Toast.makeText(activity, "پرداخت با موفقیت انجام شد", Toast.LENGTH_LONG).show();
        String terminalID = paymentResult.getTerminalID();
        String transactionTime = paymentResult.getTimeOfTransaction();
        String transactionAmount = paymentResult.getTransactionAmount();
        String maskedCardNumber = paymentResult.getMaskedCardNumber();
        String status = "success";
        String type = "بانک";
        // This fixed string is stored as updated_at; it does not come from the clock.
        String currentDateTime = "1403.01.01";

        // Insert transaction details into the database
        insertTransaction(activity, refNum, Double.parseDouble(transactionAmount), transactionTime, terminalID, maskedCardNumber, type, currentDateTime);

        WebRequestTask task = new WebRequestTask(activity, serverUrl);
        // Arguments are positional: [0] URL, [1] request name, [2] owner id, [3] ref_num, [4]
        // res_num, [5] amount, [6] status, [7] terminal number, the order in which doInBackground
        // reads them.
        task.execute(serverUrl, "add_sib_payment", savedUserId, refNum, resNum, transactionAmount, status, terminalID);
    }

    /**
     * The result object is not inspected; every non-zero code produces the same toast.
     */
    private static void handleFailure(Activity activity, PaymentResult paymentResult) {
        Toast.makeText(activity, "خطایی در مرحله پرداخت پیش امده است ", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the insert inside an explicit transaction: setTransactionSuccessful is reached only if
     * execSQL returns, so endTransaction in finally commits on success and rolls back otherwise. A
     * constraint violation is logged with every bound value and swallowed; any other exception
     * propagates after the finally block has ended the transaction and closed the database.
     */
    private static void insertTransaction(Activity activity, String transactionNumber, double amount, String transactionTime, String terminalNumber, String cardNumber, String bankName, String updatedAt) {
        DataBase.SaminDB dbHelper = new DataBase.SaminDB(activity);
        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String sql = "INSERT INTO transactions (transaction_number, amount, transaction_time, terminal_number, card_number, bank_name, updated_at) VALUES (?, ?, ?, ?, ?, ?, ?)";
            // Bound parameters keep the values out of the SQL text; bank_name receives the
            // caller's type label and updated_at its fixed string.
            db.execSQL(sql, new Object[]{transactionNumber, amount, transactionTime, terminalNumber, cardNumber, bankName, updatedAt});

            db.setTransactionSuccessful();
        } catch (SQLiteConstraintException e) {
            Log.e("InsertTransaction", "Error executing SQL: ", e);
            // Log the values that caused the exception for debugging
            Log.e("InsertTransaction", "Transaction Number: " + transactionNumber);
            Log.e("InsertTransaction", "Amount: " + amount);
            Log.e("InsertTransaction", "Transaction Time: " + transactionTime);
            Log.e("InsertTransaction", "Terminal Number: " + terminalNumber);
            Log.e("InsertTransaction", "Card Number: " + cardNumber);
            Log.e("InsertTransaction", "Bank Name: " + bankName);
            Log.e("InsertTransaction", "Updated At: " + updatedAt);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                    // The database closed here comes from this method's own helper instance,
                    // separate from the one processPaymentResult opened.
                    db.close();
                } catch (SQLiteException e) {
                    Log.e("InsertTransaction", "Error closing database", e);
                }
            }
        }
    }

    // Custom logger class for payment results
    public static class PaymentResultLogger {
        /**
         * Writes every PaymentResult field to Logcat at info level under this tag, one line per
         * field; PaymentResult has no toString override, so the first line shows only the default
         * Object text.
         */
        private static final String TAG = "PaymentResultLogger";

        public static void logPaymentResult(PaymentResult paymentResult) {
            // A null result logs one error and nothing else.
            if (paymentResult == null) {
                Log.e(TAG, "PaymentResult is null");
                return;
            }

            Log.i(TAG, "PaymentResult:" + paymentResult);
            Log.i(TAG, "versionName: " + paymentResult.getVersionName());
            Log.i(TAG, "sessionId: " + paymentResult.getSessionId());
            Log.i(TAG, "applicationId: " + paymentResult.getApplicationId());
            Log.i(TAG, "acquirerDiscountAmount: " + paymentResult.getAcquirerDiscountAmount());
            Log.i(TAG, "transactionAmount: " + paymentResult.getTransactionAmount());
            Log.i(TAG, "billID: " + paymentResult.getBillID());
            Log.i(TAG, "payID: " + paymentResult.getPayID());
            Log.i(TAG, "resultCode: " + paymentResult.getResultCode());
            Log.i(TAG, "resultDescription: " + paymentResult.getResultDescription());
            Log.i(TAG, "retrievalReferencedNumber: " + paymentResult.getRetrievalReferencedNumber());
            Log.i(TAG, "referenceID: " + paymentResult.getReferenceID());
            Log.i(TAG, "dateOfTransaction: " + paymentResult.getDateOfTransaction());
            Log.i(TAG, "timeOfTransaction: " + paymentResult.getTimeOfTransaction());
            Log.i(TAG, "maskedCardNumber: " + paymentResult.getMaskedCardNumber());
            Log.i(TAG, "BIN: " + paymentResult.getBIN());
            Log.i(TAG, "terminalID: " + paymentResult.getTerminalID());
            Log.i(TAG, "acquirerMessage: " + paymentResult.getAcquirerMessage());

            // Log extras if any
            String[] extras = paymentResult.getExtras();
            // Unlike processPaymentResult, nothing is logged when extras is null or empty.
            if (extras != null) {
                for (int i = 0; i < extras.length; i++) {
                    Log.i(TAG, "extra[" + i + "]: " + extras[i]);
                }
            }
        }
    }

    // Method to get error description based on result code
    private static String getErrorDescription(int errorCode) {
        // Maps a result code to a user-facing message; codes 0, 181, 1029, 1036, 2000 and 2001
        // have their own text, and any other value, such as 500, gets the default text.
        String errorMessage;
        switch (errorCode) {
            case 0:
                errorMessage = "تراکنش موفق";
                break;
            case 1029:
                errorMessage = "ارسال ناموفق";
                break;
            case 1036:
                errorMessage = "اتصال ناموفق";
                break;
            case 2000:
                errorMessage = "خطای فرمت داده ورودی";
                break;
            case 2001:
                errorMessage = "خطای زمان، Timeout";
                break;
            case 181:
                errorMessage = "لغو توسط کاربر";
                break;
            default:
                errorMessage = "خطای نامشخص";
        }
        return errorMessage;
    }

    /**
     * Inserts one row into the log table with a local-time timestamp. The caller owns db and must
     * keep it open; the row id returned by insert is not used.
     */
    public static void insertLog(SQLiteDatabase db, String log_level, String message, String details) {
        ContentValues values = new ContentValues();
        values.put("timestamp", getCurrentTimestamp());
        values.put("log_level", log_level);
        values.put("message", message);
        values.put("details", details);
        db.insert("log", null, values);
    }

    private static String getCurrentTimestamp() {
        // Pattern yyyy-MM-dd HH:mm:ss in the device's default time zone and locale, built fresh on
        // each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Holds one parsed payment result; Gson reads and writes these private fields directly, so
     * renaming a field changes which JSON key it maps to. It is a non-static inner class, and no
     * code here creates it with new; instances come only from Gson.
     */
    public class PaymentResult {
        private String versionName;
        private String sessionId;
        /**
         * Its accessors are named getRequestPropose and setRequestPropose, but the JSON key must
         * be request_propose because Gson matches the field name.
         */
        private String request_propose;
        private int applicationId;
        private String acquirerDiscountAmount;
        private String transactionAmount;
        private String billID;
        private String payID;
        /**
         * 0 means accepted in processPaymentResult; the other codes with their own text are listed
         * in getErrorDescription.
         */
        private int resultCode;
        private String resultDescription;
        /**
         * processPaymentResult turns this into the res_num text sent to the server.
         */
        private int retrievalReferencedNumber;
        private String referenceID;
        private String dateOfTransaction;
        private String timeOfTransaction;
        private String maskedCardNumber;
        private String BIN;
        private String terminalID;
        private String acquirerMessage;
        /**
         * May be null or empty; both loggers handle either case.
         */
        private String[] extras;

        // Getters and setters

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getRequestPropose() {
            return request_propose;
        }

        public void setRequestPropose(String propose) {
            this.request_propose = propose;
        }

        public int getApplicationId() {
            return applicationId;
        }

        public void setApplicationId(int applicationId) {
            this.applicationId = applicationId;
        }

        public String getAcquirerDiscountAmount() {
            return acquirerDiscountAmount;
        }

        public void setAcquirerDiscountAmount(String acquirerDiscountAmount) {
            this.acquirerDiscountAmount = acquirerDiscountAmount;
        }

        public String getTransactionAmount() {
            return transactionAmount;
        }

        public void setTransactionAmount(String transactionAmount) {
            this.transactionAmount = transactionAmount;
        }

        public String getBillID() {
            return billID;
        }

        public void setBillID(String billID) {
            this.billID = billID;
        }

        public String getPayID() {
            return payID;
        }

        public void setPayID(String payID) {
            this.payID = payID;
        }

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public String getResultDescription() {
            return resultDescription;
        }

        public void setResultDescription(String resultDescription) {
            this.resultDescription = resultDescription;
        }

        public int getRetrievalReferencedNumber() {
            return retrievalReferencedNumber;
        }

        public void setRetrievalReferencedNumber(int retrievalReferencedNumber) {
            this.retrievalReferencedNumber = retrievalReferencedNumber;
        }

        public String getReferenceID() {
            return referenceID;
        }

        public void setReferenceID(String referenceID) {
            this.referenceID = referenceID;
        }

        public String getDateOfTransaction() {
            return dateOfTransaction;
        }

        public void setDateOfTransaction(String dateOfTransaction) {
            this.dateOfTransaction = dateOfTransaction;
        }

        public String getTimeOfTransaction() {
            return timeOfTransaction;
        }

        public void setTimeOfTransaction(String timeOfTransaction) {
            this.timeOfTransaction = timeOfTransaction;
        }

        public String getMaskedCardNumber() {
            return maskedCardNumber;
        }

        public void setMaskedCardNumber(String maskedCardNumber) {
            this.maskedCardNumber = maskedCardNumber;
        }

        public String getBIN() {
            return BIN;
        }

        public void setBIN(String BIN) {
            this.BIN = BIN;
        }

        public String getTerminalID() {
            return terminalID;
        }

        public void setTerminalID(String terminalID) {
            this.terminalID = terminalID;
        }

        public String getAcquirerMessage() {
            return acquirerMessage;
        }

        public void setAcquirerMessage(String acquirerMessage) {
            this.acquirerMessage = acquirerMessage;
        }

        public String[] getExtras() {
            return extras;
        }

        public void setExtras(String[] extras) {
            this.extras = extras;
        }
    }

    /**
     * Runs one GET request off the main thread and handles the reply back on it.
     * requested_serverUrl, given to the constructor, is only compared in onPostExecute to decide
     * whether to store a root URL; the URL actually fetched is params[0].
     */
    public static class WebRequestTask extends AsyncTask<String, Void, String> {
        private final Context context;
        private final String requested_serverUrl;
        public WebRequestTask(Context context,String ServerUrl) {
            this.context = context;
            this.requested_serverUrl = ServerUrl;
        }
        /**
         * Chooses the query by the request name in params[1]. add_direct_payment and
         * add_sib_payment build identical queries from params[2..7] with the type fixed to
         * free_pay; check_activity sends only owner_id; Transaction takes refNum, resNum and
         * status from params[2..4] and the rest from the "MyPrefs" preferences; any other name
         * sends salerid and terminal from params[2] and params[3]. An IOException becomes a result
         * string starting with "Error: ".
         */
        @Override
        protected String doInBackground(String... params) {
            if (params.length == 0) {
                return null; // Return null if no parameters are provided
            }

            String serverUrl = params[0]; // First parameter is the server URL
            // Every payment query sends this fixed type whatever the caller passed.
            String payment_type = "free_pay";
            Log.i("WebRequest","serverUrl:"+serverUrl);
            if (params[1].equals("add_direct_payment")) {

                try {
                    Uri.Builder builder = Uri.parse(serverUrl)
                            .buildUpon()
                            .appendQueryParameter("request", params[1])
                            .appendQueryParameter("owner_id", params[2])
                            .appendQueryParameter("amount", params[5])
                            .appendQueryParameter("type", payment_type)
                            .appendQueryParameter("ref_num", params[3])
                            .appendQueryParameter("status", params[6])
                            .appendQueryParameter("terminal_number", params[7])
                            .appendQueryParameter("res_num", params[4]);

                    String getUrl = builder.build().toString();
                    Log.i("WebRequest","geturl:"+getUrl);
                    return performNetworkOperation(getUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    return "Error: " + e.getMessage();
                }
            } else {
                if (params[1].equals("add_sib_payment")) {

                    try {
                        // Example: from handleSuccess with user "7", ref "R1", res "5", amount
                        // "25000" and terminal "T9" the query is
                        // request=add_sib_payment&owner_id=7&amount=25000&type=free_pay&ref_num=R1&status=success&terminal_number=T9&res_num=5,
                        // with values percent-encoded by Uri.Builder.
                        Uri.Builder builder = Uri.parse(serverUrl)
                                .buildUpon()
                                .appendQueryParameter("request", params[1])
                                .appendQueryParameter("owner_id", params[2])
                                .appendQueryParameter("amount", params[5])
                                .appendQueryParameter("type", payment_type)
                                .appendQueryParameter("ref_num", params[3])
                                .appendQueryParameter("status", params[6])
                                .appendQueryParameter("terminal_number", params[7])
                                .appendQueryParameter("res_num", params[4]);

                        String getUrl = builder.build().toString();
                        Log.i("WebRequest","geturl:"+getUrl);
                        return performNetworkOperation(getUrl);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return "Error: " + e.getMessage();
                    }
                } else {
                    // Sends only request and owner_id; params[3] and later are ignored.
                    if (params[1].equals("check_activity")) {
                        try {
                            Uri.Builder builder = Uri.parse(serverUrl)
                                    .buildUpon()
                                    .appendQueryParameter("request", params[1])
                                    .appendQueryParameter("owner_id", params[2]);

                            String getUrl = builder.build().toString();
                            return performNetworkOperation(getUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "Error: " + e.getMessage();
                        }
                    } else {
                        if (params[1].equals("Transaction")) {

                                try {
                                    SharedPreferences sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                    String savedUserId = sharedPreferences.getString("userId", "");
                                    String invoicePrice = sharedPreferences.getString("invoicePrice", "");
                                    String customernumber = sharedPreferences.getString("customernumber", "");
                                    String type = sharedPreferences.getString("type", "");
                                    String discount = sharedPreferences.getString("discount", "");
                                    String cashpaid = sharedPreferences.getString("cashpaid", "");
                                    String extra_info = sharedPreferences.getString("extra_info", "");
                                    String invoiceitems = sharedPreferences.getString("invoiceitems", "");
                                    // No request parameter is added in this branch; preference
                                    // values that were never saved go out as empty strings.
                                    Uri.Builder builder = Uri.parse(serverUrl)
                                            .buildUpon()
                                            .appendQueryParameter("refNum", params[2])
                                            .appendQueryParameter("resNum", params[3])
                                            .appendQueryParameter("status", params[4])
                                            .appendQueryParameter("userid", savedUserId)
                                            .appendQueryParameter("amount", invoicePrice)
                                            .appendQueryParameter("type", type)
                                            .appendQueryParameter("discount", discount)
                                            .appendQueryParameter("cashpaid", cashpaid)
                                            .appendQueryParameter("extra_info", extra_info)
                                            .appendQueryParameter("invoiceitems",invoiceitems)
                                            .appendQueryParameter("customernumber",customernumber);
                                    String getUrl = builder.build().toString();
                                    return performNetworkOperation(getUrl);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return "Error: " + e.getMessage();
                                }



                        }
                        // Reached only when params[1] is none of the four names, because the
                        // Transaction branch returns from both its try and its catch.
                        try {
                            Uri.Builder builder = Uri.parse(serverUrl)
                                    .buildUpon()
                                    .appendQueryParameter("request", params[1])
                                    .appendQueryParameter("salerid", params[2])
                                    .appendQueryParameter("terminal", params[3]);
                            String getUrl = builder.build().toString();
                            return performNetworkOperation(getUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "Error: " + e.getMessage();
                        }
                    }
                }

            }
        }

        /**
         * Reads the whole response body and joins its lines with the separators removed, so
         * "[\n{}\n]" becomes "[{}]". An HTTP error status makes getInputStream throw IOException,
         * which doInBackground turns into an "Error: " string. The connection is disconnected
         * whether reading succeeds or throws.
         */
        private String performNetworkOperation(String urlString) throws IOException {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                return response.toString();
            } finally {
                urlConnection.disconnect();
            }
        }

        /**
         * Parses the reply as a JSON array and shows a toast for two known error texts in any
         * element. A string that is not a JSON array, including the "Error: " strings from
         * doInBackground, goes to the catch and shows the connectivity toast instead, so no root
         * URL is stored and the view is not clicked.
         */
        @Override
        protected void onPostExecute(String result) {
            // Handle the result on the main thread
            Log.d("ServerResult", "Received result from server: " + result);
            try {
                // Parsing the result as JSONArray
                JSONArray jsonArray = new JSONArray(result);

                // Debug log: Print out the parsed JSON array
                Log.d("JSONProcessing", "Parsed JSON array: " + jsonArray.toString());

                // Iterate through each JSONObject in the JSONArray
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Debug log: Print out each JSONObject being processed
                    Log.d("JSONProcessing", "Processing JSON object: " + jsonObject.toString());

                    // Checking if the object contains an "error" key
                    if (jsonObject.has("error")) {
                        // Retrieve the value of the "error" key
                        String error = jsonObject.getString("error");

                        // Debug log: Found error in JSON object
                        Log.d("JSONProcessing", "Found error: " + error);

                        // Check if error indicates "No records found"
                        if (error.equals("No records found")) {
                            // Display a message indicating no user found with the given ID
                            Toast.makeText(context, "کاربری با این مشخصات وجود ندارد", Toast.LENGTH_SHORT).show();
                            Log.d("ServerResult", "No records found for the given user.");
                        }
                        if (error.equals("No new change on products")) {
                            // Display a message indicating not any new product to update
                            Toast.makeText(context, "محصول جدیدی برای بروزرسانی وجود ندارد", Toast.LENGTH_SHORT).show();
                            Log.d("ServerResult", "No new changes on products.");
                        }
                    } else {
                        // Debug log: Error key not found in JSON object
                        Log.d("JSONProcessing", "No errors found in this JSON object.");
                    }
                }

                // Stores a root only when the constructor URL equals one of the two roots exactly;
                // a URL with a path appended, such as the one handleSuccess passes, matches
                // neither. processPaymentResult reads this "root" entry on later payments.
                if (requested_serverUrl.equals("https://shop.example")) {
                    Log.d("ServerURL", "URL matched: https://shop.example");
                    // Save the root URL in SharedPreferences
                    SharedPreferences sharedPreferences = context.getSharedPreferences("UrlInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("root", "https://shop.example");
                    editor.apply();
                    Log.d("SharedPreferences", "Updated root URL to: https://shop.example");
                }

                if (requested_serverUrl.equals("https://branch.shop.example")) {
                    Log.d("ServerURL", "URL matched: https://branch.shop.example");
                    // Save the root URL in SharedPreferences
                    SharedPreferences sharedPreferences = context.getSharedPreferences("UrlInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("root", "https://branch.shop.example");
                    editor.apply();
                    Log.d("SharedPreferences", "Updated root URL to: https://branch.shop.example");
                }
                // Runs after any reply that parses as an array, even one whose elements carried
                // errors.
                simulateButtonClick();
            } catch (JSONException e) {
                // Debug log: Error parsing JSON
                Log.e("JSONProcessing", "Error parsing JSON: " + e.getMessage());
                e.printStackTrace();
                Toast.makeText(context, "وضعیت اینترنت را چک کنید", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Stores a single string under the given key in the "PaymentRequest" preferences; apply writes
     * it to disk asynchronously.
     */
    private static void saveDataToSharedPreferences(String Dataname, Context mcontext,String DataValue) {
        SharedPreferences sharedPreferences = mcontext.getSharedPreferences("PaymentRequest", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Dataname, DataValue);
        editor.apply();
    }
}
