// Stand-in for AppsFlyer's licence-verification add-on (com.appsflyer.lvl), which no registry here
// serves and which the AppsFlyer SDK calls when it starts: only the members the SDK calls. No
// licence service is reachable here, so every check reports a failure.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
  private AppsFlyerLVL() {
  }

  public interface resultListener {
    void onLvlResult(String signedData, String signature);

    void onLvlFailure(Exception error);
  }

  public static void checkLicense(long nonce, Context context, resultListener listener) {
    listener.onLvlFailure(new IllegalStateException("licence verification is not available"));
  }
}
