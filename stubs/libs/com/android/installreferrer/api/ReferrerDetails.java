// Stand-in for Google Play's Install Referrer library (see InstallReferrerClient): the details a
// connected service would return; never built here, since the service is not supported.
package com.android.installreferrer.api;

public final class ReferrerDetails {
  private ReferrerDetails() {
  }

  public String getInstallReferrer() {
    return null;
  }

  public String getInstallVersion() {
    return null;
  }

  public long getReferrerClickTimestampSeconds() {
    return 0;
  }

  public long getReferrerClickTimestampServerSeconds() {
    return 0;
  }

  public long getInstallBeginTimestampSeconds() {
    return 0;
  }

  public long getInstallBeginTimestampServerSeconds() {
    return 0;
  }

  public boolean getGooglePlayInstantParam() {
    return false;
  }
}
