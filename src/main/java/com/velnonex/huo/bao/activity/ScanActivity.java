/*
 * Decodes barcodes and QR codes either live from the camera preview or from a gallery image. It
 * then opens ScanResultActivity with the decoded text under the "ScanResult" extra. initView sets
 * up the top bar, registers the image picker, builds the camera scanner, starts the camera and
 * asks for a banner ad; onDestroy releases the scanner. A gallery image with no decodable code
 * shows a dismissable dialog instead. A successful gallery decode also closes this screen, while a
 * camera result leaves it open.
 */
package com.velnonex.huo.bao.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.camera.view.PreviewView;

import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.ICamera;
import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ViewIds;
import com.velnonex.huo.bao.ad.BaseAdActivity;
import com.velnonex.huo.bao.picker.PickerMediaContract;
import com.velnonex.huo.bao.picker.PickerOptions;
import com.velnonex.huo.bao.picker.PickerResult;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class ScanActivity extends BaseAdActivity {

    private CameraScan scanner;
    private ActivityResultLauncher<PickerOptions> pickImageLauncher;
    private HashMap viewCache;

    /**
     * Prints the text to standard output and starts the result screen; each caller decides whether
     * this screen then finishes.
     */
    private final void openResultPage(String result) {
        System.out.println("result=" + result);
        AnkoInternals.internalStartActivity(this, ScanResultActivity.class, new Pair[]{TuplesKt.to("ScanResult", result)});
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).setTitle("扫描");
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ScanActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).addRightTextButton("相册", R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The launcher is read when the button is clicked, after initView has assigned it
                // below; if it is null, the click does nothing.
                ActivityResultLauncher launcher = ScanActivity.this.pickImageLauncher;
                if (launcher != null) {
                    PickerOptions options = new PickerOptions();
                    options.resetType();
                    options.setRequestCode(1);
                    launcher.launch(options);
                }

            }
        });
        // Only a finished pick is handled, and only the path of its first media item is passed to
        // CodeUtils.parseCode.
        this.pickImageLauncher = this.registerForActivityResult(new PickerMediaContract(), new ActivityResultCallback<PickerResult>() {
            @Override
            public final void onActivityResult(PickerResult it) {
                if (it.isFinished()) {
                    String result = CodeUtils.parseCode(it.getMediaList().get(0).getPath());
                    // Null or empty text counts as a failed decode, so the user sees the failure
                    // dialog and stays on the scanner.
                    if (result == null || result.length() == 0) {
                        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(ScanActivity.this);
                        builder.setTitle("扫描失败");
                        builder.setMessage("无条码/二维码，或条码/二维码太小，或条码/二维码上logo过大！");
                        builder.addAction("知道了", DismissClickListener.instance);
                        builder.show();
                    } else {
                        // Unlike the camera path, a gallery success closes the scanner after
                        // opening the result screen.
                        ScanActivity.this.openResultPage(result);
                        ScanActivity.this.finish();
                    }
                }

            }
        });
        // The scanner draws the camera feed into the layout's preview view and reports each
        // decoded code to the callback set below.
        this.scanner = new DefaultCameraScan(this, (PreviewView) this.findViewCached(ViewIds.previewView));
        this.scanner.setOnScanResultCallback(new CameraScan.OnScanResultCallback() {
            @Override
            public boolean onScanResultCallback(Result result) {
                // The text is passed on as it is, without the empty check that the gallery path
                // makes.
                String text = result.getText();
                ScanActivity.this.openResultPage(text);
                return false;
            }
        });

        // The scanner was assigned just above, so the camera starts at the end of view setup.
        ICamera camera = this.scanner;
        if (camera != null) {
            camera.startCamera();
        }

        // The banner goes through BaseAdActivity.showBannerAd, which can also start a cycle ad
        // when AdConfig.adMode is not 0.
        this.showBannerAd((FrameLayout) this.findViewCached(ViewIds.bannerContainer));
    }

    @Override
    protected void onDestroy() {
        // The camera started in initView is released with the screen.
        if (this.scanner != null) {
            this.scanner.release();
        }
        super.onDestroy();
    }

    /**
     * Same per-id view cache as in PrivacyActivity: a null lookup is stored but looked up again on
     * the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

}
