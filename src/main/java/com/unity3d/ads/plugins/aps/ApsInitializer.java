/*
 * The Aps entry: it reports success at once and creates no client.
 */
package com.unity3d.ads.plugins.aps;

import com.unity3d.ads.plugins.PlatformOnlyInitializer;

class ApsInitializer extends PlatformOnlyInitializer {

    ApsInitializer() {
        super(ApsCfg.sPlatform);
    }
}
