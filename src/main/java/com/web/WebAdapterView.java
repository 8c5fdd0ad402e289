package com.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WebAdapterView extends FrameLayout {


    private final WebView webView;

    public WebAdapterView(Context context, Runnable evaluateJsRunnable) {
        super(context);

        setBackgroundColor(0xFF222222);
        // Turning off clipping lets children draw their elevation shadows past their own bounds.
        setClipChildren(false);
        setClipToPadding(false);

        // 创建 WebView
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every finished page load, not only the first, so the script is
                // evaluated again on each navigation. A null runnable is allowed.
                super.onPageFinished(view, url);
                // 页面加载完成后执行 JS
                if (evaluateJsRunnable != null) {
                    evaluateJsRunnable.run();
                }
            }
        });

        addView(webView);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 禁止拉伸
    }


    /**
     * Each call adds a new menu view without removing an earlier one, so this is meant to be
     * called once.
     */
    public void loadMenu(int iLoadMenuId,IWebCallback webCallback) {

        Context context = getContext();

        int padding = 0;
        // 添加底部按钮布局
        if (iLoadMenuId == 2) {
            // 100dp holds the 40dp button row plus the 8dp gap and the REFUSE text below it.
            int menu_height = dpToPx(100);
            padding = menu_height;

            View bottomLayout = CreateBottomMenu(context,webCallback,menu_height);
            addView(bottomLayout);
            setShadow(bottomLayout);
        } else if (iLoadMenuId == 1) {
            int menu_height =  dpToPx(60);
            padding = menu_height;
            View bottomLayout = CreateCloseMenu(context,webCallback,menu_height);
            setShadow(bottomLayout);
            addView(bottomLayout);
        }

        FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // 设置 WebView 底部 margin，使其不覆盖底部按钮区域
        webViewParams.bottomMargin = padding;
        webView.setLayoutParams(webViewParams);

    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }
    public WebSettings getSettings() {
        return webView.getSettings();
    }

    public void setPaddingBottom(int paddingPx) {
        // This overwrites the left, top and right padding with 0.
        setPadding(0, 0, 0, paddingPx);
    }
    public void destroy() {
        webView.destroy();
    }

    public void loadUrl(String url) {

        webView.loadUrl(url);
    }

    private View CreateBottomMenu(Context context,IWebCallback webCallback,int menu_height)
    {
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                menu_height
        );
        bottomParams.gravity = Gravity.BOTTOM; // 底部对齐

// 创建底部按钮布局
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setLayoutParams(bottomParams);

        bottomLayout.setGravity(Gravity.CENTER);


// 内部按钮布局
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER); // 按钮水平排列居中
        // 按钮
        int buttonWidth = dpToPx(100);
        int buttonHeight = dpToPx(40);
// CLOSE 按钮
        Button closeButton = new Button(context);
        closeButton.setText("CLOSE");
        // Pressed colors reuse the normal RGB with alpha 0x7F, about half opacity.
        Drawable closeBG = CreateBackgroundDrawable(0xFFEDEDED,0x7FEDEDED,buttonHeight * 0.5f);
        closeButton.setBackground(closeBG);
        closeButton.setTextColor(0xFF777777);
        closeButton.setTextSize(16);
        ViewGroup.MarginLayoutParams closeParams =
                new ViewGroup.MarginLayoutParams(buttonWidth, buttonHeight);
        // This pairs with the 16dp left margin on AGREE, leaving a 32dp gap between the buttons.
        closeParams.rightMargin = dpToPx(16);
        closeButton.setLayoutParams(closeParams);
        closeButton.setOnClickListener(view -> {
            // A null callback turns the click into a no-op. The same applies to AGREE and REFUSE.
            if(webCallback != null)
                webCallback.OnWebClose();
        });
        buttonLayout.addView(closeButton);

// AGREE 按钮
        Button agreeButton = new Button(context);
        agreeButton.setText("AGREE");
        Drawable agreeBg = CreateBackgroundDrawable(0xFF27AE60,0x7F27AE60,buttonHeight * 0.5f);
        agreeButton.setBackground(agreeBg);
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setTextSize(16);
        ViewGroup.MarginLayoutParams agreeParams =
                new ViewGroup.MarginLayoutParams(buttonWidth, buttonHeight);
        agreeParams.leftMargin = dpToPx(16);
        agreeButton.setLayoutParams(agreeParams);
        agreeButton.setOnClickListener(view -> {
            if(webCallback != null)
                webCallback.OnPerformActionAgree();
        });
        buttonLayout.addView(agreeButton);
        bottomLayout.addView(buttonLayout);

// REFUSE 文字按钮（下划线）
        TextView refuseText = new TextView(context);
        refuseText.setTextColor(0xFF777777);
        refuseText.setTextSize(16);
        refuseText.setText(Html.fromHtml("<u>REFUSE</u>"));
        ViewGroup.MarginLayoutParams refuseParams =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refuseParams.topMargin = dpToPx(8);
        refuseText.setLayoutParams(refuseParams);
        refuseText.setOnClickListener(view -> {
            if(webCallback != null)
                webCallback.OnPerformActionReject();
        });
        bottomLayout.addView(refuseText);

        return bottomLayout;
    }
    private View CreateCloseMenu(Context context,IWebCallback webCallback,int menu_height)
    {
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                menu_height
        );

        bottomParams.gravity = Gravity.BOTTOM; // 底部对齐

// 创建底部按钮布局
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setLayoutParams(bottomParams);
        bottomLayout.setGravity(Gravity.CENTER);

        int buttonWidth = dpToPx(100);
        int buttonHeight = dpToPx(40);
// CLOSE 按钮
        Button closeButton = new Button(context);
        closeButton.setText("CLOSE");
        Drawable closeBG = CreateBackgroundDrawable(0xFFEDEDED,0x7FEDEDED,buttonHeight * 0.5f);
        closeButton.setBackground(closeBG);
        closeButton.setTextColor(0xFF777777);
        closeButton.setTextSize(16);
        ViewGroup.MarginLayoutParams closeParams =
                new ViewGroup.MarginLayoutParams(buttonWidth, buttonHeight);
        closeButton.setLayoutParams(closeParams);
        closeButton.setOnClickListener(view -> {
            if(webCallback != null)
                webCallback.OnWebClose();
        });
        bottomLayout.addView(closeButton);
        return bottomLayout;
    }

    /**
     * The result is truncated, not rounded. At density 2.625, 4dp gives 10.5, which becomes 10px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }
    private static Drawable CreateBackgroundDrawable(int iNormal, int iPress, float radius) {
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        // The callers pass half the button height, so 40dp buttons get a 20dp radius and fully
        // rounded ends.
        normal.setCornerRadius(radius);      // 半圆角
        normal.setColor(iNormal);              // 默认颜色
        GradientDrawable pressed = new GradientDrawable();
        pressed.setShape(GradientDrawable.RECTANGLE);
        pressed.setCornerRadius(radius);
        pressed.setColor(iPress);

        StateListDrawable background = new StateListDrawable();
        // The pressed state must be added before the empty state set. StateListDrawable uses the
        // first matching entry, and an empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[] {}, normal);
        return background;
    }
    private void setShadow(View view) {
        float elevation = 4f;
        int px = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                elevation,
                getResources().getDisplayMetrics()
        );
        // The 4dp Z offset is applied twice: translationZ 4dp plus elevation 8dp. At density 2.0
        // that is 8px + 16px, a total Z of 24px. The white background gives the view an opaque
        // outline to cast the shadow from.
        view.setTranslationZ(px);
        view.setBackgroundColor(Color.WHITE);
        view.setElevation(px*2);
    }
}
