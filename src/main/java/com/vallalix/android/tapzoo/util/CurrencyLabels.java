package com.vallalix.android.tapzoo.util;

/**
 * The words a currency is shown with.
 */
public class CurrencyLabels {
    /** Capitalized singular, for example "Crown"; used for one unit and in product names. */
    public final String singular;
    /** Capitalized singular, as the offer wall's currency name. */
    public final String name;
    /** Capitalized plural, for example "Crowns"; used for counts other than one. */
    public final String plural;
    /** Capitalized plural, the currency's name on screen. */
    public final String displayName;
    /** Lower-case plural, for example "crowns"; used inside sentences. */
    public final String pluralName;
    /** Lower-case plural, used in harvest popups such as "+ 5 silver". */
    public final String text;

    public CurrencyLabels(String singularCapital, String singularLower, String pluralCapital,
            String pluralLower) {
        this.singular = singularCapital;
        this.name = singularCapital;
        this.plural = pluralCapital;
        this.displayName = pluralCapital;
        this.pluralName = pluralLower;
        this.text = pluralLower;
    }
}
