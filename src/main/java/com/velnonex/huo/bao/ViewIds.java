/*
 * Gathers the view ids that screens look up into one class of static int fields. Each field is
 * initialized from the R.id entry of the same name, so ViewIds.x holds the same value as R.id.x.
 * Nothing here finds or checks a view. A screen still passes the id to findViewById against its
 * own layout, and an id that layout lacks yields null there.
 */
package com.velnonex.huo.bao;

/**
 * The view ids that the screens read through this class; each is its R.id.
 */
public final class ViewIds {
    /**
     * bannerContainer and banner_container are two separate resource names, so they hold two
     * different ids. A screen must read the one its layout declares.
     */
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int banner_container = R.id.banner_container;
    public static final int btn_generate_barcode = R.id.btn_generate_barcode;
    public static final int btn_generate_qrcode = R.id.btn_generate_qrcode;
    public static final int empty_view = R.id.empty_view;
    public static final int et_location_search = R.id.et_location_search;
    public static final int et_qrcode_card_email = R.id.et_qrcode_card_email;
    public static final int et_qrcode_card_phone = R.id.et_qrcode_card_phone;
    public static final int et_qrcode_company = R.id.et_qrcode_company;
    public static final int et_qrcode_email = R.id.et_qrcode_email;
    public static final int et_qrcode_latitude = R.id.et_qrcode_latitude;
    public static final int et_qrcode_location = R.id.et_qrcode_location;
    public static final int et_qrcode_longitude = R.id.et_qrcode_longitude;
    public static final int et_qrcode_name = R.id.et_qrcode_name;
    public static final int et_qrcode_phone = R.id.et_qrcode_phone;
    public static final int et_qrcode_position = R.id.et_qrcode_position;
    public static final int et_qrcode_text = R.id.et_qrcode_text;
    public static final int et_qrcode_web = R.id.et_qrcode_web;
    public static final int et_qrcode_wifi = R.id.et_qrcode_wifi;
    public static final int et_qrcode_wifi_pwd = R.id.et_qrcode_wifi_pwd;
    /**
     * fl_ad is a third, separate id next to the two banner ids above.
     */
    public static final int fl_ad = R.id.fl_ad;
    public static final int fl_code_bg = R.id.fl_code_bg;
    public static final int ib_back = R.id.ib_back;
    public static final int ib_close = R.id.ib_close;
    public static final int ib_confirm = R.id.ib_confirm;
    public static final int ib_copy = R.id.ib_copy;
    public static final int ib_generate = R.id.ib_generate;
    public static final int ib_location_shrink = R.id.ib_location_shrink;
    public static final int ib_pick_location = R.id.ib_pick_location;
    public static final int iv_code = R.id.iv_code;
    public static final int iv_vip = R.id.iv_vip;
    public static final int layout_location_confirm = R.id.layout_location_confirm;
    public static final int layout_location_panel = R.id.layout_location_panel;
    public static final int ll_qrcode_card = R.id.ll_qrcode_card;
    public static final int ll_qrcode_location = R.id.ll_qrcode_location;
    public static final int ll_qrcode_wifi = R.id.ll_qrcode_wifi;
    public static final int map_picker_location = R.id.map_picker_location;
    public static final int pager = R.id.pager;
    public static final int previewView = R.id.previewView;
    public static final int progress_location = R.id.progress_location;
    public static final int recycler_generate_qrcode = R.id.recycler_generate_qrcode;
    public static final int recycler_generate_record = R.id.recycler_generate_record;
    public static final int recycler_location_picker = R.id.recycler_location_picker;
    public static final int recycler_main1_hot = R.id.recycler_main1_hot;
    public static final int recycler_mine = R.id.recycler_mine;
    public static final int recycler_model = R.id.recycler_model;
    public static final int tab_segment = R.id.tab_segment;
    /**
     * topBar, top_bar and topbar are three distinct ids. The screens shown here look up
     * R.id.topbar directly rather than through this class.
     */
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int topbar = R.id.topbar;
    public static final int tv_location = R.id.tv_location;
    public static final int tv_personal = R.id.tv_personal;
    public static final int tv_qrcode_wifi_security = R.id.tv_qrcode_wifi_security;
    public static final int tv_scan_result = R.id.tv_scan_result;
    public static final int webView = R.id.webView;
}
