/*
 * Connects SearchPageFragment's annotated fields and its change-button handler to the views under
 * a layout root, and undoes this on unbind. The constructor looks up each view by id and casts it
 * to its field's type. It wires the change view to changeListener through a debouncing listener
 * and resolves the search text color. unbind may run once: it clears the view fields and the click
 * listener, and a second call throws.
 */
package com.brivanix.browser.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivanix.browser.R;

public class SearchPageFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a repeated unbind is detected.
     */
    private SearchPageFragment target;

    /**
     * Kept so unbind can detach the click listener from this view.
     */
    private View changeView;

    public SearchPageFragment_ViewBinding(SearchPageFragment target, View source) {
        this.target = target;

        // Each required lookup throws with the quoted description when the id is missing or the
        // view has a different type.
        target.hotText = Utils.findRequiredViewAsType(source, R.id.hotText, "field 'hotText'", TextView.class);
        target.changeText = Utils.findRequiredViewAsType(source, R.id.changeText, "field 'changeText'", TextView.class);
        target.historyText = Utils.findRequiredViewAsType(source, R.id.historyText, "field 'historyText'", TextView.class);
        target.searchPage = Utils.findRequiredViewAsType(source, R.id.searchPage, "field 'searchPage'", LinearLayout.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.search_editText = Utils.findRequiredViewAsType(source, R.id.search_editText, "field 'search_editText'", EditText.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
        target.historyContainer = Utils.findRequiredViewAsType(source, R.id.historyContainer, "field 'historyContainer'", LinearLayout.class);
        target.deleteHistory = Utils.findRequiredViewAsType(source, R.id.deleteHistory, "field 'deleteHistory'", ImageView.class);
        target.searchHot = Utils.findRequiredViewAsType(source, R.id.searchHot, "field 'searchHot'", RecyclerView.class);
        target.searchHistory = Utils.findRequiredViewAsType(source, R.id.searchHistory, "field 'searchHistory'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.change, "method 'changeListener'");
        changeView = view;
        // The debouncing listener drops clicks that arrive too close together, so a rapid double
        // tap reshuffles only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeListener(v);
            }
        });
        // Resolved once here from the source view's context, and unbind does not reset it.
        target.searchTextColor = ContextCompat.getColor(source.getContext(), R.color.searchTextColor);
    }

    @Override
    public void unbind() {
        SearchPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hotText = null;
        target.changeText = null;
        target.historyText = null;
        target.searchPage = null;
        target.back = null;
        target.search_editText = null;
        target.cancel = null;
        target.historyContainer = null;
        target.deleteHistory = null;
        target.searchHot = null;
        target.searchHistory = null;

        // Removing the listener drops the anonymous class, which holds a reference back to the
        // fragment.
        changeView.setOnClickListener(null);
        changeView = null;
    }
}
