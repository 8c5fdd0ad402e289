/*
 * Builds a vertical page with an editor and a save button. The editor is filled from the file at
 * the config's monitor file path, and the button sends the edited text to
 * MediationDebugger.saveAndReloadConfig, then shows a toast for success or failure.
 */
package com.unity3d.ads.plugins.debugger;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.unity3d.ads.plugins.debugger.data.MediationConfigData;

/**
 * Shows the ad JSON file that the config names, editable, and saves it back.
 */
public class AdJsonFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MediationConfigData config = MediationDebugger.getInstance().getConfig();
        // A null config, a null ad_config or a null path each yield a null path, and an unreadable
        // file yields null text; in all these cases the editor starts empty.
        String path = config == null || config.getAd_config() == null ? null : config.getAd_config().getMonitor_file_path();
        String json = path == null ? null : CacheFileUtils.readAllContentFromFileByPath(path);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A clickable root takes the taps, so they don't fall through to views beneath this page.
        root.setClickable(true);
        EditText editText = new EditText(getContext());
        editText.setText(json);
        // A height of 0 with weight 1 lets the editor fill whatever height the button leaves.
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button save = new Button(getContext());
        save.setText(R.string.debugger_save);
        // The text is read when the button is clicked, so the edits made so far are what gets
        // saved.
        save.setOnClickListener(v -> MediationDebugger.getInstance().saveAndReloadConfig(editText.getText().toString(),
                new MediationDebugger.OnSaveConfigListener() {
                    @Override
                    public void onSuccess() {
                        toast("保存成功");
                    }

                    @Override
                    public void onError() {
                        toast("保存失败");
                    }
                }));
        root.addView(save);
        return root;
    }

    /**
     * Posts the toast through the fragment's view so it shows on the UI thread whichever thread
     * reports the save. If the view is gone, the message is dropped.
     */
    private void toast(String text) {
        View view = getView();
        if (view != null) {
            view.post(() -> Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Whether the activity may hide this page: always, as nothing here needs closing first.
     */
    public boolean onBackPressed() {
        return true;
    }
}
