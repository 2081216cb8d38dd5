/*
 * Loads the LZB_DC version's metadata through ReceiptTaskRunner and checks the values its init
 * leaves: GBK over TCP, short name LZB, three step classes, no property items, and a first bank
 * login option IS_NEED_INTERVAL that offers true or false and defaults to true.
 */
package kd.ebg.receipt.banks.lzb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.download.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.fetch.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import org.junit.jupiter.api.Test;
import stubs.ReceiptTaskRunner;

class LZBDcMetaDataImplTest {

    @Test
    void hostFindsAndInitsTheLzbDcVersion() {
        FBEMetaDataTemplate metaData = ReceiptTaskRunner.loadMetaData("LZB_DC");

        assertEquals("GBK", metaData.getCharSet());
        assertEquals("TCP", metaData.getExchangeProtocol());
        assertEquals("LZB", metaData.getBankShortName());
        // List equality also checks order, so the step classes must come in exactly this order:
        // parsing, then list fetch, then download.
        assertEquals(Arrays.asList(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class),
                metaData.getBizImplClasses());
        assertEquals(0, metaData.getPropertyConfig().getAllPropertyConfigItems().size());
        // get(0) expects the interval option to be the first login option; an empty list fails
        // here with IndexOutOfBoundsException.
        BankLoginConfig option = metaData.getBankLoginReceiptBaseConfig().get(0);
        assertEquals(LZBDcMetaDataImpl.IS_NEED_INTERVAL, option.getKey());
        assertEquals(Arrays.asList("true", "false"), option.getOptionValues());
        assertEquals("true", option.getDefaultValue());
    }
}
