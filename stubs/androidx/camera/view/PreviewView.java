// Stand-in for CameraX's PreviewView: the camera is a device, so this is a plain dark view.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a dark-grey fill; CameraX's PreviewView shows the camera stream.
        setBackgroundColor(Color.DKGRAY);
    }
}
