package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.CurrencyLabels;

/**
 * Specifies the elements of a currency: name, shortName and the names for
 * the counters on the ui interface.
 */
public enum Currency {
	
	/**
	 * fromIndex uses declaration order (coins 0, stars 1), so reordering the entries changes
	 * persisted currencies.
	 */
	coins("coin", "silver", "Silver", "Silver"), stars("gold", "crowns",
			"Crown", "Crowns");
	
	private final String code;
	//Name of the currency to be used.
	private final String fortumoName;
	public final CurrencyLabels labels;
	
	Currency(final String code, final String fortumoName,
			final String labelSingleCapital, final String labelPluralCapital) {
		this.code = code;
		this.fortumoName = fortumoName;
		this.labels = new CurrencyLabels(labelSingleCapital,
				labelSingleCapital.toLowerCase(), labelPluralCapital,
				labelPluralCapital.toLowerCase());
	}
	
	/**
	 * Returns a currency based on the name provided by Fortumo.
	 * 
	 * @param name
	 *            Name being provided by the external API currency.
	 * @return Currency instance that has that name.
	 */
	public static Currency fromFortumoName(final String name) {
		for (Currency currency : values())
			if (currency.fortumoName.equals(name.toLowerCase()))
				return currency;
		throw new ClockException("Unknown currency from Fortumo: " + name);
	}
	
	/**
	 * Obtain an instance of the currency from a persisted index.
	 * 
	 * @param index
	 *            Index that was used in order to persist a currency.
	 * @return Currency object that relates to the persisted index.
	 */
	public static Currency fromIndex(final int index) {
		// An out-of-range index throws ArrayIndexOutOfBoundsException.
		return values()[index];
	}
	
	public String getCode() {
		return code;
	}
	
	/**
	 * Returns the string of how the currency is presented to the user. For
	 * example, if a currency is represented by 'Silver', the user will see
	 * 'Silver' even though the attribute used in code is 'coins'.
	 * 
	 * @return String version of the instance.
	 */
	@Override
	public String toString() {
		return labels.plural;
	}
	
}
