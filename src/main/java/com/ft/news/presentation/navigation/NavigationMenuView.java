package com.ft.news.presentation.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;

import com.ft.news.R;
import com.ft.news.presentation.main.EventBusFactory;

/**
 * A {@link android.view.ViewGroup} that can be used to show a menu that can contain groups and child items.
 * <p>
 * Listen for click events with {@link OnMenuItemClickedListener}
 * </p>
 * <p>
 * An xml menu resource can be provided and inflated via {@code nmv_menu}.
 * </p>
 * 
 * @attr ref com.ft.news.R.styleable#com_ft_news_navigation_NavigationMenuView_nmv_menu_items_background
 * @attr ref com.ft.news.R.styleable#com_ft_news_navigation_NavigationMenuView_nmv_menu
 * @attr ref com.ft.news.R.styleable#com_ft_news_navigation_NavigationMenuView_nmv_title_color
 * 
 */
public class NavigationMenuView extends FrameLayout {

    public interface OnMenuItemClickedListener {

        /**
         * Called when the menu item is clicked.
         * 
         * @param item the {@link MenuItem} that was clicked
         * @return <code>true</code> if the click was handled
         */
        public boolean onMenuItemClicked(MenuItem item);
    }

    @Nullable
    private OnMenuItemClickedListener mOnMenuItemClickedListener;

    private final Menu mMenu;
    private final NavigationMenuViewListAdapter mListAdapter;

    /**
     * Constructor.
     * 
     * @param context the context
     */
    public NavigationMenuView(final Context context) {
        this(context, null, 0);
    }

