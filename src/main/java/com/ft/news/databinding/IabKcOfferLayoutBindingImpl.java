/*
 * Binds a subscription offer layout to a SubscriptionViewModel and a BarrierFragment: ten LiveData
 * values fill price and saving texts and control the layout's visibility, and three buttons
 * forward clicks to the fragment. Setters and LiveData change callbacks do not touch views. They
 * set bits in the shared mDirtyFlags long under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits, re-reads only the values whose bits are set,
 * re-registers each LiveData observer in its numbered slot, and writes the results into the views.
 * Clicks come back through _internalCallbackOnClick with source ids 1 to 3 and reach the
 * controller held at click time.
 */
package com.ft.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ft.news.R;

/**
 * Implements the click Listener interface so that the three listener objects built in the
 * constructor can call back into this binding with their numeric source id.
 */
public class IabKcOfferLayoutBindingImpl extends IabKcOfferLayoutBinding implements com.ft.news.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because this layout has no included sub-layouts, so mapBindings has nothing extra
     * to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view resource ids to slots 13 to 28 of the bindings array; slots 0 to 12 hold the views
     * that carry expressions and are located by their layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The highest slot stored here is 28, which is why the public constructor asks mapBindings
        // for an array of 29 entries; adding a view with a higher slot means raising that size
        // too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.standard_kc_offer_header, 13);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_10_layout, 14);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_10_pill_layout, 15);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_10_outer, 16);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_10_message, 17);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_10_divider, 18);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_25_layout, 19);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_25_pill_layout, 20);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_25_outer, 21);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_25_message, 22);
        sViewsWithIds.put(R.id.standard_monthly_kc_offer_25_divider, 23);
        sViewsWithIds.put(R.id.standard_yearly_kc_offer_40_layout, 24);
        sViewsWithIds.put(R.id.standard_yearly_kc_offer_40_pill_layout, 25);
        sViewsWithIds.put(R.id.standard_yearly_kc_offer_40_outer, 26);
        sViewsWithIds.put(R.id.standard_yearly_kc_offer_40, 27);
        sViewsWithIds.put(R.id.standard_yearly_kc_offer_40_message, 28);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * The numbers in the names do not match the source ids: mCallback3 is built with id 1,
     * mCallback4 with id 2 and mCallback5 with id 3, and each id selects a case in
     * _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Public entry point; mapBindings walks the inflated view tree under root and fills an Object
     * array of 29 slots, which the private constructor then casts into typed fields.
     */
    public IabKcOfferLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    /**
     * The argument 10 passed to super is the number of LiveData observer slots this binding uses,
     * matching the ids 0 to 9 given to updateLiveDataRegistration and handled in onFieldChange.
     * The casts must stay in the exact order of the base class constructor's parameters; a slot
     * taken in the wrong position fails with a ClassCastException or binds the wrong view.
     */
    private IabKcOfferLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 10
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.view.View) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.view.View) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            );
        // Kept here rather than in the base class because only this binding writes to it.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Clears the layout tag that was used to locate each of these views during mapping, so the
        // views no longer carry it once bound.
        this.mboundView1.setTag(null);
        this.standardKcOfferLayout.setTag(null);
        this.standardMonthlyKcOffer10Button.setTag(null);
        this.standardMonthlyKcOffer10NormalPrice.setTag(null);
        this.standardMonthlyKcOffer10ReducedPrice.setTag(null);
        this.standardMonthlyKcOffer25Button.setTag(null);
        this.standardMonthlyKcOffer25NormalPrice.setTag(null);
        this.standardMonthlyKcOffer25ReducedPrice.setTag(null);
        this.standardMonthlyKcOffer25SavePerc.setTag(null);
        this.standardYearlyKcOffer40Button.setTag(null);
        this.standardYearlyKcOffer40NormalPrice.setTag(null);
        this.standardYearlyKcOffer40ReducedPrice.setTag(null);
        this.standardYearlyKcOffer40SavePerc.setTag(null);
        // Links the root view to this binding so it can be looked up later from the view.
        setRootTag(root);
        // listeners
        mCallback5 = new com.ft.news.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.ft.news.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.ft.news.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Assigns 0x1000 rather than OR-ing it in; any other pending bits are dropped, but nothing is
     * lost because every mask tested in executeBindings includes 0x1000, for example 0x1000 &
     * 0x1401 is non-zero, so every value is re-read and every view rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flags are checked, since the layout has no child bindings whose
     * pending state would matter.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable ids 2 and 1 are the numeric constants for viewModel and uiController; any other id
     * returns false so a caller can tell the variable does not belong to this layout. A value of
     * the wrong type fails with a ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2: viewModel, 1: uiController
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
     * The field is assigned before the lock, then bit 0x400 is set. That bit is part of all ten
     * value masks (0x1401 through 0x1600), so a new view model, including null, makes the next
     * pass re-read every LiveData and move every observer to the new objects.
     */
    @Override
    public void setViewModel(@Nullable com.ft.news.presentation.billing.SubscriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        // The rebind is requested rather than run directly, so several setter calls in a row
        // collapse into one executeBindings pass.
        super.requestRebind();
    }
    /**
     * Bit 0x800 appears in no mask in executeBindings, so a new controller changes no view; it
     * takes effect on the next click, when _internalCallbackOnClick reads mUiController.
     */
    @Override
    public void setUiController(@Nullable com.ft.news.presentation.billing.BarrierFragment UiController) {
        this.mUiController = UiController;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration, and slot n sets dirty
     * bit 1 shifted left by n; for example slot 6, the yearly saving percentage, sets 0x40. An
     * unknown slot returns false and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelKeystoneCampaignPresent((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelStandardYearlyKeystoneCampaignOffer40NormalPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelStandardYearlyKeystoneCampaignOffer40Perc((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelStandardMonthlyKeystoneCampaignOffer10Perc((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelStandardMonthlyKeystoneCampaignOffer25Perc((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData reports a change with fieldId 0; returning true tells the caller to request a
     * rebind, which will rewrite only the monthly 10 reduced price view, whose mask 0x1401
     * includes bit 0x1.
     */
    private boolean onChangeViewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the 0x1402 block, which recomputes the whole offer layout's visibility.
     */
    private boolean onChangeViewModelKeystoneCampaignPresent(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelKeystoneCampaignPresent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardYearlyKeystoneCampaignOffer40NormalPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardYearlyKeystoneCampaignOffer40NormalPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 feeds the 0x1440 block, which rebuilds the yearly "SAVE n%" text.
     */
    private boolean onChangeViewModelStandardYearlyKeystoneCampaignOffer40Perc(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStandardYearlyKeystoneCampaignOffer40Perc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardMonthlyKeystoneCampaignOffer10Perc(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStandardMonthlyKeystoneCampaignOffer10Perc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardMonthlyKeystoneCampaignOffer25Perc(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelStandardMonthlyKeystoneCampaignOffer25Perc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and reset inside one lock, so a change that arrives while this method
     * runs sets fresh bits and causes another pass instead of being cleared unseen. Each local
     * starts as null, false or 0, which is the value written to the view when the view model or
     * its LiveData is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelKeystoneCampaignPresent = null;
        java.lang.Boolean viewModelKeystoneCampaignPresentGetValue = null;
        boolean viewModelKeystoneCampaignPresentGetValueZZ = false;
        java.lang.String viewModelStandardYearlyKeystoneCampaignOffer40Perc = null;
        java.lang.Integer viewModelStandardMonthlyKeystoneCampaignOffer10Perc = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardYearlyKeystoneCampaignOffer40NormalPrice = null;
        java.lang.String viewModelStandardMonthlyKeystoneCampaignOffer10Perc1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice = null;
        java.lang.String viewModelStandardMonthlyKeystoneCampaignOffer25NormalPriceGetValue = null;
        java.lang.Integer viewModelStandardMonthlyKeystoneCampaignOffer25Perc = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStandardYearlyKeystoneCampaignOffer40Perc1 = null;
        com.ft.news.presentation.billing.SubscriptionViewModel viewModel = mViewModel;
        java.lang.String viewModelStandardYearlyKeystoneCampaignOffer40NormalPriceGetValue = null;
        java.lang.String viewModelStandardMonthlyKeystoneCampaignOffer25PercGetValue = null;
        com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
        java.lang.Integer viewModelStandardYearlyKeystoneCampaignOffer40Perc2 = null;
        java.lang.String viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice = null;
        java.lang.String viewModelStandardMonthlyKeystoneCampaignOffer10NormalPriceGetValue = null;
        java.lang.String viewModelStandardYearlyKeystoneCampaignOffer40ReducedPriceGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStandardMonthlyKeystoneCampaignOffer10Perc2 = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelStandardMonthlyKeystoneCampaignOffer25Perc2 = null;
        int viewModelKeystoneCampaignPresentViewVISIBLEViewGONE = 0;
        java.lang.String viewModelStandardMonthlyKeystoneCampaignOffer25PercGetValueZZZZ = null;

        // 0x1fff covers bits 0 to 12, all ten LiveData bits plus viewModel, uiController and the
        // full-rebind bit, so this guard skips every read when no relevant bit is set.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // Mask 0x1401 combines this value's own bit 0x1, the viewModel bit 0x400 and the
            // full-rebind bit 0x1000; the other value blocks follow the same pattern with their
            // own bit.
            if ((dirtyFlags & 0x1401L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer10ReducedPrice()
                        viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice = viewModel.getStandardMonthlyKeystoneCampaignOffer10ReducedPrice();
                    }
                    // Called even when the LiveData is null, so when the view model is cleared or
                    // replaced the observer in slot 0 is moved off the old object rather than left
                    // listening to it.
                    updateLiveDataRegistration(0, viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice);


                    if (viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer10ReducedPrice().getValue()
                        viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPriceGetValue = viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPrice.getValue();
                    }
            }
            // Runs when the presence LiveData, the view model or everything is dirty, and decides
            // whether the offer layout is shown at all.
            if ((dirtyFlags & 0x1402L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getKeystoneCampaignPresent()
                        viewModelKeystoneCampaignPresent = viewModel.getKeystoneCampaignPresent();
                    }
                    updateLiveDataRegistration(1, viewModelKeystoneCampaignPresent);


                    if (viewModelKeystoneCampaignPresent != null) {
                        // read viewModel.getKeystoneCampaignPresent().getValue()
                        viewModelKeystoneCampaignPresentGetValue = viewModelKeystoneCampaignPresent.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getKeystoneCampaignPresent().getValue())
                    viewModelKeystoneCampaignPresentGetValueZZ = androidx.databinding.ViewDataBinding.safeUnbox(viewModelKeystoneCampaignPresentGetValue);
                // These extra bits are written only to the local copy, never to mDirtyFlags.
                if((dirtyFlags & 0x1402L) != 0) {
                    if(viewModelKeystoneCampaignPresentGetValueZZ) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getKeystoneCampaignPresent().getValue()) ? View.VISIBLE : View.GONE
                    viewModelKeystoneCampaignPresentViewVISIBLEViewGONE = ((viewModelKeystoneCampaignPresentGetValueZZ) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Yearly 40 reduced price: the string is passed to its text view as it stands, and a
            // null value clears that view's text.
            if ((dirtyFlags & 0x1404L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardYearlyKeystoneCampaignOffer40ReducedPrice()
                        viewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice = viewModel.getStandardYearlyKeystoneCampaignOffer40ReducedPrice();
                    }
                    updateLiveDataRegistration(2, viewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice);


                    if (viewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice != null) {
                        // read viewModel.getStandardYearlyKeystoneCampaignOffer40ReducedPrice().getValue()
                        viewModelStandardYearlyKeystoneCampaignOffer40ReducedPriceGetValue = viewModelStandardYearlyKeystoneCampaignOffer40ReducedPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0x1408L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer25ReducedPrice()
                        viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice = viewModel.getStandardMonthlyKeystoneCampaignOffer25ReducedPrice();
                    }
                    updateLiveDataRegistration(3, viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice);


                    if (viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer25ReducedPrice().getValue()
                        viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPriceGetValue = viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPrice.getValue();
                    }
            }
            // Yearly 40 normal price, read the same way as the reduced prices and written
            // unchanged to its own text view.
            if ((dirtyFlags & 0x1410L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardYearlyKeystoneCampaignOffer40NormalPrice()
                        viewModelStandardYearlyKeystoneCampaignOffer40NormalPrice = viewModel.getStandardYearlyKeystoneCampaignOffer40NormalPrice();
                    }
                    updateLiveDataRegistration(4, viewModelStandardYearlyKeystoneCampaignOffer40NormalPrice);


                    if (viewModelStandardYearlyKeystoneCampaignOffer40NormalPrice != null) {
                        // read viewModel.getStandardYearlyKeystoneCampaignOffer40NormalPrice().getValue()
                        viewModelStandardYearlyKeystoneCampaignOffer40NormalPriceGetValue = viewModelStandardYearlyKeystoneCampaignOffer40NormalPrice.getValue();
                    }
            }
            if ((dirtyFlags & 0x1420L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer25NormalPrice()
                        viewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice = viewModel.getStandardMonthlyKeystoneCampaignOffer25NormalPrice();
                    }
                    updateLiveDataRegistration(5, viewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice);


                    if (viewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer25NormalPrice().getValue()
                        viewModelStandardMonthlyKeystoneCampaignOffer25NormalPriceGetValue = viewModelStandardMonthlyKeystoneCampaignOffer25NormalPrice.getValue();
                    }
            }
            // The Integer is joined into text by string concatenation, so a value of 40 gives
            // "SAVE 40%", while a null value gives "SAVE null%".
            if ((dirtyFlags & 0x1440L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardYearlyKeystoneCampaignOffer40Perc()
                        viewModelStandardYearlyKeystoneCampaignOffer40Perc1 = viewModel.getStandardYearlyKeystoneCampaignOffer40Perc();
                    }
                    updateLiveDataRegistration(6, viewModelStandardYearlyKeystoneCampaignOffer40Perc1);


                    if (viewModelStandardYearlyKeystoneCampaignOffer40Perc1 != null) {
                        // read viewModel.getStandardYearlyKeystoneCampaignOffer40Perc().getValue()
                        viewModelStandardYearlyKeystoneCampaignOffer40Perc2 = viewModelStandardYearlyKeystoneCampaignOffer40Perc1.getValue();
                    }


                    // read ("SAVE ") + (viewModel.getStandardYearlyKeystoneCampaignOffer40Perc().getValue())
                    viewModelStandardYearlyKeystoneCampaignOffer40Perc = ("SAVE ") + (viewModelStandardYearlyKeystoneCampaignOffer40Perc2);


                    // read (("SAVE ") + (viewModel.getStandardYearlyKeystoneCampaignOffer40Perc().getValue())) + ("%")
                    viewModelStandardYearlyKeystoneCampaignOffer40Perc = (viewModelStandardYearlyKeystoneCampaignOffer40Perc) + ("%");
            }
            // Same text pattern for the monthly 10 percentage; its result goes to mboundView1, the
            // view with no id field.
            if ((dirtyFlags & 0x1480L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer10Perc()
                        viewModelStandardMonthlyKeystoneCampaignOffer10Perc2 = viewModel.getStandardMonthlyKeystoneCampaignOffer10Perc();
                    }
                    updateLiveDataRegistration(7, viewModelStandardMonthlyKeystoneCampaignOffer10Perc2);


                    if (viewModelStandardMonthlyKeystoneCampaignOffer10Perc2 != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer10Perc().getValue()
                        viewModelStandardMonthlyKeystoneCampaignOffer10Perc = viewModelStandardMonthlyKeystoneCampaignOffer10Perc2.getValue();
                    }


                    // read ("SAVE ") + (viewModel.getStandardMonthlyKeystoneCampaignOffer10Perc().getValue())
                    viewModelStandardMonthlyKeystoneCampaignOffer10Perc1 = ("SAVE ") + (viewModelStandardMonthlyKeystoneCampaignOffer10Perc);


                    // read (("SAVE ") + (viewModel.getStandardMonthlyKeystoneCampaignOffer10Perc().getValue())) + ("%")
                    viewModelStandardMonthlyKeystoneCampaignOffer10Perc1 = (viewModelStandardMonthlyKeystoneCampaignOffer10Perc1) + ("%");
            }
            // Monthly 25 percentage, built as "SAVE n%" into its own pair of locals and written to
            // the monthly 25 saving text view.
            if ((dirtyFlags & 0x1500L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer25Perc()
                        viewModelStandardMonthlyKeystoneCampaignOffer25Perc2 = viewModel.getStandardMonthlyKeystoneCampaignOffer25Perc();
                    }
                    updateLiveDataRegistration(8, viewModelStandardMonthlyKeystoneCampaignOffer25Perc2);


                    if (viewModelStandardMonthlyKeystoneCampaignOffer25Perc2 != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer25Perc().getValue()
                        viewModelStandardMonthlyKeystoneCampaignOffer25Perc = viewModelStandardMonthlyKeystoneCampaignOffer25Perc2.getValue();
                    }


                    // read ("SAVE ") + (viewModel.getStandardMonthlyKeystoneCampaignOffer25Perc().getValue())
                    viewModelStandardMonthlyKeystoneCampaignOffer25PercGetValue = ("SAVE ") + (viewModelStandardMonthlyKeystoneCampaignOffer25Perc);


                    // read (("SAVE ") + (viewModel.getStandardMonthlyKeystoneCampaignOffer25Perc().getValue())) + ("%")
                    viewModelStandardMonthlyKeystoneCampaignOffer25PercGetValueZZZZ = (viewModelStandardMonthlyKeystoneCampaignOffer25PercGetValue) + ("%");
            }
            // Mask 0x1600 is bit 0x200 for this value plus 0x400 and 0x1000, the last value block
            // before the views are written.
            if ((dirtyFlags & 0x1600L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer10NormalPrice()
                        viewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice = viewModel.getStandardMonthlyKeystoneCampaignOffer10NormalPrice();
                    }
                    updateLiveDataRegistration(9, viewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice);


                    if (viewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice != null) {
                        // read viewModel.getStandardMonthlyKeystoneCampaignOffer10NormalPrice().getValue()
                        viewModelStandardMonthlyKeystoneCampaignOffer10NormalPriceGetValue = viewModelStandardMonthlyKeystoneCampaignOffer10NormalPrice.getValue();
                    }
            }
        }

        // From here the computed values are pushed into views, each guarded by the same mask that
        // produced its value, so a view is only touched when its source, the view model or
        // everything changed. TextViewBindingAdapter.setText leaves a view alone when the new text
        // equals the current one.
        if ((dirtyFlags & 0x1480L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelStandardMonthlyKeystoneCampaignOffer10Perc1);
        }
        if ((dirtyFlags & 0x1402L) != 0) {
            this.standardKcOfferLayout.setVisibility(viewModelKeystoneCampaignPresentViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full rebind. They do not need re-attaching when the
        // controller changes, because each listener goes through _internalCallbackOnClick, which
        // reads mUiController at click time.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.standardMonthlyKcOffer10Button.setOnClickListener(mCallback3);
            this.standardMonthlyKcOffer25Button.setOnClickListener(mCallback4);
            this.standardYearlyKcOffer40Button.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x1600L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardMonthlyKcOffer10NormalPrice, viewModelStandardMonthlyKeystoneCampaignOffer10NormalPriceGetValue);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardMonthlyKcOffer10ReducedPrice, viewModelStandardMonthlyKeystoneCampaignOffer10ReducedPriceGetValue);
        }
        if ((dirtyFlags & 0x1420L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardMonthlyKcOffer25NormalPrice, viewModelStandardMonthlyKeystoneCampaignOffer25NormalPriceGetValue);
        }
        if ((dirtyFlags & 0x1408L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardMonthlyKcOffer25ReducedPrice, viewModelStandardMonthlyKeystoneCampaignOffer25ReducedPriceGetValue);
        }
        if ((dirtyFlags & 0x1500L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardMonthlyKcOffer25SavePerc, viewModelStandardMonthlyKeystoneCampaignOffer25PercGetValueZZZZ);
        }
        if ((dirtyFlags & 0x1410L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardYearlyKcOffer40NormalPrice, viewModelStandardYearlyKeystoneCampaignOffer40NormalPriceGetValue);
        }
        if ((dirtyFlags & 0x1404L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardYearlyKcOffer40ReducedPrice, viewModelStandardYearlyKeystoneCampaignOffer40ReducedPriceGetValue);
        }
        if ((dirtyFlags & 0x1440L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.standardYearlyKcOffer40SavePerc, viewModelStandardYearlyKeystoneCampaignOffer40Perc);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;
                // uiController
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                // A click made while no controller is set is ignored rather than failing.
                if (uiControllerJavaLangObjectNull) {



                    uiController.onStandardMonthlyKC10OfferClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;
                // uiController
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {



                    uiController.onStandardMonthlyKC25OfferClicked();
                }
                break;
            }
            // The yearly button calls onStandardYearlyKCOfferClicked, a name with no offer number,
            // unlike the two monthly handlers.
            case 3: {
                // localize variables for thread safety
                // uiController
                com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                // uiController != null
                boolean uiControllerJavaLangObjectNull = false;



                uiControllerJavaLangObjectNull = (uiController) != (null);
                if (uiControllerJavaLangObjectNull) {



                    uiController.onStandardYearlyKCOfferClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.standardMonthlyKeystoneCampaignOffer10ReducedPrice
        flag 1 (0x2L): viewModel.keystoneCampaignPresent
        flag 2 (0x4L): viewModel.standardYearlyKeystoneCampaignOffer40ReducedPrice
        flag 3 (0x8L): viewModel.standardMonthlyKeystoneCampaignOffer25ReducedPrice
        flag 4 (0x10L): viewModel.standardYearlyKeystoneCampaignOffer40NormalPrice
        flag 5 (0x20L): viewModel.standardMonthlyKeystoneCampaignOffer25NormalPrice
        flag 6 (0x40L): viewModel.standardYearlyKeystoneCampaignOffer40Perc
        flag 7 (0x80L): viewModel.standardMonthlyKeystoneCampaignOffer10Perc
        flag 8 (0x100L): viewModel.standardMonthlyKeystoneCampaignOffer25Perc
        flag 9 (0x200L): viewModel.standardMonthlyKeystoneCampaignOffer10NormalPrice
        flag 10 (0x400L): viewModel
        flag 11 (0x800L): uiController
        flag 12 (0x1000L): null
        flag 13 (0x2000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getKeystoneCampaignPresent().getValue()) ? View.VISIBLE : View.GONE
        flag 14 (0x4000L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.getKeystoneCampaignPresent().getValue()) ? View.VISIBLE : View.GONE
    flag mapping end*/
}
