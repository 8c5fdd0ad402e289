/*
 * The Adx entry: it reports success at once and creates no client.
 */
package com.unity3d.ads.plugins.adx;

import com.unity3d.ads.plugins.PlatformOnlyInitializer;

class AdxInitializer extends PlatformOnlyInitializer {

    AdxInitializer() {
        super(AdxCfg.sPlatform);
    }
}
