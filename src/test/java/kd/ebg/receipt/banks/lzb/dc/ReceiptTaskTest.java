/*
 * Runs the LZB_DC receipt task steps against an LZBBankServer on free ports, once for each way of
 * getting receipts (sftp and bank_login). startBank writes one properties file per bank login id
 * into the temporary folder, with the server's real ports and outbox. It then points
 * ebg.bank.login.dir at that folder and ebg.receipt.storage at a storage folder inside it. Each
 * test builds a task with a new id and runs steps in status order: PROCESSING applies for a batch,
 * DOWNLOADING brings and stores the PDFs, and PARSING turns the stored file names into receipts.
 * The folder, the server and the id counter are static and shared by all tests.
 */
package kd.ebg.receipt.banks.lzb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.fetch.BankReceiptFetchListImpl;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.info.ReceiptFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import stubs.LZBBankServer;
import stubs.ReceiptTaskRunner;

/** Receipt tasks as the runner joins the plug-in's classes, against the bank replacement with stubs/bank/receipts. */
class ReceiptTaskTest {
    /**
     * The account of every task; the parse test adds a second account's file to show that it is
     * left out.
     */
    private static final String ACC_NO = "6228480001";
    @TempDir
    static Path dir;
    private static LZBBankServer bank;
    /**
     * Counter behind task(): each task gets its own id, so rows saved for one task are never read
     * by another.
     */
    private static long taskId;

    @BeforeAll
    static void startBank() throws Exception {
        Properties settings = new Properties();
        // Port 0 lets the server choose free ports; getFrontPort and getSftpPort read the chosen
        // ones back when the login files are written.
        settings.setProperty("front_port", "0");
        settings.setProperty("sftp_port", "0");
        settings.setProperty("sftp_user", "lzb");
        settings.setProperty("sftp_password", "test");
        settings.setProperty("receipts_dir", "stubs/bank/receipts");
        settings.setProperty("outbox_dir", dir.resolve("outbox").toString());
        bank = new LZBBankServer(settings);
        // Writes sftp.properties and bank_login.properties, which differ only in
        // receipt_achieve_way; both also use the outbox as front_proxy_path.
        for (String way : new String[]{"sftp", "bank_login"}) {
            Files.write(dir.resolve(way + ".properties"), Arrays.asList("front_host=localhost",
                    "front_port=" + bank.getFrontPort(), "receipt_achieve_way=" + way, "sftp_host=localhost",
                    "sftp_port=" + bank.getSftpPort(), "sftp_user=lzb", "sftp_password=test",
                    "front_proxy_path=" + dir.resolve("outbox")));
        }
        // These are JVM-wide system properties, so they stay set for any later test in the same
        // JVM.
        System.setProperty("ebg.bank.login.dir", dir.toString());
        System.setProperty("ebg.receipt.storage", dir.resolve("storage").toString());
    }

    @AfterAll
    static void stopBank() throws Exception {
        bank.close();
    }

    /**
     * The unit-test flag is set on the thread's EBContext after prepare; since the context is per
     * thread, it holds for steps later run on this thread.
     */
    private static List<IBankReceiptHandle> handlers(String bankLoginId) throws Exception {
        List<IBankReceiptHandle> handlers = ReceiptTaskRunner.prepare(ReceiptTaskRunner.loadMetaData("LZB_DC"), bankLoginId);
        EBContext.getContext().setUnitTest(true);
        return handlers;
    }

    /**
     * The task carries no status, because runStep is given the status of each step to run; day
     * must be ISO yyyy-MM-dd, such as 2026-12-01.
     */
    private static BankReceiptHandleRequest task(String bankLoginId, String day) {
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        // Pre-increment, so the first task gets id 1.
        task.setTaskId(++taskId);
        task.setBankLoginId(bankLoginId);
        task.setBankVersionId("LZB_DC");
        task.setAccNo(ACC_NO);
        task.setTransDate(LocalDate.parse(day));
        return task;
    }

