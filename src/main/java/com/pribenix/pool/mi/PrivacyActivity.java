/*
 * Consent gate shown before the game. onCreate reads a stored agreement flag and, if it is set,
 * goes straight to AppActivity; otherwise it shows four agreement links plus agree and disagree
 * buttons. Agreeing stores the flag, tells the SDK the user agreed and launches the game marked as
 * first run, while disagreeing ends the process. The flag is kept under key userAgreementResult in
 * a private preferences file of the same name, read in onCreate and written in the agree handler,
 * so both names must stay in step.
 */
package com.pribenix.pool.mi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.AppActivity;

public class PrivacyActivity extends Activity {

    private void initAgreementLinks() {
        Log.e("PrivacyActivity", "初始化链接");
        TextView textView = findViewById(R.id.privacy);
        String linkString = "请您阅读并同意";
        linkString += "<a href='https://docs.example/game_general/other/eula.html'>" + "《用户协议》" + "</a>";
        linkString += "<a href='https://docs.example/game_general/other/privacy_detail.html'>" + "《隐私政策》" + "</a>";
        linkString += "<a href='https://docs.example/game_general/other/childrenPrivacy.html'>" + "《儿童隐私保护声明》" + "</a>";
        linkString += "<a href='https://docs.example/game_general/other/permission.html'>" + "《权限说明》" + "</a>";
        linkString += "。";
        // Html.fromHtml turns the anchors into link spans. Without the LinkMovementMethod set
        // next, they would show as styled text but do nothing on tap.
        textView.setText(Html.fromHtml(linkString));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shared by both paths: isFirst is true right after the user agrees and false when agreement
     * was already stored, and it reaches AppActivity as the isFirst extra. The permission request
     * and onUserAgreed run before the game starts, and finish removes this screen from the back
     * stack.
     */
    private void launchGame(Boolean isFirst) {
        MiCommplatform.getInstance().requestPermission(PrivacyActivity.this);
        MiCommplatform.getInstance().onUserAgreed(PrivacyActivity.this);
        Intent intent = new Intent(getApplicationContext(), AppActivity.class);
        intent.putExtra("isFirst", isFirst);
        startActivity(intent);
        finish();
    }

    private void initButtons() {
        Log.e("PrivacyActivity", "初始化按钮");
        TextView agreeButton = findViewById(R.id.privacy_agree);
        agreeButton.setClickable(true);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("PrivacyActivity", "同意");
                SharedPreferences sharedPreferences = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("userAgreementResult" , true);
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, so the flag is already readable when launchGame runs.
                editor.apply();
                launchGame(true);
            }
        });

        TextView disagreeButton = findViewById(R.id.privacy_disagree);
        disagreeButton.setClickable(true);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("PrivacyActivity", "拒绝");
                // Refusal kills the whole process instead of finishing the activity. Nothing is
                // stored, so the consent screen appears again on the next start.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        SharedPreferences sharedPreferences = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
        Boolean agreed = sharedPreferences.getBoolean("userAgreementResult", false);
        // The layout is inflated before this check even though the stored-agreement branch leaves
        // at once.
        if (agreed) {
            launchGame(false);
        } else {
            initAgreementLinks();
            initButtons();
        }
        
    }
}
