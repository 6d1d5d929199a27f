/*
 * Checks for a trimmed name and a non-empty password, then builds a non-VIP User with login type 1
 * and the name as both username and nickname. It saves that user through UserSession and posts a
 * refresh event on EventBus. The password is only checked for presence; it is neither stored nor
 * sent. start goes through a Companion instance that builds the intent with the toVip flag.
 */
package com.velnonex.huo.bao.loginAndVip.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.base.BaseActivity;
import com.velnonex.huo.bao.entity.MessageEvent;
import com.velnonex.huo.bao.loginAndVip.model.User;

import org.greenrobot.eventbus.EventBus;

/**
 * Name and password sign-in. The account is kept on the device through UserSession; with the
 * "toVip" extra the VIP screen opens next.
 */
public final class RegisterActivity extends BaseActivity {

    public static final Companion companion = new Companion();

    public static void start(Context context, boolean toVip) {
        companion.start(context, toVip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("登录");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.btn_register).setOnClickListener(v -> register());
    }

    private void register() {
        String name = ((EditText) findViewById(R.id.et_register_name)).getText().toString().trim();
        // The password is not trimmed, so a password of only spaces passes the emptiness check.
        String password = ((EditText) findViewById(R.id.et_register_password)).getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = new User();
        user.setLoginType("1");
        user.setUsername(name);
        user.setNickName(name);
        user.setVip(false);
        UserSession.getInstance().saveUser(user);
        // Posted after saving, so subscribers that read UserSession on this event already see the
        // new user.
        EventBus.getDefault().post(MessageEvent.refreshUserEvent());
        // VipActivity is started before finish, so it opens on top while this screen closes.
        if (getIntent().getBooleanExtra("toVip", false)) {
            startActivity(new Intent(this, VipActivity.class));
        }
        finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, boolean toVip) {
            // A null context makes start do nothing.
            if (context != null)
                context.startActivity(new Intent(context, RegisterActivity.class).putExtra("toVip", toVip));
        }
    }
}
