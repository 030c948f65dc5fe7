/*
 * Drives the checkout screen for one cart, built from an item, a product id, a package or a
 * contract passed in the launch intent. On resume it loads the payment configuration through the
 * presenter, then creates or refreshes the cart. Presenter replies arrive through the listener
 * methods this class implements, such as onCartLoaded and onCheckoutCompleted. The cart, its
 * payments, the payment methods and the configuration all live in one shared PaymentState,
 * cartState, which every row-binding method reads. Payment changes are pushed back to the server
 * while uploadsOngoing is set, and checkout may detour through a browser authentication step
 * before the activity finishes with a result code.
 */
package com.weldaza.fma.views;

import databinding.CheckoutUserBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.preference.PreferenceManager;

import presenter.POSViewDomain;

import breadcrumbs.BookingBreadcrumbsKt;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.weldaza.centralymca.R;
import com.weldaza.fma.Application;
import com.weldaza.fma.exception.PaymentAuthenticationFailure;
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel;
import com.weldaza.fma.feature.buy.PosCheckoutViewModel;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.common.navigation.ToolbarKt;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.util.PaymentState;
import com.weldaza.fma.util.CartPayments;
import com.weldaza.fma.util.AnalyticsTracker;
import com.weldaza.fma.util.PaymentUpdateHelper;
import com.weldaza.fma.util.SuccessDialogFactory;
import com.weldaza.fma.util.LoadingDialogHelper;
import com.weldaza.fma.util.DrawableTinter;
import com.weldaza.fma.util.KeyboardUtilsHolder;
import com.weldaza.fma.views.fragments.dialogs.CRUXDismissDialog;
import com.weldaza.fma.views.fragments.dialogs.MaterialInputDialog;
import com.weldaza.fma.views.widgets.BookAndBuyHeader;
import com.weldaza.fma.views.widgets.MiniContractSummaryView;
import com.weldaza.fma.views.widgets.SuccessButton;
import com.weldaza.fma.views.widgets.custom.TotalsRowView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.mindbodyonline.android.api.sales.model.payments.PaymentConfiguration;
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod;
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartDiscountItem;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItem;
import com.mindbodyonline.android.api.sales.model.pos.cart.CartItemDiscount;
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem;
import com.mindbodyonline.android.api.sales.model.pos.packages.CartPackage;
import com.mindbodyonline.android.api.sales.model.pos.packages.CatalogPackage;
import com.mindbodyonline.android.views.fragment.dialog.MaterialDialog;
import com.mindbodyonline.connect.utils.POSPaymentUtils;
import com.mindbodyonline.domain.ClassTypeObject;
import com.mindbodyonline.domain.dataModels.GiftCard;
import com.mindbodyonline.domain.pos.util.CartItemUtil;

import json.JsonHelper;

import dialog.BmaAlertDialogBuilder;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

import money.MoneyUtils;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

import data.GiftCardRepository;

import settings.AppSettingsHolder;

