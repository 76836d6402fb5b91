package com.renviza.kddocs;

/**
 * View id constants. Each value is an Android resource id: the high byte is the package (0x7F),
 * the next byte is the type, and the low 16 bits are the entry index. For example, accordion is
 * 2131623936 = 0x7F0E0000, which is type 0x0E, entry 0.
 */
public final class R$id {
    public static final int about_us_txt_copyright = 2131623957;
    public static final int about_us_txt_email = 2131623955;
    public static final int about_us_txt_phone = 2131623956;
    public static final int about_us_txt_support = 2131623958;
    /**
     * about_us_txt_version_name is 2131623953 - 2131623936 = 17. It is listed before the email,
     * phone and website ids, whose entries are 19, 20 and 18.
     */
    public static final int about_us_txt_version_name = 2131623953;
    public static final int about_us_txt_website = 2131623954;
    /**
     * This is the lowest id in this type: 0x7F0E0000, entry 0.
     */
    public static final int accordion = 2131623936;
    /**
     * This is the highest id in this type: 2131624203 = 0x7F0E010B, entry 267.
     */
    public static final int action_settings = 2131624203;
    public static final int album_btn_completed = 2131623962;
    public static final int album_btn_preview = 2131623961;
    public static final int album_gv_pic = 2131623963;
    public static final int album_head = 2131623959;
    public static final int album_rly_bottom = 2131623960;
    public static final int attach_btn_next = 2131624069;
    public static final int attach_ibtn_approve = 2131624072;
    public static final int attach_ibtn_cardno = 2131624075;
    public static final int attach_lly_approve = 2131624071;
    public static final int attach_lly_cardno = 2131624074;
    public static final int attach_lst_approve = 2131624073;
    public static final int attach_lst_cardno = 2131624076;
    public static final int attach_rbtn_capture = 2131624191;
    public static final int attach_rbtn_storage = 2131624190;
    public static final int attach_rg_filter = 2131624189;
    public static final int attach_sv = 2131624070;
    public static final int bind_btn = 2131623968;
    public static final int bind_btn_add = 2131624053;
    public static final int bind_edt_cardno = 2131623967;
    public static final int bind_edt_code = 2131623965;
    public static final int bind_edt_name = 2131623966;
    public static final int bind_lst = 2131624052;
    public static final int bind_txt_head = 2131624051;
    public static final int bottom = 2131623951;
    public static final int clue_ibtn_switch = 2131623969;
    public static final int clue_img_swith = 2131623970;
    public static final int clue_img_text = 2131623971;
    public static final int company_txt_appr_no = 2131623987;
    public static final int company_txt_appr_no_title = 2131623988;
    /**
     * A field and its _title partner hold consecutive values here (2131623973 and 2131623974).
     * Nothing keeps them adjacent when resources change, so name each id rather than computing it
     * from a neighbour.
     */
    public static final int company_txt_code = 2131623973;
    public static final int company_txt_code_title = 2131623974;
    public static final int company_txt_corp_name = 2131623979;
    public static final int company_txt_corp_name_title = 2131623980;
    public static final int company_txt_hand_inst = 2131623983;
    public static final int company_txt_hand_inst_title = 2131623984;
    public static final int company_txt_name = 2131623975;
    public static final int company_txt_name_title = 2131623976;
    public static final int company_txt_orga_addr = 2131623981;
    public static final int company_txt_orga_addr_title = 2131623982;
    public static final int company_txt_type = 2131623977;
    public static final int company_txt_type_title = 2131623978;
    public static final int company_txt_valid_date = 2131623985;
    public static final int company_txt_valid_date_title = 2131623986;
    public static final int cubein = 2131623937;
    public static final int cubeout = 2131623938;
    /**
     * day, hour, min, month and year are consecutive in the order year, month, day, hour, min
     * (2131624184 to 2131624188), not in alphabetical order.
     */
    public static final int day = 2131624186;
    public static final int declare_lst = 2131624077;
    public static final int dialog_advance_query_btn_close = 2131624066;
    public static final int dialog_advance_query_txt_title = 2131624067;
    public static final int dialog_btn_cancel = 2131624057;
    public static final int dialog_btn_close = 2131624054;
    public static final int dialog_btn_confirm = 2131624058;
    public static final int dialog_list_lst = 2131624065;
    public static final int dialog_lly_date_time = 2131624056;
    public static final int dialog_message_txt_message_info = 2131624068;
    public static final int dialog_txt_title = 2131624055;
    public static final int downfile_lst = 2131623964;
    public static final int file_list_bottom = 2131623990;
    public static final int file_list_head = 2131623989;
    public static final int file_list_lst = 2131623993;
    public static final int file_list_txt_delete = 2131623991;
    public static final int file_list_txt_select_all = 2131623992;
    public static final int fliphorizontal = 2131623939;
    public static final int flipvertical = 2131623940;
    public static final int gallery_indicator = 2131623999;
    public static final int gallery_jazzy_pager = 2131623998;
    public static final int head_arrowImageView = 2131624195;
    public static final int head_btn_right = 2131623997;
    public static final int head_contentLayout = 2131624194;
    public static final int head_ibtn_left = 2131623995;
    public static final int head_ibtn_right = 2131624192;
    public static final int head_ibtn_temp = 2131624193;
    public static final int head_lastUpdatedTextView = 2131624198;
    public static final int head_progressBar = 2131624196;
    public static final int head_tipsTextView = 2131624197;
    public static final int head_txt_title = 2131623996;
    public static final int help_wv_info = 2131624001;
    public static final int hour = 2131624187;
    public static final int item_btn_confirm = 2131624064;
    public static final int item_btn_end_time = 2131624060;
    public static final int item_btn_start_time = 2131624059;
    public static final int item_chk_change = 2131624062;
    public static final int item_chk_choose = 2131624171;
    public static final int item_chk_exchange = 2131624063;
    public static final int item_chk_yearly = 2131624061;
    public static final int item_ibtn_enter = 2131624167;
    public static final int item_ibtn_more = 2131624163;
    public static final int item_img_content = 2131624173;
    public static final int item_img_enter = 2131624172;
    public static final int item_img_icon = 2131624165;
    public static final int item_img_selected = 2131624174;
    public static final int item_pb = 2131624164;
    public static final int item_progressbar = 2131624000;
    public static final int item_rly_head = 2131623994;
    public static final int item_txt_catalog = 2131624168;
    public static final int item_txt_clue = 2131624169;
    public static final int item_txt_code = 2131624175;
    public static final int item_txt_is_current = 2131624166;
    public static final int item_txt_is_readed = 2131624178;
    public static final int item_txt_mark = 2131624179;
    public static final int item_txt_name = 2131624176;
    public static final int item_txt_subtitle = 2131624162;
    public static final int item_txt_time = 2131624177;
    public static final int item_txt_title = 2131624161;
    public static final int list_txt_value = 2131624170;
    public static final int loading_lly_bottom = 2131624003;
    public static final int loading_txt_status = 2131624004;
    public static final int loading_txt_version_name = 2131624002;
    public static final int login_btn_login = 2131624008;
    public static final int login_edt_phone = 2131624006;
    public static final int login_edt_user_pass = 2131624007;
    public static final int login_txt_forgot_pwd = 2131624009;
    public static final int login_txt_register = 2131624005;
    public static final int main_indicator = 2131624011;
    public static final int main_jvp = 2131624010;
    public static final int min = 2131624188;
    public static final int modify_btn_pwd = 2131624015;
    public static final int modify_edt_confirm_pwd = 2131624014;
    public static final int modify_edt_new_pwd = 2131624013;
    public static final int modify_edt_old_pwd = 2131624012;
    public static final int month = 2131624185;
    public static final int none = 2131623948;
    public static final int notes_txt_content = 2131624016;
    public static final int notice_detail_txt_content = 2131624017;
    public static final int notice_lst = 2131624018;
    public static final int notification_content_view_progress = 2131624182;
    public static final int notification_content_view_text_progress = 2131624181;
    public static final int notification_content_view_text_title = 2131624180;
    public static final int notification_txt_content = 2131624200;
    public static final int notification_txt_time = 2131624201;
    public static final int notification_txt_title = 2131624199;
    public static final int personal_ibtn_switch = 2131624081;
    public static final int personal_img_head = 2131624078;
    public static final int personal_lst = 2131624082;
    public static final int personal_txt_code = 2131624079;
    public static final int personal_txt_name = 2131624080;
    public static final int picture_img = 2131624019;
    public static final int query_img_finish = 2131624088;
    public static final int query_img_not_through = 2131624087;
    public static final int query_img_pending = 2131624086;
    public static final int query_lst_finish = 2131624092;
    public static final int query_lst_not_through = 2131624091;
    public static final int query_lst_pending = 2131624090;
    public static final int query_txt_finish = 2131624085;
    public static final int query_txt_not_through = 2131624084;
    public static final int query_txt_pending = 2131624083;
    public static final int query_vf = 2131624089;
    public static final int register_btn = 2131624024;
    public static final int register_btn_valid = 2131624023;
    public static final int register_edt_phone = 2131624021;
    public static final int register_edt_valid_code = 2131624022;
    public static final int register_img_logo = 2131624020;
    public static final int register_txt_has_account = 2131624025;
    public static final int report_edit_indicator = 2131624036;
    public static final int report_edit_jvp = 2131624037;
    public static final int report_img_first = 2131624029;
    public static final int report_img_second = 2131624030;
    public static final int report_img_third = 2131624031;
    public static final int report_lly_first = 2131624033;
    public static final int report_lly_second = 2131624034;
    public static final int report_lly_third = 2131624035;
    public static final int report_txt_first = 2131624026;
    public static final int report_txt_second = 2131624027;
    public static final int report_txt_third = 2131624028;
    public static final int report_view_flipper = 2131624032;
    public static final int retrieve_btn = 2131624043;
    public static final int retrieve_btn_valid = 2131624040;
    public static final int retrieve_edt_confirm_pwd = 2131624042;
    public static final int retrieve_edt_new_pwd = 2131624041;
    public static final int retrieve_edt_phone = 2131624038;
    public static final int retrieve_edt_valid_code = 2131624039;
    public static final int rotatedown = 2131623941;
    public static final int rotateup = 2131623942;
    public static final int st_btn = 2131624046;
    public static final int st_edt_confirm_password = 2131624045;
    public static final int st_edt_password = 2131624044;
    public static final int st_txt_has_account = 2131624047;
    public static final int stack = 2131623943;
    public static final int standard = 2131623944;
    public static final int submit_btn_report = 2131624096;
    public static final int submit_ibtn_large = 2131624094;
    public static final int submit_txt_content = 2131624095;
    public static final int submit_wv = 2131624093;
    public static final int system_btn_logout = 2131624048;
    public static final int system_lst_content = 2131624049;
    public static final int tablet = 2131623945;
    /**
     * This id shares its name with R$layout.time_picker (2130903089), but the two are different
     * numbers of different resource types. Only the layout value can be inflated, and only this
     * one identifies a view.
     */
    public static final int time_picker = 2131624183;
    public static final int top = 2131623952;
    public static final int triangle = 2131623949;
    public static final int unbind_btn = 2131624202;
    public static final int underline = 2131623950;
    public static final int verify_btn_currency = 2131624140;
    public static final int verify_btn_next = 2131624097;
    public static final int verify_btn_oper_cred_type = 2131624148;
    public static final int verify_edt_appr_no = 2131624117;
    public static final int verify_edt_busi_scope = 2131624130;
    public static final int verify_edt_corp_phone = 2131624112;
    public static final int verify_edt_oper_cred_no = 2131624151;
    public static final int verify_edt_oper_name = 2131624145;
    public static final int verify_edt_oper_phone = 2131624154;
    public static final int verify_edt_orga_nop = 2131624125;
    public static final int verify_edt_orga_tel = 2131624122;
    public static final int verify_edt_regi_capi = 2131624137;
    public static final int verify_ibtn_appr_no = 2131624119;
    public static final int verify_ibtn_busi_scope = 2131624132;
    public static final int verify_ibtn_corp_phone = 2131624114;
    public static final int verify_ibtn_currency = 2131624142;
    public static final int verify_ibtn_oper_cred_no = 2131624153;
    public static final int verify_ibtn_oper_cred_type = 2131624150;
    public static final int verify_ibtn_oper_name = 2131624147;
    public static final int verify_ibtn_oper_phone = 2131624156;
    public static final int verify_ibtn_orga_nop = 2131624127;
    public static final int verify_ibtn_orga_tel = 2131624124;
    public static final int verify_ibtn_regi_capi = 2131624139;
    /**
     * verify_sv is 2131623972, far below the other verify_ ids (2131624097 and up). A common name
     * prefix says nothing about where an entry falls in the numbering.
     */
    public static final int verify_sv = 2131623972;
    public static final int verify_txt_appr_no_title = 2131624118;
    public static final int verify_txt_appr_orga = 2131624115;
    public static final int verify_txt_appr_orga_title = 2131624116;
    public static final int verify_txt_busi_scope_title = 2131624131;
    public static final int verify_txt_code = 2131624098;
    public static final int verify_txt_code_title = 2131624099;
    public static final int verify_txt_corp_cred_no = 2131624110;
    public static final int verify_txt_corp_cred_no_title = 2131624111;
    public static final int verify_txt_corp_cred_type = 2131624108;
    public static final int verify_txt_corp_cred_type_title = 2131624109;
    public static final int verify_txt_corp_name = 2131624106;
    public static final int verify_txt_corp_name_title = 2131624107;
    public static final int verify_txt_corp_phone_title = 2131624113;
    public static final int verify_txt_currency_title = 2131624141;
    public static final int verify_txt_dep_code = 2131624133;
    public static final int verify_txt_dep_code_title = 2131624134;
    public static final int verify_txt_dep_name = 2131624135;
    public static final int verify_txt_dep_name_title = 2131624136;
    public static final int verify_txt_hand_inst = 2131624157;
    public static final int verify_txt_hand_inst_title = 2131624158;
    public static final int verify_txt_name = 2131624100;
    public static final int verify_txt_name_title = 2131624101;
    public static final int verify_txt_oper_cred_no_title = 2131624152;
    public static final int verify_txt_oper_cred_type_title = 2131624149;
    public static final int verify_txt_oper_name_title = 2131624146;
    public static final int verify_txt_oper_phone_title = 2131624155;
    public static final int verify_txt_orga_addr = 2131624128;
    public static final int verify_txt_orga_addr_title = 2131624129;
    public static final int verify_txt_orga_nop_title = 2131624126;
    public static final int verify_txt_orga_tel_title = 2131624123;
    public static final int verify_txt_regi_capi_title = 2131624138;
    public static final int verify_txt_region = 2131624120;
    public static final int verify_txt_region_title = 2131624121;
    public static final int verify_txt_state = 2131624102;
    public static final int verify_txt_state_title = 2131624103;
    public static final int verify_txt_type = 2131624104;
    public static final int verify_txt_type_title = 2131624105;
    public static final int verify_txt_valid_date = 2131624159;
    public static final int verify_txt_valid_date_title = 2131624160;
    public static final int verify_txt_wade_airt = 2131624143;
    public static final int verify_txt_wade_airt_title = 2131624144;
    public static final int wv_info = 2131624050;
    public static final int year = 2131624184;
    public static final int zoomin = 2131623946;
    public static final int zoomout = 2131623947;

    /**
     * The class holds only constants, so the public constructor has no state to set up.
     */
    public R$id() {
    }
}
