/*
 * Wires the upgrade barrier fragment layout to a view model and a UI controller, and forwards both
 * to three included tab layouts. The constructor maps the inflated tree into a 13-slot array,
 * passes typed views and included bindings to the superclass, and schedules a full pass. Setters
 * and change callbacks OR bits into mDirtyFlags under the instance lock. executeBindings snapshots
 * and clears those bits, pushes values to the included bindings only when their bits are set, then
 * runs each included binding's own pass.
 */
package com.ft.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;

public class FragmentBarrierUpgradeBindingImpl extends FragmentBarrierUpgradeBinding  {

    /**
     * Slot 1 holds one include placed in binding slot 3, and slot 2 holds two includes placed in
     * slots 4 and 5; the size 13 must match the count given to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 6 to 12 so mapBindings can place views that are found by id rather
     * than by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"iab_upgrade__standard_tab__bullet_points_layout"},
            new int[] {3},
            new int[] {R.layout.iab_upgrade__standard_tab__bullet_points_layout});
        sIncludes.setIncludes(2, 
            new String[] {"iab_upgrade__premium_tab__bullet_points_layout", "iab_upgrade__premium_tab__body_layout"},
            new int[] {4, 5},
            new int[] {R.layout.iab_upgrade__premium_tab__bullet_points_layout,
                R.layout.iab_upgrade__premium_tab__body_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.purchaseView, 6);
        sViewsWithIds.put(R.id.status_bar_filler, 7);
        sViewsWithIds.put(R.id.app_bar, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.tabs, 10);
        sViewsWithIds.put(R.id.pager_wrapper, 11);
        sViewsWithIds.put(R.id.pager, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

    public FragmentBarrierUpgradeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns an array indexed by slot; the private
        // constructor reads it by fixed index, so the slots here, in sIncludes and in
        // sViewsWithIds must stay in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentBarrierUpgradeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local field observers, one per included binding, matching local
        // ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (com.ft.news.databinding.IabUpgradePremiumTabBodyLayoutBinding) bindings[5]
            , (com.ft.news.databinding.IabUpgradePremiumTabBulletPointsLayoutBinding) bindings[4]
            , (com.ft.news.databinding.IabUpgradeStandardTabBulletPointsLayoutBinding) bindings[3]
            , (com.ft.news.util.StaticViewPager) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            );
        // Makes this binding the container of each included binding, so their rebind requests are
        // routed through this one.
        setContainedBinding(this.includedIabUpgradePremiumTabBodyLayout);
        setContainedBinding(this.includedIabUpgradePremiumTabBulletPointsLayout);
        setContainedBinding(this.includedIabUpgradeStandardTabBulletPointsLayout);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass pushes viewModel and uiController even while
        // both are null; it also replaces the all-ones starting value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: pending bits are replaced by 0x20, which falls inside
                // both masks tested in executeBindings.
                mDirtyFlags = 0x20L;
        }
        includedIabUpgradeStandardTabBulletPointsLayout.invalidateAll();
        includedIabUpgradePremiumTabBulletPointsLayout.invalidateAll();
        includedIabUpgradePremiumTabBodyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedIabUpgradeStandardTabBulletPointsLayout.hasPendingBindings()) {
            return true;
        }
        if (includedIabUpgradePremiumTabBulletPointsLayout.hasPendingBindings()) {
            return true;
        }
        if (includedIabUpgradePremiumTabBodyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Id 2 goes to setViewModel and id 1 to setUiController; any other id returns false and
     * changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.ft.news.presentation.billing.UpgradeSubscriptionViewModel) variable);
        }
        else if (1 == variableId) {
            setUiController((com.ft.news.presentation.billing.UpgradeBarrierFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.ft.news.presentation.billing.UpgradeSubscriptionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 lies inside the 0x28 mask but not the 0x30 mask, so the next pass pushes
            // only the view model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setUiController(@Nullable com.ft.news.presentation.billing.UpgradeBarrierFragment UiController) {
        this.mUiController = UiController;
        // Bit 0x10 lies only inside the 0x30 mask, so the next pass updates the controller on the
        // premium body layout alone.
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedIabUpgradeStandardTabBulletPointsLayout.setLifecycleOwner(lifecycleOwner);
        includedIabUpgradePremiumTabBulletPointsLayout.setLifecycleOwner(lifecycleOwner);
        includedIabUpgradePremiumTabBodyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1 and 2 are the premium body, premium bullet points and standard bullet
        // points bindings, setting bits 0x1, 0x2 and 0x4.
        switch (localFieldId) {
                case 0 :
                    return onChangeIncludedIabUpgradePremiumTabBodyLayout((com.ft.news.databinding.IabUpgradePremiumTabBodyLayoutBinding) object, fieldId);
                case 1 :
                    return onChangeIncludedIabUpgradePremiumTabBulletPointsLayout((com.ft.news.databinding.IabUpgradePremiumTabBulletPointsLayoutBinding) object, fieldId);
                case 2 :
                    return onChangeIncludedIabUpgradeStandardTabBulletPointsLayout((com.ft.news.databinding.IabUpgradeStandardTabBulletPointsLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludedIabUpgradePremiumTabBodyLayout(com.ft.news.databinding.IabUpgradePremiumTabBodyLayoutBinding IncludedIabUpgradePremiumTabBodyLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeIncludedIabUpgradePremiumTabBulletPointsLayout(com.ft.news.databinding.IabUpgradePremiumTabBulletPointsLayoutBinding IncludedIabUpgradePremiumTabBulletPointsLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeIncludedIabUpgradeStandardTabBulletPointsLayout(com.ft.news.databinding.IabUpgradeStandardTabBulletPointsLayoutBinding IncludedIabUpgradeStandardTabBulletPointsLayout, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so bits set on another thread during
            // this pass stay set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ft.news.presentation.billing.UpgradeSubscriptionViewModel viewModel = mViewModel;
        com.ft.news.presentation.billing.UpgradeBarrierFragment uiController = mUiController;
        // Example: after setViewModel alone, dirtyFlags is 0x8. 0x8 & 0x28 is nonzero, so all
        // three includes get the view model, while 0x8 & 0x30 is zero, so the controller is not
        // reassigned. After invalidateAll (0x20), both blocks run.
        if ((dirtyFlags & 0x28L) != 0) {

            this.includedIabUpgradePremiumTabBodyLayout.setViewModel(viewModel);
            this.includedIabUpgradePremiumTabBulletPointsLayout.setViewModel(viewModel);
            this.includedIabUpgradeStandardTabBulletPointsLayout.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.includedIabUpgradePremiumTabBodyLayout.setUiController(uiController);
        }
        // The included passes run on every execution, so values pushed above are applied before
        // this method returns.
        executeBindingsOn(includedIabUpgradeStandardTabBulletPointsLayout);
        executeBindingsOn(includedIabUpgradePremiumTabBulletPointsLayout);
        executeBindingsOn(includedIabUpgradePremiumTabBodyLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includedIabUpgradePremiumTabBodyLayout
        flag 1 (0x2L): includedIabUpgradePremiumTabBulletPointsLayout
        flag 2 (0x4L): includedIabUpgradeStandardTabBulletPointsLayout
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): uiController
        flag 5 (0x20L): null
    flag mapping end*/
}
