/*
 * Lets a member change their password. onCreate inflates the layout, finds the views and wires the
 * back and confirm buttons to onClick. Confirm shows a loading dialog and checks both trimmed
 * inputs. It then sends a "changepwd" request with the old and new passwords;
 * ChangePasswordCallback handles the reply, and an empty field gives a toast instead.
 */
package com.zalrilio.ieltsbox;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.zalrilio.ielts.tools.RequestSender;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private Button confirmButton;
    private ImageView searchButton, backButton;
    private EditText oldPasswordInput, newPasswordInput;
    /**
     * actionName is set in onCreate before any click can call submitPasswordChange.
     */
    private String oldPassword, newPassword, actionName;

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.title_leftback);
        searchButton = (ImageView)findViewById(R.id.title_search);
        titleView = (TextView)findViewById(R.id.title_title);
        searchButton.setVisibility(View.GONE);
        titleView.setText("修改密码");
        oldPasswordInput = (EditText)findViewById(R.id.changepassword_old);
        newPasswordInput = (EditText)findViewById(R.id.changepassword_new);
        confirmButton = (Button)findViewById(R.id.changepassword_ok);
    }

    /**
     * Dismisses any earlier loading dialog before showing a new one. Input is trimmed, so a field
     * of only spaces counts as empty; that path closes the dialog, shows a toast and sends
     * nothing.
     */
    private void submitPasswordChange() {
        dismissLoadingDialog();
        showLoadingDialog();
        oldPassword = oldPasswordInput.getText().toString().trim();
        newPassword = newPasswordInput.getText().toString().trim();
        if (oldPassword.length() != 0 && newPassword.length() != 0) {
            RequestParams request = buildRequest(actionName);
            request.put("oldpwd", oldPassword);
            request.put("newpwd", newPassword);
            RequestSender.send(request, new ChangePasswordCallback(this));
        } else {
            dismissLoadingDialog();
            Toast.makeText(getApplication(), "旧密码或新密码不能为空", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Only the back and confirm buttons are registered, so other ids fall to default.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftback:
                this.finish();
                break;
            case R.id.changepassword_ok:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changepassword);
        initViews();
        actionName = "changepwd";
        mid = getMid();
        sid = getSid();
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }
}