public class POSCheckoutActivity extends BmaAppCompatActivity
        implements POSViewDomain.CheckoutListener, POSViewDomain.GiftCardListener, POSViewDomain.CartListener,
        POSViewDomain.PromoCodeListener, PaymentUpdateHelper.Listener {

    /**
     * Bundle key for the uploadsOngoing flag. onSaveInstanceState writes it and restoreState reads
     * it back, defaulting to false.
     */
    private static final String UPLOADS_ONGOING_KEY = POSCheckoutActivity.class.getSimpleName()
            + ".SAVED_INSTANCE_UPLOADS_ONGOING";
    /**
     * Koin resolves these view models lazily. Each one is created on the first getValue() call,
     * which for this one is forced early in onCreate.
     */
    private final Lazy<PosCheckoutViewModel> posCheckoutViewModel = ViewModelCompat.viewModel(this, PosCheckoutViewModel.class);
    private final Lazy<UserViewModel> userViewModel = ViewModelCompat.viewModel(this, UserViewModel.class);
    private final Lazy<POSViewModel> posViewModel = ViewModelCompat.viewModel(this, POSViewModel.class);
    /**
     * Resolved from Koin when the activity object is constructed; only submitContract uses it, to
     * find the user the contract is submitted for.
     */
    GetSelectedIdentityUserId getSelectedUserId = KoinJavaComponent.get(GetSelectedIdentityUserId.class);
    /**
     * Stays null unless the launch intent or saved state holds the product id key. When it is set
     * and no item, package or contract is present, the cart's first item supplies the displayed
     * name.
     */
    Long productId;
    private DrawableTinter drawableTinter;
    private POSViewDomain presenter;
    private AppSettingsHolder siteInfo;
    /**
     * When true, onDestroy logs a "deleted" cart event and asks the presenter to delete the cart.
     * onCreate and onResume recompute it, and onSaveInstanceState clears it so a destroy that
     * follows a state save keeps the cart.
     */
    private boolean finishingOnDestroy;
    /**
     * True while a payment update, contract submission or card-added flow is in flight.
     * refreshCheckoutState returns early while it is set, so views are not rebound against stale
     * payments. bindCheckoutViews clears it.
     */
    private boolean uploadsOngoing;
    /**
     * Set once a browser authentication step has been requested or completed. finishWithResult
     * then shows a purchase-success dialog, and the result is set when that dialog is dismissed
     * rather than straight away.
     */
    private boolean showingScaResult;
    /**
     * Assigned in onCheckoutClick when a class, appointment or enrollment is attached.
     * onCheckoutCompleted runs it in place of its own finishWithResult call.
     */
    private Runnable pendingCartAction;
    private ClassTypeObject classObject;
    private Appointment appointment;
    private ClassSchedule classEnrollment;
    private CatalogItem catalogItem;
    private CatalogPackage catalogPackage;
    private CartPackage cartPackage;
    /**
     * Single holder of cart, cart payments, payment methods and payment configuration. onCreate
     * restores it from saved state, and a result from the payment selection screen replaces it
     * wholesale.
     */
    private PaymentState cartState;
    private NumberFormat currencyFormat;
    private Locale locale;
    /**
     * Disables checkout while any error snackbar built with this callback is on screen and
     * re-enables it on dismissal. This relies on checkoutButton having been bound in onCreate
     * before a snackbar can appear.
     */
    private Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            super.onDismissed(snackbar, event);
            checkoutButton.setEnabled(true);
        }

        @Override
        public void onShown(Snackbar snackbar) {
            super.onShown(snackbar);
            checkoutButton.setEnabled(false);
        }
    };

    private MaterialInputDialog promoCodeDialog;
    private TextView addPromoCodeText;
    private RelativeLayout appliedPromoCodeLayout;
    private TextView appliedPromoCodeText;
    private TextView appliedPromoCodeAmount;

    private MaterialInputDialog giftCardDialog;
    private TextView addGiftCardText;
    private RelativeLayout appliedGiftCardLayout;
    private TextView appliedGiftCardText;
    private TextView appliedGiftCardAmount;

    private RelativeLayout appliedBalanceLayout;
    private TextView appliedBalanceText;
    private TextView appliedBalanceAmount;

    private TextView newPaymentMethodText;
    private View paymentMethodLayout;
    private TextView paymentMethodText;
    private TextView changePaymentMethodText;
    private TotalsRowView totalsRow;

    private MaterialDialog accountCreditDialog;
    private MaterialDialog giftCardConfirmDialog;

    private MaterialDialog todaysTotalDialog;
    private MaterialDialog errorDialog;
    private MaterialDialog addCardDialog;
    private CRUXDismissDialog cardAddedDialog;
    private MaterialDialog cartFailureDialog;
    private MaterialDialog checkoutFailureDialog;

    /**
     * Set by the browser-tab launcher callback and consumed in onResume, which then re-runs
     * checkout with the return URL.
     */
    private boolean returnedFromSca;
    /**
     * Registered as a field initializer, so the launcher exists before the activity starts, as
     * AndroidX requires. Whatever result comes back, the callback only records that the tab has
     * returned.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            POSCheckoutActivity.this::onScaActivityResult
    );

    private TextView cartText;
    private TextView quantityText;
    private MiniContractSummaryView contractSummary;
    private View buyMessageView;
    private BookAndBuyHeader itemHeader;
    private SuccessButton checkoutButton;
    private LoadingDialogHelper loadingDialogHelper;
    private SharedPreferences sharedPreferences;
    private View rootView;

    /**
     * Opens the promo code input dialog; the entered code is handled by onPromoCodeEntered.
     */
    private void onAddPromoCodeClick(View view) {

        promoCodeDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Tapping the applied promo row removes the promo discount from the cart. The loading dialog
     * stays up until a presenter listener callback dismisses it.
     */
    private void onPaymentPromoClick(View view) {
        showLoading();
        presenter.removePromoCode(POSPaymentUtils.getPromoCodeDiscountItem(cartState.getCart()));
    }

    /**
     * Static entry point that forwards to onCartChanged, which requests a cart refresh; the flag
     * is passed along but not read.
     */
    public static void notifyCartChanged(POSCheckoutActivity activity, Boolean isSelected) {
        activity.onCartChanged(isSelected);
    }

    private void onToolbarBackClick(View view) {
        this.finish();
    }


    /**
     * Observer for the user view model's open-selection event. It launches the user picker with a
     * title string resource id as an extra, and a slide animation.
     */
    private void openUserSelection(Boolean isSelected) {
        Intent intent = new Intent(this, UserSelectionActivity.class);
        intent.putExtra("title_res_id", R.string.who_are_you_buying_for);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_end, R.anim.slide_out_start);

    }

    private static void showUserName(String firstName) {
    }

    /**
     * Continues the authentication step by opening the given URL through the launcher, so the
     * return is noticed in onResume.
     */
    private void onScaContinue(String returnUrl, DialogInterface dialog, int which) {
        openCustomTab(returnUrl);
    }

    /**
     * Declining authentication ends the screen with the cancel code 667.
     */
    private void onScaCancel(DialogInterface dialog, int which) {
        finishWithCancel();
    }

    /**
     * Dismissal of the purchase-success dialog shown after authentication sets code 555 with no
     * extras, unlike the non-authentication path in finishWithResult, which attaches product and
     * first name.
     */
    private void onCruxDismiss(DialogInterface dialog) {
        setResult(555);
        finish();
    }

    private void onScaActivityResult(ActivityResult activityResult) {
        returnedFromSca = true;
    }

    /**
     * After the card-added dialog closes, the payments, now including the new card, are pushed to
     * the server through submitCart.
     */
    private void onCardAddedDismiss(DialogInterface dialog) {
        submitCart();
    }

    /**
     * If account credit is not yet among the applied payments, the user must confirm in a dialog
     * first. If it is already applied, the credit is applied again straight away and the cart
     * reloaded.
     */
    private void onAccountBalanceClick(View v) {
        PaymentMethod accountCreditPayment = POSPaymentUtils.getAccountCreditPaymentMethod(
                cartState.getCartPayments().getAppliedPayments());
        POSPaymentUtils.getAccountCreditPaymentMethod(cartState.getPaymentMethods());

        if (accountCreditPayment == null) {
            setupAccountCreditDialog();
            accountCreditDialog.showDialog(getSupportFragmentManager());
        } else {
            applyAccountCreditPayment();
        }
    }

    /**
     * Opens the add-card screen with request code 444; onActivityResult handles the returned card.
     * The prompt dialog is closed afterwards.
     */
    private void onAddCardClick(MaterialDialog dialog, View v) {
        startActivityForResult(
                AddPaymentCardActivity.newIntent(this, cartState.getPaymentConfiguration(), false),
                444
        );
        dialog.dismiss();
    }

    /**
     * Retry after a cart failure restarts from the payment configuration, whose callback then
     * creates or refreshes the cart.
     */
    private void onCartFailureRetry(MaterialDialog dialog, View v) {
        dialog.dismiss();
        loadingDialogHelper.show();
        presenter.loadPaymentConfiguration();
    }

    /**
     * Gift cards are applied without asking when one is already applied, or when the total gift
     * card balance is strictly above remainingBalance(). Example: remaining 40, balance 60 applies
     * directly, while a balance of 30 or exactly 40 shows the confirmation dialog.
     */
    private void onGiftCardClick(View v) {
        boolean applied = !POSPaymentUtils.getGiftCardPaymentMethods(
                cartState.getCartPayments().getAppliedPayments()).isEmpty();
        BigDecimal giftCardBalance = POSPaymentUtils.getTotalBalanceForType(cartState.getPaymentMethods(),
                "GiftCard");

        if (applied || giftCardBalance.compareTo(remainingBalance()) > 0) {
            applyGiftCardPayment();
        } else {
            setupGiftCardConfirmDialog();
            giftCardConfirmDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * With at least one saved method of type "CreditCard", the user picks among payments (request
     * code 0). Otherwise the add-card screen opens (request code 444).
     */
    private void onChangePaymentClick(View v) {
        if (!POSPaymentUtils.getPaymentMethodsOfType(cartState.getPaymentMethods(),
                "CreditCard").isEmpty()) {
            startActivityForResult(
                    POSSelectPaymentsActivity.newIntent(this,
                            cartState
                    ),
                    0
            );
        } else {
            startActivityForResult(
                    AddPaymentCardActivity.newIntent(this, cartState.getPaymentConfiguration(), false),
                    444
            );
        }
    }

    /**
     * The change-payment link always opens the payment selection screen; its result arrives in
     * onActivityResult under request code 0.
     */
    private void onPaymentMethodClick(View v) {
        startActivityForResult(
                POSSelectPaymentsActivity.newIntent(this,
                        cartState
                ),
                0
        );
    }

    private void onTodaysTotalClick(View v) {
        todaysTotalDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Retrying a failed authentication reopens the authentication URL in the browser tab.
     */
    private void onFailureRetry(String returnUrl, DialogInterface dialog, int which) {
        openCustomTab(returnUrl);
    }

    private void onFailureCancel(DialogInterface dialog, int which) {
        finishWithCancel();
    }

    /**
     * Any cart-change notification, whatever the flag, becomes a full cart refresh.
     */
    private void onCartChanged(Boolean isSelected) {
        onCartRefreshRequested();
    }

    private void openCustomTab(String url) {
        activityResultLauncher.launch(
                SCACustomTabActivity.newIntent(this, url)
        );
    }

    /**
     * Result code 667 marks a cancelled checkout; the caller sees it in place of 555.
     */
    private void finishWithCancel() {
        setResult(667);
        finish();
    }

    /**
     * Reads cart inputs from a bundle. onCreate calls it with the intent extras and then with
     * saved state, so saved values overwrite intent values. Item, package and contract are JSON
     * strings parsed with Gson type tokens. productId is only touched when its key exists, and
     * uploadsOngoing defaults to false.
     */
    private void restoreState(Bundle bundle) {
        catalogItem = JsonHelper.fromJson(bundle.getString("ShoppingCart.ARG_SERVICE"),
                new TypeToken<CatalogItem>() {}.getType());
        if (bundle.containsKey("ShoppingCart.ARG_PRODUCT_ID")) {
            productId = bundle.getLong("ShoppingCart.ARG_PRODUCT_ID");
        }
        catalogPackage = JsonHelper.fromJson(bundle.getString("ShoppingCart.ARG_PACKAGE"),
                new TypeToken<CatalogPackage>() {}.getType());
        cartPackage =
                JsonHelper.fromJson(bundle.getString("ShoppingCart.ARG_CONTRACT"), new TypeToken<CartPackage>() {}.getType());

        classObject = bundle.getParcelable("ShoppingCart.ARG_CLASS");
        appointment = bundle.getParcelable("ShoppingCart.ARG_APPOINTMENT");
        classEnrollment = bundle.getParcelable("ShoppingCart.ARG_ENROLLMENT");
        uploadsOngoing = bundle.getBoolean(UPLOADS_ONGOING_KEY, false);
    }

    /**
     * Logs a cart event tagged "Cart"/"retail" with the given action ("started", "completed",
     * "failed" or "deleted"), the client user id, the current cart and the locale.
     */
    private void trackCheckoutEvent(String action) {
        BookingBreadcrumbsKt.logCartEvent(
                "Cart",
                "retail",
                action,
                posCheckoutViewModel.getValue().getClientState().getUserId(),
                cartState.getCart(),
                locale
        );
    }

    /**
     * Amount shown is the account credit method's balance, or zero when no such method exists.
     * Once applied, it switches to the amount applied from that method. Example: balance 20 with
     * 12 applied shows 12 as applied; with nothing applied it shows a 20 balance, and with zero
     * balance the row hides.
     */
    private void setupAccountCredit() {
        PaymentMethod paymentMethod = POSPaymentUtils.getAccountCreditPaymentMethod(cartState.getPaymentMethods());
        boolean applied = POSPaymentUtils.getAccountCreditPaymentMethod(cartState.getCartPayments()
                .getAppliedPayments()) != null;
        BigDecimal amount = paymentMethod != null ? paymentMethod.getBalance() : BigDecimal.ZERO;
        if (applied) {
            amount = cartState.getCartPayments().getAppliedAmount(paymentMethod);
        }
        bindAppliedRow(appliedBalanceLayout, appliedBalanceText, appliedBalanceAmount,
                R.string.account_credit_label, amount, applied
        );
        setupAccountCreditDialog();
        appliedBalanceLayout.setOnClickListener(POSCheckoutActivity.this::onAccountBalanceClick);
    }

    /**
     * Rebuilt on every call so the confirm button always applies credit through this activity
     * instance.
     */
    private void setupAccountCreditDialog() {
        accountCreditDialog = SuccessDialogFactory.createConfirmationDialog(
                getSupportFragmentManager(),
                "ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG",
                R.string.message_account_credit_usage,
                new MaterialDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(MaterialDialog dialog, View v) {
                        dialog.dismiss();
                        applyAccountCreditPayment();
                    }
                }
        );
    }

    /**
     * Preselects the contract's recurring payment method from the last-used identifier stored in
     * shared preferences. All four conditions must hold: a contract cart, a matching method found,
     * no method already on the contract, and a cart that supports contract payment methods. A true
     * return makes onCartLoaded submit the contract.
     */
    private boolean applyContractPaymentMethod() {
        String lastUsed = sharedPreferences.getString(getString(R.string.last_used_contract_payment_method), null);
        PaymentMethod lastPaymentMethod = POSPaymentUtils.findPaymentMethod(cartState.getPaymentConfiguration(),
                cartState.getPaymentMethods(), lastUsed);
        boolean applied = false;
        if (cartPackage != null && lastPaymentMethod != null &&
                cartPackage.getContractPaymentMethod() == null &&
                POSPaymentUtils.supportsContractPaymentMethod(cartState.getCart())) {
                cartPackage.setContractPaymentMethod(lastPaymentMethod);
                applied = true;

            // Stores the identifier of the method just set back under the same preference key,
            // which applyDefaultPayment also reads.
            sharedPreferences.edit().putString(
                    getString(R.string.last_used_contract_payment_method),
                    cartPackage.getContractPaymentMethod().getUniqueIdentifier()).apply();
        }
        return applied;
    }

    /**
     * Built again before each use; the flag tells the factory whether the cart is a contract, and
     * a positive tap opens the add-card screen.
     */
    private void setupAddCardDialog() {
        addCardDialog = SuccessDialogFactory.createAddCardDialog(
                getSupportFragmentManager(),
                cartPackage != null,
                "ADD_A_CARD_DIALOG_TAG"
        );
        addCardDialog.setPositiveListener(
                POSCheckoutActivity.this::onAddCardClick
        );
    }

    /**
     * The account credit row starts with a tinted plus icon; bindAppliedRow later swaps the icon
     * to match the applied state.
     */
    private void bindAccountBalanceViews() {
        appliedBalanceLayout = findViewById(R.id.layout_applied_account_balance);
        appliedBalanceAmount = findViewById(R.id.text_applied_account_balance_amount);
        appliedBalanceText = findViewById(R.id.text_applied_account_balance);
        Drawable icon = drawableTinter.getTintedDrawable(
                this,
                R.drawable.ic_action_plus,
                R.color.successAction
        );
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                appliedBalanceText,
                icon, null, null, null
        );
    }

    /**
     * Runs once in onCreate, before any cart exists, and again from bindCheckoutViews. The name
     * and quantity helpers tolerate a null cart, and a null name leaves the current text
     * unchanged.
     */
    private void updateCartSummary() {
        String itemName = getCartItemName();
        String quantityLabel = getQuantityLabel();
        if (itemName != null) {
            cartText.setText(itemName);
        }
        if (quantityLabel != null) {
            quantityText.setVisibility(View.VISIBLE);
            quantityText.setText(quantityLabel);
        } else {
            quantityText.setVisibility(View.GONE);
        }
        // The contract summary is only shown for contract carts; it uses the contract template,
        // autopay price, locale and payment configuration.
        contractSummary.setVisibility(cartPackage == null
                ? View.GONE
                : View.VISIBLE);
        if (cartPackage != null) {
            contractSummary.setContractTemplate(
                    cartPackage.getCatalogPackage().getContractTemplate(),
                    cartPackage.getPricing().getAutopayPrice(),
                    locale,
                    cartState.getPaymentConfiguration()
            );
        }
    }

    /**
     * Reuses a dialog fragment found by tag, so an instance restored after recreation is not
     * duplicated, and builds a new one otherwise. The positive listener is set on both paths so
     * either dialog calls back into the current activity.
     */
    private void bindGiftCardViews() {
        giftCardDialog = (MaterialInputDialog) getSupportFragmentManager().findFragmentByTag(
                "GIFT_CARD_DIALOG_TAG"
        );
        if (giftCardDialog == null) {
            // Numeric-only input for the card number; the redeem button leads to
            // onGiftCardEntered.
            giftCardDialog = new MaterialInputDialog()
                    .setHintRes(R.string.gift_card_hint)
                    .setTitleRes(R.string.gift_card_label)
                    .setMessageRes(R.string.gift_card_message)
                    .setPositiveTextRes(R.string.redeem)
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setDialogTag("GIFT_CARD_DIALOG_TAG");
        }
        MaterialDialog.ButtonClickListener<MaterialInputDialog> giftCardListener =
                POSCheckoutActivity.this::onGiftCardEntered;
        giftCardDialog.setPositiveListener(giftCardListener);

        addGiftCardText = findViewById(R.id.text_add_gc);
        Drawable actionPlusIcon = drawableTinter.getTintedDrawable(
                this,
                R.drawable.ic_action_plus,
                R.color.successAction
        );
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                addGiftCardText,
                actionPlusIcon, null, null, null
        );
        addGiftCardText.setOnClickListener(
                POSCheckoutActivity.this::onAddGiftCardClick);

        // Views for the applied gift card row; updateGiftCardRow fills them once a cart is loaded.
        appliedGiftCardLayout = findViewById(R.id.layout_applied_gift_card);
        appliedGiftCardAmount =
                findViewById(R.id.text_applied_gift_card_amount);
        appliedGiftCardText = findViewById(R.id.text_applied_gift_card);
    }

    /**
     * Same find-by-tag-or-build pattern as the input dialogs. Try again restarts from the payment
     * configuration, and the dialog is cancelable.
     */
    private void setupCartFailureDialog() {
        cartFailureDialog = (MaterialDialog) getSupportFragmentManager().findFragmentByTag(
                "CART_FAILURE_DIALOG_TAG"
        );
        if (cartFailureDialog == null) {
            cartFailureDialog =
                    new MaterialDialog<>()
                            .setMessageRes(R.string.generic_messsage_cart_error)
                            .setNegativeTextRes(android.R.string.cancel)
                            .setPositiveTextRes(R.string.try_again)
                            .setCancelableDialog(true)
                            .setDialogTag("CART_FAILURE_DIALOG_TAG");
        }
        cartFailureDialog.setPositiveListener(POSCheckoutActivity.this::onCartFailureRetry);
    }

    /**
     * Builds or reuses the promo code input dialog and wires the add link. The applied-code row
     * gets a check icon, and tapping it removes the code.
     */
    private void bindPromoCodeViews() {
        promoCodeDialog = (MaterialInputDialog) getSupportFragmentManager().findFragmentByTag(
                "PROMO_CODE_DIALOG_TAG"
        );
        if (promoCodeDialog == null) {
            promoCodeDialog = new MaterialInputDialog()
                    .setHintRes(R.string.promo_code_hint)
                    .setTitleRes(R.string.promo_code_title)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setMessageRes(R.string.promo_code_message)
                    .setPositiveTextRes(R.string.redeem)
                    .setDialogTag("PROMO_CODE_DIALOG_TAG");
        }
        MaterialDialog.ButtonClickListener<MaterialInputDialog> promoCodeListener =
                POSCheckoutActivity.this::onPromoCodeEntered;
        promoCodeDialog.setPositiveListener(promoCodeListener);

        addPromoCodeText = findViewById(R.id.text_add_promo_code);
        Drawable actionPlusIcon = drawableTinter.getTintedDrawable(
                this,
                R.drawable.ic_action_plus,
                R.color.successAction
        );
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                addPromoCodeText,
                actionPlusIcon, null, null, null
        );
        addPromoCodeText.setOnClickListener(
                POSCheckoutActivity.this::onAddPromoCodeClick);

        appliedPromoCodeLayout = findViewById(R.id.layout_applied_promo_code);
        appliedPromoCodeAmount =
                findViewById(R.id.text_applied_promo_code_amount);
        appliedPromoCodeText = findViewById(R.id.text_applied_promo_code);
        Drawable checkIcon = drawableTinter.getTintedDrawable(
                this,
                R.drawable.ic_action_check,
                R.color.successAction
        );
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                appliedPromoCodeText,
                checkIcon, null, null, null
        );
        appliedPromoCodeLayout
                .setOnClickListener(POSCheckoutActivity.this::onPaymentPromoClick);
    }

    /**
     * Found by tag or built with title, message and an OK button; no positive listener is attached
     * here.
     */
    private void setupCheckoutFailureDialog() {
        checkoutFailureDialog =
                (MaterialDialog) getSupportFragmentManager()
                        .findFragmentByTag(
                                "CHECKOUT_FAILURE_DIALOG_TAG"
                        );
        if (checkoutFailureDialog == null) {
            checkoutFailureDialog =
                    new MaterialDialog<>()
                            .setPositiveTextRes(android.R.string.ok)
                            .setTitleRes(
                                    R.string.error_checkout_failed_title
                            )
                            .setMessageRes(R.string.error_checkout_failed_message)
                            .setDialogTag("CHECKOUT_FAILURE_DIALOG_TAG");
        }
    }

    /**
     * The toolbar's navigation icon simply finishes the activity, which leaves the result unset.
     */
    private void setupToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.checkout_title);
        ToolbarKt.setNavigationListener(toolbar, POSCheckoutActivity.this::onToolbarBackClick);
    }

    /**
     * Shared binder for the account credit and gift card rows. The row shows when amount is above
     * zero or the payment is applied. Unapplied rows get a plus icon, action colour and a
     * "balance" subtext with the amount, and hide the amount column. Applied rows get a check
     * icon, secondary colour, an "applied" subtext, and show the amount. Example: amount 0 and not
     * applied hides the row.
     */
    private void bindAppliedRow(View rowView, TextView labelTextView, TextView amountTextView,
                                @StringRes int labelId, BigDecimal amount, boolean applied) {
        boolean visible = amount.compareTo(BigDecimal.ZERO) > 0;
        String formatted = currencyFormat.format(amount);
        rowView.setVisibility(visible || applied
                ? View.VISIBLE
                : View.GONE);
        String label = getString(labelId);
        String subtext = getString(
                R.string.applied);
        if (!applied) {
            subtext = getString(
                    R.string.balance,
                    formatted
            );
        }
        labelTextView.setText(
                SuccessDialogFactory.formatLabel(
                        this,
                        label,
                        subtext,
                        getResources().getDimensionPixelSize(
                                R.dimen.subtext_font_size),
                        false,
                        R.color.secondaryTextColor
                )
        );
        int iconId = applied
                ? R.drawable.ic_action_check
                : R.drawable.ic_action_plus;
        int colourId = applied
                ? R.color.secondaryTextColor
                : R.color.successAction;
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                labelTextView,
                drawableTinter.getTintedDrawable(this, iconId, colourId), null,
                null, null
        );

        // The amount text is filled on both paths, but only shown for applied rows.
        amountTextView.setVisibility(
                applied ? View.VISIBLE : View.GONE);
        amountTextView.setText(getString(
                R.string.applied_amount_format,
                formatted
        ));
    }

    /**
     * Binds the user header through data binding. It observes the view model's request to open
     * user selection and its first name value.
     */
    private void setupUserView() {
        CheckoutUserBinding binding =
                CheckoutUserBinding.bind(findViewById(R.id.checkout_user));
        binding.setLifecycleOwner(this);
        binding.setSelectable(true);
        binding.setViewModel(userViewModel.getValue());

        userViewModel.getValue().getOpenUserSelection().observe(this, POSCheckoutActivity.this::openUserSelection);
        userViewModel.getValue().getFirstName().observe(this, POSCheckoutActivity::showUserName);
    }

    private void setupDialogs() {
        setupCartFailureDialog();
        setupCheckoutFailureDialog();
    }

    /**
     * Called from onResume. While uploads are in flight it only shows loading, and not over the
     * card-added dialog when that is on screen, then waits. With no cart yet it loads the payment
     * configuration, which leads to cart creation; otherwise it rebinds all rows from cartState.
     */
    private void refreshCheckoutState() {
        if (uploadsOngoing) {
            if (cardAddedDialog != null && !cardAddedDialog.isAdded()) {
                showLoading();
            }
            return;
        }
        if (cartState.getCart() == null) {
            showLoading();
            presenter.loadPaymentConfiguration();
            return;
        }
        bindCheckoutViews();


    }

    /**
     * When a gift card is applied, the row shows the cart's applied gift card total. Otherwise it
     * shows the summed balance of all "GiftCard" methods, which is also the value onGiftCardClick
     * compares against.
     */
    private void updateGiftCardRow() {
        boolean applied = !POSPaymentUtils.getGiftCardPaymentMethods(
                cartState.getCartPayments().getAppliedPayments()).isEmpty();
        Cart cart = cartState.getCart();
        BigDecimal amount = applied
                ? cart.getTotalAppliedGiftCardBalance()
                : POSPaymentUtils.getTotalBalanceForType(cartState.getPaymentMethods(),
                "GiftCard");

        bindAppliedRow(appliedGiftCardLayout, appliedGiftCardText, appliedGiftCardAmount,
                R.string.gift_card_label, amount, applied
        );
        setupGiftCardConfirmDialog();
        appliedGiftCardLayout.setOnClickListener(POSCheckoutActivity.this::onGiftCardClick);
    }

    /**
     * Rebuilt on each call; the confirm button dismisses the dialog and applies gift cards.
     */
    private void setupGiftCardConfirmDialog() {
        giftCardConfirmDialog = SuccessDialogFactory.createConfirmationDialog(
                getSupportFragmentManager(),
                "GIFT_CARD_CONFIRMATION_DIALOG_TAG",
                R.string.message_gift_card_usage,
                new MaterialDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(MaterialDialog dialog, View v) {
                        dialog.dismiss();
                        applyGiftCardPayment();
                    }
                }
        );
    }

    /**
     * Launches checkout for a catalog item, stored as JSON under the service key, plus the
     * optional class, appointment and enrollment.
     */
    public static Intent createIntentForItem(Context context, CatalogItem item,
                                             ClassTypeObject theClass, Appointment theAppointment,
                                             ClassSchedule enrollment) {
        Intent intent = new Intent(context, POSCheckoutActivity.class);
        intent.putExtra("ShoppingCart.ARG_SERVICE",
                JsonHelper.toJson(item)
        );
        return putCartExtras(intent, theClass, theAppointment, enrollment);
    }

    /**
     * Only called when hasCartItem() is true, so the header is made visible. Class takes
     * precedence over appointment, which takes precedence over enrollment.
     */
    private void setupItemHeader() {
        itemHeader.setVisibility(
                hasCartItem() ? View.VISIBLE : View.GONE
        );
        itemHeader.inflate();
        if (classObject != null) {
            itemHeader.initWithClass(classObject);
        } else if (appointment !=
                null) {
            itemHeader.initWithAppointment(appointment);
        } else if (classEnrollment != null) {
            itemHeader.initWithEnrollment(classEnrollment);
        }
    }

    /**
     * Contract launches carry only the contract JSON. onResume checks for this extra and never
     * deletes the cart on destroy for them.
     */
    public static Intent createIntentForContract(Context context, CartPackage cartPackage) {
        Intent intent = new Intent(context, POSCheckoutActivity.class);
        intent.putExtra("ShoppingCart.ARG_CONTRACT",
                JsonHelper.toJson(cartPackage)
        );
        return intent;
    }

    public static Intent createIntentForPackage(
            Context context,
            CatalogPackage catalogPackage,
            ClassTypeObject theClass,
            Appointment theAppointment,
            ClassSchedule enrollment
    ) {
        Intent intent = new Intent(context, POSCheckoutActivity.class);
        intent.putExtra(
                "ShoppingCart.ARG_PACKAGE",
                JsonHelper.toJson(catalogPackage)
        );
        return putCartExtras(intent, theClass, theAppointment, enrollment);
    }

    /**
     * A promo code counts as applied only when the cart has a promo discount item whose catalog
     * properties hold a "PromoCode" value. In that case the applied row replaces the add link and
     * shows the code and the summed discount.
     */
    private void updatePromoCodeRow() {
        CartDiscountItem discount = POSPaymentUtils.getPromoCodeDiscountItem(cartState.getCart());
        String promoCode = discount != null
                ? (String) discount.getCatalogDiscountItem()
                .getProperties()
                .get("PromoCode")
                : null;
        boolean applied = promoCode != null;
        appliedPromoCodeLayout.setVisibility(applied ? View.VISIBLE : View.GONE);
        addPromoCodeText.setVisibility(applied ? View.GONE : View.VISIBLE);

        if (applied) {
            appliedPromoCodeAmount.setText(
                    getString(R.string.applied_amount_format, currencyFormat.format(
                                    getPromoDiscountTotal()
                            ))

            );

            appliedPromoCodeText.setText(
                    SuccessDialogFactory.formatLabel(
                            this,
                            promoCode,
                            getString(R.string.applied),
                            12,
                            true,
                            R.color.secondaryTextColor
                    )
            );
        }
    }

    /**
     * Product launches pass only the id; the cart is created from it and its first item supplies
     * the displayed name.
     */
    public static Intent createIntentForProduct(
            Context context, Long productId, ClassTypeObject theClass, Appointment theAppointment,
            ClassSchedule enrollment
    ) {
        Intent intent = new Intent(context, POSCheckoutActivity.class);
        intent.putExtra("ShoppingCart.ARG_PRODUCT_ID", productId);
        return putCartExtras(intent, theClass, theAppointment, enrollment);
    }

    /**
     * Each extra may be null; restoreState reads them back with getParcelable.
     */
    private static Intent putCartExtras(Intent intent, ClassTypeObject theClass,
                                        Appointment theAppointment, ClassSchedule enrollment) {
        intent.putExtra("ShoppingCart.ARG_CLASS", theClass);
        intent.putExtra("ShoppingCart.ARG_APPOINTMENT", theAppointment);
        intent.putExtra("ShoppingCart.ARG_ENROLLMENT", enrollment);
        return intent;
    }

    /**
     * Guards against a helper already nulled in onDestroy and against showing the loading dialog
     * twice.
     */
    private void showLoading() {
        if (loadingDialogHelper != null && !loadingDialogHelper.isShowing()) {
            loadingDialogHelper.show();
        }
    }

    /**
     * Product name comes from the item, then the package, then the contract, else null. First name
     * is left null when an appointment or enrollment is attached. After an authentication step a
     * success dialog sets the result on dismissal; otherwise result 555 is set now with both
     * extras.
     */
    private void finishWithResult() {
        String productName = catalogItem != null
                ? catalogItem.getName()
                : catalogPackage != null
                ? catalogPackage.getName()
                : cartPackage != null
                ? cartPackage.getCatalogPackage().getName()
                : null;
        String firstName =
                appointment != null || classEnrollment != null ? null
                        : userViewModel
                                .getValue()
                                .getFirstName()
                                .getValue();
        if (showingScaResult) {
            SuccessDialogFactory.createPurchaseSuccessDialog(
                    this,
                    getSupportFragmentManager(),
                    CRUXDismissDialog.class.getSimpleName(),
                    this::onCruxDismiss,
                    productName, firstName
            ).show(getSupportFragmentManager(), CRUXDismissDialog.class.getName());
        } else {
            Intent intentData = new Intent();
            intentData
                    .putExtra("ShoppingCart.ARG_PRODUCT_NAME", productName);
            intentData
                    .putExtra("ShoppingCart.ARG_USER_FIRST_NAME", firstName);
            setResult(555, intentData);
            finish();
        }
    }

    /**
     * The message comes from the current cart payments. The dialog is only built when none is
     * found by tag.
     */
    private void showErrorDialog() {
        String message = POSPaymentUtils.getPaymentErrorMessage(
                this, cartState.getCartPayments());
        errorDialog = (MaterialDialog) getSupportFragmentManager().findFragmentByTag(
                "ERROR_DIALOG_TAG"
        );
        if (errorDialog == null) {
            errorDialog = new MaterialDialog<>()
                    .setMessageText(message)
                    .setPositiveTextRes(android.R.string.ok)
                    .setDialogTag("ERROR_DIALOG_TAG");
        }
        errorDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Cart total minus what POSPaymentUtils reports as applied for "CreditCard" with the flag set.
     * Example: total 100 and 30 reported gives 70. Several methods compare this result against
     * zero or against a gift card balance.
     */
    private BigDecimal remainingBalance() {

        return getCartTotal().subtract(
                POSPaymentUtils.getAppliedPaymentTotal(
                        cartState.getCart(), "CreditCard",
                        true
                ));
    }

    /**
     * Offered when checkout fails authentication: try again reopens the authentication URL, and
     * cancel ends with code 667.
     */
    private void showScaFailureDialog(String returnUrl) {
        new BmaAlertDialogBuilder(this)
                .setMessage(
                        R.string.payment_authentication_failed_message)
                .setPositiveButton(
                        R.string.try_again,
                        (dialog, which) -> onFailureRetry(returnUrl, dialog, which)
                )
                .setNegativeButton(
                        R.string.cancel_button,
                        (dialog, which) -> onFailureCancel(
                                dialog, which
                        )
                )
                .show();
    }

    /**
     * Name precedence is contract package, catalog item, catalog package, then the first cart item
     * for product launches. A product launch whose cart is not loaded yet returns null.
     */
    private String getCartItemName() {
        String itemName = null;
        if (cartPackage != null) {
            itemName = cartPackage.getCatalogPackage().getName();
        } else if (catalogItem != null) {
            itemName = catalogItem.getName();
        } else if (catalogPackage != null) {
            itemName = catalogPackage.getName();
        } else if (productId != null) {
            if (cartState.getCart() != null && cartState.getCart()
                    .getItems().length > 0) {
                itemName = cartState.getCart().getItems()[0].getItem()
                        .getName();
            }
        }
        return itemName;
    }

    /**
     * Called on every resume because the presenter may be kept from an earlier activity instance;
     * this points all four listener roles at the current one.
     */
    private void registerPresenterCallbacks() {
        presenter.setCheckoutListener(this);
        presenter.setGiftCardListener(this);
        presenter.setCartListener(this);
        presenter.setPromoCodeListener(this);
    }

    /**
     * Contract carts always count as quantity 1. Otherwise the first cart item's quantity is used,
     * and only a value other than 1 yields a label. Example: quantity 3 gives the pos_quantity
     * string with 3, while quantity 1 gives null and the label is hidden.
     */
    private String getQuantityLabel() {
        int quantity = 1;
        if (cartPackage == null && cartState.getCart() != null && cartState
                .getCart().getItems().length > 0) {
            quantity = cartState.getCart().getItems()[0].getQuantity();
        }
        return quantity != 1
                ? getString(R.string.pos_quantity, quantity)
                : null;
    }

    /**
     * Shares the last-used preference key with applyContractPaymentMethod. It applies only when
     * something remains to pay, no payments exist yet and the stored method is found. Then the
     * payments are rebuilt around the cart total and the whole total is put on that method.
     * Example: total 40 puts 40 on it.
     */
    private boolean applyDefaultPayment() {
        String lastUsed = sharedPreferences.getString(getString(R.string.last_used_contract_payment_method), null);
        PaymentMethod lastPaymentMethod = POSPaymentUtils.findPaymentMethod(cartState.getPaymentConfiguration(),
                cartState.getPaymentMethods(), lastUsed);

        boolean applied =
                remainingBalance().compareTo(BigDecimal.ZERO) > 0
                        && cartState
                        .getCartPayments().hasNoPayments() && lastPaymentMethod != null;

        if(applied) {
            cartState.setCartPayments(new CartPayments(getCartTotal()));
            cartState.getCartPayments().addPayment(lastPaymentMethod, getCartTotal());
            return applied;
        }
        return false;
    }

    /**
     * Sums every per-item discount whose discount item id equals the promo discount's id. Example:
     * items discounted 5 and 2.50 give 7.50; with no promo discount the result is zero.
     */
    private BigDecimal getPromoDiscountTotal() {
        CartDiscountItem discount = POSPaymentUtils.getPromoCodeDiscountItem(cartState.getCart());
        if (discount != null) {
            BigDecimal promoDiscount = BigDecimal.ZERO;
            for (CartItem item : cartState.getCart().getItems()) {
                for (CartItemDiscount cartItemDiscount : item.getPricing().getDiscounts()) {
                    if (cartItemDiscount.getCartDiscountItemId().equals(discount.getId())) {
                        promoDiscount =
                                promoDiscount.add(cartItemDiscount.getAmount());
                    }
                }
            }
            return promoDiscount;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Adds account credit to the current cart payments through POSPaymentUtils, then pushes the
     * payments with reloadCart.
     */
    private void applyAccountCreditPayment() {
        POSPaymentUtils.applyAccountCredit(cartState.getPaymentMethods(),
                cartState.getCartPayments()
        );
        reloadCart();
    }

    private String buildScaReturnUrl() {
        return
                new Uri.Builder().scheme("bma29601")
                        .authority("checkout-app.example")
                        .appendPath("checkout")
                        .appendPath("sca")
                        .build()
                        .toString();
    }

    /**
     * Adds all gift card methods to the current payments through POSPaymentUtils, then pushes them
     * with reloadCart.
     */
    private void applyGiftCardPayment() {
        POSPaymentUtils.applyGiftCards(
                cartState.getPaymentMethods(), cartState.getCartPayments());
        reloadCart();
    }

    private BigDecimal getSubtotal() {
        return cartState.getCart().getTotals().getSub();
    }

    /**
     * Clears uploadsOngoing and the loading dialog before rebinding, so a later resume goes
     * through the normal path. Every row update below reads the cart, so this must only run once
     * cartState holds a cart.
     */
    private void bindCheckoutViews() {
        uploadsOngoing = false;
        loadingDialogHelper.dismiss();
        updatePromoCodeRow();
        updateGiftCardRow();
        setupAccountCredit();
        updateCartSummary();
        updatePaymentMethodRows();
        updateTotalsRow();
        setupAddCardDialog();
    }

    private BigDecimal getCartTotal() {
        return cartState.getCart().getTotals().getTotal();
    }

    /**
     * Positive only; a fully covered cart (zero remaining) has no balance due.
     */
    private boolean hasBalanceDue() {
        return remainingBalance().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Only contract carts can have an autopay price; a zero autopay price counts as none.
     */
    private boolean hasAutopayPrice() {
        return cartPackage != null
                && cartPackage.getPricing().getAutopayPrice().compareTo(
                BigDecimal.ZERO) > 0;
    }

    /**
     * True when any booking context (class, appointment or enrollment) came with the launch; it
     * controls the header and pendingCartAction.
     */
    private boolean hasCartItem() {
        return classObject != null || appointment != null || classEnrollment != null;
    }

    /**
     * An empty entry just closes the dialog. A non-empty one starts a lookup answered by
     * onGiftCardFound or onGiftCardLookupFailed, and the field is cleared so the dialog reopens
     * empty.
     */
    private void onGiftCardEntered(MaterialInputDialog dialog, View v) {
        String cardNumber = dialog.getInputText();
        if (!TextUtils.isEmpty(cardNumber)) {
            showLoading();
            presenter.lookupGiftCard(cardNumber);
        }
        dialog.setInputText(null);
        dialog.dismiss();
    }

    private void onAddGiftCardClick(View v) {
        giftCardDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Hides the keyboard before applying; an empty code only closes the dialog, and errors arrive
     * in onPromoCodeError.
     */
    private void onPromoCodeEntered(MaterialInputDialog dialog, View v) {
        KeyboardUtilsHolder.hideKeyboard(
                v.getContext(), v);
        String code = dialog.getInputText();
        if (!TextUtils.isEmpty(code)) {
            showLoading();
            presenter.applyPromoCode(code);
        }
        dialog.setInputText(null);
        dialog.dismiss();
    }

    /**
     * Logs the failure, then branches. A PaymentAuthenticationFailure offers to retry its
     * authentication URL, and any other exception shows the generic checkout failure dialog.
     */
    @Override
    public void onCheckoutFailed(Exception exception) {
        trackCheckoutEvent("failed");
        loadingDialogHelper.dismiss();
        if (exception instanceof PaymentAuthenticationFailure) {
            showScaFailureDialog(((PaymentAuthenticationFailure) exception).getAuthenticationUrl());
        } else {
            setupCheckoutFailureDialog();
            checkoutFailureDialog.showDialog(getSupportFragmentManager());
        }
    }

    /**
     * Only a Volley ServerError carrying a 404 status gets the invalid-number snackbar, which also
     * disables checkout while shown. Every other failure, including a ServerError without a
     * response, gets a generic toast.
     */
    @Override
    public void onGiftCardLookupFailed(Exception e) {
        loadingDialogHelper.dismiss();
        if (e instanceof ServerError) {
            NetworkResponse networkResponse = ((ServerError) e).networkResponse;
            if (networkResponse != null && networkResponse.statusCode == 404) {
                String message =
                        getString(R.string.error_invalid_gift_card_number);
                Snackbar.make(
                        rootView,
                        message,
                        Snackbar.LENGTH_SHORT
                ).addCallback(snackbarCallback).show();
            } else {
                Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(
                    this,
                    R.string.generic_error_message,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * The cart failure dialog's try again restarts from the payment configuration.
     */
    @Override
    public void onCartLoadFailed(Exception exception) {
        loadingDialogHelper.dismiss();
        cartFailureDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void onCartInvalidated() {
        onCartRefreshRequested();
    }

    @Override
    public void onCheckoutCancelled() {
        finishWithCancel();
    }

    /**
     * Central step after every cart load. Payments are rebuilt from the cart and the contract is
     * re-derived from it, replacing any launch value. Both default and contract payment presets
     * are attempted. A new default payment or stale payments cause recalculation and an upload
     * through reloadCart. Otherwise a preset contract method leads to submitContract, and only
     * when neither applies are the views bound.
     */
    @Override
    public void onCartLoaded(Cart cart) {
        cartState.setCart(cart);
        cartState.setCartPayments(new CartPayments(cart));
        cartPackage = POSPaymentUtils.getCartPackage(cartState.getCart());

        boolean applied = applyDefaultPayment();
        boolean contractApplied = applyContractPaymentMethod();

        boolean updatePayments =
                applied || !POSPaymentUtils.arePaymentsUpToDate(cartState.getCart());

        if (updatePayments) {
            cartState.getCartPayments().updateAmounts();
            reloadCart();
        } else if (contractApplied) {
            submitContract();
        } else {
            bindCheckoutViews();
        }

    }

    /**
     * Status comes from POSPaymentUtils for the current cart. Status 0 starts checkout with the
     * return URL, status 1 shows the payment error dialog, and statuses 4 and 6 prompt to add a
     * card; any other value does nothing beyond logging "started".
     */
    protected void onCheckoutClick() {
        trackCheckoutEvent("started");
        switch (POSPaymentUtils.getCheckoutStatus(cartState.getCart())) {
            case 0:
                showLoading();
                if (hasCartItem()) {
                    pendingCartAction = POSCheckoutActivity.this::finishWithResult;
                }
                presenter.checkout(buildScaReturnUrl());
                break;
            case 1:
                showErrorDialog();
                break;
            case 4:
            case 6:
                setupAddCardDialog();
                addCardDialog.showDialog(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Analytics metadata records the client id and, when payments exist, whether account credit
     * was among the applied payments. The view model refreshes after checkout before the screen
     * finishes through pendingCartAction or finishWithResult.
     */
    @Override
    public void onCheckoutCompleted() {
        Map<String, String> metadata = new HashMap<>();
        metadata.put("clientID", String.valueOf(posCheckoutViewModel.getValue().getClientState().getUserId()));
        if (cartState.getCartPayments() != null) {
            metadata.put("UseAccountBalance", String.valueOf(POSPaymentUtils.getAccountCreditPaymentMethod(
                    cartState.getCartPayments().getAppliedPayments()) != null));
        }
        trackCheckoutEvent("completed");
        AnalyticsTracker.getInstance().trackEvent("CheckoutShoppingCartWithClient", metadata);

        loadingDialogHelper.dismiss();
        posCheckoutViewModel.getValue().refreshAfterCheckout();
        if (pendingCartAction != null) {
            pendingCartAction.run();
        } else {
            finishWithResult();
        }
    }

    /**
     * Stores the configuration and its methods. A cart is only created when none exists and no
     * contract was supplied; otherwise the existing cart is refreshed.
     */
    @Override
    public void onPaymentConfigurationLoaded(PaymentConfiguration configuration) {
        cartState.setPaymentConfiguration(configuration);
        cartState.setPaymentMethods(
                (ArrayList<PaymentMethod>) configuration.getPaymentMethods());
        if (cartState.getCart() == null && cartPackage == null) {
            presenter.createCart(catalogItem, productId, catalogPackage, classEnrollment, this);
        } else {
            presenter.refreshCart();
        }
    }

    /**
     * Payment rows only matter when there is a balance due now or an autopay price later. With no
     * saved methods and no contract method, the "new payment method" link shows; with either, the
     * method row shows; with nothing to pay, both hide. The label prefers the contract method,
     * else the first saved credit card.
     */
    public void updatePaymentMethodRows() {
        List<PaymentMethod> knownPaymentMethods =
                cartState.getCartPayments().getSavedPaymentMethods();
        boolean applied = hasBalanceDue() || hasAutopayPrice();
        PaymentMethod contractPaymentMethod =
                cartPackage != null ? cartPackage.getContractPaymentMethod() : null;
        boolean hasKnownPayments =
                !knownPaymentMethods.isEmpty() || contractPaymentMethod != null;

        newPaymentMethodText.setVisibility(
                !hasKnownPayments && applied ? View.VISIBLE : View.GONE);
        newPaymentMethodText
                .setOnClickListener(POSCheckoutActivity.this::onChangePaymentClick);
        paymentMethodLayout.setVisibility(
                !hasKnownPayments || !applied ? View.GONE : View.VISIBLE);
        if (contractPaymentMethod != null) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    paymentMethodText,
                    POSPaymentUtils.getCardIcon(
                            POSPaymentUtils.getCardType(contractPaymentMethod),
                            this
                    ),
                    null,
                    null,
                    null
            );
            paymentMethodText.setText(getString(R.string.pos_card_format, contractPaymentMethod.getCardLastFour()));
        } else if (hasKnownPayments && applied) {
            for (PaymentMethod payment : knownPaymentMethods) {
                if (payment.isCreditCard()) {
                    Drawable icon = POSPaymentUtils.getCardIcon(
                            POSPaymentUtils.getCardType(payment),
                            this
                    );
                    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            paymentMethodText,
                            icon, null, null, null
                    );
                    paymentMethodText.setText(
                            getString(R.string.pos_card_format, payment.getCardLastFour()));
                    break;
                }
            }
        }
        changePaymentMethodText
                .setOnClickListener(POSCheckoutActivity.this::onPaymentMethodClick);
    }

    /**
     * Non-consumer cards and cards with zero or negative balance are rejected with a snackbar.
     * Otherwise the card is saved locally as a GiftCard record with its balance, site, business
     * name and user. It is applied only when cartState accepts it as a new payment method; if not,
     * loading is just dismissed.
     */
    @Override
    public void onGiftCardFound(PaymentMethod card, String cardNumber) {
        if (POSPaymentUtils.isNonConsumerGiftCard(card)) {
            loadingDialogHelper.dismiss();
            Snackbar.make(
                    rootView,
                    getString(R.string.error_not_consumer_mode_gift_card_message),
                    Snackbar.LENGTH_SHORT
            ).addCallback(snackbarCallback).show();
            return;
        } else if (card.getBalance().compareTo(BigDecimal.ZERO) <= 0) {
            loadingDialogHelper.dismiss();
            Snackbar.make(
                    rootView,
                    getString(R.string.gift_card_no_money_left_error_message),
                    Snackbar.LENGTH_SHORT
            ).addCallback(snackbarCallback).show();
            return;
        }
        GiftCard giftcard = new GiftCard();
        giftcard.setName(
                currencyFormat.format(card.getBalance())
                        + " "
                        + getString(R.string.gift_card)
        );
        giftcard.setNumber(cardNumber);
        giftcard.setAmount(
                MoneyUtils.toAmount(card.getBalance()));
        giftcard.setBalance(
                MoneyUtils.toAmount(card.getBalance()));
        giftcard.setSiteID(siteInfo.getSiteId());
        giftcard.setBusinessName(
                ((Application) getApplication()).getBusiness()
                        .getName());
        giftcard.setUserId(posCheckoutViewModel.getValue().getClientState()
                .getUserId());
        GiftCardRepository.getInstance()
                .save(giftcard);
        if (cartState.addPaymentMethod(card)) {
            applyGiftCardPayment();
        } else {
            loadingDialogHelper.dismiss();
        }
    }

    /**
     * Also reached from onVolleyError, so Volley failures share this dialog.
     */
    @Override
    public void onCartRequestFailed(Exception exception) {
        loadingDialogHelper.dismiss();
        cartFailureDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Balance is remainingBalance(), and the rest comes from the cart totals. Account credit is
     * the amount applied from the credit method, falling back to zero when that lookup returns
     * null. The buy message shows only while a balance is due. Contract carts also get a
     * today's-total dialog describing the payment schedule.
     */
    public void updateTotalsRow() {

        BigDecimal balance = remainingBalance();
        BigDecimal subTotal = getSubtotal();
        BigDecimal tax = cartState
                .getCart()
                .getTotals()
                .getTax();
        BigDecimal discount = cartState
                .getCart()
                .getTotals()
                .getDiscount();
        PaymentMethod paymentMethod = POSPaymentUtils.getAccountCreditPaymentMethod(
                cartState.getPaymentMethods());
        BigDecimal accountCredit = cartState.getCartPayments()
                .getAppliedAmount(paymentMethod) != null ? cartState.getCartPayments().getAppliedAmount(paymentMethod)
                : BigDecimal.ZERO;
        BigDecimal appliedGiftCardBalance =
                cartState
                        .getCart()
                        .getTotalAppliedGiftCardBalance();

        totalsRow.setTotals(balance, subTotal, tax, discount, accountCredit, appliedGiftCardBalance,
                cartState.getPaymentConfiguration()
        );

        // The info icon only appears for contract carts that also contain one-time items.
        boolean oneTime =
                cartPackage != null
                        && CartItemUtil.hasOneTimeItems(cartState.getCart(), cartPackage);
        totalsRow.setInfoIcon(oneTime);
        buyMessageView.setVisibility(
                balance.compareTo(BigDecimal.ZERO) > 0 ? View.VISIBLE : View.GONE);

        if (cartPackage != null) {
            todaysTotalDialog = (MaterialDialog) getSupportFragmentManager().findFragmentByTag(
                    "TODAYS_TOTAL_DIALOG_TAG"
            );
            if (todaysTotalDialog == null) {
                todaysTotalDialog =
                        new MaterialDialog<>()
                                .setDialogTag("TODAYS_TOTAL_DIALOG_TAG")
                                .setMessageRes(POSPaymentUtils.getPaymentScheduleMessage
                                        (cartState.getCart()))
                                .setPositiveTextRes(android.R.string.ok);
            }
            totalsRow.getTodaysTotalLabel().setOnClickListener(POSCheckoutActivity.this::onTodaysTotalClick);
        }
    }

    @Override
    public void onPromoCodeError(Exception e) {
        loadingDialogHelper.dismiss();
        // A zero resource id means POSPaymentUtils has no specific message for this error, so a
        // generic toast is shown.
        @StringRes int messageId =
                POSPaymentUtils.getErrorMessageRes(e);
        if (messageId != 0) {
            Snackbar.make(
                    rootView,
                    messageId,
                    Snackbar.LENGTH_SHORT
            ).addCallback(snackbarCallback).show();
        } else {
            Toast.makeText(
                    this,
                    R.string.generic_error_message,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Shared by cart invalidation and cart-change notifications; loading stays up until the
     * refreshed cart or a failure arrives.
     */
    @Override
    public void onCartRefreshRequested() {
        showLoading();
        presenter.refreshCart();
    }

    @Override
    public void onScaRequired(String returnUrl) {
        // Set before the user chooses, so a later successful checkout ends with the success dialog
        // even if that checkout is the one re-run from onResume.
        showingScaResult = true;
        new BmaAlertDialogBuilder(this)
                .setMessage(R.string.sca_authentication_message)
                .setPositiveButton(
                        R.string.button_continue,
                        (dialog, which) -> onScaContinue(returnUrl, dialog, which)
                )
                .setNegativeButton(
                        android.R.string.cancel,
                        (dialog, which) -> onScaCancel(dialog, which)
                )
                .show();
    }

    /**
     * Request 0 (payment selection) replaces the whole cartState from the returned bundle and
     * uploads it. Request 444 (add card) registers the card in both the method list and the cart
     * payments, sets it on a supporting contract, and marks uploads ongoing. Android delivers this
     * before onResume, so the flag keeps the resume from rebinding while the card-added dialog is
     * up; its dismissal uploads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                cartState = new PaymentState(data.getExtras().getBundle(POSSelectPaymentsActivity
                        .EXTRA_PAYMENT_STATE));
                submitCart();
            }
        } else if (requestCode == 444) {
            if (resultCode == RESULT_OK) {
                PaymentMethod paymentMethod = JsonHelper.fromJson(
                        data.getStringExtra("ADD_CARD_EXTRA"),
                        PaymentMethod.class
                );
                if (paymentMethod != null) {
                    cartState.addPaymentMethod(paymentMethod);
                    cartState.getCartPayments().addPaymentMethod(paymentMethod);
                    if (cartPackage != null) {
                        if (POSPaymentUtils.supportsContractPaymentMethod(cartState.getCart())) {
                            cartPackage.setContractPaymentMethod(paymentMethod);
                        }
                    }
                    uploadsOngoing = true;
                    cardAddedDialog.show(getSupportFragmentManager(), "CARD_ADDED_DIALOG_TAG");
                }
            }
        }
    }

    /**
     * The state restore order matters: cartState comes from saved state, then intent extras, then
     * saved extras overwrite them. A presenter kept across a configuration change is reused so
     * in-flight work survives; otherwise a new one wraps the POS view model. The cart summary is
     * drawn before any cart exists and redrawn once one loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_checkout);
        posCheckoutViewModel.getValue();
        cartState = PaymentState.restore(savedInstanceState);
        currencyFormat = POSPaymentUtils.getCurrencyFormat();
        locale = LocationMBOSettings.getLocale(
                AppSettingsHolder.getInstance(this).getLocationSettings());
        siteInfo = AppSettingsHolder.getInstance(this);
        loadingDialogHelper = new LoadingDialogHelper(this);
        drawableTinter = new DrawableTinter();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Bundle routeParams = getIntent().getExtras();
        if (routeParams != null) {
            restoreState(routeParams);
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Provisional value; onResume recomputes it from the intent before it can matter.
        finishingOnDestroy = cartPackage == null;
        presenter = (POSViewDomain) getLastCustomNonConfigurationInstance();
        if (presenter == null) {
            presenter = new POSViewDomain(posViewModel.getValue());
        }
        rootView = findViewById(android.R.id.content);
        if (hasCartItem()) {
            itemHeader = findViewById(R.id.view_item_header_info);
            setupItemHeader();
        }
        setupToolbar();
        cartText = findViewById(R.id.text_cart);
        quantityText = findViewById(R.id.text_qty);
        contractSummary = findViewById(R.id.view_contract_details_summary);
        updateCartSummary();

        setupUserView();
        bindPromoCodeViews();
        bindGiftCardViews();
        bindAccountBalanceViews();
        newPaymentMethodText = findViewById(R.id.text_new_payment_method);
        paymentMethodLayout = findViewById(R.id.layout_payment_method);
        paymentMethodText = findViewById(R.id.text_payment_method);
        changePaymentMethodText = findViewById(R.id.text_change_payment_method);
        totalsRow = findViewById(R.id.view_totals_row);
        buyMessageView = findViewById(R.id.text_buy_message);
        checkoutButton = findViewById(R.id.button_checkout);
        checkoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCheckoutClick();
            }
        });
        cardAddedDialog = SuccessDialogFactory.createCardAddedDialog(
                getSupportFragmentManager(),
                "CARD_ADDED_DIALOG_TAG",
                POSCheckoutActivity.this::onCardAddedDismiss
        );
        setupDialogs();
    }

    /**
     * Deletes the server cart only when finishingOnDestroy is still set, then drops the loading
     * helper so showLoading becomes a no-op.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (finishingOnDestroy) {
            trackCheckoutEvent("deleted");
            presenter.deleteCart();
        }
        loadingDialogHelper = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pending presenter requests are cancelled on pause; onResume drives the state forward again.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.cancelRequests();
        loadingDialogHelper.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume, which also undoes the false set by onSaveInstanceState when
        // the activity comes back without recreation; contract launches never delete the cart.
        finishingOnDestroy = getIntent().getStringExtra("ShoppingCart.ARG_CONTRACT") == null;
        registerPresenterCallbacks();
        // Coming back from the authentication browser tab re-runs checkout instead of refreshing,
        // with the success dialog path enabled.
        if (returnedFromSca) {
            returnedFromSca = false;
            showingScaResult = true;
            loadingDialogHelper.show();
            presenter.checkout(buildScaReturnUrl());
        } else {
            refreshCheckoutState();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    /**
     * Writes every cart input, with JSON of null fields included, plus cartState and the upload
     * flag, so restoreState can rebuild the screen. finishingOnDestroy is cleared so a recreation
     * does not delete the cart.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ShoppingCart.ARG_SERVICE", JsonHelper
                .toJson(this.catalogItem));
        if (this.productId != null) {
            outState.putLong("ShoppingCart.ARG_PRODUCT_ID", this.productId);
        }
        outState.putString("ShoppingCart.ARG_PACKAGE", JsonHelper
                .toJson(this.catalogPackage));
        outState.putString("ShoppingCart.ARG_CONTRACT", JsonHelper
                .toJson(cartPackage));
        outState.putParcelable("ShoppingCart.ARG_CLASS", this.classObject);
        outState.putParcelable("ShoppingCart.ARG_APPOINTMENT", this.appointment);
        outState.putParcelable("ShoppingCart.ARG_ENROLLMENT", this.classEnrollment);
        outState.putBundle(PaymentState.posCacheKey, cartState.toBundle());
        outState.putBoolean(UPLOADS_ONGOING_KEY, uploadsOngoing);
        finishingOnDestroy = false;
    }

    @Override
    public void onVolleyError(VolleyError exception) {
        onCartRequestFailed(exception);
    }

    /**
     * Marks uploads ongoing and pushes the current payments through POSPaymentUtils, with this
     * activity as the PaymentUpdateHelper listener. The location id is parsed from the current
     * site id string, so a non-numeric id throws NumberFormatException.
     */
    protected void reloadCart() {
        uploadsOngoing = true;
        showLoading();
        int locationId = Integer.valueOf(
                Application.getInstance().getSettings().getCurrentSite().getSiteId());
        POSPaymentUtils.updateCartPayments(
                cartState.getCart(),
                cartState.getCartPayments().getPayments(),
                locationId,
                new PaymentUpdateCallback(
                        this)
        );
    }


    /**
     * Same upload as reloadCart but routed through the presenter, whose listener callbacks report
     * the outcome.
     */
    protected void submitCart() {
        uploadsOngoing = true;
        showLoading();
        presenter.updateCartPayments(cartState.getCart(),
                cartState.getCartPayments().getPayments());
    }

    /**
     * Submits the contract for the user currently selected through the family accounts interactor,
     * with uploads marked ongoing.
     */
    protected void submitContract() {
        uploadsOngoing = true;
        showLoading();
        presenter.submitContract(cartPackage, getSelectedUserId.invoke().getValue());
    }
}
