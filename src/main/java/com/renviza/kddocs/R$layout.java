package com.renviza.kddocs;

/**
 * Layout resource ids of type 0x03. activity_about_us is 2130903040 = 0x7F030000 (entry 0) and
 * view_unbind is 2130903095 = 0x7F030037 (entry 55). The 56 fields fill that range with no gaps.
 */
public final class R$layout {
    public static final int activity_about_us = 2130903040;
    public static final int activity_album = 2130903041;
    public static final int activity_basic_file = 2130903042;
    public static final int activity_bind = 2130903043;
    public static final int activity_clue = 2130903044;
    public static final int activity_company = 2130903045;
    public static final int activity_file_items = 2130903046;
    public static final int activity_file_list = 2130903047;
    public static final int activity_gallery = 2130903048;
    public static final int activity_help = 2130903049;
    public static final int activity_loading = 2130903050;
    public static final int activity_login = 2130903051;
    public static final int activity_main = 2130903052;
    public static final int activity_modify_pwd = 2130903053;
    public static final int activity_notes = 2130903054;
    public static final int activity_notice_detail = 2130903055;
    public static final int activity_notice_list = 2130903056;
    public static final int activity_picture = 2130903057;
    public static final int activity_register = 2130903058;
    public static final int activity_report_detail = 2130903059;
    public static final int activity_report_edit = 2130903060;
    public static final int activity_retrieve_pwd = 2130903061;
    public static final int activity_set_password = 2130903062;
    public static final int activity_system_setting = 2130903063;
    public static final int activity_webview = 2130903064;
    public static final int dialog_bind_list = 2130903065;
    public static final int dialog_date_time = 2130903066;
    public static final int dialog_filter = 2130903067;
    public static final int dialog_list = 2130903068;
    public static final int dialog_message = 2130903069;
    public static final int dialog_view = 2130903070;
    public static final int fragment_attach = 2130903071;
    public static final int fragment_declare = 2130903072;
    public static final int fragment_personal = 2130903073;
    public static final int fragment_query = 2130903074;
    public static final int fragment_submit = 2130903075;
    public static final int fragment_verify = 2130903076;
    public static final int item_attach = 2130903077;
    public static final int item_bind_list = 2130903078;
    public static final int item_declare = 2130903079;
    public static final int item_dialog_list = 2130903080;
    public static final int item_file_list = 2130903081;
    public static final int item_first_level = 2130903082;
    public static final int item_gallery = 2130903083;
    public static final int item_my_gridview = 2130903084;
    public static final int item_notice_list = 2130903085;
    public static final int item_personal = 2130903086;
    public static final int item_query = 2130903087;
    public static final int notification_content_view = 2130903088;
    /**
     * This is a layout id, distinct from R$id.time_picker (2131624183). Passing the view id where
     * a layout is expected would not resolve to this layout.
     */
    public static final int time_picker = 2130903089;
    public static final int view_attach_filter = 2130903090;
    public static final int view_head = 2130903091;
    public static final int view_list_head = 2130903092;
    public static final int view_load_more = 2130903093;
    public static final int view_notification = 2130903094;
    public static final int view_unbind = 2130903095;

    public R$layout() {
    }
}
