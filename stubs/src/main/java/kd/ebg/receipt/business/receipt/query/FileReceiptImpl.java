/*
 * Plain stand-in for the host platform's own file-receipt service, which every bank version
 * registers; it handles no receipt task here.
 */
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class FileReceiptImpl implements IBankService {
}
