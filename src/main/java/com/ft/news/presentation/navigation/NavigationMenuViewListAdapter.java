/*
 * Adapts an Android Menu to an expandable list: top-level items become groups and their submenu
 * items become children. Group and child rows share one getView path, which picks a standard or an
 * empty layout from each item's visibility. The one-argument constructor registers the adapter on
 * the Otto event bus, and each CurrentUrlUpdatedEvent stores the URL and redraws so the matching
 * item is highlighted. The title colour and row background are set through setters that force
 * every row to rebind. setMenuItemBackground must be called before any visible row is drawn,
 * because standard rows copy that drawable.
 */
package com.ft.news.presentation.navigation;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ft.news.R;
import com.ft.news.databinding.NmvInternalInvisibleMenuItemBinding;
import com.ft.news.databinding.NmvInternalStandardMenuItemBinding;
import com.ft.news.presentation.main.CurrentUrlUpdatedEvent;
import com.ft.news.presentation.main.EventBusFactory;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

/**
 * An {@link android.widget.ExpandableListAdapter} that accepts an Android {@link Menu} as its data source.
 * 
 */
class NavigationMenuViewListAdapter extends BaseExpandableListAdapter {

    /**
     * The ids 0 and 1 are what getGroupType and getChildType return. They must stay below
     * values().length, which both type-count methods report, so the list recycles views only
     * within the same layout.
     */
    private enum ViewType {
        STANDARD(0), INVISIBLE(1);

        private final int mTypeId;

        ViewType(int typeId) {
            mTypeId = typeId;
        }

        private int getTypeId() {
            return mTypeId;
        }

        /**
         * Returns the {@link ViewType} with the given ID.
         * 
         * @param viewTypeId the ID
         * @return the corresponding {@link ViewType}
         */
        public static ViewType fromViewTypeId(int viewTypeId) {
            // Scans both constants in turn. An id matching neither one throws instead of falling
            // back to a default.
            for (ViewType viewType : ViewType.values()) {
                if (viewType.getTypeId() == viewTypeId) {
                    return viewType;
                }
            }
            throw new IllegalArgumentException("Invalid view type ID");
        }
    }

    /**
     * Only this constructor registers on the bus. An adapter built with the two-argument
     * constructor alone never receives URL updates.
     */
    NavigationMenuViewListAdapter(Context context) {
        this(context, null);

        EventBusFactory.getInstance().register(this);
    }

    /**
     * Static, so the last reported URL is shared by every adapter instance and is still there when
     * a new adapter is built. It stays absent until the first event arrives.
     */
    private static Optional<String> mCurrentUrl = Optional.absent();


    /**
     * Otto calls this for each CurrentUrlUpdatedEvent posted while the adapter is registered. The
     * redraw runs getView again, so the highlight moves to the item whose intent data matches the
     * new URL.
     */
    @Subscribe
    public void answerAvailable(CurrentUrlUpdatedEvent currentUrlUpdatedEvent) {
        mCurrentUrl = Optional.of(currentUrlUpdatedEvent.url);

        notifyDataSetChanged();
    }

    /**
     * Takes the title colour resource from the NavigationMenuView style through the theme and
     * resolves it with AppCompat. checkNotNull makes construction fail if no colour list comes
     * back.
     */
    NavigationMenuViewListAdapter(Context context, Menu menu) {
        mMenu = menu;
        mContext = context;

        TypedArray ta = context.getTheme().obtainStyledAttributes(R.style.NavigationMenuView,
                                                                  new int[] { R.attr.nmv_title_color });
        // Index 0 is the single attribute requested, nmv_title_color. The array is recycled right
        // after because only the resource id is needed.
        int titleColorResId = ta.getResourceId(0, 0);
        ta.recycle();

        mTitleTextColor = checkNotNull(AppCompatResources.getColorStateList(context, titleColorResId));
    }

