package ralnero.ir.sibplus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Only groups MyDataManager and SaminDB; both are static nested classes, so neither holds a
 * DataBase instance.
 */
public class DataBase {

    /**
     * open() must run before any query. database stays null until then, and every method but
     * searchTransactions dereferences it directly.
     */
    public static class MyDataManager {
        private SaminDB dbHelper;
        private SQLiteDatabase database;

        public MyDataManager(Context context) {
            dbHelper = new SaminDB(context);
        }


        public void open() {
            database = dbHelper.getWritableDatabase();
        }

        /**
         * Closes the connection but keeps the field. After this, searchTransactions sees isOpen()
         * false and returns null.
         */
        public void close() {
            dbHelper.close();
        }

        /**
         * Substring match on transaction or card number. searchText is bound, not spliced, but %
         * and _ inside it still act as LIKE wildcards. An empty string matches every row, since
         * transaction_number is NOT NULL.
         */
        public Cursor searchTransactions(String searchText) {
            // Define the columns to retrieve
            String[] projection = {
                    "id AS _id",
                    "transaction_number",
                    "amount",
                    "transaction_time",
                    "terminal_number",
                    "card_number",
                    "bank_name",
                    "updated_at",
                    "created_at"
            };
            String selection = "transaction_number LIKE ? OR card_number LIKE ?";
            String[] selectionArgs = { "%" + searchText + "%", "%" + searchText + "%" };

            // Returns null rather than throwing when open() never ran or close() already ran, so
            // callers must check for null.
            if (database != null && database.isOpen()) {
                return database.query(
                        "transactions",
                        projection,
                        selection,   // The columns for the WHERE clause
                        selectionArgs, // The values for the WHERE clause
                        null,        // don't group the rows
                        null,        // don't filter by row groups
                        null         // The sort order
                );
            } else {
                Log.e("MyDataManager", "Database is not initialized or open");
                return null;
            }
        }

        /**
         * Yields zero or one row, since id is the primary key.
         */
        public Cursor getTransactionById(int transactionId) {
            String[] projection = null; // Select all columns
            String selection = "id = ?";
            String[] selectionArgs = { String.valueOf(transactionId) };

            return database.query(
                    "transactions",  // The table to query
                    projection,          // The array of columns to return (pass null to get all)
                    selection,           // The columns for the WHERE clause
                    selectionArgs,       // The values for the WHERE clause
                    null,                // don't group the rows
                    null,                // don't filter by row groups
                    null                 // The sort order
            );
        }

        public Cursor getAllTransactions() {
            // Renaming id to _id lets Android's CursorAdapter use this cursor, because it requires
            // a column named _id.
            String[] projection = {
                    "id AS _id",
                    "transaction_number",
                    "amount",
                    "transaction_time",
                    "terminal_number",
                    "card_number",
                    "bank_name",
                    "updated_at",
                    "created_at"
            };
            // Newest first, because id is AUTOINCREMENT and only grows.
            String sortOrder = "id DESC";
            return database.query(
                    "transactions", // The table to query
                    projection, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    sortOrder // The sort order
            );
        }
        /**
         * Limit "1" with id DESC returns only the row with the highest id, or an empty cursor when
         * the table is empty.
         */
        public Cursor getuser() {
            String[] projection = {
                    "id AS _id",
                    "userid",
                    "firstname",
                    "lastname",
                    "phone",
                    "terminalnumber",
                    "status",
                    "number"
            };
            return database.query(
                    "user", // The table to query
                    projection, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    "id DESC", // The sort order
                    "1"
            );
        }

        public Cursor getMyCustomers() {
            String[] projection = {
                    "id AS _id",
                    "name",
                    "phone",
                    "idcode",
                    "debt",
                    "olddebt",
                    "updated_at",
                    "created_at"
            };
            return database.query(
                    "customer", // The table to query
                    projection, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );
        }

        public Cursor getCustomersWithDebt() {
            String[] projection = {
                    "id AS _id",
                    "name",
                    "phone",
                    "idcode",
                    "debt",
                    "olddebt",
                    "updated_at",
                    "created_at"
            };
            // Returns rows where either balance is above zero; zero or negative values in both
            // columns exclude the row.
            String selection = "debt > ? OR olddebt > ?";
            String[] selectionArgs = {"0", "0"};
            return database.query("customer", projection, selection, selectionArgs, null, null, null);
        }

