// Stand-in for the host's FileReceiptImpl, the step after download: parses the task's downloaded file
// names with the bank version's AbstractFileParser and keeps those of the task's account and date.
package kd.ebg.receipt.business.receipt.query;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class FileReceiptImpl extends AbstractBankReceiptHandleImpl {

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        return request != null && request.getTaskStatus() != null
                && request.getTaskStatus() == TaskStatus.PARSING.getId();
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        ServiceLoader.Provider<AbstractFileParser> parsers = parserOf(request.getBankVersionId());
        List<AbstractFileParser> result = new ArrayList<>();
        for (DownloadListDetail detail : SpringContextUtil.getBean(DownloadListDetailService.class)
                .selectByRefId(request.getTaskId())) {
            AbstractFileParser parser = parsers.get();
            parser.setFileName(detail.getFileName());
            if (request.getAccNo().equals(parser.getAccNo()) && request.getTransDate().equals(parser.getDate())) {
                result.add(parser);
            }
        }
        return BankReceiptHandleResponseEB.success(result);
    }

    /** The registered parser of that bank version; each get() gives a new one, as one holds one file name. */
    private static ServiceLoader.Provider<AbstractFileParser> parserOf(String bankVersionId) {
        return ServiceLoader.load(AbstractFileParser.class).stream()
                .filter(provider -> bankVersionId.equals(provider.get().getBankVersion())).findFirst()
                .orElseThrow(() -> new IllegalStateException("no receipt file parser for " + bankVersionId));
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return null;
    }
}
