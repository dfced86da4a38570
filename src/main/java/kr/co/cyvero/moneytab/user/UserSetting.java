/*
 * Reads and writes string settings by group and key through the axRepository instance got with the
 * app's package name, under the "SAVE_KEY" name. initSettingKey writes every default
 * unconditionally. loadSettingKey writes a default only where the stored value is null or blank,
 * so values the user already saved are kept.
 */
package kr.co.cyvero.moneytab.user;

import axis.common.util.axRepository;

public class UserSetting {
    /**
     * 설정 키값 읽기
     *
     * @param strGroup
     * @param strKey
     * @return
     */
    public static String getValue(String strGroup, String strKey) {
        return axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", strGroup, strKey);
    }

    /**
     * Writes the default only when the current value is null or trims to nothing. For example, a
     * stored "  " for ALRAM_RECV is replaced by "Y", but a stored "N" is kept.
     */
    private void setIntiValue(String strGroup, String strKey, String strDefValue) {
        String strRet = getValue(strGroup, strKey);
        if (strRet == null || strRet.trim().length() < 1)
            setValue(strGroup, strKey, strDefValue);
    }

    /**
     * 설정 키값 저장
     *
     * @param strGroup
     * @param strKey
     * @param strValue
     */
    public static void setValue(String strGroup, String strKey, String strValue) {
        axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", strGroup, strKey, strValue);
    }

    /**
     * 설정 키값 기본생성
     */
    public void initSettingKey() {
        // Overwrites any saved values, and the login fields are reset to empty. WEB_VIEW_ZOOM is
        // not among these keys, so it keeps its previous value, and only loadSettingKey supplies
        // its default.
        setValue("LOGIN", "LOGIN_NAME", "");
        setValue("LOGIN", "LOGIN_ID", "");
        setValue("LOGIN", "LOGIN_ID_NO", "");

        setValue("HOME", "HOME_INTEREST_GROUPCODE", "00");
        setValue("HOME", "HOME_INTEREST_POS", "99");
        setValue("HOME", "HOME_INTEREST_NAME", "관심종목1");
        setValue("HOME", "KEY_HOME_DETAIL_VIEW", "0");
        setValue("HOME", "KEY_HOME_JISU_CHART", "0");


        setValue("ALRAM", "ALRAM_RECV", "Y");
        setValue("ALRAM", "ALRAM_SET", "1");
        setValue("ALRAM", "ALRAM_MUSIC", "0");
        setValue("ALRAM", "ALRAM_COUNT", "0");

        setValue("ORDER", "ORDER_STOCK", "100");
        setValue("ORDER", "ORDER_LOGIN_TIME", "360");

        setValue("SETTING", "SETTING_ALWAYS_ON", "Y");

        setValue("WIDGET", "WIDGET_PERIOD_GBN", "60");
        setValue("WIDGET", "WIDGET_PERIOD", "60000");


    }

    /**
     * Can be called repeatedly, because each key is checked on its own and only missing or blank
     * keys receive their defaults.
     */
    public void loadSettingKey() {

        setIntiValue("LOGIN", "LOGIN_NAME", "");
        setIntiValue("LOGIN", "LOGIN_ID", "");
        setIntiValue("LOGIN", "LOGIN_ID_NO", "");

        setIntiValue("HOME", "HOME_INTEREST_GROUPCODE", "00");
        setIntiValue("HOME", "HOME_INTEREST_POS", "99");
        setIntiValue("HOME", "HOME_INTEREST_NAME", "관심종목1");
        setIntiValue("HOME", "KEY_HOME_DETAIL_VIEW", "0");
        setIntiValue("HOME", "KEY_HOME_JISU_CHART", "0");

        setIntiValue("ALRAM", "ALRAM_RECV", "Y");
        setIntiValue("ALRAM", "ALRAM_SET", "1");
        setIntiValue("ALRAM", "ALRAM_MUSIC", "0");
        setIntiValue("ALRAM", "ALRAM_COUNT", "0");

        setIntiValue("ORDER", "ORDER_STOCK", "100");
        setIntiValue("ORDER", "ORDER_LOGIN_TIME", "360");

        setIntiValue("SETTING", "SETTING_ALWAYS_ON", "Y");

        setIntiValue("WEB_VIEW", "WEB_VIEW_ZOOM", "3");

        setIntiValue("WIDGET", "WIDGET_PERIOD_GBN", "60");
        setIntiValue("WIDGET", "WIDGET_PERIOD", "60000");

    }

}
