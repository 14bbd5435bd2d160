// Stand-in for the store's billing service, unpaid: serves its products' details, else answers 3.
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

public class InAppBillingService extends IInAppBillingService.Stub {
	public final Map<String, String> products = new HashMap<>();

	public void install() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(null, this);
	}

	private static Bundle answer(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	public Bundle getSkuDetails(int version, String packageName, String type, Bundle ids) {
		ArrayList<String> details = new ArrayList<>(ids.getStringArrayList("ITEM_ID_LIST"));
		details.retainAll(products.keySet());
		details.replaceAll(products::get);
		Bundle bundle = answer(0);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	public Bundle getBuyIntent(int version, String packageName, String sku, String type, String payload) {
		return answer(3);
	}

	public Bundle getPurchases(int version, String packageName, String type, String token) {
		return answer(3);
	}

	public int consumePurchase(int version, String packageName, String purchaseToken) {
		return 3;
	}

	public int isBillingSupported(int version, String packageName, String type) {
		return 3;
	}

	public int stub(int version, String packageName, String type) {
		return 3;
	}

	public int isBillingSupportedExtraParams(int version, String packageName, String type, Bundle extra) {
		return 3;
	}

	public Bundle getBuyIntentToReplaceSkus(int version, String packageName, java.util.List<String> old, String sku, String type, String payload) {
		// Returns null, not a Bundle holding a RESPONSE_CODE as Google Play's billing service
		// does; the two methods below do the same.
		return null;
	}

	public Bundle getBuyIntentExtraParams(int version, String packageName, String sku, String type, String payload, Bundle extra) {
		return null;
	}

	public Bundle getPurchaseHistory(int version, String packageName, String type, String token, Bundle extra) {
		return null;
	}
}
