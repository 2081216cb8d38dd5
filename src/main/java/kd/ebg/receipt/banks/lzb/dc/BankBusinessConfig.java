/*
 * Supplies the property configuration for the LZB_DC bank version: it reports that version ID from
 * the shared constants and declares no bank-specific property items, returning a new empty list on
 * each call.
 */
package kd.ebg.receipt.banks.lzb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.receipt.banks.lzb.dc.constants.LZBDcConstants;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        return LZBDcConstants.BANKVERSIONID;
    }


    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return Lists.newArrayList();
    }
}
