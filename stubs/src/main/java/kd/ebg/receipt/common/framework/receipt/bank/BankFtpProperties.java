// Stand-in for the host's BankFtpProperties: how a bank login fetches its receipt files
// (receipt_achieve_way "sftp" or "bank_login") and the SFTP account, from that login's settings.
package kd.ebg.receipt.common.framework.receipt.bank;

import lombok.Data;

@Data
public class BankFtpProperties {
    private String receiptAchieveWay;
    private String ftpPath;
    private String frontProxyPath;
    private String sftpHost;
    private String sftpPort;
    private String sftpUser;
    private String sftpPassword;
}
