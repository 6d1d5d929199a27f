/*
 * Shows whether the current session is VIP and runs the purchase. The buy button hands a callback
 * to BillingClient.pay. On a paid answer the stored user gets the VIP flag and is saved back
 * through UserSession. A refresh event then goes out on EventBus, and the state text is redrawn
 * from the session. The notes link opens PrivacyActivity with type 2.
 */
package com.velnonex.huo.bao.loginAndVip.ui;

import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.activity.PrivacyActivity;
import com.velnonex.huo.bao.base.BaseActivity;
import com.velnonex.huo.bao.entity.MessageEvent;
import com.velnonex.huo.bao.loginAndVip.model.User;

import org.greenrobot.eventbus.EventBus;

import billing.BillingClient;

/**
 * VIP state, purchase notes and the buy action. Only a paid answer from BillingClient makes the
 * user VIP.
 */
public class VipActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("会员中心");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.tv_vip_notes).setOnClickListener(v -> PrivacyActivity.start(this, 2));
        findViewById(R.id.btn_vip_buy).setOnClickListener(v -> buy());
        // The state line is filled here and again after a paid purchase. Both times it reads isVip
        // from UserSession at that moment, so it never shows a cached value.
        showState();
    }

    private void showState() {
        ((TextView) findViewById(R.id.tv_vip_state)).setText(UserSession.getInstance().isVip() ? "您已开通会员" : "您还未开通会员");
    }

    private void buy() {
        BillingClient.pay(paid -> {
            // An unpaid answer only shows a toast and returns, leaving the saved user and the
            // state text as they were.
            if (!paid) {
                Toast.makeText(this, "支付未完成，未开通会员", Toast.LENGTH_SHORT).show();
                return;
            }
            User user = UserSession.getInstance().getUser();
            user.setVip(true);
            // The user is saved before the event is posted and before showState runs. Both refresh
            // listeners and the redraw below therefore read the VIP flag from the session.
            UserSession.getInstance().saveUser(user);
            EventBus.getDefault().post(MessageEvent.refreshUserEvent());
            showState();
            Toast.makeText(this, "会员开通成功", Toast.LENGTH_SHORT).show();
        });
    }
}
