/*
 * Builds the home screen: a transparent top bar whose right text button opens the record page, a
 * two-column grid of ten hot images, and two buttons that open the QR code and barcode generators.
 * Views are found through getViewById, which caches each lookup by id until onDestroyView clears
 * the cache, so initViews must run after the root view exists.
 */
package com.velnonex.huo.bao.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ViewIds;
import com.velnonex.huo.bao.activity.GenerateBarcodeActivity;
import com.velnonex.huo.bao.activity.GenerateQrcodeActivity;
import com.velnonex.huo.bao.activity.GenerateRecordActivity;
import com.velnonex.huo.bao.adapter.HotAdapter;
import com.velnonex.huo.bao.base.BaseFragment;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class MainFragment extends BaseFragment {

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_main1;
  }

  @Override
  protected void initViews() {
    ((QMUITopBarLayout) getViewById(ViewIds.topbar)).setTitle(R.string.app_name);
    ((QMUITopBarLayout) getViewById(ViewIds.topbar)).setBackgroundAlpha(0);
    ((QMUITopBarLayout) getViewById(ViewIds.topbar)).addRightTextButton("记录", R.id.top_bar_right_image).setOnClickListener(
        view -> AnkoInternals.internalStartActivity(requireActivity(), GenerateRecordActivity.class, new Pair[0]));
    // Ten fixed image ids in a two-column grid give five rows.
    final BaseQuickAdapter<Integer, BaseViewHolder> hotAdapter = new HotAdapter(CollectionsKt.arrayListOf(new Integer[]{R.mipmap.ic_main1_hot01,
        R.mipmap.ic_main1_hot02, R.mipmap.ic_main1_hot03, R.mipmap.ic_main1_hot04,
        R.mipmap.ic_main1_hot05, R.mipmap.ic_main1_hot06, R.mipmap.ic_main1_hot07,
        R.mipmap.ic_main1_hot08, R.mipmap.ic_main1_hot09, R.mipmap.ic_main1_hot10}));
    RecyclerView recyclerView = (RecyclerView) getViewById(ViewIds.recycler_main1_hot);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.setAdapter(hotAdapter);
    ((QMUIAlphaImageButton) getViewById(ViewIds.btn_generate_qrcode)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        AnkoInternals.internalStartActivity(requireActivity(), GenerateQrcodeActivity.class, new Pair[0]);
      }
    });
    ((QMUIAlphaImageButton) getViewById(ViewIds.btn_generate_barcode)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        AnkoInternals.internalStartActivity(requireActivity(), GenerateBarcodeActivity.class, new Pair[0]);
      }
    });
    // The tapped position is ignored, so every hot image opens the same QR code generator.
    hotAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        AnkoInternals.internalStartActivity(requireActivity(), GenerateQrcodeActivity.class, new Pair[0]);
      }
    });
  }

  /**
   * Maps each view id to its found view; it is created on the first lookup and emptied when the
   * view hierarchy is destroyed.
   */
  private HashMap viewCache;

  public void clearViewCache() {
    HashMap map = this.viewCache;
    if(map != null) {
      map.clear();
    }

  }

  // Looks up a view in the fragment's root view, caching it by id
  public View getViewById(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // A null result from findViewById is still stored, but this null check treats it as a miss, so
    // that id is searched again on the next call.
    View view = (View)this.viewCache.get(Integer.valueOf(id));
    if(view == null) {
      View root = this.getView();
      // Before the view is created, or after it is destroyed, there is nothing to search, so null
      // is returned and nothing is cached.
      if(root == null) {
        return null;
      }

      view = root.findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing after the view is destroyed keeps views of the old hierarchy from being handed out
    // once the fragment creates a new one.
    this.clearViewCache();
  }
}
