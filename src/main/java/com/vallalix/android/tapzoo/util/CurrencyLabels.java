package com.vallalix.android.tapzoo.util;

/**
 * The words a currency is shown with.
 */
public class CurrencyLabels {
    /**
     * Capitalized singular, for example "Crown"; used for one unit, in product names and as the
     * offer wall's currency name.
     */
    public final String singular;
    /** Capitalized plural, for example "Crowns"; used for counts other than one and on screen. */
    public final String plural;
    /**
     * Lower-case plural, for example "crowns"; used inside sentences and in harvest popups such as
     * "+ 5 crowns".
     */
    public final String pluralName;

    public CurrencyLabels(String singularCapital, String singularLower, String pluralCapital,
            String pluralLower) {
        // Each string is kept exactly as given; nothing here changes case or adds an s.
        this.singular = singularCapital;
        this.plural = pluralCapital;
        this.pluralName = pluralLower;
    }
}
