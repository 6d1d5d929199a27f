/*
 * A grid screen for choosing images. It reads PickerOptions and any earlier selection from the
 * starting intent, falling back to default options and an empty list. It builds PickerMediaAdapter
 * with the maximum count and that selection. The grid fills once MediaLoader delivers the images.
 * Done hands the adapter's selection at click time back to the caller.
 */
package com.velnonex.huo.bao.picker;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.base.BaseActivity;
import com.velnonex.huo.bao.entity.MediaModel;

import java.util.ArrayList;

/**
 * Image grid for PickerMediaContract. Done returns result code 1000 with the selection under
 * "PickerMediaOptions"; back returns nothing.
 */
public class PickerMediaActivity extends BaseActivity {

    /**
     * Kept as a field because the done listener reads the selection when it is clicked, after the
     * user has changed it.
     */
    private PickerMediaAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picker_media;
    }

    @Override
    protected void initViews() {
        PickerOptions options = getIntent().getParcelableExtra("PickerMediaOptions");
        if (options == null) {
            options = new PickerOptions();
        }
        ArrayList<MediaModel> selected = getIntent().getParcelableArrayListExtra("PickerMedia");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        // The limit toast captures this value, so its message names the same count the adapter was
        // given.
        final int maxCount = options.getMaxCount();

        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("选择图片");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topbar.addRightTextButton("完成", View.generateViewId()).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("PickerMediaOptions", adapter.getSelectedItems());
            setResult(1000, intent);
            finish();
        });

        // The adapter starts with no items and is attached at once. The grid stays empty until
        // loadImages calls back below and setList supplies the list.
        adapter = new PickerMediaAdapter(new ArrayList<>(), maxCount, selected);
        adapter.setSelectionLimitListener(() ->
                Toast.makeText(this, "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show());
        RecyclerView recyclerView = findViewById(R.id.rv_media);
        // The column count comes from getSpanCount of the options, which are the default
        // PickerOptions when the intent carried none.
        recyclerView.setLayoutManager(new GridLayoutManager(this, options.getSpanCount()));
        recyclerView.setAdapter(adapter);

        MediaLoader.loadImages(this, list -> adapter.setList(list));
    }
}
