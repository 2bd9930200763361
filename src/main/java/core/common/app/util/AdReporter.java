/*
 * Reports an ad jump by uploading an "ad_jump" event with the slot name and the ad's url as
 * parameters; callers reach it through one eager instance.
 */
package core.common.app.util;

import api.live.Advertisement;

import com.norrovex.base.data.DataUploader;

import core.common.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class AdReporter {

    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    /** An ad's jump, from the named slot. */
    public void report(Advertisement.Ad ad, String slot) {
        Map<String, Object> params = new HashMap<>();
        params.put("slot", slot);
        // A null slot or url is still put, since HashMap accepts null values.
        params.put("url", ad.getUrl());
        DataUploader.uploadUm(AppContextHolder.context, "ad_jump", params);
    }
}
