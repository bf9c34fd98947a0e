/*
 * Binds a subscription view model and a click handler to a layout that offers a standard monthly
 * plan and a standard yearly plan with no discount. It shows both prices and hides the whole
 * layout unless both the monthly and the yearly no-offer flags are true. Setters and LiveData
 * change callbacks only set bits in a shared dirty mask under a lock and then request a rebind.
 * executeBindings later takes and clears that mask, reads only the view-model values whose bits
 * are set, re-registers the LiveData it observes and writes the matching views. The two button
 * listeners are attached on the first full pass and forward taps to whichever UI controller is set
 * when the tap happens.
 */
package com.ft.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;
import com.ft.news.generated.callback.OnClickListener;
import com.ft.news.presentation.billing.SubscriptionViewModel;

public class IabNoOfferLayoutBindingImpl extends IabNoOfferLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the divider is located by resource id, into slot 5 of the six-slot array that
        // mapBindings builds; the other slots are filled from the views' binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.standard_month_divider, 5);
    }
    /**
     * Listener for the yearly button, built with click source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Listener for the monthly button, built with click source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Dirty bits: 0x1 monthly no-offer state, 0x2 yearly price, 0x4 yearly no-offer state, 0x8
     * monthly price (one per observed LiveData), 0x10 view model, 0x20 UI controller, 0x40 full
     * invalidation. Starting at all ones keeps hasPendingBindings true until the constructor
     * narrows the mask.
     */
    private long mDirtyFlags = -1L;

    public IabNoOfferLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills indexes 0 to 5, and the private constructor casts each index into its
        // typed view field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IabNoOfferLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots this binding observes, local field ids 0 to 3 in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            );
        // Clears the tags that mapBindings read to locate these views.
        this.standardMonthNoOfferLayout.setTag(null);
        this.standardMonthlyButton.setTag(null);
        this.standardMonthPrice.setTag(null);
        this.standardYearlyButton.setTag(null);
        this.standardYearPrice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 2);
        mCallback9 = new OnClickListener(this, 1);
        // Makes the first executeBindings pass attach the listeners and read every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops pending per-field bits, because 0x40 alone
                // already enables every branch of executeBindings.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the view model and 1 the UI controller; any other id returns false, so
        // the caller learns that this layout does not declare it.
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

    @Override
    public void setViewModel(@Nullable SubscriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in every value mask, so a new view model rereads the monthly state and both
            // prices, and also the yearly state when the monthly state is true.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners registered on this binding that variable id 2 changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setUiController(@Nullable com.ft.news.presentation.billing.BarrierFragment UiController) {
        this.mUiController = UiController;
        synchronized(this) {
            // No branch of executeBindings tests 0x20, because the click handlers read
            // mUiController at tap time; a new controller therefore takes effect without any view
            // update.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration: slot 0 maps to bit 0x1, 1
        // to 0x2, 2 to 0x4 and 3 to 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelNoOfferStandardMonthlyState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelStandardYearlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelNoOfferStandardYearlyState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelStandardMonthlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }
    private boolean onChangeViewModelNoOfferStandardMonthlyState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoOfferStandardMonthlyState, int fieldId) {
        // LiveData reports its changes with field id 0, meaning the whole value; returning true
        // makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardYearlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardYearlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelNoOfferStandardYearlyState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelNoOfferStandardYearlyState, int fieldId) {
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
        // Taking and clearing the mask in one locked step means a change that arrives during this
        // pass sets fresh bits and schedules another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNoOfferStandardMonthlyState = null;
        java.lang.Boolean viewModelNoOfferStandardYearlyStateGetValue = null;
        java.lang.String standardYearlyPriceGetValue = null;
        java.lang.Boolean viewModelNoOfferStandardMonthlyStateGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardYearlyPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelNoOfferStandardYearlyState = null;
        com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyPrice = null;
        java.lang.String standardMonthlyPriceGetValue = null;
        boolean viewModelNoOfferStandardMonthlyStateViewNUI = false;
        com.ft.news.presentation.billing.SubscriptionViewModel viewModel = mViewModel;
        boolean viewModelNoOfferStandardYearlyStateViewN4UI = false;
        boolean viewModelNoOfferStandardYearlyStateGetValueViewN8 = false;

        // 0x5f covers every bit except 0x20, so a change of UI controller alone skips all
        // view-model reads.
        if ((dirtyFlags & 0x5fL) != 0) {


            // 0x55 = 0x40|0x10|0x4|0x1. The yearly-state bit is included because visibility
            // combines both states, and the yearly state is only read after the monthly one.
            if ((dirtyFlags & 0x55L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.noOfferStandardMonthlyState
                        viewModelNoOfferStandardMonthlyState = viewModel.getNoOfferStandardMonthlyState();
                    }
                    // Registering a null LiveData detaches the observer in slot 0, so a missing
                    // view model stops triggering rebinds from the old instance.
                    updateLiveDataRegistration(0, viewModelNoOfferStandardMonthlyState);


                    if (viewModelNoOfferStandardMonthlyState != null) {
                        // read viewModel.noOfferStandardMonthlyState.getValue()
                        viewModelNoOfferStandardMonthlyStateGetValue = viewModelNoOfferStandardMonthlyState.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.noOfferStandardMonthlyState.getValue())
                    viewModelNoOfferStandardMonthlyStateViewNUI = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoOfferStandardMonthlyStateGetValue);
                // A true monthly state sets 0x100, the only path that reads the yearly state
                // below; false sets 0x80 and leaves the yearly state unread, much like a
                // short-circuit and.
                if((dirtyFlags & 0x55L) != 0) {
                    if(viewModelNoOfferStandardMonthlyStateViewNUI) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                if(viewModelNoOfferStandardMonthlyStateViewNUI) {
                    viewModelNoOfferStandardYearlyStateViewN4UI = true;
                }
                else {
                    viewModelNoOfferStandardYearlyStateViewN4UI = false;
                }
            }
            // 0x52 = 0x40|0x10|0x2, so only a yearly price change, a new view model or a full pass
            // rereads this value.
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardYearlyPrice
                        viewModelStandardYearlyPrice = viewModel.getStandardYearlyPrice();
                    }
                    updateLiveDataRegistration(1, viewModelStandardYearlyPrice);


                    if (viewModelStandardYearlyPrice != null) {
                        // read viewModel.standardYearlyPrice.getValue()
                        standardYearlyPriceGetValue = viewModelStandardYearlyPrice.getValue();
                    }
            }
            // 0x58 = 0x40|0x10|0x8, the monthly-price counterpart of the block above.
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardMonthlyPrice
                        viewModelStandardMonthlyPrice = viewModel.getStandardMonthlyPrice();
                    }
                    updateLiveDataRegistration(3, viewModelStandardMonthlyPrice);


                    if (viewModelStandardMonthlyPrice != null) {
                        // read viewModel.standardMonthlyPrice.getValue()
                        standardMonthlyPriceGetValue = viewModelStandardMonthlyPrice.getValue();
                    }
            }
        }

                // Reached only after a true monthly state. A null yearly value unboxes to false.
                if ((dirtyFlags & 0x100L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.noOfferStandardYearlyState
                            viewModelNoOfferStandardYearlyState = viewModel.getNoOfferStandardYearlyState();
                        }
                        // The yearly-state observer sits in slot 2, so its own changes set 0x4,
                        // which is part of 0x55 and rereads the monthly state first.
                        updateLiveDataRegistration(2, viewModelNoOfferStandardYearlyState);


                        if (viewModelNoOfferStandardYearlyState != null) {
                            // read viewModel.noOfferStandardYearlyState.getValue()
                            viewModelNoOfferStandardYearlyStateGetValue = viewModelNoOfferStandardYearlyState.getValue();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.noOfferStandardYearlyState.getValue())
                        viewModelNoOfferStandardYearlyStateGetValueViewN8 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNoOfferStandardYearlyStateGetValue);
                }







        // Example: monthly true with yearly null gives 0x100, then false, so the layout becomes
        // GONE; monthly false skips the yearly read, and the line below forces false.
        if ((dirtyFlags & 0x55L) != 0) {
            // the layout is shown only when both the monthly and the yearly no-offer states are set
            if(!viewModelNoOfferStandardYearlyStateViewN4UI) {
                    viewModelNoOfferStandardYearlyStateGetValueViewN8 = false;
            }
            if((dirtyFlags & 0x55L) != 0) {
                if(viewModelNoOfferStandardYearlyStateGetValueViewN8) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x55L) != 0) {

            // GONE rather than INVISIBLE, so the hidden layout takes no space.
            this.standardMonthNoOfferLayout.setVisibility((viewModelNoOfferStandardYearlyStateGetValueViewN8) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // A null price, from a missing view model or an unset LiveData, is passed to setText
            // as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardMonthPrice, standardMonthlyPriceGetValue);
        }
        // Attached only on a full pass, which the constructor triggers, so later view-model
        // changes leave the listeners in place.
        if ((dirtyFlags & 0x40L) != 0) {

            this.standardMonthlyButton.setOnClickListener(mCallback9);
            this.standardYearlyButton.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardYearPrice, standardYearlyPriceGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

            // sourceId is the id each OnClickListener was built with: 1 for the monthly button, 2
            // for the yearly button.
            switch(sourceId) {
                case 1: {
                    // localize variables for thread safety
                    // uiController != null
                    boolean uiControllerJavaLangObjectNull = false;
                    // uiController
                    com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;


                    // A tap before a controller is set, or after it is set to null, does nothing.
                    uiControllerJavaLangObjectNull = (uiController) != (null);
                    if (uiControllerJavaLangObjectNull) {



                        uiController.onStandardMonthlyClicked();
                    }
                    break;
                }
                case 2: {
                    // localize variables for thread safety
                    // uiController != null
                    boolean uiControllerJavaLangObjectNull = false;
                    // uiController
                    com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;


                    // The yearly button gets the same guard as the monthly one.
                    uiControllerJavaLangObjectNull = (uiController) != (null);
                    if (uiControllerJavaLangObjectNull) {



                        uiController.onStandardYearlyClicked();
                    }
                    break;
                }
            }
    }
}
