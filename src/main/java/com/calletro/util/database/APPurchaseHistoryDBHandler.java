/*
 * Keeps purchase records in the PURCHASE_HISTORY_ENTRIES SQLite table through the db handle
 * inherited from APDBHandler. The constructor is private, so code outside the class gets an
 * instance only from init, which opens the handler before returning it. Each PurchaseHistoryEntry
 * becomes one row, and insert returns that row's generated "_id"; callers pass the id back as text
 * to read, update or delete the row. A row counts as unfinished while its purchase_status text
 * differs from CONSUMED's toString, so setting the status to CONSUMED takes it out of the
 * voucher-domain lookup.
 */
package com.calletro.util.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import unnamed.PurchaseHistoryEntry;

public class APPurchaseHistoryDBHandler extends APDBHandler{


    /**
     * Table name shared by every query, insert, update and delete below.
     */
    protected static final String TABLE = "PURCHASE_HISTORY_ENTRIES";

    public static final String ORDER_ID = "order_id";
    public static final String PRODUCT_ID = "product_id";
    public static final String PURCHASE_STATUS = "purchase_status";
    public static final String VOUCHER_PARAMS = "voucher_params";
    public static final String VOUCHER_DOMAIN_ID = "voucher_domain_id";
    public static final String SIGNATURE = "signature";
    public static final String TIME_STAMP = "time_stamp";

    /**
     * Projection for the db.query calls: "_id" first, then the named columns in the order they are
     * declared.
     */
    private String[] columns = {
            "_id",
            ORDER_ID,
            PRODUCT_ID,
            PURCHASE_STATUS,
            VOUCHER_PARAMS,
            VOUCHER_DOMAIN_ID,
            SIGNATURE,
            TIME_STAMP
    };

    private String cachedId;


    private APPurchaseHistoryDBHandler(Context context) {
        super(context);
    }



    /**
     * Builds the row for one entry; the status is stored as its toString text, the same form the
     * status filters compare against, and the other fields go in as they are.
     */
    private static ContentValues toContentValues(PurchaseHistoryEntry entry){
        
        ContentValues entryValues = new ContentValues();

        entryValues.put(ORDER_ID, entry.orderId);
        entryValues.put(PRODUCT_ID, entry.productId);
        entryValues.put(PURCHASE_STATUS, entry.purchaseStatus.toString());
        entryValues.put(VOUCHER_PARAMS, entry.voucherParams);
        entryValues.put(VOUCHER_DOMAIN_ID, entry.voucherDomainId);
        entryValues.put(SIGNATURE, entry.signature);
        entryValues.put(TIME_STAMP, entry.timeStamp);
        return entryValues;
    }

