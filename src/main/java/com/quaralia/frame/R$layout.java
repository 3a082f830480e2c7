/*
 * Gives each of 350 layout names a fixed int. All the values share the high 16 bits 0x7f04, and
 * the low 16 bits count up by one from 0x0000 in the character-code order of the names. Each field
 * is a constant variable, so javac copies its value into every class that reads it. A changed
 * value therefore reaches a caller only after that caller is recompiled. The fields are final and
 * the class keeps no other state, so nothing here changes after the class is loaded.
 */
package com.quaralia.frame;

/**
 * Final with only static fields, so it cannot be subclassed and an instance would carry no data;
 * Java still supplies a public no-argument constructor because none is written. Because the fields
 * are constant variables, any of them can serve as a case label in a switch.
 */
public final class R$layout {
	/**
	 * Entry 0 of the table. The low bits run without gaps from 0x0000 here to 0x015d at the end,
	 * so any field's value minus 0x7f040000 is its zero-based position in this list.
	 */
	public static final int abc_action_bar_title_item = 0x7f040000;
	public static final int abc_action_bar_up_container = 0x7f040001;
	public static final int abc_action_bar_view_list_nav_layout = 0x7f040002;
	public static final int abc_action_menu_item_layout = 0x7f040003;
	public static final int abc_action_menu_layout = 0x7f040004;
	public static final int abc_action_mode_bar = 0x7f040005;
	public static final int abc_action_mode_close_item_material = 0x7f040006;
	public static final int abc_activity_chooser_view = 0x7f040007;
	public static final int abc_activity_chooser_view_list_item = 0x7f040008;
	public static final int abc_alert_dialog_material = 0x7f040009;
	public static final int abc_dialog_title_material = 0x7f04000a;
	public static final int abc_expanded_menu_layout = 0x7f04000b;
	public static final int abc_list_menu_item_checkbox = 0x7f04000c;
	public static final int abc_list_menu_item_icon = 0x7f04000d;
	public static final int abc_list_menu_item_layout = 0x7f04000e;
	public static final int abc_list_menu_item_radio = 0x7f04000f;
	public static final int abc_popup_menu_item_layout = 0x7f040010;
	public static final int abc_screen_content_include = 0x7f040011;
	public static final int abc_screen_simple = 0x7f040012;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f040013;
	public static final int abc_screen_toolbar = 0x7f040014;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f040015;
	public static final int abc_search_view = 0x7f040016;
	/**
	 * Last of the 24 abc_ names, which run from 0x7f040000 to 0x7f040017; 0x17 is 23, the
	 * zero-based index of the 24th entry.
	 */
	public static final int abc_select_dialog_material = 0x7f040017;
	/**
	 * After the shared 'a', 'b' sorts below 'c', so these names follow the abc_ run; 'activity'
	 * then precedes 'alp' because 'c' is below 'l', which gives this pair 0x18 and 0x19.
	 */
	public static final int activity_base_web_loader = 0x7f040018;
	public static final int activity_local_demo = 0x7f040019;
	/**
	 * The three alp_42447968_ names take 0x1a to 0x1c. The same prefix appears in R$plurals, but
	 * under 0x7f08 instead of 0x7f04, so the two values cannot be equal.
	 */
	public static final int alp_42447968_lock_pattern_activity = 0x7f04001a;
	public static final int alp_42447968_lock_pattern_activity_land = 0x7f04001b;
	public static final int alp_42447968_view_group_progress_bar = 0x7f04001c;
	/**
	 * A name outside any prefix group still takes exactly one slot: book_loading is index 29,
	 * 0x1d, and catelayout is index 30, 0x1e.
	 */
	public static final int book_loading = 0x7f04001d;
	public static final int catelayout = 0x7f04001e;
	/**
	 * The cmp_ block holds 49 entries, 0x1f through 0x4f in the low bits: 0x4f minus 0x1f is 48,
	 * plus one for the first entry.
	 */
	public static final int cmp_apply_item_adapter = 0x7f04001f;
	public static final int cmp_applylist_activity = 0x7f040020;
	public static final int cmp_busapply_layout = 0x7f040021;
	public static final int cmp_businesstripplan_activity = 0x7f040022;
	public static final int cmp_businesstripplan_adapter = 0x7f040023;
	public static final int cmp_businesstripplan_add_activity = 0x7f040024;
	public static final int cmp_businesstripplan_list_adapter = 0x7f040025;
	public static final int cmp_businesstripplanlist_activity = 0x7f040026;
	public static final int cmp_carquery_activity = 0x7f040027;
	public static final int cmp_carquery_adapter = 0x7f040028;
	/**
	 * Order is by character code, not by the number in a name. The digits '2', '3' and '4' sort
	 * below '_', so actiondetail2, 3 and 4 take 0x29 to 0x2b, and the plain actiondetail_activity
	 * follows at 0x2c.
	 */
	public static final int cmp_crm_actiondetail2_activity = 0x7f040029;
	public static final int cmp_crm_actiondetail3_activity = 0x7f04002a;
	public static final int cmp_crm_actiondetail4_activity = 0x7f04002b;
	public static final int cmp_crm_actiondetail_activity = 0x7f04002c;
	public static final int cmp_crm_choosecus_activity = 0x7f04002d;
	public static final int cmp_crm_collection_addview_layout = 0x7f04002e;
	public static final int cmp_crm_collectionview_layoutmian = 0x7f04002f;
	public static final int cmp_crm_contact_addview_layout = 0x7f040030;
	public static final int cmp_crm_customer_addview_layout = 0x7f040031;
	public static final int cmp_crm_dailog_layout = 0x7f040032;
	public static final int cmp_crm_dailog_listview = 0x7f040033;
	public static final int cmp_crm_expandablelist_childitem = 0x7f040034;
	public static final int cmp_crm_expandablelist_groupitem = 0x7f040035;
	public static final int cmp_crm_expandablelist_layout = 0x7f040036;
	public static final int cmp_crm_mainlist_activity = 0x7f040037;
	public static final int cmp_kaoqin_activity = 0x7f040038;
	public static final int cmp_kaoqinrecord_fragment = 0x7f040039;
	public static final int cmp_loginstyle_activity = 0x7f04003a;
	public static final int cmp_regionchoose_activity = 0x7f04003b;
	public static final int cmp_regisonchoose_adapter = 0x7f04003c;
	public static final int cmp_workaudit_detailview = 0x7f04003d;
	public static final int cmp_workaudit_personchoose = 0x7f04003e;
	public static final int cmp_workaudit_personchooselistviewitem = 0x7f04003f;
	/**
	 * A name that is a prefix of others sorts first, and '_' (0x5f) is below 'a' (0x61). So
	 * cmp_workcontent is 0x40, cmp_workcontent_listviewitem is 0x41 and cmp_workcontentaddview is
	 * 0x42.
	 */
	public static final int cmp_workcontent = 0x7f040040;
	public static final int cmp_workcontent_listviewitem = 0x7f040041;
	public static final int cmp_workcontentaddview = 0x7f040042;
	public static final int cmp_workdiary_audit_weeklist = 0x7f040043;
	public static final int cmp_workdiary_budgetlist = 0x7f040044;
	public static final int cmp_workdiary_cgfyaddactivity = 0x7f040045;
	public static final int cmp_workdiary_child_item = 0x7f040046;
	public static final int cmp_workdiary_group_item = 0x7f040047;
	public static final int cmp_workdiary_mainview = 0x7f040048;
	public static final int cmp_workdiary_qtfyaddview = 0x7f040049;
	public static final int cmp_workdiary_weeklist = 0x7f04004a;
	public static final int cmp_workdiary_writemainview = 0x7f04004b;
	public static final int cmp_zeroreport_looker_activity = 0x7f04004c;
	public static final int cmp_zeroreportlist_activity = 0x7f04004d;
	public static final int cmp_zreportaddview_activity = 0x7f04004e;
	public static final int cmp_zreportaddview_adapter = 0x7f04004f;
	/**
	 * ead_ comes before ease_ because 'd' is below 's', so the two ead_ names take 0x50 and 0x51,
	 * just ahead of the ease_ run.
	 */
	public static final int ead_common_bottombar_operation = 0x7f040050;
	public static final int ead_common_inputdialog = 0x7f040051;
	/**
	 * The ease_ block runs for 49 values, 0x52 to 0x82 in the low bits: 0x82 minus 0x52 is 0x30,
	 * or 48, plus one.
	 */
	public static final int ease_activity_baidumap = 0x7f040052;
	public static final int ease_activity_show_big_image = 0x7f040053;
	public static final int ease_activity_show_file = 0x7f040054;
	public static final int ease_alert_dialog = 0x7f040055;
	public static final int ease_chat_menu_item = 0x7f040056;
	public static final int ease_chat_message_list = 0x7f040057;
	public static final int ease_commom_back_btn = 0x7f040058;
	public static final int ease_conversation_item = 0x7f040059;
	public static final int ease_emojicon = 0x7f04005a;
	public static final int ease_expression_gridview = 0x7f04005b;
	public static final int ease_fragment_chat = 0x7f04005c;
	public static final int ease_fragment_contact_list = 0x7f04005d;
	public static final int ease_fragment_conversation_list = 0x7f04005e;
	public static final int ease_layout_chat_primary_menu = 0x7f04005f;
	public static final int ease_layout_emojicon_menu = 0x7f040060;
	public static final int ease_row_big_expression = 0x7f040061;
	public static final int ease_row_chat_history = 0x7f040062;
	public static final int ease_row_contact = 0x7f040063;
	public static final int ease_row_expression = 0x7f040064;
	/**
	 * The nine ease_row_received_ names (0x65 to 0x6d) and the nine ease_row_sent_ names (0x6e to
	 * 0x76) have the same suffixes in the same order. Each sent value is therefore its received
	 * twin plus 9: received_file is 0x66 and sent_file is 0x6f. That offset holds only while both
	 * sets keep the same nine suffixes.
	 */
	public static final int ease_row_received_bigexpression = 0x7f040065;
	public static final int ease_row_received_file = 0x7f040066;
	public static final int ease_row_received_location = 0x7f040067;
	public static final int ease_row_received_message = 0x7f040068;
	public static final int ease_row_received_picture = 0x7f040069;
	public static final int ease_row_received_video = 0x7f04006a;
	public static final int ease_row_received_video_call = 0x7f04006b;
	public static final int ease_row_received_voice = 0x7f04006c;
	public static final int ease_row_received_voice_call = 0x7f04006d;
	public static final int ease_row_sent_bigexpression = 0x7f04006e;
	public static final int ease_row_sent_file = 0x7f04006f;
	public static final int ease_row_sent_location = 0x7f040070;
	public static final int ease_row_sent_message = 0x7f040071;
	public static final int ease_row_sent_picture = 0x7f040072;
	public static final int ease_row_sent_video = 0x7f040073;
	public static final int ease_row_sent_video_call = 0x7f040074;
	public static final int ease_row_sent_voice = 0x7f040075;
	public static final int ease_row_sent_voice_call = 0x7f040076;
	public static final int ease_scroll_tab_item = 0x7f040077;
	public static final int ease_search_bar = 0x7f040078;
	public static final int ease_search_bar_with_padding = 0x7f040079;
	public static final int ease_showvideo_activity = 0x7f04007a;
	public static final int ease_widget_chat_input_menu = 0x7f04007b;
	public static final int ease_widget_chat_primary_menu = 0x7f04007c;
	public static final int ease_widget_contact_list = 0x7f04007d;
	public static final int ease_widget_emojicon = 0x7f04007e;
	public static final int ease_widget_emojicon_tab_bar = 0x7f04007f;
	public static final int ease_widget_switch_button = 0x7f040080;
	public static final int ease_widget_title_bar = 0x7f040081;
	public static final int ease_widget_voice_recorder = 0x7f040082;
	/**
	 * ejs_ falls between ease_ and em_ because, after the shared 'e', 'j' sorts between 'a' and
	 * 'm'. It takes index 131, 0x83.
	 */
	public static final int ejs_simple_adapter = 0x7f040083;
	/**
	 * The em_ block is the second largest here, with 52 entries from 0x84 to 0xb7; only moa_, with
	 * 69, is larger.
	 */
	public static final int em_activity_add_contact = 0x7f040084;
	public static final int em_activity_black_list = 0x7f040085;
	public static final int em_activity_chat = 0x7f040086;
	public static final int em_activity_choosevideoactivity = 0x7f040087;
	public static final int em_activity_diagnose = 0x7f040088;
	public static final int em_activity_edit = 0x7f040089;
	public static final int em_activity_group_blacklist = 0x7f04008a;
	public static final int em_activity_group_details = 0x7f04008b;
	public static final int em_activity_group_pick_contacts = 0x7f04008c;
	public static final int em_activity_group_simle_details = 0x7f04008d;
	public static final int em_activity_login = 0x7f04008e;
	public static final int em_activity_main = 0x7f04008f;
	public static final int em_activity_new_friends_msg = 0x7f040090;
	public static final int em_activity_new_group = 0x7f040091;
	public static final int em_activity_offline_push = 0x7f040092;
	public static final int em_activity_pick_contact_no_checkbox = 0x7f040093;
	public static final int em_activity_public_groups = 0x7f040094;
	public static final int em_activity_public_groups_search = 0x7f040095;
	public static final int em_activity_register = 0x7f040096;
	public static final int em_activity_show_file = 0x7f040097;
	public static final int em_activity_user_profile = 0x7f040098;
	public static final int em_activity_video_call = 0x7f040099;
	public static final int em_activity_voice_call = 0x7f04009a;
	public static final int em_chat_neterror_item = 0x7f04009b;
	public static final int em_choose_griditem = 0x7f04009c;
	public static final int em_contacts_header = 0x7f04009d;
	/**
	 * These five em_context_menu_for_ layouts, 0x9e to 0xa2, sit under 0x7f04, while the
	 * em_context_ entries in R$menu start with 0x7f0f. No int from one class can equal an int from
	 * the other.
	 */
	public static final int em_context_menu_for_image = 0x7f04009e;
	public static final int em_context_menu_for_location = 0x7f04009f;
	public static final int em_context_menu_for_text = 0x7f0400a0;
	public static final int em_context_menu_for_video = 0x7f0400a1;
	public static final int em_context_menu_for_voice = 0x7f0400a2;
	public static final int em_fragment_chat = 0x7f0400a3;
	public static final int em_fragment_chatroom = 0x7f0400a4;
	public static final int em_fragment_contact_list = 0x7f0400a5;
	public static final int em_fragment_conversation_list = 0x7f0400a6;
	public static final int em_fragment_groups = 0x7f0400a7;
	public static final int em_fragment_robots = 0x7f0400a8;
	public static final int em_grid = 0x7f0400a9;
	public static final int em_image_grid_fragment = 0x7f0400aa;
	public static final int em_layout_loading_data = 0x7f0400ab;
	public static final int em_listview_footer_view = 0x7f0400ac;
	public static final int em_logout_actionsheet = 0x7f0400ad;
	public static final int em_main_botton_tab = 0x7f0400ae;
	public static final int em_main_init_view = 0x7f0400af;
	public static final int em_recorder_activity = 0x7f0400b0;
	public static final int em_row_add_group = 0x7f0400b1;
	public static final int em_row_contact_with_checkbox = 0x7f0400b2;
	public static final int em_row_group = 0x7f0400b3;
	public static final int em_row_invite_msg = 0x7f0400b4;
	public static final int em_row_robots = 0x7f0400b5;
	public static final int em_search_bar_with_padding = 0x7f0400b6;
	public static final int em_widget_contact_item = 0x7f0400b7;
	/**
	 * frm_ covers 35 names, from 0xb8 to 0xda.
	 */
	public static final int frm_baselayout = 0x7f0400b8;
	public static final int frm_casecontent = 0x7f0400b9;
	public static final int frm_common_search_layout = 0x7f0400ba;
	public static final int frm_common_search_list_layout = 0x7f0400bb;
	public static final int frm_contacts_layout = 0x7f0400bc;
	public static final int frm_dialog = 0x7f0400bd;
	public static final int frm_ejs_webloader = 0x7f0400be;
	public static final int frm_filechooseview = 0x7f0400bf;
	public static final int frm_gridpoplayout = 0x7f0400c0;
	public static final int frm_initlayout = 0x7f0400c1;
	public static final int frm_input = 0x7f0400c2;
	public static final int frm_list_pop = 0x7f0400c3;
	public static final int frm_list_pop_adapter = 0x7f0400c4;
	public static final int frm_listviewfile = 0x7f0400c5;
	public static final int frm_loginlayout = 0x7f0400c6;
	public static final int frm_maincontentlayout = 0x7f0400c7;
	public static final int frm_mainlayout = 0x7f0400c8;
	public static final int frm_maintabbarlayout = 0x7f0400c9;
	public static final int frm_nav_photo = 0x7f0400ca;
	public static final int frm_navigationbar = 0x7f0400cb;
	public static final int frm_navtabar = 0x7f0400cc;
	public static final int frm_popup = 0x7f0400cd;
	public static final int frm_searchbar = 0x7f0400ce;
	/**
	 * A doubled underscore sorts before any letter, so frm_selectphotos__showall takes 0xcf, ahead
	 * of frm_selectphotos_folder at 0xd0.
	 */
	public static final int frm_selectphotos__showall = 0x7f0400cf;
	public static final int frm_selectphotos_folder = 0x7f0400d0;
	public static final int frm_selectphotos_gallery = 0x7f0400d1;
	public static final int frm_selectphotos_image_file = 0x7f0400d2;
	public static final int frm_selectphotos_imageview = 0x7f0400d3;
	public static final int frm_showcase = 0x7f0400d4;
	public static final int frm_swipemenulistview = 0x7f0400d5;
	public static final int frm_tabbar = 0x7f0400d6;
	public static final int frm_tabitem = 0x7f0400d7;
	public static final int frm_testlayout = 0x7f0400d8;
	public static final int frm_toast = 0x7f0400d9;
	public static final int frm_videoplay = 0x7f0400da;
	/**
	 * frmbase follows every frm_ name because '_' (0x5f) is below 'b' (0x62). It is index 219,
	 * 0xdb.
	 */
	public static final int frmbase = 0x7f0400db;
	/**
	 * The 22 im_ names fill 0xdc to 0xf1.
	 */
	public static final int im_chatting_activity = 0x7f0400dc;
	public static final int im_chatting_emotionbar = 0x7f0400dd;
	public static final int im_chatting_pop = 0x7f0400de;
	public static final int im_currentfriends_activity = 0x7f0400df;
	public static final int im_currentfriends_msgitem = 0x7f0400e0;
	public static final int im_groups_activity = 0x7f0400e1;
	public static final int im_groups_item_view = 0x7f0400e2;
	public static final int im_imagebrowser = 0x7f0400e3;
	public static final int im_include_fullscreen_mask = 0x7f0400e4;
	public static final int im_include_message_shortline = 0x7f0400e5;
	public static final int im_listitem_emote = 0x7f0400e6;
	public static final int im_listviewwithbtnandimg = 0x7f0400e7;
	public static final int im_record_activity = 0x7f0400e8;
	/**
	 * Four im_row_received_ names (0xe9 to 0xec) mirror four im_row_sent_ names (0xed to 0xf0).
	 * Here each sent twin is its received value plus 4, not plus 9 as in the ease_ rows.
	 */
	public static final int im_row_received_file = 0x7f0400e9;
	public static final int im_row_received_message = 0x7f0400ea;
	public static final int im_row_received_picture = 0x7f0400eb;
	public static final int im_row_received_voice = 0x7f0400ec;
	public static final int im_row_sent_file = 0x7f0400ed;
	public static final int im_row_sent_message = 0x7f0400ee;
	public static final int im_row_sent_picture = 0x7f0400ef;
	public static final int im_row_sent_voice = 0x7f0400f0;
	public static final int im_setting_activity = 0x7f0400f1;
	/**
	 * item_ sorts after im_ because 't' is above 'm'. That puts the two item_ names at 0xf2 and
	 * 0xf3, and loading_dialog next at 0xf4.
	 */
	public static final int item_list_app = 0x7f0400f2;
	public static final int item_published_grida = 0x7f0400f3;
	public static final int loading_dialog = 0x7f0400f4;
	/**
	 * moa_ is the largest block, with 69 entries: 0x139 minus 0xf5 is 0x44, or 68, plus one.
	 */
	public static final int moa_about_layout = 0x7f0400f5;
	public static final int moa_appcommon_adapter = 0x7f0400f6;
	public static final int moa_appextend = 0x7f0400f7;
	public static final int moa_appextend_adapter = 0x7f0400f8;
	public static final int moa_appico_layout = 0x7f0400f9;
	public static final int moa_attach_manager = 0x7f0400fa;
	public static final int moa_attach_manager_list = 0x7f0400fb;
	public static final int moa_chooseperson = 0x7f0400fc;
	public static final int moa_collect_category_adapter = 0x7f0400fd;
	public static final int moa_collect_createcategory_layout = 0x7f0400fe;
	public static final int moa_collect_favlist_adapter = 0x7f0400ff;
	/**
	 * The count passes one byte here: moa_collect_favlist_adapter is 0x7f0400ff and this entry is
	 * 0x7f040100. The index uses the full low 16 bits, not a single byte.
	 */
	public static final int moa_collect_favlist_layout = 0x7f040100;
	public static final int moa_collection_layout = 0x7f040101;
	public static final int moa_contact_detail = 0x7f040102;
	public static final int moa_contact_detail_header = 0x7f040103;
	public static final int moa_contact_ou_adapter = 0x7f040104;
	public static final int moa_djsetting_layout = 0x7f040105;
	public static final int moa_download_adapter = 0x7f040106;
	public static final int moa_email_adapter = 0x7f040107;
	public static final int moa_email_addattach_adapter = 0x7f040108;
	public static final int moa_email_addattach_layout = 0x7f040109;
	public static final int moa_email_bottombar = 0x7f04010a;
	public static final int moa_email_sign_adapter = 0x7f04010b;
	public static final int moa_email_sign_layout = 0x7f04010c;
	public static final int moa_emaildetail_layout = 0x7f04010d;
	public static final int moa_emailedit_layout = 0x7f04010e;
	public static final int moa_emailfeedback_layout = 0x7f04010f;
	public static final int moa_init = 0x7f040110;
	public static final int moa_intro_layout = 0x7f040111;
	public static final int moa_leftmenu_fragment = 0x7f040112;
	public static final int moa_list_layout = 0x7f040113;
	public static final int moa_login = 0x7f040114;
	/**
	 * moa_message2_alert (0x115) comes before moa_message_alert (0x116) because the digit '2'
	 * sorts below '_'.
	 */
	public static final int moa_message2_alert = 0x7f040115;
	public static final int moa_message_alert = 0x7f040116;
	public static final int moa_message_alert_adapter = 0x7f040117;
	public static final int moa_netdisk_creatfolder_activity = 0x7f040118;
	public static final int moa_netdisk_file_adapter = 0x7f040119;
	public static final int moa_netdisk_folder_adapter = 0x7f04011a;
	public static final int moa_netdisk_layout = 0x7f04011b;
	public static final int moa_netdisk_rootfolder_adapter = 0x7f04011c;
	public static final int moa_platformset = 0x7f04011d;
	public static final int moa_schedule_cal_adapter = 0x7f04011e;
	public static final int moa_schedule_edit_layout = 0x7f04011f;
	public static final int moa_schedule_layout = 0x7f040120;
	public static final int moa_schedule_list_adapter = 0x7f040121;
	public static final int moa_schedule_navbar = 0x7f040122;
	public static final int moa_securitysetting = 0x7f040123;
	public static final int moa_set_messagepush = 0x7f040124;
	public static final int moa_setlist_adapter = 0x7f040125;
	public static final int moa_setting = 0x7f040126;
	public static final int moa_setuserinfo_layout = 0x7f040127;
	public static final int moa_sort_adapter_item = 0x7f040128;
	public static final int moa_theme = 0x7f040129;
	public static final int moa_themelist_adapter = 0x7f04012a;
	public static final int moa_todo_caltemex_layout = 0x7f04012b;
	public static final int moa_todo_nextstep_layout = 0x7f04012c;
	public static final int moa_todo_operatetext_layout = 0x7f04012d;
	public static final int moa_todo_opinion = 0x7f04012e;
	public static final int moa_todo_pop = 0x7f04012f;
	public static final int moa_todo_step = 0x7f040130;
	public static final int moa_tododetaillayout = 0x7f040131;
	public static final int moa_todolist = 0x7f040132;
	public static final int moa_todolist_adapter = 0x7f040133;
	public static final int moa_todonext_operation_layout = 0x7f040134;
	public static final int moa_todonextstep_top_layout = 0x7f040135;
	public static final int moa_userset_layout = 0x7f040136;
	public static final int moa_webinfocategory_adapter = 0x7f040137;
	public static final int moa_webinfocategory_layout = 0x7f040138;
	public static final int moa_webinfodetail_layout = 0x7f040139;
	/**
	 * newton_cradle_loading, index 314 or 0x13a, stands alone between the moa_ and notification_
	 * runs.
	 */
	public static final int newton_cradle_loading = 0x7f04013a;
	/**
	 * The eight notification_ names take 0x13b to 0x142, and progress_hud follows at 0x143.
	 */
	public static final int notification_media_action = 0x7f04013b;
	public static final int notification_media_cancel_action = 0x7f04013c;
	public static final int notification_template_big_media = 0x7f04013d;
	public static final int notification_template_big_media_narrow = 0x7f04013e;
	public static final int notification_template_lines = 0x7f04013f;
	public static final int notification_template_media = 0x7f040140;
	public static final int notification_template_part_chronometer = 0x7f040141;
	public static final int notification_template_part_time = 0x7f040142;
	public static final int progress_hud = 0x7f040143;
	/**
	 * The three select_dialog_ names take 0x144 to 0x146. They come ahead of smp_ because, after
	 * the shared 's', 'e' is below 'm'.
	 */
	public static final int select_dialog_item_material = 0x7f040144;
	public static final int select_dialog_multichoice_material = 0x7f040145;
	public static final int select_dialog_singlechoice_material = 0x7f040146;
	/**
	 * smp_ holds 18 entries, from 0x147 to 0x158.
	 */
	public static final int smp_circleprogressbar = 0x7f040147;
	public static final int smp_commonsearch = 0x7f040148;
	public static final int smp_input_fragment = 0x7f040149;
	public static final int smp_layout_dialog = 0x7f04014a;
	public static final int smp_listrefresh = 0x7f04014b;
	public static final int smp_load_view = 0x7f04014c;
	public static final int smp_lockpattern = 0x7f04014d;
	public static final int smp_mail_fragment = 0x7f04014e;
	public static final int smp_nartabbar = 0x7f04014f;
	public static final int smp_navigation_fragment = 0x7f040150;
	public static final int smp_notice_fragment = 0x7f040151;
	public static final int smp_recyclerview = 0x7f040152;
	public static final int smp_roundimagecase = 0x7f040153;
	public static final int smp_shapeloading = 0x7f040154;
	public static final int smp_togglebutton = 0x7f040155;
	public static final int smp_top_alertview = 0x7f040156;
	public static final int smp_train1 = 0x7f040157;
	public static final int smp_viewpager = 0x7f040158;
	/**
	 * This name follows the smp_ run because 'u' is above 'm', so it takes 0x159.
	 */
	public static final int support_simple_spinner_dropdown_item = 0x7f040159;
	public static final int tracy_loading_clip = 0x7f04015a;
	public static final int xt_zxbdetail_layout = 0x7f04015b;
	/**
	 * The zxing_ names sort last, so they carry the two highest values in the table.
	 */
	public static final int zxing_barcode_scanner = 0x7f04015c;
	/**
	 * This is the highest value, 0x7f04015d. Its low bits, 0x15d, are 349, so the table holds 350
	 * entries with indices 0 to 349.
	 */
	public static final int zxing_capture = 0x7f04015d;
}
