/*
 * Maps Android layout resource ids to the generated binding classes for this module's layouts, as
 * a data binding library mapper. A static SparseIntArray turns each R.layout id into a local index
 * from 1 to 62. getDataBinder looks up that index, requires a tag on the root view, and picks one
 * of two factory methods by index range. The factory then compares the tag string to choose which
 * binding class to construct. Unregistered layout ids yield null, leaving them to the mappers
 * returned by collectDependencies; the table is filled once in the static initializer and nothing
 * in this class writes to it afterwards.
 */
package com.obvozo.zalrito;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalrito.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of the androidx DataBinderMapper. All of its state is the static layoutIds table and
 * the int constants, so instances hold no fields of their own and every instance behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout indexes run consecutively from 1 to 62, in the same order as the put calls below.
   * They start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats 0 as not found. The value also picks the factory method: (index - 1) / 50
   * gives 0 for indexes 1 to 50 and 1 for indexes 51 to 62.
   */
  private static final int LAYOUT_ACTIVITYALARM = 1;

  private static final int LAYOUT_ACTIVITYCAMERAMAIN = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  /**
   * fragment_camera_detail has two tagged variants, a default one and a layout-land one, but both
   * share this single index. Only the tag decides which binding class is built.
   */
  private static final int LAYOUT_FRAGMENTCAMERADETAIL = 5;

  private static final int LAYOUT_FRAGMENTCAMERAFILTER = 6;

  private static final int LAYOUT_FRAGMENTCAMERALIST = 7;

  private static final int LAYOUT_FRAGMENTCHANGENAME = 8;

  private static final int LAYOUT_FRAGMENTCLIPSHARE = 9;

  private static final int LAYOUT_FRAGMENTCLIPS = 10;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 11;

  private static final int LAYOUT_FRAGMENTDEBUGVIDEO = 12;

  private static final int LAYOUT_FRAGMENTDEVICEADD = 13;

  /**
   * Like index 5, this index is shared between a default tag and a layout-land tag.
   */
  private static final int LAYOUT_FRAGMENTDOWNLOADEDCLIPS = 14;

  private static final int LAYOUT_FRAGMENTEVENTS = 15;

  private static final int LAYOUT_FRAGMENTLIVEBROADCASTING = 16;

  private static final int LAYOUT_FRAGMENTLOGINMAIN = 17;

  private static final int LAYOUT_FRAGMENTNAVIGATION = 18;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONDETAIL = 19;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 20;

  private static final int LAYOUT_FRAGMENTPREMIUM = 21;

  private static final int LAYOUT_FRAGMENTPROFILE = 22;

  private static final int LAYOUT_FRAGMENTSETTINGS = 23;

  private static final int LAYOUT_FRAGMENTSHAREACCESS = 24;

  private static final int LAYOUT_FRAGMENTSHAREWITHFRIENDS = 25;

  private static final int LAYOUT_FRAGMENTSHAREDSETTINGS = 26;

  private static final int LAYOUT_FRAGMENTSUCCESS = 27;

  private static final int LAYOUT_FRAGMENTSUPPORT = 28;

  private static final int LAYOUT_FRAGMENTTIMELINE = 29;

  private static final int LAYOUT_FRAGMENTWEBFORM = 30;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 31;

  private static final int LAYOUT_LAYOUTCAMERADETAILUPSELL = 32;

  private static final int LAYOUT_LAYOUTCAMERAERRORICON = 33;

  private static final int LAYOUT_LAYOUTCAMERAGROUP = 34;

  private static final int LAYOUT_LAYOUTCLIPSOPTIONS = 35;

  private static final int LAYOUT_LAYOUTDASHBOARDLOADING = 36;

  private static final int LAYOUT_LAYOUTDOWNLOADEDCLIPSOPTIONS = 37;

  private static final int LAYOUT_LAYOUTENABLECRITICALALERT = 38;

  private static final int LAYOUT_LAYOUTEVENTOPTIONS = 39;

  private static final int LAYOUT_LAYOUTITEM = 40;

  private static final int LAYOUT_LAYOUTITEMDEVICE = 41;

  private static final int LAYOUT_LAYOUTITEMMENU = 42;

  private static final int LAYOUT_LAYOUTLISTDEVICES = 43;

  private static final int LAYOUT_LAYOUTLOADINGTIMELINEDAY = 44;

  private static final int LAYOUT_LAYOUTPREMIUMITEM = 45;

  private static final int LAYOUT_LAYOUTSTATEEMPTY = 46;

  private static final int LAYOUT_LAYOUTSTATEERROR = 47;

  private static final int LAYOUT_LAYOUTSTATEERRORWITHPICTURE = 48;

  private static final int LAYOUT_LAYOUTTIMELINELEGEND = 49;

  /**
   * Index 50 is the last one handled by createGroupOneBinding, since (50 - 1) / 50 = 0. Its layout
   * has a default variant and a layout-sw400dp variant under this one index.
   */
  private static final int LAYOUT_LAYOUTTIMELINEOPTIONS = 50;

  /**
   * Index 51 is the first one routed to createGroupTwoBinding, since (51 - 1) / 50 = 1. If a
   * constant moves across the 50/51 boundary, its case must move to the other factory; otherwise
   * getDataBinder reaches a switch without that case and returns null.
   */
  private static final int LAYOUT_LISTITEMCAMERATHUMBNAILGRID = 51;

  private static final int LAYOUT_LISTITEMCAMERATHUMBNAILLINEAR = 52;

  private static final int LAYOUT_LISTITEMCLIPITEM = 53;

  private static final int LAYOUT_LISTITEMCLIPTITLE = 54;

  private static final int LAYOUT_LISTITEMDOWNLOADEDCLIP = 55;

  private static final int LAYOUT_LISTITEMEVENT = 56;

  private static final int LAYOUT_LISTITEMEVENTTITLE = 57;

  private static final int LAYOUT_LISTITEMFOOTER = 58;

  private static final int LAYOUT_LISTITEMNOTIFICATION = 59;

  private static final int LAYOUT_LISTITEMSHAREDCAMERAGUEST = 60;

  private static final int LAYOUT_LISTITEMSITE = 61;

  /**
   * Highest index, 62, which equals both the number of registered layouts and the initial capacity
   * of layoutIds.
   */
  private static final int LAYOUT_LISTITEMUPSELL = 62;

  /**
   * Keys are R.layout resource ids and values are the local indexes above. The initial capacity of
   * 62 is sized for the 62 put calls in the static block.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(62);

  static {
    // Each layout is registered once; a second put with the same resource id would replace the
    // earlier index rather than add an entry. Resource variants such as layout-land or
    // layout-sw400dp share their base R.layout id, so they are not listed separately here and are
    // told apart later by tag.
    layoutIds.put(R.layout.activity_alarm, LAYOUT_ACTIVITYALARM);
    layoutIds.put(R.layout.activity_camera_main, LAYOUT_ACTIVITYCAMERAMAIN);
    layoutIds.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    // A single entry covers both camera detail variants; the landscape binding is chosen by tag in
    // createGroupOneBinding, not by a separate key.
    layoutIds.put(R.layout.fragment_camera_detail, LAYOUT_FRAGMENTCAMERADETAIL);
    layoutIds.put(R.layout.fragment_camera_filter, LAYOUT_FRAGMENTCAMERAFILTER);
    layoutIds.put(R.layout.fragment_camera_list, LAYOUT_FRAGMENTCAMERALIST);
    layoutIds.put(R.layout.fragment_change_name, LAYOUT_FRAGMENTCHANGENAME);
    layoutIds.put(R.layout.fragment_clip_share, LAYOUT_FRAGMENTCLIPSHARE);
    layoutIds.put(R.layout.fragment_clips, LAYOUT_FRAGMENTCLIPS);
    layoutIds.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    layoutIds.put(R.layout.fragment_debug_video, LAYOUT_FRAGMENTDEBUGVIDEO);
    layoutIds.put(R.layout.fragment_device_add, LAYOUT_FRAGMENTDEVICEADD);
    layoutIds.put(R.layout.fragment_downloaded_clips, LAYOUT_FRAGMENTDOWNLOADEDCLIPS);
    layoutIds.put(R.layout.fragment_events, LAYOUT_FRAGMENTEVENTS);
    layoutIds.put(R.layout.fragment_live_broadcasting, LAYOUT_FRAGMENTLIVEBROADCASTING);
    layoutIds.put(R.layout.fragment_login_main, LAYOUT_FRAGMENTLOGINMAIN);
    layoutIds.put(R.layout.fragment_navigation, LAYOUT_FRAGMENTNAVIGATION);
    layoutIds.put(R.layout.fragment_notification_detail, LAYOUT_FRAGMENTNOTIFICATIONDETAIL);
    layoutIds.put(R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    layoutIds.put(R.layout.fragment_premium, LAYOUT_FRAGMENTPREMIUM);
    layoutIds.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    layoutIds.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutIds.put(R.layout.fragment_share_access, LAYOUT_FRAGMENTSHAREACCESS);
    layoutIds.put(R.layout.fragment_share_with_friends, LAYOUT_FRAGMENTSHAREWITHFRIENDS);
    layoutIds.put(R.layout.fragment_shared_settings, LAYOUT_FRAGMENTSHAREDSETTINGS);
    layoutIds.put(R.layout.fragment_success, LAYOUT_FRAGMENTSUCCESS);
    layoutIds.put(R.layout.fragment_support, LAYOUT_FRAGMENTSUPPORT);
    layoutIds.put(R.layout.fragment_timeline, LAYOUT_FRAGMENTTIMELINE);
    layoutIds.put(R.layout.fragment_web_form, LAYOUT_FRAGMENTWEBFORM);
    layoutIds.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    layoutIds.put(R.layout.layout_camera_detail_upsell, LAYOUT_LAYOUTCAMERADETAILUPSELL);
    layoutIds.put(R.layout.layout_camera_error_icon, LAYOUT_LAYOUTCAMERAERRORICON);
    layoutIds.put(R.layout.layout_camera_group, LAYOUT_LAYOUTCAMERAGROUP);
    layoutIds.put(R.layout.layout_clips_options, LAYOUT_LAYOUTCLIPSOPTIONS);
    layoutIds.put(R.layout.layout_dashboard_loading, LAYOUT_LAYOUTDASHBOARDLOADING);
    layoutIds.put(R.layout.layout_downloaded_clips_options, LAYOUT_LAYOUTDOWNLOADEDCLIPSOPTIONS);
    layoutIds.put(R.layout.layout_enable_critical_alert, LAYOUT_LAYOUTENABLECRITICALALERT);
    layoutIds.put(R.layout.layout_event_options, LAYOUT_LAYOUTEVENTOPTIONS);
    layoutIds.put(R.layout.layout_item, LAYOUT_LAYOUTITEM);
    layoutIds.put(R.layout.layout_item_device, LAYOUT_LAYOUTITEMDEVICE);
    layoutIds.put(R.layout.layout_item_menu, LAYOUT_LAYOUTITEMMENU);
    layoutIds.put(R.layout.layout_list_devices, LAYOUT_LAYOUTLISTDEVICES);
    layoutIds.put(R.layout.layout_loading_timeline_day, LAYOUT_LAYOUTLOADINGTIMELINEDAY);
    layoutIds.put(R.layout.layout_premium_item, LAYOUT_LAYOUTPREMIUMITEM);
    layoutIds.put(R.layout.layout_state_empty, LAYOUT_LAYOUTSTATEEMPTY);
    layoutIds.put(R.layout.layout_state_error, LAYOUT_LAYOUTSTATEERROR);
    layoutIds.put(R.layout.layout_state_error_with_picture, LAYOUT_LAYOUTSTATEERRORWITHPICTURE);
    layoutIds.put(R.layout.layout_timeline_legend, LAYOUT_LAYOUTTIMELINELEGEND);
    layoutIds.put(R.layout.layout_timeline_options, LAYOUT_LAYOUTTIMELINEOPTIONS);
    // First registration routed to group two; the put order follows the constant values, so each
    // constant can be checked against exactly one put.
    layoutIds.put(R.layout.list_item_camera_thumbnail_grid, LAYOUT_LISTITEMCAMERATHUMBNAILGRID);
    layoutIds.put(R.layout.list_item_camera_thumbnail_linear, LAYOUT_LISTITEMCAMERATHUMBNAILLINEAR);
    layoutIds.put(R.layout.list_item_clip_item, LAYOUT_LISTITEMCLIPITEM);
    layoutIds.put(R.layout.list_item_clip_title, LAYOUT_LISTITEMCLIPTITLE);
    layoutIds.put(R.layout.list_item_downloaded_clip, LAYOUT_LISTITEMDOWNLOADEDCLIP);
    layoutIds.put(R.layout.list_item_event, LAYOUT_LISTITEMEVENT);
    layoutIds.put(R.layout.list_item_event_title, LAYOUT_LISTITEMEVENTTITLE);
    layoutIds.put(R.layout.list_item_footer, LAYOUT_LISTITEMFOOTER);
    layoutIds.put(R.layout.list_item_notification, LAYOUT_LISTITEMNOTIFICATION);
    layoutIds.put(R.layout.list_item_shared_camera_guest, LAYOUT_LISTITEMSHAREDCAMERAGUEST);
    layoutIds.put(R.layout.list_item_site, LAYOUT_LISTITEMSITE);
    layoutIds.put(R.layout.list_item_upsell, LAYOUT_LISTITEMUPSELL);
  }

  /**
   * Returns mappers for the layouts of other modules. The data binding library consults these
   * alongside this mapper, so a layout id absent from layoutIds, for which getDataBinder returns
   * null, can still be resolved by one of them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added below. A new list and new mapper instances
    // are created on each call, so a caller that keeps or changes the returned list does not
    // affect later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // The first entry comes from the data binding library itself; the other four are mappers from
    // the com.obvozo packages this module references.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvozo.bindingadapters.DataBinderMapperImpl());
    result.add(new com.obvozo.hauler.DataBinderMapperImpl());
    result.add(new com.obvozo.hauler.databinding.DataBinderMapperImpl());
    result.add(new com.obvozo.mvvm.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout with a single root view. layoutId is an R.layout id; it is
   * translated to a local index, the root view's tag is required, and the index range selects
   * createGroupOneBinding or createGroupTwoBinding. For a layout this mapper does not register,
   * the result is null rather than an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get yields 0 when layoutId was never registered, for example an id that
    // belongs to another module's layout.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only positive values are known layouts. Any other id skips the tag check entirely and falls
    // through to return null.
    if(localizedLayoutId > 0) {
      // The tag records which layout file and variant was inflated; for example, a layout-land
      // camera detail root carries a different tag from the default one. The factories rely on it
      // to choose between variant binding classes.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root has no tag cannot be matched to a binding class, so this
        // throws instead of returning null, which callers would read as a layout this mapper does
        // not handle.
        throw new RuntimeException("view must have a tag");
      }
      // bindings are split across methods, 50 layouts each
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked example: index 5 gives (5 - 1) / 50 = 0 and goes to group one, while index 62 gives
      // 61 / 50 = 1 and goes to group two. Indexes from 1 to 62 produce no other value, but a
      // value of 2 or more would match no case and fall through to null.
      switch(methodIndex) {
        case 0: {
          // The tag already read and null-checked above is passed on, so the factory compares it
          // without reading the view again.
          return createGroupOneBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createGroupTwoBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unregistered layout ids and after a factory switch that matched no case.
    // Factories otherwise either return a binding or throw.
    return null;
  }

  /**
   * Overload for a binding built from several root views, with views[0] being the one whose tag is
   * inspected.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below is never read from an
    // empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload; an unregistered id gives 0 and skips the
    // tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a registered layout whose first root has no tag
      // throws here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No index registered in this mapper builds a binding from several roots, so every path here
    // that does not throw ends with null.
    return null;
  }

  /**
   * Handles indexes 1 to 50. Each case follows one pattern: compare the tag with the expected tag
   * strings for that layout, construct the matching generated binding from the component and root
   * view, and otherwise throw IllegalArgumentException naming the layout and the tag received.
   */
  private final ViewDataBinding createGroupOneBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, final Object tag) {
    // The switch receives only local indexes from getDataBinder; an index outside 1 to 50 matches
    // no case and reaches the final return null.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYALARM: {
        // The literal's equals is called with the tag as its argument, so a tag that is not an
        // equal String fails the test instead of throwing. getDataBinder has already rejected a
        // null tag before this point.
        if ("layout/activity_alarm_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ActivityAlarmBinding(bindingComponent, view);
        }
        // Throwing here rather than returning null keeps a known layout from being passed on
        // silently. A wrong tag means the view and the layout id disagree, for example a root
        // inflated from another layout but passed with this id.
        throw new IllegalArgumentException("The tag for activity_alarm is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCAMERAMAIN: {
        if ("layout/activity_camera_main_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ActivityCameraMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_camera_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ActivityLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ActivityMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAMERADETAIL: {
        // When a layout has several variants, each tag is tried in turn and the first match wins.
        // The layout-land tag yields the Land binding and the default tag yields the plain one;
        // because the literals differ, the order of the checks does not change the result.
        if ("layout-land/fragment_camera_detail_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentCameraDetailLandBinding(bindingComponent, view);
        }
        if ("layout/fragment_camera_detail_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentCameraDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAMERAFILTER: {
        if ("layout/fragment_camera_filter_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentCameraFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCAMERALIST: {
        if ("layout/fragment_camera_list_0".equals(tag)) {
          // Binding class names are used exactly as they stand, including the numeric suffix. The
          // class constructed here is the type the caller receives for this layout.
          return new com.obvozo.zalrito.databinding.FragmentCameraListBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_camera_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGENAME: {
        if ("layout/fragment_change_name_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentChangeNameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_name is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLIPSHARE: {
        if ("layout/fragment_clip_share_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentClipShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clip_share is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLIPS: {
        if ("layout/fragment_clips_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentClipsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_clips is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDASHBOARD: {
        if ("layout/fragment_dashboard_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentDashboardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEBUGVIDEO: {
        if ("layout/fragment_debug_video_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentDebugVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_debug_video is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEVICEADD: {
        if ("layout/fragment_device_add_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentDeviceAddBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device_add is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDOWNLOADEDCLIPS: {
        // This is the second layout with a landscape variant. As with camera detail, a tag from
        // any other resource folder is not accepted and throws.
        if ("layout-land/fragment_downloaded_clips_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentDownloadedClipsLandBinding(bindingComponent, view);
        }
        if ("layout/fragment_downloaded_clips_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentDownloadedClipsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_downloaded_clips is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEVENTS: {
        if ("layout/fragment_events_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentEventsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_events is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIVEBROADCASTING: {
        if ("layout/fragment_live_broadcasting_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentLiveBroadcastingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_live_broadcasting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGINMAIN: {
        if ("layout/fragment_login_main_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentLoginMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNAVIGATION: {
        if ("layout/fragment_navigation_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentNavigationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_navigation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATIONDETAIL: {
        if ("layout/fragment_notification_detail_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentNotificationDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTIFICATIONS: {
        if ("layout/fragment_notifications_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentNotificationsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREMIUM: {
        if ("layout/fragment_premium_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentPremiumBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_premium is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if ("layout/fragment_profile_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentProfileBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETTINGS: {
        if ("layout/fragment_settings_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREACCESS: {
        if ("layout/fragment_share_access_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentShareAccessBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_access is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREWITHFRIENDS: {
        if ("layout/fragment_share_with_friends_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentShareWithFriendsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_share_with_friends is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSHAREDSETTINGS: {
        if ("layout/fragment_shared_settings_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentSharedSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_shared_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUCCESS: {
        if ("layout/fragment_success_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentSuccessBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_success is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUPPORT: {
        if ("layout/fragment_support_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentSupportBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_support is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTIMELINE: {
        if ("layout/fragment_timeline_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentTimelineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_timeline is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBFORM: {
        if ("layout/fragment_web_form_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentWebFormBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_form is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWEBVIEW: {
        if ("layout/fragment_web_view_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.FragmentWebViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCAMERADETAILUPSELL: {
        if ("layout/layout_camera_detail_upsell_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutCameraDetailUpsellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_camera_detail_upsell is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCAMERAERRORICON: {
        if ("layout/layout_camera_error_icon_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutCameraErrorIconBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_camera_error_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCAMERAGROUP: {
        if ("layout/layout_camera_group_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutCameraGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_camera_group is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCLIPSOPTIONS: {
        if ("layout/layout_clips_options_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutClipsOptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_clips_options is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDASHBOARDLOADING: {
        if ("layout/layout_dashboard_loading_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutDashboardLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_dashboard_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDOWNLOADEDCLIPSOPTIONS: {
        if ("layout/layout_downloaded_clips_options_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutDownloadedClipsOptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_downloaded_clips_options is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTENABLECRITICALALERT: {
        if ("layout/layout_enable_critical_alert_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutEnableCriticalAlertBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_enable_critical_alert is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTEVENTOPTIONS: {
        if ("layout/layout_event_options_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutEventOptionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_event_options is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEM: {
        if ("layout/layout_item_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMDEVICE: {
        if ("layout/layout_item_device_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutItemDeviceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_device is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTITEMMENU: {
        if ("layout/layout_item_menu_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutItemMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_item_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLISTDEVICES: {
        if ("layout/layout_list_devices_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutListDevicesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_devices is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOADINGTIMELINEDAY: {
        if ("layout/layout_loading_timeline_day_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutLoadingTimelineDayBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_loading_timeline_day is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREMIUMITEM: {
        if ("layout/layout_premium_item_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutPremiumItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_premium_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTATEEMPTY: {
        if ("layout/layout_state_empty_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutStateEmptyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_state_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTATEERROR: {
        if ("layout/layout_state_error_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutStateErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_state_error is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTATEERRORWITHPICTURE: {
        if ("layout/layout_state_error_with_picture_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutStateErrorWithPictureBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_state_error_with_picture is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTIMELINELEGEND: {
        if ("layout/layout_timeline_legend_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutTimelineLegendBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_timeline_legend is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTIMELINEOPTIONS: {
        // Here the default tag is tested before the layout-sw400dp one. Either order returns the
        // same result, because only one of the two literals can equal a given tag.
        if ("layout/layout_timeline_options_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutTimelineOptionsBinding(bindingComponent, view);
        }
        if ("layout-sw400dp/layout_timeline_options_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.LayoutTimelineOptionsSw400Binding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_timeline_options is invalid. Received: " + tag);
      }
    }
    // Reached only when the index has no case in this switch, since every case either returns or
    // throws.
    return null;
  }

  /**
   * Handles indexes 51 to 62 with the same compare, construct or throw pattern as
   * createGroupOneBinding. getDataBinder calls it only when (index - 1) / 50 equals 1.
   */
  private final ViewDataBinding createGroupTwoBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, final Object tag) {
    switch(localizedLayoutId) {
      // Index 51 is the first layout in this group. Every case here has exactly one accepted tag,
      // so any other tag throws.
      case  LAYOUT_LISTITEMCAMERATHUMBNAILGRID: {
        if ("layout/list_item_camera_thumbnail_grid_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemCameraThumbnailGridBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_camera_thumbnail_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCAMERATHUMBNAILLINEAR: {
        if ("layout/list_item_camera_thumbnail_linear_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemCameraThumbnailLinearBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_camera_thumbnail_linear is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCLIPITEM: {
        if ("layout/list_item_clip_item_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemClipItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_clip_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCLIPTITLE: {
        if ("layout/list_item_clip_title_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemClipTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_clip_title is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDOWNLOADEDCLIP: {
        if ("layout/list_item_downloaded_clip_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemDownloadedClipBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_downloaded_clip is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMEVENT: {
        if ("layout/list_item_event_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_event is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMEVENTTITLE: {
        if ("layout/list_item_event_title_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemEventTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_event_title is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMFOOTER: {
        if ("layout/list_item_footer_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMNOTIFICATION: {
        if ("layout/list_item_notification_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSHAREDCAMERAGUEST: {
        if ("layout/list_item_shared_camera_guest_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemSharedCameraGuestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_shared_camera_guest is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSITE: {
        if ("layout/list_item_site_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemSiteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_site is invalid. Received: " + tag);
      }
      // Index 62 is the highest one registered. Adding a layout takes a new constant, a put in the
      // static block, and a case here while indexes stay at 100 or below. Index 101 gives (101 -
      // 1) / 50 = 2, which would need a third factory and a new case in getDataBinder.
      case  LAYOUT_LISTITEMUPSELL: {
        if ("layout/list_item_upsell_0".equals(tag)) {
          return new com.obvozo.zalrito.databinding.ListItemUpsellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_upsell is invalid. Received: " + tag);
      }
    }
    // Returned for an index outside 51 to 62. Given getDataBinder's routing, this happens only if
    // a constant and its case sit in different factories.
    return null;
  }
}
