package com.e.trendz.billing.utils;

/**
 * Outcome of an in-app billing operation: a response code (0 is success, see IabHelper) and a
 * message that says what was attempted.
 */
public class IabResult {

	private final int mResponse;

	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/**
	 * For example "IabResult: Billing service unavailable on device. (response: 3:Billing Unavailable)"
	 */
	@Override
	public String toString() {
		return "IabResult: " + mMessage;
	}
}
