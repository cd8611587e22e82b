/*
 * Shows a non-cancelable dialog, makes sure the app controller is initialized, then either queries
 * in-app purchases or runs a license check, chosen by a boolean resource, and returns the outcome
 * to the caller as a result intent. Each outcome handler sets the result and dismisses the dialog,
 * and the dialog's dismiss listener finishes the activity, so dismissal is what ends it. Success
 * carries either aligned purchase lists or an isPurchased flag; failure carries isError and, when
 * present, errorMsg.
 */
package com.telrerix.ui.verifier;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.account.AppController;
import app.account.StatusResult;
import app.billing.BillingHelper;
import app.di.AppContainer;
import logging.AppLog;
import app.startup.EmptyShortArrays;
import app.startup.MapConstants;
import app.strings.ConfigStringDecoder;

import com.android.billingclient.api.Purchase;
import com.telrerix.R;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that verifies purchases or the license and returns the result to the caller.
 */
public class VerifierActivity extends Activity {

	private AlertDialog dialog;
	private LicenseCheckerCallback licenseCallback;
	private LicenseChecker licenseChecker;

	private BillingHelper purchaseClient;
	private AppController purchaseRepository = AppContainer.getInstance().getAppController();

	public VerifierActivity() {

		// Make sure the application container is initialized
		AppContainer.init(getApplication());
	}

	/**
	 * Processing the purchases and create an intent to send back
	 * 
	 **/
	private void returnPurchases(List<Purchase> purchaseResult) {

		// The three lists stay index-aligned: each purchase with at least one SKU adds exactly one
		// entry to each, using only its first SKU. For example, purchases with SKUs [a, b] and []
		// give skuList [a] and one token and order id.
		ArrayList<String> skuList = new ArrayList<String>();
		ArrayList<String> tokenList = new ArrayList<String>();
		ArrayList<String> orderIdList = new ArrayList<String>();

		for (Purchase purchase : purchaseResult) {
			if (purchase.getSkus().size() > 0) {
				skuList.add(purchase.getSkus().get(0));
				tokenList.add(purchase.getPurchaseToken());
				orderIdList.add(purchase.getOrderId());
			}
		}

		Intent result = new Intent();
		result.putExtra("packageName", getPackageName());
		result.putStringArrayListExtra("skuList", skuList);
		result.putStringArrayListExtra("tokenList", tokenList);
		result.putStringArrayListExtra("orderIdList", orderIdList);

		// Every path in this activity, errors included, reports RESULT_OK, so callers must inspect
		// the extras rather than the result code.
		setResult(RESULT_OK, result);

		// Dismissing fires onDialogDismissed, which calls finish after the result has already been
		// set.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void queryPurchases() {

		AppLog.debug("VerifierActivity", "getPurchases");

		purchaseClient = new BillingHelper(this);

		purchaseClient.queryPurchases(this::onPurchasesResult);
	}

	private void onPurchasesResult(List<Purchase> purchases) {

		// A null list is how the billing query signals failure; the message prefers the helper's
		// debug message and falls back to its response code.
		if (purchases != null) {
			returnPurchases(purchases);
		}
		else {
			String errorMsg;

			if (purchaseClient.getDebugMessage() != null) {
				errorMsg = purchaseClient.getDebugMessage() !=  null ? purchaseClient.getDebugMessage() : "";
			}
			else {
				errorMsg = "Error code: " + purchaseClient.getResponseCode();
			}

			finishWithError(errorMsg);
		}
	}

	/**
	 * License checker callbacks: allow reports a purchase, while the other two report failures
	 * through finishWithError with the numeric code appended.
	 */
	private class LicenseResultListener implements LicenseCheckerCallback {

		@Override
		public void allow(int responseCode) {
			Intent result = new Intent();
			result.putExtra("packageName", getPackageName());
			result.putExtra("isPurchased", true);
			setResult(RESULT_OK, result);

			dialog.dismiss();
		}

		@Override
		public void applicationError(int errorCodeMsg) {
			finishWithError("ErrorCode: " + errorCodeMsg);
		}

		@Override
		public void dontAllow(int errorCodeMsg) {
			finishWithError("Reason: " + errorCodeMsg);
		}
	}

	private void onDialogDismissed(DialogInterface dialogInterface) {
		finish();
	}

	/**
	 * Registered with observeForever, so it may see intermediate states; only a finished status
	 * starts verification or reports the initialization failure.
	 */
	private void onInAppInitResult(StatusResult loginResult) {

		if (loginResult.isFinished()) {
			if (loginResult.isCompleted()) {
				checkInAppOrLicense();
			}
			else {
				finishWithError("Unable to initialize the legacy application");
			}

		}
	}

	private void checkInAppOrLicense() {

		// This resource flag alone decides between the billing query and the license check.
		boolean isInApp = getResources().getBoolean(R.bool.in_app_available);

		if (isInApp) {
			queryPurchases();
		}
		else {
			checkLicense();
		}
	}

	private void checkLicense() {
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseCallback = new LicenseResultListener();

		// Decode the encoded licensing key
		String publicKey = ConfigStringDecoder.decode(EmptyShortArrays.emptyShortsH);

		// The server-managed policy stores its cached responses through an AES-based helper keyed
		// by the package name and the device's ANDROID_ID, so cached state is tied to this app on
		// this device.
		licenseChecker = new LicenseChecker(this,
				new ServerManagedPolicy(this, new AESObfuscator(MapConstants.emptyBytes,
						getPackageName(), androidId)), publicKey);
		licenseChecker.checkAccess(licenseCallback);
	}

	private void startVerification() {

		if (purchaseRepository.isInitialized()) {
			checkInAppOrLicense();
		}
		else {
			purchaseRepository.initialize(this).observeForever(this::onInAppInitResult);
		}

	}

	public void finishWithError(String errorMsg) {
		Intent result = new Intent();
		result.putExtra("packageName", getPackageName());
		result.putExtra("isError", true);
		if (errorMsg != null) {
			result.putExtra("errorMsg", errorMsg);
		}
		setResult(RESULT_OK, result);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The dialog is created before verification starts because every result handler
		// dereferences it to dismiss it.
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.verifier_title));
		dialog.setMessage("");
		dialog.setIcon(R.drawable.ic_launcher);
		// Non-cancelable so the user cannot dismiss it, and thereby finish the activity, before a
		// result has been set.
		dialog.setCancelable(false);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.verifier_layout, null);
		dialog.setView(view);
		dialog.setOnDismissListener(this::onDialogDismissed);
		dialog.show();

		startVerification();
	}
}
