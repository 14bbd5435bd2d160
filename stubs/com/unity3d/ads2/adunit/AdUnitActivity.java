// Stand-in for the ad SDK's AdUnitActivity: a plain Activity.
package com.unity3d.ads2.adunit;

import android.app.Activity;

/**
 * Empty here, unlike the Unity Ads class, which shows the ad.
 */
public class AdUnitActivity extends Activity {
}
