/*
 * Room row in PurchasesInfo holding a billing purchase's order id, one product id, its token and
 * its time, plus imported and sent flags. A row is built either from raw values or from a Play
 * Billing Purchase. The flags start false in both constructors and change only through their
 * setters.
 */
package com.telrerix.internals.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.android.billingclient.api.Purchase;

@Entity(tableName = "PurchasesInfo")
public class PurchaseRecord {

    @ColumnInfo(name = "is_imported") private boolean imported;
    /**
     * The schema default of 0 gives rows inserted without this column a false sent flag.
     */
    @ColumnInfo(name = "is_sent", defaultValue = "0") private boolean sent;
    @ColumnInfo(name = "order_id") private String orderId;
    @ColumnInfo(name = "product_id") private String productId;
    @ColumnInfo(name = "purchase_time") private long purchaseTime;
    @ColumnInfo(name = "purchase_token") private String purchaseToken;
    /**
     * Stays null until setId is called or Room assigns a value on insert.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") private Long id;

    /**
     * This constructor leaves id null, so Room generates it on insert.
     */
    public PurchaseRecord(String orderId, String productId, String purchaseToken, long purchaseTime) {

        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    public Long getId() {

        return id;
    }

    public boolean isImported() {

        return imported;
    }

    public String getOrderId() {

        return orderId;
    }

    public String getProductId() {

        return productId;
    }

    public long getPurchaseTime() {

        return purchaseTime;
    }

    public String getPurchaseToken() {

        return purchaseToken;
    }

    public boolean isSent() {

        return sent;
    }

    public void setId(Long value) {

        this.id = value;
    }

    public void setImported(boolean value) {

        this.imported = value;
    }

    public void setSent(boolean sent) {

        this.sent = sent;
    }

    public PurchaseRecord(Purchase  record) {

        this.orderId = record.getOrderId();
        // Only the first SKU is kept, so any other products in the purchase are dropped, and an
        // empty SKU list throws.
        this.productId = record.getSkus().get(0);
        this.purchaseToken = record.getPurchaseToken();
        this.purchaseTime = record.getPurchaseTime();
    }
}
