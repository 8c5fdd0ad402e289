/*
 * Shows one file from the app's external files directory as selectable black text on a white
 * scroll view. The file name comes from the "fileName" extra, and a failed read shows a fixed
 * not-found message instead.
 */
package com.pridevik.watcher;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shows the text of one log file of the app's external files dir, named by the "fileName" extra.
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "fileName" extra gives a null child name, and File then throws
        // NullPointerException here, outside the try.
        File file = new File(getExternalFilesDir(null), getIntent().getStringExtra("fileName"));
        TextView textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setTextIsSelectable(true);
        try {
            // Reads the whole file into memory as UTF-8. Any IOException, including a missing
            // file, falls through to the message below.
            textView.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            textView.setText("文件不存在！");
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
