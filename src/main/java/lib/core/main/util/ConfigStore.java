package lib.core.main.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.util.Preferences;

import core.common.app.net.HttpRequest;

/**
 * The stored configuration: the channel list, kept as Base64 of a Plist.
 */
public class ConfigStore {

    private static ConfigStore instance;

    private final Preferences prefs;

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    private ConfigStore(Context context) {
        prefs = new Preferences(context, "config");
    }

    /**
     * While none is stored, the channel list is fetched from the back end.
     */
    public String getChannelListData() {
        String data = prefs.getString("channel_list", "");
        return TextUtils.isEmpty(data) ? fetchChannelList() : data;
    }

    /**
     * Fetches the channel list from the back end and stores it; without an answer the stored one
     * stays.
     */
    public String fetchChannelList() {
        byte[] body = HttpRequest.fetch("channels");
        if (body != null) {
            setChannelListData(Base64.encodeToString(body, Base64.NO_WRAP));
        }
        return prefs.getString("channel_list", "");
    }

    public void setChannelListData(String data) {
        prefs.putString("channel_list", data);
    }
}
