/*
 * Lists the files of the app's record directory in a two-column grid and lets the user recognize
 * or delete each one. initViews builds the adapter and requests storage permission; a full grant
 * fills the list from the directory, and a partial grant shows a prompt linking to this app's
 * system settings page. Tapping a row opens a menu handled by RecordOptionListener, whose delete
 * path reaches back through the static getAdapter and refreshEmptyView helpers. Returning from the
 * settings page triggers one reload in onResume.
 */
package com.velnonex.huo.bao.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.velnonex.huo.bao.App;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ViewIds;
import com.velnonex.huo.bao.ad.BaseAdActivity;
import com.velnonex.huo.bao.adapter.RecordAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GenerateRecordActivity extends BaseAdActivity {

    // 从系统权限设置页返回后需重新加载列表
    private boolean reloadOnResume;
    private RecordAdapter adapter;
    /**
     * Lazily created map from view id to view, filled by findViewCached.
     */
    private HashMap viewCache;

    // 供对话框监听器访问
    public static final RecordAdapter getAdapter(GenerateRecordActivity activity) {
        return activity.adapter;
    }

    /**
     * Lets the delete listener refresh the empty view after it has removed a row.
     */
    public static final void refreshEmptyView(GenerateRecordActivity activity) {
        activity.updateEmptyView();
    }

    private final void updateEmptyView() {
        System.out.println("adapter.itemCount: " + this.adapter.getItemCount());
        // The empty view shows whenever the adapter has no rows, whether from missing permission,
        // an empty directory or deleting the last item.
        if (this.adapter.getItemCount() > 0) {
            ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).hide();
        } else {
            ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).show("暂无记录", "");
        }
    }

    /**
     * Binds the tapped path and position into the menu listener; menu index 0 is recognize and 1
     * is delete.
     */
    private final void showItemDialog(int i) {
        String path = this.adapter.getItem(i);
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(this);
        builder.addItems(new String[]{"识别", "删除"}, new RecordOptionListener(this, path, i));
        builder.show();
    }

    private final void loadFileList() {
        // Without read permission the list is left as it is and only the empty view is updated.
        if (XXPermissions.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            // File.list gives null when the path is not a readable directory; a null or empty
            // result keeps the current rows instead of clearing them.
            String[] list = new File(App.getContext().getRecordDir()).list();
            if (!(list == null || list.length == 0)) {
                ArrayList arrayList = new ArrayList();
                for (String item : list) {
                    // Each entry becomes a full path by joining directory and name with a slash,
                    // e.g. directory /r and name a.png give /r/a.png.
                    arrayList.add(App.getContext().getRecordDir() + "/" + item);
                }
                this.adapter.setList(arrayList);
            }
        }
        updateEmptyView();
    }

    private final void showPermissionDenied() {
        ((QMUIEmptyView) findViewCached(ViewIds.empty_view)).show(false, "未授予访问权限，无法访问创建记录！", "您可以去系统权限管理打开权限！", "去开启权限", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", GenerateRecordActivity.this.getPackageName(), null));
                GenerateRecordActivity.this.startActivity(intent);
                GenerateRecordActivity.this.reloadOnResume = true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_generate_record;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).setTitle("创建记录");
        ((QMUITopBarLayout) findViewCached(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                GenerateRecordActivity.this.finish();
            }
        });
        // The adapter starts empty; rows arrive only through loadFileList.
        this.adapter = new RecordAdapter(new ArrayList());
        this.adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int i) {
                GenerateRecordActivity.this.showItemDialog(i);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recycler_generate_record);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(this.adapter);
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        // Only the grant callback is handled: all granted loads the files, a partial grant shows
        // the settings prompt.
        permissions.request(new OnPermissionCallback() {
            @Override
            public final void onGranted(List<String> list, boolean all) {
                if (all) {
                    GenerateRecordActivity.this.loadFileList();
                } else {
                    GenerateRecordActivity.this.showPermissionDenied();
                }
            }
        });
        // The banner is requested right away, without waiting for the permission result.
        showBannerAd((FrameLayout) findViewCached(ViewIds.banner_container));
    }

    /**
     * Each id is resolved with findViewById on first use and then served from the map; an id that
     * resolves to null is looked up again on every call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so one visit to the settings page causes one
        // reload.
        if (this.reloadOnResume) {
            this.reloadOnResume = false;
            loadFileList();
        }
    }
}
