/*
 * Stand-in for the host platform's certificate vault, kept in memory: the host saves the entries
 * of a bank login, the bank version looks them up.
 */
package kd.ebg.receipt.common.model.repository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.CertInfo;

public class UserCertRepository {
    private final Map<List<String>, CertInfo> certs = new ConcurrentHashMap<>();

    public void save(CertInfo certInfo) {
        certs.put(Arrays.asList(certInfo.getName(), certInfo.getBankLoginID(), certInfo.getCustomID()), certInfo);
    }

    /**
     * Finds the entry by key name, bank login id and custom id, in the order that the callers pass
     * them.
     */
    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String name, String bankLoginID, String customID) {
        return certs.get(Arrays.asList(name, bankLoginID, customID));
    }
}
