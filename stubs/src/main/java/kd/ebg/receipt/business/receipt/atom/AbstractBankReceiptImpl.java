/*
 * Stand-in for the host platform's bank call: pack the request, configure the connection, send the
 * body and parse the answer, in that order.
 */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    public abstract String pack(BankReceiptRequest request);

    public abstract void configFactory(ConnectionFactory factory);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String rspStr);

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        String body = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        return parse(request, factory.send(body));
    }
}
