/*
 * Checks the field on each tap and, when it is empty, shows the field's own hint as a toast.
 * Otherwise it puts the text into the shared QrCodeGenerator.content before starting the edit
 * screen.
 */
package com.velnonex.huo.bao.activity

import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.velnonex.huo.bao.R
import com.velnonex.huo.bao.ad.BaseAdActivity
import com.velnonex.huo.bao.media.QrCodeGenerator

/**
 * One text field; its text becomes a barcode shown by CodeEditActivity with type 8.
 */
class GenerateBarcodeActivity : BaseAdActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_barcode
    }

    override fun initViews() {
        val topbar = findViewById<QMUITopBarLayout>(R.id.topbar)
        topbar.setTitle("条形码生成")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val editText = findViewById<EditText>(R.id.et_barcode_text)
        findViewById<Button>(R.id.btn_barcode_generate).setOnClickListener {
            val content = editText.text.toString()
            // The text is not trimmed, so a single space passes this check.
            if (content.isEmpty()) {
                Toast.makeText(this, editText.hint, Toast.LENGTH_SHORT).show()
            } else {
                // The content travels through this static field rather than an intent extra, so it
                // must be set before start is called.
                QrCodeGenerator.content = content
                CodeEditActivity.start(this, 8)
            }
        }
    }
}
