/*
 * Central source of server endpoints, app identity constants and stored login values. Most getters
 * read a key from AppConfigStore and fall back to a built-in default when the stored value is
 * empty, so a user-set address overrides the constant without any code change. Several URLs are
 * built from the saved platform address. findChatTabIndex maps the stored tab type onto the
 * fragments of the main tab bar.
 */
package com.quaralia.mobileoa.utils;

import android.os.Build;

import com.quaralia.easeim.frgs.Ease_ChatHistoryFragment;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.controls.tab.TabModel;
import com.quaralia.frame.core.dimen.AppVersionUtil;
import com.quaralia.frame.core.config.store.AppConfigStore;
import com.quaralia.mobileim.frgs.IMChatFragment;
import com.quaralia.mobileoa.frgs.FrmMainTabbarFragment;

public class ServerConfig {


     /**
      * Default platform root, used when no saved platform address exists.
      */
     static final String PlatformAddress =
     "http://203.0.113.10:8090/MobilePlatform6";

    /** 常规WebService地址 */
    public static String getDefaultWebServiceAddress() {
         return "http://203.0.113.10/MobileOAWebService";
    }

    static final String DefaultInterfaceAddress =
            "http://203.0.113.20:8081/service";

    public static String getJavaInterfaceAddressOrDefault() {
        // An empty stored value counts as unset and selects the default interface address.
        String javaInterfaceAddress =
                AppConfigStore
                        .getString("MOAConfigKeys_JAVA_Interface_Address");
        if (javaInterfaceAddress.equals(""))
            return getDefaultInterfaceAddress();
        return javaInterfaceAddress;
    }

    public static String getDefaultInterfaceAddress() {
        return DefaultInterfaceAddress;
    }

    public static String getDefaultMqttUri() {
         return "tcp://203.0.113.30:1883";
    }

    static final String ClientId =
            "6001";

    public static String getClientId() {
        return ClientId;
    }

    public static int getFlavorCode() {
        return 1;
    }

    public static String getPermissionString() {
        // Returns the two permission tokens, each ending in a semicolon.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("fullwrite;");
        stringBuffer.append("keycodewrite;");
        return stringBuffer.toString();
    }

    static final String AppType =
            "1";

    public static String getAppType() {
        return AppType;
    }

    public static String getAppCode() {
        return "moa_app_standard_v6";
    }

    /**
     * These identity getters return whatever is stored under their keys and apply no fallback of
     * their own.
     */
    public static String getUserGuid() {
        return AppConfigStore
                .getString("MOAConfigKeys_UserGuid");
    }

    public static String getOuGuid() {
        return AppConfigStore
                .getString("MOAConfigKeys_OuGuid");
    }

    public static String getLoginId() {
        return AppConfigStore
                .getString("MOAConfigKeys_LoginId");
    }

    public static String getPassword() {
        return AppConfigStore
                .getString("MOAConfigKeys_Psw");
    }

    public static String getDisplayName() {
        return AppConfigStore
                .getString("MOAConfigKeys_DisplayName");
    }

    public static boolean isPlatformEnabled() {
        return true;
    }

    public static String getSavedPlatformAddress() {
        // The saved address wins; when it is empty, the built-in platform address is returned and
        // nothing is written back to the store.
        String platformAddress =
                AppConfigStore
                        .getString("MOAConfigKeys_SAVED_PLATFORM_ADDRESS");
        if (platformAddress.equals(""))
            platformAddress = getPlatformAddress();
        return platformAddress;
    }

    public static boolean isCustomInterfaceEnabled() {
        return true;
    }

    public static String getWsdlUrl() {
        // Example: with a saved address X, this yields X/services/MobileOaManageNew?wsdl.
        return String.format("%s/services/MobileOaManageNew?wsdl",
                getSavedPlatformAddress());
    }

    public static String getPlatformAddress() {
        return PlatformAddress;
    }

