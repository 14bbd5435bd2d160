/*
 * A helper readies InApps on a bound stub store, and ExtensionsTest shares it. A smoke run then
 * calls the same InApps and ad paths and prints what happens rather than asserting.
 */
package com.lorsarix.extensions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.unity3d.ads2.adunit.AdUnitSoftwareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameExample {
	static InApps start(InAppBillingService store) {
		store.products.put("gems", "{\"productId\":\"gems\",\"title\":\"Gems\",\"description\":\"100 gems\",\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}");
		store.install();
		// reports is static, so it is emptied here to keep each test's reports apart.
		NativeEngine.reports.clear();
		InApps inApps = new InApps(Robolectric.setupActivity(Activity.class), "placeholder licence key");
		// Runs work posted to the main looper, such as the service connection callback, so the
		// store is bound before InApps is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return inApps;
	}

	@Test
	public void play() {
		InApps inApps = start(new InAppBillingService());
		InApps.requestDetails("gems");
		InApps.requestDetails("coins");
		InApps.purchase("gems");
		InApps.consume("token");
		inApps.onActivityResult(1, Activity.RESULT_OK, null);
		inApps.onDestroy();
		AdUnitSoftwareActivity ad = Robolectric.setupActivity(AdUnitSoftwareActivity.class);
		for (String link : new String[] {"https://ad.test", "https://ad.test/offer", "market://details?id=game"})
			ad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		// Takes started intents, newest first, until none are left.
		for (Intent started; (started = shadowOf(ad).getNextStartedActivity()) != null; )
			System.out.println("ad started: " + started.getData());
	}
}
