/*
 * Describes the LZB_DC bank integration to the receipt framework: transport settings, display
 * names, version ID, the property config, the service classes that handle receipts, and one extra
 * login-level option. The framework calls the init methods and getters, and the template setters
 * store the values. The version ID comes from LZBDcConstants, the same value BankBusinessConfig
 * reports, so the two stay matched.
 */
package kd.ebg.receipt.banks.lzb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.lzb.dc.constants.LZBDcConstants;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.fetch.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class LZBDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Key of the login option built in getBankLoginReceiptBaseConfig; the values it can store are
     * the strings "true" and "false".
     */
    public static final String IS_NEED_INTERVAL = "is_need_interval";

    @Override
    public void baseConfigInit() {
        this.setExchangeProtocol("TCP");

        this.setTimeOut(3);

        this.setCharSet("GBK");
    }

    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("兰州银行", "LZBDcMetaDataImpl_0", "ebg-receipt-banks-lzb-dc", new Object[0]));
        this.setBankVersionID(LZBDcConstants.BANKVERSIONID);
        this.setBankShortName(LZBDcConstants.BANKSHORTNAME);
        this.setBankVersionName(ResManager.loadKDString("兰州银行直联版", "LZBDcMetaDataImpl_1", "ebg-receipt-banks-lzb-dc", new Object[0]));
        // The description reuses the bank name's resource key, so both show the same localized
        // text.
        this.setDescription(ResManager.loadKDString("兰州银行", "LZBDcMetaDataImpl_0", "ebg-receipt-banks-lzb-dc", new Object[0]));

        this.setKeyNames(Lists.newArrayList());
    }

    /**
     * 只需要把提供实现方法的各个biz的Class返回就可以了
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Registers three services: the shared file-receipt query, this bank's list fetch and the
        // download handler. The query and download request classes are not registered here;
        // BankReceiptDownloadImpl creates them itself.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }


    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }

    /**
     * Adds a single yes/no option for interface 750305, the code used by
     * BankReceiptApplyRequestImpl. Yes maps to "true", No maps to "false", and the default is
     * "true".
     */
    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        // 需要增加一个参数配置，参数包括：接口请求是否间隔
        // 接口请求是否间隔，默认yes
        BankLoginConfig isNeedInterval = BankLoginConfigUtil.getMlBankLoginConfig(IS_NEED_INTERVAL,
                new MultiLangEnumBridge("750305接口请求是否间隔", "LZBDcMetaDataImpl_11", "ebg-receipt-banks-lzb-dc"),
                new MultiLangEnumBridge("750305接口是否需要间隔30秒请求,默认为是。", "LZBDcMetaDataImpl_12", "ebg-receipt-banks-lzb-dc"),
                Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME),
                Lists.newArrayList("true", "false"),
                "true", false, false,false);
        return Lists.newArrayList(isNeedInterval);
    }

}
