// Stand-in for Google Play's Install Referrer library (com.android.installreferrer), which the
// AppsFlyer SDK calls at start and which no registry here serves: only the members the SDK calls.
// There is no Play Store here, so the service is reported as not supported.
package com.android.installreferrer.api;

import android.content.Context;

public abstract class InstallReferrerClient {
  public static final int FEATURE_NOT_SUPPORTED = 2;

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public abstract void startConnection(InstallReferrerStateListener listener);

  public abstract void endConnection();

  public abstract boolean isReady();

  public abstract ReferrerDetails getInstallReferrer();

  public static final class Builder {
    public InstallReferrerClient build() {
      return new InstallReferrerClient() {
        @Override
        public void startConnection(InstallReferrerStateListener listener) {
          listener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
        }

        @Override
        public void endConnection() {
        }

        @Override
        public boolean isReady() {
          return false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
          throw new IllegalStateException("install referrer service is not connected");
        }
      };
    }
  }
}
