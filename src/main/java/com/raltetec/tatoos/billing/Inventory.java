/*
 * Collects verified purchases keyed by sku; adding a second purchase with the same sku replaces
 * the first, and an unknown sku gives null.
 */
package com.raltetec.tatoos.billing;

import java.util.HashMap;

/**
 * The verified purchases owned, by sku.
 */
public class Inventory {
    private final HashMap<String, Purchase> purchases = new HashMap<>();

    void add(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
