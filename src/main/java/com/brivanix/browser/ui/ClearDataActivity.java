/*
 * Lists six kinds of browsing data that can each be cleared with one tap, plus a button that
 * clears everything. Each row position selects one clear method. These methods call the web SDK's
 * storage, database, cookie and geolocation singletons, or clear the app's search history
 * preferences and history table, and then show a confirming toast. onCreate colors the title and
 * button for night or day mode before building the list.
 */
package com.brivanix.browser.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.settings.ClearDataAdapter;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.cache.DatabaseHelper;
import com.brivanix.browser.cache.SharedPrefs;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.GeolocationPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebViewDatabase;

import java.util.HashMap;
import java.util.Map;

public class ClearDataActivity extends BaseActivity {
    //listView中的数据
    private Map<String, String>[] items;
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.clearAll)
    Button clearAll;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clear_data;
    }

    /*初始化列表view*/
    public void initClearList() {
        // clearOptions and subTitles must keep the same length and order. The row index also
        // selects the clear method in the switch below; for example, tapping row 3 calls
        // clearCookies.
        String[] clearOptions = new String[]{
                "清除缓存", "清除密码", "清除表单数据", "清除所有Cookie数据", "取消获取定位信息的权限", "清除历史记录"
        };

        String[] subTitles = new String[]{
                "清除网站上的Storage缓存",
                "清除所有保存的用户和密码",
                "清除所有保存的表单数据",
                "清除所有浏览器Cookie",
                "取消所有网站获取您位置信息的权限",
                "清除浏览器导航历史记录，搜索历史记录"
        };

        // Java cannot create an array of a generic type, so a raw HashMap array is created and
        // assigned to the typed field.
        items = new HashMap[clearOptions.length];

        for (int i = 0; i < clearOptions.length; i++) {
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("itemName", clearOptions[i]);
            itemMap.put("subTitle", subTitles[i]);
            items[i] = itemMap;
        }

        ClearDataAdapter adapter = new ClearDataAdapter(this,items, nightMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        clearWebStorage();
                        break;
                    case 1:
                        clearSavedPasswords();
                        break;
                    case 2:
                        clearFormData();
                        break;
                    case 3:
                        clearCookies();
                        break;
                    case 4:
                        clearLocationPermissions();
                        break;
                    case 5:
                        clearSearchAndBrowsingHistory();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //清除网站存储缓存
    public void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
        Toast.makeText(this, "清楚Storage缓存成功！", Toast.LENGTH_SHORT).show();
    }

    //清除用户和密码
    public void clearSavedPasswords() {
        WebViewDatabase.getInstance(this).clearUsernamePassword();
        Toast.makeText(this, "清除用户和密码成功！", Toast.LENGTH_SHORT).show();
    }

    //清除表单填写数据
    public void clearFormData() {
        WebViewDatabase.getInstance(this).clearFormData();
        Toast.makeText(this, "清除表单数据成功！", Toast.LENGTH_SHORT).show();
    }

    //清除cookie数据
    public void clearCookies() {
        // A null callback means no notice when removal completes, so the toast appears right away
        // whatever the outcome.
        CookieManager.getInstance().removeAllCookies(null);
        Toast.makeText(this, "清除cookie成功！", Toast.LENGTH_SHORT).show();
    }

    //清除地理位置权限
    public void clearLocationPermissions() {
        GeolocationPermissions.getInstance().clearAll();
        Toast.makeText(this, "取消地理位置授权成功！", Toast.LENGTH_SHORT).show();
    }

    //清除搜索和浏览历史记录
    public void clearSearchAndBrowsingHistory() {
        // Clears only the app's own records: the "search_history" preferences file and the
        // historyTB table. getDatabase runs first, and its return value is not used.
        SharedPrefs.open(this.getApplicationContext(), "search_history").clear();
        DatabaseHelper.getDatabase(this.getApplicationContext());
        DatabaseHelper.deleteFrom("historyTB", null).execute();
        Toast.makeText(this, "清除搜索和浏览历史成功！", Toast.LENGTH_SHORT).show();
    }

    //清除所有
    public void clearAllData() {
        // Clears the same history as clearSearchAndBrowsingHistory, then calls
        // QbSdk.clearAllWebViewCache. The separate password, form, cookie and location methods are
        // not called here.
        SharedPrefs.open(this.getApplicationContext(), "search_history").clear();
        DatabaseHelper.getDatabase(this.getApplicationContext());
        DatabaseHelper.deleteFrom("historyTB", null).execute();
        QbSdk.clearAllWebViewCache(this, true);
        Toast.makeText(this, "全部清除成功！", Toast.LENGTH_SHORT).show();
    }

    //返回
    @OnClick(R.id.back)
    public void comeBackListener(View view) {
        finish();
    }

    @OnClick(R.id.clearAll)
    public void clearAllListener(View view) {
        clearAllData();
    }

    /**
     * The suppression covers the getDrawable(int) calls below.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both backgrounds are loaded even though only the one matching nightMode is applied.
        int nightTextColor = getResources().getColor(R.color.appNightTextColor);
        Drawable clearAllNightBackground = getResources().getDrawable(R.drawable.clear_all_data_btn_night);
        Drawable clearAllDayBackground = getResources().getDrawable(R.drawable.clear_all_data_btn);

        titleText.setTextColor(nightMode ? nightTextColor : Color.BLACK);
        clearAll.setBackground(nightMode ? clearAllNightBackground : clearAllDayBackground);

        initClearList();
    }
}
