/*
 * Lets the user recolour the code being edited by writing tapped swatch colours straight into the
 * shared QrCodeGenerator state. After each tap it regenerates the preview bitmap. Two tabs decide
 * whether a tap sets the background or the foreground colour, and the horizontal swatch list
 * highlights and scrolls to the colour of the active tab. The save button only returns RESULT_OK,
 * because the colours are already stored in QrCodeGenerator before it is pressed; back finishes
 * without that result but leaves the stored colours as they are.
 */
package com.velnonex.huo.bao.activity

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.velnonex.huo.bao.R
import com.velnonex.huo.bao.ad.BaseAdActivity
import com.velnonex.huo.bao.adapter.ColorAdapter
import com.velnonex.huo.bao.media.QrCodeGenerator

class CodeColorActivity : BaseAdActivity() {
    /**
     * Kind of code to preview, read from the "Type" extra: 8 selects the barcode path, and any
     * other value selects the QR path.
     */
    private var type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_code_color
    }

    /**
     * The getter builds a new list on each read; every entry is a non-null colour int, so the Int
     * cast on click always holds.
     */
    private val colorList: ArrayList<Int?>
        get() = arrayListOf<Int?>(
            Color.BLACK, Color.WHITE, Color.parseColor("#F1F7FF"), Color.parseColor("#F1EDE7"),
            Color.parseColor("#f44336"),
            Color.parseColor("#e91e63"),
            Color.parseColor("#9c27b0"),
            Color.parseColor("#673ab7"),
            Color.parseColor("#3f51b5"),
            Color.parseColor("#2196f3"),
            Color.parseColor("#03a9f4"),
            Color.parseColor("#35BEF4"),
            Color.parseColor("#00bcd4"),
            Color.parseColor("#009688"),
            Color.parseColor("#4caf50"),
            Color.parseColor("#8bc34a"),
            Color.parseColor("#cddc39"),
            Color.parseColor("#ffeb3b"),
            Color.parseColor("#ffc107"),
            Color.parseColor("#ff9800"),
            Color.parseColor("#ff5722"),
            Color.parseColor("#795548"),
            Color.parseColor("#607d8b")
        )

    override fun initViews() {
        findViewById<QMUITopBarLayout>(R.id.topView).setTitle("颜色")
        // The screen needs content already set on QrCodeGenerator by the caller; without it there
        // is nothing to render, so it closes at once.
        if (QrCodeGenerator.content.isNullOrEmpty()) {
            Toast.makeText(this, "未知错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        type = intent.getIntExtra("Type", type)
        updatePreview()

        val colorAdapter = ColorAdapter(colorList, QrCodeGenerator.backgroundColor)
        colorAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val color = colorAdapter.getItem(position) as Int
                val isSelected = findViewById<TextView>(R.id.tv_bg_color).isSelected
                if (isSelected) {
                    QrCodeGenerator.backgroundColor = color
                } else {
                    QrCodeGenerator.foregroundColor = color
                }
                colorAdapter.selectColor(color)
                updatePreview()
            }
        })
        val chooseLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val rvColorList = findViewById<RecyclerView>(R.id.recycler_color)
        rvColorList.layoutManager = chooseLayoutManager
        rvColorList.adapter = colorAdapter
        (rvColorList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The returned index is used as a list position for scrolling; the lambda captures this
        // var, so a tab tap within the 200 ms delay changes which position is checked.
        var position = colorAdapter.selectColor(QrCodeGenerator.backgroundColor)
        findViewById<RecyclerView>(R.id.recycler_color).postDelayed({
            // Runs after a delay so the list has had time to lay out; it scrolls only when the
            // selected swatch lies outside the visible range.
            if (position > chooseLayoutManager.findLastVisibleItemPosition() || position < chooseLayoutManager.findFirstVisibleItemPosition()) {
                findViewById<RecyclerView>(R.id.recycler_color).scrollToPosition(
                    position
                )
            }
        }, 200)

        findViewById<TextView>(R.id.tv_bg_color).isSelected = true
        findViewById<QMUIAlphaImageButton>(R.id.btnBack)
            .setOnClickListener { finish() }
        findViewById<QMUIAlphaImageButton>(R.id.btnSave)
            .setOnClickListener {
                // RESULT_OK tells the caller to redraw from QrCodeGenerator, which already holds
                // the new colours and bitmap.
                setResult(RESULT_OK)
                finish()
            }
        findViewById<TextView>(R.id.tv_bg_color)
            .setOnClickListener {
                findViewById<TextView>(R.id.tv_bg_color).isSelected = true
                findViewById<TextView>(R.id.tv_fg_color).isSelected = false
                position = colorAdapter.selectColor( QrCodeGenerator.backgroundColor)
                findViewById<RecyclerView>(R.id.recycler_color).scrollToPosition(position)
            }
        findViewById<TextView>(R.id.tv_fg_color)
            .setOnClickListener {
                findViewById<TextView>(R.id.tv_bg_color).isSelected = false
                findViewById<TextView>(R.id.tv_fg_color).isSelected = true
                position = colorAdapter.selectColor( QrCodeGenerator.foregroundColor)
                findViewById<RecyclerView>(R.id.recycler_color).scrollToPosition(position)
            }

        showBannerAd(findViewById<FrameLayout>(R.id.bannerContainer))
    }

    /**
     * Regenerates at the same sizes as CodeEditActivity, 280 dp square for QR and 280×140 dp for
     * type 8, so the caller can reuse this bitmap directly.
     */
    private fun updatePreview() {
        if (type!=8)
            QrCodeGenerator.generateQrCode(QMUIDisplayHelper.dp2px(this, 280))
        else
            QrCodeGenerator.generateBarcode(QMUIDisplayHelper.dp2px(this, 280),QMUIDisplayHelper.dp2px(this, 140))
        // If generation left no bitmap, the screen closes with an error rather than showing a
        // stale image.
        if (QrCodeGenerator.bitmap == null) {
            Toast.makeText(this, "未知错误！", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val ivView = findViewById<ImageView>(R.id.iv_code)
        ivView.setImageBitmap(QrCodeGenerator.bitmap)
        // The ImageView background is painted with the chosen background colour so any area around
        // the bitmap matches it.
        ivView.setBackgroundColor(QrCodeGenerator.backgroundColor)
    }
}
