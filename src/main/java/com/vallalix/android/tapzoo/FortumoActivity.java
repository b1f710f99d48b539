/*
 * Runs a consumable Fortumo purchase and credits its result to a player account. startPurchase
 * sends a request built with the subclass's credits multiplier, and onPaymentSuccess stores the
 * response in a static field. deliverPayment later reads that field, maps the credit name to a
 * Currency and adds the parsed amount to the subclass's account. It then clears the field and
 * flushes queued database writes, so deliverPayment credits nothing unless a success came first.
 */
package com.vallalix.android.tapzoo;

import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;
import com.vallalix.android.tapzoo.database.DbWriteQueue;
import com.vallalix.android.tapzoo.util.ClockException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.PlayerState;

/**
 * Base activity for purchases made through Fortumo.
 */
public abstract class FortumoActivity extends PaymentActivity {

	/**
	 * Keeps the successful payment until deliverPayment() credits it.
	 */
	@Override
	protected void onPaymentSuccess(PaymentResponse paymentResponse) {
		// Overwrites any payment not yet delivered, so only the latest success is credited.
		lastPayment = paymentResponse;
	}

	/**
	 * Convenience method to format a PaymentResponse for logging.
	 * 
	 * @param r
	 *            PaymentResponse
	 * @return Formatted message
	 */
	private String formatResponse(PaymentResponse r) {
		String message;
		try {
			// A null response logs as the text "null" instead of failing.
			message = (r == null) ? "null" : ("toString:\t"
					+ r.toString() + "\n" + "messageId:\t" + r.getMessageId()
					+ "\n" + "billingStatus:\t" + r.getBillingStatus() + "\n"
					+ "productName:\t" + r.getProductName() + "\n"
					+ "paymentCode:\t" + r.getPaymentCode() + "\n" + "userId:\t"
					+ r.getUserId() + "\n" + "serviceId:\t" + r.getServiceId()
					+ "\n" + "creditName:\t" + r.getCreditName() + "\n"
					+ "creditAmount:\t" + r.getCreditAmount() + "\n"
					+ "priceCurrency:\t" + r.getPriceCurrency() + "\n"
					+ "priceAmount:\t" + r.getPriceAmount() + "\n" + "SKU:\t"
					+ r.getSku());
		} catch (Throwable e) {
			// If any getter throws, the stack trace is logged in place of the fields, so
			// formatting never throws.
			message = ErrorReporter.getStackTraceAsString(e);
		}
		return message;
	}

	public void startPurchase() {
		this.makePayment(new PaymentRequestBuilder()
			.setConsumable(true)
			.setCreditsMultiplier(getCreditsMultiplier())
			.build());
	}

	protected abstract double getCreditsMultiplier();

	/**
	 * Credits the last successful payment to the account, then clears it and
	 * flushes pending database writes.
	 */
	protected void deliverPayment() {
		// After one delivery the field is null, so a repeated call adds nothing.
		if (lastPayment == null) {
			return;
		}

		Logger.d("Fortumo.onPaymentSuccess", "received: "
				+ formatResponse(lastPayment));
		try {
			// The credit name is lowercased before lookup.
			Currency currency = Currency.fromFortumoName(lastPayment
					.getCreditName().toLowerCase());
			// A non-numeric amount throws NumberFormatException, which is not caught here, but the
			// finally block still runs.
			long amount = Long.parseLong(lastPayment.getCreditAmount());
			getCreditAccount().addBalance(amount, currency);
		} catch (ClockException e) {
			ErrorReporter.report((RuntimeException) e);
		} finally {
			// Clearing in finally means a payment is handled at most once, even when crediting
			// fails.
			lastPayment = null;
			DbWriteQueue.getInstance().flush();
		}
	}

	public abstract PlayerState getCreditAccount();

	/**
	 * Static, so every instance of any subclass shares one pending payment.
	 */
	private static PaymentResponse lastPayment;
}
