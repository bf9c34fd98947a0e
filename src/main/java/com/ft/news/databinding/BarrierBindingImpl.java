/*
 * Binds the barrier layout: it resolves 48 views by slot index, wires six purchase and login
 * buttons to the UI controller, and keeps four price labels in step with the view model's LiveData
 * prices. Shared state lives in mDirtyFlags, a bit set guarded by synchronized(this). Setters and
 * LiveData change callbacks set bits and request a rebind; executeBindings then takes a snapshot
 * of the bits, clears them and refreshes only the views those bits cover. Clicks go through six
 * OnClickListener objects that call _internalCallbackOnClick with an id from 1 to 6. That method
 * reads mUiController at the moment of the click.
 */
package com.ft.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;
import com.ft.news.presentation.billing.Barrier;
import com.ft.news.presentation.billing.BarrierViewModel;

/**
 * Implements the callback Listener so that each OnClickListener made in the constructor forwards
 * its click here, tagged with its own source id.
 */
public class BarrierBindingImpl extends BarrierBinding implements com.ft.news.generated.callback.OnClickListener.Listener {

    /**
     * The layout includes no sub-layouts, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 11 to 47. Slots 0 to 10 hold the root and the views that
     * carry bound expressions or listeners; those are found by their binding tags, not by id.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.purchaseView, 11);
        sViewsWithIds.put(R.id.status_bar_filler, 12);
        sViewsWithIds.put(R.id.app_bar, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.tabs, 15);
        sViewsWithIds.put(R.id.pager_wrapper, 16);
        sViewsWithIds.put(R.id.pager, 17);
        sViewsWithIds.put(R.id.lead, 18);
        sViewsWithIds.put(R.id.point_one, 19);
        sViewsWithIds.put(R.id.point_two_bullet, 20);
        sViewsWithIds.put(R.id.point_two, 21);
        sViewsWithIds.put(R.id.point_three_bullet, 22);
        sViewsWithIds.put(R.id.point_three, 23);
        sViewsWithIds.put(R.id.point_four_bullet, 24);
        sViewsWithIds.put(R.id.point_four, 25);
        sViewsWithIds.put(R.id.point_five_bullet, 26);
        sViewsWithIds.put(R.id.point_five, 27);
        sViewsWithIds.put(R.id.already_subscribed_text, 28);
        sViewsWithIds.put(R.id.divider, 29);
        sViewsWithIds.put(R.id.divider_two, 30);
        sViewsWithIds.put(R.id.point_one_bullet, 31);
        sViewsWithIds.put(R.id.lead_premium, 32);
        sViewsWithIds.put(R.id.point_zero_bullet_premium, 33);
        sViewsWithIds.put(R.id.point_zero_premium, 34);
        sViewsWithIds.put(R.id.point_one_bullet_premium, 35);
        sViewsWithIds.put(R.id.point_one_premium, 36);
        sViewsWithIds.put(R.id.point_two_bullet_premium, 37);
        sViewsWithIds.put(R.id.point_two_premium, 38);
        sViewsWithIds.put(R.id.point_three_bullet_premium, 39);
        sViewsWithIds.put(R.id.point_three_premium, 40);
        sViewsWithIds.put(R.id.point_four_bullet_premium, 41);
        sViewsWithIds.put(R.id.point_four_premium, 42);
        sViewsWithIds.put(R.id.point_five_bullet_premium, 43);
        sViewsWithIds.put(R.id.point_five_premium, 44);
        sViewsWithIds.put(R.id.already_subscribed_text_premium, 45);
        sViewsWithIds.put(R.id.divider_premium, 46);
        sViewsWithIds.put(R.id.divider_two_premium, 47);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Like mCallback6 above, each of the six listeners is final, built once in the constructor,
     * and named after the source id it passes to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * mapBindings walks the inflated tree once and fills a 48-slot array, where slot N holds the
     * view whose id or binding tag maps to N.
     */
    public BarrierBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the base constructor expects; for example, slot 5 becomes
     * alreadySubscribedButton and slot 45 becomes alreadySubscribedTextPremium. The 4 passed to
     * super is the number of observable LiveData slots handled by onFieldChange.
     */
    private BarrierBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[45]
            , (com.google.android.material.appbar.AppBarLayout) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[47]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[32]
            , (com.ft.news.presentation.billing.StaticViewPager) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.view.View) bindings[12]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            );
        // Clears the binding tags that mapBindings used to locate slots 0 to 10, since those views
        // are now held in fields.
        this.alreadySubscribedButton.setTag(null);
        this.alreadySubscribedButtonPremium.setTag(null);
        this.digitalMonthButton.setTag(null);
        this.digitalMonthPrice.setTag(null);
        this.digitalYearButton.setTag(null);
        this.digitalYearPrice.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.premiumMonthButton.setTag(null);
        this.premiumMonthPrice.setTag(null);
        this.premiumYearButton.setTag(null);
        this.premiumYearPrice.setTag(null);
        // Stores this binding on the root view, so a later lookup on that view can find it.
        setRootTag(root);
        // listeners
        mCallback6 = new com.ft.news.generated.callback.OnClickListener(this, 6);
        // Source ids 1 to 6 must match the cases in _internalCallbackOnClick and the buttons they
        // are attached to in executeBindings.
        mCallback2 = new com.ft.news.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.ft.news.generated.callback.OnClickListener(this, 5);
        mCallback1 = new com.ft.news.generated.callback.OnClickListener(this, 1);
        mCallback4 = new com.ft.news.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.ft.news.generated.callback.OnClickListener(this, 3);
        // Marks everything dirty, so the first executeBindings attaches the click listeners and
        // reads all four prices.
        invalidateAll();
    }

    /**
     * Requests a full redraw of every bound view the next time bindings run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-refresh bit. Every mask tested in executeBindings includes it,
                // so setting it alone rewrites all four labels and reattaches the listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while a change has been recorded but executeBindings has not yet
            // consumed it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the view model and id 1 is the UI controller, matching the ids the
        // setters pass to notifyPropertyChanged. Other ids return false. A value of the wrong type
        // throws ClassCastException.
        if (2 == variableId) {
            setViewModel((BarrierViewModel) variable);
        }
        else if (1 == variableId) {
            setUiController((Barrier) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BarrierViewModel ViewModel) {
        // Sets only bit 0x10. Because each price mask includes 0x10, the next pass re-reads all
        // four LiveData getters and re-registers observation on whatever the new model returns.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setUiController(@Nullable Barrier UiController) {
        // No branch in executeBindings tests bit 0x20. The click handlers read mUiController when
        // a click happens, so a new controller takes effect without any view update.
        this.mUiController = UiController;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: 0 is premium monthly, 1
        // standard yearly, 2 premium yearly and 3 standard monthly, each setting bit 1 << slot.
        // Returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPremiumMonthlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelStandardYearlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPremiumYearlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelStandardMonthlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPremiumMonthlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPremiumMonthlyPrice, int fieldId) {
        // LiveData updates arrive with field id 0. Any other id leaves the flags alone and reports
        // no change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardYearlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardYearlyPrice, int fieldId) {
        // Same rule as slot 0, setting bit 0x2 for the standard yearly price.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPremiumYearlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPremiumYearlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardMonthlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardMonthlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock, so a change that arrives during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPremiumMonthlyPriceGetValue = null;
        java.lang.String viewModelStandardYearlyPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPremiumMonthlyPrice = null;
        com.ft.news.presentation.billing.BarrierViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardYearlyPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPremiumYearlyPrice = null;
        java.lang.String viewModelPremiumYearlyPriceGetValue = null;
        java.lang.String viewModelStandardMonthlyPriceGetValue = null;
        com.ft.news.presentation.billing.Barrier uiController = mUiController;

        // 0x5f is bits 0x1 to 0x10 plus 0x40, so a price change, a new view model or a full
        // refresh all need LiveData reads. A change to bit 0x20 alone skips this whole block.
        if ((dirtyFlags & 0x5fL) != 0) {


            // 0x51 means premium monthly (0x1), view model (0x10) or full refresh (0x40). For
            // example, flags of 0x2 from a standard yearly update skip this branch, and only the
            // 0x52 branch runs, so only one label changes.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.premiumMonthlyPrice
                        viewModelPremiumMonthlyPrice = viewModel.getPremiumMonthlyPrice();
                    }
                    // Points observation slot 0 at the current LiveData, or at null when there is
                    // no model, so later values reach onFieldChange as case 0.
                    updateLiveDataRegistration(0, viewModelPremiumMonthlyPrice);


                    // A null model or null LiveData leaves the value null, and that null is what
                    // the label receives below.
                    if (viewModelPremiumMonthlyPrice != null) {
                        // read viewModel.premiumMonthlyPrice.getValue()
                        viewModelPremiumMonthlyPriceGetValue = viewModelPremiumMonthlyPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardYearlyPrice
                        viewModelStandardYearlyPrice = viewModel.getStandardYearlyPrice();
                    }
                    // Slot 1 pairs with bit 0x2 and follows the same read, register and getValue
                    // steps as slot 0.
                    updateLiveDataRegistration(1, viewModelStandardYearlyPrice);


                    if (viewModelStandardYearlyPrice != null) {
                        // read viewModel.standardYearlyPrice.getValue()
                        viewModelStandardYearlyPriceGetValue = viewModelStandardYearlyPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.premiumYearlyPrice
                        viewModelPremiumYearlyPrice = viewModel.getPremiumYearlyPrice();
                    }
                    // Slot 2 pairs with bit 0x4 for the premium yearly price.
                    updateLiveDataRegistration(2, viewModelPremiumYearlyPrice);


                    if (viewModelPremiumYearlyPrice != null) {
                        // read viewModel.premiumYearlyPrice.getValue()
                        viewModelPremiumYearlyPriceGetValue = viewModelPremiumYearlyPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardMonthlyPrice
                        viewModelStandardMonthlyPrice = viewModel.getStandardMonthlyPrice();
                    }
                    // Slot 3 pairs with bit 0x8 for the standard monthly price.
                    updateLiveDataRegistration(3, viewModelStandardMonthlyPrice);


                    if (viewModelStandardMonthlyPrice != null) {
                        // read viewModel.standardMonthlyPrice.getValue()
                        viewModelStandardMonthlyPriceGetValue = viewModelStandardMonthlyPrice.getValue();
                    }
            }
        }
        // Listeners are attached only on a full refresh. Because they are fixed objects, later
        // changes never need to reattach them.
        if ((dirtyFlags & 0x40L) != 0) {

            this.alreadySubscribedButton.setOnClickListener(mCallback3);
            this.alreadySubscribedButtonPremium.setOnClickListener(mCallback6);
            this.digitalMonthButton.setOnClickListener(mCallback1);
            this.digitalYearButton.setOnClickListener(mCallback2);
            this.premiumMonthButton.setOnClickListener(mCallback4);
            this.premiumYearButton.setOnClickListener(mCallback5);
        }
        // Each label is written only when its own price bit, the view model bit or the
        // full-refresh bit is set. digitalMonthPrice shows the standard monthly value.
        if ((dirtyFlags & 0x58L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digitalMonthPrice, viewModelStandardMonthlyPriceGetValue);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.digitalYearPrice, viewModelStandardYearlyPriceGetValue);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.premiumMonthPrice, viewModelPremiumMonthlyPriceGetValue);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.premiumYearPrice, viewModelPremiumYearlyPriceGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each OnClickListener: 1 and 2 are the standard month and
        // year buttons, 4 and 5 the Premium ones, and 3 and 6 the two already-subscribed buttons,
        // which both lead to onLoginClicked.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // uiController
                com.ft.news.presentation.billing.Barrier uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;

                // The controller is checked at click time, so while it is null every button click
                // does nothing.
                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {

                    uiController.onStandardMonthlyClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // uiController
                com.ft.news.presentation.billing.Barrier uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;

                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {

                    uiController.onStandardYearlyClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // uiController
                com.ft.news.presentation.billing.Barrier uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;

                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {

                    uiController.onLoginClicked();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // uiController
                com.ft.news.presentation.billing.Barrier uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;

                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {

                    uiController.onPremiumMonthlyClicked();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // uiController
                com.ft.news.presentation.billing.Barrier uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;

                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {

                    uiController.onPremiumYearlyClicked();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // uiController
                com.ft.news.presentation.billing.Barrier uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;

                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {

                    // The Premium panel's already-subscribed button triggers the same login action
                    // as the standard panel's button under case 3.
                    uiController.onLoginClicked();
                }
                break;
            }
        }
    }
    // dirty flag: 0x1-0x8 price live data, 0x10 viewModel, 0x20 uiController, 0x40 all
    private long mDirtyFlags = -1L;

}
