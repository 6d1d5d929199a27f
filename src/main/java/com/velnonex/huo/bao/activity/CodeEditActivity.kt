/*
 * Shows the generated QR code or barcode and lets the user restyle and save it. The caller stores
 * content in QrCodeGenerator and opens this screen through start with a type, and initViews
 * renders the bitmap from that shared state. The colour and template screens are opened through
 * result launchers and edit the same QrCodeGenerator state; on RESULT_OK this screen redraws from
 * it. Saving first asks for storage permission, and once the ad hook fires it captures the framed
 * view off the UI thread, writes it to the app directory and shares the file. The shared generator
 * is reset when this activity is destroyed.
 */
package com.velnonex.huo.bao.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.velnonex.huo.bao.R
import com.velnonex.huo.bao.ad.BaseAdActivity
import com.velnonex.huo.bao.media.FileUtils
import com.velnonex.huo.bao.media.ImageSaver
import com.velnonex.huo.bao.media.QrCodeGenerator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity

class CodeEditActivity : BaseAdActivity() {
    /**
     * Defaults to 1, the text QR title, when no "Type" extra is given.
     */
    private var type = 1

    // Launchers are registered before the activity starts
    private val colorLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // CodeColorActivity has already regenerated the bitmap, so this only redisplays it
            // with the stored background colour.
            val ivView = findViewById<ImageView>(R.id.iv_code)
            ivView.setImageBitmap(QrCodeGenerator.bitmap)
            ivView.backgroundColor = QrCodeGenerator.backgroundColor

        }
    }

    private val modelLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val ivView = findViewById<ImageView>(R.id.iv_code)
            val params =
                ivView.layoutParams as FrameLayout.LayoutParams
            // Color.WHITE means no template, so the frame uses the plain background colour.
            if (QrCodeGenerator.templateId == Color.WHITE)
                findViewById<FrameLayout>(R.id.frameLayoutView).setBackgroundColor(
                    QrCodeGenerator.backgroundColor
                )
            else
                findViewById<FrameLayout>(R.id.frameLayoutView).setBackgroundResource(
                    QrCodeGenerator.templateId
                )
            // Five values are used: indices 0–3 feed setMargins in left, top, right, bottom order,
            // and index 4 is the rotation in degrees for the code image.
            val margins = QrCodeGenerator.getTemplateMargins(this)
            params.setMargins(margins[0], margins[1], margins[2], margins[3])
            findViewById<ImageView>(R.id.iv_code).layoutParams = params
            findViewById<ImageView>(R.id.iv_code).rotation = margins[4].toFloat()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code_edit
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // 初始化顶部栏
        val topBar = findViewById<QMUITopBarLayout>(R.id.topView)
        topBar.setTitle("生成结果")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        if (QrCodeGenerator.content.isNullOrEmpty()) {
            Toast.makeText(
                this, "二维码错误！", Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }
        println("codeContent=" + QrCodeGenerator.content)
        type = intent.getIntExtra("Type", type)

        // Values outside 1–8 leave the layout's default title untouched but still go down the QR
        // path below.
        when (type) {
            1 -> findViewById<TextView>(R.id.tv_title).text = "文本二维码"
            2 -> findViewById<TextView>(R.id.tv_title).text = "电话二维码"
            3 -> findViewById<TextView>(R.id.tv_title).text = "WIFI二维码"
            4 -> findViewById<TextView>(R.id.tv_title).text = "网址二维码"
            5 -> findViewById<TextView>(R.id.tv_title).text = "邮箱二维码"
            6 -> findViewById<TextView>(R.id.tv_title).text = "名片二维码"
            7 -> findViewById<TextView>(R.id.tv_title).text = "位置二维码"
            8 -> findViewById<TextView>(R.id.tv_title).text = "条形码"
        }

        // Type 8 builds a 280×140 dp barcode; for example, type 3 (WIFI) builds a 280 dp square QR
        // code.
        if (type!=8)
            QrCodeGenerator.generateQrCode(QMUIDisplayHelper.dp2px(this, 280))
        else
            QrCodeGenerator.generateBarcode(QMUIDisplayHelper.dp2px(this, 280),QMUIDisplayHelper.dp2px(this, 140))

        // The same bitmap goes into both image views here, while the colour launcher later
        // refreshes only iv_code.
        findViewById<ImageView>(R.id.ivSpot).setImageBitmap(QrCodeGenerator.bitmap)
        findViewById<ImageView>(R.id.iv_code).setImageBitmap(QrCodeGenerator.bitmap)

        showBannerAd(findViewById<FrameLayout>(R.id.bannerContainer))
    }

    // 请求存储权限
    private fun requestStoragePermission() {
        val permissionRequest = XXPermissions.with(this@CodeEditActivity)
        permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE")
        permissionRequest.request(object : OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                // Only a full grant continues to checkAccess; otherwise the user is told the save
                // failed.
                if (allGranted) {
                    checkAccess()
                } else {
                    Toast.makeText(
                        this@CodeEditActivity,
                        "无法访问本地存储，保存失败！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * Hook from BaseAdActivity; saving happens only once this fires.
     */
    override fun onAdFinished() {
        saveImage()
    }

    // 保存图片
    private fun saveImage() {
        showLoading("")
        // Capture and file write run off the UI thread, and the loading dialog, toast and share
        // are posted back to it.
        Thread {
            val bgViewGroup = findViewById<FrameLayout>(R.id.frameLayoutView)
            // 使用工具类保存图片
            val savePath = ImageSaver.saveToAppDir(this, ImageSaver.captureView(bgViewGroup))
            runOnUiThread {
                hideLoading()
                Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show()
                FileUtils.shareFile(this, savePath)
            }
        }.start()
    }

    @SuppressLint("ResourceType")
    fun onBtnClick(v: View) {
        // Matches the clicked view against views looked up by id, so only these three views
        // trigger an action.
        when (v) {
            findViewById<QMUIAlphaTextView>(R.id.tvGeneration) ->
                requestStoragePermission()

            findViewById<QMUIAlphaTextView>(R.id.tvColor) ->     //颜色
            {
                val colorIntent = Intent(this, CodeColorActivity::class.java)
                // Passing the type lets CodeColorActivity regenerate the same kind of code, QR or
                // barcode, at matching sizes.
                colorIntent.putExtra("Type", type)
                colorLauncher
                    .launch(colorIntent)
            }

            findViewById<QMUIAlphaTextView>(R.id.tvModel) ->//样式
            {
                modelLauncher
                    .launch(Intent(this, CodeModelActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // CodeColorActivity, which is launched from here, reads and writes the same generator
        // state, so the state is reset only when this screen goes away.
        QrCodeGenerator.reset()
    }

    companion object {
        /**
         * Puts the type into the "Type" extra read by initViews; QrCodeGenerator.content must be
         * set before this call or the screen closes with an error.
         */
        fun start(context: Context, type: Int) {
            context.startActivity<CodeEditActivity>("Type" to type)
        }
    }

}
