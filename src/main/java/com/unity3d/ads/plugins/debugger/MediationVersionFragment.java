/*
 * Builds one text view that lists every entry of VersionsCollector.getVersions() as a block of
 * name, SDK line and module line. The map is read once, when the view is created, so versions
 * saved later show only after the page is built again.
 */
package com.unity3d.ads.plugins.debugger;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.unity3d.ads.plugins.VersionsCollector;

import java.util.Map;

/**
 * Lists each platform with the SDK and module versions that VersionsCollector saved.
 */
public class MediationVersionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String[]> entry : VersionsCollector.getVersions().entrySet()) {
            // For example, an entry of "a" with {"s", "m"} becomes "a\nSDK: s\nModule: m\n\n". A
            // null version prints as "null".
            text.append(entry.getKey()).append("\nSDK: ").append(entry.getValue()[0])
                    .append("\nModule: ").append(entry.getValue()[1]).append("\n\n");
        }
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(32, 32, 32, 32);
        // Clickable so that taps stop here instead of reaching views underneath.
        view.setClickable(true);
        return view;
    }
}
