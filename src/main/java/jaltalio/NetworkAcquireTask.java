/*
 * Worker body for acquireWithDialog. It runs the blocking checkout, writes the success flag into
 * the shared one-element array, then calls accept on the dialog so the waiting caller can
 * continue, whether the checkout succeeded or not.
 */
package jaltalio;

class NetworkAcquireTask implements Runnable {
    final boolean[] result;
    final LicenseCheckout session;
    final CheckoutRequest request;
    final LicenseDialog dialog;


    NetworkAcquireTask(boolean[] result, LicenseCheckout session, CheckoutRequest request, LicenseDialog dialog) {
        this.result = result;
        this.session = session;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        result[0] = session.checkOut(request);
        dialog.accept();
    }
}