    @Test
    void fetchListAppliesForOneBatch() throws Exception {
        BankReceiptHandleRequest task = task("sftp", "2026-12-01");
        // Only the PROCESSING step runs here, and it is expected to give exactly one row for the
        // batch it applied for.
        List<?> rows = ReceiptTaskRunner.runStep(handlers("sftp"), task, TaskStatus.PROCESSING);

        DownloadListDetail row = (DownloadListDetail) rows.get(0);
        // The row's file link is JSON holding batch_no and apply_date; the file name is expected
        // to be batch_no plus .zip.
        JSONObject link = JSONObject.parseObject(row.getFileLink());
        assertEquals(1, rows.size());
        assertEquals(link.getString("batch_no") + ".zip", row.getFileName());
        // apply_date is the day the apply was sent, not the task's day: today in yyyyMMdd rather
        // than 20261201.
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), link.getString("apply_date"));
        // Once the status is DOWNLOADING, the fetch step must no longer match, so it applies only
        // in PROCESSING.
        task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        assertFalse(new BankReceiptFetchListImpl().match(task));
    }

    @ParameterizedTest
    @ValueSource(strings = {"sftp", "bank_login"})
    void downloadKeepsTheAccountsPdfs(String bankLoginId) throws Exception {
        List<IBankReceiptHandle> handlers = handlers(bankLoginId);
        BankReceiptHandleRequest task = task(bankLoginId, "2026-12-01");
        // PROCESSING runs first so that DOWNLOADING has a batch row to work on.
        ReceiptTaskRunner.runStep(handlers, task, TaskStatus.PROCESSING);
        List<?> rows = ReceiptTaskRunner.runStep(handlers, task, TaskStatus.DOWNLOADING);

        // Sorting makes the check independent of the order in which rows or files come.
        String[] names = rows.stream().map(row -> ((DownloadListDetail) row).getFileName()).sorted().toArray(String[]::new);
        // Names follow account_date_flag_number.pdf, for example 6228480001_20261201_D_0001.pdf.
        assertEquals(Arrays.asList(ACC_NO + "_20261201_C_0002.pdf", ACC_NO + "_20261201_D_0001.pdf"), Arrays.asList(names));
        // list() gives null when this folder was never created, and the sort then fails the test
        // with a NullPointerException.
        String[] kept = new File(dir.toFile(), "storage/LZB_DC/" + ACC_NO + "/20261201").list();
        Arrays.sort(kept);
        assertEquals(Arrays.asList(names), Arrays.asList(kept));
    }

    @Test
    void dayWithoutReceiptsGivesNoRows() throws Exception {
        List<IBankReceiptHandle> handlers = handlers("sftp");
        BankReceiptHandleRequest task = task("sftp", "2026-12-02");
        ReceiptTaskRunner.runStep(handlers, task, TaskStatus.PROCESSING);
        // For 2026-12-02 the download step is expected to return an empty list rather than throw.
        assertTrue(ReceiptTaskRunner.runStep(handlers, task, TaskStatus.DOWNLOADING).isEmpty());
    }

    @Test
    void batchTheBankNeverSawEndsInQueryError() throws Exception {
        List<IBankReceiptHandle> handlers = handlers("bank_login");
        BankReceiptHandleRequest task = task("bank_login", "2026-12-01");
        // A batch number of zeros is saved straight under the task's id in place of a PROCESSING
        // run, so the download asks about a batch that was never applied for.
        DownloadListDetail row = new DownloadListDetail();
        row.setFileName("0000000000000000.zip");
        row.setFileLink("{\"batch_no\":\"0000000000000000\",\"apply_date\":\"20261201\"}");
        SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), Arrays.asList(row));

        RuntimeException e = assertThrows(RuntimeException.class,
                () -> ReceiptTaskRunner.runStep(handlers, task, TaskStatus.DOWNLOADING));
        // The message is passed as the failure text, so it shows up when it lacks 1_E001.
        assertTrue(e.getMessage().contains("1_E001"), e.getMessage());
    }

    @Test
    void parseKeepsTheTasksAccountAndDay() throws Exception {
        BankReceiptHandleRequest task = task("sftp", "2026-12-01");
        List<DownloadListDetail> rows = new ArrayList<>();
        // The first name matches the task's account and day; the second has another account and is
        // expected to be left out.
        for (String name : new String[]{ACC_NO + "_20261201_D_0001.pdf", "6228480002_20261201_C_0003.pdf"}) {
            DownloadListDetail row = new DownloadListDetail();
            row.setFileName(name);
            rows.add(row);
        }
        SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), rows);

        // Under PARSING, FileReceiptImpl keeps only the parsers whose account and date equal the
        // task's.
        List<?> parsed = ReceiptTaskRunner.runStep(handlers("sftp"), task, TaskStatus.PARSING);
        assertEquals(1, parsed.size());
        ReceiptFileParser receipt = (ReceiptFileParser) parsed.get(0);
        // 6228480001_20261201_D_0001.pdf gives account 6228480001, date 2026-12-01, flag D and
        // number 0001.
        assertEquals(ACC_NO, receipt.getAccNo());
        assertEquals(LocalDate.of(2026, 12, 1), receipt.getDate());
        assertEquals("D", receipt.getCdFlag());
        assertEquals("0001", receipt.getReceiptNo());
    }
}
