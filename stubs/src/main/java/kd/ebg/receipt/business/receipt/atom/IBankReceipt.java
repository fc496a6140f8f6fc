/*
 * Stand-in for the host platform's single bank call of a receipt service.
 */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public interface IBankReceipt {
    String getBizCode();

    String getBizDesc();

    BankReceiptResponseEB doBiz(BankReceiptRequest request);
}
