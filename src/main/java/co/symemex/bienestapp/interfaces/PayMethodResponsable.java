/*
 * Callback reporting the last payment method, or that none exist.
 */
package co.symemex.bienestapp.interfaces;

import co.symemex.bienestapp.models.PayMethod;

public interface PayMethodResponsable {
    void onPayMethodLast(PayMethod payMethod);

    void onPayMethodsEmpty();
}