    /**
     * Selects rows for the given voucher domain whose status is not CONSUMED, binding both values
     * as arguments rather than splicing them into the SQL. The cursor is moved to its first row,
     * and moveToFirst returns false when nothing matched; the caller receives the cursor either
     * way.
     */
    private Cursor findUnfinishedCursor(final String voucherDomainId){

        String query =
                "SELECT * " +
                "FROM " + TABLE + " " +
                "WHERE " + VOUCHER_DOMAIN_ID + "=? " +
                "AND " + PURCHASE_STATUS + " != ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(voucherDomainId),
                PurchaseHistoryEntry.PurchaseStatus.CONSUMED.toString()});
        cursor.moveToFirst();

        // Writes the whole result set to the debug log under the "Test" tag.
        Log.d("Test", DatabaseUtils.dumpCursorToString(cursor));
        return cursor;
    }


    /**
     * If more than one row carries the id, sorting by time_stamp descending puts the newest one
     * first.
     */
    private Cursor queryById(final String id){

        Cursor cursor =
                db.query(
                    TABLE,
                    columns,
                    "_id" + " = ?",
                    new String[]{id},
                    null,
                    null,
                    TIME_STAMP + " DESC",
                    null
                );

        cursor.moveToFirst();

        return cursor;

    }






    /*** ---- Public API ---- **/

    public static APPurchaseHistoryDBHandler init(Context context) {
        // Opening here is what makes db usable by every other public method.
        APPurchaseHistoryDBHandler dbHandler = new APPurchaseHistoryDBHandler(context);
        dbHandler.open();
        return dbHandler;
    }


    /**
     * Returns the number of deleted rows, which is 0 when no row has that id.
     */
    public int deletePurchaseEntry(final String id){

        int numberOfRowAffected = db.delete(TABLE, "_id" + " = ?", new String[]{id});
        Log.d("Test", "deletePurchaseEntry(): " + numberOfRowAffected + " items deleted from the DB");

        return numberOfRowAffected;
    }


    /**
     * Dumps every row as one text block through DatabaseUtils, newest time_stamp first.
     */
    public String getAllPurchaseHistoryRecordsAsString(){


        Cursor cursor = db.query(
                TABLE,
                columns,
                null,
                null,
                null,
                null,
                TIME_STAMP + " DESC",
                null
        );

        cursor.moveToFirst();
        return DatabaseUtils.dumpCursorToString(cursor);

    }

    /**
     * Positions the cursor on the first matching row before handing it to PurchaseHistoryEntry for
     * conversion; what happens when nothing matched is decided by that conversion.
     */
    public PurchaseHistoryEntry getPurchaseHistoryEntryById(final String id){


        Cursor cursor = db.query(
                TABLE,
                columns,
                "_id" + " = ?",
                new String[]{id},
                null,
                null,
                TIME_STAMP + " DESC",
                null
        );

        cursor.moveToFirst();

        return PurchaseHistoryEntry.getPurchaseHistoryEntryFromCursor(cursor);
    }


    /**
     * Runs the same query as findUnfinishedCursor. With several unfinished rows for one domain,
     * the entry comes from whichever row SQLite returns first, since no ORDER BY is given.
     */
    public PurchaseHistoryEntry getUnfinishedPurchaseHistoryEntryByVoucherDomainId(final String voucherDomainId){

        String query =
                "SELECT * " +
                        "FROM " + TABLE + " " +
                        "WHERE " + VOUCHER_DOMAIN_ID + "=? " +
                        "AND " + PURCHASE_STATUS + " != ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(voucherDomainId),
                PurchaseHistoryEntry.PurchaseStatus.CONSUMED.toString()});
        cursor.moveToFirst();

        Log.d("Test", DatabaseUtils.dumpCursorToString(cursor));
        return PurchaseHistoryEntry.getPurchaseHistoryEntryFromCursor(cursor);
    }


    /**
     * Returns the new row's "_id", the key the other methods expect, or -1 if
     * SQLiteDatabase.insert fails.
     */
    public long insert(PurchaseHistoryEntry entry){

        ContentValues entryValues = new ContentValues();

        entryValues.put(ORDER_ID, entry.orderId);
        entryValues.put(PRODUCT_ID, entry.productId);
        entryValues.put(PURCHASE_STATUS, entry.purchaseStatus.toString());
        entryValues.put(VOUCHER_PARAMS, entry.voucherParams);
        entryValues.put(VOUCHER_DOMAIN_ID, entry.voucherDomainId);
        entryValues.put(SIGNATURE, entry.signature);
        entryValues.put(TIME_STAMP, entry.timeStamp);

        long id = db.insert(TABLE, null, entryValues);

        return id;
    }


    /**
     * Logs the order id, status and voucher domain id of an entry already in memory; nothing is
     * read from the database here.
     */
    public void printCurrentStatus(PurchaseHistoryEntry entry){
        Log.d("Test", "*** Purchase Data from the DB: " +
                "Order Id: " + entry.orderId + ", " +
                "Purcashe Status: " + entry.purchaseStatus.toString() + ", " +
                "Voucher Domain Id: "  + entry.voucherDomainId);
    }

    /**
     * Changes only order_id of the row with this "_id" and returns the count of rows changed, 0 if
     * the id is unknown.
     */
    public int updatePurchaseOrderId(String id, String orderId){

        ContentValues entryValues = new ContentValues();
        entryValues.put(ORDER_ID, orderId);


        int numberOfRowsAffected = db.update(TABLE, entryValues, "_id" + " = ?", new String[]{id});

        return numberOfRowsAffected;
    }

    /**
     * Stores the status as its toString text; setting CONSUMED removes the row from the unfinished
     * lookups.
     */
    public int updatePurchaseStatus(String id, PurchaseHistoryEntry.PurchaseStatus purchaseStatus){
        ContentValues entryValues = new ContentValues();
        entryValues.put(PURCHASE_STATUS, purchaseStatus.toString());

        int numberOfRowsAffected = db.update(TABLE, entryValues,"_id = ?",new String[]{id});

        return numberOfRowsAffected;
    }

}
