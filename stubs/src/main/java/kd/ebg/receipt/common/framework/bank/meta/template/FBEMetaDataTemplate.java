/*
 * Stand-in for the host platform's metadata template: holds the names and version that a bank
 * version sets in metaDataInit.
 */
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;

import lombok.Data;

@Data
public abstract class FBEMetaDataTemplate implements BankMetaDataCollector {
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
}
