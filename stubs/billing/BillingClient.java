// Stand-in for the app-store billing service: answers unpaid.
package billing;

/**
 * No payment service is reachable, so every purchase answers unpaid. Only a test may change that
 * through setPaidForTest; the app never calls it.
 */
public final class BillingClient {

    public interface PayCallback {
        void onResult(boolean paid);
    }

    private static boolean paidForTest;

    private BillingClient() {
    }

    /** Test-only. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void pay(PayCallback callback) {
        callback.onResult(paidForTest);
    }
}
