/*
 * Drives the account screen: a name label and a VIP icon at the top, and a five-row menu below,
 * all routed by the login state held in UserSession. Taps on the label or the first menu row go to
 * the user page when logged in and to registration otherwise; the VIP icon does the same for the
 * VIP page. The label text is set in initViews and again whenever a refresh-user MessageEvent
 * arrives through EventBus, which is why registration happens first. Views are cached by id in
 * getViewById until onDestroyView clears them.
 */
package com.velnonex.huo.bao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ViewIds;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.activity.AboutUsActivity;
import com.velnonex.huo.bao.activity.FeedbackActivity;
import com.velnonex.huo.bao.activity.PrivacyActivity;
import com.velnonex.huo.bao.adapter.MineMenuAdapter;
import com.velnonex.huo.bao.base.BaseFragment;
import com.velnonex.huo.bao.entity.MessageEvent;
import com.velnonex.huo.bao.loginAndVip.model.User;
import com.velnonex.huo.bao.loginAndVip.ui.RegisterActivity;
import com.velnonex.huo.bao.loginAndVip.ui.UserActivity;
import com.velnonex.huo.bao.loginAndVip.ui.VipActivity;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MineFragment extends BaseFragment {

  /**
   * Static entry points used by the click listeners, so the label and the first menu row share one
   * login-aware path.
   */
  public static final void onPersonalClicked(MineFragment fragment) {
    fragment.openUserPage();
  }

  public static final void onVipClicked(MineFragment fragment) {
    fragment.openVipPage();
  }

  private final void openUserPage() {
    if (UserSession.getInstance().isLoggedIn()) {
      AnkoInternals.internalStartActivity(requireActivity(), UserActivity.class, new Pair[0]);
    } else {
      // The boolean passed to RegisterActivity differs by caller: false from the user path and
      // true from the VIP path.
      RegisterActivity.companion.start(getContext(), false);
    }
  }

  private final void openVipPage() {
    if (UserSession.getInstance().isLoggedIn()) {
      AnkoInternals.internalStartActivity(requireActivity(), VipActivity.class, new Pair[0]);
    } else {
      RegisterActivity.companion.start(getContext(), true);
    }
  }

  /**
   * Expects getUser to be non-null whenever isLoggedIn is true; when logged out, the label shows a
   * sign-in prompt instead.
   */
  private final void refreshUserInfo() {
    if (UserSession.getInstance().isLoggedIn()) {
      User user = UserSession.getInstance().getUser();
      // Login type "1" shows the account name, others the nickname
      if ("1".equals(user.getLoginType())) {
        TextView textView = (TextView) getViewById(ViewIds.tv_personal);
        textView.setText(user.getUsername());
      } else {
        TextView textView = (TextView) getViewById(ViewIds.tv_personal);
        textView.setText(user.getNickName());
      }
    } else {
      TextView textView = (TextView) getViewById(ViewIds.tv_personal);
      textView.setText("登录/注册");
    }
  }

  /**
   * Runs on the main thread because it updates views; null events and events with any other flag
   * are ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void doEventMessage(MessageEvent messageEvent) {
    if (messageEvent == null) {
      return;
    }
    if (messageEvent.isRefreshUser()) {
      refreshUserInfo();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mine;
  }

  @Override
  protected void initViews() {
    // Registering before the first refresh means a refresh event posted after this point also
    // updates the label.
    registerEventBus();
    refreshUserInfo();
    ((TextView) getViewById(ViewIds.tv_personal)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        MineFragment.onPersonalClicked(MineFragment.this);
      }
    });
    ((ImageView) getViewById(ViewIds.iv_vip)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        MineFragment.onVipClicked(MineFragment.this);
      }
    });
    // The icon order fixes the menu order, so positions 0 to 4 in the click switch below must
    // match these five entries.
    ArrayList<Integer> icons = new ArrayList<>();
    icons.add(R.mipmap.ic_mine_personal);
    icons.add(R.mipmap.icon_set_feedback);
    icons.add(R.mipmap.icon_set_about_us);
    icons.add(R.mipmap.icon_set_privacy_policy);
    icons.add(R.mipmap.icon_set_user_agreement);
    final BaseQuickAdapter<Integer, BaseViewHolder> menuAdapter = new MineMenuAdapter(icons);
    menuAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
        // Position 0 repeats the label's login-aware path, positions 3 and 4 open the same page
        // with argument 0 or 1, and any other position does nothing.
        switch (i) {
          case 0: {
            MineFragment.onPersonalClicked(MineFragment.this);
          }
          break;
          case 1: {
            AnkoInternals.internalStartActivity(requireActivity(), FeedbackActivity.class, new Pair[0]);
          }
          break;
          case 2: {
            AnkoInternals.internalStartActivity(requireActivity(), AboutUsActivity.class, new Pair[0]);
          }
          break;
          case 3: {
            PrivacyActivity.companion.start(MineFragment.this.getContext(), 0);
          }
          break;
          case 4: {
            PrivacyActivity.companion.start(MineFragment.this.getContext(), 1);
          }
        }
      }
    });
    RecyclerView recyclerView = (RecyclerView) getViewById(ViewIds.recycler_mine);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(menuAdapter);
  }

  /**
   * Maps each view id to its found view; it is created on the first lookup and emptied by
   * onDestroyView, and a stored null counts as a miss.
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

    View view = (View)this.viewCache.get(Integer.valueOf(id));
    if(view == null) {
      // No root view means the fragment's view is not yet created or is already destroyed, so null
      // is returned and nothing is cached.
      View root = this.getView();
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
    // Dropping cached views here keeps stale views of the destroyed hierarchy out of a later
    // initViews.
    this.clearViewCache();
  }
}
