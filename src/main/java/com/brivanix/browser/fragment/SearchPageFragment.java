/*
 * Runs a search page that the host shows and hides, and talks to the rest of the app only through
 * EventBus posts: a DetailPageRequest for a submitted query, an OpenLinkRequest for a hot-search
 * click, a HotSearchList for each new pick, and the string "hiddenSearchPage" to close. Hot
 * searches are fetched once per view creation, and eight random picks go into one list shared by
 * the grid and the change button. History is one space-separated string, newest first, in the
 * "search_history" preferences under "user_search"; saveHistory writes it, and loadHistory
 * rebuilds the rows each time the page is shown.
 */
package com.brivanix.browser.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.search.HotSearchAdapter;
import com.brivanix.browser.bean.SearchHotBean;
import com.brivanix.browser.cache.DensityUtils;
import com.brivanix.browser.cache.SharedPrefs;
import com.brivanix.browser.state.HotSearchList;
import com.brivanix.browser.state.DetailPageRequest;
import com.brivanix.browser.state.OpenLinkRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPageFragment extends BaseFragment {

    @BindView(R.id.hotText)
    TextView hotText;
    @BindView(R.id.changeText)
    TextView changeText;
    @BindView(R.id.historyText)
    TextView historyText;
    @BindView(R.id.searchPage)
    LinearLayout searchPage;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.search_editText)
    EditText search_editText;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.historyContainer)
    LinearLayout historyContainer;
    @BindView(R.id.deleteHistory)
    ImageView deleteHistory;
    @BindView(R.id.searchHot)
    RecyclerView searchHot;
    @BindView(R.id.searchHistory)
    LinearLayout searchHistory;

    /**
     * Created only when a hot-search load succeeds and stays null until then, which changeListener
     * checks.
     */
    private HotSearchAdapter hotAdapter;
    /**
     * Holds every entry parsed from the last successful response; randomPick draws from it.
     */
    private ArrayList<SearchHotBean> allHotList;
    /**
     * Holds the current picks; it is cleared and refilled in place, so the item-click handler
     * always reads what the grid shows.
     */
    public ArrayList<SearchHotBean> searchHotList;
    /**
     * Read once in onViewCreated; it sets the history text color and is passed to the hot-search
     * adapter.
     */
    private boolean nightMode;
    /**
     * Context from onAttach, used for the keyboard service, the preferences and building history
     * rows.
     */
    private Context context;
    /**
     * onTextChanged keeps this and inputText in step with the edit text, and both submit paths
     * read them instead of the view.
     */
    private Boolean hasText = false;
    private String inputText = "";

    private int dayModeColor, nightModeColor, nightTextColor;
    @BindColor(R.color.searchTextColor)
    int searchTextColor;

    public SearchPageFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_page_search;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dayModeColor = getActivity().getResources().getColor(R.color.appDayMode);
        nightModeColor = getActivity().getResources().getColor(R.color.appNightMode);
        nightTextColor = getActivity().getResources().getColor(R.color.appNightTextColor);
        // Night mode is read only here, so a change made while this view exists reaches the
        // history rows only after the view is recreated.
        nightMode = SharedPrefs.open(getActivity(), "nightAndDayMode").get("isNightMode", false);

        setListeners();
        setDeleteHistoryListener();
        // Hot searches are requested once here, but history is not loaded until the page is shown
        // through onHiddenChanged.
        loadHotSearch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Clearing the text fires onTextChanged, which resets hasText and the button label, so
            // the page reopens empty.
            search_editText.setText("");
            hideKeyboard();
        } else {
            Log.i("TAG", "onHiddenChanged: 搜索页面显示才调用");
            showKeyboard();
            // History rows are rebuilt on every show, so entries saved during the last visit
            // appear.
            loadHistory();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public static SearchPageFragment newInstance() {
        return new SearchPageFragment();
    }

    /**
     * 改变搜索框的文本
     *
     * @param text 文本
     */
    public void setSearchText(String text) {
        Log.i("TAG", "initSearchBarInput: " + text);
        // Setting the text fires onTextChanged, so hasText, inputText and the label follow. The
        // selection then puts the cursor at the end, e.g. position 3 for "abc".
        search_editText.setText(text);
        search_editText.setSelectAllOnFocus(true);
        search_editText.setSelection(text.length());
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        Log.i("TAG", "hideSoftInput: 退出键盘");
        // Relies on the context stored by onAttach.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        imm.hideSoftInputFromWindow(search_editText.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        //自动弹出键盘
        search_editText.setFocusable(true);
        search_editText.setFocusableInTouchMode(true);
        // Focus is requested before showSoftInput because the input method opens only for a
        // focused view.
        search_editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        assert inputManager != null;
        inputManager.showSoftInput(search_editText, 0);
    }

    /**
     * 设置各种事件
     */
    private void setListeners() {
        //返回事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the same string event as a cancel click with empty input, then hides the
                // keyboard.
                EventBus.getDefault().post("hiddenSearchPage");
                hideKeyboard();
            }
        });

        search_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("TAG", "onTextChanged: " + s + " start:" + start + " before:" + before + " count:" + count);
                // Any non-empty text, even text of only spaces, sets hasText and shows the search
                // label; the submit paths still reject input made only of spaces.
                if (s.length() > 0) {
                    hasText = true;
                    inputText = s.toString();
                    cancel.setText("搜索");
                } else if (s.length() == 0) {
                    hasText = false;
                    inputText = s.toString();
                    cancel.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action comes without a KeyEvent. Empty input is consumed
                // but does nothing.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (hasText && !inputText.trim().isEmpty()) {
                        // Trimming happens only at submit time, so history stores the trimmed
                        // text. A query of only spaces is not submitted.
                        inputText = inputText.trim();
                        saveHistory(inputText);
                        EventBus.getDefault().post(new DetailPageRequest(inputText));
                    }
                    return true;
                }
                // Other editor actions fall through to the default handling.
                return false;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same submit rule as the keyboard action. Otherwise, including text of
                // only spaces, the click closes the page just as back does.
                if (hasText && !inputText.trim().isEmpty()) {
                    inputText = inputText.trim();
                    saveHistory(inputText);
                    EventBus.getDefault().post(new DetailPageRequest(inputText));
                } else {
                    EventBus.getDefault().post("hiddenSearchPage");
                    hideKeyboard();
                }
            }
        });
    }

    /**
     * 删除历史数据点击事件
     */
    private void setDeleteHistoryListener() {
        deleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the whole search_history preferences file and removes the rows; the
                // section's visibility stays as it is until the next loadHistory.
                SharedPrefs history = SharedPrefs.open(context.getApplicationContext(), "search_history");
                history.clear();
                historyContainer.removeAllViews();
            }
        });
    }

    /**
     * 读取搜索历史
     */
    private void loadHistory() {
        SharedPrefs history = SharedPrefs.open(context.getApplicationContext(), "search_history");
        String myHistory = history.get("user_search", "");
        Log.i("TAG", "getHistory: " + myHistory);

        // An empty stored string hides the whole history section.
        if (myHistory.length() > 0) {
            searchHistory.setVisibility(View.VISIBLE);
            historyContainer.removeAllViews();
            // Splitting on single spaces keeps the newest-first order. Each entry ends with a
            // space, and split drops trailing empty strings, so no blank row appears. An entry
            // that contains inner spaces comes back as one row per word.
            String[] history_array = myHistory.split(" ");
            for (String value : history_array) {
                addHistoryItem(value, historyContainer);
            }
        } else {
            searchHistory.setVisibility(View.GONE);
        }
    }

    /**
     * 加载热搜
     */
    private void loadHotSearch() {
        String searchUrl = "https://search.example/shtml_inc/app_hot.json";
        OkGo.<String>get(searchUrl).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Both lists are recreated on every success and replace whatever an earlier load
                // put there.
                allHotList = new ArrayList<>();
                searchHotList = new ArrayList<>();
                String myResponse = response.body();
                // A parse error stops the loop but keeps the entries already added, so a partial
                // set is still shown.
                try {
                    JSONObject jsonObject = new JSONObject(myResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String title = jsonObject.getString("title");
                        String url = jsonObject.getString("url");
                        allHotList.add(new SearchHotBean(title, url));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Picks up to eight entries; with fewer parsed entries, all of them are shown in
                // random order.
                searchHotList.addAll(randomPick(8, allHotList));
                hotAdapter = new HotSearchAdapter(getActivity(), searchHotList, nightMode);
                // The grid has two columns, so eight picks fill four rows.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                searchHot.setLayoutManager(gridLayoutManager);
                hotAdapter.setOnItemClickListener(new HotSearchAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Reads searchHotList at click time, so after a change the position maps
                        // to the new picks.
                        EventBus.getDefault().post(new OpenLinkRequest(searchHotList.get(position).getUrl()));
                    }
                });
                searchHot.setAdapter(hotAdapter);
                // Other subscribers receive the same picks the grid shows.
                EventBus.getDefault().post(new HotSearchList(searchHotList));
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed request leaves hotAdapter null, so the change button does nothing.
                Log.i("appLog", "onError: 获取搜索发现接口失败！");
            }
        });
    }

    /**
     * 换一批热搜
     */
    @OnClick(R.id.change)
    public void changeListener(View view) {
        // allHotList and hotAdapter are only set once the hot-search request succeeds; until
        // then the click does nothing.
        if (hotAdapter == null) return;
        // The list is refilled in place rather than replaced, so the object given to the adapter
        // and read by the click handler stays the same.
        searchHotList.clear();
        searchHotList.addAll(randomPick(8, allHotList));
        hotAdapter.notifyDataSetChanged();
        hotAdapter.refreshRandomPicks();
        EventBus.getDefault().post(new HotSearchList(searchHotList));
    }

    /**
     * 随机拾取指定数量的搜索热词
     */
    public ArrayList<SearchHotBean> randomPick(int number, ArrayList<SearchHotBean> list) {
        // Works on a copy so the caller's list is left intact.
        ArrayList<SearchHotBean> backup = new ArrayList<>();
        backup.clear();
        backup.addAll(list);
        ArrayList<SearchHotBean> temp = new ArrayList<>();
        // Each pass removes one random element, so no entry repeats. For example, 20 entries with
        // number 8 give 8 distinct picks, and 5 entries give all 5 shuffled.
        for (int i = 0; i < number && !backup.isEmpty(); i++) {
            // Math.random() is below 1, so the cast index always falls between 0 and size minus
            // one.
            temp.add(backup.remove((int) (Math.random() * backup.size())));
        }
        return temp;
    }

    /**
     * 添加历史记录到父控件
     */
    private void addHistoryItem(String name, ViewGroup parent) {
        // 新建线性布局视图
        LinearLayout record = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        record.setOrientation(LinearLayout.HORIZONTAL);
        record.setLayoutParams(layoutParams);
        //文字
        TextView value = new TextView(context);
        value.setText(name);
        value.setTextSize(14);
        // In day mode the text uses the nightModeColor value.
        value.setTextColor(nightMode ? nightTextColor : nightModeColor);
        value.setMaxLines(1);
        value.setEllipsize(TextUtils.TruncateAt.END);
        value.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 10f));
        // Zero width with weight 1 lets the text take the space left beside the 24 dp icon, and
        // long entries end in an ellipsis.
        value.setLayoutParams(new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1
        ));
        //右侧图标
        ImageView iconImage = new ImageView(context);
        iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconImage.setImageResource(R.mipmap.history_select);
        int size24 = DensityUtils.dpToPx(context, 24f);
        iconImage.setLayoutParams(new LinearLayout.LayoutParams(
                size24,
                size24
        ));
        // The icon only copies the entry into the search box with the cursor at the end; it does
        // not submit.
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_editText.setText(name);
                search_editText.setSelection(search_editText.getText().length());
            }
        });

        //子视图放入父视图
        record.setClickable(true);
        record.setFocusable(true);
        // Tapping the row submits the entry again, and saveHistory moves it to the front of the
        // stored history.
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveHistory(name);
                EventBus.getDefault().post(new DetailPageRequest(name));
            }
        });
        record.addView(value);
        record.addView(iconImage);
        parent.addView(record);
    }

    /**
     * 保存到搜索历史，重复的记录移到最前
     */
    private void saveHistory(String text) {
        SharedPrefs history = SharedPrefs.open(context.getApplicationContext(), "search_history");
        String myHistory = history.get("user_search", "");
        StringBuilder saveHistory = new StringBuilder(myHistory);
        Log.i("TAG", "saveHistory: " + saveHistory);
        // 前面补一个空格，只匹配完整的记录
        int index = (" " + saveHistory).indexOf(" " + text + " ");
        // Example: with "a b " stored and text "b", the padded string " a b " has " b " at 2. In
        // the unpadded string that is where "b" starts, so deleting 2 to 4 leaves "a ", and the
        // insert gives "b a ".
        if (index != -1) {
            saveHistory = saveHistory.delete(index, index + (text + " ").length());
            Log.i("TAG", "saveHistory: " + saveHistory);
        }
        // Every entry is stored with a trailing space, which the padded search above relies on to
        // match whole entries.
        saveHistory.insert(0, text + " ");
        history.put("user_search", saveHistory.toString());
    }
}
