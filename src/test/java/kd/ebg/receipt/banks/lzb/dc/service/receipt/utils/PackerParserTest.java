/*
 * Tests LZB_DC's Packer and Parser without a bank: the length prefix on outgoing messages, the
 * fields of the receipt apply message, and how query and download replies become results or
 * exceptions. Each test first sets the thread's EBContext charset to GBK, because byte counts
 * depend on it.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.receipt.constant.RetryErrorEnum;
import org.jdom2.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PackerParserTest {

    @BeforeEach
    void gbkContext() {
        EBContext.getContext().setCharsetName("GBK");
    }

    @Test
    void lengthPrefixCountsGbkBytes() {
        assertEquals("000000001000<a>b</a>", Packer.buildCommonMsg("<a>b</a>"));
        // 中 is one char but two GBK bytes, so two bodies of equal length in chars get different
        // 12-character prefixes.
        assertEquals("000000001100<a>中</a>", Packer.buildCommonMsg("<a>中</a>"));
    }

    @Test
    void applyMessageCarriesAccountBatchAndDay() {
        BankReceiptRequest request = BankReceiptRequest.builder().accNo("6228480001")
                .transDate(LocalDate.of(2026, 12, 1)).build();
        String message = Packer.packerReceiptApplyXML(request, "B1");

        // substring(12) drops the prefix so the rest parses as XML.
        Element root = JDomUtils.string2Root(message.substring(12), "GBK");
        assertEquals("750305", root.getChild("head").getChildText("tr_code"));
        Element body = root.getChild("body");
        assertEquals("6228480001", body.getChildText("acno"));
        assertEquals("B1", body.getChildText("batch_no"));
        // The task's date, written as yyyyMMdd, fills both begin_date and end_date, so one apply
        // covers one day.
        assertEquals("20261201", body.getChildText("begin_date"));
        assertEquals("20261201", body.getChildText("end_date"));
    }

    /**
     * Builds a reply with the given head flag and code and a fixed ret_info, with body inserted as
     * it is.
     */
    private static String reply(String succFlag, String retCode, String body) {
        return "<ap><head><succ_flag>" + succFlag + "</succ_flag><ret_code>" + retCode
                + "</ret_code><ret_info>信息</ret_info></head><body>" + body + "</body></ap>";
    }

    @Test
    void queryStatDecidesReadyFailedOrProcessing() {
        int success = BankReceiptResponseEB.ResultEnum.SUCCESS.getCode();
        // stat 4 is expected to give SUCCESS; 1, 3 and 7 give the receipt-generation-failed
        // message; 2 gives a non-success result carrying RetryErrorEnum.BANK_PROCESSING's message.
        assertEquals(success, Parser.parserReceiptQuery(reply("0", "0000", "<stat>4</stat>")).getCode());
        for (String stat : new String[]{"1", "3", "7"}) {
            BankReceiptResponseEB failed = Parser.parserReceiptQuery(reply("0", "0000", "<stat>" + stat + "</stat>"));
            assertEquals("回单生成失败。", failed.getMessage());
        }
        BankReceiptResponseEB processing = Parser.parserReceiptQuery(reply("0", "0000", "<stat>2</stat>"));
        assertEquals(RetryErrorEnum.BANK_PROCESSING.getMsg(), processing.getMessage());
        assertNotEquals(success, processing.getCode());
    }

    @Test
    void errorHeadThrows() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Parser.parserReceiptQuery(reply("1", "E001", "")));
        // The exception message is expected to join the flag and the code with an underscore, here
        // 1_E001.
        assertTrue(e.getMessage().contains("1_E001"));
        // succ_flag 0 with ret_code 9999 also throws, so a zero flag alone does not count as
        // success.
        assertThrows(RuntimeException.class, () -> Parser.parserReceiptDownload(reply("0", "9999", "")));
    }

    @Test
    void downloadReturnsFileName() {
        // On success, the download result's data is the file_name text, here B1.tar.
        assertEquals("B1.tar", Parser.parserReceiptDownload(reply("0", "0000", "<file_name>B1.tar</file_name>")).getData());
    }
}
