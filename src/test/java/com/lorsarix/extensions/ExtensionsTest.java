/*
 * Robolectric tests that drive InApps against the billing stub and compare the reports
 * NativeEngine gathers, in order, with expected strings, then check which intents
 * AdUnitSoftwareActivity really starts. Each InApps test begins with GameExample.start, which
 * empties the shared report list and binds the given store first.
 */
package com.lorsarix.extensions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.ads2.adunit.AdUnitSoftwareActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {
	@Test
	public void reportsDetailsAndOneFailureOfAnUnpaidPurchaseThenReleasesTheStore() {
		InApps inApps = GameExample.start(new InAppBillingService());
		// gems has full details in the store but coins has none, so the coins report comes back
		// false with a 0.0 price and empty strings rather than "null".
		InApps.requestDetails("gems");
		InApps.requestDetails("coins");
		InApps.purchase("gems");
		// 32459 is the request code InApps takes as its own; with 1 onActivityResult returns
		// false. The purchase and this cancelled result together add only one failure report.
		inApps.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent());
		assertFalse(inApps.onActivityResult(1, Activity.RESULT_OK, new Intent()));
		assertEquals(List.of("details:true,0.99,$0.99,gems,100 gems,Gems,USD", "details:false,0.0,,coins,,,", "result:fail,errorcode:101,id:gems"), NativeEngine.reports);
		inApps.onDestroy();
		// onDestroy unbinds the one store connection made in start.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void verifiedPurchaseIsReportedHeardAndConsumed() {
		StringBuilder heard = new StringBuilder();
		InAppBillingService paidStore = new InAppBillingService() {
			public int consumePurchase(int version, String packageName, String purchaseToken) {
				heard.append(", consumed " + purchaseToken);
				return 0;
			}
		};
		paidStore.products.put("android.test.purchased", "{\"price_amount_micros\":990000}");
		InApps inApps = GameExample.start(paidStore);
		// The listener gets price 0.99 from 990000 micros, and heard shows it ran during
		// onActivityResult, before consume reached the store. The purchase data has no
		// purchaseTime, so the report shows it as null.
		inApps.inappListener = (productId, quantity, price, orderId, receipt) -> heard.append(productId + " " + price);
		Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"android.test.purchased\",\"orderId\":\"order\",\"purchaseToken\":\"token\"}");
		assertTrue(inApps.onActivityResult(32459, Activity.RESULT_OK, result));
		assertEquals(List.of("result:ok,id:android.test.purchased,productId:android.test.purchased,orderId:order,purchaseToken:token,purchaseTime:null"), NativeEngine.reports);
		InApps.consume("token");
		assertEquals("android.test.purchased 0.99, consumed token", heard.toString());
	}

	@Test
	public void adUnitStartsOnlyIntentsWithNoDataOrAnEmptyPathOutsideTheMarket() {
		AdUnitSoftwareActivity activity = Robolectric.setupActivity(AdUnitSoftwareActivity.class);
		activity.startActivity(new Intent(Intent.ACTION_SEND, Uri.parse("https://ad.test")));
		for (String link : new String[] {"https://ad.test/offer", "market://details?id=game", "https://ad.test"})
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		activity.startActivity(new Intent("game.OPEN"));
		// Robolectric hands back the last started intent first. The SEND intent, the /offer path
		// and the market link are never started.
		assertEquals("game.OPEN", shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("https://ad.test", shadowOf(activity).getNextStartedActivity().getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
