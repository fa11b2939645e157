/*
 * Lists three privacy switches: remember passwords, remember form data and accept cookies. Each is
 * stored as the string true or false in the setting_file preferences, with true as the default.
 * initSettings loads the values, builds one map per row, and hands the array to
 * PrivacySecurityAdapter. Tapping a row flips its state, writes it to preferences at once, posts
 * the matching EventBus event and redraws the list. On leaving, saveChanges compares the rows with
 * the values loaded at start and sets result code 2 if any differ.
 */
package com.brivanix.browser.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.settings.PrivacySecurityAdapter;
import com.brivanix.browser.state.RememberPasswordChange;
import com.brivanix.browser.state.AcceptCookieChange;
import com.brivanix.browser.state.RememberFormChange;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PrivacyAndSecurity extends BaseActivity {

    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.listView)
    ListView listView;

    private SharedPrefs prefs;
    private PrivacySecurityAdapter settingsAdapter;
    /**
     * One map per row, holding itemName, subTitle and isChecked, indexed 0 password, 1 form, 2
     * cookie.
     */
    private Map[] settingItems;
    /**
     * Values as loaded in initSettings. Taps do not update them, so saveChanges can compare the
     * current rows against them.
     */
    private String rememberPwd;
    private String rememberForm;
    private String acceptCookie;


    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_and_security;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        Resources resource = getResources();
        // The title text is appNightTextColor in night mode and black otherwise.
        int textColor = resource.getColor(R.color.appNightTextColor);
        //设置标题栏的文字颜色
        titleText.setTextColor(nightMode ? textColor : Color.BLACK);

        //设置页面的各个选项
        initSettings();
    }


    public void initSettings() {
        //读取设置
        prefs = SharedPrefs.open(this, "setting_file");
        rememberPwd = prefs.get("rememberPwd", "true");
        rememberForm = prefs.get("rememberForm", "true");
        acceptCookie = prefs.get("acceptCookie", "true");

        //各选项的标题和说明
        String[] itemNames = new String[]{"记住密码", "记住表单数据", "接受Cookie",};
        String[] subTitles = new String[]{"保存网站的用户和密码", "记住我在表单中输入的数据以便于以后使用", "允许网站保存和读取Cookie数据",};

        // Row i takes name i and subtitle i, and the switch maps i to its stored value, so the two
        // arrays and the switch must stay in the same order.
        settingItems = new Map[itemNames.length];
        for (int i = 0; i < settingItems.length; i++) {
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("itemName", itemNames[i]);
            itemMap.put("subTitle", subTitles[i]);
            switch (i) {
                case 0:
                    itemMap.put("isChecked", rememberPwd);
                    break;
                case 1:
                    itemMap.put("isChecked", rememberForm);
                    break;
                case 2:
                    itemMap.put("isChecked", acceptCookie);
                    break;
            }
            settingItems[i] = itemMap;
        }

        //列表初始化，设置列表项
        settingsAdapter = new PrivacySecurityAdapter(this, settingItems, nightMode);

        //通过适配器设置数据并显示
        listView.setAdapter(settingsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //保存改变后的Boolean值
                assert settingItems[i].get("isChecked") != null;
                // The stored string is compared with equals, so true flips to false and anything
                // else, including false, flips to true. Each branch writes the preference and
                // posts the event for that row only.
                if (settingItems[i].get("isChecked").equals("true")) {
                    settingItems[i].put("isChecked", "false");
                    switch (i) {
                        case 0:
                            prefs.put("rememberPwd", "false");
                            EventBus.getDefault().post(new RememberPasswordChange(false));
                            break;
                        case 1:
                            prefs.put("rememberForm", "false");
                            EventBus.getDefault().post(new RememberFormChange(false));
                            break;
                        case 2:
                            prefs.put("acceptCookie", "false");
                            EventBus.getDefault().post(new AcceptCookieChange(false));
                    }
                    prefs.put("isChecked", "false");
                } else {
                    settingItems[i].put("isChecked", "true");
                    switch (i) {
                        case 0:
                            prefs.put("rememberPwd", "true");
                            EventBus.getDefault().post(new RememberPasswordChange(true));
                            break;
                        case 1:
                            prefs.put("rememberForm", "true");
                            EventBus.getDefault().post(new RememberFormChange(true));
                            break;
                        case 2:
                            prefs.put("acceptCookie", "true");
                            EventBus.getDefault().post(new AcceptCookieChange(true));
                    }
                }
                // Redraws the list so the flipped state shows.
                settingsAdapter.notifyDataSetChanged();
            }
        });
    }


    //返回键的点击监听
    @OnClick(R.id.back)
    public void backHomeListener(View view) {
        // setResult inside saveChanges must happen before finish for the caller to receive the
        // code. The on-screen back button and system back take the same path.
        saveChanges();
        finish();
    }

    //设置页面返回键的监听事件
    @Override
    public void onBackPressed() {
        saveChanges();
        finish();
    }

    // 设置有改动时返回结果码2
    public void saveChanges() {
        // Compares the values loaded at start with the current row states, so an even number of
        // taps on a row counts as no change. For example, cookie true tapped twice is true again,
        // and no result is set. With no change, setResult is never called and the caller gets the
        // default result.
        boolean unChangeSetting = rememberPwd.equals(settingItems[0].get("isChecked"))
                && rememberForm.equals(settingItems[1].get("isChecked"))
                && acceptCookie.equals(settingItems[2].get("isChecked"));

        if (!unChangeSetting) {
            this.setResult(2);
        }
    }
}
