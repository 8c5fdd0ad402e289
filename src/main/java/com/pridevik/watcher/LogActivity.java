/*
 * Lets the user pick one of the log files named after the app's package and version, then view it
 * in ScanActivity, share it through a chooser, or delete it from the app's external files
 * directory. onCreate shows the package name and app label, wires the three buttons, and starts a
 * worker thread. That thread builds the file name list from the app version and an asset JSON
 * filter, then fills radioGroup with one RadioButton per name on the UI thread. Each button
 * handler reads the checked button's text through getSelectedFile, so nothing proceeds until that
 * list is filled and a name is checked.
 */
package com.pridevik.watcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogActivity extends Activity {
    /**
     * Filled only on the UI thread by the loader started in onCreate; getSelectedFile casts every
     * child to RadioButton.
     */
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        TextView appPkg = findViewById(R.id.app_pkg);
        appPkg.setText(String.format("包名:%s", getPackageName()));
        TextView appName = findViewById(R.id.app_name);
        appName.setText(String.format("游戏名:%s", getAppName(getApplicationContext())));
        radioGroup = findViewById(R.id.radioGroup);
        Context applicationContext = getApplicationContext();

        findViewById(R.id.scanBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileName = getSelectedFile();
                if (null == fileName) {
                    return;
                }
                // Inside this anonymous class the activity is reached as LogActivity.this;
                // ScanActivity receives only the bare file name, not a path.
                Intent intent = new Intent(LogActivity.this, ScanActivity.class);
                intent.putExtra("fileName", fileName);
                safedkStartActivity(LogActivity.this, intent);
            }
        });
        findViewById(R.id.openBtn).setOnClickListener(view -> {
            String fileName = getSelectedFile();
            if (null == fileName) {
                return;
            }
            // Null means the file does not exist yet under the external files directory.
            Uri uri = getFileUri(applicationContext, fileName);
            if (null == uri) {
                Toast.makeText(applicationContext, "文件不存在！", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setDataAndType(uri, "text/plain");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            //授予 URI 读写权限
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // In a lambda this is the activity itself, which matches the helper's LogActivity
            // parameter.
            safedkStartActivity(this,
                    Intent.createChooser(intent, "发送给"));
        });
        findViewById(R.id.delBtn).setOnClickListener(view -> {
            String fileName = getSelectedFile();
            if (null == fileName) {
                return;
            }
            // Resolved in the same directory getFileUri uses, so open and delete act on the same
            // file.
            File file = getFile(this, fileName);
            if (!file.exists()) {
                Toast.makeText(applicationContext, "文件不存在！", Toast.LENGTH_SHORT).show();
                return;
            }
            // delete reports failure by returning false rather than throwing, and the toast shows
            // which case occurred.
            boolean isSuc = file.delete();
            Toast.makeText(applicationContext, "删除" + (isSuc ? "成功！" : "失败！"), Toast.LENGTH_SHORT).show();
        });

        // 异步初始化
        Activity activity = this;
        // Asset reading and JSON parsing run off the UI thread; only the view changes are posted
        // back.
        new Thread(() -> {
            List<String> fileConfigs = loadFileConfigs(applicationContext);
            activity.runOnUiThread(() -> {
                // The worker may finish after the user has left, so view changes on a finishing or
                // destroyed activity are skipped.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Clearing first means only the loaded names appear, whatever the layout declared
                // inside the group.
                radioGroup.removeAllViews();
                // 动态生成文件列表
                for (String fileName : fileConfigs) {
                    RadioButton rb = new RadioButton(activity);
                    rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    rb.setText(fileName);
                    rb.setTextColor(Color.BLACK);
                    radioGroup.addView(rb);
                }
            });
        }).start();
    }

    /**
     * Returns the trimmed label of the first checked button. When none is checked, including while
     * the list is still empty, it shows a prompt toast and returns null, and every caller stops on
     * null.
     */
    private String getSelectedFile() {
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton item = (RadioButton) radioGroup.getChildAt(i);
            if (item.isChecked()) {
                return item.getText().toString().trim();
            }
        }
        Toast.makeText(getApplicationContext(), "请先选中文件", Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * The default name comes first, then one name per libraryWatchers entry with a non-empty
     * fileName. For example, package com.example at version 1.2 with an entry fileName "net" gives
     * com.example_1.2.txt and com.example_1.2_net.txt. The JSON is parsed before the loop, so a
     * missing asset or bad JSON leaves just the default.
     */
    private static List<String> loadFileConfigs(Context context) {
        String packageName = context.getPackageName();
        String versionName = getAppVersion(context);
        ArrayList<String> list = new ArrayList<>();
        String defaultFileName = packageName + "_" + versionName + ".txt";
        list.add(defaultFileName);

        // The stream is closed on any failure. Only IOException and JSONException are caught
        // below, so any other error ends the loading thread.
        try (InputStream stream = context.getAssets().open("Log/LoggerFilter.json")) {
            if (stream != null) {
                String json = inputStream2String(stream);
                JSONObject filter = new JSONObject(json);
                JSONArray libraryWatchers = filter.optJSONArray("libraryWatchers");
                if (libraryWatchers != null) {
                    for (int i = 0, size = libraryWatchers.length(); i < size; i++) {
                        JSONObject watchers = libraryWatchers.optJSONObject(i);
                        if (watchers != null) {
                            String fileName = watchers.optString("fileName");
                            if (!TextUtils.isEmpty(fileName)) {
                                list.add(packageName + "_" + versionName + "_" + fileName + ".txt");
                            }
                        }
                    }
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static File getFile(Context context, String fileName) {
        // The null argument selects the root of the app-specific external files directory.
        File externalFileDir = context.getExternalFilesDir(null);
        return new File(externalFileDir, fileName);
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char chunks; read returns -1 at end of stream,
     * which ends the loop. The reader is not closed here; the caller's try-with-resources closes
     * the underlying stream.
     */
    private static String inputStream2String(InputStream in) throws IOException {
        char[] buffer = new char[1024];
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        while (true) {
            int read = reader.read(buffer, 0, buffer.length);
            if (read > 0) {
                sb.append(buffer, 0, read);
            } else {
                return sb.toString();
            }
        }
    }

    private static Uri getFileUri(Context context, String fileName) {
        File file = getFile(context, fileName);
        String pkgName = context.getPackageName();
        if (!file.exists()) {
            return null;
        }
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            return SimpleFileProvider.getUriForFile(context, pkgName + ".logger", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Returns versionName, or null when the lookup fails; the result is concatenated into every
     * log file name.
     */
    private static String getAppVersion(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        String ver = null;
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            ver = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    /**
     * Any exception, for instance a label given without a resource id so that labelRes is 0,
     * leaves the name null, which String.format then prints as null.
     */
    private static String getAppName(Context context) {
        String appName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Logs a fixed call-trace line through the imported Logger first; a null intent is dropped
     * rather than passed to startActivity.
     */
    public static void safedkStartActivity(LogActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/pridevik/watcher/LogActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
