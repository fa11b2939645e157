/*
 * Shows the agreement prompt, in which two bracketed document titles each open OtherDetailActivity
 * with their own page address, and wires the agree and disagree buttons. All setup runs from
 * onViewCreated after super.onViewCreated, using the bound grantTip, agree and disagree fields.
 * The choice is only posted on the default EventBus, and the fragment does nothing further with
 * it.
 */
package com.brivanix.browser.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.brivanix.browser.R;
import com.brivanix.browser.base.BaseFragment;
import com.brivanix.browser.state.GrantChoice;
import com.brivanix.browser.ui.OtherDetailActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the agreement text and posts a GrantChoice event whose value reflects the user's choice.
 */
public class GrantFragment extends BaseFragment {
    /**
     * The arguments bundle is empty; no code here reads anything from it.
     */
    public static GrantFragment newInstance() {
        Bundle args = new Bundle();
        final GrantFragment fragment = new GrantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.grantTip)
    TextView grantTip;

    @BindView(R.id.agree)
    Button agree;

    @BindView(R.id.disagree)
    Button disagree;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grant;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAgreementText();
    }

    private void initAgreementText() {
        String targetString;
        targetString = "请您在使用星云浏览器前仔细阅读并同意" + "<<用户服务协议>>和<<隐私政策说明>>";
        SpannableStringBuilder style = new SpannableStringBuilder(targetString);
        // Offsets worked out: the lead-in is 18 characters (0 to 17), and the first bracketed
        // title is 10 characters at 18 to 27, so its spans end at exclusive 28. One joining
        // character sits at 28, and the second title fills 29 to 38, ending at 39, the full
        // length. Any change to the text means recomputing all four offsets.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#b6cde7")), 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span only tints the title, while this ClickableSpan over the same range is
        // what reacts to a tap.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                Intent intent = new Intent(getContext(), OtherDetailActivity.class);
                intent.putExtra("url", "http://www.browser-site.example/contract.html");
                startActivity(intent);
            }
        }, 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#b6cde7")), 29, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                Intent intent = new Intent(getContext(), OtherDetailActivity.class);
                intent.putExtra("url", "http://www.browser-site.example/privacy.html");
                startActivity(intent);
            }
        }, 29, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        grantTip.setText(style);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        grantTip.setMovementMethod(LinkMovementMethod.getInstance());
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true for agree and false for disagree; whatever subscribes to GrantChoice
                // decides what happens next.
                EventBus.getDefault().post(new GrantChoice(true));
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new GrantChoice(false));
            }
        });
    }

}
