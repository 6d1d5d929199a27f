/*
 * Collects input for one of seven QR content types and hands it on to CodeEditActivity. A grid of
 * types drives the screen: tapping position 0 starts a camera scan, and positions 1 to 7 become
 * clickPosition, mark the selection and show the matching input panel. On the generate button,
 * generateQrcode reads the same clickPosition to validate that panel's fields and build a string.
 * It stores that string in QrCodeGenerator.content and starts CodeEditActivity with the type
 * number. The location picker's result fills the address and coordinate fields of panel 7. The
 * Wi-Fi security dialog sets the text that is later written into the Wi-Fi string.
 */
package com.velnonex.huo.bao.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.velnonex.huo.bao.R
import com.velnonex.huo.bao.ViewIds
import com.velnonex.huo.bao.ad.BaseAdActivity
import com.velnonex.huo.bao.adapter.QrcodeTypeAdapter
import com.velnonex.huo.bao.entity.GenerateQrcodeModel
import com.velnonex.huo.bao.entity.LocationModel
import com.velnonex.huo.bao.media.QrCodeGenerator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import org.jetbrains.anko.startActivity

class GenerateQrcodeActivity : BaseAdActivity() {

    /**
     * Holds the selected content type, from 1 to 7; position 0 is never stored because it launches
     * the scanner. The starting value of 1 matches the text panel that initViews shows first.
     * showCurrentPanel and generateQrcode must agree on what each number means.
     */
    private var clickPosition = 1

    /**
     * This is assigned in initViews before the grid can be tapped. switchPanel hides this view
     * when another panel is chosen.
     */
    private lateinit var currentShowView: View

