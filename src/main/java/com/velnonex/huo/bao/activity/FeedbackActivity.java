/*
 * When the send button is tapped, reads the trimmed text of et_feedback and, if it is not empty,
 * opens an e-mail compose screen. It does this through an ACTION_SENDTO mailto intent, with the
 * app name plus 意见反馈 as subject and the typed text as body.
 */
package com.velnonex.huo.bao.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.base.BaseActivity;

/**
 * Hands the typed feedback to an e-mail app, addressed to the support address the pages show.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("意见反馈");
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> send());
    }

    private void send() {
        String text = ((EditText) findViewById(R.id.et_feedback)).getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty and stops here with a
        // toast.
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到邮件应用", Toast.LENGTH_SHORT).show();
        }
    }
}
