/*
 * Bridges the Activity Result API to PickerMediaActivity by packing PickerOptions and its
 * preselected media into the launch intent. The reply is unpacked into a PickerResult. The request
 * code from the last createIntent call is kept in a field and reused by parseResult, so both must
 * run on the same contract instance.
 */
package com.velnonex.huo.bao.picker;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.velnonex.huo.bao.entity.MediaModel;

import java.util.ArrayList;

/**
 * 选择器协定
 */
public class PickerMediaContract extends ActivityResultContract<PickerOptions, PickerResult> {

    /**
     * Stays 1001 until createIntent is called with non-null options.
     */
    private int requestCode=1001;

    @Override
    public Intent createIntent(Context context, PickerOptions input) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if(input!=null){
            requestCode = input.getRequestCode();
            // The options and their preselected media travel as two separate extras, because the
            // options parcel does not carry the selected list.
            intent.putExtra("PickerMediaOptions", input);
            intent.putExtra("PickerMedia", input.getSelectedMedia());
        }
        return intent;
    }

    @Override
    public PickerResult parseResult(int resultCode, Intent intent) {
        PickerResult result = new PickerResult(requestCode);
        // Only result code 1000 with a non-null intent counts as a pick. Any other reply yields a
        // result with an empty list.
        if(resultCode==1000&&intent!=null){
            ArrayList<MediaModel> list = intent.getParcelableArrayListExtra("PickerMediaOptions");
            // An empty or missing list leaves the result unfinished, the same as a cancelled pick.
            if(list!=null&&list.size()>0){
                result.setMediaList(list);
            }
        }
        return result;
    }

}
