/*
 * Shows a page's title and URL in two editable fields and saves the edited values, together with
 * the page icon, as a bookmark. onCreate reads the icon bytes, title and URL from the launching
 * Intent's extras, fills the fields and sets the text colours. Confirm starts the database save
 * and closes the screen, and back just closes it.
 */
package com.brivanix.browser.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.cache.DatabaseHelper;

public class CollectionEditActivity extends BaseActivity {
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.confirmBtn)
    TextView confirmBtn;
    @BindView(R.id.title)
    EditText titleEditText;
    @BindView(R.id.url)
    EditText urlEditText;
    /**
     * Icon bytes passed through unchanged to the saved bookmark, or null when the Intent has no
     * "icon" extra.
     */
    private byte[] iconBytes;
    private String pageTitle;
    private String pageUrl;
    private boolean nightTheme;

    //设置夜间显示方式
    private void applyNightTheme() {
        // Every text view gets either appNightTextColor or black, chosen by nightTheme.
        int color = getResources().getColor(R.color.appNightTextColor);
        //窗口标题
        titleText.setTextColor(nightTheme ? color : Color.BLACK);
        //确认按钮
        confirmBtn.setTextColor(nightTheme ? color : Color.BLACK);
        //标题输入框
        titleEditText.setTextColor(nightTheme ? color : Color.BLACK);
        //网址输入框
        urlEditText.setTextColor(nightTheme ? color : Color.BLACK);
    }

    /**
     * Both buttons reach finish(). Back does no work of its own, and any other id returns early
     * without closing.
     */
    @OnClick({R.id.back, R.id.confirmBtn})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.back:
                break;
            case R.id.confirmBtn:
                // Saves the icon from the Intent with the URL and title as edited in the two fields.
                DatabaseHelper.addCollection(iconBytes, urlEditText.getText().toString(), titleEditText.getText().toString(), new DatabaseHelper.SaveCallback() {
                    @Override
                    public void onSaved() {
                        // Uses the application context because finish() runs right after
                        // execute(), so the activity may already be gone when the save completes.
                        Toast.makeText(CollectionEditActivity.this.getApplicationContext(), "收藏网址成功！", Toast.LENGTH_SHORT).show();
                    }
                }).execute();
                break;
            default:
                return;
        }
        // Closes straight away without waiting for the save, and the toast reports the result
        // later.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_edit;
    }

    //初始化页面数据
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing string extra comes back as null, and setText(null) then leaves the field
        // empty.
        Intent intent = getIntent();
        iconBytes = intent.getByteArrayExtra("icon");
        pageTitle = intent.getStringExtra("title");
        pageUrl = intent.getStringExtra("url");
        titleEditText.setText(pageTitle);
        urlEditText.setText(pageUrl);
        applyNightTheme();
        Log.i("appLog", "onCreate: " + iconBytes + pageTitle + pageUrl);
    }
}
