/*
 * Checks the app's SQLite data layer, DataBase.MyDataManager, under Robolectric. Before each test,
 * open() builds and opens a manager on the test application. The insert helper writes rows through
 * insertData, and column drains a returned cursor into one column's strings and closes it. The
 * assertions count rows as if every table starts empty in each test. They check filtering,
 * newest-first order, the basket-to-product join, and that updates, deletes and a dropped table
 * are seen by the next query.
 */
package ralnero.ir.sibplus;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private DataBase.MyDataManager data;

    @Before
    public void open() {
        data = new DataBase.MyDataManager(RuntimeEnvironment.getApplication());
        data.open();
    }

    /**
     * Takes alternating column names and values. A Double is stored as a number and anything else
     * as its String.valueOf text, so insert(t, "debt", 500.0, "status", 1) puts 500.0 and "1". An
     * odd count of arguments throws ArrayIndexOutOfBoundsException at the missing value.
     */
    private void insert(String table, Object... columnsAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            Object value = columnsAndValues[i + 1];
            if (value instanceof Double) {
                row.put((String) columnsAndValues[i], (Double) value);
            } else {
                row.put((String) columnsAndValues[i], String.valueOf(value));
            }
        }
        data.insertData(table, row);
    }

    /**
     * Reads from the cursor's current position to its end and then closes it, so the cursor can't
     * be read again. A column name that the query lacks throws IllegalArgumentException.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return values;
    }

    @Test
    public void customersWithDebtHaveDebtOrOldDebt() {
        // A customer counts as owing when debt or olddebt is nonzero, and the settled row has
        // neither. The businessCustomers row lives in its own table, so getMyCustomers still finds
        // exactly the three customers.
        insert("customer", "name", "debtor", "debt", 500.0, "olddebt", 0.0);
        insert("customer", "name", "old debtor", "debt", 0.0, "olddebt", 200.0);
        insert("customer", "name", "settled", "debt", 0.0, "olddebt", 0.0);
        insert("businessCustomers", "name", "shop", "debt", 0.0, "olddebt", 0.0);

        assertEquals(List.of("debtor", "old debtor"), column(data.getCustomersWithDebt(), "name"));
        assertEquals(3, column(data.getMyCustomers(), "name").size());
        assertEquals(List.of("shop"), column(data.getMyBusinessCustomers(), "name"));
    }

    @Test
    public void invoicesByStatusNewestFirstAndZeroForAll() {
        // Status is passed as 1 and 2 but stored as the text "1" and "2". Filtering on 1 keeps r3
        // and r1 in reverse insertion order, and 0 returns every row.
        insert("invoice_new", "ref_num", "r1", "status", 1);
        insert("invoice_new", "ref_num", "r2", "status", 2);
        insert("invoice_new", "ref_num", "r3", "status", 1);

        assertEquals(List.of("r3", "r1"), column(data.getMyInvoices(1), "ref_num"));
        assertEquals(List.of("r3", "r2", "r1"), column(data.getMyInvoices(0), "ref_num"));
    }

    @Test
    public void saleBasketJoinsItsProductsAndDropsRowsWithout() {
        insert("product_new", "productid", "p1", "title", "apple", "iconurl", "apple.png");
        insert("sale_basket_plus", "productid", "p1", "weight", 2.5, "total_price", 50000.0);
        // This basket row names a product that has no product_new row, so the join is expected to
        // leave it out.
        insert("sale_basket_plus", "productid", "missing", "weight", 1.0, "total_price", 9000.0);

        Cursor basket = data.getSaleBasket();
        assertEquals(1, basket.getCount());
        basket.moveToFirst();
        assertEquals(2.5, basket.getDouble(basket.getColumnIndexOrThrow("weight")), 0);
        assertEquals("apple", basket.getString(basket.getColumnIndexOrThrow("title")));
        basket.close();
    }

    @Test
    public void productsByCategoryAndFavourites() {
        // Both fruit rows share the category, but only apple has favourit_status 1001 and only
        // apple is expected from getProductsByCategory. getMyProducts is expected to give only the
        // row whose status is 1.
        insert("product_new", "title", "apple", "category", "fruit", "favourit_status", "1001");
        insert("product_new", "title", "pear", "category", "fruit", "favourit_status", "1");
        insert("product_new", "title", "bread", "category", "bakery", "favourit_status", "1001");

        assertEquals(List.of("apple"), column(data.getProductsByCategory("fruit"), "title"));
        assertEquals(List.of("pear"), column(data.getMyProducts(), "title"));
    }

    @Test
    public void latestUserIsTheLastStored() {
        insert("user", "userid", "11", "firstname", "Ali");
        insert("user", "userid", "12", "firstname", "Sara");

        assertEquals(List.of("12"), column(data.getuser(), "userid"));
    }

    @Test
    public void writesAreSeenByTheFollowingRead() {
        insert("customer", "name", "a", "phone", "1", "debt", 0.0);
        insert("customer", "name", "b", "phone", "2", "debt", 0.0);

        // Sets two columns in one call. The debt is passed as the text "70", yet it is read back
        // as the number 70.0.
        data.updateArrayData("customer", new String[] {"phone", "debt"}, new String[] {"9", "70"},
                "name = ?", new String[] {"a"});
        data.updateData("customer", "name", "c", "name = ?", new String[] {"b"});
        Cursor customer = data.pureQuery("SELECT phone, debt FROM customer WHERE name = 'a'");
        customer.moveToFirst();
        assertEquals("9", customer.getString(0));
        assertEquals(70.0, customer.getDouble(1), 0);
        customer.close();
        assertEquals(List.of("a", "c"), column(data.getMyCustomers(), "name"));

        data.deleteData("customer", "name = ?", new String[] {"a"});
        assertEquals(List.of("c"), column(data.getMyCustomers(), "name"));

        data.deleteTable("customer");
        assertEquals(0, data.pureQuery("SELECT name FROM sqlite_master WHERE name = 'customer'").getCount());
    }

    @Test
    public void transactionById() {
        // store opens and closes its own manager on the same database, so the row is visible here.
        // The first stored transaction is expected to have id 1, and id 2 matches nothing.
        MainScreenTest.store("100000000001", 25000, "090000", "6037991111111111");

        assertEquals(List.of("100000000001"), column(data.getTransactionById(1), "transaction_number"));
        assertEquals(0, data.getTransactionById(2).getCount());
    }
}
