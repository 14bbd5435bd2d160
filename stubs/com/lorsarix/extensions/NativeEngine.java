// Stand-in for the game engine's native code: prints InApps's reports and keeps them in order.
package com.lorsarix.extensions;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow for InApps's native callbacks: each report is printed and appended to
 * reports.
 */
@Implements(InApps.class)
public class NativeEngine {
	public static final List<String> reports = new ArrayList<>();

	@Implementation
	protected static void nativeResultDetails(boolean response, float price, String priceText, String productId, String description, String title, String currencyCode) {
		nativeResultPurchase("details:" + String.join(",", "" + response, "" + price, priceText, productId, description, title, currencyCode));
	}

	@Implementation
	protected static void nativeResultPurchase(String details) {
		System.out.println(details);
		reports.add(details);
	}
}
