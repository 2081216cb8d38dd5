// Does the host's part for one receipt task, as the gateway that loads the plug-in would: finds the bank
// version's metadata through ServiceLoader, sets the request context from it and the bank login, creates
// the classes it registers and runs one task through the statuses in order, saving each step's rows.
// Arguments: bank login id, account, day (yyyyMMdd).
package stubs;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptTaskRunner {

    public static FBEMetaDataTemplate loadMetaData(String bankVersionId) {
        for (BankMetaDataCollector collector : ServiceLoader.load(BankMetaDataCollector.class)) {
            collector.baseConfigInit();
            collector.metaDataInit();
            FBEMetaDataTemplate metaData = (FBEMetaDataTemplate) collector;
            if (bankVersionId.equals(metaData.getBankVersionID())) {
                return metaData;
            }
        }
        throw new IllegalStateException("no metadata for " + bankVersionId);
    }

    /** The request context of the bank login, and the registered classes. */
    public static List<IBankReceiptHandle> prepare(FBEMetaDataTemplate metaData, String bankLoginId) throws ReflectiveOperationException {
        EBContext context = EBContext.getContext();
        context.setCharsetName(metaData.getCharSet());
        context.setTimeOut(metaData.getTimeOut());
        context.setBankLoginId(bankLoginId);
        List<IBankReceiptHandle> handlers = new ArrayList<>();
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            handlers.add((IBankReceiptHandle) type.getDeclaredConstructor().newInstance());
        }
        return handlers;
    }

    /** Hands the task in that status to the first handler that matches it and saves the rows it returns. */
    @SuppressWarnings("unchecked")
    public static List<?> runStep(List<IBankReceiptHandle> handlers, BankReceiptHandleRequest task, TaskStatus status) {
        task.setTaskStatus(status.getId());
        IBankReceiptHandle handler = handlers.stream().filter(h -> h.match(task)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no handler for " + status));
        List<?> rows = handler.doBiz(task).getData();
        if (status != TaskStatus.PARSING) {
            SpringContextUtil.getBean(DownloadListDetailService.class).save(task.getTaskId(), (List<DownloadListDetail>) rows);
        }
        return rows;
    }

    public static void main(String[] args) throws Exception {
        FBEMetaDataTemplate metaData = loadMetaData("LZB_DC");
        System.out.printf("%s, %s (%s): charset %s, protocol %s, time-out %d%n", metaData.getBankName(),
                metaData.getBankVersionName(), metaData.getBankVersionID(), metaData.getCharSet(),
                metaData.getExchangeProtocol(), metaData.getTimeOut());
        for (BankLoginConfig option : metaData.getBankLoginReceiptBaseConfig()) {
            System.out.printf("login option %s (%s): values %s, default %s%n", option.getKey(), option.getName(),
                    option.getOptionValues(), option.getDefaultValue());
        }
        List<IBankReceiptHandle> handlers = prepare(metaData, args[0]);
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(1L);
        task.setBankLoginId(args[0]);
        task.setBankVersionId(metaData.getBankVersionID());
        task.setAccNo(args[1]);
        task.setTransDate(LocalDateUtil.parserDate(args[2]));
        for (TaskStatus status : TaskStatus.values()) {
            List<?> rows = runStep(handlers, task, status);
            System.out.println(status + ": " + rows.size() + " rows");
            rows.forEach(row -> System.out.println("  " + row));
        }
    }
}
