/*
 * Resolves Android data binding requests for this app module: given a layout resource id and its
 * inflated root view it returns the matching ViewDataBinding subclass, and given a root tag string
 * it returns the layout resource id. Two static tables share the work: layoutIds turns an R.layout
 * id into a local number from 1 to 92, and the nested LayoutTags map turns a tag such as
 * "layout/header_0" back into an R.layout id. getDataBinder looks up the local number, requires a
 * tag on the root view, and dispatches through a switch covering 1 to 50, passing any other number
 * on to createBindingPart1, which covers 51 to 92.
 */
package in.swiggy.delivery;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import in.swiggy.delivery.databinding.AssistanceBindingImpl;
import in.swiggy.delivery.databinding.AssistanceBindingImpl2;
import in.swiggy.delivery.databinding.AssistanceConfirmationBindingImpl;
import in.swiggy.delivery.databinding.AssistanceItemBinding;
import in.swiggy.delivery.databinding.AssistanceSelectionBindingImpl;
import in.swiggy.delivery.databinding.BatchOrderBindingImpl;
import in.swiggy.delivery.databinding.BatchOrdersBindingImpl;
import in.swiggy.delivery.databinding.BillCheckBinding;
import in.swiggy.delivery.databinding.ChannelItemBindingImpl;
import in.swiggy.delivery.databinding.ChannelNameBindingImpl;
import in.swiggy.delivery.databinding.CnrAssistanceChatBinding;
import in.swiggy.delivery.databinding.CnrStatusItemBinding;
import in.swiggy.delivery.databinding.ActivityOrderDeliverBinding;
import in.swiggy.delivery.databinding.ActivityOrderPickUpBindingImpl;
import in.swiggy.delivery.databinding.DEAssistCallTextBindingImpl;
import in.swiggy.delivery.databinding.DEAssistDialogBindingImpl;
import in.swiggy.delivery.databinding.DeIncentivesCardBinding;
import in.swiggy.delivery.databinding.DeIncentivesFragmentBinding;
import in.swiggy.delivery.databinding.DeliveredDialogBindingImpl;
import in.swiggy.delivery.databinding.DetailRowBinding;
import in.swiggy.delivery.databinding.DetailsNoteBindingImpl;
import in.swiggy.delivery.databinding.DetailsTextBindingImpl;
import in.swiggy.delivery.databinding.DialogInstructionsBinding;
import in.swiggy.delivery.databinding.ConfirmDialogBinding;
import in.swiggy.delivery.databinding.FloatingCashChannelBinding;
import in.swiggy.delivery.databinding.FloatingCashChannelsBindingImpl;
import in.swiggy.delivery.databinding.FloatingCashDetailsBindingImpl;
import in.swiggy.delivery.databinding.FloatingCashImageBinding;
import in.swiggy.delivery.databinding.FragmentOrderDetailsBinding;
import in.swiggy.delivery.databinding.GeoFarBinding;
import in.swiggy.delivery.databinding.HeatMapBindingImpl;
import in.swiggy.delivery.databinding.HistoryBindingImpl;
import in.swiggy.delivery.databinding.HistoryItemBindingImpl;
import in.swiggy.delivery.databinding.IncentivesBinding2;
import in.swiggy.delivery.databinding.LoginHistoryBinding;
import in.swiggy.delivery.databinding.LoginHistoryBinding2;
import in.swiggy.delivery.databinding.LoginHistoryDetailBinding;
import in.swiggy.delivery.databinding.LoginHistoryDetailBindingImpl;
import in.swiggy.delivery.databinding.LoyaltyConfigBinding2;
import in.swiggy.delivery.databinding.LoyaltyConfigBindingImpl;
import in.swiggy.delivery.databinding.LoyaltyConfigDetailBindingImpl;
import in.swiggy.delivery.databinding.LoyaltyConfigItemBindingImpl;
import in.swiggy.delivery.databinding.LoyaltyPointsBindingImpl;
import in.swiggy.delivery.databinding.LoyaltyPointsRewardConfigBindingImpl;
import in.swiggy.delivery.databinding.LoyaltyVoucherTextBinding;
import in.swiggy.delivery.databinding.NewOrderRequestBinding;
import in.swiggy.delivery.databinding.NewOrderRequestBinding3;
import in.swiggy.delivery.databinding.OrderActionBinding;
import in.swiggy.delivery.databinding.OrderDeliverBindingImpl;
import in.swiggy.delivery.databinding.OrderDeliveryInfoBinding;
import in.swiggy.delivery.databinding.OrderDetailsBinding;
import in.swiggy.delivery.databinding.OrderDetailsBinding2;
import in.swiggy.delivery.databinding.OrderFragmentBinding;
import in.swiggy.delivery.databinding.OrderHistoryBindingImpl;
import in.swiggy.delivery.databinding.OrderHistoryBinding2;
import in.swiggy.delivery.databinding.OrderItemBinding;
import in.swiggy.delivery.databinding.OrderListBindingImpl;
import in.swiggy.delivery.databinding.OrderPickUpFragmentBindingImpl;
import in.swiggy.delivery.databinding.OrderPriceBinding;
import in.swiggy.delivery.databinding.OrderStatusDialogBinding;
import in.swiggy.delivery.databinding.OrdersActivityBinding2;
import in.swiggy.delivery.databinding.PickedupDialogBinding;
import in.swiggy.delivery.databinding.ProfileBinding;
import in.swiggy.delivery.databinding.ProfileBinding2;
import in.swiggy.delivery.databinding.RecyclerViewBindingImpl;
import in.swiggy.delivery.databinding.ReferralDetailContentBinding;
import in.swiggy.delivery.databinding.ReferralHomeBinding;
import in.swiggy.delivery.databinding.ReferralInviteBinding;
import in.swiggy.delivery.databinding.ReferralItemBinding;
import in.swiggy.delivery.databinding.ReferralRuleBinding;
import in.swiggy.delivery.databinding.SelectionItemBinding;
import in.swiggy.delivery.databinding.StayLoggedInDialogBindingImpl;
import in.swiggy.delivery.databinding.StepBindingImpl;
import in.swiggy.delivery.databinding.TaskCardBinding;
import in.swiggy.delivery.databinding.TaskCardBinding2;
import in.swiggy.delivery.databinding.TaskItemBinding;
import in.swiggy.delivery.databinding.TaskStatusBindingImpl;
import in.swiggy.delivery.databinding.TextItemBindingImpl;
import in.swiggy.delivery.databinding.TicketCommentBinding;
import in.swiggy.delivery.databinding.TicketDetailsBindingImpl;
import in.swiggy.delivery.databinding.TicketMetaDataBindingImpl;
import in.swiggy.delivery.databinding.TicketSelectionBindingImpl;
import in.swiggy.delivery.databinding.TicketingBinding2;
import in.swiggy.delivery.databinding.TicketingListBindingImpl;
import in.swiggy.delivery.databinding.TripHistoryBinding;
import in.swiggy.delivery.databinding.VoucherDetailBinding;
import in.swiggy.delivery.databinding.VoucherDetailsBindingImpl;
import in.swiggy.delivery.databinding.VoucherItemBindingImpl;
import in.swiggy.delivery.databinding.VoucherSummaryBinding;
import in.swiggy.delivery.databinding.VoucherTitleBinding;
import in.swiggy.delivery.databinding.WebPageBindingImpl;
import in.swiggy.delivery.databinding.WeeklyEarningBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The two lookup tables, the switch in getDataBinder and the switch in createBindingPart1 list the
 * same 92 layouts in the same order, sorted by layout name, so adding or removing a layout means
 * touching all of them: a tag key, a local number, and a case that returns the binding. A layout
 * missing from layoutIds reads as number 0 and gets null from getDataBinder; a layout present in
 * layoutIds but lacking a case in either switch also ends in null, at the bottom of
 * createBindingPart1.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps an R.layout id to a local number from 1 to 92. Numbering from 1 leaves 0 free, and
   * SparseIntArray.get returns 0 for a missing key, so getDataBinder reads 0 as a layout this
   * mapper does not handle. The initial capacity matches the 92 entries put in the static block
   * below, so filling it needs no growth.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(92);

  /**
   * Keeps the tag map in its own nested class, so by Java's class initialization rules the map is
   * built only when LayoutTags is first used, which in this class happens on the first call to
   * getLayoutId rather than when DataBinderMapperImpl loads. getDataBinder never touches
   * LayoutTags, so binding views alone does not fill the map.
   */
  private static class LayoutTags {
    /**
     * Keys are root tag strings of the form "layout/<name>_0"; values are R.layout ids, not the
     * local numbers held in layoutIds. A HashMap created with capacity 92 rounds its table up to
     * 128 buckets with a resize threshold of 96 at the default 0.75 load factor, so all 92 entries
     * go in without rehashing.
     */
    final static HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(92);
    static {
      // Example: getLayoutId("layout/activity_batchorder_0") finds this entry and returns
      // R.layout.activity_batchorder; the same layout gets local number 1 in layoutIds, and case 1
      // in getDataBinder tests the root tag against this exact string.
      layoutIdsByTag.put("layout/activity_batchorder_0", R.layout.activity_batchorder);
      layoutIdsByTag.put("layout/activity_de_assistance_0", R.layout.activity_de_assistance);
      layoutIdsByTag.put("layout/activity_de_incentives_0", R.layout.activity_de_incentives);
      layoutIdsByTag.put("layout/activity_geofence_confirmation_0", R.layout.activity_geofence_confirmation);
      layoutIdsByTag.put("layout/activity_order_action_0", R.layout.activity_order_action);
      layoutIdsByTag.put("layout/activity_profile_0", R.layout.activity_profile);
      layoutIdsByTag.put("layout/activity_ticketing_0", R.layout.activity_ticketing);
      layoutIdsByTag.put("layout/delivered_dialog_0", R.layout.delivered_dialog);
      layoutIdsByTag.put("layout/dialog_customer_collect_0", R.layout.dialog_customer_collect);
      layoutIdsByTag.put("layout/dialog_customer_instruction_0", R.layout.dialog_customer_instruction);
      layoutIdsByTag.put("layout/dialog_geo_fence_violation_0", R.layout.dialog_geo_fence_violation);
      layoutIdsByTag.put("layout/dialog_restaurant_bill_0", R.layout.dialog_restaurant_bill);
      layoutIdsByTag.put("layout/floating_cash_options_detail_logo_0", R.layout.floating_cash_options_detail_logo);
      layoutIdsByTag.put("layout/floating_cash_options_detail_note_header_0", R.layout.floating_cash_options_detail_note_header);
      layoutIdsByTag.put("layout/floating_cash_options_detail_note_info_0", R.layout.floating_cash_options_detail_note_info);
      layoutIdsByTag.put("layout/floating_cash_options_detail_steps_0", R.layout.floating_cash_options_detail_steps);
      layoutIdsByTag.put("layout/floating_cash_options_header_0", R.layout.floating_cash_options_header);
      layoutIdsByTag.put("layout/floating_cash_options_info_0", R.layout.floating_cash_options_info);
      layoutIdsByTag.put("layout/floating_cash_options_title_0", R.layout.floating_cash_options_title);
      // The key for fragment_arrive_details follows the same pattern as every other entry here:
      // the layout name between "layout/" and "_0", with the R.layout id of that same name as the
      // value.
      layoutIdsByTag.put("layout/fragment_arrive_details_0", R.layout.fragment_arrive_details);
      layoutIdsByTag.put("layout/fragment_assistance_chat_0", R.layout.fragment_assistance_chat);
      layoutIdsByTag.put("layout/fragment_assistance_confirmation_0", R.layout.fragment_assistance_confirmation);
      layoutIdsByTag.put("layout/fragment_assistance_selection_0", R.layout.fragment_assistance_selection);
      layoutIdsByTag.put("layout/fragment_dialog_assist_call_0", R.layout.fragment_dialog_assist_call);
      layoutIdsByTag.put("layout/fragment_dialog_de_assist_0", R.layout.fragment_dialog_de_assist);
      layoutIdsByTag.put("layout/fragment_floating_cash_detail_0", R.layout.fragment_floating_cash_detail);
      layoutIdsByTag.put("layout/fragment_heat_map_0", R.layout.fragment_heat_map);
      layoutIdsByTag.put("layout/fragment_incentive_details_0", R.layout.fragment_incentive_details);
      layoutIdsByTag.put("layout/fragment_incentives_cards_0", R.layout.fragment_incentives_cards);
      layoutIdsByTag.put("layout/fragment_invite_referral_0", R.layout.fragment_invite_referral);
      layoutIdsByTag.put("layout/fragment_invite_referral_home_0", R.layout.fragment_invite_referral_home);
      layoutIdsByTag.put("layout/fragment_login_history_0", R.layout.fragment_login_history);
      layoutIdsByTag.put("layout/fragment_login_history_detail_0", R.layout.fragment_login_history_detail);
      layoutIdsByTag.put("layout/fragment_logout_0", R.layout.fragment_logout);
      layoutIdsByTag.put("layout/fragment_loyalty_points_home_0", R.layout.fragment_loyalty_points_home);
      layoutIdsByTag.put("layout/fragment_loyalty_points_reward_config_0", R.layout.fragment_loyalty_points_reward_config);
      layoutIdsByTag.put("layout/fragment_loyalty_voucher_detail_0", R.layout.fragment_loyalty_voucher_detail);
      layoutIdsByTag.put("layout/fragment_loyaltypoints_web_0", R.layout.fragment_loyaltypoints_web);
      layoutIdsByTag.put("layout/fragment_manage_floating_cash_0", R.layout.fragment_manage_floating_cash);
      layoutIdsByTag.put("layout/fragment_metadata_0", R.layout.fragment_metadata);
      layoutIdsByTag.put("layout/fragment_new_order_0", R.layout.fragment_new_order);
      layoutIdsByTag.put("layout/fragment_new_order_request_0", R.layout.fragment_new_order_request);
      layoutIdsByTag.put("layout/fragment_new_ticket_0", R.layout.fragment_new_ticket);
      layoutIdsByTag.put("layout/fragment_notification_0", R.layout.fragment_notification);
      layoutIdsByTag.put("layout/fragment_order_deliver_0", R.layout.fragment_order_deliver);
      layoutIdsByTag.put("layout/fragment_order_deliver_task_0", R.layout.fragment_order_deliver_task);
      layoutIdsByTag.put("layout/fragment_order_details_0", R.layout.fragment_order_details);
      layoutIdsByTag.put("layout/fragment_order_pick_up_0", R.layout.fragment_order_pick_up);
      layoutIdsByTag.put("layout/fragment_order_pickup_task_0", R.layout.fragment_order_pickup_task);
      layoutIdsByTag.put("layout/fragment_reach_details_0", R.layout.fragment_reach_details);
      layoutIdsByTag.put("layout/fragment_referral_details_0", R.layout.fragment_referral_details);
      layoutIdsByTag.put("layout/fragment_ticket_details_0", R.layout.fragment_ticket_details);
      layoutIdsByTag.put("layout/fragment_ticketing_list_0", R.layout.fragment_ticketing_list);
      layoutIdsByTag.put("layout/fragment_ticketing_selection_0", R.layout.fragment_ticketing_selection);
      // The layout named header is looked up by "layout/header_0" and returns R.layout.header;
      // getDataBinder gives it number 55, so its binding is built in createBindingPart1.
      layoutIdsByTag.put("layout/header_0", R.layout.header);
      layoutIdsByTag.put("layout/history_activity_0", R.layout.history_activity);
      layoutIdsByTag.put("layout/item_assistance_chat_received_0", R.layout.item_assistance_chat_received);
      layoutIdsByTag.put("layout/item_assistance_chat_sent_0", R.layout.item_assistance_chat_sent);
      layoutIdsByTag.put("layout/item_cnr_state_0", R.layout.item_cnr_state);
      layoutIdsByTag.put("layout/item_history_0", R.layout.item_history);
      layoutIdsByTag.put("layout/item_incentive_card_0", R.layout.item_incentive_card);
      layoutIdsByTag.put("layout/item_incentive_list_group_0", R.layout.item_incentive_list_group);
      layoutIdsByTag.put("layout/item_login_history_detail_child_0", R.layout.item_login_history_detail_child);
      layoutIdsByTag.put("layout/item_login_history_detail_group_0", R.layout.item_login_history_detail_group);
      layoutIdsByTag.put("layout/item_login_history_week_card_0", R.layout.item_login_history_week_card);
      layoutIdsByTag.put("layout/item_loyalty_points_0", R.layout.item_loyalty_points);
      layoutIdsByTag.put("layout/item_loyalty_reward_config_detail_child_0", R.layout.item_loyalty_reward_config_detail_child);
      layoutIdsByTag.put("layout/item_loyalty_reward_config_detail_header_0", R.layout.item_loyalty_reward_config_detail_header);
      layoutIdsByTag.put("layout/item_loyalty_reward_config_detail_media_0", R.layout.item_loyalty_reward_config_detail_media);
      layoutIdsByTag.put("layout/item_loyalty_reward_config_detail_subheader_0", R.layout.item_loyalty_reward_config_detail_subheader);
      layoutIdsByTag.put("layout/item_loyalty_voucher_detail_header_0", R.layout.item_loyalty_voucher_detail_header);
      layoutIdsByTag.put("layout/item_loyalty_voucher_detail_info_0", R.layout.item_loyalty_voucher_detail_info);
      layoutIdsByTag.put("layout/item_loyalty_voucher_detail_status_0", R.layout.item_loyalty_voucher_detail_status);
      layoutIdsByTag.put("layout/item_loyalty_voucher_detail_sub_header_0", R.layout.item_loyalty_voucher_detail_sub_header);
      layoutIdsByTag.put("layout/item_order_instructions_0", R.layout.item_order_instructions);
      layoutIdsByTag.put("layout/item_order_items_list_0", R.layout.item_order_items_list);
      layoutIdsByTag.put("layout/item_order_new_task_0", R.layout.item_order_new_task);
      layoutIdsByTag.put("layout/item_order_task_0", R.layout.item_order_task);
      layoutIdsByTag.put("layout/item_rain_notification_0", R.layout.item_rain_notification);
      layoutIdsByTag.put("layout/item_selection_list_0", R.layout.item_selection_list);
      layoutIdsByTag.put("layout/item_task_0", R.layout.item_task);
      layoutIdsByTag.put("layout/item_tasks_banner_0", R.layout.item_tasks_banner);
      layoutIdsByTag.put("layout/order_fragment_0", R.layout.order_fragment);
      layoutIdsByTag.put("layout/order_history_activity_0", R.layout.order_history_activity);
      layoutIdsByTag.put("layout/orders_activity_0", R.layout.orders_activity);
      layoutIdsByTag.put("layout/pickedup_dialog_0", R.layout.pickedup_dialog);
      layoutIdsByTag.put("layout/referral_item_0", R.layout.referral_item);
      layoutIdsByTag.put("layout/resolution_item_0", R.layout.resolution_item);
      layoutIdsByTag.put("layout/rules_conditions_item_0", R.layout.rules_conditions_item);
      layoutIdsByTag.put("layout/task_activity_0", R.layout.task_activity);
      layoutIdsByTag.put("layout/view_close_cnr_confirm_0", R.layout.view_close_cnr_confirm);
      // Last of the 92 entries; the keys run in the same order as the local numbers assigned in
      // the static block below, which keeps the two tables easy to check against each other line
      // by line.
      layoutIdsByTag.put("layout/view_floating_cash_section_0", R.layout.view_floating_cash_section);
    }
  }

  static {
    // Runs once when DataBinderMapperImpl is initialized, before any getDataBinder call can read
    // the table. Numbers follow the layout names in sorted order, from 1 for activity_batchorder
    // to 92 for view_floating_cash_section, with each number used once, so the case for a layout
    // can be found from its position in this list.
    layoutIds.put(R.layout.activity_batchorder, 1);
    layoutIds.put(R.layout.activity_de_assistance, 2);
    layoutIds.put(R.layout.activity_de_incentives, 3);
    layoutIds.put(R.layout.activity_geofence_confirmation, 4);
    layoutIds.put(R.layout.activity_order_action, 5);
    layoutIds.put(R.layout.activity_profile, 6);
    layoutIds.put(R.layout.activity_ticketing, 7);
    layoutIds.put(R.layout.delivered_dialog, 8);
    layoutIds.put(R.layout.dialog_customer_collect, 9);
    layoutIds.put(R.layout.dialog_customer_instruction, 10);
    layoutIds.put(R.layout.dialog_geo_fence_violation, 11);
    layoutIds.put(R.layout.dialog_restaurant_bill, 12);
    layoutIds.put(R.layout.floating_cash_options_detail_logo, 13);
    layoutIds.put(R.layout.floating_cash_options_detail_note_header, 14);
    layoutIds.put(R.layout.floating_cash_options_detail_note_info, 15);
    layoutIds.put(R.layout.floating_cash_options_detail_steps, 16);
    layoutIds.put(R.layout.floating_cash_options_header, 17);
    layoutIds.put(R.layout.floating_cash_options_info, 18);
    layoutIds.put(R.layout.floating_cash_options_title, 19);
    // Number 20 begins the run of fragment_ layouts, which lasts through 54; since the first
    // switch in getDataBinder stops at 50, the last four of them are handled in
    // createBindingPart1.
    layoutIds.put(R.layout.fragment_arrive_details, 20);
    layoutIds.put(R.layout.fragment_assistance_chat, 21);
    layoutIds.put(R.layout.fragment_assistance_confirmation, 22);
    layoutIds.put(R.layout.fragment_assistance_selection, 23);
    layoutIds.put(R.layout.fragment_dialog_assist_call, 24);
    layoutIds.put(R.layout.fragment_dialog_de_assist, 25);
    layoutIds.put(R.layout.fragment_floating_cash_detail, 26);
    layoutIds.put(R.layout.fragment_heat_map, 27);
    layoutIds.put(R.layout.fragment_incentive_details, 28);
    layoutIds.put(R.layout.fragment_incentives_cards, 29);
    layoutIds.put(R.layout.fragment_invite_referral, 30);
    layoutIds.put(R.layout.fragment_invite_referral_home, 31);
    layoutIds.put(R.layout.fragment_login_history, 32);
    layoutIds.put(R.layout.fragment_login_history_detail, 33);
    layoutIds.put(R.layout.fragment_logout, 34);
    layoutIds.put(R.layout.fragment_loyalty_points_home, 35);
    layoutIds.put(R.layout.fragment_loyalty_points_reward_config, 36);
    layoutIds.put(R.layout.fragment_loyalty_voucher_detail, 37);
    layoutIds.put(R.layout.fragment_loyaltypoints_web, 38);
    layoutIds.put(R.layout.fragment_manage_floating_cash, 39);
    layoutIds.put(R.layout.fragment_metadata, 40);
    layoutIds.put(R.layout.fragment_new_order, 41);
    layoutIds.put(R.layout.fragment_new_order_request, 42);
    layoutIds.put(R.layout.fragment_new_ticket, 43);
    layoutIds.put(R.layout.fragment_notification, 44);
    layoutIds.put(R.layout.fragment_order_deliver, 45);
    layoutIds.put(R.layout.fragment_order_deliver_task, 46);
    layoutIds.put(R.layout.fragment_order_details, 47);
    layoutIds.put(R.layout.fragment_order_pick_up, 48);
    layoutIds.put(R.layout.fragment_order_pickup_task, 49);
    // Number 50 is the highest handled by getDataBinder's own switch; the split at 50 is by number
    // only, not by kind of layout.
    layoutIds.put(R.layout.fragment_reach_details, 50);
    // From 51 on, the matching cases live in createBindingPart1, so a change to the binding for
    // any of these layouts has to be made there.
    layoutIds.put(R.layout.fragment_referral_details, 51);
    layoutIds.put(R.layout.fragment_ticket_details, 52);
    layoutIds.put(R.layout.fragment_ticketing_list, 53);
    layoutIds.put(R.layout.fragment_ticketing_selection, 54);
    // header gets 55; its case in createBindingPart1 returns BatchOrdersBindingImpl.
    layoutIds.put(R.layout.header, 55);
    layoutIds.put(R.layout.history_activity, 56);
    layoutIds.put(R.layout.item_assistance_chat_received, 57);
    layoutIds.put(R.layout.item_assistance_chat_sent, 58);
    layoutIds.put(R.layout.item_cnr_state, 59);
    layoutIds.put(R.layout.item_history, 60);
    layoutIds.put(R.layout.item_incentive_card, 61);
    layoutIds.put(R.layout.item_incentive_list_group, 62);
    layoutIds.put(R.layout.item_login_history_detail_child, 63);
    layoutIds.put(R.layout.item_login_history_detail_group, 64);
    layoutIds.put(R.layout.item_login_history_week_card, 65);
    layoutIds.put(R.layout.item_loyalty_points, 66);
    layoutIds.put(R.layout.item_loyalty_reward_config_detail_child, 67);
    layoutIds.put(R.layout.item_loyalty_reward_config_detail_header, 68);
    layoutIds.put(R.layout.item_loyalty_reward_config_detail_media, 69);
    layoutIds.put(R.layout.item_loyalty_reward_config_detail_subheader, 70);
    layoutIds.put(R.layout.item_loyalty_voucher_detail_header, 71);
    layoutIds.put(R.layout.item_loyalty_voucher_detail_info, 72);
    layoutIds.put(R.layout.item_loyalty_voucher_detail_status, 73);
    layoutIds.put(R.layout.item_loyalty_voucher_detail_sub_header, 74);
    layoutIds.put(R.layout.item_order_instructions, 75);
    layoutIds.put(R.layout.item_order_items_list, 76);
    layoutIds.put(R.layout.item_order_new_task, 77);
    layoutIds.put(R.layout.item_order_task, 78);
    layoutIds.put(R.layout.item_rain_notification, 79);
    layoutIds.put(R.layout.item_selection_list, 80);
    layoutIds.put(R.layout.item_task, 81);
    layoutIds.put(R.layout.item_tasks_banner, 82);
    layoutIds.put(R.layout.order_fragment, 83);
    layoutIds.put(R.layout.order_history_activity, 84);
    layoutIds.put(R.layout.orders_activity, 85);
    layoutIds.put(R.layout.pickedup_dialog, 86);
    layoutIds.put(R.layout.referral_item, 87);
    layoutIds.put(R.layout.resolution_item, 88);
    layoutIds.put(R.layout.rules_conditions_item, 89);
    layoutIds.put(R.layout.task_activity, 90);
    layoutIds.put(R.layout.view_close_cnr_confirm, 91);
    // Highest number in use; createBindingPart1 ends with case 92, and its trailing return null
    // covers any number for which neither switch has a case.
    layoutIds.put(R.layout.view_floating_cash_section, 92);
  }

  /**
   * Builds the binding for a layout inflated as a single root view. It maps layoutId through
   * layoutIds, returns null when the result is 0, otherwise demands a tag on the root view, then
   * lets the switch pick the binding class and confirm the tag text. Example: for
   * R.layout.activity_profile layoutIds gives 6, case 6 sees the tag "layout/activity_profile_0"
   * and returns new ProfileBinding2(component, view); a tag of "layout/activity_profile_1" would
   * instead throw IllegalArgumentException with that value in the message.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id that was never put in the table, SparseIntArray.get returns its default of
    // 0, which is not a valid local number.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only a positive number is one of the 92 known layouts; any other value skips straight to the
    // null returned at the end of the method, without reading the view's tag.
    if(localizedLayoutId > 0) {
      // The tag is read once and handed on unchanged, so createBindingPart1 tests the same object
      // the first switch saw.
      final Object tag = view.getTag();
      // Checked before the switch so that no case has to handle a missing tag; a root view without
      // its tag fails here with a RuntimeException instead of reaching a binding constructor.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no default branch: a number without a case here leaves the switch and is
      // passed on to createBindingPart1, which holds the cases for 51 to 92.
      switch(localizedLayoutId) {
        // Every case in both switches has this shape: compare the tag with one expected string,
        // return a new binding built from component and view on a match, otherwise throw. The test
        // is written as literal.equals(tag), so a tag that is not a String, or a String with
        // different text, simply fails the test and leads to the exception.
        case  1: {
          if ("layout/activity_batchorder_0".equals(tag)) {
            return new BatchOrderBindingImpl(component, view);
          }
          // The message names the layout and the tag actually received, so a wrong tag shows up in
          // the exception text; the match must be exact, including the "_0" ending.
          throw new IllegalArgumentException("The tag for activity_batchorder is invalid. Received: " + tag);
        }
        // activity_de_assistance is bound with AssistanceBindingImpl, while
        // item_assistance_chat_received at 57 uses the separate class AssistanceBindingImpl2; the
        // two have to stay with their own numbers when cases are edited.
        case  2: {
          if ("layout/activity_de_assistance_0".equals(tag)) {
            return new AssistanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_de_assistance is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_de_incentives_0".equals(tag)) {
            return new IncentivesBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_de_incentives is invalid. Received: " + tag);
        }
        // activity_geofence_confirmation is bound with OrderStatusDialogBinding; which class a
        // layout gets is fixed only by its case, not by any rule on names, so it has to be read
        // from the case itself.
        case  4: {
          if ("layout/activity_geofence_confirmation_0".equals(tag)) {
            return new OrderStatusDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_geofence_confirmation is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_order_action_0".equals(tag)) {
            return new OrderActionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_action is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ProfileBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_ticketing_0".equals(tag)) {
            return new TicketingBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ticketing is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/delivered_dialog_0".equals(tag)) {
            return new DeliveredDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for delivered_dialog is invalid. Received: " + tag);
        }
        // dialog_customer_collect returns OrderDeliverBindingImpl, whereas fragment_order_deliver
        // at 45 returns OrderDeliveryInfoBinding and fragment_order_deliver_task at 46 returns
        // ActivityOrderDeliverBinding; these three similar names belong to different layouts.
        case  9: {
          if ("layout/dialog_customer_collect_0".equals(tag)) {
            return new OrderDeliverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_customer_collect is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/dialog_customer_instruction_0".equals(tag)) {
            return new DialogInstructionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_customer_instruction is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/dialog_geo_fence_violation_0".equals(tag)) {
            return new GeoFarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_geo_fence_violation is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/dialog_restaurant_bill_0".equals(tag)) {
            return new BillCheckBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_restaurant_bill is invalid. Received: " + tag);
        }
        // The floating_cash_options_ layouts, numbers 13 to 19, each get their own binding class:
        // FloatingCashImageBinding here, then DetailsTextBindingImpl, DetailsNoteBindingImpl,
        // StepBindingImpl, ChannelNameBindingImpl, ChannelItemBindingImpl and
        // FloatingCashChannelBinding in order.
        case  13: {
          if ("layout/floating_cash_options_detail_logo_0".equals(tag)) {
            return new FloatingCashImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_cash_options_detail_logo is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/floating_cash_options_detail_note_header_0".equals(tag)) {
            return new DetailsTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_cash_options_detail_note_header is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/floating_cash_options_detail_note_info_0".equals(tag)) {
            return new DetailsNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_cash_options_detail_note_info is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/floating_cash_options_detail_steps_0".equals(tag)) {
            return new StepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_cash_options_detail_steps is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/floating_cash_options_header_0".equals(tag)) {
            return new ChannelNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_cash_options_header is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/floating_cash_options_info_0".equals(tag)) {
            return new ChannelItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_cash_options_info is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/floating_cash_options_title_0".equals(tag)) {
            return new FloatingCashChannelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for floating_cash_options_title is invalid. Received: " + tag);
        }
        // fragment_arrive_details uses OrderDetailsBinding and fragment_reach_details at 50 uses
        // OrderDetailsBinding2, while fragment_order_details at 47 uses
        // FragmentOrderDetailsBinding; only the number keeps them apart.
        case  20: {
          if ("layout/fragment_arrive_details_0".equals(tag)) {
            return new OrderDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_arrive_details is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_assistance_chat_0".equals(tag)) {
            return new CnrAssistanceChatBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assistance_chat is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_assistance_confirmation_0".equals(tag)) {
            return new AssistanceConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assistance_confirmation is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_assistance_selection_0".equals(tag)) {
            return new AssistanceSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_assistance_selection is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_dialog_assist_call_0".equals(tag)) {
            return new DEAssistCallTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_assist_call is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_dialog_de_assist_0".equals(tag)) {
            return new DEAssistDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_de_assist is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/fragment_floating_cash_detail_0".equals(tag)) {
            return new FloatingCashDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_floating_cash_detail is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/fragment_heat_map_0".equals(tag)) {
            return new HeatMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_heat_map is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/fragment_incentive_details_0".equals(tag)) {
            return new DeIncentivesFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incentive_details is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/fragment_incentives_cards_0".equals(tag)) {
            return new DeIncentivesCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_incentives_cards is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/fragment_invite_referral_0".equals(tag)) {
            return new ReferralInviteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_referral is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/fragment_invite_referral_home_0".equals(tag)) {
            return new ReferralHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_referral_home is invalid. Received: " + tag);
        }
        // fragment_login_history returns LoginHistoryBinding and fragment_login_history_detail at
        // 33 returns LoginHistoryBinding2; the item layouts 63 and 64 use
        // LoginHistoryDetailBinding and LoginHistoryDetailBindingImpl respectively.
        case  32: {
          if ("layout/fragment_login_history_0".equals(tag)) {
            return new LoginHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_history is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/fragment_login_history_detail_0".equals(tag)) {
            return new LoginHistoryBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_history_detail is invalid. Received: " + tag);
        }
        // fragment_logout is bound with StayLoggedInDialogBindingImpl; the same tag check applies,
        // with "layout/fragment_logout_0" as the only accepted value.
        case  34: {
          if ("layout/fragment_logout_0".equals(tag)) {
            return new StayLoggedInDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logout is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/fragment_loyalty_points_home_0".equals(tag)) {
            return new LoyaltyPointsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loyalty_points_home is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/fragment_loyalty_points_reward_config_0".equals(tag)) {
            return new LoyaltyPointsRewardConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loyalty_points_reward_config is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/fragment_loyalty_voucher_detail_0".equals(tag)) {
            return new VoucherDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loyalty_voucher_detail is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/fragment_loyaltypoints_web_0".equals(tag)) {
            return new WebPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_loyaltypoints_web is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/fragment_manage_floating_cash_0".equals(tag)) {
            return new FloatingCashChannelsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_floating_cash is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/fragment_metadata_0".equals(tag)) {
            return new TicketMetaDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_metadata is invalid. Received: " + tag);
        }
        // fragment_new_order returns NewOrderRequestBinding, while fragment_new_order_request at
        // 42 returns NewOrderRequestBinding3.
        case  41: {
          if ("layout/fragment_new_order_0".equals(tag)) {
            return new NewOrderRequestBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_order is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/fragment_new_order_request_0".equals(tag)) {
            return new NewOrderRequestBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_order_request is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/fragment_new_ticket_0".equals(tag)) {
            return new TicketSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_ticket is invalid. Received: " + tag);
        }
        // fragment_notification is bound with RecyclerViewBindingImpl, a class used by no other
        // case in either switch.
        case  44: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new RecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/fragment_order_deliver_0".equals(tag)) {
            return new OrderDeliveryInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_deliver is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/fragment_order_deliver_task_0".equals(tag)) {
            return new ActivityOrderDeliverBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_deliver_task is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/fragment_order_details_0".equals(tag)) {
            return new FragmentOrderDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_details is invalid. Received: " + tag);
        }
        // fragment_order_pick_up returns OrderPickUpFragmentBindingImpl and
        // fragment_order_pickup_task at 49 returns ActivityOrderPickUpBindingImpl; the two tags
        // differ only by "pick_up" against "pickup_task".
        case  48: {
          if ("layout/fragment_order_pick_up_0".equals(tag)) {
            return new OrderPickUpFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_pick_up is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/fragment_order_pickup_task_0".equals(tag)) {
            return new ActivityOrderPickUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_pickup_task is invalid. Received: " + tag);
        }
        // Last case in this switch; a number of 51 or more matches nothing here and continues,
        // with the same tag, to createBindingPart1.
        case  50: {
          if ("layout/fragment_reach_details_0".equals(tag)) {
            return new OrderDetailsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reach_details is invalid. Received: " + tag);
        }
      }
      // Layouts numbered above 50 are handled separately
      return createBindingPart1(component, view, localizedLayoutId, tag);
    }
    // Reached only when layoutIds holds no positive number for layoutId, so the caller gets null
    // rather than an exception for a layout this mapper does not know.
    return null;
  }

  /**
   * Handles a layout whose binding would be given several root views. It returns null for a null
   * or empty array before indexing, so views[0] is read only when at least one view exists. For a
   * known layout it still requires the first view to carry a tag, throwing RuntimeException if it
   * has none, but it builds no binding for any of the 92 layouts: every path through the method
   * ends in null or that exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The null test comes first so that reading views.length cannot throw NullPointerException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method: a positive number means one of this module's layouts,
    // and only then is the tag inspected.
    if(layoutIds.get(layoutId) > 0) {
      // Only the first view's tag is checked; the other views in the array are not looked at.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known ones whose first view has a tag.
    return null;
  }

  /**
   * Turns a root tag string back into an R.layout id, returning 0 when it cannot. Example:
   * "layout/header_0" gives R.layout.header, while "layout/header_1" or "header" gives 0, because
   * only the exact keys put into LayoutTags match.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 here without touching LayoutTags, so a null query does not cause the
    // tag map to be built.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutTags in this class happens here and runs its static block, so the
    // first call pays for filling all 92 entries and later calls only look up.
    Integer tmpVal = LayoutTags.layoutIdsByTag.get(tag);
    // The null test must come before unboxing; returning tmpVal directly for a missing key would
    // throw NullPointerException when converting it to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the mappers of two other modules, the data binding base adapters library and
   * in.swiggy.uiwidget, so their layouts can be resolved alongside these 92. Each call creates a
   * new list holding new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Written with its full name because its simple name, DataBinderMapperImpl, is the same as
    // this class's, so it cannot be imported.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Fully qualified for the same reason; the order of the two add calls is the order of the
    // returned list.
    result.add(new in.swiggy.uiwidget.DataBinderMapperImpl());
    return result;
  }

    /**
     * Second half of getDataBinder's dispatch, reached for any local number that had no case in
     * the first switch. It receives the tag already read there and known not to be null, so its
     * cases only compare strings. Example: R.layout.item_task maps to 81, the first switch has no
     * case 81, and here the tag "layout/item_task_0" yields new TaskCardBinding2(component, view),
     * while any other tag throws IllegalArgumentException.
     */
    private ViewDataBinding createBindingPart1(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
        // Cases 51 to 92, one for each remaining entry of layoutIds, in the same order as the
        // table; like the first switch it has no default branch.
        switch(localizedLayoutId) {
            // fragment_referral_details, the lowest number handled in this method, binds to
            // ReferralDetailContentBinding.
            case  51: {
                if ("layout/fragment_referral_details_0".equals(tag)) {
                    return new ReferralDetailContentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_referral_details is invalid. Received: " + tag);
            }
            case  52: {
                if ("layout/fragment_ticket_details_0".equals(tag)) {
                    return new TicketDetailsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ticket_details is invalid. Received: " + tag);
            }
            case  53: {
                if ("layout/fragment_ticketing_list_0".equals(tag)) {
                    return new TicketingListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ticketing_list is invalid. Received: " + tag);
            }
            case  54: {
                if ("layout/fragment_ticketing_selection_0".equals(tag)) {
                    return new OrderListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ticketing_selection is invalid. Received: " + tag);
            }
            // The layout named header is matched against "layout/header_0" and bound with
            // BatchOrdersBindingImpl, a different class from the BatchOrderBindingImpl that case 1
            // returns for activity_batchorder.
            case  55: {
                if ("layout/header_0".equals(tag)) {
                    return new BatchOrdersBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for header is invalid. Received: " + tag);
            }
            case  56: {
                if ("layout/history_activity_0".equals(tag)) {
                    return new HistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for history_activity is invalid. Received: " + tag);
            }
            case  57: {
                if ("layout/item_assistance_chat_received_0".equals(tag)) {
                    return new AssistanceBindingImpl2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_assistance_chat_received is invalid. Received: " + tag);
            }
            case  58: {
                if ("layout/item_assistance_chat_sent_0".equals(tag)) {
                    return new AssistanceItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_assistance_chat_sent is invalid. Received: " + tag);
            }
            case  59: {
                if ("layout/item_cnr_state_0".equals(tag)) {
                    return new CnrStatusItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_cnr_state is invalid. Received: " + tag);
            }
            // item_history returns TripHistoryBinding, while history_activity at 56 returns
            // HistoryBindingImpl and item_login_history_week_card at 65 returns
            // HistoryItemBindingImpl.
            case  60: {
                if ("layout/item_history_0".equals(tag)) {
                    return new TripHistoryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
            }
            case  61: {
                if ("layout/item_incentive_card_0".equals(tag)) {
                    return new WeeklyEarningBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_incentive_card is invalid. Received: " + tag);
            }
            case  62: {
                if ("layout/item_incentive_list_group_0".equals(tag)) {
                    return new DetailRowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_incentive_list_group is invalid. Received: " + tag);
            }
            case  63: {
                if ("layout/item_login_history_detail_child_0".equals(tag)) {
                    return new LoginHistoryDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_login_history_detail_child is invalid. Received: " + tag);
            }
            case  64: {
                if ("layout/item_login_history_detail_group_0".equals(tag)) {
                    return new LoginHistoryDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_login_history_detail_group is invalid. Received: " + tag);
            }
            case  65: {
                if ("layout/item_login_history_week_card_0".equals(tag)) {
                    return new HistoryItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_login_history_week_card is invalid. Received: " + tag);
            }
            case  66: {
                if ("layout/item_loyalty_points_0".equals(tag)) {
                    return new VoucherItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_points is invalid. Received: " + tag);
            }
            // The four item_loyalty_reward_config_detail_ layouts, 67 to 70, map to
            // LoyaltyConfigItemBindingImpl, LoyaltyConfigBindingImpl,
            // LoyaltyConfigDetailBindingImpl and LoyaltyConfigBinding2 in that order.
            case  67: {
                if ("layout/item_loyalty_reward_config_detail_child_0".equals(tag)) {
                    return new LoyaltyConfigItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_reward_config_detail_child is invalid. Received: " + tag);
            }
            case  68: {
                if ("layout/item_loyalty_reward_config_detail_header_0".equals(tag)) {
                    return new LoyaltyConfigBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_reward_config_detail_header is invalid. Received: " + tag);
            }
            case  69: {
                if ("layout/item_loyalty_reward_config_detail_media_0".equals(tag)) {
                    return new LoyaltyConfigDetailBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_reward_config_detail_media is invalid. Received: " + tag);
            }
            case  70: {
                if ("layout/item_loyalty_reward_config_detail_subheader_0".equals(tag)) {
                    return new LoyaltyConfigBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_reward_config_detail_subheader is invalid. Received: " + tag);
            }
            // The four item_loyalty_voucher_detail_ layouts, 71 to 74, map to
            // LoyaltyVoucherTextBinding, VoucherDetailBinding, VoucherSummaryBinding and
            // VoucherTitleBinding, distinct from VoucherDetailsBindingImpl used for
            // fragment_loyalty_voucher_detail at 37.
            case  71: {
                if ("layout/item_loyalty_voucher_detail_header_0".equals(tag)) {
                    return new LoyaltyVoucherTextBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_voucher_detail_header is invalid. Received: " + tag);
            }
            case  72: {
                if ("layout/item_loyalty_voucher_detail_info_0".equals(tag)) {
                    return new VoucherDetailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_voucher_detail_info is invalid. Received: " + tag);
            }
            case  73: {
                if ("layout/item_loyalty_voucher_detail_status_0".equals(tag)) {
                    return new VoucherSummaryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_voucher_detail_status is invalid. Received: " + tag);
            }
            case  74: {
                if ("layout/item_loyalty_voucher_detail_sub_header_0".equals(tag)) {
                    return new VoucherTitleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_loyalty_voucher_detail_sub_header is invalid. Received: " + tag);
            }
            case  75: {
                if ("layout/item_order_instructions_0".equals(tag)) {
                    return new OrderPriceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_order_instructions is invalid. Received: " + tag);
            }
            case  76: {
                if ("layout/item_order_items_list_0".equals(tag)) {
                    return new OrderItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_order_items_list is invalid. Received: " + tag);
            }
            // item_order_new_task returns TaskCardBinding, item_order_task at 78 returns
            // TaskItemBinding, and item_task at 81 returns TaskCardBinding2.
            case  77: {
                if ("layout/item_order_new_task_0".equals(tag)) {
                    return new TaskCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_order_new_task is invalid. Received: " + tag);
            }
            case  78: {
                if ("layout/item_order_task_0".equals(tag)) {
                    return new TaskItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_order_task is invalid. Received: " + tag);
            }
            case  79: {
                if ("layout/item_rain_notification_0".equals(tag)) {
                    return new TextItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_rain_notification is invalid. Received: " + tag);
            }
            case  80: {
                if ("layout/item_selection_list_0".equals(tag)) {
                    return new SelectionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_selection_list is invalid. Received: " + tag);
            }
            case  81: {
                if ("layout/item_task_0".equals(tag)) {
                    return new TaskCardBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for item_task is invalid. Received: " + tag);
            }
            case  82: {
                if ("layout/item_tasks_banner_0".equals(tag)) {
                    return new TaskStatusBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_tasks_banner is invalid. Received: " + tag);
            }
            case  83: {
                if ("layout/order_fragment_0".equals(tag)) {
                    return new OrderFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for order_fragment is invalid. Received: " + tag);
            }
            // order_history_activity returns OrderHistoryBindingImpl, while task_activity at 90
            // returns OrderHistoryBinding2.
            case  84: {
                if ("layout/order_history_activity_0".equals(tag)) {
                    return new OrderHistoryBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for order_history_activity is invalid. Received: " + tag);
            }
            case  85: {
                if ("layout/orders_activity_0".equals(tag)) {
                    return new OrdersActivityBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for orders_activity is invalid. Received: " + tag);
            }
            case  86: {
                if ("layout/pickedup_dialog_0".equals(tag)) {
                    return new PickedupDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pickedup_dialog is invalid. Received: " + tag);
            }
            case  87: {
                if ("layout/referral_item_0".equals(tag)) {
                    return new ReferralItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for referral_item is invalid. Received: " + tag);
            }
            case  88: {
                if ("layout/resolution_item_0".equals(tag)) {
                    return new TicketCommentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for resolution_item is invalid. Received: " + tag);
            }
            case  89: {
                if ("layout/rules_conditions_item_0".equals(tag)) {
                    return new ReferralRuleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for rules_conditions_item is invalid. Received: " + tag);
            }
            case  90: {
                if ("layout/task_activity_0".equals(tag)) {
                    return new OrderHistoryBinding2(component, view);
                }
                throw new IllegalArgumentException("The tag for task_activity is invalid. Received: " + tag);
            }
            case  91: {
                if ("layout/view_close_cnr_confirm_0".equals(tag)) {
                    return new ConfirmDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_close_cnr_confirm is invalid. Received: " + tag);
            }
            // view_floating_cash_section returns ProfileBinding, while activity_profile at 6
            // returns ProfileBinding2.
            case  92: {
                if ("layout/view_floating_cash_section_0".equals(tag)) {
                    return new ProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_floating_cash_section is invalid. Received: " + tag);
            }
        }
        // Reached only for a number with no case in either switch; with layoutIds filled as it is,
        // every stored number has a case, but a new table entry without one would make
        // getDataBinder return null here instead of throwing.
        return null;
    }
}
