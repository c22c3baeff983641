/*
 * Lists the in-app products, each with a shop title, description, Play product id, icon texture,
 * price text and a permanent flag. The icon textures are loaded when the enum is initialized.
 * BillingManager finds constants through findByProductId and fills in their prices once Play
 * answers. The constants marked permanent have the same ids that BillingManager reports without
 * consuming. activate is the entry point for a purchase: it delivers an item the player already
 * owns or starts the buy flow.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Texture;

public enum Purchase {
    BUKU_KUPON("Buku Kupon", "Dapatkan 50 kupon sekaligus!", "kupon1", "ui/iap/iap_buku-kupon.png"),
    BUKU_KUPON_X2("Buku Kupon x2", "Dapatkan 100 kupon sekaligus!", "kupon2", "ui/iap/iap_bukupon-x2.png"),
    BUKU_KUPON_X3("Buku Kupon x3", "Dapatkan 150 kupon sekaligus!", "kupon3", "ui/iap/iap_bukupon-x3.png"),
    CELENGAN_S("Celengan [S]", "Dapatkan koin sebanyak 10Jt!", "celengan1", "ui/iap/celengan s.png"),
    CELENGAN_M("Celengan [M]", "Dapatkan koin sebanyak\n500Jt!", "celengan2", "ui/iap/celengan m.png"),
    CELENGAN_L("Celengan [L]", "Dapatkan koin sebanyak 3 Milyar!\n", "celengan3", "ui/iap/celengan l.png"),
    JAM_BIASA("Jam Biasa\n", "Dapatkan hasil penjualan selama 1 hari.\n", "jam1", "ui/iap/jam biasa.png"),
    JAM_X3("Jam x3\n", "Dapatkan hasil penjualan selama 3 hari.\n", "jam2", "ui/iap/jam x3.png"),
    JAM_EMAS("Jam Emas\n", "Dapatkan hasil penjualan selama 7 hari.\n", "jam3", "ui/iap/jam emas.png"),
    JAM_EMAS_X3("Jam Emas x3\n", "Dapatkan hasil penjualan selama 21 hari.\n", "jam4", "ui/iap/jam emas x3.png"),
    JAM_KRISTAL("Jam Kristal\n", "Dapatkan hasil penjualan selama 50 hari.\n", "jam5", "ui/iap/jam kristal.png"),
    DOMPET("Dompet\n", "Maksimum kupon terkumpul: 100 buah.\n", "dompet", "ui/iap/iap_Dompet.png", true),
    TAS("Tas\n", "Maksimum kupon terkumpul: 200 buah.\n", "tas", "ui/iap/iap_Tas.png", true),
    TAKO("Tako\n", "Dapatkan bonus penjualan 2x selamanya.\n", "tako", "ui/iap/tako.png", true),
    VIP_MEMBER("VIP Member\n", "Mendapatkan kupon lebih cepat: 1 setiap 2 menit.\n", "vip", "ui/iap/iap_vipCard.png", true);

    private String title;
    private String description;
    private String productId;
    private String price;
    private Texture icon;
    private boolean permanent;

    /**
     * Starts false and changes only through setOwned; nothing here fills it from Play's owned
     * list.
     */
    private boolean owned;

    /**
     * Constants built with this constructor are consumables, since permanent is false.
     */
    Purchase(String t, String d, String p, String icon) {
        this.title = t;
        this.description = d;
        this.productId = p;
        // Shown until BillingManager's product details query succeeds for this id.
        this.price = "N/A";
        this.icon = new Texture(icon);
        this.permanent = false;
        this.owned = false;
    }

    Purchase(String t, String d, String p, String icon, boolean permanent) {
        this.title = t;
        this.description = d;
        this.productId = p;
        this.price = "N/A";
        this.icon = new Texture(icon);
        this.permanent = permanent;
        this.owned = false;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public boolean isOwned() {
        return this.owned;
    }

    public boolean isPermanent() {
        return this.permanent;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getProductId() {
        return productId;
    }

    public Texture getIcon() {
        return icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Linear scan with an exact id match that returns null when no constant matches; values()
     * builds a new array on each call.
     */
    public static Purchase findByProductId(String productId) {
        for (int i = 0; i < Purchase.values().length; i++) {
            if (Purchase.values()[i].productId.compareTo(productId) == 0) {
                return Purchase.values()[i];
            }
        }
        return null;
    }

    /**
     * Requires BillingManager.getInstance(activity) to have run already, because getInstance()
     * returns null otherwise. For an owned DOMPET, hasPurchase is true and consumePurchase reports
     * onPurchased without consuming. For an unowned JAM_BIASA, the Play purchase screen opens, and
     * the result arrives later through BillingManager.onActivityResult.
     */
    public void activate() {
        if (BillingManager.getInstance().hasPurchase(productId)) {
            BillingManager.getInstance().consumePurchase(productId);
        } else {
            BillingManager.getInstance().launchPurchase(productId);
        }
    }
}