    /**
     * Replaces the menu and refreshes the list.
     * 
     * @param menu the current menu reference
     */
    public void setMenu(Menu menu) {
        mMenu = menu;
        // A null menu invalidates the list so it drops its rows. A real menu only makes the list
        // query the counts and views again.
        if (null == menu) {
            notifyDataSetInvalidated();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getChildTypeCount() {
        // Must equal the number of distinct ids that getChildType can return.
        return ViewType.values().length;
    }

    @Override
    public int getGroupTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getGroupCount() {
        final boolean isEmpty = isEmpty();
        // Enforces that a non-empty adapter always has a menu. isEmpty already treats a null menu
        // as empty, so this check only fails if that rule is broken.
        checkState(isEmpty || null != mMenu);
        return isEmpty ? 0 : mMenu.size();
    }

    /**
     * A null menu and a zero-size menu both count as empty, so getGroupCount returns 0 in either
     * case.
     */
    public boolean isEmpty() {
        return null == mMenu || 0 == mMenu.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        checkNotNull(mMenu);
        // A group without a submenu is a leaf with no children. For example, a group whose submenu
        // holds three items reports 3.
        if (mMenu.getItem(groupPosition).hasSubMenu()) {
            return mMenu.getItem(groupPosition).getSubMenu().size();
        }
        return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        checkNotNull(mMenu);
        // Group ids are the menu item ids. Because hasStableIds returns false, the list does not
        // rely on them staying valid across data changes.
        return mMenu.getItem(groupPosition).getItemId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        checkNotNull(mMenu);
        return mMenu.getItem(groupPosition).getSubMenu().getItem(childPosition).getItemId();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A child position of -1 marks a group row. getView never reads it when isChildView is
        // false.
        return getView(groupPosition, -1, false, convertView, parent, false, isExpanded);
    }

    private View getView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent,
                         boolean isChildView, boolean isExpanded) {

        // The item and its view type are both chosen by isChildView, so a group row reads getGroup
        // and getGroupType, and a child row reads the child methods.
        MenuItem menuItem =
            (isChildView) ? (MenuItem)getChild(groupPosition, childPosition) : (MenuItem)getGroup(groupPosition);

        ViewType viewType =
            (isChildView) ? ViewType.fromViewTypeId(getChildType(groupPosition, childPosition)) : ViewType.fromViewTypeId(getGroupType(groupPosition));

        Drawable menuItemBackground;

        switch (viewType) {
        case STANDARD:
            NmvInternalStandardMenuItemBinding binding;

            // A null convertView means a brand-new row, so the binding is inflated and kept in the
            // tag. Otherwise the tagged binding is reused; the cast works because the list
            // recycles views only within the same view type.
            if (null == convertView) {
                // Not recycled, initialise the data binding
                binding = NmvInternalStandardMenuItemBinding.inflate(
                                                                     LayoutInflater.from(mContext),
                                                                     parent,
                                                                     false);
                convertView = binding.getRoot();
                convertView.setTag(binding);
            } else {
                binding = (NmvInternalStandardMenuItemBinding)convertView.getTag();
            }
            // The view id follows the menu item id and is overwritten on every bind, so a recycled
            // row never keeps a stale id.
            convertView.setId(menuItem.getItemId());

            // Menu item title
            CharSequence title = menuItem.getTitle();
            binding.title.setText(title);
            binding.title.setTextColor(mTitleTextColor);

            // Menu item icon
            final AppCompatImageView icon = binding.icon;
            checkNotNull(mMenu);
            // The icon slot is hidden only when no item anywhere in the menu, nested submenus
            // included, has an icon. This keeps titles lined up across all rows.
            icon.setVisibility(Utility.areAllItemsIconless(mMenu) ? View.GONE : View.VISIBLE);
            final Drawable drawable = menuItem.getIcon();
            if (null != drawable) {
                icon.setImageDrawable(drawable);
                icon.setBackgroundTintList(mTitleTextColor);
            } else {
                icon.setImageDrawable(null);
            }

            // Expand arrows for menu items with child items
            if (!isChildView && menuItem.hasSubMenu()) {
                icon.setVisibility(View.VISIBLE);
                int arrowResource =
                    (isExpanded) ? R.drawable.nmv_ic_internal_navigation_arrow_pull_up
                                      : R.drawable.nmv_ic_internal_navigation_arrow_drop_down;
                Drawable expandDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(mContext, arrowResource));
                DrawableCompat.setTintList(expandDrawable, mTitleTextColor);
                icon.setImageDrawable(expandDrawable);
            }

            // Show a switch for checkable menu items
            final SwitchCompat switcher = binding.switcher;
            // Switch visibility and checked state are reset on every bind because rows are
            // recycled. The enabled state is updated only for checkable items, since other items
            // hide the switch.
            switcher.setVisibility(menuItem.isCheckable() ? View.VISIBLE : View.GONE);
            switcher.setChecked(menuItem.isChecked());
            if (menuItem.isCheckable()) {
                switcher.setEnabled(menuItem.isEnabled());
            }

            // The overlay appears only on child rows, so group and child rows share one layout.
            binding.childOverlay.setVisibility((isChildView) ? View.VISIBLE : View.GONE);

            // Reset view background
            menuItemBackground = mMenuItemBackground.getConstantState().newDrawable();
            convertView.setBackground(menuItemBackground);

            // Highlight the item that points to the current URL
            if (null != menuItem.getIntent() && menuItem.getIntent().getData() != null &&
                menuItem.getIntent().getData().toString().equals(mCurrentUrl.or(""))) {
                convertView.setBackground(new ColorDrawable(Color.parseColor("#11FFFFFF")));
            }

            // Disabled rows are drawn as disabled. NavigationMenuView's click listeners consume
            // their clicks without notifying its listener.
            convertView.setEnabled(menuItem.isEnabled());
            break;
        // Hidden menu items get an empty placeholder view
        case INVISIBLE:
            // Invisible rows reuse a recycled view unchanged. Nothing from the menu item is bound
            // to it.
            if (null == convertView) {
                NmvInternalInvisibleMenuItemBinding invisibleBinding = NmvInternalInvisibleMenuItemBinding
                    .inflate(LayoutInflater.from(mContext), parent, false);

                convertView = invisibleBinding.getRoot();
                convertView.setTag(invisibleBinding);
            }
            break;
        default:
            throw new AssertionError("Unreachable code");
        }
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returns false because rows may be disabled or hidden, so the list asks about each item
        // separately.
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        checkNotNull(mMenu);
        // Expects the group to have a submenu. The list calls this only for positions below
        // getChildrenCount, which is 0 for leaf groups.
        return mMenu.getItem(groupPosition).getSubMenu().getItem(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        checkNotNull(mMenu);
        return mMenu.getItem(groupPosition);
    }

    /**
     * Menu items that are not visible ({@link MenuItem#isVisible()} is false) use the {@code INVISIBLE} view type.
     * 
     * {@inheritDoc}
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        final MenuItem menuItem = (MenuItem)getChild(groupPosition, childPosition);
        // Visibility is read on each call, so hiding an item takes effect after setMenu or
        // notifyDataSetChanged.
        return (menuItem.isVisible()) ? ViewType.STANDARD.getTypeId() : ViewType.INVISIBLE.getTypeId();
    }

    /**
     * {@inheritDoc}
     * 
     * @see #getChildType(int, int)
     */
    @Override
    public int getGroupType(int groupPosition) {
        final MenuItem menuItem = (MenuItem)getGroup(groupPosition);
        return (menuItem.isVisible()) ? ViewType.STANDARD.getTypeId() : ViewType.INVISIBLE.getTypeId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        return getView(groupPosition, childPosition, isLastChild, convertView, parent, true, false);
    }

    /**
     * {@inheritDoc}
     * 
     * <p>Adapter doesn't implement this</p>
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable. Disabled children are filtered out in
        // NavigationMenuView's child click listener instead.
        return true;
    }

    /**
     * Sets a single colour for the menu item titles.
     * 
     * @param color the colour
     */
    @SuppressWarnings("unused")
    protected void setTitleTextColor(int color) {
        // A single-colour list applies the same colour in every state. Invalidating makes every
        // row rebind with it.
        mTitleTextColor = ColorStateList.valueOf(color);
        notifyDataSetInvalidated();
    }

    @SuppressWarnings("unused")
    protected ColorStateList getTitleTextColors() {
        return mTitleTextColor;
    }

    /**
     * NavigationMenuView calls this with the nmv_title_color value, replacing the colour read from
     * the style in the constructor.
     */
    protected void setTitleTextColors(ColorStateList colorStateList) {
        mTitleTextColor = colorStateList;
        notifyDataSetInvalidated();
    }

    /**
     * Sets the background used for each menu item.
     * 
     * @param drawable the new background {@link Drawable}
     */
    protected void setMenuItemBackground(Drawable drawable) {
        // Standard rows copy this drawable through its constant state, so it must be set before
        // they are drawn.
        mMenuItemBackground = drawable;
        notifyDataSetInvalidated();
    }

    private ColorStateList mTitleTextColor;
    /**
     * Stays null until setMenu is called, because the one-argument constructor passes null.
     */
    private @Nullable Menu mMenu;
    private final Context mContext;
    private @Nullable Drawable mMenuItemBackground;
}
