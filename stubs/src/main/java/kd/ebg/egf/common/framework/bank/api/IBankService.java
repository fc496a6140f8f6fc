/*
 * Stand-in for the host platform's marker of a bank service class that a bank version registers.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
}
