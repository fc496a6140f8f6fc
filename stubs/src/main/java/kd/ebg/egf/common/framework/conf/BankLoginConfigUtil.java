/*
 * Stand-in for the host platform's builder of bank login fields; the trailing flags are kept as
 * given.
 */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean... flags) {
        return getMlBankLoginConfig(key, name, null, null, null, defaultValue, flags);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description,
                                                       String defaultValue, boolean... flags) {
        return getMlBankLoginConfig(key, name, description, null, null, defaultValue, flags);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description,
                                                       List<MultiLangEnumBridge> optionLabels, List<String> optionCodes,
                                                       String defaultValue, boolean... flags) {
        return new BankLoginConfig(key, name, description, defaultValue, optionLabels, optionCodes, flags);
    }
}
