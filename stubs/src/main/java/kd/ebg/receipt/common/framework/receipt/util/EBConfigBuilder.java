// Stand-in for the host's EBConfigBuilder: a bank login's settings are the file <bankLoginId>.properties
// in the folder that the system property ebg.bank.login.dir names (stubs/settings by default).
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Properties;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public static Properties loadSettings(String bankLoginId) {
        Path file = Paths.get(System.getProperty("ebg.bank.login.dir", "stubs/settings"), bankLoginId + ".properties");
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            settings.load(reader);
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException("bank login settings not readable: " + file, e);
        }
        return settings;
    }

    /** Fills each String field from the setting of the same name in snake case (ftpPath from ftp_path). */
    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        Properties settings = loadSettings(bankLoginId);
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                field.set(config, settings.getProperty(field.getName().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ENGLISH)));
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw EBExceiptionUtil.serviceException("cannot build " + type.getName(), e);
        }
    }
}