    public static String getInterfaceAddress() {
        // isCustomInterfaceEnabled always returns true, so the stored custom address decides; the
        // trailing return is reached only if that flag changes.
        if (isCustomInterfaceEnabled()) {
            String customInterfaceAddress =
                    AppConfigStore
                            .getString("MOAConfigKeys_Interface_Address");
            if (customInterfaceAddress.length() == 0)
                return getDefaultWebServiceAddress();
            return customInterfaceAddress;
        }
        return getDefaultWebServiceAddress();
    }

    public static String getAttendanceWebServiceUrl() {
         return "http://203.0.113.10/kqyd/OAWebService";
    }

    public static String getOaWebServiceUrl() {
         return "http://203.0.113.10/MobileOAWebServiceGXH/OAWebService";
    }

    public static int getDefaultTabType() {
        String type = AppConfigStore.getString("MOAConfigKeys_WXX_TYPE");
        // An empty value gives tab type 1; any other stored text must parse as an integer, or
        // parseInt throws NumberFormatException.
        return type.length() == 0 ? 1 : Integer.parseInt(type);
    }

    public static String getMqttUri() {
        String mqttUri = AppConfigStore
                .getString("MOAConfigKeys_MQTT_URI");
        // A non-empty stored MQTT URI overrides the default one.
        if (mqttUri.length() == 0)
            return getDefaultMqttUri();
        return mqttUri;
    }

    public static boolean isWebServiceTypeEnabled() {
        if (!isPlatformEnabled())
            return (false);
        String webServiceType = AppConfigStore
                .getString("MOAConfigKeys_WebService_TYPE");
        // True only when the stored type is exactly "1"; calling equals on the literal makes a
        // null value give false.
        return ("1".equals(webServiceType));
    }

    public static String getTestAccountId() {
        return ("sampleuser01");
    }

    public static String getDeviceTypeCode() {
        return ("2");
    }

    /**
     * Returns the index of the chat tab in FrmMainTabbarFragment.tabModels: type 1 looks for
     * IMChatFragment, type 2 for Ease_ChatHistoryFragment, and -1 means none was found.
     */
    public static int findChatTabIndex() {
        int tabType = ServerConfig.getDefaultTabType();
        // A zero or negative type returns -1 before any scan; otherwise the first matching tab
        // wins, and positive types other than 1 and 2 never match.
        if (tabType <= 0)
            return (-1);
        for (int i = 0; i < FrmMainTabbarFragment.tabModels.length; i++) {
            TabModel tabModel = FrmMainTabbarFragment.tabModels[i];
            if ((tabType == 1 && tabModel.fragment instanceof IMChatFragment)
                    || (tabType == 2 && tabModel.fragment instanceof Ease_ChatHistoryFragment))
                return i;
        }
        return -1;
    }

    public static String getModuleUpdateUrl() {
        // Example: with saved address X, this yields
        // X/mobileconfig/moduleupdatefile/moa_app_standard_v6/androidphone.xml.
        String url = String.format("%s/mobileconfig/moduleupdatefile/%s/androidphone.xml",
                getSavedPlatformAddress(), getAppCode());
        return (url);
    }

    public static String getDeviceUuid() {
        return (AppVersionUtil.getUuid(AppUtil.getApplicationContext()));
    }

    public static String getDeviceInfo() {
        String deviceManufacturer = android.os.Build.MANUFACTURER;
        String deviceModel = android.os.Build.MODEL;
        String sdkVersion = "" + android.os.Build.VERSION.SDK_INT;
        String softVersion = AppVersionUtil
                .getVersionName(AppUtil.getApplicationContext());
        // Example: version name V, manufacturer M, model D and SDK level 30 give
        // android_Phone_V(M_D_30).
        String deviceInfo =
                String.format("android_Phone_%s(%s_%s_%s)", softVersion, deviceManufacturer, deviceModel,
                        sdkVersion);
        return (deviceInfo);
    }

}
