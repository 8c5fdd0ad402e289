package com.unity3d.ads.plugins;

import java.util.Map;

/**
 * One analysis event for Unity: a name and its values, written as JSON by Gson.
 */
public class AnalysisEvent {
    public final String name;
    public final Map<String, Object> values;

    public AnalysisEvent(String name, Map<String, Object> values) {
        this.name = name;
        this.values = values;
    }
}
