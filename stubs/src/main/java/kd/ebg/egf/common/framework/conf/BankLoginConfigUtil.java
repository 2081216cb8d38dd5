// Stand-in for the host's BankLoginConfigUtil: builds a login option from what it is given.
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> optionNames, List<String> optionValues,
                                                       String defaultValue, boolean required, boolean readOnly, boolean hidden) {
        return new BankLoginConfig(key, name, desc, optionNames, optionValues, defaultValue, required, readOnly, hidden);
    }
}
