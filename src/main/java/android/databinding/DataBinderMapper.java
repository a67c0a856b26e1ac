/*
 * Turns layout resource ids and layout tag strings into the matching generated binding objects,
 * and turns small integer ids back into names. The two getDataBinder overloads take a layout id
 * and return a binding built over the given view or views. getLayoutId resolves a tag string to
 * one of the same layout ids, so the result can be passed straight to getDataBinder.
 * convertBrIdToString reads a fixed name table held in a nested class. The class holds no instance
 * state, so its methods can be called in any order and any number of times.
 */
package android.databinding;

import android.view.View;

import com.solvilin.harvester.R;

/**
 * Package-private, so only code in android.databinding can create or call it; every method is a
 * pure lookup over constants and the arguments.
 */
class DataBinderMapper {

  /**
   * Compile-time constant holding 19; nothing else in this class reads it.
   */
  final static int TARGET_MIN_SDK = 19;

  /**
   * Takes no arguments and sets nothing, because every lookup works from constants and parameters
   * alone.
   */
  public DataBinderMapper() {
  }

  /**
   * Chooses the binding class whose layout matches layoutId and returns that class's static
   * bind(view, component) result, passing the caller's view and component through unchanged; for
   * example R.layout.login_activity yields LoginActivityBinding.bind(view, component).
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The case labels are the R.layout constants themselves, which a Java switch accepts only
    // because they are compile-time constant ints; each case returns at once, so nothing falls
    // through to a later case.
    switch (layoutId) {
      case R.layout.add_listing_activity:
          return com.solvilin.harvester.databinding.AddListingActivityBinding.bind(view, component);
      case R.layout.camera_activity:
          return com.solvilin.harvester.databinding.CameraActivityBinding.bind(view, component);
      case R.layout.category_activity:
          return com.solvilin.harvester.databinding.CategoryActivityBinding.bind(view, component);
      case R.layout.category_viewholder_child:
          return com.solvilin.harvester.databinding.CategoryViewholderChildBinding.bind(view, component);
      case R.layout.category_viewholder_parent:
          return com.solvilin.harvester.databinding.CategoryViewholderParentBinding.bind(view, component);
      case R.layout.create_listing_overlay:
          return com.solvilin.harvester.databinding.CreateListingOverlayBinding.bind(view, component);
      case R.layout.drawer_pending_photos:
          return com.solvilin.harvester.databinding.DrawerPendingPhotosBinding.bind(view, component);
      case R.layout.drawer_training_video:
          return com.solvilin.harvester.databinding.DrawerTrainingVideoBinding.bind(view, component);
      case R.layout.edit_listing_activity:
          return com.solvilin.harvester.databinding.EditListingActivityBinding.bind(view, component);
      case R.layout.edit_listing_basic_data:
          return com.solvilin.harvester.databinding.EditListingBasicDataBinding.bind(view, component);
      case R.layout.edit_listing_camera_activity:
          return com.solvilin.harvester.databinding.EditListingCameraActivityBinding.bind(view, component);
      case R.layout.edit_listing_category_activity:
          return com.solvilin.harvester.databinding.EditListingCategoryActivityBinding.bind(view, component);
      case R.layout.edit_listing_contact_info:
          return com.solvilin.harvester.databinding.EditListingContactInfoBinding.bind(view, component);
      case R.layout.edit_listing_description:
          return com.solvilin.harvester.databinding.EditListingDescriptionBinding.bind(view, component);
      case R.layout.edit_listing_editnumeric_viewholder:
          return com.solvilin.harvester.databinding.EditListingEditnumericViewholderBinding.bind(view, component);
      case R.layout.edit_listing_edittext_viewholder:
          return com.solvilin.harvester.databinding.EditListingEdittextViewholderBinding.bind(view, component);
      case R.layout.edit_listing_keyword_activity:
          return com.solvilin.harvester.databinding.EditListingKeywordActivityBinding.bind(view, component);
      case R.layout.keyword_activity:
          return com.solvilin.harvester.databinding.KeywordActivityBinding.bind(view, component);
      case R.layout.keyword_flow_viewholder:
          return com.solvilin.harvester.databinding.KeywordFlowViewholderBinding.bind(view, component);
      case R.layout.listing_activity:
          return com.solvilin.harvester.databinding.ListingActivityBinding.bind(view, component);
      case R.layout.listing_component_drawer_header:
          return com.solvilin.harvester.databinding.ListingComponentDrawerHeaderBinding.bind(view, component);
      case R.layout.listing_component_drawer_item:
          return com.solvilin.harvester.databinding.ListingComponentDrawerItemBinding.bind(view, component);
      case R.layout.login_activity:
          return com.solvilin.harvester.databinding.LoginActivityBinding.bind(view, component);
      case R.layout.map_activity:
          return com.solvilin.harvester.databinding.MapActivityBinding.bind(view, component);
      case R.layout.progress_bar_overlay:
          return com.solvilin.harvester.databinding.ProgressBarOverlayBinding.bind(view, component);
      case R.layout.progress_bar_overlay_hidden:
          return com.solvilin.harvester.databinding.ProgressBarOverlayHiddenBinding.bind(view, component);
      case R.layout.viewholder_camera_picture:
          return com.solvilin.harvester.databinding.ViewholderCameraPictureBinding.bind(view, component);
      case R.layout.viewholder_empty:
          return com.solvilin.harvester.databinding.ViewholderEmptyBinding.bind(view, component);
      case R.layout.viewholder_keyword_result:
          return com.solvilin.harvester.databinding.ViewholderKeywordResultBinding.bind(view, component);
      case R.layout.viewholder_listing_result:
          return com.solvilin.harvester.databinding.ViewholderListingResultBinding.bind(view, component);
      case R.layout.viewholder_loading:
          return com.solvilin.harvester.databinding.ViewholderLoadingBinding.bind(view, component);
      case R.layout.viewholder_market_result:
          return com.solvilin.harvester.databinding.ViewholderMarketResultBinding.bind(view, component);
      case R.layout.viewholder_no_listings:
          return com.solvilin.harvester.databinding.ViewholderNoListingsBinding.bind(view, component);
      case R.layout.viewholder_pending_picture_result:
          return com.solvilin.harvester.databinding.ViewholderPendingPictureResultBinding.bind(view, component);
    }
    // Reached for any layoutId without a case above, including 0, which getLayoutId returns for an
    // unknown tag; callers must check for null before using the binding.
    return null;
  }

  /**
   * Returns null whatever component, view array or layoutId it is given, so none of the layouts in
   * the single-view overload are bound through this View-array path.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  // Maps a layout tag to its layout resource id, or 0 if the tag is unknown.
  int getLayoutId(String tag) {
    // Guards the hashCode call below, which would throw a NullPointerException on a null tag; null
    // is treated like any unknown tag and yields 0.
    if (tag == null) {
      return 0;
    }
    // Switching on String.hashCode narrows the 33 known tags to at most one candidate in a single
    // int switch, before any full string comparison is done.
    final int code = tag.hashCode();
    switch(code) {
      case -2145980290: {
        // The equals check is still required because different strings can share a hash code; a
        // string that hashes to this label but differs in text breaks out of the case and ends at
        // return 0.
        if(tag.equals("layout/add_listing_activity_0")) {
          return R.layout.add_listing_activity;
        }
        // The break leaves the switch rather than falling into the next case, so a hash match with
        // the wrong text goes straight to the final return 0.
        break;
      }
      case -2106337099: {
        if(tag.equals("layout/camera_activity_0")) {
          return R.layout.camera_activity;
        }
        break;
      }
      case -1928925246: {
        if(tag.equals("layout/edit_listing_description_0")) {
          return R.layout.edit_listing_description;
        }
        break;
      }
      case -1632626999: {
        if(tag.equals("layout/edit_listing_editnumeric_viewholder_0")) {
          return R.layout.edit_listing_editnumeric_viewholder;
        }
        break;
      }
      case -1349420107: {
        if(tag.equals("layout/viewholder_no_listings_0")) {
          return R.layout.viewholder_no_listings;
        }
        break;
      }
      case -1236392968: {
        if(tag.equals("layout/keyword_flow_viewholder_0")) {
          return R.layout.keyword_flow_viewholder;
        }
        break;
      }
      case -1152188979: {
        if(tag.equals("layout/category_viewholder_parent_0")) {
          return R.layout.category_viewholder_parent;
        }
        break;
      }
      case -1133706424: {
        // Every accepted tag has the form "layout/" plus the layout name plus "_0"; a tag such as
        // "layout/map_activity_1" has a different hash and different text, so it returns 0.
        if(tag.equals("layout/map_activity_0")) {
          return R.layout.map_activity;
        }
        break;
      }
      case -1127615723: {
        if(tag.equals("layout/viewholder_empty_0")) {
          return R.layout.viewholder_empty;
        }
        break;
      }
      case -811763798: {
        if(tag.equals("layout/listing_component_drawer_header_0")) {
          return R.layout.listing_component_drawer_header;
        }
        break;
      }
      case -706452119: {
        if(tag.equals("layout/edit_listing_contact_info_0")) {
          return R.layout.edit_listing_contact_info;
        }
        break;
      }
      case -633322320: {
        if(tag.equals("layout/drawer_training_video_0")) {
          return R.layout.drawer_training_video;
        }
        break;
      }
      case -587728211: {
        if(tag.equals("layout/viewholder_keyword_result_0")) {
          return R.layout.viewholder_keyword_result;
        }
        break;
      }
      case -427005941: {
        if(tag.equals("layout/edit_listing_activity_0")) {
          return R.layout.edit_listing_activity;
        }
        break;
      }
      case 145803553: {
        if(tag.equals("layout/edit_listing_keyword_activity_0")) {
          return R.layout.edit_listing_keyword_activity;
        }
        break;
      }
      case 201321711: {
        if(tag.equals("layout/edit_listing_camera_activity_0")) {
          return R.layout.edit_listing_camera_activity;
        }
        break;
      }
      case 300030787: {
        if(tag.equals("layout/drawer_pending_photos_0")) {
          return R.layout.drawer_pending_photos;
        }
        break;
      }
      case 394098587: {
        if(tag.equals("layout/category_viewholder_child_0")) {
          return R.layout.category_viewholder_child;
        }
        break;
      }
      case 399098492: {
        if(tag.equals("layout/category_activity_0")) {
          return R.layout.category_activity;
        }
        break;
      }
      case 475283888: {
        if(tag.equals("layout/listing_component_drawer_item_0")) {
          return R.layout.listing_component_drawer_item;
        }
        break;
      }
      case 583817888: {
        if(tag.equals("layout/listing_activity_0")) {
          return R.layout.listing_activity;
        }
        break;
      }
      case 816728863: {
        if(tag.equals("layout/edit_listing_edittext_viewholder_0")) {
          return R.layout.edit_listing_edittext_viewholder;
        }
        break;
      }
      case 1163986206: {
        if(tag.equals("layout/viewholder_camera_picture_0")) {
          return R.layout.viewholder_camera_picture;
        }
        break;
      }
      case 1243962179: {
        if(tag.equals("layout/progress_bar_overlay_hidden_0")) {
          return R.layout.progress_bar_overlay_hidden;
        }
        break;
      }
      case 1351954632: {
        if(tag.equals("layout/progress_bar_overlay_0")) {
          return R.layout.progress_bar_overlay;
        }
        break;
      }
      case 1511396740: {
        if(tag.equals("layout/viewholder_loading_0")) {
          return R.layout.viewholder_loading;
        }
        break;
      }
      case 1605770120: {
        if(tag.equals("layout/viewholder_market_result_0")) {
          return R.layout.viewholder_market_result;
        }
        break;
      }
      case 1622824475: {
        if(tag.equals("layout/keyword_activity_0")) {
          return R.layout.keyword_activity;
        }
        break;
      }
      case 1714328027: {
        if(tag.equals("layout/login_activity_0")) {
          return R.layout.login_activity;
        }
        break;
      }
      case 1784372338: {
        if(tag.equals("layout/viewholder_listing_result_0")) {
          return R.layout.viewholder_listing_result;
        }
        break;
      }
      case 1819386848: {
        if(tag.equals("layout/viewholder_pending_picture_result_0")) {
          return R.layout.viewholder_pending_picture_result;
        }
        break;
      }
      case 1856090166: {
        if(tag.equals("layout/edit_listing_category_activity_0")) {
          return R.layout.edit_listing_category_activity;
        }
        break;
      }
      case 2070367319: {
        if(tag.equals("layout/edit_listing_basic_data_0")) {
          return R.layout.edit_listing_basic_data;
        }
        break;
      }
      case 2086521544: {
        if(tag.equals("layout/create_listing_overlay_0")) {
          return R.layout.create_listing_overlay;
        }
        break;
      }
    }
    // 0 means no known layout; handed to getDataBinder, it leads to a null result there.
    return 0;
  }

  /**
   * Returns the name stored at index localId in the nested table, or null when localId is outside
   * it; for example 1 returns "listing", 2 returns "tag", while 3 or -1 return null.
   */
  String convertBrIdToString(int localId) {
    // Both bounds are checked before the array read, so out-of-range ids produce null rather than
    // an ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

    /**
     * Keeping the table in a nested static class means Java initializes sKeys only when
     * InnerBrLookup is first touched, which here is the first convertBrIdToString call.
     */
    private static class InnerBrLookup {
    /**
     * Position in this array is the id that convertBrIdToString maps from: index 0 is "_all", 1 is
     * "listing", 2 is "tag". Inserting or reordering entries changes which name every id returns.
     * The field is neither final nor private to the nested class, so code in this class can
     * replace or modify it.
     */
    static String[] sKeys = new String[] {
            "_all"
            ,"listing"
            ,"tag"};
  }

}
