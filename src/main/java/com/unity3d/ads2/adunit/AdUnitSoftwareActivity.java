/*
 * Filters intents before launching them: ACTION_SEND intents are dropped. Only intents without a
 * data URI, or whose URI has an empty path and a scheme that is empty or lacks "market", are
 * started.
 */
package com.unity3d.ads2.adunit;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class AdUnitSoftwareActivity extends AdUnitActivity {
	@Override
	public void startActivity(Intent intent) {
		if(intent != null)
		{
			Uri uri = intent.getData();
			String action = intent.getAction();
			
			if(action != null && action.equals(Intent.ACTION_SEND))
			{
				// share intents are not started
			}
			else if(uri == null || (TextUtils.isEmpty(uri.getPath()) && (TextUtils.isEmpty(uri.getScheme()) || !uri.getScheme().contains("market"))))
			{
				Log.e("WWW","intent:"+intent);
				super.startActivity(intent);
			}
		}
	}
}