        public Cursor getMyBusinessCustomers() {
            String[] projection = {
                    "id AS _id",
                    "name",
                    "phone",
                    "idcode",
                    "debt",
                    "olddebt",
                    "updated_at",
                    "created_at"
            };
            return database.query(
                    "businessCustomers", // The table to query
                    projection, // The array of columns to return (pass null to get all)
                    null, // The columns for the WHERE clause
                    null, // The values for the WHERE clause
                    null, // don't group the rows
                    null, // don't filter by row groups
                    null // The sort order
            );
        }
        public Cursor getMyInvoices(int status) {
            String[] projection = {
                    "id AS _id",
                    "customer_phone",
                    "invoice_total",
                    "discount",
                    "ref_num",
                    "res_num",
                    "status",
                    "invoice_items",
                    "updated_at",
                    "created_at"
            };

            String selection = null;
            String[] selectionArgs = null;

            // Zero means no filter, so every invoice is returned whatever its status.
            if (status != 0) {
                selection = "status = ?";
                selectionArgs = new String[]{String.valueOf(status)};
            }
            String sortOrder = "id DESC";

            return database.query(
                    "invoice_new", // The table to query
                    projection,    // The array of columns to return (pass null to get all)
                    selection,     // The columns for the WHERE clause
                    selectionArgs, // The values for the WHERE clause
                    null,          // don't group the rows
                    null,          // don't filter by row groups
                    sortOrder         // The sort order
            );
        }
        public Cursor getSaleBasket() {
            // The INNER JOIN drops basket rows whose productid has no match in product_new. It
            // repeats a basket row once for each matching product row.
            return database.rawQuery("SELECT sale_basket_plus.id AS _id,\n" +
                    "       sale_basket_plus.productid,\n" +
                    "       sale_basket_plus.weight,\n" +
                    "       sale_basket_plus.gross_weight,\n" +
                    "       sale_basket_plus.base_price,\n" +
                    "       sale_basket_plus.total_price,\n" +
                    "       product_new.title,\n" +
                    "       product_new.iconurl\n" +
                    "FROM sale_basket_plus\n" +
                    "INNER JOIN product_new ON sale_basket_plus.productid = product_new.productid\n",null);
        }
        /**
         * Runs the SQL as given with no bound arguments, so any values must already be inside
         * query.
         */
        public Cursor pureQuery(String query){
            return database.rawQuery(query,null);
        }
        public Cursor getProductsByCategory(String category) {
            String selection = "category = ? AND favourit_status = ?";
            // Returns only rows whose favourit_status is "1001". getMyProducts uses "1" instead.
            String[] selectionArgs = {category, "1001"};
            return database.query("product_new", null, selection, selectionArgs, null, null, null);
        }
        public Cursor getMyProducts() {
            String selection = "favourit_status = ?";
            String[] selectionArgs = {"1"};
            return database.query("product_new", null, selection, selectionArgs, null, null, null);

        }
        public void insertData(String table, ContentValues dataValue) {
            // insert signals failure by returning -1 instead of throwing, and that result is not
            // passed to the caller.
            database.insert(table, null, dataValue);
        }
        public void deleteTable(String tableName) {
            // Table names cannot be bound as ? arguments, so tableName goes straight into the
            // statement. IF EXISTS turns a missing table into a no-op.
            String query = "DROP TABLE IF EXISTS " + tableName;
            database.execSQL(query);
        }
        public void updateData(String table,String data_label, String newData, String whereClause, String[] whereArgs) {
            ContentValues values = new ContentValues();
            // The value is stored as a String whatever the column's declared type.
            values.put(data_label, newData);
            database.update(table, values, whereClause, whereArgs);
        }

        public void updateArrayData(String table, String[] columns, String[] values, String whereClause, String[] whereArgs) {
            ContentValues contentValues = new ContentValues();
            // Columns and values pair by index. A shorter values array throws
            // ArrayIndexOutOfBoundsException, extra values are ignored, and a repeated column
            // keeps its last value.
            for (int i = 0; i < columns.length; i++) {
                contentValues.put(columns[i], values[i]);
            }
            database.update(table, contentValues, whereClause, whereArgs);
        }

        public void deleteData(String table, String whereClause, String[] whereArgs) {
            // A null whereClause deletes every row in the table.
            database.delete(table, whereClause, whereArgs);
        }

    }

    public static class SaminDB extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "sib.db";
        /**
         * onCreate runs only when sib.db does not exist yet. Schema edits reach existing installs
         * only if this number rises and onUpgrade applies them.
         */
        private static final int DATABASE_VERSION = 1;
        public SaminDB(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // created_at defaults to local time, not UTC.
            String createTransactionsTableSQL = "CREATE TABLE IF NOT EXISTS transactions (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "transaction_number TEXT NOT NULL," +
                    "amount REAL NOT NULL, " +
                    "transaction_time TEXT NOT NULL, " +
                    "terminal_number TEXT NOT NULL," +
                    "card_number TEXT, " +
                    "bank_name TEXT, " +
                    "updated_at TEXT, " +
                    "created_at TEXT NOT NULL DEFAULT (datetime('now', 'localtime'))" +
                    ")";
            db.execSQL(createTransactionsTableSQL);
            // The tables that MyDataManager's other calls read.
            db.execSQL("CREATE TABLE IF NOT EXISTS user (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "userid TEXT, firstname TEXT, lastname TEXT, phone TEXT, " +
                    "terminalnumber TEXT, status INTEGER, number TEXT)");
            for (String customers : new String[]{"customer", "businessCustomers"}) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + customers + " (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "name TEXT, phone TEXT, idcode TEXT, debt REAL, olddebt REAL, " +
                        "updated_at TEXT, created_at TEXT)");
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS invoice_new (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "customer_phone TEXT, invoice_total REAL, discount REAL, ref_num TEXT, " +
                    "res_num TEXT, status INTEGER, invoice_items TEXT, updated_at TEXT, created_at TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS product_new (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "productid TEXT, title TEXT, iconurl TEXT, category TEXT, favourit_status TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS sale_basket_plus (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "productid TEXT, weight REAL, gross_weight REAL, base_price REAL, total_price REAL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
