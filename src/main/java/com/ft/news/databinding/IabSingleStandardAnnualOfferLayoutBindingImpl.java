/*
 * Binds a subscription view model and a click handler to a layout that pairs a standard monthly
 * option with a single discounted annual offer. It shows the monthly price, the annual normal and
 * reduced prices and a saving percentage, and it hides the whole layout unless the offer-present
 * flag is true. Each of the five observed LiveData values owns one dirty bit, and setting the view
 * model or invalidating sets bits that make executeBindings reread all five. executeBindings takes
 * and clears the mask under a lock, reads only the dirty values, re-registers the observed
 * LiveData and updates the matching views. Two button listeners attached on the first full pass
 * forward taps to whichever UI controller is set at tap time.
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

public class IabSingleStandardAnnualOfferLayoutBindingImpl extends IabSingleStandardAnnualOfferLayoutBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six views are located by resource id into slots 7 to 12 of the 13-slot array; slots 0 to
        // 6 come from binding tags and are the views whose tags the constructor clears.
        sViewsWithIds.put(R.id.single_standard_annual_offer__monthly_divider, 7);
        sViewsWithIds.put(R.id.single_standard_annual_offer__standard_yearly_layout, 8);
        sViewsWithIds.put(R.id.single_standard_annual_offer__standard_yearly_pill_layout, 9);
        sViewsWithIds.put(R.id.single_standard_annual_offer__standard_yearly__save_perc2, 10);
        sViewsWithIds.put(R.id.single_standard_annual_offer__standard_yearly_outer, 11);
        sViewsWithIds.put(R.id.single_standard_annual_offer__standard_yearly__offer, 12);
    }
    /**
     * Listener for the standard yearly button, built with click source id 2.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    /**
     * Listener for the monthly button, built with click source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    /**
     * Dirty bits: 0x1 normal price, 0x2 reduced price, 0x4 offer present, 0x8 saving percentage,
     * 0x10 monthly price, 0x20 view model, 0x40 UI controller, 0x80 full invalidation; 0x100 and
     * 0x200 are set only inside executeBindings. Starting at all ones keeps hasPendingBindings
     * true until the constructor narrows the mask.
     */
    private long mDirtyFlags = -1L;

    public IabSingleStandardAnnualOfferLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 13 slots, indexes 0 to 12, which the private constructor casts into
        // typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private IabSingleStandardAnnualOfferLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observed LiveData slots, local field ids 0 to 4; each cast fixes
        // the view type expected at its slot index.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.ft.news.presentation.billing.ExpiryDateTextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that mapBindings read for the seven tagged views; the id-only views in
        // slots 7 to 12 are left as they are.
        this.singleStandardAnnualOfferLayout.setTag(null);
        this.singleStandardAnnualOfferMonthlyButton.setTag(null);
        this.singleStandardAnnualOfferMonthlyPrice.setTag(null);
        this.singleStandardAnnualOfferStandardYearlyButton.setTag(null);
        this.singleStandardAnnualOfferStandardYearlyMessage.setTag(null);
        this.singleStandardAnnualOfferStandardYearlyNormalPrice.setTag(null);
        this.singleStandardAnnualOfferStandardYearlyReducedPrice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new OnClickListener(this, 2);
        mCallback19 = new OnClickListener(this, 1);
        // Makes the first pass attach the listeners and read all five values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 alone enables every branch of executeBindings, so any pending per-field
                // bits can be discarded.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including 0x40, which no view update depends on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the view model and 1 the UI controller; any other id is refused with
        // false.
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
            // 0x20 is part of every value mask, so a new view model rereads all five LiveData and
            // moves their observer registrations to the new instances.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setUiController(@Nullable com.ft.news.presentation.billing.BarrierFragment UiController) {
        this.mUiController = UiController;
        synchronized(this) {
            // No branch of executeBindings tests 0x40; the click handlers read mUiController when
            // tapped, so a new controller needs no view update.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot to bit: 0 normal price 0x1, 1 reduced price 0x2, 2 present 0x4, 3 percentage 0x8, 4
        // monthly price 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSingleStandardAnnualOfferNormalPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSingleStandardAnnualOfferReducedPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSingleStandardAnnualOfferPresent((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelSingleStandardAnnualOfferPerc((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelStandardMonthlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        // Unknown slots report no change and request no rebind.
        return false;
    }
    private boolean onChangeViewModelSingleStandardAnnualOfferNormalPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSingleStandardAnnualOfferNormalPrice, int fieldId) {
        // Field id 0 is how LiveData signals a whole-value change; returning true schedules a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSingleStandardAnnualOfferReducedPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSingleStandardAnnualOfferReducedPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSingleStandardAnnualOfferPresent(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelSingleStandardAnnualOfferPresent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSingleStandardAnnualOfferPerc(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSingleStandardAnnualOfferPerc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardMonthlyPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardMonthlyPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so a change that arrives while views are being
        // written sets new bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSingleStandardAnnualOfferNormalPrice = null;
        java.lang.String viewModelSingleStandardAnnualOfferReducedPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelSingleStandardAnnualOfferPresent = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelSingleStandardAnnualOfferPerc = null;
        java.lang.Integer viewModelSingleStandardAnnualOfferPercGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyPrice = null;
        boolean viewModelSingleStandardAnnualOfferPresentViewN2 = false;
        java.lang.String viewModelSingleStandardAnnualOfferNormalPriceGetValue = null;
        java.lang.String standardMonthlyPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSingleStandardAnnualOfferReducedPrice = null;
        java.lang.String viewModelSingleStandardAnnualOfferPercGetValueViewNString = null;
        com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
        java.lang.Boolean viewModelSingleStandardAnnualOfferPresentGetValue = null;
        com.ft.news.presentation.billing.SubscriptionViewModel viewModel = mViewModel;

        // 0xbf is every bit except 0x40, so a UI-controller change alone reads nothing.
        if ((dirtyFlags & 0xbfL) != 0) {


            // 0xa1 = 0x80|0x20|0x1: a full pass, a new view model or a normal-price change.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.singleStandardAnnualOfferNormalPrice
                        viewModelSingleStandardAnnualOfferNormalPrice = viewModel.getSingleStandardAnnualOfferNormalPrice();
                    }
                    // A null LiveData here detaches the slot 0 observer, so an absent view model
                    // leaves no stale registration from an earlier instance.
                    updateLiveDataRegistration(0, viewModelSingleStandardAnnualOfferNormalPrice);


                    if (viewModelSingleStandardAnnualOfferNormalPrice != null) {
                        // read viewModel.singleStandardAnnualOfferNormalPrice.getValue()
                        viewModelSingleStandardAnnualOfferNormalPriceGetValue = viewModelSingleStandardAnnualOfferNormalPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.singleStandardAnnualOfferReducedPrice
                        viewModelSingleStandardAnnualOfferReducedPrice = viewModel.getSingleStandardAnnualOfferReducedPrice();
                    }
                    updateLiveDataRegistration(1, viewModelSingleStandardAnnualOfferReducedPrice);


                    if (viewModelSingleStandardAnnualOfferReducedPrice != null) {
                        // read viewModel.singleStandardAnnualOfferReducedPrice.getValue()
                        viewModelSingleStandardAnnualOfferReducedPriceGetValue = viewModelSingleStandardAnnualOfferReducedPrice.getValue();
                    }
            }
            // 0xa4 = 0x80|0x20|0x4. Visibility depends on this one flag alone, so no other value's
            // read is conditioned on it.
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.singleStandardAnnualOfferPresent
                        viewModelSingleStandardAnnualOfferPresent = viewModel.getSingleStandardAnnualOfferPresent();
                    }
                    updateLiveDataRegistration(2, viewModelSingleStandardAnnualOfferPresent);


                    if (viewModelSingleStandardAnnualOfferPresent != null) {
                        // read viewModel.singleStandardAnnualOfferPresent.getValue()
                        viewModelSingleStandardAnnualOfferPresentGetValue = viewModelSingleStandardAnnualOfferPresent.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.singleStandardAnnualOfferPresent.getValue())
                    viewModelSingleStandardAnnualOfferPresentViewN2 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSingleStandardAnnualOfferPresentGetValue);
                // 0x200 records a true flag and 0x100 a false one.
                if((dirtyFlags & 0xa4L) != 0) {
                    if(viewModelSingleStandardAnnualOfferPresentViewN2) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.singleStandardAnnualOfferPerc
                        viewModelSingleStandardAnnualOfferPerc = viewModel.getSingleStandardAnnualOfferPerc();
                    }
                    // The percentage is observed as an Integer in slot 3, so its changes set 0x8.
                    updateLiveDataRegistration(3, viewModelSingleStandardAnnualOfferPerc);


                    if (viewModelSingleStandardAnnualOfferPerc != null) {
                        // read viewModel.singleStandardAnnualOfferPerc.getValue()
                        viewModelSingleStandardAnnualOfferPercGetValue = viewModelSingleStandardAnnualOfferPerc.getValue();
                    }


                    // read (viewModel.singleStandardAnnualOfferPerc.getValue())?.toString()
                    viewModelSingleStandardAnnualOfferPercGetValueViewNString = (viewModelSingleStandardAnnualOfferPercGetValue) != null ? viewModelSingleStandardAnnualOfferPercGetValue.toString() : null;
            }
            // 0xb0 = 0x80|0x20|0x10: only the monthly price, a new view model or a full pass
            // rereads it.
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardMonthlyPrice
                        viewModelStandardMonthlyPrice = viewModel.getStandardMonthlyPrice();
                    }
                    updateLiveDataRegistration(4, viewModelStandardMonthlyPrice);


                    if (viewModelStandardMonthlyPrice != null) {
                        // read viewModel.standardMonthlyPrice.getValue()
                        standardMonthlyPriceGetValue = viewModelStandardMonthlyPrice.getValue();
                    }
            }
        }








        if ((dirtyFlags & 0xa4L) != 0) {

            // A null or false present flag unboxes to false and hides the layout with GONE, so it
            // takes no space.
            this.singleStandardAnnualOfferLayout.setVisibility((viewModelSingleStandardAnnualOfferPresentViewN2) ? View.VISIBLE : View.GONE);
        }
        // Attached only on a full pass, which the constructor triggers; a view-model change does
        // not reattach the listeners.
        if ((dirtyFlags & 0x80L) != 0) {

            this.singleStandardAnnualOfferMonthlyButton.setOnClickListener(mCallback19);
            this.singleStandardAnnualOfferStandardYearlyButton.setOnClickListener(mCallback20);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            // A null monthly price is passed to setText as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singleStandardAnnualOfferMonthlyPrice, standardMonthlyPriceGetValue);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // setSaving receives the string form of the percentage, or null when the percentage
            // LiveData is missing or empty.
            this.singleStandardAnnualOfferStandardYearlyMessage.setSaving(viewModelSingleStandardAnnualOfferPercGetValueViewNString);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // The normal and reduced annual prices refresh independently on their own bits, 0x1
            // and 0x2.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singleStandardAnnualOfferStandardYearlyNormalPrice, viewModelSingleStandardAnnualOfferNormalPriceGetValue);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singleStandardAnnualOfferStandardYearlyReducedPrice, viewModelSingleStandardAnnualOfferReducedPriceGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

            // sourceId 1 is the monthly button and 2 the standard yearly button, as assigned in
            // the constructor.
            switch(sourceId) {
                case 1: {
                    // localize variables for thread safety
                    // uiController != null
                    boolean uiControllerJavaLangObjectNull = false;
                    // uiController
                    com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;


                    // With no controller set, the tap does nothing.
                    uiControllerJavaLangObjectNull = (uiController) != (null);
                    if (uiControllerJavaLangObjectNull) {



                        uiController.onStandardMonthlyOfferClicked();
                    }
                    break;
                }
                case 2: {
                    // localize variables for thread safety
                    // uiController != null
                    boolean uiControllerJavaLangObjectNull = false;
                    // uiController
                    com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;


                    // The same null guard applies to the yearly button.
                    uiControllerJavaLangObjectNull = (uiController) != (null);
                    if (uiControllerJavaLangObjectNull) {



                        uiController.onStandardYearlyOfferClicked();
                    }
                    break;
                }
            }
    }
}
