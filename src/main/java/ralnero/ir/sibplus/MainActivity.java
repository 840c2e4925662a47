/*
 * Shows stored card payments from a local SQLite database in a searchable list, starts new
 * payments through PaymentHandler, and prints a chosen transaction on the device printer. onCreate
 * creates the transactions and log tables if needed, loads every row through MyDataManager into
 * MyCursorAdapter, and wires the pay button, the search toggle and the search box; each edit
 * re-queries and swaps the adapter's cursor. The pay dialog adds thousands separators while the
 * user types, strips them again and hands the number to PaymentHandler, whose result comes back
 * through onActivityResult. Printing is a two-step chain: a row tap builds a text bitmap and
 * prints the logo, then onPrintEnd prints the text bitmap once, steered by isLogoPrinted.
 */
package ralnero.ir.sibplus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pos.device.printer.Printer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements IPosPrinterEvent {
    private SQLiteDatabase db;
    private DataBase.SaminDB dbHelper;
    private ListView listView;
    private MyCursorAdapter adapter;
    private Cursor originalCursor; // نگهداری مقدار اصلی کرسر
    private DataBase.MyDataManager myDataManager;
    private TextView noRecordsTextView;
    private TextView paybutton,printall;
    private EditText searchEditText;
    private ImageView logoimageview;
    static WebView MyWeb;
    private Device device;
    /**
     * Reset to false when a logo print starts; onPrintEnd sets it to true as it starts the text
     * print, so the end of the text print starts nothing further.
     */
    private boolean isLogoPrinted = false;
    /**
     * Set by the row click before the logo print starts, because onPrintEnd reads it to print the
     * receipt body after the logo.
     */
    private Bitmap textBitmap;
    private Bitmap logoBitmap;
    private Printer printer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Initialize Device instance
        device = Device.getInstance(getApplicationContext());
        listView = findViewById(R.id.customer_list_view);
        logoimageview = findViewById(R.id.logoImageView);
        // Hands the logo view to PaymentHandler before the pay button can start any payment.
        PaymentHandler.setLogoImageView(logoimageview);

        searchEditText=findViewById(R.id.searchEditText);
        // Initialize noRecordsTextView
        noRecordsTextView = findViewById(R.id.no_records_textview);

        // Initialize database and table
        dbHelper = new DataBase.SaminDB(this);
        // The same writable database receives the table creation below and the inserts in
        // insertTransaction.
        db = dbHelper.getWritableDatabase();

        // Create the 'transactions' table if it does not exist
        db.execSQL("CREATE TABLE IF NOT EXISTS transactions ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "transaction_number TEXT NOT NULL,"
                + "amount REAL NOT NULL, "
                + "transaction_time TEXT NOT NULL, "
                + "terminal_number TEXT NOT NULL,"
                + "card_number TEXT, "
                + "bank_name TEXT, "
                + "updated_at TEXT, "
                + "created_at TEXT NOT NULL DEFAULT (datetime('now', 'localtime')))");
        String createTableQuery = "CREATE TABLE IF NOT EXISTS log (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "timestamp TEXT, " +
                "log_level TEXT, " +
                "message TEXT, " +
                "details TEXT" +
                ")";



        db.execSQL(createTableQuery);

        // Retrieve the transactions from the database
        myDataManager = new DataBase.MyDataManager(MainActivity.this);
        myDataManager.open();
        originalCursor = myDataManager.getAllTransactions(); // ذخیره مقدار اصلی کرسر

        // A null or empty cursor leaves adapter null and hides the list; filterTransactions then
        // creates the adapter on the first search that finds rows.
        if (originalCursor != null && originalCursor.getCount() > 0) {
            // Data exists in the database
            adapter = new MyCursorAdapter(this, originalCursor);
            listView.setAdapter(adapter);
            noRecordsTextView.setVisibility(View.GONE);
        } else {
            // No data exists in the database
            listView.setVisibility(View.GONE);
            noRecordsTextView.setVisibility(View.VISIBLE);
        }
        paybutton = findViewById(R.id.paybutton);
        paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayDialog();
            }
        });
        printall=findViewById(R.id.printall);
        printall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Toggles the search box between visible and gone; hiding it does not clear its
               // text, so the last filter stays applied to the list.
               if(searchEditText.getVisibility()==View.VISIBLE) searchEditText.setVisibility(View.GONE);
               else searchEditText.setVisibility(View.VISIBLE);
            }
        });
        logoimageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the activity: onDestroy releases the cursors and database, and the new
                // onCreate reloads the full list and starts with an empty search box.
                recreate();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke issues a new database query.
                filterTransactions(s.toString());
            }
        });


    }
    /**
     * Empty text loads all rows; anything else goes to searchTransactions. A non-empty result
     * replaces the adapter's cursor through changeCursor, which closes the previous one. An empty
     * result is closed here at once and only the empty-state text is shown, so the adapter keeps
     * its old cursor behind the hidden list. The list is made visible explicitly because onCreate
     * hides it when the table starts empty.
     */
    private void filterTransactions(String searchText) {
        Cursor filteredCursor;
        if (searchText.isEmpty()) {
            filteredCursor = myDataManager.getAllTransactions(); // Get all transactions if search text is empty
        } else {
            filteredCursor = myDataManager.searchTransactions(searchText); // Get filtered transactions
        }

        if (filteredCursor != null) {
            Log.d("FilterTransactions", "Filtered cursor count: " + filteredCursor.getCount());

            if (filteredCursor.getCount() > 0) {
                if (adapter == null) {
                    adapter = new MyCursorAdapter(this, filteredCursor);
                    listView.setAdapter(adapter);
                } else {
                    adapter.changeCursor(filteredCursor);
                }
                listView.setVisibility(View.VISIBLE);
                noRecordsTextView.setVisibility(View.GONE);
            } else {
                filteredCursor.close();
                listView.setVisibility(View.GONE);
                noRecordsTextView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e("FilterTransactions", "Filtered cursor is null");
            listView.setVisibility(View.GONE);
            noRecordsTextView.setVisibility(View.VISIBLE);
        }
    }



    /* Bitmap for print
     * */
    private Bitmap createTextBitmap(int width, int height, String text) {
        // Draws each line of the text, split at each newline, onto a white bitmap with baselines
        // starting at y 50 and stepping 40 px. The literal line "nline" becomes a row of hyphens;
        // every other line is padded with trailing spaces by adjustTextToRight. With the receipt's
        // 420 px height, ten lines fit (last baseline 410); any later lines land outside the
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE); // Set background color to white
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // The 24 px size drives the widths measured in adjustTextToRight and must stay below the
        // 40 px line step so lines do not overlap.
        paint.setTextSize(24); // Adjust text size if needed
        paint.setAntiAlias(true);
        // Split the text into lines
        String[] lines = text.split("\n");

        // Set initial text position
        int x = 10; // Left margin
        int y = 50; // Top margin

        // Print each line on the canvas
        for (String line : lines) {
            // Check if the line is "nline" to create a full width dashed line
            if (line.equals("nline")) {
                line = createFullWidthLine(width); // Create a full width dashed line
            } else {
                line = adjustTextToRight(line, paint, width); // Adjust text to the right
            }

            canvas.drawText(line, x, y, paint); // Draw the line
            y += 40; // Move to the next line
        }

        return bitmap;
    }

    // Method to create a full width dashed line
    private String createFullWidthLine(int width) {
        // One hyphen per 5 px of width, regardless of the paint: a 400 px bitmap gives 80 hyphens.
        int lineLength = width / 5; // Approximate length of the dash depending on font size
        StringBuilder line = new StringBuilder();

        // Generate the dashed line that fills the entire width
        for (int i = 0; i < lineLength; i++) {
            line.append("-"); // Use a hyphen to create a dashed effect
        }

        return line.toString();
    }

    // Method to adjust text to the right based on its length
    private String adjustTextToRight(String text, Paint paint, int width) {
        // Appends as many spaces as fit into the width left after the text and a 12 px margin.
        // Example: width 400, text measuring 200 px, space measuring 6 px gives (400 - 212) / 6 =
        // 31.3, truncated to 31 spaces. Text wider than width minus 12 yields a count of zero or
        // less, and the loop adds nothing.
        float textWidth = paint.measureText(text);
        int padding = 12; // Extra width reserved beside the text

        // Calculate the number of spaces to add based on the text width and the canvas width
        float remainingWidth = width - (textWidth + padding);
        float spaceWidth = paint.measureText(" ");
        int spacesCount = (int) (remainingWidth / spaceWidth);

        // Append the spaces to the text
        StringBuilder adjustedText = new StringBuilder(text);
        for (int i = 0; i < spacesCount; i++) {
            adjustedText.append(" ");
        }

        return adjustedText.toString();
    }



    /**
     * Builds the amount dialog from dialog_pay; confirm sends the amount to submitPayment and
     * closes the dialog, cancel only closes it.
     */
    private void showPayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_pay, null);
        builder.setView(dialogView);

        EditText inputAmount = dialogView.findViewById(R.id.inputAmount);
        TextView buttonCancel = dialogView.findViewById(R.id.cancelpayment);
        TextView buttonConfirm = dialogView.findViewById(R.id.dopayment);

        AlertDialog dialog = builder.create();

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the separators the watcher below inserts, so "1,500,000" reaches
                // submitPayment as "1500000".
                String amountStr = inputAmount.getText().toString().replaceAll(",", ""); // حذف جداکننده هزارگان برای پردازش عدد

                submitPayment(amountStr);
                // The dialog closes whatever submitPayment decides; problems are reported only by
                // its toasts.
                dialog.dismiss();
            }
        });

        // افزودن TextWatcher به EditText برای فرمت‌بندی مبلغ هنگام تایپ
        inputAmount.addTextChangedListener(new TextWatcher() {
            // Holds the last text this watcher wrote; comparing against it lets the change caused
            // by its own setText pass without formatting again.
            private String current = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals(current)) {
                    // Detached before setText, otherwise setText would call afterTextChanged again
                    // for its own change.
                    inputAmount.removeTextChangedListener(this);

                    String cleanString = s.toString().replaceAll("[,]", "");
                    try {
                        // Example: typing 1234567 shows 1,234,567 with the cursor moved to the
                        // end. An empty box or a number beyond the long range throws, the text
                        // stays as typed, and the watcher is still re-attached below.
                        long parsed = Long.parseLong(cleanString);
                        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
                        String formatted = formatter.format(parsed);

                        current = formatted;
                        inputAmount.setText(formatted);
                        inputAmount.setSelection(formatted.length()); // تنظیم مکان نشانگر متن
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    inputAmount.addTextChangedListener(this);
                }
            }
        });

        dialog.show();
    }

    /**
     * Parses the cleaned amount. Zero or negative values stop with a toast, text that is not a
     * whole number (including an empty box) shows the error toast, and only a positive amount
     * reaches PaymentHandler with request code 1003; its result returns through onActivityResult.
     */
    private void submitPayment(String amountString) {
        try {
            long amount = Long.parseLong(amountString);


            // اگر مبلغ بزرگتر از صفر نباشد
            if (amount <= 0) {
                Toast.makeText(MainActivity.this, "مبلغ باید بزرگتر از 2000 تومان باشد", Toast.LENGTH_SHORT).show();
                return;
            }

            // ارسال درخواست پرداخت با استفاده از کلاس PaymentHandler
            PaymentHandler.sendPaymentRequest(this, amount, 1003 /* Request Code */);
        } catch (NumberFormatException e) {
            Toast.makeText(MainActivity.this, "خطایی در سیستم پرداخت رخ داده است", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds one transactions row per list item. Flags 0 turn off automatic requery and content
     * observing, so new rows appear only once a new cursor is set.
     */
    public class MyCursorAdapter extends CursorAdapter {

        public MyCursorAdapter(Context context, Cursor cursor) {
            super(context, cursor, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Inflated with attachToRoot false so the parent's layout params apply while ListView
            // itself adds the view.
            return LayoutInflater.from(context).inflate(R.layout.list_item_transaction, parent, false);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView transactionNumberTextView = view.findViewById(R.id.transaction_number_text_view);
            TextView amountTextView = view.findViewById(R.id.amount_text_view);
            TextView timeTextView = view.findViewById(R.id.time_text_view);
            TextView terminalNumberTextView = view.findViewById(R.id.terminal_number_text_view);
            TextView cardNumberTextView = view.findViewById(R.id.card_number_text_view);
            LinearLayout printTransactionLayout = view.findViewById(R.id.print_transactionlayout);

            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so
            // every query feeding this adapter must select these five columns.
            String transactionNumber = cursor.getString(cursor.getColumnIndexOrThrow("transaction_number"));
            double amount = cursor.getDouble(cursor.getColumnIndexOrThrow("amount"));
            String time = cursor.getString(cursor.getColumnIndexOrThrow("transaction_time"));
            String terminalNumber = cursor.getString(cursor.getColumnIndexOrThrow("terminal_number"));
            String cardNumber = cursor.getString(cursor.getColumnIndexOrThrow("card_number"));

            // The cast drops any fraction: 150000.75 becomes 150000.
            int roundedAmount = (int) amount;

            // Convert the time string from "HHmmss" to "HH:mm:ss" format
            SimpleDateFormat inputFormat = new SimpleDateFormat("HHmmss");
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");
            String formattedTime = "";
            try {
                Date date = inputFormat.parse(time);
                formattedTime = outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Format the amount in Rial
            String formattedAmountRial = String.format("%,d ریال", roundedAmount);

            transactionNumberTextView.setText("شماره تراکنش: " + transactionNumber);
            amountTextView.setText("قیمت: " + formattedAmountRial);
            timeTextView.setText("زمان: " + formattedTime);
            terminalNumberTextView.setText("شماره ترمینال: " + terminalNumber);
            cardNumberTextView.setText("شماره کارت: " + cardNumber);

            // A new listener is set on every bind, so a recycled row view prints the row it
            // currently shows, using the values captured at bind time.
            printTransactionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int bitmapWidth = 400; // عرض بیت‌مپ را تنظیم کنید
                    // 420 px leaves room for ten lines at the 40 px step; this receipt uses seven.
                    int bitmapHeight = 7 * 60; // ارتفاع بیت‌مپ را تنظیم کنید

                    // Convert the time string from "HHmmss" to "HH:mm:ss" format
                    String formattedTime = "";
                    try {
                        Date date = inputFormat.parse(time);
                        formattedTime = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    DecimalFormat formatter = new DecimalFormat("#,###");
                    String formattedAmount = formatter.format(roundedAmount);

                    String maskedCardNumber = maskCardNumber(cardNumber);

                    // The closing "nline" entry is drawn as the hyphen rule by createTextBitmap.
                    String text = "نرم افزار پرداخت سیب\n"
                            + "شماره تراکنش: " + transactionNumber + "\n"
                            + "مبلغ: " + formattedAmount + " ریال\n"
                            + "زمان تراکنش: " + formattedTime + "\n"
                            + "شماره ترمینال: " + terminalNumber + "\n"
                            + "شماره کارت: " + maskedCardNumber + "\n"+"nline";


                    // textBitmap has to be stored before the logo print starts, because onPrintEnd
                    // prints it once the logo finishes.
                    textBitmap = createTextBitmap(bitmapWidth, bitmapHeight, text);
                    logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.beh_pardakht2); // بارگذاری لوگو از منابع برنامه

                    if (logoBitmap != null) {
                        // Resetting the flag makes the next onPrintEnd print the text bitmap
                        // instead of ignoring it.
                        isLogoPrinted = false; // تنظیم برای چاپ لوگو ابتدا
                        device.directPrint(logoBitmap, MainActivity.this);
                    } else {
                        Log.e("MainActivity", "Failed to load logo bitmap.");
                    }
                }
            });
        }
    }
    /**
     * Masks only a 16-character value, and the result begins with the last four digits:
     * "1234567890123456" becomes "3456********1234". Null passes through unchanged.
     */
    private String maskCardNumber(String cardNumber) {
        if (cardNumber != null && cardNumber.length() == 16) {
            String firstFour = cardNumber.substring(0, 4);
            String lastFour = cardNumber.substring(12);
            String maskedPart = "********"; // 8 ستاره
            return lastFour + maskedPart + firstFour;
        }
        return cardNumber; // اگر فرمت شماره کارت اشتباه بود، آن را بدون تغییر بازگردان
    }


    /*
     * Insert a transaction
     * */
    private void insertTransaction(String transactionNumber, double amount, String transactionTime,
                                   String terminalNumber, String cardNumber, String bankName,
                                   String updatedAt, String createdAt) {
        // The row is written only if the transaction number is exactly 12 characters, the terminal
        // number at most 12 and the amount positive; each rejection is only logged. A null
        // transactionNumber or terminalNumber throws here. Because created_at is listed among the
        // inserted columns, its datetime default does not apply, so createdAt must be non-null
        // like the other NOT NULL values or execSQL throws.
        if (transactionNumber.length() != 12) {
            Log.e("InsertTransaction", "Transaction number must be 12 characters long.");
            return;
        }
        if (terminalNumber.length() > 12) {
            Log.e("InsertTransaction", "Terminal number must be 12 characters or fewer.");
            return;
        }
        if (amount <= 0) {
            Log.e("InsertTransaction", "Amount must be greater than zero.");
            return;
        }
        db.execSQL("INSERT INTO transactions (transaction_number, amount, transaction_time, terminal_number, "
                        + "card_number, bank_name, updated_at, created_at) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{transactionNumber, amount, transactionTime, terminalNumber, cardNumber,
                        bankName, updatedAt, createdAt});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to PaymentHandler, which receives the 1003
        // from submitPayment.
        PaymentHandler.processActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate opened, so each recreate starts with its own.
        if (adapter != null) adapter.changeCursor(null);
        if (originalCursor != null) originalCursor.close();
        // Cursors are released first, then the manager and helper close the database they read
        // from.
        myDataManager.close();
        dbHelper.close();
    }

    @Override
    public void onPrintStarted() {
    }

    @Override
    public void onPrinterError(int i) {
        // The toast is posted through runOnUiThread so it is shown on the UI thread whichever
        // thread reports the error code.
        runOnUiThread(() -> {
            Toast.makeText(MainActivity.this, "خطای پرینتر: " + i, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onPrintEnd() {
        // Runs after each print job. The first end after a logo print starts the text bitmap; the
        // flag then keeps the text print's own end from starting another job.
        if (!isLogoPrinted) {
            // پس از چاپ لوگو، بیت‌مپ متنی را چاپ کن
            isLogoPrinted = true; // علامت‌گذاری چاپ شدن لوگو
            device.directPrint(textBitmap, this); // چاپ بیت‌مپ متنی
        }
    }

}
