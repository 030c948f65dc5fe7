/*
 * Holds checkout state (payment methods, cart, cart-payment consumption map and payment
 * configuration) and converts it to and from a Bundle. toBundle writes each field under a key
 * prefixed with the class's simple name: JSON for the cart and configuration, Java serialization
 * for the method list, and CartPayments' own bundle form for the map. The Bundle constructor reads
 * them back the same way. restore reads the nested bundle stored under posCacheKey.
 */
package com.weldaza.fma.util;

import android.os.Bundle;

import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;

import json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds payment data: the shopping cart, the consumption map, and the payment
 * configuration data. Can be serialized using a bundle and cached in the POS cache.
 */
public class PaymentState {
    /**
     * Whenever a configuration is present, this list is pushed into it on restore and on
     * addPaymentMethod, so both hold the same list instance.
     */
    private ArrayList<PaymentMethod> paymentMethods;
    private Cart cart;
    private CartPayments consumptionMap;
    private PaymentConfiguration paymentConfiguration;

    /**
     * Bundle key of the POS cache entry.
     */
    public static final String posCacheKey;

    private final static String allPaymentMethodsKey;
    private final static String paymentConfigurationKey;
    private final static String consumptionMapKey;
    private final static String cartKey;

    static {
        // The keys depend on the class's simple name, so renaming the class changes every key and
        // earlier bundles no longer restore.
        String partialKeyPrefix = PaymentState.class.getSimpleName();
        allPaymentMethodsKey = partialKeyPrefix + ".SAVED_INSTANCE_STATE_ALL_PAYMENT_METHODS";
        paymentConfigurationKey = partialKeyPrefix + ".SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION";
        consumptionMapKey = partialKeyPrefix + ".SAVED_INSTANCE_STATE_CONSUMPTION_MAP";
        cartKey = partialKeyPrefix + ".SAVED_INSTANCE_STATE_CART";
        posCacheKey = partialKeyPrefix + ".SAVED_INSTANCE_STATE_POS_CACHE";
    }

    public PaymentState() {
    }

    public PaymentState(Bundle savedState) {
        if (savedState != null) {
            // Built whenever savedState is non-null; it receives a null bundle when toBundle
            // skipped a null map.
            consumptionMap = new CartPayments(savedState.getBundle(consumptionMapKey));
            paymentConfiguration = JsonHelper.fromJson(savedState.getString(paymentConfigurationKey), PaymentConfiguration.class);
            // The method list is copied into a new ArrayList, so later adds do not touch the
            // deserialized list.
            List<PaymentMethod> allPaymentMethods = (List<PaymentMethod>) savedState.getSerializable(allPaymentMethodsKey);
            if(allPaymentMethods != null){
                paymentMethods = new ArrayList<>(allPaymentMethods);
            }
            // The restored method list overrides whatever list was inside the configuration's
            // JSON.
            if(paymentMethods != null && paymentConfiguration != null){
                paymentConfiguration.setPaymentMethods(paymentMethods);
            }
            cart = JsonHelper.fromJson(savedState.getString(cartKey), Cart.class);
        }
    }

    public static PaymentState restore(Bundle savedState){
        return restoreWithKey(PaymentState.posCacheKey, savedState);
    }

    /**
     * Never returns null. A null savedState, or a missing key (getBundle gives null and the
     * constructor then leaves every field unset), yields an empty state.
     */
    public static PaymentState restoreWithKey(String key, Bundle savedState) {
        PaymentState cachedPaymentState = null;
        if(savedState != null){
            cachedPaymentState = new PaymentState(savedState.getBundle(key));
        }
        if(cachedPaymentState == null){
            cachedPaymentState = new PaymentState();
        }
        return cachedPaymentState;
    }

    /**
     * Returns false for a method already in the list under equals, and true when it is added. The
     * list is created lazily on the first add.
     */
    public boolean addPaymentMethod(PaymentMethod paymentMethod){
        boolean addResult = false;
        if(paymentMethods == null){
            paymentMethods = new ArrayList<>();
        }
        if(!paymentMethods.contains(paymentMethod)){
            addResult = paymentMethods.add(paymentMethod);
            if(paymentConfiguration != null){
                paymentConfiguration.setPaymentMethods(paymentMethods);
            }
        }
        return addResult;
    }

    public ArrayList<PaymentMethod> getPaymentMethods(){
        return paymentMethods;
    }

    public Cart getCart() {
        return cart;
    }

    public CartPayments getCartPayments() {
        return consumptionMap;
    }

    public PaymentConfiguration getPaymentConfiguration(){
        return paymentConfiguration;
    }


    public Bundle toBundle(){
        Bundle savedData = new Bundle();
        // The list may be null; putSerializable stores null and the constructor then leaves
        // paymentMethods unset.
        savedData.putSerializable(allPaymentMethodsKey, paymentMethods);
        savedData.putString(paymentConfigurationKey, JsonHelper.toJson(paymentConfiguration));
        if (consumptionMap != null) {
            savedData.putBundle(consumptionMapKey, consumptionMap.toBundle());
        }
        savedData.putString(cartKey, JsonHelper.toJson(cart));
        return savedData;
    }

    /**
     * Unlike addPaymentMethod, this does not update paymentConfiguration; the link is
     * re-established only after a toBundle and restore round trip.
     */
    public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public void setCartPayments(CartPayments consumptionMap) {
        this.consumptionMap = consumptionMap;
    }

    public void setPaymentConfiguration(PaymentConfiguration paymentConfiguration) {
        this.paymentConfiguration = paymentConfiguration;
    }
}
