// Stand-in for the GDPR consent checker library, which no registry here serves: a consent service
// that can't be had. It takes the context, the privacy policy URL and the publisher id, and its
// check asks no one, so no consent form shows.
package gdpr;

import android.content.Context;

public class ConsentChecker {
    public ConsentChecker withContext(Context context) {
        return this;
    }

    public ConsentChecker withPrivacyUrl(String privacyUrl) {
        return this;
    }

    public ConsentChecker withPublisherId(String publisherId) {
        return this;
    }

    public void check() {
    }
}
