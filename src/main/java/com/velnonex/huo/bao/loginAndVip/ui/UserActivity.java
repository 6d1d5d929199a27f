/*
 * Shows the nickname of the user held by UserSession and offers a log-out. The log-out clears the
 * session, posts a refresh event on the default EventBus so that screens showing the account can
 * redraw, and then closes this screen. When no user is stored, the name view keeps the text from
 * its layout.
 */
package com.velnonex.huo.bao.loginAndVip.ui;

import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.base.BaseActivity;
import com.velnonex.huo.bao.entity.MessageEvent;
import com.velnonex.huo.bao.loginAndVip.model.User;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in name and a log-out.
 */
public class UserActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("个人信息");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        User user = UserSession.getInstance().getUser();
        if (user != null) {
            ((TextView) findViewById(R.id.tv_user_name)).setText(user.getNickName());
        }
        // The session is cleared before the event is posted. Listeners that read UserSession on
        // refresh therefore already see the logged-out state.
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            UserSession.getInstance().logout();
            EventBus.getDefault().post(MessageEvent.refreshUserEvent());
            finish();
        });
    }
}
