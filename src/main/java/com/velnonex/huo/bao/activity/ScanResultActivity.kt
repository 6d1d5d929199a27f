/*
 * Shows the text passed in the "ScanResult" extra and lets the user copy it to the clipboard. A
 * missing or empty extra shows a failure toast and closes the screen before any view is filled in.
 */
package com.velnonex.huo.bao.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.velnonex.huo.bao.R
import com.velnonex.huo.bao.ViewIds
import com.velnonex.huo.bao.ad.BaseAdActivity

class ScanResultActivity : BaseAdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_result
    }

    override fun initViews() {
        val topbar = findViewById<QMUITopBarLayout>(ViewIds.topbar)
        topbar.setTitle("扫描结果")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        val scanResult = intent.getStringExtra("ScanResult")
        if (scanResult.isNullOrEmpty()) {
            Toast.makeText(this, "识别失败！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        findViewById<TextView>(ViewIds.tv_scan_result).text = scanResult

        findViewById<QMUIAlphaImageButton>(ViewIds.ib_copy).setOnClickListener {
            val clipboard =
                (getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
            // The copy handler captures the same non-empty string that is shown on screen, with
            // "ScanResult" as the clip label. A tip on the top bar confirms the copy.
            clipboard.setPrimaryClip(ClipData.newPlainText("ScanResult", scanResult))
            showTip(findViewById(ViewIds.topbar), "复制成功！")
        }

        showBannerAd(findViewById(ViewIds.fl_ad))
    }
}
