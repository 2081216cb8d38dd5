// Stand-in for the host's BankLoginConfig: one option of a bank login's settings.
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BankLoginConfig {
    private String key;
    private MultiLangEnumBridge name;
    private MultiLangEnumBridge desc;
    private List<MultiLangEnumBridge> optionNames;
    private List<String> optionValues;
    private String defaultValue;
    private boolean required;
    private boolean readOnly;
    private boolean hidden;
}
