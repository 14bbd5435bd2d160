/*
 * Connects a billing library to native code. Creating an instance builds the shared
 * BillingProcessor and stores itself as the static singleton, which every entry point checks
 * before acting. Native code calls requestDetails, purchase and consume. Results come back through
 * nativeResultDetails and nativeResultPurchase, the purchase result as a comma-separated key:value
 * string. The host activity must forward onActivityResult so the processor sees the purchase
 * flow's outcome, and call onDestroy to release it.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InApps  implements BillingProcessor.IBillingHandler {
	private static final String				  LOG_TAG = "id_inapp";
	private static Activity					  app;
	/**
	 * Static and shared by all entry points; each new instance replaces it.
	 */
	private static BillingProcessor			  billingProcessor = null;
	private static String					  licenseKey;
	private static InApps					  me = null;
	private	boolean							  readyToPurchase = false;
	/**
	 * Set by purchase and cleared by either billing callback, so errors outside a pending purchase
	 * are not reported to native code.
	 */
	private	boolean							  waitPurchaseResult = false;
	private String							  productId;
	public Listener 		  		          inappListener = null;
	
	private static native void	 nativeResultDetails	(boolean response,float price,String priceText,String productId,String description,String title,String currencyCode);
	private static native void	 nativeResultPurchase	(String details);
	
	public interface Listener {
		public void onPurchased(String productId, int quantity, double price, String generatedOrderId, String receiptDataJson);
	}
	
	public void onDestroy() {
		if (me== null) return;
		if (billingProcessor != null){
			billingProcessor.release();
		}
	}
	
	public InApps(Activity app,String licKey) {
		InApps.app = app;
		InApps.licenseKey = licKey;
		
		billingProcessor = new BillingProcessor(InApps.app,InApps.licenseKey,this);
		me = this;
	}
	
	/**
	 * Sends the listing with success true, or false with zero price, empty strings and the
	 * requested sku; exceptions are swallowed, so native code then gets no callback.
	 */
	public static void requestDetails(String sku) {
		try{
			if (me== null) return;
		    SkuDetails skuDetail = billingProcessor.getPurchaseListingDetails(sku);
		    if (skuDetail != null){
		    	nativeResultDetails(true,skuDetail.priceValue.floatValue(),skuDetail.priceText,skuDetail.productId,skuDetail.description,skuDetail.title,skuDetail.currency);
		    } else{
		    	nativeResultDetails(false,0.0f,"",sku,"","","");
		    }
		}catch(Exception e){
			
		}
	}
	
	public static void purchase(String id) {
		if (me== null) return;
		me.waitPurchaseResult = true;
		me.productId = id;
		if (billingProcessor != null)
			billingProcessor.purchase(app, id);
	}
	
	/**
	 * Consumes every owned product whose stored transaction token equals the given one;
	 * purchaseToken must not be null.
	 */
	public static void consume(String purchaseToken) {
		if (me== null) return;
		if (billingProcessor != null)
			for (String id : billingProcessor.listOwnedProducts())
				if (purchaseToken.equals(billingProcessor.getPurchaseTransactionDetails(id).purchaseToken))
					billingProcessor.consumePurchase(id);
	}
	
	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		if (me== null) return;
		me.waitPurchaseResult = false;
		// Stays empty when details or productId is null, and native code still receives that empty
		// string.
		String str = "";
		if (details != null && productId != null)
		{
			// Builds e.g.
			// "result:ok,id:coins,productId:coins,orderId:…,purchaseToken:…,purchaseTime:…".
			str +="result:ok";
			str +=  ",id:"+productId;
			str +=  ",productId:"+details.productId;
			str +=  ",orderId:"+details.orderId;
			str +=  ",purchaseToken:"+details.purchaseToken;
			str +=  ",purchaseTime:"+details.purchaseTime;
			// The signature is appended only when both purchaseInfo and its signature are present.
			if (details.purchaseInfo != null)
				if (details.purchaseInfo.signature != null)
			str +=  ",purchaseInfo.signature:"+details.purchaseInfo.signature;
			
			if(inappListener != null){
				
				SkuDetails skuDetail = billingProcessor.getPurchaseListingDetails(productId);
				
				String receiptDataJson = details.purchaseInfo.responseData;
				String signature = details.purchaseInfo.signature;
				inappListener.onPurchased(productId, 1,skuDetail.priceValue, receiptDataJson, signature);
			}
		}
		nativeResultPurchase(str);
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		if (me== null) return;
		if (!waitPurchaseResult) return;
		waitPurchaseResult = false;
		String str = "";
		str +="result:fail";
		str +=  ",errorcode:"+errorCode;
		str +=  ",id:"+me.productId;
		// E.g. "result:fail,errorcode:1,id:coins", plus ",errormsg:…" when a Throwable is given.
		nativeResultPurchase((error!=null?(str+",errormsg:"+error.getMessage()):(str)));
	}
	
	@Override
	public void onBillingInitialized() {
	}
	@Override
	public void onPurchaseHistoryRestored() {
		if (me== null) return;
	}
	/**
	 * Returns true only when the processor handled this activity result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (me== null) return false;
		if (billingProcessor == null)
			return false;
		return billingProcessor.handleActivityResult(requestCode, resultCode, data);
	}
}
