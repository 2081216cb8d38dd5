/*
 * Submits a receipt-extraction application for one account and transaction date, then returns one
 * download entry that carries the new batch number instead of a real file. match accepts only
 * requests whose task status is the processing status. doBiz generates a batch number and sends it
 * as the request string of the application. It stores that number and today's date as JSON in the
 * entry's file link and names the file after the batch. It then pauses through
 * Parser.sleepInterval before reporting success.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.fetch;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.receipt.banks.lzb.dc.constants.LZBDcConstants;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.api.BankReceiptApplyRequestImpl;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.utils.Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {


    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        //获取任务状态
        Integer status = request.getTaskStatus();
        // A null request or status is rejected first, so only a set status reaches the comparison
        // with the processing id.
        if (status == null) {
            return false;
        } else if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {

        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        List<DownloadListDetail> result = new ArrayList<>(16);
        // One batch number serves both as the application's request string and as the entry's key,
        // which ties the returned entry to the submitted application.
        String batchNo = Sequence.gen16Sequence();

        // The application is sent before the entry is built, so if it throws, no entry is
        // returned.
        BankReceiptApplyRequestImpl bankReceiptApplyRequest = new BankReceiptApplyRequestImpl();
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().accNo(accNo)
                .transDate(transDate)
                .requestStr(batchNo)
                .build();
        //提交回单申请
        bankReceiptApplyRequest.doBiz(bankReceiptRequest);

        DownloadListDetail downloadListDetail = new DownloadListDetail();
        // The file link holds JSON rather than a location: the batch number plus the apply date.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(LZBDcConstants.BATCH_NO, batchNo);
        // The apply date is the current date, not the transaction date, so a receipt requested for
        // an earlier day carries today here.
        jsonObject.put(LZBDcConstants.APPLY_DATE, LocalDateUtil.formatDate(LocalDate.now()));
        downloadListDetail.setFileName(batchNo + LZBDcConstants.ZIP);
        downloadListDetail.setFileLink(jsonObject.toJSONString());
        result.add(downloadListDetail);

        // Waits 30 seconds by default (1 ms in unit tests) unless the interval bank parameter
        // turns it off.
        Parser.sleepInterval();

        return BankReceiptHandleResponseEB.success(result);
    }


    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return null;
    }

    public boolean isBreak() {
        return true;

    }
}
