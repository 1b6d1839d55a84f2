package app.common.base.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An app promoted on the tools page, as the online config lists it. */
public class AppInfo {
    private String packageName;
    private String logoUrl;
    private String intro;
    private String downloadUrl;

    /** Reads the config's array of {packageName, logoUrl, intro, downloadUrl} objects. */
    public static List<AppInfo> listFrom(JSONArray array) throws JSONException {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AppInfo app = new AppInfo();
            app.packageName = json.getString("packageName");
            app.logoUrl = json.getString("logoUrl");
            app.intro = json.optString("intro");
            app.downloadUrl = json.getString("downloadUrl");
            apps.add(app);
        }
        return apps;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
