/*
 * Stand-in for the host platform's view of a bank version's metadata, as the host reads it.
 */
package kd.ebg.receipt.common.framework.bank.meta;

import java.util.List;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public interface BankMetaDataCollector {
    void metaDataInit();

    void baseConfigInit();

    List<BankLoginConfig> getBankFrontConfig();

    List<BankLoginConfig> getBankLoginExtraConfig();

    List<Class<? extends IBankService>> getBizImplClasses();

    boolean isSupportTodayReceipt();

    boolean showAchieveWay();

    BankPropertyConfig getPropertyConfig();
}
