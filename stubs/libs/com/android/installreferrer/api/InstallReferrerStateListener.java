// Stand-in for Google Play's Install Referrer library (see InstallReferrerClient).
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
  void onInstallReferrerSetupFinished(int responseCode);

  void onInstallReferrerServiceDisconnected();
}
