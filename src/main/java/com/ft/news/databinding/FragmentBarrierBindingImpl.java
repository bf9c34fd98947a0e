/*
 * Binds the subscription barrier screen. It maps the inflated view tree into typed fields, copies
 * prices from a SubscriptionViewModel and texts and visibility from a BarrierFragment onto views,
 * and routes eight button clicks back to that fragment. All change tracking goes through one long
 * of dirty bits. Setters, LiveData changes (via onFieldChange) and invalidateAll set bits;
 * executeBindings takes and clears them, then updates only the views whose mask matches. The view
 * model is also passed to five included layout bindings, four of which also get the fragment, and
 * those bindings run at the end of each pass.
 */
package com.ft.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Concrete binding for the barrier layout. Through the Listener interface it also receives every
 * click from its own listeners, each tagged with a source id.
 */
public class FragmentBarrierBindingImpl extends com.ft.news.databinding.FragmentBarrierBinding implements com.ft.news.generated.callback.OnClickListener.Listener {

    /**
     * Set once in the static block and read by mapBindings in the public constructor to place the
     * included layouts' bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression. mapBindings still stores them, at slots 24
     * to 48, so the superclass constructor can expose them as typed fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity 49 must equal the slot count passed to mapBindings. Slot 0 is the root,
        // slots 1 to 18 are views with bindings, slots 19 to 23 hold the includes and slots 24 to
        // 48 hold id-only views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(49);
        // The three arrays are parallel and hang off the view in slot 10. The first include name
        // pairs with slot 19 and the first layout resource, and the fifth pairs with slot 23.
        // Adding an include means extending all three arrays and raising the capacity.
        sIncludes.setIncludes(10, 
            new String[] {"iab_bullet_points_standard_layout", "iab_no_offer_layout", "iab_kc_offer_layout", "iab_single_standard_annual_offer_layout", "iab_footer_standard_layout"},
            new int[] {19, 20, 21, 22, 23},
            new int[] {com.ft.news.R.layout.iab_bullet_points_standard_layout, com.ft.news.R.layout.iab_no_offer_layout,
                com.ft.news.R.layout.iab_kc_offer_layout, com.ft.news.R.layout.iab_single_standard_annual_offer_layout,
                com.ft.news.R.layout.iab_footer_standard_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each put pairs a view id with its slot. The slot must match the index cast in the
        // private constructor's super call; for example, toolbar is slot 27, which is cast to
        // Toolbar there.
        sViewsWithIds.put(com.ft.news.R.id.purchaseView, 24);
        sViewsWithIds.put(com.ft.news.R.id.status_bar_filler, 25);
        sViewsWithIds.put(com.ft.news.R.id.app_bar, 26);
        sViewsWithIds.put(com.ft.news.R.id.toolbar, 27);
        sViewsWithIds.put(com.ft.news.R.id.tabs, 28);
        sViewsWithIds.put(com.ft.news.R.id.pager_wrapper, 29);
        sViewsWithIds.put(com.ft.news.R.id.pager, 30);
        sViewsWithIds.put(com.ft.news.R.id.trial_page, 31);
        sViewsWithIds.put(com.ft.news.R.id.lead_trial, 32);
        sViewsWithIds.put(com.ft.news.R.id.divider_trial, 33);
        sViewsWithIds.put(com.ft.news.R.id.promo_trial, 34);
        sViewsWithIds.put(com.ft.news.R.id.cancel_trial_message_2, 35);
        sViewsWithIds.put(com.ft.news.R.id.cancel_trial_terms_text_1, 36);
        sViewsWithIds.put(com.ft.news.R.id.cancel_trial_terms_text_2, 37);
        sViewsWithIds.put(com.ft.news.R.id.lead_premium, 38);
        sViewsWithIds.put(com.ft.news.R.id.point_one_bullet_premium, 39);
        sViewsWithIds.put(com.ft.news.R.id.point_one_premium, 40);
        sViewsWithIds.put(com.ft.news.R.id.point_two_bullet_premium, 41);
        sViewsWithIds.put(com.ft.news.R.id.point_two_premium, 42);
        sViewsWithIds.put(com.ft.news.R.id.point_three_bullet_premium, 43);
        sViewsWithIds.put(com.ft.news.R.id.point_three_premium, 44);
        sViewsWithIds.put(com.ft.news.R.id.point_four_bullet_premium, 45);
        sViewsWithIds.put(com.ft.news.R.id.point_four_premium, 46);
        sViewsWithIds.put(com.ft.news.R.id.divider_premium, 47);
        sViewsWithIds.put(com.ft.news.R.id.divider_two_premium, 48);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * The container holding the five included layouts (slot 10). It is used here only to clear its
     * tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView10;
    /**
     * Click listeners are created once in the constructor. The number in a field name differs from
     * the source id the listener carries (mCallback15 carries 8), so use the constructor, not the
     * name, to find a listener's case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings walks root and fills a 49-slot array using sIncludes and sViewsWithIds, then the
     * private constructor unpacks that array.
     */
    public FragmentBarrierBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    /**
     * Casts every slot to its view or binding type. If a layout change moved a view to another
     * slot without updating these casts, inflation would fail with a ClassCastException.
     */
    private FragmentBarrierBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of local observable field ids, 0 to 8, and matches the cases handled in
        // onFieldChange.
        super(bindingComponent, root, 9
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (com.google.android.material.appbar.AppBarLayout) bindings[26]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[35]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (android.view.View) bindings[47]
            , (android.widget.LinearLayout) bindings[33]
            , (android.view.View) bindings[48]
            , (com.ft.news.databinding.IabBulletPointsStandardLayoutBinding) bindings[19]
            , (com.ft.news.databinding.IabFooterStandardLayoutBinding) bindings[23]
            , (com.ft.news.databinding.IabKcOfferLayoutBinding) bindings[21]
            , (com.ft.news.databinding.IabNoOfferLayoutBinding) bindings[20]
            , (com.ft.news.databinding.IabSingleStandardAnnualOfferLayoutBinding) bindings[22]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[32]
            , (com.ft.news.util.StaticViewPager) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.view.View) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.tabs.TabLayout) bindings[28]
            , (androidx.appcompat.widget.Toolbar) bindings[27]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[31]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags on every bound view (slots 0 to 18), which removes the markers that
        // mapBindings used to locate them.
        this.alreadySubscribedButtonPremium.setTag(null);
        this.alreadySubscribedTextPremium.setTag(null);
        this.cancelTrialMessage1.setTag(null);
        this.cancelTrialTermsButton.setTag(null);
        // Registers each included binding as a child of this one. onFieldChange receives these
        // bindings under local ids 2, 4, 5, 6 and 7.
        setContainedBinding(this.includedIabBulletPointsStandardLayout);
        setContainedBinding(this.includedIabFooterStandardLayout);
        setContainedBinding(this.includedIabKcOfferLayout);
        setContainedBinding(this.includedIabNoOfferLayout);
        setContainedBinding(this.includedIabSingleStandardAnnualOfferLayout);
        // The root FrameLayout and the include container have no field in the superclass, so they
        // are cast and stored here.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.premiumMonthButton.setTag(null);
        this.premiumMonthPrice.setTag(null);
        this.premiumYearButton.setTag(null);
        this.premiumYearPrice.setTag(null);
        this.priceTrial.setTag(null);
        this.subscriptionFinderButton.setTag(null);
        this.subscriptionFinderButtonPremium.setTag(null);
        this.subscriptionFinderText.setTag(null);
        this.subscriptionFinderTextPremium.setTag(null);
        this.trialAlreadySubscribedButton.setTag(null);
        this.trialAlreadySubscribedText.setTag(null);
        this.trialButton.setTag(null);
        this.trialPremiumMonthPrice.setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        // listeners
        mCallback15 = new com.ft.news.generated.callback.OnClickListener(this, 8);
        // Each listener carries the source id that _internalCallbackOnClick switches on: 1 trial
        // button, 2 terms, 3 trial sign-in, 4 subscription finder, 5 monthly, 6 yearly, 7 premium
        // sign-in and 8 premium subscription finder.
        mCallback11 = new com.ft.news.generated.callback.OnClickListener(this, 4);
        mCallback12 = new com.ft.news.generated.callback.OnClickListener(this, 5);
        mCallback9 = new com.ft.news.generated.callback.OnClickListener(this, 2);
        mCallback13 = new com.ft.news.generated.callback.OnClickListener(this, 6);
        mCallback8 = new com.ft.news.generated.callback.OnClickListener(this, 1);
        mCallback14 = new com.ft.news.generated.callback.OnClickListener(this, 7);
        mCallback10 = new com.ft.news.generated.callback.OnClickListener(this, 3);
        // Must run last, after all fields and listeners exist, because it marks everything dirty
        // and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Assigns 0x800 rather than OR-ing it in, which drops other pending bits. Nothing is lost,
     * because 0x800 is in every mask tested by executeBindings, so the next pass recomputes
     * everything. The includes are invalidated before the rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        includedIabBulletPointsStandardLayout.invalidateAll();
        includedIabNoOfferLayout.invalidateAll();
        includedIabKcOfferLayout.invalidateAll();
        includedIabSingleStandardAnnualOfferLayout.invalidateAll();
        includedIabFooterStandardLayout.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true when this binding has any dirty bit or any include has pending work. The
     * includes are asked outside the lock because they guard their own state.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedIabBulletPointsStandardLayout.hasPendingBindings()) {
            return true;
        }
        if (includedIabNoOfferLayout.hasPendingBindings()) {
            return true;
        }
        if (includedIabKcOfferLayout.hasPendingBindings()) {
            return true;
        }
        if (includedIabSingleStandardAnnualOfferLayout.hasPendingBindings()) {
            return true;
        }
        if (includedIabFooterStandardLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the variable id: 2 sets the view model and 1 sets the UI controller. Any other
     * id returns false, which tells the caller the variable does not belong to this layout. A
     * value of the wrong class throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.ft.news.presentation.billing.SubscriptionViewModel) variable);
        }
        else if (1 == variableId) {
            setUiController((com.ft.news.presentation.billing.BarrierFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x200, so the pass that requestRebind schedules sees the
     * new value. That bit makes executeBindings re-read all four price LiveData and pass the model
     * to the includes. With a null model the next pass drops the price observers and sets the
     * price texts from null values.
     */
    @Override
    public void setViewModel(@Nullable com.ft.news.presentation.billing.SubscriptionViewModel ViewModel) {
        mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // Notifies observers of this binding, treated as an Observable, that the property with id
        // 2 changed.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Follows the same pattern with bit 0x400, which recomputes the sign-in and
     * subscription-finder visibility and texts and passes the controller to four includes. Click
     * handling does not need this bit, because listeners read mUiController when clicked.
     */
    @Override
    public void setUiController(@Nullable com.ft.news.presentation.billing.BarrierFragment UiController) {
        mUiController = UiController;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * LiveData is observed only while a lifecycle owner is set, so the owner is forwarded to every
     * include as well as stored here.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedIabBulletPointsStandardLayout.setLifecycleOwner(lifecycleOwner);
        includedIabNoOfferLayout.setLifecycleOwner(lifecycleOwner);
        includedIabKcOfferLayout.setLifecycleOwner(lifecycleOwner);
        includedIabSingleStandardAnnualOfferLayout.setLifecycleOwner(lifecycleOwner);
        includedIabFooterStandardLayout.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed object changes, with localFieldId naming which one. Returning true
     * asks for a rebind. For example, a new afterTrialPrice value arrives as localFieldId 1 and
     * sets bit 0x2; in the next pass 0x2 matches only the 0xb0b and 0xa02 masks, so only
     * cancelTrialMessage1 and trialPremiumMonthPrice are updated.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTrialPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelAfterTrialPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeIncludedIabBulletPointsStandardLayout((com.ft.news.databinding.IabBulletPointsStandardLayoutBinding) object, fieldId);
            case 3 :
                return onChangeViewModelPremiumMonthlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeIncludedIabKcOfferLayout((com.ft.news.databinding.IabKcOfferLayoutBinding) object, fieldId);
            case 5 :
                return onChangeIncludedIabSingleStandardAnnualOfferLayout((com.ft.news.databinding.IabSingleStandardAnnualOfferLayoutBinding) object, fieldId);
            case 6 :
                return onChangeIncludedIabFooterStandardLayout((com.ft.news.databinding.IabFooterStandardLayoutBinding) object, fieldId);
            case 7 :
                return onChangeIncludedIabNoOfferLayout((com.ft.news.databinding.IabNoOfferLayoutBinding) object, fieldId);
            case 8 :
                return onChangeViewModelPremiumYearlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Unknown local ids are ignored and do not cause a rebind.
        return false;
    }
    /**
     * fieldId 0 means the whole object changed, and only then is the bit set and true returned.
     * Any other property id returns false. Every handler below follows this rule with its own bit
     * from the flag mapping.
     */
    private boolean onChangeViewModelTrialPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTrialPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAfterTrialPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAfterTrialPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedIabBulletPointsStandardLayout(com.ft.news.databinding.IabBulletPointsStandardLayoutBinding IncludedIabBulletPointsStandardLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPremiumMonthlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPremiumMonthlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedIabKcOfferLayout(com.ft.news.databinding.IabKcOfferLayoutBinding IncludedIabKcOfferLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedIabSingleStandardAnnualOfferLayout(com.ft.news.databinding.IabSingleStandardAnnualOfferLayoutBinding IncludedIabSingleStandardAnnualOfferLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedIabFooterStandardLayout(com.ft.news.databinding.IabFooterStandardLayoutBinding IncludedIabFooterStandardLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedIabNoOfferLayout(com.ft.news.databinding.IabNoOfferLayoutBinding IncludedIabNoOfferLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPremiumYearlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPremiumYearlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. Each group of steps is guarded by a mask of the dirty bits it depends
     * on, and every mask includes 0x800, so a full invalidation redoes every step.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the flags and clears them under the lock. Changes that arrive while
        // views are being updated set fresh bits and lead to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPremiumMonthlyPriceGetValue = null;
        java.lang.String viewModelTrialPriceGetValue = null;
        java.lang.String viewModelAfterTrialPriceGetValue = null;
        java.lang.String renewalNoticeAfterTrialPrice = null;
        java.lang.String viewModelPremiumYearlyPriceGetValue = null;
        // Reads the fields once into locals, so every step in this pass uses the same model and
        // controller even if a setter runs in the meantime.
        com.ft.news.presentation.billing.SubscriptionViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTrialPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelAfterTrialPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPremiumMonthlyPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPremiumYearlyPrice = null;
        com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;

        // These defaults remain when uiController is null. 0 equals View.VISIBLE, so without a
        // controller the sign-in and finder views are shown.
        int uiControllerSubscriptionFinderVisible = 0;
        java.lang.String uiControllerAlreadySubscribedText = null;
        int uiControllerSignInVisible = 0;
        java.lang.String premiumAfterTrialPriceMonth = null;
        java.lang.String uiControllerSubscriptionFinderText = null;

        // 0xb0b combines the four price bits (0x1, 0x2, 0x8, 0x100) with 0x200 and 0x800. Only
        // when one of them is set are any LiveData read.
        if ((dirtyFlags & 0xb0bL) != 0) {


            // 0xa01 means trialPrice (0x1), viewModel (0x200) or full invalidation (0x800).
            if ((dirtyFlags & 0xa01L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.trialPrice
                        viewModelTrialPrice = viewModel.getTrialPrice();
                    }
                    // Runs even when the LiveData is null, so switching to a null model drops the
                    // old observer. Otherwise, later value changes come back to onFieldChange with
                    // local id 0.
                    updateLiveDataRegistration(0, viewModelTrialPrice);

                    // A null LiveData leaves the value null, and priceTrial is then set from null.
                    if (viewModelTrialPrice != null) {
                        // read viewModel.trialPrice.getValue()
                        viewModelTrialPriceGetValue = viewModelTrialPrice.getValue();
                    }
            }
            // 0xa02 means afterTrialPrice (0x2), the model or full invalidation, with the LiveData
            // registered under local id 1.
            if ((dirtyFlags & 0xa02L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.afterTrialPrice
                        viewModelAfterTrialPrice = viewModel.getAfterTrialPrice();
                    }
                    updateLiveDataRegistration(1, viewModelAfterTrialPrice);

                    // The renewal notice is built from this value. With a value of 9.99 the text
                    // becomes the fixed prefix followed by "9.99 / month.". A null LiveData or
                    // value is concatenated as the word null.
                    if (viewModelAfterTrialPrice != null) {
                        // read viewModel.afterTrialPrice.getValue()
                        viewModelAfterTrialPriceGetValue = viewModelAfterTrialPrice.getValue();
                    }
                    // read ("Unless you cancel your trial, your subscription will auto-renew to ") + (viewModel.afterTrialPrice.getValue())
                    renewalNoticeAfterTrialPrice = ("Unless you cancel your trial, your subscription will auto-renew to ") + (viewModelAfterTrialPriceGetValue);
                    // read ("Unless you cancel your trial, your subscription will auto-renew to ") + (viewModel.afterTrialPrice.getValue()) + (" / month.")
                    premiumAfterTrialPriceMonth = renewalNoticeAfterTrialPrice + (" / month.");
            }
            // 0xa08 means the monthly price bit 0x8, the model or full invalidation, with the
            // LiveData registered under local id 3.
            if ((dirtyFlags & 0xa08L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.premiumMonthlyPrice
                        viewModelPremiumMonthlyPrice = viewModel.getPremiumMonthlyPrice();
                    }
                    updateLiveDataRegistration(3, viewModelPremiumMonthlyPrice);

                    if (viewModelPremiumMonthlyPrice != null) {
                        // read viewModel.premiumMonthlyPrice.getValue()
                        viewModelPremiumMonthlyPriceGetValue = viewModelPremiumMonthlyPrice.getValue();
                    }
            }
            // 0xb00 means the yearly price bit 0x100, the model or full invalidation, with the
            // LiveData registered under local id 8.
            if ((dirtyFlags & 0xb00L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.premiumYearlyPrice
                        viewModelPremiumYearlyPrice = viewModel.getPremiumYearlyPrice();
                    }
                    updateLiveDataRegistration(8, viewModelPremiumYearlyPrice);

                    if (viewModelPremiumYearlyPrice != null) {
                        // read viewModel.premiumYearlyPrice.getValue()
                        viewModelPremiumYearlyPriceGetValue = viewModelPremiumYearlyPrice.getValue();
                    }
            }
        }
        // 0xc00 means the controller bit 0x400 or full invalidation. The four controller methods
        // are called once per pass, and their results are shared by several views below.
        if (((dirtyFlags & 0xc00L) != 0)) {

                if (uiController != null) {
                    // read uiController.alreadySubscribedText()
                    uiControllerAlreadySubscribedText = uiController.alreadySubscribedText();
                    // read uiController.subscriptionFinderVisible()
                    uiControllerSubscriptionFinderVisible = uiController.subscriptionFinderVisible();
                    // read uiController.subscriptionFinderText()
                    uiControllerSubscriptionFinderText = uiController.subscriptionFinderText();
                    // read uiController.signInVisible()
                    uiControllerSignInVisible = uiController.signInVisible();
                }
        }
        // Listeners are attached only on a full invalidation because they never change; each looks
        // up the controller at click time.
        if ((dirtyFlags & 0x800L) != 0) {

            this.alreadySubscribedButtonPremium.setOnClickListener(mCallback14);
            this.cancelTrialTermsButton.setOnClickListener(mCallback9);
            this.premiumMonthButton.setOnClickListener(mCallback12);
            this.premiumYearButton.setOnClickListener(mCallback13);
            this.subscriptionFinderButton.setOnClickListener(mCallback11);
            this.subscriptionFinderButtonPremium.setOnClickListener(mCallback15);
            this.trialAlreadySubscribedButton.setOnClickListener(mCallback10);
            this.trialButton.setOnClickListener(mCallback8);
        }
        // Sign-in visibility applies to both already-subscribed buttons. Finder visibility applies
        // to both finder buttons and both finder texts, and the finder text goes to both finder
        // text views.
        if ((dirtyFlags & 0xc00L) != 0) {

            this.alreadySubscribedButtonPremium.setVisibility(uiControllerSignInVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alreadySubscribedTextPremium, uiControllerAlreadySubscribedText);
            // The bullet-points include is not given the controller here; it receives only the
            // view model below.
            this.includedIabFooterStandardLayout.setUiController(uiController);
            this.includedIabKcOfferLayout.setUiController(uiController);
            this.includedIabNoOfferLayout.setUiController(uiController);
            this.includedIabSingleStandardAnnualOfferLayout.setUiController(uiController);
            this.subscriptionFinderButton.setVisibility(uiControllerSubscriptionFinderVisible);
            this.subscriptionFinderButtonPremium.setVisibility(uiControllerSubscriptionFinderVisible);
            this.subscriptionFinderText.setVisibility(uiControllerSubscriptionFinderVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscriptionFinderText, uiControllerSubscriptionFinderText);
            this.subscriptionFinderTextPremium.setVisibility(uiControllerSubscriptionFinderVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscriptionFinderTextPremium, uiControllerSubscriptionFinderText);
            this.trialAlreadySubscribedButton.setVisibility(uiControllerSignInVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trialAlreadySubscribedText, uiControllerAlreadySubscribedText);
        }
        // Only the model bit or a full invalidation pushes the view model into all five includes.
        if ((dirtyFlags & 0xa00L) != 0) {

            this.includedIabBulletPointsStandardLayout.setViewModel(viewModel);
            this.includedIabFooterStandardLayout.setViewModel(viewModel);
            this.includedIabKcOfferLayout.setViewModel(viewModel);
            this.includedIabNoOfferLayout.setViewModel(viewModel);
            this.includedIabSingleStandardAnnualOfferLayout.setViewModel(viewModel);
        }
        // cancelTrialMessage1 shows the composed renewal notice, and trialPremiumMonthPrice shows
        // the raw after-trial price.
        if ((dirtyFlags & 0xa02L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cancelTrialMessage1, premiumAfterTrialPriceMonth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trialPremiumMonthPrice, viewModelAfterTrialPriceGetValue);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.premiumMonthPrice, viewModelPremiumMonthlyPriceGetValue);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.premiumYearPrice, viewModelPremiumYearlyPriceGetValue);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceTrial, viewModelTrialPriceGetValue);
        }
        // Runs each include's pending bindings after the values above were pushed into it, so the
        // includes update in the same pass as this layout.
        executeBindingsOn(includedIabBulletPointsStandardLayout);
        executeBindingsOn(includedIabNoOfferLayout);
        executeBindingsOn(includedIabKcOfferLayout);
        executeBindingsOn(includedIabSingleStandardAnnualOfferLayout);
        executeBindingsOn(includedIabFooterStandardLayout);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the source id given to each listener in the constructor. Each case
        // re-reads mUiController and does nothing when it is null, so clicks before
        // setUiController are ignored.
        switch(sourceId) {
            // Source 1 comes from trialButton.
            case 1: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onTrialPremiumMonthlyClicked();
                }
                break;
            }
            // Source 2 comes from cancelTrialTermsButton.
            case 2: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onTermsClicked();
                }
                break;
            }
            // Source 3 comes from trialAlreadySubscribedButton. Source 7 calls the same handler
            // from alreadySubscribedButtonPremium.
            case 3: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onLoginClicked();
                }
                break;
            }
            // Source 4 comes from subscriptionFinderButton. Source 8 calls the same handler from
            // subscriptionFinderButtonPremium.
            case 4: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onSubscriptionFinderClicked();
                }
                break;
            }
            // Source 5 comes from premiumMonthButton.
            case 5: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onPremiumMonthlyClicked();
                }
                break;
            }
            // Source 6 comes from premiumYearButton.
            case 6: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onPremiumYearlyClicked();
                }
                break;
            }
            // Source 7 comes from alreadySubscribedButtonPremium and shares the sign-in handler
            // with source 3.
            case 7: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onLoginClicked();
                }
                break;
            }
            // Source 8 comes from subscriptionFinderButtonPremium and shares the finder handler
            // with source 4.
            case 8: {
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onSubscriptionFinderClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.trialPrice
        flag 1 (0x2L): viewModel.afterTrialPrice
        flag 2 (0x4L): includedIabBulletPointsStandardLayout
        flag 3 (0x8L): viewModel.premiumMonthlyPrice
        flag 4 (0x10L): includedIabKcOfferLayout
        flag 5 (0x20L): includedIabSingleStandardAnnualOfferLayout
        flag 6 (0x40L): includedIabFooterStandardLayout
        flag 7 (0x80L): includedIabNoOfferLayout
        flag 8 (0x100L): viewModel.premiumYearlyPrice
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): uiController
        flag 11 (0x800L): invalidateAll
    flag mapping end*/
}
