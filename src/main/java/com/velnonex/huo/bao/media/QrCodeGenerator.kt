/*
 * Holds the editing state for one code in a singleton: content, colours, template and the last
 * generated bitmap. Screens set the content and colours, then call generateQrCode or
 * generateBarcode. Both encode through ZXing and store the result in bitmap, replacing any earlier
 * result. getTemplateMargins maps the selected template to its layout margins and rotation. reset
 * returns every field to the value it was declared with.
 */
package com.velnonex.huo.bao.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.velnonex.huo.bao.R

/**
 * The code being edited, shared by the edit, colour and template screens.
 */
object QrCodeGenerator {
    var content: String? = null
    var foregroundColor = Color.BLACK
    var backgroundColor = Color.WHITE
    /**
     * Null until a generate call, and set back to null whenever encoding fails, so callers must
     * check it after each generate call.
     */
    var bitmap: Bitmap? = null

    /**
     * The template background; Color.WHITE means no template.
     */
    var templateId = Color.WHITE
    var templateModel = R.mipmap.ic_code_model_n

    /**
     * templateId is compared against these resource ids, and the index of a match selects the row
     * of templateMargins. The two arrays must therefore keep the same order and length.
     */
    private val templates = intArrayOf(
        R.mipmap.ic_code_m01, R.mipmap.ic_code_m02, R.mipmap.ic_code_m03, R.mipmap.ic_code_m04,
        R.mipmap.ic_code_m05, R.mipmap.ic_code_m06, R.mipmap.ic_code_m07, R.mipmap.ic_code_m08,
        R.mipmap.ic_code_m09, R.mipmap.ic_code_m10
    )

    /**
     * Left, top, right and bottom margins in dp and the rotation in degrees of the code on each
     * template, in the order of templates.
     */
    private val templateMargins = arrayOf(
        intArrayOf(40, 40, 40, 40, 0), intArrayOf(50, 60, 50, 40, 0), intArrayOf(40, 70, 40, 30, 0),
        intArrayOf(60, 50, 60, 50, 0), intArrayOf(45, 45, 45, 45, -8), intArrayOf(45, 45, 45, 45, 8),
        intArrayOf(30, 80, 50, 20, 0), intArrayOf(50, 30, 30, 70, 0), intArrayOf(55, 55, 55, 55, 0),
        intArrayOf(35, 60, 35, 40, 0)
    )

    fun generateQrCode(size: Int) {
        bitmap = encode(BarcodeFormat.QR_CODE, size, size)
    }

    fun generateBarcode(width: Int, height: Int) {
        bitmap = encode(BarcodeFormat.CODE_128, width, height)
    }

    /**
     * Null when there is no content or the format cannot hold it (a barcode takes ASCII only).
     */
    private fun encode(format: BarcodeFormat, width: Int, height: Int): Bitmap? {
        val text = content ?: return null
        // The MARGIN hint of 1 keeps a one-module quiet zone around the symbol. The UTF-8
        // character set lets a QR code carry non-ASCII text such as Chinese.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = try {
            MultiFormatWriter().encode(text, format, width, height, hints)
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        // The pixels are filled row by row: index it maps to column it % width and row it / width.
        // With a width of 25, index 27 is column 2 of row 1. The bitmap is sized from the matrix,
        // not from the requested width and height.
        val pixels = IntArray(matrix.width * matrix.height) {
            if (matrix.get(it % matrix.width, it / matrix.width)) foregroundColor else backgroundColor
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    fun getTemplateMargins(context: Context): IntArray {
        val index = templates.indexOf(templateId)
        // When there is no template, whether templateId is Color.WHITE or any id missing from
        // templates, the result is five zeros: no margins and no rotation.
        if (index < 0) return IntArray(5)
        val margins = templateMargins[index]
        // Only the first four values are converted from dp to pixels; the fifth, the rotation in
        // degrees, passes through unchanged. For the fifth template the result is 45 dp in pixels
        // on every side and -8.
        return IntArray(5) { if (it < 4) QMUIDisplayHelper.dp2px(context, margins[it]) else margins[it] }
    }

    fun reset() {
        content = null
        foregroundColor = Color.BLACK
        backgroundColor = Color.WHITE
        bitmap = null
        templateId = Color.WHITE
        templateModel = R.mipmap.ic_code_model_n
    }
}
