/*
 * Holds the fixed menu of QR code content types, each a text title paired with a normal and a
 * checked icon resource id. Because the constructor is private, getModels is the only way to get
 * instances, and callers read the three values back through the getters.
 */
package com.velnonex.huo.bao.entity;

import com.velnonex.huo.bao.R;

import java.util.ArrayList;

public class GenerateQrcodeModel {

  private final String title;

  private final int icon;

  private final int checkIcon;

  private GenerateQrcodeModel(String title, int icon, int checkIcon){
    this.title = title;
    this.icon = icon;
    this.checkIcon = checkIcon;
  }

  public int getCheckIcon() {
    return checkIcon;
  }

  public int getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Builds a new list on each call with eight entries in display order; the first entry passes the
   * same icon for both states, so it looks the same when checked.
   */
  public static ArrayList<GenerateQrcodeModel> getModels() {
    ArrayList<GenerateQrcodeModel> models = new ArrayList<>();
    models.add(new GenerateQrcodeModel("扫描", R.mipmap.ic_generate_qrcode_scan, R.mipmap.ic_generate_qrcode_scan));
    models.add(new GenerateQrcodeModel("文本", R.mipmap.ic_generate_qrcode_text, R.mipmap.ic_generate_qrcode_text_s));
    models.add(new GenerateQrcodeModel("电话", R.mipmap.ic_generate_qrcode_phone, R.mipmap.ic_generate_qrcode_phone_s));
    models.add(new GenerateQrcodeModel("Wi-Fi", R.mipmap.ic_generate_qrcode_wifi, R.mipmap.ic_generate_qrcode_wifi_s));
    models.add(new GenerateQrcodeModel("网址", R.mipmap.ic_generate_qrcode_web, R.mipmap.ic_generate_qrcode_web_s));
    models.add(new GenerateQrcodeModel("邮箱", R.mipmap.ic_generate_qrcode_email, R.mipmap.ic_generate_qrcode_email_s));
    models.add(new GenerateQrcodeModel("名片", R.mipmap.ic_generate_qrcode_card, R.mipmap.ic_generate_qrcode_card_s));
    models.add(new GenerateQrcodeModel("位置", R.mipmap.ic_generate_qrcode_location, R.mipmap.ic_generate_qrcode_location_s));
    return models;
  }
}
