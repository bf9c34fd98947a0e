/*
 * Hides the fourth bullet point and its bullet marker when the view model's
 * keystoneCampaignPresent LiveData holds true, and shows them otherwise. setViewModel and changes
 * to that LiveData set bits in mDirtyFlags. executeBindings reads the LiveData, registers it as
 * observed field 0 so later value changes come back through onFieldChange, and applies one
 * visibility value to both views.
 */
package com.ft.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;

public class IabBulletPointsStandardLayoutBindingImpl extends IabBulletPointsStandardLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids map to slots 3 to 13; slots 0 to 2 are the three views whose tags are cleared in the
     * constructor, giving the 14 slots passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lead, 3);
        sViewsWithIds.put(R.id.point_one_bullet, 4);
        sViewsWithIds.put(R.id.point_one, 5);
        sViewsWithIds.put(R.id.point_two_bullet, 6);
        sViewsWithIds.put(R.id.point_two, 7);
        sViewsWithIds.put(R.id.point_three_bullet, 8);
        sViewsWithIds.put(R.id.point_three, 9);
        sViewsWithIds.put(R.id.point_five_bullet, 10);
        sViewsWithIds.put(R.id.point_five, 11);
        sViewsWithIds.put(R.id.point_six_bullet, 12);
        sViewsWithIds.put(R.id.point_six, 13);
    }

    public IabBulletPointsStandardLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private IabBulletPointsStandardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one local field observer, used for the keystoneCampaignPresent LiveData
        // at local id 0.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.bulletPoints.setTag(null);
        this.pointFour.setTag(null);
        this.pointFourBullet.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-rebind bit; it lies inside the 0x7 mask, so the first pass
                // sets the visibility even with a null view model.
                mDirtyFlags = 0x4L;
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
        // Only id 2 is accepted; any other id returns false and leaves the binding unchanged.
        if (2 == variableId) {
            setViewModel((com.ft.news.presentation.billing.SubscriptionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ft.news.presentation.billing.SubscriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelKeystoneCampaignPresent((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelKeystoneCampaignPresent(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelKeystoneCampaignPresent, int fieldId) {
        // Only field id 0 sets bit 0x1, which lies inside 0x7, so the next pass reads the new
        // LiveData value.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so changes that arrive during this
            // pass stay set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelKeystoneCampaignPresentThenGONEElseVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelKeystoneCampaignPresent = null;
        java.lang.Boolean viewModelKeystoneCampaignPresentGetValue = null;
        com.ft.news.presentation.billing.SubscriptionViewModel viewModel = mViewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelKeystoneCampaignPresent = false;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.keystoneCampaignPresent
                    viewModelKeystoneCampaignPresent = viewModel.getKeystoneCampaignPresent();
                }
                // Runs even when the LiveData is null, so an observer on a previously bound
                // LiveData is released before any new one is attached.
                updateLiveDataRegistration(0, viewModelKeystoneCampaignPresent);


                if (viewModelKeystoneCampaignPresent != null) {
                    // read viewModel.keystoneCampaignPresent.getValue()
                    viewModelKeystoneCampaignPresentGetValue = viewModelKeystoneCampaignPresent.getValue();
                }
            // safeUnbox turns a null view model, a null LiveData or a null value into false.
            // Example: true gives View.GONE for both views, while false or null gives
            // View.VISIBLE.
            androidxDatabindingViewDataBindingSafeUnboxViewModelKeystoneCampaignPresent = androidx.databinding.ViewDataBinding.safeUnbox(viewModelKeystoneCampaignPresentGetValue);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelKeystoneCampaignPresent) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxViewModelKeystoneCampaignPresent ? View.GONE : View.VISIBLE
                viewModelKeystoneCampaignPresentThenGONEElseVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelKeystoneCampaignPresent) ? (View.GONE) : (View.VISIBLE));
        }
        // Uses the same 0x7 mask as above, so the views change only on passes where the visibility
        // was computed.
        if ((dirtyFlags & 0x7L) != 0) {

            this.pointFour.setVisibility(viewModelKeystoneCampaignPresentThenGONEElseVISIBLE);
            this.pointFourBullet.setVisibility(viewModelKeystoneCampaignPresentThenGONEElseVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.keystoneCampaignPresent
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): !viewModel.keystoneCampaignPresent
        flag 4 (0x10L): viewModel.keystoneCampaignPresent
    flag mapping end*/
}
