/*
 * Keeps the H2 offer views in step with the two variables by holding a bit set of pending changes
 * and refreshing only the affected views. A flag is set by a new view model, a new UI controller,
 * a full invalidation, or a change in any of the five LiveData values the view model exposes, and
 * each of these requests a rebind. executeBindings then takes and clears the flags, reads the
 * LiveData values it needs, registers for their updates, and writes text, visibility and the
 * saving figure. The two buttons send clicks through numbered OnClickListener callbacks into
 * _internalCallbackOnClick, which calls the current BarrierFragment.
 */
package com.ft.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;

public class IabH2OfferLayoutBindingImpl extends IabH2OfferLayoutBinding implements com.ft.news.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has no include entries to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The six views that carry no bound value are found by id and put in slots 7 to 12 of the
        // bindings array; the seven views that are written during binding take slots 0 to 6.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.standard_monthly_h2_divider, 7);
        sViewsWithIds.put(R.id.standard_yearly_h2_offer_layout, 8);
        sViewsWithIds.put(R.id.standard_yearly_h2_offer_pill_layout, 9);
        sViewsWithIds.put(R.id.standard_yearly_h2_offer_save_perc2, 10);
        sViewsWithIds.put(R.id.standard_yearly_h2_offer_outer, 11);
        sViewsWithIds.put(R.id.standard_yearly_h2_offer, 12);
    }
    /**
     * Click listener for the yearly offer button, with source id 2; it is built once in the
     * constructor and attached during the full-invalidation pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    /**
     * Click listener for the monthly button, with source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    public IabH2OfferLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the size of the bindings array, one slot for each view index from 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private IabH2OfferLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData fields watched, matching local field ids 0 to 4 in
        // onFieldChange; the casts fix which array slot becomes which field, and slots 7 to 12
        // must agree with sViewsWithIds.
        super(bindingComponent, root, 5
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.view.View) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (com.ft.news.presentation.billing.ExpiryDateTextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        // The seven bound views have their tags cleared, and setRootTag records this binding on
        // the root view.
        this.standardMonthlyH2Button.setTag(null);
        this.standardMonthlyH2Layout.setTag(null);
        this.standardMonthlyH2Price.setTag(null);
        this.standardYearlyH2OfferButton.setTag(null);
        this.standardYearlyH2OfferMessage.setTag(null);
        this.standardYearlyH2OfferNormalPrice.setTag(null);
        this.standardYearlyH2OfferReducedPrice.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.ft.news.generated.callback.OnClickListener(this, 2);
        // The number given to each listener is the sourceId that _internalCallbackOnClick switches
        // on: 2 for the yearly button above, 1 for this monthly one.
        mCallback16 = new com.ft.news.generated.callback.OnClickListener(this, 1);
        // The first pass is scheduled only after both listeners exist, because the 0x80 flag it
        // sets is what attaches them to the buttons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x80 outright drops other pending flags without loss, since every mask
                // tested in executeBindings contains 0x80, so the next pass rereads all values and
                // reattaches the listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable id 2 is the view model and 1 the UI controller; any other id changes nothing
        // and returns false.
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

    public void setViewModel(@Nullable com.ft.news.presentation.billing.SubscriptionViewModel ViewModel) {
        // 0x20 is in every LiveData mask, so a new view model, or null, makes the next pass reread
        // and re-register all five LiveData values; notifyPropertyChanged(2) tells observers of
        // this binding about the change.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setUiController(@Nullable com.ft.news.presentation.billing.BarrierFragment UiController) {
        // 0x40 is in no mask that executeBindings tests, because the click handlers read
        // mUiController when a click arrives, so a new controller needs no view update.
        this.mUiController = UiController;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // reduced price, 1 normal price, 2 saving percentage, 3 offer-present flag, 4 monthly
        // price; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStandardYearlyH2OfferReducedPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelStandardYearlyH2OfferNormalPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelStandardYearlyH2OfferPerc((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelH2OfferPresent((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelStandardMonthlyPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelStandardYearlyH2OfferReducedPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardYearlyH2OfferReducedPrice, int fieldId) {
        // Only fieldId 0 sets flag 0x1 and returns true; any other field id leaves the flags
        // unchanged and returns false. The four methods below follow the same pattern with flags
        // 0x2 to 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardYearlyH2OfferNormalPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardYearlyH2OfferNormalPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardYearlyH2OfferPerc(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStandardYearlyH2OfferPerc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelH2OfferPresent(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelH2OfferPresent, int fieldId) {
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
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are being written sets fresh flags for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ft.news.presentation.billing.SubscriptionViewModel viewModel = mViewModel;
        com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
        java.lang.String viewModelStandardYearlyH2OfferReducedPriceGetValue = null;
        java.lang.Integer viewModelStandardYearlyH2OfferPercGetValue = null;
        java.lang.String viewModelStandardYearlyH2OfferPercGetValueToString = null;
        java.lang.String viewModelStandardYearlyH2OfferNormalPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardYearlyH2OfferReducedPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelH2OfferPresent = null;
        int viewModelH2OfferPresentViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardYearlyH2OfferNormalPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStandardYearlyH2OfferPerc = null;
        boolean viewModelH2OfferPresentGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyPrice = null;
        java.lang.String viewModelStandardMonthlyPriceGetValue = null;

        // 0xbf covers every flag from 0x1 to 0x80 except 0x40, so a pass caused only by a new UI
        // controller skips all LiveData reads.
        if ((dirtyFlags & 0xbfL) != 0) {


            // 0xa1 means full invalidation, a new view model or a reduced-price change; with a
            // null view model the LiveData stays null and the text is set to null.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardYearlyH2OfferReducedPrice
                        viewModelStandardYearlyH2OfferReducedPrice = viewModel.getStandardYearlyH2OfferReducedPrice();
                    }
                    // Registering under slot 0 makes later changes to this LiveData reach
                    // onFieldChange with localFieldId 0; this call runs even when the LiveData is
                    // null.
                    updateLiveDataRegistration(0, viewModelStandardYearlyH2OfferReducedPrice);


                    if (viewModelStandardYearlyH2OfferReducedPrice != null) {
                        // read viewModel.standardYearlyH2OfferReducedPrice.getValue()
                        viewModelStandardYearlyH2OfferReducedPriceGetValue = viewModelStandardYearlyH2OfferReducedPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardYearlyH2OfferNormalPrice
                        viewModelStandardYearlyH2OfferNormalPrice = viewModel.getStandardYearlyH2OfferNormalPrice();
                    }
                    updateLiveDataRegistration(1, viewModelStandardYearlyH2OfferNormalPrice);


                    if (viewModelStandardYearlyH2OfferNormalPrice != null) {
                        // read viewModel.standardYearlyH2OfferNormalPrice.getValue()
                        viewModelStandardYearlyH2OfferNormalPriceGetValue = viewModelStandardYearlyH2OfferNormalPrice.getValue();
                    }
            }
            // For the saving figure, an Integer of 25 becomes the string "25" before it reaches
            // setSaving; a null Integer or a missing LiveData passes null.
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardYearlyH2OfferPerc
                        viewModelStandardYearlyH2OfferPerc = viewModel.getStandardYearlyH2OfferPerc();
                    }
                    updateLiveDataRegistration(2, viewModelStandardYearlyH2OfferPerc);


                    if (viewModelStandardYearlyH2OfferPerc != null) {
                        // read viewModel.standardYearlyH2OfferPerc.getValue()
                        viewModelStandardYearlyH2OfferPercGetValue = viewModelStandardYearlyH2OfferPerc.getValue();
                    }


                    if (viewModelStandardYearlyH2OfferPercGetValue != null) {
                        // read viewModel.standardYearlyH2OfferPerc.getValue().toString()
                        viewModelStandardYearlyH2OfferPercGetValueToString = viewModelStandardYearlyH2OfferPercGetValue.toString();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.h2OfferPresent
                        viewModelH2OfferPresent = viewModel.getH2OfferPresent();
                    }
                    updateLiveDataRegistration(3, viewModelH2OfferPresent);


                    if (viewModelH2OfferPresent != null) {
                        // read viewModel.h2OfferPresent.getValue()
                        viewModelH2OfferPresentGetValue = ViewDataBinding.safeUnbox(viewModelH2OfferPresent.getValue());
                    }
                if((dirtyFlags & 0xa8L) != 0) {
                    if(viewModelH2OfferPresentGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.h2OfferPresent.getValue() ? View.VISIBLE : View.GONE
                    viewModelH2OfferPresentViewVISIBLEViewGONE = ((viewModelH2OfferPresentGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0xb0 means full invalidation, a new view model or a monthly price change.
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.standardMonthlyPrice
                        viewModelStandardMonthlyPrice = viewModel.getStandardMonthlyPrice();
                    }
                    updateLiveDataRegistration(4, viewModelStandardMonthlyPrice);


                    if (viewModelStandardMonthlyPrice != null) {
                        // read viewModel.standardMonthlyPrice.getValue()
                        viewModelStandardMonthlyPriceGetValue = viewModelStandardMonthlyPrice.getValue();
                    }
            }
        }
        // Listeners are attached only during the full-invalidation pass; later passes keep them,
        // because they look up the controller at click time.
        if ((dirtyFlags & 0x80L) != 0) {

            this.standardMonthlyH2Button.setOnClickListener(mCallback16);
            this.standardYearlyH2OfferButton.setOnClickListener(mCallback17);
        }
        // Each view write below tests the same mask as the read above it, so a view changes only
        // when its own value, the view model or a full invalidation is flagged.
        if ((dirtyFlags & 0xa8L) != 0) {

            this.standardMonthlyH2Layout.setVisibility(viewModelH2OfferPresentViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardMonthlyH2Price, viewModelStandardMonthlyPriceGetValue);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            this.standardYearlyH2OfferMessage.setSaving(viewModelStandardYearlyH2OfferPercGetValueToString);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardYearlyH2OfferNormalPrice, viewModelStandardYearlyH2OfferNormalPriceGetValue);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardYearlyH2OfferReducedPrice, viewModelStandardYearlyH2OfferReducedPriceGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each OnClickListener in the constructor: 1 passes the
        // monthly click and 2 the yearly click to the current controller. A null controller makes
        // the click do nothing, and an unknown id is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onStandardMonthlyH2OfferClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {


                    uiController.onStandardYearlyH2OfferClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.standardYearlyH2OfferReducedPrice
        flag 1 (0x2L): viewModel.standardYearlyH2OfferNormalPrice
        flag 2 (0x4L): viewModel.standardYearlyH2OfferPerc
        flag 3 (0x8L): viewModel.h2OfferPresent
        flag 4 (0x10L): viewModel.standardMonthlyPrice
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): uiController
        flag 7 (0x80L): invalidate all
        flag 8 (0x100L): viewModel.h2OfferPresent ? View.VISIBLE : View.GONE
        flag 9 (0x200L): viewModel.h2OfferPresent ? View.VISIBLE : View.GONE
    flag mapping end*/
}
