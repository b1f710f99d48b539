package com.vallalix.android.tapzoo.model;

import java.text.DecimalFormat;

/**
 * Immutable type to represent an amount of a certain currency
 */
public class CurrencyAmount {
  public final static CurrencyAmount ZERO = new CurrencyAmount(0, Currency.coins);

  private final long amount;
  private final Currency currency;

  public CurrencyAmount(long amount, Currency currency) {
    this.amount = amount;
    this.currency = currency;
  }

  /**
   * The result is rounded up, and a negative numerator counts as 0. For example, an amount of 10
   * prorated by 1/3 gives 4. The float division and the int cast limit precision and range.
   */
  public CurrencyAmount prorate(long num, long denom) {
    long newAmount = Math.max(0, num) * getAmount();
    return withAmount((int) Math.ceil((float) newAmount / denom));
  }

  public Currency getCurrency() {
    return currency;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    CurrencyAmount that = (CurrencyAmount) o;

    if (amount != that.amount) return false;
    if (currency != that.currency) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // The cast keeps only the low 32 bits. This is still consistent with equals.
    int result = (int) amount;
    result = 31 * result + (currency != null ? currency.hashCode() : 0);
    return result;
  }

  public long getAmount() {
    return amount;
  }

  @Override
  public String toString() {
    // Only an amount of exactly 1 uses the singular label.
    String unit = (amount == 1) ? currency.labels.singular : currency.labels.plural;
    return DecimalFormat.getInstance().format(amount) + " " + unit;
  }

  /**
   * Make a new currency amount with the same type as this one, but with a
   * different amount
   */
  public CurrencyAmount withAmount(int newAmount) {
    return new CurrencyAmount(newAmount, currency);
  }

  /**
   * Make a new currency amount with the same type as this one, and with an
   * amount equal to this one multiplied by a specified constant.
   */
  public CurrencyAmount times(int factor) {
    return new CurrencyAmount(amount * factor, currency);
  }
}
