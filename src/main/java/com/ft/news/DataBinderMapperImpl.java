/*
 * Maps Android data-binding layout resource ids and view tags to binding classes for twelve
 * layouts, and maps binding-variable ids to their names. A static table turns each R.layout id
 * into a local index from 1 to 12. getDataBinder uses that index to pick a switch case, checks the
 * root view's tag against the expected "layout/<name>_0" string, and constructs the matching
 * binding. getLayoutId goes the other way, from tag string back to R.layout id, through a separate
 * hash map. All lookup tables are filled in static initialisers and no other method here writes to
 * them.
 */
package com.ft.news;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ft.news.databinding.FragmentBarrierBindingImpl;
import com.ft.news.databinding.FragmentBarrierUpgradeBindingImpl;
import com.ft.news.databinding.FragmentDialogPlayStoreErrorBindingImpl;
import com.ft.news.databinding.FragmentDialogSubscriptionErrorBindingImpl;
import com.ft.news.databinding.IabBulletPointsStandardLayoutBindingImpl;
import com.ft.news.databinding.IabFooterStandardLayoutBindingImpl;
import com.ft.news.databinding.IabKcOfferLayoutBindingImpl;
import com.ft.news.databinding.IabNoOfferLayoutBindingImpl;
import com.ft.news.databinding.IabSingleStandardAnnualOfferLayoutBindingImpl;
import com.ft.news.databinding.IabUpgradePremiumTabBodyLayoutBindingImpl;
import com.ft.news.databinding.IabUpgradePremiumTabBulletPointsLayoutBindingImpl;
import com.ft.news.databinding.IabUpgradeStandardTabBulletPointsLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * "layout not handled by this mapper". Each index must stay unique and match exactly one switch
   * case in getDataBinder.
   */
  private static final int LAYOUT_FRAGMENTBARRIER = 1;

  private static final int LAYOUT_FRAGMENTBARRIERUPGRADE = 2;

  private static final int LAYOUT_FRAGMENTDIALOGPLAYSTOREERROR = 3;

  private static final int LAYOUT_FRAGMENTDIALOGSUBSCRIPTIONERROR = 4;

  private static final int LAYOUT_IABBULLETPOINTSSTANDARDLAYOUT = 5;

  private static final int LAYOUT_IABFOOTERSTANDARDLAYOUT = 6;

  private static final int LAYOUT_IABKCOFFERLAYOUT = 7;

  private static final int LAYOUT_IABNOOFFERLAYOUT = 8;

  private static final int LAYOUT_IABSINGLESTANDARDANNUALOFFERLAYOUT = 9;

  private static final int LAYOUT_IABUPGRADEPREMIUMTABBODYLAYOUT = 10;

  private static final int LAYOUT_IABUPGRADEPREMIUMTABBULLETPOINTSLAYOUT = 11;

  private static final int LAYOUT_IABUPGRADESTANDARDTABBULLETPOINTSLAYOUT = 12;

  /**
   * Keyed by R.layout id and valued by the local index above. The initial capacity of 12 matches
   * the twelve entries added in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // A layout missing from this table gets 0 from get and so a null binding, even if it has a
    // switch case and a tag entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.fragment_barrier, LAYOUT_FRAGMENTBARRIER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.fragment_barrier_upgrade, LAYOUT_FRAGMENTBARRIERUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.fragment_dialog_play_store_error, LAYOUT_FRAGMENTDIALOGPLAYSTOREERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.fragment_dialog_subscription_error, LAYOUT_FRAGMENTDIALOGSUBSCRIPTIONERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_bullet_points_standard_layout, LAYOUT_IABBULLETPOINTSSTANDARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_footer_standard_layout, LAYOUT_IABFOOTERSTANDARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_kc_offer_layout, LAYOUT_IABKCOFFERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_no_offer_layout, LAYOUT_IABNOOFFERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_single_standard_annual_offer_layout, LAYOUT_IABSINGLESTANDARDANNUALOFFERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_upgrade__premium_tab__body_layout, LAYOUT_IABUPGRADEPREMIUMTABBODYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_upgrade__premium_tab__bullet_points_layout, LAYOUT_IABUPGRADEPREMIUMTABBULLETPOINTSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ft.news.R.layout.iab_upgrade__standard_tab__bullet_points_layout, LAYOUT_IABUPGRADESTANDARDTABBULLETPOINTSLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_barrier resolves to 1, while any layout id not registered
    // above resolves to SparseIntArray's default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag on the root view of a known layout is treated as an error rather than "no
      // binding", so this throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, the layout name written as "layout/<name>_0",
      // and builds that layout's binding class from the component and view.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTBARRIER: {
          // Trace: fragment_barrier gives index 1. A tag of "layout/fragment_barrier_0" constructs
          // FragmentBarrierBindingImpl, while any other tag falls through to the throw below.
          // equals is called on the literal, so a tag that is not a String simply fails the match.
          if ("layout/fragment_barrier_0".equals(tag)) {
            return new FragmentBarrierBindingImpl(component, view);
          }
          // A known layout with the wrong tag raises an error that includes the received tag. This
          // is kept separate from the null returned for unknown layouts.
          throw new IllegalArgumentException("The tag for fragment_barrier is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBARRIERUPGRADE: {
          if ("layout/fragment_barrier_upgrade_0".equals(tag)) {
            return new FragmentBarrierUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_barrier_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGPLAYSTOREERROR: {
          if ("layout/fragment_dialog_play_store_error_0".equals(tag)) {
            return new FragmentDialogPlayStoreErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_play_store_error is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGSUBSCRIPTIONERROR: {
          if ("layout/fragment_dialog_subscription_error_0".equals(tag)) {
            return new FragmentDialogSubscriptionErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_subscription_error is invalid. Received: " + tag);
        }
        case  LAYOUT_IABBULLETPOINTSSTANDARDLAYOUT: {
          if ("layout/iab_bullet_points_standard_layout_0".equals(tag)) {
            return new IabBulletPointsStandardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_bullet_points_standard_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_IABFOOTERSTANDARDLAYOUT: {
          if ("layout/iab_footer_standard_layout_0".equals(tag)) {
            return new IabFooterStandardLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_footer_standard_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_IABKCOFFERLAYOUT: {
          if ("layout/iab_kc_offer_layout_0".equals(tag)) {
            return new IabKcOfferLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_kc_offer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_IABNOOFFERLAYOUT: {
          if ("layout/iab_no_offer_layout_0".equals(tag)) {
            return new IabNoOfferLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_no_offer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_IABSINGLESTANDARDANNUALOFFERLAYOUT: {
          if ("layout/iab_single_standard_annual_offer_layout_0".equals(tag)) {
            return new IabSingleStandardAnnualOfferLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_single_standard_annual_offer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_IABUPGRADEPREMIUMTABBODYLAYOUT: {
          if ("layout/iab_upgrade__premium_tab__body_layout_0".equals(tag)) {
            return new IabUpgradePremiumTabBodyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_upgrade__premium_tab__body_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_IABUPGRADEPREMIUMTABBULLETPOINTSLAYOUT: {
          if ("layout/iab_upgrade__premium_tab__bullet_points_layout_0".equals(tag)) {
            return new IabUpgradePremiumTabBulletPointsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_upgrade__premium_tab__bullet_points_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_IABUPGRADESTANDARDTABBULLETPOINTSLAYOUT: {
          if ("layout/iab_upgrade__standard_tab__bullet_points_layout_0".equals(tag)) {
            return new IabUpgradeStandardTabBulletPointsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for iab_upgrade__standard_tab__bullet_points_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from the lookup table, or when its index has no
    // case in the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to inspect, so no binding is produced.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for layouts known to this mapper. The same
      // null-tag rule as in the single-view overload applies.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value used for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // This reverses the tag check in getDataBinder: "layout/iab_no_offer_layout_0" gives
    // R.layout.iab_no_offer_layout. Unboxing is guarded because the map returns null for an
    // unknown tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not registered in InnerBrLookup, for example 3, so
    // callers can receive null; id 1 returns "uiController".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single dependency added below: the base adapters mapper from the
    // androidx data binding library, which is listed alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table from binding-variable id to name. It sits in a holder class, so the table is built on
   * first access to sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "uiController");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Table from tag string to R.layout id, the inverse of the tag checks in getDataBinder. Each key
   * must equal the literal its layout's case compares against, or getLayoutId and getDataBinder
   * will disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/fragment_barrier_0", com.ft.news.R.layout.fragment_barrier);
      sKeys.put("layout/fragment_barrier_upgrade_0", com.ft.news.R.layout.fragment_barrier_upgrade);
      sKeys.put("layout/fragment_dialog_play_store_error_0", com.ft.news.R.layout.fragment_dialog_play_store_error);
      sKeys.put("layout/fragment_dialog_subscription_error_0", com.ft.news.R.layout.fragment_dialog_subscription_error);
      sKeys.put("layout/iab_bullet_points_standard_layout_0", com.ft.news.R.layout.iab_bullet_points_standard_layout);
      sKeys.put("layout/iab_footer_standard_layout_0", com.ft.news.R.layout.iab_footer_standard_layout);
      sKeys.put("layout/iab_kc_offer_layout_0", com.ft.news.R.layout.iab_kc_offer_layout);
      sKeys.put("layout/iab_no_offer_layout_0", com.ft.news.R.layout.iab_no_offer_layout);
      sKeys.put("layout/iab_single_standard_annual_offer_layout_0", com.ft.news.R.layout.iab_single_standard_annual_offer_layout);
      sKeys.put("layout/iab_upgrade__premium_tab__body_layout_0", com.ft.news.R.layout.iab_upgrade__premium_tab__body_layout);
      sKeys.put("layout/iab_upgrade__premium_tab__bullet_points_layout_0", com.ft.news.R.layout.iab_upgrade__premium_tab__bullet_points_layout);
      sKeys.put("layout/iab_upgrade__standard_tab__bullet_points_layout_0", com.ft.news.R.layout.iab_upgrade__standard_tab__bullet_points_layout);
    }
  }
}
