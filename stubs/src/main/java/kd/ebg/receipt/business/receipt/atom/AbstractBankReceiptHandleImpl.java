/*
 * Stand-in for the host platform's base of receipt task handlers.
 */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