    /**
     * Constructor.
     * 
     * @param context the context
     * @param attrs the attributes
     * @param defStyle the default style attribute
     */
    public NavigationMenuView(final Context context, @Nullable final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The PopupMenu is never shown. It only supplies an empty Menu and a MenuInflater that
        // belong together, so a null anchor is enough.
        final PopupMenu popupMenu = new PopupMenu(context, null);
        mMenu = popupMenu.getMenu();
        // The inflater comes from the same popup as mMenu, so inflateMenu adds items to the menu
        // this view displays.
        mMenuInflater = popupMenu.getMenuInflater();

        // Inflate list view into this layout and disable divider lines
        ExpandableListView list = new NestableExpandableListView(context);
        list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        list.setDividerHeight(0);
        list.setGroupIndicator(null);
        // Converts 8dp to pixels for the current screen density, e.g. 16 px at density 2.0. It is
        // applied as top and bottom padding.
        int playSpacing = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        list.setPadding(0, playSpacing, 0, playSpacing);
        addView(list);

        // The line colour is white with alpha 0x44, so whatever is behind it shows through.
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#44ffffff"));
        View view = new View(context);
        view.setBackground(drawable);

        // Add a one pixel line at the bottom of this layout
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.gravity = Gravity.BOTTOM;
        addView(view, params);

        mListAdapter = new NavigationMenuViewListAdapter(context);
        list.setAdapter(mListAdapter);

        // For children, a disabled item returns true so the click stops here. A checkable item is
        // toggled before the listener runs, so the listener sees the new checked state.
        list.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Utility.ensureOnUiThread();

            // Item at the clicked position
            MenuItem item = (MenuItem)mListAdapter.getChild(groupPosition, childPosition);
            boolean itemIsEnabled = item.isEnabled();
            if (itemIsEnabled) {
                if (item.isCheckable()) {
                    // Toggle the checked state of the menu item
                    item.setChecked(!item.isChecked());
                    invalidateMenu();
                }
                if (null != mOnMenuItemClickedListener) {
                    invalidateMenu();
                    return mOnMenuItemClickedListener.onMenuItemClicked(item);
                }
                // With no listener, returning false leaves the click to the list's default
                // handling.
                return false;
            } else {
                // Consume the click and stop any further touch event handling if item isn't enabled
                return true;
            }
        });

        // Groups follow the same enabled and checkable rules as children. A group that has a
        // submenu is never passed to the listener, and returning false lets the list expand or
        // collapse it.
        list.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            Utility.ensureOnUiThread();

            // Item at the clicked position
            MenuItem item = (MenuItem)mListAdapter.getGroup(groupPosition);
            boolean itemIsEnabled = item.isEnabled();
            if (itemIsEnabled) {
                if (item.isCheckable()) {
                    // Toggle the checked state of the menu item
                    item.setChecked(!item.isChecked());
                    invalidateMenu();
                }
                if (null != mOnMenuItemClickedListener) {
                    boolean consume = !item.hasSubMenu();
                    if (consume) {
                        return mOnMenuItemClickedListener.onMenuItemClicked(item);
                    }
                }
                return false;
            } else {
                // Consume the click and stop any further touch event handling if item isn't enabled
                return true;
            }
        });

        // Attributes are resolved from the XML, then defStyle, then R.style.NavigationMenuView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.com_ft_news_navigation_NavigationMenuView,
                                                               defStyle, R.style.NavigationMenuView);

        // Check nmv_menu is actually present in the view in case menu is set programmatically
        if (typedArray.hasValue(R.styleable.com_ft_news_navigation_NavigationMenuView_nmv_menu)) {
            // The 0 default is never used, because hasValue was checked first.
            int menuResource = typedArray.getResourceId(R.styleable.com_ft_news_navigation_NavigationMenuView_nmv_menu, 0);
            inflateMenu(menuResource);
        }

        if (typedArray.hasValue(R.styleable.com_ft_news_navigation_NavigationMenuView_nmv_title_color)) {
            @Nullable
            ColorStateList colorStateList =
                typedArray.getColorStateList(R.styleable.com_ft_news_navigation_NavigationMenuView_nmv_title_color);
            mListAdapter.setTitleTextColors(colorStateList);
        }

        if (typedArray.hasValue(R.styleable.com_ft_news_navigation_NavigationMenuView_nmv_menu_items_background)) {
            @Nullable
            Drawable drawablebg = typedArray.getDrawable(R.styleable.com_ft_news_navigation_NavigationMenuView_nmv_menu_items_background);
            mListAdapter.setMenuItemBackground(drawablebg);
        }

        // Recycled only after every attribute has been read; the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();
    }

    public NavigationMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean mListAdapterUnregistered;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter registered on the bus when it was built; after a detach it registers again.
        if (mListAdapterUnregistered) {
            EventBusFactory.getInstance().register(mListAdapter);
            mListAdapterUnregistered = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Else the process-wide bus keeps the adapter, and with it this view's activity.
        EventBusFactory.getInstance().unregister(mListAdapter);
        mListAdapterUnregistered = true;
        super.onDetachedFromWindow();
    }

    /**
     * defStyleRes is not passed on. The style resource used is always R.style.NavigationMenuView.
     */
    public NavigationMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * Call this after changing items through getMenu(); otherwise the list keeps showing the old
     * rows.
     */
    public void invalidateMenu() {
        // invalidate menu view
        mListAdapter.setMenu(mMenu);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the given menu resource into the menu of this view.
     *
     * <p>Must be called on the UI thread.</p>
     *
     * @param menuResource the new menu resource to inflate
     */
    public final void inflateMenu(int menuResource) {
        Utility.ensureOnUiThread();
        // Inflation adds to the items already in mMenu, so calling this twice shows both sets.
        getMenuInflater().inflate(menuResource, mMenu);

        mListAdapter.setMenu(mMenu);

        requestLayout();
        invalidate();
    }

    /**
     * Register a listener that is notified when a menu item is clicked.
     *
     * <p>A new listener replaces the old one. It is not possible to have multiple listeners.</p>
     *
     * @param listener the new listener
     */
    public void setOnMenuItemClickedListener(OnMenuItemClickedListener listener) {
        Utility.ensureOnUiThread();
        mOnMenuItemClickedListener = listener;
    }

    /**
     * Returns the {@link Menu} for this view.
     *
     * @return the menu
     */
    public Menu getMenu() {
        // This is the live menu the list displays. Changes to it appear after invalidateMenu().
        return mMenu;
    }

    private MenuInflater getMenuInflater() {
        return mMenuInflater;
    }

    private final MenuInflater mMenuInflater;
}