    // Registered at construction, as registration is not allowed once the activity is started
    private val locationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Anything other than an OK result with data is ignored. A result with no "location"
            // extra changes nothing, and a found location overwrites all three fields.
            if (it.resultCode == Activity.RESULT_OK && it.data != null) {
                it.data
                    ?.getParcelableExtra<LocationModel>(
                        "location"
                    )?.let { location ->
                        findViewById<EditText>(ViewIds.et_qrcode_location).setText(location.address)
                        findViewById<EditText>(ViewIds.et_qrcode_longitude).setText(location.longitude.toString())
                        findViewById<EditText>(ViewIds.et_qrcode_latitude).setText(location.latitude.toString())
                    }
            }
        }

    /**
     * Each branch validates only its required fields and uses the field's hint as the toast text.
     * A branch that passes writes QrCodeGenerator.content and starts the editor. A clickPosition
     * outside 1 to 7 does nothing.
     */
    private fun generateQrcode() {
        println("clickPosition=$clickPosition")
        when (clickPosition) {
            1 -> {
                saveAndOpenContent(
                    findViewById<EditText>(ViewIds.et_qrcode_text).text.toString(),
                    findViewById<EditText>(ViewIds.et_qrcode_text).hint.toString()
                )
            }
            2 -> {
                saveAndOpenContent(
                    findViewById<EditText>(ViewIds.et_qrcode_phone).text.toString(),
                    findViewById<EditText>(ViewIds.et_qrcode_phone).hint.toString()
                )
            }
            3 -> {
                // Only the SSID is required. An empty password still produces content.
                val ssid = findViewById<EditText>(ViewIds.et_qrcode_wifi).text.toString()
                if (ssid.isEmpty()) {
                    Toast.makeText(
                        this,
                        findViewById<EditText>(ViewIds.et_qrcode_wifi).hint,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                val password = findViewById<EditText>(ViewIds.et_qrcode_wifi_pwd).text.toString()
                // The label shown in the security field is used as the T: value.
                val encryption = findViewById<TextView>(ViewIds.tv_qrcode_wifi_security).text.toString()
                    .let { if (it == "无") "nopass" else it }
                // Example: WPA, SSID Home, password abc gives "WIFI:T:WPA;S:Home;P:abc;;". An
                // empty password yields "P:;;", and 无 is written as the standard "nopass".
                QrCodeGenerator.content =
                    "WIFI:T:$encryption;S:$ssid;P:$password;;"
                CodeEditActivity.start(this, clickPosition)
            }
            4 -> {
                saveAndOpenContent(
                    findViewById<EditText>(ViewIds.et_qrcode_web).text.toString(),
                    findViewById<EditText>(ViewIds.et_qrcode_web).hint.toString()
                )
            }
            5 -> {
                saveAndOpenContent(
                    findViewById<EditText>(ViewIds.et_qrcode_email).text.toString(),
                    findViewById<EditText>(ViewIds.et_qrcode_email).hint.toString()
                )
            }
            6 -> {
                // Name and mobile are required. Company, position and email are each added on
                // their own line only when non-empty. For example, name A and mobile 1 alone give
                // "姓名：A\n电话：1".
                val name = findViewById<EditText>(ViewIds.et_qrcode_name).text.toString()
                if (name.isEmpty()) {
                    Toast.makeText(this, findViewById<EditText>(ViewIds.et_qrcode_name).hint, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                val mobile = findViewById<EditText>(ViewIds.et_qrcode_card_phone).text.toString()
                if (mobile.isEmpty()) {
                    Toast.makeText(this, findViewById<EditText>(ViewIds.et_qrcode_card_phone).hint, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                val company = findViewById<EditText>(ViewIds.et_qrcode_company).text.toString()
                val position = findViewById<EditText>(ViewIds.et_qrcode_position).text.toString()
                val email = findViewById<EditText>(ViewIds.et_qrcode_card_email).text.toString()
                val sb = StringBuffer()
                sb.append("姓名：")
                    .append(name)
                    .append("\n电话：")
                    .append(mobile)
                if (company.isNotEmpty()) {
                    sb.append("\n公司：")
                        .append(company)
                }
                if (position.isNotEmpty()) {
                    sb.append("\n职位：")
                        .append(position)
                }
                if (email.isNotEmpty()) {
                    sb.append("\nEmail：").append(email)
                }
                QrCodeGenerator.content = sb.toString()
                CodeEditActivity.start(this, clickPosition)
            }
            7 -> {
                // Only the address is checked. The coordinates may be typed by hand or filled by
                // the picker, and empty ones still go in, for example
                // "Address:X\nLongitude:\nLatitude:".
                val address = findViewById<EditText>(ViewIds.et_qrcode_location).text.toString()
                if (address.isEmpty()) {
                    Toast.makeText(this, findViewById<EditText>(ViewIds.et_qrcode_location).hint, Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                val longitude = findViewById<EditText>(ViewIds.et_qrcode_longitude).text.toString()
                val latitude = findViewById<EditText>(ViewIds.et_qrcode_latitude).text.toString()
                QrCodeGenerator.content =
                    "Address:$address\nLongitude:$longitude\nLatitude:$latitude"
                CodeEditActivity.start(this, clickPosition)
            }
        }
    }

    /**
     * Used by the four single-field types. The check is isEmpty only, so whitespace-only input is
     * accepted. When the field is empty, nothing is stored and the hint is shown as a toast.
     */
    private fun saveAndOpenContent(content: String, hint: String) {
        if (content.isEmpty()) {
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
        } else {
            QrCodeGenerator.content = content
            CodeEditActivity.start(this, clickPosition)
        }
    }

    private fun requestCameraAndScan() {
        val permissionRequest = XXPermissions.with(this)
        permissionRequest.permission("android.permission.CAMERA")
        // Only onGranted is overridden. The scanner opens only when every requested permission was
        // granted; a partial grant shows the failure toast.
        permissionRequest.request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, all: Boolean) {
                if (all) {
                    this@GenerateQrcodeActivity.startActivity<ScanActivity>()
                } else {
                    Toast.makeText(
                        this@GenerateQrcodeActivity,
                        "访问相机失败，无法进行扫描！",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * This mapping from number to panel must follow the same numbering as the branches in
     * generateQrcode. Any other number returns and leaves the current panel shown.
     */
    private fun showCurrentPanel() {
        val view = when (clickPosition) {
            1 -> findViewById<View>(ViewIds.et_qrcode_text)
            2 -> findViewById<View>(ViewIds.et_qrcode_phone)
            3 -> findViewById<View>(ViewIds.ll_qrcode_wifi)
            4 -> findViewById<View>(ViewIds.et_qrcode_web)
            5 -> findViewById<View>(ViewIds.et_qrcode_email)
            6 -> findViewById<View>(ViewIds.ll_qrcode_card)
            7 -> findViewById<View>(ViewIds.ll_qrcode_location)
            else -> return
        }
        switchPanel(view)
    }

    /**
     * Tapping the type that is already showing skips hiding it. The view is then simply set
     * visible again.
     */
    private fun switchPanel(view: View) {
        if (currentShowView != view) {
            currentShowView.visibility = View.GONE
        }
        currentShowView = view
        currentShowView.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_qrcode
    }

    override fun initViews() {
        val topbar = findViewById<QMUITopBarLayout>(ViewIds.topbar)
        topbar.setTitle("二维码生成")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // This matches the starting clickPosition of 1, and it must be set before any grid tap
        // reaches switchPanel.
        currentShowView = findViewById<View>(ViewIds.et_qrcode_text)

        val adapter =
            QrcodeTypeAdapter(GenerateQrcodeModel.getModels()).apply {
                setOnItemClickListener { _, _, position ->
                    if (position == 0) {
                        requestCameraAndScan()
                    } else {
                        clickPosition = position
                        refreshSelection(clickPosition)
                        showCurrentPanel()
                    }
                }
            }

        findViewById<RecyclerView>(ViewIds.recycler_generate_qrcode).let {
            // The types are laid out in a grid four columns wide.
            val manager = GridLayoutManager(this, 4)
            it.layoutManager = manager
            it.adapter = adapter
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        // The chosen label goes into the T: field of the Wi-Fi content, 无 as "nopass".
        val encryptions = arrayOf("无", "WPA", "WEP")

        findViewById<TextView>(ViewIds.tv_qrcode_wifi_security).setOnClickListener {
            val builder = QMUIDialog.MenuDialogBuilder(this)
            builder.addItems(encryptions) { dialog, which ->
                dialog.dismiss()
                // The chosen label is written to the field that generateQrcode reads for the Wi-Fi
                // security type.
                findViewById<TextView>(ViewIds.tv_qrcode_wifi_security).text = encryptions[which]
            }
            builder.show()
        }

        // The picker's answer comes back through locationLauncher, which fills the location
        // fields.
        findViewById<QMUIAlphaImageButton>(ViewIds.ib_pick_location).setOnClickListener {
            locationLauncher.launch(
                Intent(
                    this,
                    PickerLocationActivity::class.java
                )
            )
        }

        findViewById<QMUIAlphaImageButton>(ViewIds.ib_generate).setOnClickListener { generateQrcode() }

        showBannerAd(findViewById(ViewIds.fl_ad))
    }

}
