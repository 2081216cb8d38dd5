/*
 * Downloads LZB receipt archives for one account and transaction date when a task is in the
 * DOWNLOADING state. For each stored list entry whose file name ends in .zip, doBiz reads batch_no
 * and apply_date from the entry's JSON file link, sends the 750307 query and then the 750306
 * download request, and uses the returned archive name to fetch the file. The file comes either by
 * SFTP or through the front proxy, and it lands in the backup folder. download unpacks the
 * archive, keeps only the PDFs, renames them with the account number, and returns one new list
 * entry per moved file. doBiz opens a single SFTP channel, shares it across every download call,
 * and closes it in finally.
 */
package kd.ebg.receipt.banks.lzb.dc.service.receipt.download;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.jcraft.jsch.ChannelSftp;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.lzb.dc.constants.LZBDcConstants;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.api.BankReceiptDownloadRequestImpl;
import kd.ebg.receipt.banks.lzb.dc.service.receipt.api.BankReceiptQueryRequestImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.business.receipt.utils.BankReceiptApiUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.core.utils.GZFileUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.bank.BankFtpProperties;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.receipt.util.SFTPUtils;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * 银行凭证下载
 *
 */
public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);
    /**
     * Filled from the Spring context by init on every doBiz call; it is null until then.
     */
    public DownloadListDetailService downloadListDetailService;

    /**
     * Ignores the request; it only resolves the service bean that doBiz needs to read the task's
     * list entries.
     */
    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    /**
     * Only requests with a non-null task status equal to the DOWNLOADING id are handled; a null
     * request or a null status gives false.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }
        if (status != TaskStatus.DOWNLOADING.getId()) {
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);

        String bankVersionId = request.getBankVersionId();
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        // Backup folder keyed by version, account and formatted date. Archives are saved and
        // unpacked here, and the final PDFs end up here.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankVersionId,
                accNo,
                LocalDateUtil.formatDate(transDate));
        long taskId = request.getTaskId();
        String bankLogin = request.getBankLoginId();

        // Entries already recorded for this task; their file links carry the JSON with batch_no
        // and apply_date.
        List<DownloadListDetail> downloadListDetails = this.downloadListDetailService.selectByRefId(taskId);
        List<DownloadListDetail> result = new ArrayList<>(16);

        BankFtpProperties bankFtpProperties = EBConfigBuilder.getInstance().buildConfig(BankFtpProperties.class,
                bankLogin);

        // The channel is opened only when the achieve way is sftp. For bank_login it stays null
        // and the finally block skips closing it.
        ChannelSftp sftp = null;
        String taskDate = LocalDateUtil.formatDate(transDate);
        try {
            String receiptAchieveWay = bankFtpProperties.getReceiptAchieveWay();
            if (receiptAchieveWay.equals("sftp")) {
                sftp = SFTPUtils.getInstance().getSftp(bankLogin);
            }

            BankReceiptQueryRequestImpl bankReceiptQueryRequest = new BankReceiptQueryRequestImpl();
            BankReceiptDownloadRequestImpl bankReceiptDownloadRequest = new BankReceiptDownloadRequestImpl();

            Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(2);

            // One params map and one request object serve every loop pass. Each entry overwrites
            // batch_no and apply_date before both calls, so the query and the download for an
            // entry see the same pair.
            BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().paramsMap(paramMap).build();
            for (int i = 0; i < downloadListDetails.size(); i++) {
                DownloadListDetail downloadListDetail = downloadListDetails.get(i);
                String fileName = downloadListDetail.getFileName();
                String fileLink = downloadListDetail.getFileLink();

                // Entries whose name lacks the .zip suffix are skipped; for example report.pdf is
                // ignored while B001.zip is processed.
                if (!fileName.endsWith(LZBDcConstants.ZIP)) {
                    continue;
                }

                // The file link is expected to be a JSON object holding batch_no and apply_date; a
                // missing key gives null.
                JSONObject jsonObject = JSONObject.parseObject(fileLink);

                String batchNo = jsonObject.getString(LZBDcConstants.BATCH_NO);
                String applyDate = jsonObject.getString(LZBDcConstants.APPLY_DATE);
                paramMap.put(LZBDcConstants.BATCH_NO, batchNo);
                paramMap.put(LZBDcConstants.APPLY_DATE, applyDate);
                // 凭证查询
                BankReceiptResponseEB receiptResponseEB = bankReceiptQueryRequest.doBiz(bankReceiptRequest);
                // A failed query throws, which skips the remaining entries and returns no results
                // for the task; the finally block still closes SFTP.
                if (receiptResponseEB.getCode() != BankReceiptResponseEB.ResultEnum.SUCCESS.getCode()) {
                    throw new RuntimeException(receiptResponseEB.getMessage());
                }
                // 凭证下载
                BankReceiptResponseEB downloadResponseEB = bankReceiptDownloadRequest.doBiz(bankReceiptRequest);
                // The download reply carries the archive name as its data. An empty name means
                // there is nothing to fetch for this entry, and the loop moves on.
                String zipName = (String) downloadResponseEB.getData();
                if (EBGStringUtils.isNotEmpty(zipName)) {
                    List<DownloadListDetail> downloadFiles = download(fileLink,
                            sftp,
                            accNo,
                            transDate,
                            bankFtpProperties,
                            zipName,
                            bakFilePath);
                    result.addAll(downloadFiles);
                }
            }
        } finally {
            if (sftp != null) {
                SFTPUtils.getInstance().close(sftp);
            }
        }
        // Returns success with every entry collected across all archives; the list is empty when
        // no entry produced a file.
        return BankReceiptHandleResponseEB.success(result);
    }


    /**
     * Fetches one archive into bakFilePath and turns it into list entries. Returns an empty list
     * when the fetch or unpack fails, or when the achieve way is neither sftp nor bank_login.
     */
    public List<DownloadListDetail> download(String fileLink,
                                             ChannelSftp sftp,
                                             String accNo,
                                             LocalDate transDate,
                                             BankFtpProperties bankFtpProperties,
                                             String zipName,
                                             String bakFilePath) {

        List<DownloadListDetail> downloadListDetailList = new ArrayList<>(1);

        boolean downloadFlag = false;
        String receiptAchieveWay = bankFtpProperties.getReceiptAchieveWay();
        if (receiptAchieveWay.equals("sftp")) {
            // An empty configured FTP path falls back to the server root "/".
            String ftpPath = EBGStringUtils.isEmpty(bankFtpProperties.getFtpPath()) ? "/" :
                    bankFtpProperties.getFtpPath();
            downloadFlag = SFTPUtils.getInstance().downloadSingleFile(ftpPath, zipName, bakFilePath, sftp);
        } else if (receiptAchieveWay.equals("bank_login")) {

            // In bank_login mode the file comes from the front proxy path instead of SFTP, so the
            // sftp argument is unused here.
            BankReceiptApiUtil bankReceiptApiUtil = new BankReceiptApiUtil(accNo, transDate);
            String frontProxyPath = bankFtpProperties.getFrontProxyPath();
            downloadFlag = bankReceiptApiUtil.downloadReceiptFileWithPath(frontProxyPath,
                    zipName,
                    bakFilePath);
        }
        if (downloadFlag) {
            boolean unTarFlag = GZFileUtils.unTarFiles(bakFilePath + File.separator + zipName, bakFilePath);
            if (unTarFlag) {
                // The unpacked contents are expected in a folder named after the archive without
                // ".tar"; for example, B001.tar gives the folder B001.
                String tarNamePath = zipName.replace(".tar", "");
                File bakFile = FileCommonUtils.getFileByPath(bakFilePath + File.separator + tarNamePath);
                for (File receiptFile : bakFile.listFiles()) {
                    // Only .pdf files, matched case-insensitively, are kept; everything else in
                    // the folder is deleted.
                    if (receiptFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
                        // The account number prefix keeps names distinct across accounts: account
                        // 6228 and file R01.pdf give 6228_R01.pdf.
                        String newFileName = String.format("%s_%s", accNo, receiptFile.getName());
                        boolean moveFlag = FileCommonUtils.moveFile(receiptFile, bakFilePath, newFileName);
                        // A file whose move fails is left out of the returned list.
                        if (moveFlag) {
                            DownloadListDetail downloadListDetail = new DownloadListDetail();
                            // Each new entry keeps the source entry's file link, so the batch JSON
                            // stays attached to every extracted PDF.
                            downloadListDetail.setFileLink(fileLink);
                            downloadListDetail.setFileName(newFileName);
                            downloadListDetailList.add(downloadListDetail);
                        }

                    } else {
                        FileCommonUtils.deleteFile(receiptFile);
                    }
                }
                // After the loop the archive and its unpacked folder are removed, leaving the
                // renamed PDFs at the top of the backup folder.
                FileCommonUtils.deleteFile(bakFilePath + File.separator + zipName);
                FileCommonUtils.deleteFile(bakFilePath + File.separator + tarNamePath);
            }
        }
        return downloadListDetailList;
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
