/*
 * Checks how pack prices, fines and coupons are shown in pesos and how their amounts and VAT are
 * written for the gateway. It also checks that a gateway reply with only a status can still be
 * read. The VAT rate is a static field and the tests change the default locale, so both are reset
 * after each test.
 */
package co.symemex.bienestapp.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Prices, discounts and the two formats they are shown and charged in, and the gateway's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class PricesTest {

    /**
     * The default locale is captured at construction so tearDown can put it back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        // PAYMENT_IVA is static; resetting it keeps the 0.19 rate from leaking into other tests.
        Bienestapp.PAYMENT_IVA = 0;
        Locale.setDefault(locale);
    }

    private static PackPrice pack() throws Exception {
        return new PackPrice(new JSONObject(
                "{\"id\":\"7\",\"name\":\"Pack\",\"value\":45000,\"value_2\":160000,\"value_3\":300000}"));
    }

    private static Coupon coupon(double discount) throws Exception {
        return new Coupon(new JSONObject().put("id", "c1").put("discount", discount));
    }

    @Test
    public void variantPricesShowAsPesosWithDotsForThousands() throws Exception {
        PackPrice pack = pack();
        // Variants 1 to 3 read value, value_2 and value_3, shown with a dot before each group of
        // thousands.
        assertEquals("$45.000", pack.getValueCurrency(1));
        assertEquals("$160.000", pack.getValueCurrency(2));
        assertEquals("$300.000", pack.getValueCurrency(3));
        assertEquals("$5.000", new Mulct(5000).getValueCurrency());
        assertEquals("$12.500", coupon(12500).getDiscountCurrency());
    }

    @Test
    public void couponTakesItsAmountOffTheChosenVariantButNeverBelowZero() throws Exception {
        PackPrice pack = pack();
        pack.setCoupon(coupon(5000));
        // A coupon object alone is not valid; the coupon code must also be set.
        assertFalse(pack.isValidCoupon());
        pack.setCouponString("BIEN5");
        assertTrue(pack.isValidCoupon());
        // 45000 minus 5000 is written as 40000.00, with two decimals and a dot.
        assertEquals("40000.00", pack.getValueWithDiscount(1));
        // Variant 3 gives 300000 minus 5000, shown as $295.000.
        assertEquals("$295.000", pack.getValueWithDiscountCurrency(3));

        pack.setCoupon(coupon(50000));
        // 45000 minus 50000 would be negative, so the price is held at $0.
        assertEquals("$0", pack.getValueWithDiscountCurrency(1));
    }

    @Test
    public void gatewayAmountsUseADotWhateverTheLocale() throws Exception {
        // The es-CO locale uses a comma for decimals, yet the gateway amounts below still use a
        // dot.
        Locale.setDefault(new Locale("es", "CO"));
        PackPrice pack = pack();
        Mulct mulct = new Mulct(600, 5000);
        assertEquals("45000.00", pack.getValuePaymentez());
        assertEquals("5000.00", mulct.getValuePaymentez());
        assertEquals("0.00", pack.getVatPaymentez());
        assertEquals("0.00", mulct.getVatPaymentez());

        Bienestapp.PAYMENT_IVA = 0.19;
        // At 0.19 the VAT is 45000 × 0.19 = 8550 for the pack and 5000 × 0.19 = 950 for the fine.
        assertEquals("8550.00", pack.getVatPaymentez());
        assertEquals("950.00", mulct.getVatPaymentez());
    }

    @Test
    public void aChargeReplyWithoutCardOrCarrierDataStillReadsItsStatus() throws Exception {
        PayResponse declined = new PayResponse(new JSONObject("{\"status\":\"failure\",\"status_detail\":\"Rechazada\"}"));
        assertEquals("failure", declined.getStatus());
        // Missing card and carrier fields read as empty strings instead of failing.
        assertEquals("", declined.getCardNumber());
        assertEquals("", declined.getCarrierErrorMessage());
    }
}
