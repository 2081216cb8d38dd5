// Replaces the bank (LZB), which cannot be had here: its TCP front for trades 750305 (apply), 750307 (query)
// and 750306 (download), framed as Packer.buildCommonMsg frames, and an SFTP server (sshd-sftp) over its
// outbox folder. Every answer is computed from the request, the batches applied for and the receipts folder
// (<receipts_dir>/<account>/<yyyyMMdd>/). Settings: front_port, sftp_port, sftp_user, sftp_password,
// receipts_dir, outbox_dir.
package stubs;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jdom2.Element;

public class LZBBankServer implements Closeable {
    private static final Charset GBK = Charset.forName("GBK");

    /** batch_no -> {acno, begin_date} of each 750305 apply. */
    private final Map<String, String[]> batches = new ConcurrentHashMap<>();
    private final Path receiptsDir;
    private final Path outboxDir;
    private final ServerSocket front;
    private final SshServer sftp;

    public LZBBankServer(Properties settings) throws IOException {
        receiptsDir = Paths.get(settings.getProperty("receipts_dir"));
        outboxDir = Files.createDirectories(Paths.get(settings.getProperty("outbox_dir")).toAbsolutePath());
        front = new ServerSocket(Integer.parseInt(settings.getProperty("front_port")), 50, InetAddress.getLoopbackAddress());
        sftp = SshServer.setUpDefaultServer();
        sftp.setHost("localhost");
        sftp.setPort(Integer.parseInt(settings.getProperty("sftp_port")));
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((user, password, session) -> user.equals(settings.getProperty("sftp_user"))
                && password.equals(settings.getProperty("sftp_password")));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(outboxDir));
        sftp.start();
        Thread thread = new Thread(this::serve, "lzb-bank-front");
        thread.setDaemon(true);
        thread.start();
    }

    public int getFrontPort() {
        return front.getLocalPort();
    }

    public int getSftpPort() {
        return sftp.getPort();
    }

    /** One request per connection: a 10-digit length of what follows, "00", the XML in GBK; the reply likewise. */
    private void serve() {
        while (!front.isClosed()) {
            try (Socket socket = front.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] length = new byte[10];
                in.readFully(length);
                byte[] message = new byte[Integer.parseInt(new String(length, StandardCharsets.US_ASCII))];
                in.readFully(message);
                byte[] reply = answer(JDomUtils.string2Root(new String(message, 2, message.length - 2, GBK), "GBK")).getBytes(GBK);
                OutputStream out = socket.getOutputStream();
                out.write(String.format("%010d00", reply.length + 2).getBytes(StandardCharsets.US_ASCII));
                out.write(reply);
            } catch (IOException | RuntimeException e) {
                if (!front.isClosed()) {
                    System.err.println("LZB bank: " + e);
                }
            }
        }
    }

    private String answer(Element request) throws IOException {
        String trCode = request.getChild("head").getChildTextTrim("tr_code");
        Element body = request.getChild("body");
        String batchNo = body.getChildTextTrim("batch_no");
        String[] batch = batches.get(batchNo);
        Element root = JDomUtils.createRoot("ap");
        Element head = JDomUtils.addChild(root, "head");
        JDomUtils.addChild(head, "tr_code", trCode);
        Element replyBody = new Element("body");
        boolean ok = true;
        if ("750305".equals(trCode)) {
            batches.put(batchNo, new String[]{body.getChildTextTrim("acno"), body.getChildTextTrim("begin_date")});
        } else if (batch != null && "750307".equals(trCode)) {
            JDomUtils.addChild(replyBody, "stat", "4");
        } else if (batch != null && "750306".equals(trCode)) {
            JDomUtils.addChild(replyBody, "file_name", packReceipts(batchNo, batch[0], batch[1]));
        } else {
            ok = false;
        }
        JDomUtils.addChild(head, "succ_flag", ok ? "0" : "1");
        JDomUtils.addChild(head, "ret_code", ok ? "0000" : "E001");
        JDomUtils.addChild(head, "ret_info", ok ? "交易成功" : "批次号不存在：" + batchNo);
        root.addContent(replyBody);
        return JDomUtils.root2StringWithoutXMLDeclaration(root, "GBK");
    }

    /** Packs the account's receipts of that day into <batch_no>.tar in the outbox; "" when it holds none. */
    private String packReceipts(String batchNo, String accNo, String day) throws IOException {
        File[] receipts = receiptsDir.resolve(accNo).resolve(day).toFile().listFiles(File::isFile);
        if (receipts == null || receipts.length == 0) {
            return "";
        }
        String fileName = batchNo + ".tar";
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(Files.newOutputStream(outboxDir.resolve(fileName)))) {
            for (File receipt : receipts) {
                tar.putArchiveEntry(new TarArchiveEntry(receipt, batchNo + "/" + receipt.getName()));
                Files.copy(receipt.toPath(), tar);
                tar.closeArchiveEntry();
            }
        }
        return fileName;
    }

    @Override
    public void close() throws IOException {
        front.close();
        sftp.stop(true);
    }

    /** Argument: the settings file, stubs/bank.properties by default. */
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(args.length > 0 ? args[0] : "stubs/bank.properties"),
                StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        LZBBankServer bank = new LZBBankServer(settings);
        System.out.printf("LZB bank: front on port %d, SFTP on port %d%n", bank.getFrontPort(), bank.getSftpPort());
        Thread.currentThread().join();
    }
}
