/*
 * Shows a picker of QR code templates and previews the current code inside the chosen one. Each
 * thumbnail position indexes both getModelIcons and getBackgroundIcons. A click writes the model
 * and background into the shared QrCodeGenerator state, marks the item as selected in the adapter
 * and redraws the preview through updateCodeImage. The choice is stored on every click, before
 * either button is pressed. So RESULT_OK from the confirm button only tells the caller that
 * confirm was pressed, and close finishes with no result set.
 */
package com.velnonex.huo.bao.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.velnonex.huo.bao.R
import com.velnonex.huo.bao.ViewIds
import com.velnonex.huo.bao.ad.BaseAdActivity
import com.velnonex.huo.bao.adapter.ModelAdapter
import com.velnonex.huo.bao.media.QrCodeGenerator
import org.jetbrains.anko.backgroundColor

class CodeModelActivity : BaseAdActivity() {

    /**
     * There are eleven thumbnails, one per entry in getBackgroundIcons, and the two lists must
     * keep the same order and length. The click handler reads backgroundIcons[position] for the
     * tapped thumbnail, so a shorter background list would throw there.
     */
    private fun getModelIcons(): ArrayList<Int> {
        val ints = listOf(
            R.mipmap.ic_code_model_n,
            R.mipmap.ic_code_model01,
            R.mipmap.ic_code_model02,
            R.mipmap.ic_code_model03,
            R.mipmap.ic_code_model04,
            R.mipmap.ic_code_model05,
            R.mipmap.ic_code_model06,
            R.mipmap.ic_code_model07,
            R.mipmap.ic_code_model08,
            R.mipmap.ic_code_model09,
            R.mipmap.ic_code_model10
        )
        return ArrayList(ints)
    }

    // Color.WHITE (-1) marks the plain template that has no background image
    private fun getBackgroundIcons(): ArrayList<Int> {
        val ints = listOf(
            Color.WHITE,
            R.mipmap.ic_code_m01,
            R.mipmap.ic_code_m02,
            R.mipmap.ic_code_m03,
            R.mipmap.ic_code_m04,
            R.mipmap.ic_code_m05,
            R.mipmap.ic_code_m06,
            R.mipmap.ic_code_m07,
            R.mipmap.ic_code_m08,
            R.mipmap.ic_code_m09,
            R.mipmap.ic_code_m10
        )
        return ArrayList(ints)
    }

    @SuppressLint("ResourceType")
    private fun updateCodeImage() {
        // Reads the current QrCodeGenerator template and applies it to the preview: the frame
        // background first, then the code image's margins and rotation.
        val codeImage = findViewById<ImageView>(ViewIds.iv_code)
        val params = codeImage.layoutParams as FrameLayout.LayoutParams

        if (QrCodeGenerator.templateId == Color.WHITE) {
            findViewById<FrameLayout>(ViewIds.fl_code_bg)
                .setBackgroundColor(QrCodeGenerator.backgroundColor)
        } else {
            findViewById<FrameLayout>(ViewIds.fl_code_bg)
                .setBackgroundResource(QrCodeGenerator.templateId)
        }

        // The template margins are read by index: 0 to 3 go to setMargins as left, top, right and
        // bottom, and 4 is the rotation in degrees. The array must therefore hold at least five
        // values.
        val margins = QrCodeGenerator.getTemplateMargins(this)
        params.setMargins(margins[0], margins[1], margins[2], margins[3])
        // Assigning the params back, rather than only mutating them, makes the view lay itself out
        // again with the new margins.
        findViewById<ImageView>(ViewIds.iv_code).layoutParams = params
        findViewById<ImageView>(ViewIds.iv_code).rotation = margins[4].toFloat()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code_model
    }

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ViewIds.topbar).setTitle("模板")
        val backgroundIcons = getBackgroundIcons()
        val adapter = ModelAdapter(
            getModelIcons(),
            QrCodeGenerator.templateModel
        )
        // The tapped position picks both the model item and the background at the same index. Both
        // are written to QrCodeGenerator before updateCodeImage, which reads them.
        adapter.setOnItemClickListener { _, _, position ->
            QrCodeGenerator.templateModel = adapter.getItem(position)
            QrCodeGenerator.templateId = backgroundIcons[position]
            adapter.refreshSelection(QrCodeGenerator.templateModel)
            updateCodeImage()
        }

        val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ViewIds.recycler_model).let {
            it.layoutManager = manager
            it.adapter = adapter
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // The preview reuses the bitmap already stored in QrCodeGenerator. The updateCodeImage
        // call below applies the current template once, before any click.
        findViewById<ImageView>(ViewIds.iv_code).setImageBitmap(QrCodeGenerator.bitmap)
        findViewById<ImageView>(ViewIds.iv_code).apply { backgroundColor = QrCodeGenerator.backgroundColor }

        updateCodeImage()

        findViewById<QMUIAlphaImageButton>(ViewIds.ib_close).setOnClickListener {
            finish()
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.ib_confirm).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        showBannerAd(findViewById(ViewIds.fl_ad))
    }
}
