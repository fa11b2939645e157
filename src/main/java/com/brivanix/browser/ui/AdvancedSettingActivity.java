/*
 * Shows three advanced settings as list rows: ad filtering, forced zoom and the browser user
 * agent. Each row is backed by a string map. Every change is written at once to the "setting_file"
 * preferences and posted on EventBus as an AdFilterChange, ForceZoomChange or UserAgentChange so
 * other parts of the browser can react. The two switches flip on a row tap, and the user agent row
 * opens a single-choice dialog. The values read at start stay untouched as a baseline. When the
 * user leaves, saveSettings compares them with the rows and sets result code 2 if anything
 * differs.
 */
package com.brivanix.browser.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.settings.SettingAdapter;
import com.brivanix.browser.base.BaseActivity;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.state.ForceZoomChange;
import com.brivanix.browser.state.UserAgentChange;
import com.brivanix.browser.state.AdFilterChange;
import com.brivanix.browser.widgets.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe (高级设置)
 */

public class AdvancedSettingActivity extends BaseActivity {
    @BindView(R.id.titleText)
    TextView titleText;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Read once in initSettingList and never updated afterward, so they hold the values from
     * before this visit for saveSettings to compare against.
     */
    private boolean adFilterEnabled,forceZoomEnabled;
    private String userAgent;
    /**
     * These labels are both shown in the dialog and stored as the "userAgent" preference value;
     * the dialog's selected index picks from this array.
     */
    private final String[] userAgents = new String[]{"手机版","桌面版","iPhone版"};
    /**
     * One map per row in fixed order: 0 ad filter, 1 force zoom, 2 user agent. Switch rows keep
     * "isChecked" as the strings "true" or "false", and the user agent row keeps its label in
     * "subTitle".
     */
    private List<Map<String, String>> items;
    private SettingAdapter adapter;
    private SharedPrefs prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_advanced_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any click or back handling, since toggleItem and saveSettings use items,
        // prefs and adapter, which it creates.
        initSettingList();

        int nightTextColor = getResources().getColor(R.color.appNightTextColor);
        titleText.setTextColor(nightMode ? nightTextColor : Color.BLACK);
    }

    //切换状态
    private void toggleItem(View itemView, int position) {
        // The new state is the opposite of what the row's switch currently shows. For example, a
        // checked switch at position 0 stores "false", saves adFilter=false and posts
        // AdFilterChange(false).
        SwitchCompat itemSwitch = itemView.findViewById(R.id.itemSwitch);
        boolean isChecked = itemSwitch.isChecked();

        if (isChecked) {
            items.get(position).put("isChecked", "false");

            if(position == 0) {
                prefs.put("adFilter", false);

                EventBus.getDefault().post(new AdFilterChange(false));
            } else if(position == 1) {
                prefs.put("forceZoom", false);

                EventBus.getDefault().post(new ForceZoomChange(false));
            }
        } else {
            items.get(position).put("isChecked", "true");

            if(position == 0) {
                prefs.put("adFilter", true);

                EventBus.getDefault().post(new AdFilterChange(true));
            } else if(position == 1) {
                prefs.put("forceZoom", true);

                EventBus.getDefault().post(new ForceZoomChange(true));
            }
        }
        // The switch is redrawn from the map's new "isChecked" value here; it is not changed
        // directly.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.back)
    public void comeBackListener(){
        saveSettings();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finish so that it reaches the calling activity.
        saveSettings();
        finish();
    }

    //设置有变动时返回结果码 2
    public void saveSettings(){
        // The map stores strings, so the boolean baseline is compared in its string form. For
        // example, adFilterEnabled true against a row of "false" counts as changed. Toggling twice
        // brings the row back to "true" and counts as unchanged.
        boolean adFilterSame = (String.valueOf(adFilterEnabled).equals(items.get(0).get("isChecked")));
        boolean forceZoomSame = (String.valueOf(forceZoomEnabled).equals(items.get(1).get("isChecked")));

        boolean userAgentSame = (userAgent.equals(items.get(2).get("subTitle")));

        if(!adFilterSame || !forceZoomSame || !userAgentSame){
            // When nothing changed, no result is set here, so the caller sees the default result.
            setResult(2);
        }
    }

    public void initSettingList() {
        prefs = SharedPrefs.open(this, "setting_file");

        // Both switches default to on when no preference is stored, and the user agent defaults to
        // the first label.
        adFilterEnabled = prefs.get("adFilter", true);
        forceZoomEnabled = prefs.get("forceZoom", true);
        userAgent = prefs.get("userAgent", userAgents[0]);

        String[] advancedSetting = new String[]{
                "广告过滤", "强制启用缩放", "浏览器标识"
        };

        items = new ArrayList<>();

        for (int i = 0; i < advancedSetting.length; i++) {
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("itemName", advancedSetting[i]);
            // The case index must match the row order of advancedSetting above, because the other
            // code reads rows by these positions.
            switch (i) {
                case 0:
                    itemMap.put("isChecked", String.valueOf(adFilterEnabled));
                    break;
                case 1:
                    itemMap.put("isChecked", String.valueOf(forceZoomEnabled));
                    break;
                case 2:
                    itemMap.put("subTitle", userAgent);
                    break;
                default:
                    break;
            }
            items.add(itemMap);
        }

        adapter = new SettingAdapter(this, items,nightMode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                    case 1:
                        toggleItem(view, position);
                        break;
                    case 2:
                        // The preselected entry comes from the stored preference. A stored value
                        // that matches no label leaves index 0 selected.
                        String uaString = prefs.get("userAgent", userAgents[0]);

                        int uaSelected = 0;
                        for(int i = 0; i < userAgents.length; i++) {
                            if(uaString.equals(userAgents[i])) {
                                uaSelected = i;
                            }
                        }

                        SingleChoiceDialog choiceDialog = new SingleChoiceDialog("浏览器标识", userAgents, uaSelected);
                        choiceDialog.show(getSupportFragmentManager(), "uaSelectDialog");
                        choiceDialog.setChoiceListener(new SingleChoiceDialog.ChoiceListener() {
                            @Override
                            public void onChoiceSelected(DialogInterface dialogInterface, int selected) {
                                Log.i("appLog", "itemClickChange: which:" + selected);
                                items.get(2).remove("subTitle");
                                items.get(2).put("subTitle", userAgents[selected]);
                                adapter.notifyDataSetChanged();

                                // Persists and broadcasts the stored label itself, for example
                                // "桌面版" for selection 1, not its index.
                                prefs.put("userAgent", userAgents[selected]);

                                EventBus.getDefault().post(new UserAgentChange(userAgents[selected]));

                                dialogInterface.dismiss();
                            }
                        });
                    default:
                        break;
                }
            }
        });
    }
}
