/*
 * Fills the standard-tab footer from a BarrierFragment controller: two texts, the visibility of
 * the sign-in and subscription-finder controls, and the click handlers for both buttons.
 * setUiController sets bit 0x2 and invalidateAll sets bit 0x4. executeBindings queries the
 * controller when either bit is set, but attaches the click listeners only on 0x4. Clicks come
 * back through _internalCallbackOnClick, which looks up the current controller at click time.
 */
package com.ft.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;

public class IabFooterStandardLayoutBindingImpl extends IabFooterStandardLayoutBinding implements com.ft.news.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider_two, 5);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Each listener carries a source id: 1 for the already-subscribed button and 2 for the
     * subscription finder button; _internalCallbackOnClick switches on that id.
     */
    private final android.view.View.OnClickListener mCallback6;

    public IabFooterStandardLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private IabFooterStandardLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observed local fields, so onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.alreadySubscribedButton.setTag(null);
        this.alreadySubscribedText.setTag(null);
        this.footerStandardTab.setTag(null);
        this.subscriptionFinderButton.setTag(null);
        this.subscriptionFinderText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.ft.news.generated.callback.OnClickListener(this, 2);
        // Both listeners are built before invalidateAll, so they exist before the first binding
        // pass attaches them.
        mCallback6 = new com.ft.news.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setViewModel(@Nullable com.ft.news.presentation.billing.SubscriptionViewModel ViewModel) {
        // Only stores the value: it sets no dirty bit and requests no rebind, and executeBindings
        // does not read it.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setUiController(@Nullable com.ft.news.presentation.billing.BarrierFragment UiController) {
        this.mUiController = UiController;
        synchronized(this) {
            // Bit 0x2 lies inside the 0x6 mask but not 0x4, so a new controller refreshes the
            // texts and visibility without attaching the listeners again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
        int uiControllerSubscriptionFinderVisible = 0;
        java.lang.String uiControllerAlreadySubscribedText = null;
        java.lang.String uiControllerSubscriptionFinderText = null;
        int uiControllerSignInVisible = 0;

        if ((dirtyFlags & 0x6L) != 0) {

                // With a null controller, both texts are set to null and both visibilities stay 0,
                // which equals View.VISIBLE.
                if (uiController != null) {
                    uiControllerAlreadySubscribedText = uiController.alreadySubscribedText();
                    uiControllerSubscriptionFinderText = uiController.subscriptionFinderText();
                    uiControllerSubscriptionFinderVisible = uiController.subscriptionFinderVisible();
                    uiControllerSignInVisible = uiController.signInVisible();
                }
        }
        // Listeners are attached only on the full-rebind bit; because they read mUiController at
        // click time, a controller change needs no new listeners.
        if ((dirtyFlags & 0x4L) != 0) {

            this.alreadySubscribedButton.setOnClickListener(mCallback6);
            this.subscriptionFinderButton.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The already-subscribed button follows signInVisible, while the finder button and its
            // text share subscriptionFinderVisible.
            this.alreadySubscribedButton.setVisibility(uiControllerSignInVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alreadySubscribedText, uiControllerAlreadySubscribedText);
            this.subscriptionFinderButton.setVisibility(uiControllerSubscriptionFinderVisible);
            this.subscriptionFinderText.setVisibility(uiControllerSubscriptionFinderVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subscriptionFinderText, uiControllerSubscriptionFinderText);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: tapping the subscription finder button fires mCallback7 with id 2 and calls
        // onSubscriptionFinderClicked; tapping the already-subscribed button fires id 1 and calls
        // onLoginClicked. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                    com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                    // uiController != null
                    boolean uiControllerJavaLangObjectNull = false;



                    // The controller is read fresh on each click, and a null controller makes the
                    // click do nothing.
                    uiControllerJavaLangObjectNull = (uiController) != (null);
                    if (uiControllerJavaLangObjectNull) {


                        uiController.onSubscriptionFinderClicked();
                    }
                break;
            }
            case 1: {
                    com.ft.news.presentation.billing.BarrierFragment uiController = mUiController;
                    // uiController != null
                    boolean uiControllerJavaLangObjectNull = false;



                    uiControllerJavaLangObjectNull = (uiController) != (null);
                    if (uiControllerJavaLangObjectNull) {


                        uiController.onLoginClicked();
                    }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): uiController
        flag 2 (0x4L): null
    flag mapping end*/
}
